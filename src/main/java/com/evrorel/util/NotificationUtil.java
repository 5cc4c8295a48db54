/*
 * Builds a notification whose sound and vibration follow two flags. From API 26 this first
 * registers a notification channel with matching settings; on older versions it works through the
 * notification defaults. The Context comes from ContextHolder, and the caller still has to post
 * the returned Notification.
 */
package com.evrorel.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * 通知工具
 */
public class NotificationUtil {

    /**
     * 生成普通通知；API 26 起先创建（同名即复用）通知渠道 channelId。
     *
     * @param sound   是否响铃
     * @param vibrate 是否振动
     */
    public static Notification getCommNotification(String ticker, long when, String title, String text,
                                                   boolean sound, boolean vibrate,
                                                   PendingIntent contentIntent, String channelId) {
        Context context = ContextHolder.getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Without a NotificationManager no channel can be created, and the method returns null
            // instead of a Notification. Callers must handle that.
            if (manager == null) {
                return null;
            }
            // The channel id also serves as the channel's visible name. The platform keeps the
            // importance, sound and vibration of a channel that already exists, so these settings
            // only take effect the first time a given channelId is registered.
            NotificationChannel channel = new NotificationChannel(channelId, channelId,
                    sound ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_LOW);
            channel.enableVibration(vibrate);
            if (!sound) {
                channel.setSound(null, null);
            }
            manager.createNotificationChannel(channel);
        }
        int icon = context.getApplicationInfo().icon;
        // The defaults only matter below API 26, where there are no channels; there they turn on
        // system sound and vibration per flag.
        int defaults = (sound ? Notification.DEFAULT_SOUND : 0) | (vibrate ? Notification.DEFAULT_VIBRATE : 0);
        // setOnlyAlertOnce keeps later updates of the same notification silent. The app icon is
        // used as the small icon, with a system sync icon as the fallback when the application
        // info has none.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_sync)
                .setTicker(ticker)
                .setWhen(when)
                .setShowWhen(true)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setOnlyAlertOnce(true)
                .setDefaults(defaults);
        if (!sound) {
            builder.setSound(null);
        }
        return builder.build();
    }
}
