/*
 * Runs ExoPlayer downloads as a foreground service and posts notifications about them.
 * getForegroundNotification builds the ongoing progress notification under foreground id 1 on the
 * "download_channel" channel. DownloadNotificationListener, attached to the manager in
 * getDownloadManager, posts a separate notification each time a download completes or fails. Both
 * kinds of notification open DownItemActivity, and the manager and notification helper come from
 * DemoUtil.
 */
package com.lanratix.myapplication.exodownutils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;
import com.google.android.exoplayer2.util.NotificationUtil;
import com.google.android.exoplayer2.util.Util;
import com.lanratix.myapplication.R;
import com.lanratix.myapplication.activity.DownItemActivity;

import player.download.helper.util.DemoUtil;

import java.util.List;

public class DemoDownloadService extends DownloadService {
    public DemoDownloadService() {
        // The final 0 gives the channel no description resource.
        super(1, DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL, "download_channel", R.string.exo_download_notification_channel_name, 0);
    }

    @Nullable
    @Override
    public PlatformScheduler getScheduler() {
        // A JobScheduler-based scheduler with job id 1 is used only on API 21 and up; on older
        // versions the service runs without a scheduler.
        return Util.SDK_INT >= 21 ? new PlatformScheduler(this, 1) : null;
    }

    @Override
    @NonNull
    public DownloadManager getDownloadManager() {
        DownloadManager downloadManager = DemoUtil.getDownloadManager(this);
        DownloadNotificationHelper helper = DemoUtil.getDownloadNotificationHelper(this);
        // Listener notification ids start at 2 so they don't collide with foreground id 1.
        downloadManager.addListener(new DownloadNotificationListener(this, helper, 2));
        return downloadManager;
    }

    @Override
    @NonNull
    public Notification getForegroundNotification(@NonNull List<Download> downloads) {
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, DownItemActivity.class), PendingIntent.FLAG_ONE_SHOT);
        return DemoUtil.getDownloadNotificationHelper(this).buildProgressNotification(
                this,
                R.drawable.ic_download,
                pendingIntent,
                null,
                downloads);
    }

    public static final class DownloadNotificationListener implements DownloadManager.Listener {
        public final Context context;
        public final DownloadNotificationHelper notificationHelper;
        /**
         * Goes up by one after each posted notification, so each finished download keeps its own
         * notification instead of replacing the previous one.
         */
        public int notificationId;

        public DownloadNotificationListener(Context context,
                 DownloadNotificationHelper notificationHelper,
                 int notificationId) {
            this.context = context.getApplicationContext();
            this.notificationHelper = notificationHelper;
            this.notificationId = notificationId;
        }

        @Override
        public void onDownloadChanged(DownloadManager downloadManager, Download download, @Nullable Exception finalException) {
            Intent intent = new Intent(context, DownItemActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_IMMUTABLE);
            Notification notification;
            // Only the completed and failed states post anything. The request's data bytes, read
            // as UTF-8, become the notification message; every other state returns early.
            if (download.state == Download.STATE_COMPLETED) {
                notification = notificationHelper.buildDownloadCompletedNotification(context, R.drawable.ic_download_done, pendingIntent, Util.fromUtf8Bytes(download.request.data));
            } else if (download.state == Download.STATE_FAILED) {
                notification = notificationHelper.buildDownloadFailedNotification(context, R.drawable.ic_download_done, pendingIntent, Util.fromUtf8Bytes(download.request.data));
            } else {
                return;
            }
            NotificationUtil.setNotification(context, notificationId++, notification);
        }
    }
}
