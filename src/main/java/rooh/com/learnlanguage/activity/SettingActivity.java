/*
 * Settings screen that routes every row to one click handler, which opens other screens or
 * dialogs, starts the rate, feedback and share helpers, toggles native-text display and starts the
 * audio download. onCreate runs init before it creates the Dialogs helper that the handler uses.
 * Settings that must last are written through SharedPreference, and values the rest of the running
 * app reads sit in static Constants fields, so the checkbox updates both. The delete row first
 * passes a runtime permission check that may issue a request instead of opening its dialog.
 */
package rooh.com.learnlanguage.activity;

import android.Manifest;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.io.File;
import java.util.Calendar;

import rooh.com.learnlanguage.R;
import rooh.com.learnlanguage.dialog.Dialogs;
import rooh.com.learnlanguage.receiver.NotificationHelper;
import rooh.com.learnlanguage.utils.Constants;
import rooh.com.learnlanguage.utils.SharedPreference;
import rooh.com.learnlanguage.utils.Utils;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    TextView deleteSettingsTextView;
    TextView rate_us;
    TextView feedback;
    TextView share_app;
    TextView about_us;
    TextView audioDownloadTextView;
    TextView nativeTextView;
    TextView languageRequestTextView;
    TextView notificationSettingsTextView;
    TextView privacyPolicyTextView;
    TextView fontSettingsTextView;
    TextView fontTextView;
    LinearLayout languageSettingsTextView;
    /**
     * Label for the current font size; it stays empty when GLOBAL_FONT_SIZE is none of 12, 14, 16
     * or 18.
     */
    String fontText = "";
    Toolbar toolbar;
    Dialogs dialogs;
    /**
     * Public static so the download path can pass it to Utils.snackBarDialog; it holds the layout
     * of the most recently created settings screen.
     */
    public static CoordinatorLayout settingCoordinateLayout;
    CheckBox nativeTextCheckbox;
    /**
     * Request code handed to requestPermissions through checkPermissionReadStorage's parameter.
     */
    private static final int STORAGE_PERMISSION = 9825;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        init();
        // Assigned after init, but click events are delivered only after onCreate returns, so the
        // handlers find it set.
        dialogs = new Dialogs();

    }

    public void init() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView textView = findViewById(R.id.toolbarTitle);
        textView.setText(getResources().getString(R.string.settings));

        final ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            toolbar.getNavigationIcon().setColorFilter(SettingActivity.this.getResources().getColor(R.color.toolbar_back_button_color), PorterDuff.Mode.SRC_ATOP);
        }


        settingCoordinateLayout = findViewById(R.id.settingCoordinateLayout);
        languageSettingsTextView = findViewById(R.id.languageSettingsTextView);
        rate_us = findViewById(R.id.rate_us);
        feedback = findViewById(R.id.feedback);
        share_app = findViewById(R.id.share_app);
        about_us = findViewById(R.id.about_us);
        nativeTextView = findViewById(R.id.nativeTextView);
        languageRequestTextView = findViewById(R.id.languageRequestTextView);
        notificationSettingsTextView = findViewById(R.id.notificationSettingsTextView);

        fontSettingsTextView = findViewById(R.id.fontSettingsTextView);
        fontTextView = findViewById(R.id.fontTextView);

        deleteSettingsTextView = findViewById(R.id.deleteSettingsTextView);
        privacyPolicyTextView = findViewById(R.id.privacyPolicyTextView);
        nativeTextCheckbox = findViewById(R.id.nativeTextCheckbox);
        audioDownloadTextView = findViewById(R.id.audioDownloadTextView);

        // Must run before the label is filled, because fontText starts empty.
        checkFontText();
        fontTextView.setText(fontText);

        rate_us.setOnClickListener(this);
        feedback.setOnClickListener(this);
        share_app.setOnClickListener(this);
        about_us.setOnClickListener(this);
        audioDownloadTextView.setOnClickListener(this);
        languageSettingsTextView.setOnClickListener(this);
        languageRequestTextView.setOnClickListener(this);
        notificationSettingsTextView.setOnClickListener(this);
        fontSettingsTextView.setOnClickListener(this);
        fontTextView.setOnClickListener(this);
        deleteSettingsTextView.setOnClickListener(this);
        privacyPolicyTextView.setOnClickListener(this);
        nativeTextCheckbox.setOnClickListener(this);

        // Any non-empty stored value counts as checked; the click handler stores "" on uncheck,
        // which reads back here as unchecked.
        if (SharedPreference.getNativeTextVisible(SettingActivity.this) != null && !SharedPreference.getNativeTextVisible(SettingActivity.this).isEmpty()) {
            nativeTextCheckbox.setChecked(true);
        } else {
            nativeTextCheckbox.setChecked(false);
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nativeTextCheckbox:
                // isChecked already shows the toggled state when the click listener runs.
                if (nativeTextCheckbox.isChecked()) {
                    // Native text is enabled for this session only when a language code has been
                    // saved, but the preference is written either way, so the box shows as checked
                    // next time.
                    if (SharedPreference.getLanguageCode(SettingActivity.this) != null && !SharedPreference.getLanguageCode(SettingActivity.this).isEmpty()) {
                        Constants.OWN_LANGUAGE_ONE_ENABLE = true;
                    }
                    SharedPreference.setNativeTextVisible(SettingActivity.this, "PREFERENCE_LANGUAGE_STORE_JP");

                } else {
                    Constants.OWN_LANGUAGE_ONE_ENABLE = false;
                    SharedPreference.setNativeTextVisible(SettingActivity.this, "");
                }
                Toast.makeText(SettingActivity.this, "nativeTextCheckbox", Toast.LENGTH_SHORT).show();
                break;


            case R.id.audioDownloadTextView:
                downloadVocabularyAudioFile();
                break;
            case R.id.languageSettingsTextView:
                startActivity(new Intent(this, LanguageSelectionActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;

            case R.id.notificationSettingsTextView:
                notificationTimerDialog();
                break;

            case R.id.languageRequestTextView:
                // The language-request row and the delete row open the same dialog, and the
                // boolean, false here and true for delete, tells Dialogs which of the two to show.
                dialogs.languageRequestDialog(SettingActivity.this, SettingActivity.this, false);
                break;
            // The row and its value label both open the font dialog, so a tap on either works.
            case R.id.fontSettingsTextView:
                dialogs.fontSettingDialog(SettingActivity.this);
                break;
            case R.id.fontTextView:
                dialogs.fontSettingDialog(SettingActivity.this);
                break;

            case R.id.rate_us:
                Utils.rateUs(SettingActivity.this);
                break;
            case R.id.feedback:
                Utils.feedbackGmail(SettingActivity.this);
                break;
            case R.id.share_app:
                Utils.share(SettingActivity.this);
                break;
            case R.id.about_us:
                dialogs.messageDialog(SettingActivity.this, "About Us", getResources().getString(R.string.about_us_details), false);
                break;

            case R.id.privacyPolicyTextView:
                dialogs.messageDialog(SettingActivity.this, "Privacy Policy", getResources().getString(R.string.privacy_policy_message), true);
                break;
            case R.id.deleteSettingsTextView:
                // The dialog opens only when all three permissions are already granted; otherwise
                // the check issues a request and this tap only shows a toast, so the user has to
                // tap again after granting.
                if (checkPermissionReadStorage(STORAGE_PERMISSION)) {
                    dialogs.languageRequestDialog(SettingActivity.this, SettingActivity.this, true);

                } else {
                    Toast.makeText(this, "Need Storage Permission", Toast.LENGTH_SHORT).show();
                }
                break;


        }
    }

    /**
     * The chosen time is saved as "hour:minute", scheduled daily and kept across reboots; the
     * dialog's Turn Off button cancels the reminder and clears the saved time.
     */
    private void notificationTimerDialog() {
        Calendar calendar = Calendar.getInstance();
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                SharedPreference.setNotificationTimer(SettingActivity.this, hourOfDay + ":" + minute);
                NotificationHelper.scheduleRepeatingRTCNotification(SettingActivity.this, "" + hourOfDay, "" + minute);
                NotificationHelper.enableBootReceiver(SettingActivity.this);
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
        timePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Turn Off", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NotificationHelper.cancelAlarmRTC(SettingActivity.this);
                NotificationHelper.disableBootReceiver(SettingActivity.this);
                SharedPreference.setNotificationTimer(SettingActivity.this, "");
            }
        });
        timePickerDialog.show();
    }

    /**
     * Maps GLOBAL_FONT_SIZE to a label: 12 is Small, 14 Normal, 16 Large and 18 Extra Large. The
     * checks are separate ifs, and at most one can match.
     */
    void checkFontText() {
        if (Constants.GLOBAL_FONT_SIZE == 16)
            fontText = "Large";
        if (Constants.GLOBAL_FONT_SIZE == 14)
            fontText = "Normal";
        if (Constants.GLOBAL_FONT_SIZE == 12)
            fontText = "Small";

        if (Constants.GLOBAL_FONT_SIZE == 18)
            fontText = "Extra Large";
    }


    /**
     * On API 23 and later it checks read storage, write storage and record audio; if any is
     * missing it requests all three with the given code and returns false. Below API 23 these
     * permissions are granted at install, so it returns true.
     */
    public boolean checkPermissionReadStorage(int permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck_1 = ActivityCompat.checkSelfPermission(SettingActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int permissionCheck_2 = ActivityCompat.checkSelfPermission(SettingActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permissionCheck_3 = ActivityCompat.checkSelfPermission(SettingActivity.this, Manifest.permission.RECORD_AUDIO);

            if ((permissionCheck_1 == PackageManager.PERMISSION_GRANTED) && permissionCheck_2 == PackageManager.PERMISSION_GRANTED && (permissionCheck_3 == PackageManager.PERMISSION_GRANTED)) {
                return true;

            } else {
                requestForReadPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, permission);
                return false;
            }


        } else {
            return true;
        }
    }

    private void requestForReadPermission(String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(SettingActivity.this, permissions, requestCode);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {

            // The toolbar up arrow acts like back and reuses its fade transition.
            case android.R.id.home:
                onBackPressed();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Recreates Dialogs before using it, then decides by whether the audio folder exists under
     * Utils.getRootDirPath. An existing folder shows a snackbar; otherwise the download dialog
     * opens only with an internet connection, and a toast appears without one. Only existence is
     * tested, so a partly filled folder also counts as downloaded.
     */
    private void downloadVocabularyAudioFile() {
        dialogs = new Dialogs();

        String sAudioFilePath = Utils.getRootDirPath(this) + "/Learn_Japanese_Content/JAmp3";

        File audioMp3File = new File(sAudioFilePath);

        if (audioMp3File.exists()) {
            Utils.snackBarDialog(SettingActivity.this, SettingActivity.settingCoordinateLayout, "Audio file already downloaded.");
        } else if (Utils.isConnectedToInternet(this)) {
            dialogs.fileDownloadDialog(this);
        } else {
            Toast.makeText(this, "Please check internet connection for downloading audio file." , Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * super.onBackPressed finishes the activity first, so the fade override applies to that exit.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
