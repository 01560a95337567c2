// Stand-in for the PRDownloader library's Error (com.downloader), which no registry here serves:
// why a download failed.
package com.downloader;

public class Error {
    private final String message;

    Error(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
