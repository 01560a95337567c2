/*
 * Robolectric tests of the settings screen: font size and native text choices are saved and then
 * change the phrase rows, the About and Privacy dialogs show their texts, the rate, feedback,
 * share and language request items start the expected intents, deleting recordings asks for
 * permission first and then for confirmation, and the language list marks and switches the current
 * language. openSettings is shared with other tests; dialog, dialogText and chosen read the latest
 * dialog and the latest chooser intent.
 */
package rooh.com.learnlanguage;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import rooh.com.learnlanguage.activity.LanguageSelectionActivity;
import rooh.com.learnlanguage.activity.SettingActivity;
import rooh.com.learnlanguage.utils.Constants;
import rooh.com.learnlanguage.utils.SharedPreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestSupport {

    /**
     * Clicks the launcher's settings menu item and returns the started screen, failing if it is
     * not a SettingActivity.
     */
    static Activity openSettings(Activity launcher) {
        shadowOf(launcher).clickMenuItem(R.id.settings);
        Activity settings = next(launcher);
        assertTrue(settings instanceof SettingActivity);
        return settings;
    }

    /**
     * Returns null when no dialog has been shown, which the permission check relies on.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The settings dialogs share ids: progressTextView holds the title, dialogContentTextView the
     * body and requestTextView the action button.
     */
    private static String dialogText(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    /**
     * Asserts the started intent is a chooser and returns the intent wrapped inside it.
     */
    private static Intent chosen(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void fontSizeIsSavedAndUsedByTheLists() {
        Activity launcher = launch();
        Activity settings = openSettings(launcher);
        // A fresh install shows "Large" as the font size.
        assertEquals("Large", text(settings.getWindow().getDecorView(), R.id.fontTextView));
        click(settings.getWindow().getDecorView(), R.id.fontSettingsTextView);
        // fontTextView4 is the Extra Large choice; picking it closes the dialog and saves "18".
        dialog().findViewById(R.id.fontTextView4).performClick();
        assertFalse(dialog().isShowing());
        assertEquals("18", SharedPreference.getFontSize(settings));
        assertEquals("Extra Large", text(openSettings(launcher).getWindow().getDecorView(), R.id.fontTextView));

        Activity phrases = PhrasesTest.openCategory(launcher, 1);
        TextView english = row(phrases, 0).findViewById(R.id.englishTextView);
        // With "18" saved the English row text must measure 22 sp, converted to pixels and
        // compared within 0.01.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, phrases.getResources().getDisplayMetrics()),
                english.getTextSize(), 0.01f);
    }

    @Test
    public void nativeTextIsSavedAndShownOnPhraseRows() {
        Activity launcher = launch();
        Activity settings = openSettings(launcher);
        CheckBox checkBox = settings.findViewById(R.id.nativeTextCheckbox);
        checkBox.performClick();
        // The checked state is saved as a non-empty string and read back by a newly opened
        // settings screen.
        assertFalse(SharedPreference.getNativeTextVisible(settings).isEmpty());
        assertTrue(((CheckBox) openSettings(launcher).findViewById(R.id.nativeTextCheckbox)).isChecked());

        View row = row(PhrasesTest.openCategory(launcher, 2), 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ownLanguageTextView).getVisibility());
        // The travel row then shows its native-script line.
        assertEquals("えきはどこですか", text(row, R.id.ownLanguageTextView));

        // Unchecking through the first screen's checkbox saves "" and clears
        // Constants.OWN_LANGUAGE_ONE_ENABLE, after which rows hide the line with GONE.
        checkBox.performClick();
        assertEquals("", SharedPreference.getNativeTextVisible(settings));
        assertFalse(Constants.OWN_LANGUAGE_ONE_ENABLE);
        row = row(PhrasesTest.openCategory(launcher, 2), 0);
        assertEquals(View.GONE, row.findViewById(R.id.ownLanguageTextView).getVisibility());
    }

    @Test
    public void aboutUsAndPrivacyPolicyShowTheirTexts() {
        Activity settings = openSettings(launch());
        click(settings.getWindow().getDecorView(), R.id.about_us);
        assertEquals("About Us", dialogText(R.id.progressTextView));
        assertEquals(settings.getString(R.string.about_us_details), dialogText(R.id.dialogContentTextView));
        dialog().findViewById(R.id.requestTextView).performClick();
        assertFalse(dialog().isShowing());

        click(settings.getWindow().getDecorView(), R.id.privacyPolicyTextView);
        assertEquals("Privacy Policy", dialogText(R.id.progressTextView));
        String policy = dialogText(R.id.dialogContentTextView);
        // The policy text is passed as the assertion message so a mismatch prints it; no '<' may
        // appear in what is shown.
        assertTrue(policy, policy.startsWith("Privacy Policy\nThe app keeps"));
        assertFalse(policy.contains("<"));
    }

    @Test
    public void rateFeedbackShareAndLanguageRequestOpenTheirApps() {
        Activity settings = openSettings(launch());
        View screen = settings.getWindow().getDecorView();
        click(screen, R.id.rate_us);
        Intent rate = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=rooh.com.learnlanguage", rate.getDataString());

        click(screen, R.id.feedback);
        // Feedback goes through a chooser holding a mailto intent for the feedback address.
        assertEquals("mailto:" + Constants.FEEDBACK_MAIL_ADDRESS, chosen(settings).getDataString());

        click(screen, R.id.share_app);
        Intent share = chosen(settings);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text must end with the app's store details path.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=rooh.com.learnlanguage"));

        click(screen, R.id.languageRequestTextView);
        assertEquals("Request a Language", dialogText(R.id.progressTextView));
        dialog().findViewById(R.id.requestTextView).performClick();
        // The language request dialog's button opens the same mailto chooser as feedback.
        assertEquals("mailto:" + Constants.FEEDBACK_MAIL_ADDRESS, chosen(settings).getDataString());
    }

    @Test
    public void deleteAllRecordingsNeedsPermissionAndConfirmation() throws IOException {
        // The files exist before the screen opens: two phrase recordings and one unrelated file.
        File folder = new File(Environment.getExternalStorageDirectory(), Constants.RECORD_SAVE_FOLDER_NAME);
        folder.mkdirs();
        File first = new File(folder, "phrase_1_f.m4a");
        File second = new File(folder, "phrase_2_f.m4a");
        File other = new File(folder, "notes.txt");
        assertTrue(first.createNewFile() && second.createNewFile() && other.createNewFile());

        Activity settings = openSettings(launch());
        click(settings.getWindow().getDecorView(), R.id.deleteSettingsTextView);
        // Without storage permission the item shows a toast, opens no dialog and requests three
        // permissions.
        assertEquals("Need Storage Permission", ShadowToast.getTextOfLatestToast());
        assertNull(dialog());
        assertEquals(3, shadowOf(settings).getLastRequestedPermission().requestedPermissions.length);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        click(settings.getWindow().getDecorView(), R.id.deleteSettingsTextView);
        assertEquals("Delete All Recorded File", dialogText(R.id.progressTextView));
        assertTrue(first.exists());
        // Confirming removes both recordings while notes.txt stays.
        dialog().findViewById(R.id.requestTextView).performClick();
        assertFalse(first.exists());
        assertFalse(second.exists());
        assertTrue(other.exists());
    }

    @Test
    public void languageListMarksTheCurrentOneAndSwitchesToABuiltInOne() {
        Context context = RuntimeEnvironment.getApplication();
        // "de" is stored before the screen opens, so row 3, German, carries the indicator.
        SharedPreference.setLanguageCode(context, "de");
        Activity settings = openSettings(launch());
        click(settings.getWindow().getDecorView(), R.id.languageSettingsTextView);
        Activity languages = next(settings);
        assertTrue(languages instanceof LanguageSelectionActivity);
        assertEquals(5, rowCount(languages));
        assertEquals("English", text(row(languages, 0), R.id.tvLanguageName));
        assertEquals(View.GONE, row(languages, 0).findViewById(R.id.ivIndicator).getVisibility());
        assertEquals("German", text(row(languages, 3), R.id.tvLanguageName));
        assertEquals(View.VISIBLE, row(languages, 3).findViewById(R.id.ivIndicator).getVisibility());

        // Picking English shows a dialog and writes "en" both to Constants.SELECTED_LANGUAGE_CODE
        // and to the preferences; idle() lets that work finish before the checks, and the
        // indicator moves to row 0.
        row(languages, 0).performClick();
        idle();
        assertEquals("English Selected", dialogText(R.id.progressTextView));
        assertEquals("en", Constants.SELECTED_LANGUAGE_CODE);
        assertEquals("en", SharedPreference.getLanguageCode(context));
        assertEquals(View.VISIBLE, row(languages, 0).findViewById(R.id.ivIndicator).getVisibility());
        assertEquals(View.GONE, row(languages, 3).findViewById(R.id.ivIndicator).getVisibility());
    }
}
