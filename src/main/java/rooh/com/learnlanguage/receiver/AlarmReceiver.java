/*
 * Turns each alarm broadcast into a notification that opens CategoryActivity when tapped. On
 * Android O and later it first creates a high-importance channel with red lights and vibration,
 * then points the notification at that channel. The notification is built once and posted with ID
 * 0.
 */
package rooh.com.learnlanguage.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import rooh.com.learnlanguage.R;
import rooh.com.learnlanguage.activity.CategoryActivity;

public class AlarmReceiver extends BroadcastReceiver {
       @Override
    public void onReceive(Context context, Intent intent){
           Intent in = new Intent(context, CategoryActivity.class);
           // CLEAR_TOP closes any activities above an existing CategoryActivity instead of
           // stacking a new copy on top of them.
           in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

           // The fixed request code ALARM_TYPE_RTC with FLAG_UPDATE_CURRENT reuses one
           // PendingIntent across broadcasts, refreshing it rather than creating more.
           PendingIntent pIntent = PendingIntent.getActivity(context, NotificationHelper.ALARM_TYPE_RTC, in, PendingIntent.FLAG_UPDATE_CURRENT);

           NotificationCompat.Builder nb = buildLocalNotification(context, pIntent);

           NotificationManager notificationManager = (NotificationManager) context
                   .getSystemService(Context.NOTIFICATION_SERVICE);

           // Channels are required from API 26. Creating a channel that already exists keeps its
           // user-set behaviour, so repeating this on each broadcast does not reset it.
           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
               NotificationChannel notificationChannel = new NotificationChannel("NOTIFICATION_CHANNEL_ID",
                       "NOTIFICATION_CHANNEL_NAME",
                       NotificationManager.IMPORTANCE_HIGH);
               notificationChannel.enableLights(true);
               notificationChannel.setLightColor(Color.RED);
               notificationChannel.enableVibration(true);
               notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
               // setChannelId overrides the channel id given to the builder's constructor, so on O
               // and later the notification posts to this channel.
               nb.setChannelId("NOTIFICATION_CHANNEL_ID");
               notificationManager.createNotificationChannel(notificationChannel);
           }
           Notification mNotification = nb.build();
           // Both posts use ID 0, so the second replaces the first and one notification shows.
           notificationManager.notify(0, mNotification);
           NotificationHelper.getNotificationManager(context).notify(0, mNotification);
   }

    /**
     * Builder setup for onReceive: app name as title, the change_language text, auto-cancel on
     * tap, the ship icon as small and large icon, and the default notification sound. ic_exam_ship
     * must resolve to a BitmapDrawable, or the large-icon cast throws ClassCastException.
     */
    public NotificationCompat.Builder buildLocalNotification(Context context, PendingIntent pIntent) {
        return new NotificationCompat.Builder(context, "NotificationChannel")
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.change_language))
                .setAutoCancel(true)
                .setContentIntent(pIntent)
                .setSmallIcon(R.drawable.ic_exam_ship)
                .setLargeIcon(((BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_exam_ship)).getBitmap())
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
    }
}
