// Stand-in for Firebase JobDispatcher's Driver (the library is not served here): what hands scheduled jobs to their JobService.
package com.firebase.jobdispatcher;

public interface Driver {
    int schedule(Job job);
}
