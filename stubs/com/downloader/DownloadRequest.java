// Stand-in for the PRDownloader library's download request (com.downloader), which no registry
// here serves. It reads the URL over HTTP(S) on its own thread into dirPath/fileName and reports
// to its listeners on the main thread; a paused download resumes with a Range request from the
// bytes already written.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRequest {

    private final String url;
    private final File file;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    /**
     * Stored but never called in this stub, so cancelling gives no onCancel callback, unlike
     * PRDownloader, which calls it when a download is cancelled.
     */
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;
    private int downloadId;
    private long downloadedBytes;
    volatile Status status = Status.UNKNOWN;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.file = new File(dirPath, fileName);
    }

    /**
     * Returns the same object; in PRDownloader, build() on the request builder creates the
     * DownloadRequest.
     */
    public DownloadRequest build() {
        return this;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    public int start(OnDownloadListener listener) {
        onDownloadListener = listener;
        downloadId = PRDownloader.register(this);
        run();
        return downloadId;
    }

    void run() {
        status = Status.RUNNING;
        if (onStartOrResumeListener != null) {
            mainHandler.post(onStartOrResumeListener::onStartOrResume);
        }
        // Each run gets a new thread, whereas PRDownloader runs downloads on its own executor.
        new Thread(this::download).start();
    }

    private void download() {
        try {
            file.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (downloadedBytes > 0) {
                connection.setRequestProperty("Range", "bytes=" + downloadedBytes + "-");
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            boolean append = downloadedBytes > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                downloadedBytes = 0;
            }
            long totalBytes = downloadedBytes + connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    downloadedBytes += read;
                    if (onProgressListener != null) {
                        Progress progress = new Progress(downloadedBytes, totalBytes);
                        mainHandler.post(() -> onProgressListener.onProgress(progress));
                    }
                    if (status == Status.PAUSED) {
                        if (onPauseListener != null) {
                            mainHandler.post(onPauseListener::onPause);
                        }
                        return;
                    }
                }
            }
            PRDownloader.finished(downloadId);
            mainHandler.post(onDownloadListener::onDownloadComplete);
        } catch (IOException e) {
            PRDownloader.finished(downloadId);
            mainHandler.post(() -> onDownloadListener.onError(new Error(e.toString())));
        }
    }
}
