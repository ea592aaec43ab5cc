// Stand-in for Firebase JobDispatcher's JobParameters (the library is not served here): what a JobService is told about the job it runs.
package com.firebase.jobdispatcher;

public interface JobParameters {
    String getService();
    String getTag();
}
