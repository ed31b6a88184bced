/*
 * Keeps one instance of each download component for the whole process, created in synchronized
 * getters that build their dependencies first. The cache needs the database provider, and the
 * manager needs both plus the HTTP factory. The playback factory reads that same cache, so
 * downloaded content can play from disk. Every getter passes the application context on, so none
 * of them holds an Activity.
 */
package player.download.helper.util;

import android.content.Context;

import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.util.concurrent.Executors;

/**
 * The app's one download helper: a single database, download cache, HTTP factory, download
 * manager and notification helper, each created on first use with the application context.
 * Call it from the main thread: the download manager reports on the looper it was created on.
 */
public final class DemoUtil {
    private static final String DOWNLOAD_CHANNEL_ID = "download_channel";
    /**
     * Cache folder under getFilesDir, so it is private to the app and removed with the app's data.
     */
    private static final String DOWNLOAD_DIRECTORY = "downloads";

    private static DatabaseProvider databaseProvider;
    private static Cache downloadCache;
    private static DataSource.Factory httpDataSourceFactory;
    private static CacheDataSource.Factory dataSourceFactory;
    private static DownloadManager downloadManager;
    private static DownloadNotificationHelper downloadNotificationHelper;

    private DemoUtil() {
    }

    /**
     * Playback source: reads what the download cache holds and streams the rest from upstream,
     * without writing to the cache (only downloads fill it). Local URIs work too.
     */
    public static synchronized CacheDataSource.Factory getDataSourceFactory(Context context) {
        if (dataSourceFactory == null) {
            Context app = context.getApplicationContext();
            // A null write sink keeps playback from writing to the cache.
            // FLAG_IGNORE_CACHE_ON_ERROR sends the rest of a read upstream after a cache error.
            dataSourceFactory = new CacheDataSource.Factory()
                    .setCache(getDownloadCache(app))
                    .setUpstreamDataSourceFactory(
                            new DefaultDataSourceFactory(app, getHttpDataSourceFactory()))
                    .setCacheWriteDataSinkFactory(null)
                    .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
        }
        return dataSourceFactory;
    }

    public static synchronized DownloadManager getDownloadManager(Context context) {
        if (downloadManager == null) {
            Context app = context.getApplicationContext();
            // The two-thread pool runs the transfers, so no more than two downloads move data at
            // the same time.
            downloadManager = new DownloadManager(
                    app,
                    getDatabaseProvider(app),
                    getDownloadCache(app),
                    getHttpDataSourceFactory(),
                    Executors.newFixedThreadPool(2));
        }
        return downloadManager;
    }

    public static synchronized DownloadNotificationHelper getDownloadNotificationHelper(Context context) {
        if (downloadNotificationHelper == null) {
            downloadNotificationHelper =
                    new DownloadNotificationHelper(context.getApplicationContext(), DOWNLOAD_CHANNEL_ID);
        }
        return downloadNotificationHelper;
    }

    /**
     * These helpers lock the class like the public getters, so calling them from inside those
     * getters re-enters the same lock.
     */
    private static synchronized DataSource.Factory getHttpDataSourceFactory() {
        if (httpDataSourceFactory == null) {
            httpDataSourceFactory = new DefaultHttpDataSource.Factory();
        }
        return httpDataSourceFactory;
    }

    private static synchronized DatabaseProvider getDatabaseProvider(Context context) {
        if (databaseProvider == null) {
            databaseProvider = new ExoDatabaseProvider(context);
        }
        return databaseProvider;
    }

    private static synchronized Cache getDownloadCache(Context context) {
        if (downloadCache == null) {
            File directory = new File(context.getFilesDir(), DOWNLOAD_DIRECTORY);
            // NoOpCacheEvictor never evicts, so content stays until the download manager removes
            // it. SimpleCache refuses a second instance on a folder that is still in use, and this
            // one field is the only instance.
            downloadCache = new SimpleCache(directory, new NoOpCacheEvictor(), getDatabaseProvider(context));
        }
        return downloadCache;
    }
}
