/*
 * Handles the outcome of one image download. On success it decodes the bytes, hands the bitmap to
 * the listener, puts it in the shared memory cache under its key and saves the bytes to the given
 * file. On failure it passes null to the listener.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class ImageFileCallback implements ImageLoadCallback {
    private FileNames cache;
    private final BitmapListener callback;
    private final File file;
    private final String key;

    ImageFileCallback(FileNames fileNames, BitmapListener bitmapListener, String key, File file) {
        this.cache = fileNames;
        this.callback = bitmapListener;
        this.key = key;
        this.file = file;
    }

    @Override
    public final void onFailure() {
        if (this.callback != null) {
            this.callback.onBitmapReady(null);
        }
    }

    @Override
    public final void onSuccess(byte[] data) {
        // decodeByteArray returns null for bytes it cannot decode. The listener then receives
        // null, and nothing is cached or written.
        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (this.callback != null) {
            // The listener is notified before caching and writing, so a failed write does not
            // withhold the bitmap.
            this.callback.onBitmapReady(bmp);
        }
        if (bmp != null) {
            if (this.cache.memoryCache != null) {
                this.cache.memoryCache.put(this.key, bmp);
            }
            // The raw bytes are saved, not a re-encoded bitmap.
            try (FileOutputStream stream = new FileOutputStream(this.file)) {
                stream.write(data);
                stream.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
                // A failed write may leave a partial file, so it is removed. FileNotFoundException
                // arises from opening, so in that case no stream exists.
                this.file.delete();
            }
        }
    }
}
