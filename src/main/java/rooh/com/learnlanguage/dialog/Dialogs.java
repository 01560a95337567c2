/*
 * Builds and shows the app's custom dialogs: a progress dialog that starts a database or
 * audio-archive download through DownloadUtils, a confirm dialog that either deletes all
 * recordings or opens a feedback mail, a plain or HTML message box, and a font-size picker. Every
 * method follows the same order: create a Dialog, drop its title bar, set a layout, and make the
 * window background transparent so only the layout's own shape shows. It then looks up views,
 * wires clicks and shows the dialog. Each call replaces the dialog held in the matching field. The
 * font picker's click handlers reach back through storeFontSetting to dismiss the dialog stored in
 * fontDialog.
 */
package rooh.com.learnlanguage.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Random;

import rooh.com.learnlanguage.R;
import rooh.com.learnlanguage.utils.Constants;
import rooh.com.learnlanguage.utils.DownloadUtils;
import rooh.com.learnlanguage.utils.SharedPreference;
import rooh.com.learnlanguage.utils.Utils;

public class Dialogs {

    /**
     * Static, so the most recent download dialog is reachable without a Dialogs instance. Both
     * download methods overwrite it on every call.
     */
    public static Dialog downloadDialog;
    /**
     * Each field holds only the latest dialog of its kind, so opening a second one before the
     * first is dismissed leaves the first unreachable from here.
     */
    private Dialog fontDialog, messageDialog;
    Dialog requestDialog;

    /**
     * Shows the download dialog and starts fetching the database into the Learn_Japanese_Content
     * folder under the app's root directory, saved as jpDownloaded_db.db. The dialog's progress
     * bar and progress text view are handed to DownloadUtils together with that path and file
     * name.
     */
    public void dbDownloadDialog(final Context context) {
        downloadDialog = new Dialog(context);
        downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside touches don't close it, but the back key still can, because setCancelable is
        // left at its default.
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setContentView(R.layout.dialog_download);
        downloadDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ProgressBar progressBar;
        TextView progressTextView, dialogTitleTextView, dialogContentTextView;
        progressBar = downloadDialog.findViewById(R.id.progressBar);
        // Tints the indeterminate spinner blue; SRC_IN keeps the drawable's shape and replaces
        // only its colour.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.BLUE, android.graphics.PorterDuff.Mode.SRC_IN);
        progressTextView = downloadDialog.findViewById(R.id.progressTextView);
        dialogTitleTextView = downloadDialog.findViewById(R.id.dialogTitleTextView);
        dialogContentTextView = downloadDialog.findViewById(R.id.dialogContentTextView);

        progressBar.setProgress(0);
        DownloadUtils downloadUtils = new DownloadUtils();
        downloadUtils.databaseDownload(context, 50,
                "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/database%2FlearnJapanese.db?alt=media&token=YOUR_DOWNLOAD_TOKEN",
                Utils.getRootDirPath(context) + "/Learn_Japanese_Content", "jpDownloaded_db.db", progressBar, progressTextView);
        downloadDialog.show();
    }

    /**
     * Same dialog setup as dbDownloadDialog, but it fetches the vocabulary audio archive JAmp3.zip
     * into the same folder, choosing the source anew on each call.
     */
    public void fileDownloadDialog(final Context context) {
        downloadDialog = new Dialog(context);
        downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setContentView(R.layout.dialog_download);
        downloadDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ProgressBar progressBar;
        TextView progressTextView, dialogTitleTextView, dialogContentTextView;
        progressBar = downloadDialog.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.BLUE, android.graphics.PorterDuff.Mode.SRC_IN);
        progressTextView = downloadDialog.findViewById(R.id.progressTextView);
        dialogTitleTextView = downloadDialog.findViewById(R.id.dialogTitleTextView);
        dialogContentTextView = downloadDialog.findViewById(R.id.dialogContentTextView);

