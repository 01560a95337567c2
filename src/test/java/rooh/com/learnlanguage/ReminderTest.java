/*
 * Robolectric tests of the daily reminder: picking a time in settings must schedule one repeating
 * RTC_WAKEUP alarm aimed at AlarmReceiver, save the time as "h:m" and enable the boot receiver,
 * while Cancel removes the alarm, saves an empty string and disables that receiver again. Further
 * tests drive AlarmBootReceiver directly with a saved time, fire the alarm to check the
 * notification it posts, and plant an alarm as an earlier run would have left it. assertDailyAt is
 * the shared check of the single scheduled alarm and returns it for firing.
 */
package rooh.com.learnlanguage;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import rooh.com.learnlanguage.activity.CategoryActivity;
import rooh.com.learnlanguage.receiver.AlarmBootReceiver;
import rooh.com.learnlanguage.receiver.AlarmReceiver;
import rooh.com.learnlanguage.receiver.NotificationHelper;
import rooh.com.learnlanguage.utils.SharedPreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReminderTest extends AppTestSupport {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the application's AlarmManager, through which every test reads and fires the
     * scheduled alarms.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    /**
     * Returns one of PackageManager's COMPONENT_ENABLED_STATE_* values for AlarmBootReceiver.
     */
    private int bootReceiverState() {
        return context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, AlarmBootReceiver.class));
    }

    /** Checks that the one alarm is the daily reminder at hour:minute, for AlarmReceiver. */
    private ShadowAlarmManager.ScheduledAlarm assertDailyAt(int hour, int minute) {
        // Exactly one alarm is allowed, so a duplicate left by rescheduling fails here.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The trigger time is read in the default time zone and only hour and minute are compared;
        // the day it falls on is not checked.
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(hour, time.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, time.get(Calendar.MINUTE));
        // The alarm's PendingIntent must target AlarmReceiver by class name.
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        return alarm;
    }

    @Test
    public void chosenTimeSchedulesADailyReminderThatCanBeTurnedOff() {
        Activity settings = SettingsTest.openSettings(launch());
        click(settings.getWindow().getDecorView(), R.id.notificationSettingsTextView);
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime sets the picker to 07:30 before the positive button stores it.
        dialog.updateTime(7, 30);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertDailyAt(7, 30);
        // The time is saved as hour and minute joined by a colon, with no zero padding on the
        // hour.
        assertEquals("7:30", SharedPreference.getNotificationTimer(context));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, bootReceiverState());

        click(settings.getWindow().getDecorView(), R.id.notificationSettingsTextView);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // An empty string is how the turned-off state is stored.
        assertEquals("", SharedPreference.getNotificationTimer(context));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, bootReceiverState());
    }

    @Test
    public void rebootReschedulesOnlyASavedReminder() {
        new AlarmBootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // With no saved time the boot receiver schedules nothing.
        assertNull(alarms.peekNextScheduledAlarm());

        // "21:5" has an unpadded minute; it must still schedule 21:05.
        SharedPreference.setNotificationTimer(context, "21:5");
        new AlarmBootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertDailyAt(21, 5);
    }

    @Test
    public void reminderPostsANotificationThatOpensTheLauncher() {
        SharedPreference.setNotificationTimer(context, "8:00");
        new AlarmBootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // fireAlarm sends the alarm's broadcast to AlarmReceiver, and idle() lets the posted
        // notification work finish.
        alarms.fireAlarm(assertDailyAt(8, 0));
        idle();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted, and its tap intent must open CategoryActivity.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Learn Japanese", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(CategoryActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void elapsedReminderRepeatsDaily() {
        NotificationHelper.scheduleRepeatingElapsedNotification(context);
        // Only the daily interval of the elapsed alarm is checked, not its type or trigger time.
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.peekNextScheduledAlarm().getIntervalMs());
    }

    @Test
    public void reminderSetBeforeARestartIsTurnedOff() {
        // The alarm as an earlier run of the app left it.
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC_WAKEUP, 0,
                AlarmManager.INTERVAL_DAY, PendingIntent.getBroadcast(context, NotificationHelper.ALARM_TYPE_RTC,
                        new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
        // Turning the reminder off must also cancel the planted alarm, which uses request code
        // ALARM_TYPE_RTC and an intent for AlarmReceiver.
        Activity settings = SettingsTest.openSettings(launch());
        click(settings.getWindow().getDecorView(), R.id.notificationSettingsTextView);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
