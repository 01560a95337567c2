package rooh.com.learnlanguage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import rooh.com.learnlanguage.utils.SharedPreference;

/**
 * Enabled by NotificationHelper.enableBootReceiver while a daily reminder is set. After a reboot it
 * schedules the reminder again at the time saved as "hour:minute".
 */
public class AlarmBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String time = SharedPreference.getNotificationTimer(context);
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) && !time.isEmpty()) {
            String[] hourAndMinute = time.split(":");
            NotificationHelper.scheduleRepeatingRTCNotification(context, hourAndMinute[0], hourAndMinute[1]);
        }
    }
}
