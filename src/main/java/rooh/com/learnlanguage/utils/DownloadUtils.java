/*
 * Runs PRDownloader downloads through one toggle-style entry point per kind. Calling it with an id
 * whose download is running pauses that download, calling it with a paused id resumes it, and any
 * other status starts a new download. Both methods write progress into the ProgressBar and
 * TextView they are given. fileDownload unzips the finished archive into an audio folder beside
 * it. databaseDownload marks completion in Constants and passes the file to NativeDataLoad; on
 * error it resets the language code to "en" in both preferences and Constants.
 */
package rooh.com.learnlanguage.utils;

import android.content.Context;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.Status;

import java.io.File;
import java.io.IOException;

import rooh.com.learnlanguage.R;
import rooh.com.learnlanguage.db.NativeDataLoad;

public class DownloadUtils {

    public void fileDownload(final Context context,
                             int databaseDownloadId,
                             String url,
                             final String downloadedFolderName,
                             final String downloadedFileName,
                             final ProgressBar progressBar,
                             final TextView downloadProgressTextView) {

        // The id only selects between pause, resume and a new download of url into
        // downloadedFolderName/downloadedFileName; the status checks run in that order and each
        // one returns early.
        if (Status.RUNNING == PRDownloader.getStatus(databaseDownloadId)) {
            PRDownloader.pause(databaseDownloadId);
            return;
        }
        if (Status.PAUSED == PRDownloader.getStatus(databaseDownloadId)) {
            PRDownloader.resume(databaseDownloadId);
            return;
        }
        // The start, pause and cancel listeners only log or do nothing. The progress and
        // completion callbacks write to the views passed in.
        PRDownloader.download(url, downloadedFolderName, downloadedFileName)
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {
                        Log.e("appdebug", "Pause  ");
                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        Log.e("appdebug", "Cancel  ");
                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        // Integer percent, for example 47 of 50 bytes gives 4700 / 50 = 94. While
                        // the size is unknown (totalBytes not above 0), it stays 0.
                        long progressPercent = progress.totalBytes > 0 ? progress.currentBytes * 100 / progress.totalBytes : 0;

                        // Above 95 percent the label switches to a processing message in the
                        // accent color, because unzipping follows. For example, 96 shows that
                        // message, while 95 still shows "Loading 95%".
                        if (progressPercent > 95){
                            downloadProgressTextView.setText("Please wait for data processing");
                            downloadProgressTextView.setTextColor(context.getResources().getColor(R.color.colorAccent));
                        }else {
                            downloadProgressTextView.setText("Loading " + progressPercent + "%");
                        }
                        // The percent stays between 0 and 100 while currentBytes does not exceed
                        // totalBytes, so the int cast keeps its value for the bar.
                        int percent = (int) progressPercent;
                        Log.e("appdebug", percent + "");
                        progressBar.setProgress(percent);
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        downloadProgressTextView.setText("");
                        downloadProgressTextView.setText("Data processing. Please wait");
                        try {
                            downloadProgressTextView.setText("");
                            downloadProgressTextView.setText("Data processing. Please wait");
                            Log.e("appdebug", new File(downloadedFolderName + "/" + downloadedFileName).getAbsolutePath() + " $$  " + new File(downloadedFolderName + "/").getAbsolutePath());
                            // Unzips folder/file into folder/DOWNLOAD_AUDIO_FOLDER_NAME. For
                            // example, folder "/root" and file "JAmp3.zip" give the target
                            // "/root/JAmp3". An IOException from unzip only shows a snackbar, and
                            // the label keeps its processing text.
                            Utils.unzip(context, new File(downloadedFolderName + "/" + downloadedFileName), new File(downloadedFolderName + "/" + Constants.DOWNLOAD_AUDIO_FOLDER_NAME));

                        } catch (IOException e) {
                            Utils.errorSnackBar(context, "File processing error. Please try again");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        // Download errors show a generic snackbar; the bar and the label keep
                        // their last values.
                        Utils.errorSnackBar(context, "Server Error! Please try again");
                    }
                });
    }

    /**
     * Uses the same toggle and progress handling as fileDownload, but treats the result as a
     * database file: there is no unzip step on completion.
     */
    public void databaseDownload(final Context context,
                                 int downloadId,
                                 String url,
                                 final String downloadedFolderName,
                                 final String downloadedFileName,
                                 final ProgressBar progressBar, final TextView downloadProgressTextView) {
        if (Status.RUNNING == PRDownloader.getStatus(downloadId)) {
            PRDownloader.pause(downloadId);
            return;
        }
        if (Status.PAUSED == PRDownloader.getStatus(downloadId)) {
            PRDownloader.resume(downloadId);
            return;
        }
        PRDownloader.download(url, downloadedFolderName, downloadedFileName)
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {
                        Log.e("appdebug", "Pause  ");
                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        Log.e("appdebug", "Cancel  ");
                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        long progressPercent = progress.totalBytes > 0 ? progress.currentBytes * 100 / progress.totalBytes : 0;

                        if (progressPercent > 95){
                            downloadProgressTextView.setText("Please wait for data processing");
                            downloadProgressTextView.setTextColor(context.getResources().getColor(R.color.colorAccent));
                        }else {
                            downloadProgressTextView.setText("Loading " + progressPercent + "%");
                        }
                        int percent = (int) progressPercent;
                        Log.e("appdebug", percent + "");
                        progressBar.setProgress(percent);
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // The shared completion flag is raised before
                        // NativeDataLoad.getDataBaseFromSdCard is called with the context.
                        Constants.IS_DOWNLOADED_COMPLETED = true;
                        NativeDataLoad.getDataBaseFromSdCard(context);
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        // On failure the language falls back to English in the stored preference
                        // and in the in-memory Constants value, so both give the same answer.
                        SharedPreference.setLanguageCode(context, "en");
                        Constants.SELECTED_LANGUAGE_CODE = "en";
                        Utils.errorSnackBar(context, "Download Error! Please Report Us");
                        Log.e("appdebug", "Error  " + error);
                    }
                });

    }


}
