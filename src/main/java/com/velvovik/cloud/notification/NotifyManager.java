/*
 * Builds and posts the app's notifications on one channel, through the application context. The
 * add methods only store chat and notice data. updateNotification turns that data into one chat
 * notification and one notice notification, and deleteAllNotitication clears both the stored data
 * and the shown notifications. The app-update download uses its own id, so its progress, failure
 * and clearing never touch the message notifications.
 */
package com.velvovik.cloud.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.velvovik.cloud.GKApplication;
import com.velvovik.cloud.R;
import com.velvovik.library.Config;
import com.velvovik.library.data.ChatNotificationData;
import com.velvovik.library.data.MessageData;

import java.util.ArrayList;

/**
 * The app's notifications: new chat messages, new notices (both gathered until
 * updateNotification shows them) and the download of an app update.
 */
public class NotifyManager {
    /**
     * The channel id is also passed to every builder, and manager() creates the channel under it
     * on every call.
     */
    private static final String CHANNEL = "cloud";
    /**
     * Fixed ids: posting again with the same id replaces the shown notification instead of adding
     * a new one.
     */
    private static final int ID_CHAT = 1;
    private static final int ID_MESSAGE = 2;
    private static final int ID_APP_DOWNLOAD = 3;

    private static NotifyManager mInstance;

    /**
     * Grows with every chat until deleteAllNotitication runs; only its size and last entry are
     * shown.
     */
    private final ArrayList<ChatNotificationData> mChats = new ArrayList<ChatNotificationData>();
    /**
     * Only the newest notice is kept; a later add replaces it.
     */
    private MessageData mMessage;

    public static synchronized NotifyManager getInstance() {
        if (mInstance == null) {
            mInstance = new NotifyManager();
        }
        return mInstance;
    }

    /**
     * The application instance, so notifications can be built without a screen.
     */
    private static Context context() {
        return GKApplication.getInstance();
    }

    private static NotificationManager manager() {
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from Android 8 (API 26) on. Creating an existing channel again keeps the
        // user's settings for it, so repeating this on every call is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context().getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        return manager;
    }

    private static NotificationCompat.Builder builder() {
        return new NotificationCompat.Builder(context(), CHANNEL).setSmallIcon(R.drawable.icon);
    }

    public synchronized void addNotificationChat(ChatNotificationData data) {
        mChats.add(data);
    }

    public synchronized void addNotificationMessage(MessageData data) {
        mMessage = data;
    }

    /** Shows what was gathered; a tap opens the app. */
    public synchronized void updateNotification() {
        Context context = context();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launch intent, the notification has no tap action.
        PendingIntent open = launch == null ? null
                : PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE);
        // Sound, vibration and lights are used only while the ringtone setting is on, which is its
        // default.
        int defaults = Config.getSettingRingtone(context) ? NotificationCompat.DEFAULT_ALL : 0;
        if (!mChats.isEmpty()) {
            ChatNotificationData last = mChats.get(mChats.size() - 1);
            // Example: one chat gives the sender's name as the title, and four chats give the
            // count-format title with 4. The text is always the newest chat's content.
            String title = mChats.size() == 1 ? last.getMemberName()
                    : String.format(context.getString(R.string.notification_title_format_message_count), mChats.size());
            manager().notify(ID_CHAT, builder().setContentTitle(title).setContentText(last.getContent())
                    .setContentIntent(open).setAutoCancel(true).setDefaults(defaults).build());
        }
        if (mMessage != null) {
            manager().notify(ID_MESSAGE, builder().setContentTitle(mMessage.getMemberName())
                    .setContentText(mMessage.getRenderContent()).setContentIntent(open).setAutoCancel(true)
                    .setDefaults(defaults).build());
        }
    }

    public synchronized void deleteAllNotitication() {
        mChats.clear();
        mMessage = null;
        manager().cancel(ID_CHAT);
        manager().cancel(ID_MESSAGE);
    }

    /** progress in percent. */
    public void setNewAppDownloadNotification(String filename, int progress) {
        // Ongoing, so it cannot be swiped away while the download runs. Example: a progress of 40
        // fills 40 of 100.
        manager().notify(ID_APP_DOWNLOAD, builder().setContentTitle(filename).setProgress(100, progress, false)
                .setOngoing(true).build());
    }

    public void setDownloadFailedNotification() {
        // Uses the same id as the progress notification, so the failure message replaces it and,
        // unlike it, can be dismissed.
        manager().notify(ID_APP_DOWNLOAD, builder().setContentTitle(context().getString(R.string.app_name))
                .setContentText(context().getString(R.string.tip_connect_server_failed)).setAutoCancel(true).build());
    }

    public static void clearNewAppDownloadNotification() {
        manager().cancel(ID_APP_DOWNLOAD);
    }
}
