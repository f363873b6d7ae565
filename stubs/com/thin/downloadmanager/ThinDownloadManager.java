/*
 * Stand-in for the thin download manager library (not served): transfers each request's Uri to
 * its destination file on a background thread, one at a time, and reports progress, completion
 * and failure to the request's listener on the main thread.
 */
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThinDownloadManager {
    public static final int ERROR_DOWNLOAD_FAILED = 1;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns nothing, whereas the library's add returns an int id for the request, used to query
     * or cancel it.
     */
    public void add(DownloadRequest request) {
        executor.execute(() -> transfer(request));
    }

    private void transfer(DownloadRequest request) {
        File destination = new File(request.getDestinationURI().getPath());
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            long total = connection.getContentLength();
            long done = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(destination)) {
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                    done += read;
                    long downloaded = done;
                    int percent = total > 0 ? (int) (100 * done / total) : -1;
                    mainHandler.post(() -> request.getStatusListener().onProgress(request, total, downloaded, percent));
                }
            }
            mainHandler.post(() -> request.getStatusListener().onDownloadComplete(request));
        } catch (IOException e) {
            destination.delete();
            mainHandler.post(() -> request.getStatusListener().onDownloadFailed(request, ERROR_DOWNLOAD_FAILED, e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
