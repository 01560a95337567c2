// Stand-in for the PRDownloader library's Status (com.downloader), which no registry here serves.
package com.downloader;

public enum Status {
    RUNNING, PAUSED, UNKNOWN
}
