/*
 * File helpers for images: reading a path into bytes, decoding bytes into a Bitmap, and saving a
 * Bitmap as a JPEG. The read and decode paths answer null on empty or unreadable input. saveBitmap
 * passes write failures on as IOException.
 */
package com.gm.clear.ease.ui.huoshan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FXFileUtils {

    public static Bitmap bytes2Bitmap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) return null;
        // decodeByteArray also gives null when the bytes are not an image it can decode.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * The whole file, or null when it can't be read.
     */
    public static byte[] readFileByBytes(String path) {
        File file = getFileByPath(path);
        // A null or empty path, a missing file and a directory all give null.
        if (file == null || !file.isFile()) return null;
        try (FileInputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the bitmap as a JPEG into the pictures folder and returns the file's path.
     */
    public static String saveBitmap(Bitmap bitmap, Context context) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // When the public pictures folder is missing and can't be created, the app's own pictures
        // folder on external storage is used.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        // The name comes from the current time in milliseconds.
        File file = new File(dir, "FX_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file.getAbsolutePath();
    }

    public static File getFileByPath(String path) {
        // TextUtils.isEmpty is true for both null and "".
        return TextUtils.isEmpty(path) ? null : new File(path);
    }
}
