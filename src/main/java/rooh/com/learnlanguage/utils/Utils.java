/*
 * Gathers stateless helpers. The helpers fall into four groups: stopping audio, checking the
 * network, showing snackbars and toasts, and starting chooser intents for copying, sharing, mail
 * and the store page. It also handles file work: the app's storage folder, unpacking the audio
 * download and deleting recordings. Only unzip reaches into other classes' static state: it closes
 * Dialogs.downloadDialog and reports on SettingActivity.settingCoordinateLayout, so it expects the
 * settings screen to have set that layout. Every helper takes its Context or Activity from the
 * caller and keeps no state between calls.
 */
package rooh.com.learnlanguage.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import rooh.com.learnlanguage.R;
import rooh.com.learnlanguage.activity.SettingActivity;
import rooh.com.learnlanguage.dialog.Dialogs;

/**
 * Static helpers shared by the screens, adapters and downloads.
 */
public class Utils {

    /**
     * Package name is appended in rateUs and share, so both link to this app's own listing.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    /**
     * Stops and releases the previous clip's player; a player that is already released only gets
     * released again, which is allowed.
     */
    public static void stopMediaPlayer(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            // stop() throws IllegalStateException in states such as idle or already released.
            // Catching it lets release() still run.
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
        }
    }

    public static boolean isConnectedToInternet(Context context) {
        // getActiveNetworkInfo returns null when there is no default network. That case and a
        // network that is present but not connected both give false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The context must be the activity on screen; the message is shown over its content.
     */
    public static void errorSnackBar(Context context, String message) {
        // A Context that is not an Activity fails this cast with ClassCastException.
        Snackbar.make(((Activity) context).findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    public static void snackBarDialog(Context context, CoordinatorLayout coordinatorLayout, String message) {
        Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
    }

    public static void copyTextDialog(Context context, String english, String translated, String nativeText) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is the English text. The body puts the three texts on separate lines, for
        // example "Thank you\nArigatou\nありがとう".
        clipboardManager.setPrimaryClip(ClipData.newPlainText(english, english + "\n" + translated + "\n" + nativeText));
        Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show();
    }

    public static void shareTextDialog(Context context, String english, String translated, String nativeText) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, english + "\n" + translated + "\n" + nativeText);
        // A chooser opens every time, even when a default share app is set.
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * The app's own folder on external storage, or its internal files folder when none is mounted.
     */
    public static String getRootDirPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is not available, and the state
        // check covers storage that is present but not mounted. In both cases the files go to
        // internal storage.
        if (dir == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Extracts the downloaded audio zip into folder, removes the zip, closes the download dialog
     * and tells the user. A failure throws before the zip is removed.
     */
    public static void unzip(Context context, File zipFile, File folder) throws IOException {
        // The result of mkdirs is ignored, because a folder that already exists is fine.
        folder.mkdirs();
        try (ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            // One 8 KB buffer is reused for every entry.
            byte[] buffer = new byte[8192];
            while ((entry = zipInputStream.getNextEntry()) != null) {
                // Entry names are resolved under folder; for example "sounds/a.mp3" becomes
                // folder/sounds/a.mp3.
                File file = new File(folder, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Creates the parent folders, because a file entry can come before its directory
                // entry or have no directory entry at all.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int read;
                    // read returns -1 at the end of the current entry, not the whole archive, so
                    // each file gets only its own bytes.
                    while ((read = zipInputStream.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        }
        // Runs after try-with-resources has closed the archive stream, so the zip is deleted only
        // after every entry was written without an exception.
        zipFile.delete();
        // The download dialog is a static field that may be null or already closed, so it is
        // checked before dismiss.
        if (Dialogs.downloadDialog != null && Dialogs.downloadDialog.isShowing()) {
            Dialogs.downloadDialog.dismiss();
        }
        // Reports on the settings screen's static CoordinatorLayout rather than on the context's
        // view.
        snackBarDialog(context, SettingActivity.settingCoordinateLayout, "Audio file downloaded.");
    }

    /**
     * Removes every recording (.m4a) that RecorderUtils wrote.
     */
    public static void deleteAllRecordedFile(Context context) {
        // Lists the record folder under the external storage root, not the folder from
        // getRootDirPath. listFiles returns null when the folder is missing or unreadable.
        File[] files = new File(Environment.getExternalStorageDirectory(), Constants.RECORD_SAVE_FOLDER_NAME).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".m4a")) {
                    file.delete();
                }
            }
        }
        // The toast shows even when no file was deleted.
        Toast.makeText(context, "All recorded files deleted", Toast.LENGTH_SHORT).show();
    }

    public static void feedbackGmail(Activity activity) {
        // ACTION_SENDTO with a mailto URI offers only mail apps, and the app name is the subject.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Constants.FEEDBACK_MAIL_ADDRESS));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        activity.startActivity(Intent.createChooser(intent, "Send mail"));
    }

    public static void rateUs(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE + activity.getPackageName())));
    }

    public static void share(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the app name, a colon and the store link for this package.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + ": " + STORE_PAGE + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
