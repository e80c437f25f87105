/*
 * Shrinks an image file into a JPEG in the app's cache folder. subscribe starts a new thread that
 * calls onStart, runs compress and then reports either onSuccess with the new file or onError.
 * compress reads the whole file, decodes it, and re-encodes it with lower quality, then smaller
 * size, until it fits the limit.
 */
package imagecompress.compressor.compressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Compresses an image file to a JPEG of at most the limit (in MB) in the app's cache folder.
 * The work runs on a new thread, and so do the listener's calls.
 */
public class Compressor {
    private final Context context;
    private final File file;
    /**
     * The size limit in MB, read when compress runs, so setLimit must come before subscribe.
     */
    private int limit = 4;

    private Compressor(Context context, File file) {
        // The application context is kept, so a pending compression does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
        this.file = file;
    }

    public static Compressor create(Context context, File file) {
        return new Compressor(context, file);
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void subscribe(CompressListener listener) {
        // Each call starts its own thread, and the listener is called on it.
        new Thread(() -> {
            listener.onStart();
            File out;
            try {
                out = compress();
            } catch (Throwable e) {
                listener.onError(e);
                return;
            }
            // onSuccess runs outside the try, so an exception it throws is not reported through
            // onError.
            listener.onSuccess(out);
        }).start();
    }

    /**
     * Lowers the JPEG quality, then halves the size, until the result fits.
     */
    private File compress() throws IOException {
        if (file == null || !file.isFile()) throw new IOException("no image file: " + file);
        ByteArrayOutputStream source = new ByteArrayOutputStream();
        // The whole file is read into memory and then decoded, so both the file bytes and the
        // full-size bitmap are in memory at once.
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) source.write(buffer, 0, n);
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(source.toByteArray(), 0, source.size());
        if (bitmap == null) throw new IOException("not an image: " + file);
        // This is computed in long: a limit of 4 gives 4,194,304 bytes.
        long max = limit * 1024L * 1024L;
        int quality = 90;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        // Quality drops by 10 from 90 down to 10, which takes eight re-encodes. After that, each
        // pass halves both sides with integer division, so 3001×2001 becomes 1500×1000.
        while (bytes.size() > max) {
            if (quality > 10) {
                quality -= 10;
            } else {
                // Stops before a side would become 0, which createScaledBitmap rejects. In that
                // case the file written can be larger than the limit; a limit of 0 or less always
                // ends this way.
                if (bitmap.getWidth() < 2 || bitmap.getHeight() < 2) break;
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
            }
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        // The name is based on the current time in milliseconds, and the file is left in the cache
        // folder for the caller.
        File out = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bytes.writeTo(stream);
        }
        return out;
    }
}
