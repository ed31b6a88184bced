/*
 * Runs MyWorker through a real WorkManager initialized with a default Configuration. The request
 * is enqueued, waitFor polls its state until finished, and the final state and the worker's first
 * log line under MyWorker.TAG are checked.
 */
package com.lanratix.myapplication;

import static com.lanratix.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.lanratix.myapplication.sernet.MyWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** MyWorker run by WorkManager (work-runtime 2.7.1; work-testing 2.7.1 is not served here). */
@RunWith(RobolectricTestRunner.class)
public class MyWorkerTest {

    @Test
    public void myWorkerRunsUnderWorkManagerAndSucceeds() {
        Context context = ApplicationProvider.getApplicationContext();
        // WorkManager must be initialized before getInstance is called.
        WorkManager.initialize(context, new Configuration.Builder().build());
        OneTimeWorkRequest request = OneTimeWorkRequest.from(MyWorker.class);
        WorkManager.getInstance(context).enqueue(request);
        // isFinished is true for succeeded, failed and cancelled alike, so the next line tells
        // success apart.
        waitFor(() -> state(context, request).isFinished());
        assertEquals(WorkInfo.State.SUCCEEDED, state(context, request));
        assertEquals("Performing long running task in scheduled job",
                ShadowLog.getLogsForTag(MyWorker.TAG).get(0).msg);
    }

    /**
     * Blocks on the WorkInfo future and turns its checked exceptions into an AssertionError, so it
     * can be called inside the waitFor lambda.
     */
    private static WorkInfo.State state(Context context, OneTimeWorkRequest request) {
        try {
            return WorkManager.getInstance(context).getWorkInfoById(request.getId()).get().getState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