        progressBar.setProgress(0);
        DownloadUtils downloadUtils = new DownloadUtils();
        // pick one of the two mirrors at random
        int i = new Random().nextInt(2);
        // nextInt(2) yields 0 or 1 with equal chance, so each source gets about half the calls.
        // The target folder and file name are identical in both branches, so later code finds the
        // file in the same place either way.
        if (i == 1) {
            downloadUtils.fileDownload(context, 50,
                    "https://www.book2.eu/50languages/vocabulary/JAmp3.zip",
                    Utils.getRootDirPath(context) + "/Learn_Japanese_Content", "JAmp3.zip", progressBar, progressTextView);
        } else {
            downloadUtils.fileDownload(context, 50,
                    "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Language%20Vocabulary%20Mp3%2FJAmp3.zip?alt=media&token=YOUR_DOWNLOAD_TOKEN",
                    Utils.getRootDirPath(context) + "/Learn_Japanese_Content", "JAmp3.zip", progressBar, progressTextView);
        }
        downloadDialog.show();
    }

    /**
     * Confirm dialog with two modes. When isForDeleteRequest is true, the heading, body and button
     * text are replaced to ask about deleting all recordings. Otherwise the layout's own texts
     * stay, and the button opens a feedback mail through activity, which is used only in that
     * branch.
     */
    public void languageRequestDialog(final Activity activity, final Context context, final boolean isForDeleteRequest) {
        requestDialog = new Dialog(context);
        requestDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestDialog.setCanceledOnTouchOutside(false);
        requestDialog.setContentView(R.layout.dialog_warning);
        requestDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView progressTextView, cancelTextView, requestTextView, dialogContentTextView;
        progressTextView = requestDialog.findViewById(R.id.progressTextView);
        cancelTextView = requestDialog.findViewById(R.id.cancelTextView);
        requestTextView = requestDialog.findViewById(R.id.requestTextView);
        dialogContentTextView = requestDialog.findViewById(R.id.dialogContentTextView);

        if (isForDeleteRequest) {
            progressTextView.setText("Delete All Recorded File");
            dialogContentTextView.setText("Do you want to delete all of the recorded voice that you recorded for this application? Please make sure.");
            requestTextView.setText("Delete");
        }
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDialog.dismiss();
            }
        });
        requestTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the action runs, so the dialog is already closed even if the
                // delete or mail step throws or leaves the screen.
                requestDialog.dismiss();
                if (isForDeleteRequest) {
                    Utils.deleteAllRecordedFile(context);
                } else {
                    Utils.feedbackGmail(activity);
                }
            }
        });
        requestDialog.show();
    }

    /**
     * Shows a title and body. With isHtmlFormat true the body is parsed as HTML, e.g. "<b>Hi</b>"
     * shows a bold Hi; with false it is shown verbatim, with tags as literal text. Unlike the
     * other dialogs here, a touch outside closes it.
     */
    public void messageDialog(final Context context, final String title, final String content, final boolean isHtmlFormat) {
        messageDialog = new Dialog(context);
        messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        messageDialog.setCanceledOnTouchOutside(true);
        messageDialog.setContentView(R.layout.dialog_message);
        messageDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView progressTextView, requestTextView, dialogTitleTextView, dialogContentTextView;
        progressTextView = messageDialog.findViewById(R.id.progressTextView);
        requestTextView = messageDialog.findViewById(R.id.requestTextView);
        dialogTitleTextView = messageDialog.findViewById(R.id.dialogContentTextView);
        dialogContentTextView = messageDialog.findViewById(R.id.dialogContentTextView);
        if (isHtmlFormat) {
            // The fromHtml overload that takes a mode flag exists from API 24 (N). Older devices
            // fall back to the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                dialogContentTextView.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT));
            } else {
                dialogContentTextView.setText(Html.fromHtml(content));
            }
        } else {
            dialogContentTextView.setText(content);
        }
        // As in languageRequestDialog, the heading text goes into the view with id
        // progressTextView.
        progressTextView.setText(title);
        requestTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }


    /**
     * Font-size picker with four choices mapping to 12, 14, 16 and 18. Tapping one stores the size
     * and closes the dialog through storeFontSetting. Outside touches don't close it.
     */
    public void fontSettingDialog(Context context) {
        fontDialog = new Dialog(context);
        fontDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        fontDialog.setCanceledOnTouchOutside(false);
        fontDialog.setContentView(R.layout.dialog_font_setting);
        fontDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView progressTextView, fontTextView1, fontTextView2, fontTextView3, fontTextView4;
        progressTextView = fontDialog.findViewById(R.id.progressTextView);
        fontTextView1 = fontDialog.findViewById(R.id.fontTextView1);
        fontTextView2 = fontDialog.findViewById(R.id.fontTextView2);
        fontTextView3 = fontDialog.findViewById(R.id.fontTextView3);
        fontTextView4 = fontDialog.findViewById(R.id.fontTextView4);

        fontTextView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storeFontSetting(context, "12");
            }
        });
        fontTextView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storeFontSetting(context, "14");
            }
        });
        fontTextView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storeFontSetting(context, "16");
            }
        });
        fontTextView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storeFontSetting(context, "18");
            }
        });
        fontDialog.show();
    }

    /**
     * Sizes arrive as strings so the same value can go to preferences unchanged while
     * Constants.GLOBAL_FONT_SIZE gets the parsed int. For example, "16" sets the global to 16 and
     * stores "16". A non-numeric string would throw NumberFormatException before anything is
     * saved.
     */
    private void storeFontSetting(Context context, String fontSize) {
        Constants.GLOBAL_FONT_SIZE = Integer.parseInt(fontSize);
        SharedPreference.setFontSize(context, fontSize);
        // The null and isShowing checks let this run even if the dialog was never created or is
        // already closed.
        if (fontDialog != null) {
            if (fontDialog.isShowing()) {
                fontDialog.dismiss();
            }
        }
    }
}
