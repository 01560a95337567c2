// Stand-in for the PRDownloader library (com.downloader), which no registry here serves: it
// downloads a URL into a folder on a background thread and can pause and resume a download.
package com.downloader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PRDownloader {

    private static final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<>();
    private static final AtomicInteger nextId = new AtomicInteger(1);

    public static DownloadRequest download(String url, String dirPath, String fileName) {
        return new DownloadRequest(url, dirPath, fileName);
    }

    /**
     * A finished, failed or never started download is UNKNOWN.
     */
    public static Status getStatus(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        return request == null ? Status.UNKNOWN : request.status;
    }

    public static void pause(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null) {
            request.status = Status.PAUSED;
        }
    }

    public static void resume(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null && request.status == Status.PAUSED) {
            request.run();
        }
    }

    static int register(DownloadRequest request) {
        int id = nextId.getAndIncrement();
        requests.put(id, request);
        return id;
    }

    static void finished(int downloadId) {
        requests.remove(downloadId);
    }
}
