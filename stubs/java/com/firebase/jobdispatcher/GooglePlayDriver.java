// Stand-in for Firebase JobDispatcher's GooglePlayDriver (the library and its Play services scheduler are not here): starts the job's JobService once its network constraint holds.
package com.firebase.jobdispatcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class GooglePlayDriver implements Driver {
    private final Context context;

    public GooglePlayDriver(Context context) { this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context; }

    /**
     * The library's driver hands the job to Google Play services. This stub starts the JobService
     * itself, either at once or on the first connectivity broadcast that finds a network, and it
     * never reads the trigger.
     */
    @Override
    public int schedule(Job job) {
        if (networkReady(job)) {
            start(job);
            return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
        }
        context.registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent intent) {
                if (!networkReady(job)) return;
                context.unregisterReceiver(this);
                start(job);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
    }

    private boolean networkReady(Job job) {
        boolean needsNetwork = false;
        for (int c : job.getConstraints()) needsNetwork |= (c & Constraint.ON_ANY_NETWORK) != 0;
        if (!needsNetwork) return true;
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private void start(Job job) {
        context.startService(new Intent(context, job.getServiceClass()).putExtra(JobService.EXTRA_TAG, job.getTag()));
    }
}
