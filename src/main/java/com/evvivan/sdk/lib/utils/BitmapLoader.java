/*
 * Downloads an image over HTTP and decodes it with BitmapFactory on a single worker thread. The
 * calling thread blocks until the result is ready. Any failure, including one thrown inside the
 * worker, is logged and turned into null.
 */
package com.evvivan.sdk.lib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads and decodes an image. The download runs on a worker thread, so the caller may be on
 * the main thread; it waits for the result.
 */
public class BitmapLoader {
    private static final BitmapLoader instance = new BitmapLoader();
    /**
     * One thread, so concurrent calls queue and download one at a time.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static BitmapLoader getInstance() {
        return instance;
    }

    /**
     * Null when the download or decoding fails.
     */
    public Bitmap loadBitmap(final String url) {
        try {
            // get() blocks the caller until the task ends. The timeouts limit connecting and each
            // single read, not the whole download.
            return executor.submit(new Callable<Bitmap>() {
                @Override
                public Bitmap call() throws Exception {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    try (InputStream in = connection.getInputStream()) {
                        // decodeStream returns null for data it cannot decode, which comes back as
                        // null without a log line.
                        return BitmapFactory.decodeStream(in);
                    } finally {
                        connection.disconnect();
                    }
                }
            }).get();
        } catch (Exception e) {
            LogUtils.error("BitmapLoader", "load bitmap failed: " + url + " " + e);
            return null;
        }
    }
}
