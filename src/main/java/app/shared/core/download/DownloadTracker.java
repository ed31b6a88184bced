/*
 * Fans the shared download manager's events out to app screens. The one instance, built on the
 * first getInstance call, registers a single DownloadManager.Listener with DemoUtil's manager. Its
 * change and removal callbacks both call notifyListeners, which calls onDownloadsChanged on each
 * registered Listener.
 */
package app.shared.core.download;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;

import player.download.helper.util.DemoUtil;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * One listener on the app's download manager that tells every registered Listener when a download
 * changes state or is removed. Listeners are called on the main thread.
 */
public final class DownloadTracker {
    public interface Listener {
        void onDownloadsChanged();
    }

    private static DownloadTracker instance;

    /**
     * Copy-on-write, so notifyListeners walks a snapshot: a listener that adds or removes itself
     * inside onDownloadsChanged changes only the next notification.
     */
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();

    private DownloadTracker(Context context) {
        DemoUtil.getDownloadManager(context).addListener(new DownloadManager.Listener() {
            @Override
            public void onDownloadChanged(DownloadManager downloadManager, Download download,
                                          @Nullable Exception finalException) {
                notifyListeners();
            }

            @Override
            public void onDownloadRemoved(DownloadManager downloadManager, Download download) {
                notifyListeners();
            }
        });
    }

    public static synchronized DownloadTracker getInstance(Context context) {
        if (instance == null) {
            // Only the application context is passed on, so this process-long instance never keeps
            // an Activity alive.
            instance = new DownloadTracker(context.getApplicationContext());
        }
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        for (Listener listener : listeners) {
            listener.onDownloadsChanged();
        }
    }
}
