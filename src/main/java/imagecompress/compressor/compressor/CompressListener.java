package imagecompress.compressor.compressor;

import java.io.File;

/**
 * Called on the compressor's own thread, not the main thread.
 */
public interface CompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable throwable);
}
