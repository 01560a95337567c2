package rooh.com.learnlanguage.receiver;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import java.util.Calendar;

public class NotificationHelper {
    /**
     * Used as PendingIntent request codes. The two values must differ, because both alarms target
     * AlarmReceiver and equal codes would collapse them into one PendingIntent.
     */
    public static int ALARM_TYPE_RTC = 100;
	public static int ALARM_TYPE_ELAPSED = 101;
    private static AlarmManager alarmManagerRTC, alarmManagerElapsed;
    private static PendingIntent alarmIntentRTC, alarmIntentElapsed;

    public static void scheduleRepeatingRTCNotification(Context context, String hour, String min) {
        //first alarm fires today at the given hour and minute
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
        calendar.set(Calendar.MINUTE, Integer.parseInt(min));
        calendar.set(Calendar.SECOND, 0);

        //create an Intent and set the class that will execute when Alarm triggers
        Intent intentAlarm = new Intent(context, AlarmReceiver.class);

        //ALARM_TYPE_RTC is used as the second parameter so that we know which alarm is triggered
        alarmIntentRTC = PendingIntent.getBroadcast(context, ALARM_TYPE_RTC, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);

        //initialize the alarm manager
        alarmManagerRTC = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        //repeat once a day
        alarmManagerRTC.setInexactRepeating(AlarmManager.RTC_WAKEUP ,  calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, alarmIntentRTC);
    }

	public static void scheduleRepeatingElapsedNotification(Context context) {
        //create an Intent and set the class that will execute when Alarm triggers
        Intent intentAlarm = new Intent(context, AlarmReceiver.class);
        Log.e("NotifyDebug","Notification Helper Class");
        //ALARM_TYPE_ELAPSED is used as the second parameter so that we know which alarm is triggered
        alarmIntentElapsed = PendingIntent.getBroadcast(context, ALARM_TYPE_ELAPSED, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);

        //initialize the alarm manager
        alarmManagerElapsed = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // One day, as for the daily reminder. The first alarm comes one interval after now and then
        // repeats at about that spacing.
        long intervalMillis = AlarmManager.INTERVAL_DAY;
        Log.e("NotifyDebug","NOTIFICATION TIMEING");
              // ELAPSED_REALTIME does not wake the device. Alarms that fall due while it sleeps
              // are delivered when it next wakes.
              alarmManagerElapsed.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime()
                        + intervalMillis, intervalMillis, alarmIntentElapsed);
       
    }

    /**
     * The manager and PendingIntent are fetched again, so an alarm scheduled before a process
     * restart is cancelled too.
     */
    public static void cancelAlarmRTC(Context context) {
        alarmIntentRTC = PendingIntent.getBroadcast(context, ALARM_TYPE_RTC, new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManagerRTC = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManagerRTC != null) {
            alarmManagerRTC.cancel(alarmIntentRTC);
        }
    }

    public static void cancelAlarmElapsed() {
        //if alarmManager is not null, it means we have initialized it previously and we can use it to cancel
        //the Alarm
        if (alarmManagerElapsed != null) {
            alarmManagerElapsed.cancel(alarmIntentElapsed);
        }
    }

	/**
	 * Creating a channel with an existing ID does not add a duplicate, so calling this on every
	 * notification is harmless.
	 */
	public static NotificationManager getNotificationManager(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            android.util.Log.e("NotifyDebug", "New Device");
            // The id of the channel.
            String channelID = "channel-01";
            // The user-visible name of the channel.
            String channelName = "Channel Name";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(
                    channelID, channelName, importance);

            notificationManager.createNotificationChannel(mChannel);
        }

        return notificationManager;
    }
	
    /**
     * DONT_KILL_APP changes the receiver's state without stopping the running app. The setting
     * lasts until it is changed again.
     */
    public static void enableBootReceiver(Context context) {
        ComponentName receiver = new ComponentName(context, AlarmBootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }
    
    public static void disableBootReceiver(Context context) {
        ComponentName receiver = new ComponentName(context, AlarmBootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }


}
