// Stand-in for Firebase JobDispatcher's JobService (the library is not served here): an Android Service that runs the job it is started for through onStartJob.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import java.util.HashMap;
import java.util.Map;

public abstract class JobService extends Service {
    static final String EXTRA_TAG = "com.firebase.jobdispatcher.TAG";
    private static final long RETRY_DELAY_MS = 30000L;

    private final Map<String, JobParameters> running = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String tag = intent == null ? null : intent.getStringExtra(EXTRA_TAG);
        if (tag == null || running.containsKey(tag)) return START_NOT_STICKY;
        JobParameters job = new Job.Builder().setService(getClass()).setTag(tag).build();
        running.put(tag, job);
        if (!onStartJob(job)) finish(tag);
        return START_NOT_STICKY;
    }

    /**
     * When needsReschedule is set, this stub restarts the same tag after a fixed 30 s. The library
     * reschedules through its driver by the job's retry strategy, which is exponential from 30 s
     * by default.
     */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        if (running.get(job.getTag()) != job) return;
        finish(job.getTag());
        if (needsReschedule) {
            Intent again = new Intent(getApplicationContext(), getClass()).putExtra(EXTRA_TAG, job.getTag());
            mainHandler.postDelayed(() -> getApplicationContext().startService(again), RETRY_DELAY_MS);
        }
    }

    private void finish(String tag) {
        running.remove(tag);
        if (running.isEmpty()) stopSelf();
    }

    @Override
    public void onDestroy() {
        for (JobParameters job : running.values()) onStopJob(job);
        running.clear();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) { return null; }
}
