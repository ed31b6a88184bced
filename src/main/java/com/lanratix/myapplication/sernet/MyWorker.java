/*
 * Defines a WorkManager job whose doWork only writes a debug log line under the tag MyWorker and
 * then reports success, so the work is not retried and returns no output data. WorkManager calls
 * doWork on a background thread.
 */
package com.lanratix.myapplication.sernet;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public final class MyWorker extends Worker {
    public static final String TAG = "MyWorker";

    public MyWorker(
            Context appContext,
            WorkerParameters params) {
        super(appContext, params);
    }

    @Override
    public ListenableWorker.Result doWork() {
        Log.d(TAG, "Performing long running task in scheduled job");
        // Indicate whether the work finished successfully with the Result
        return ListenableWorker.Result.success();
    }
}
