// Stand-in for Firebase JobDispatcher's FirebaseJobDispatcher (the library is not served here): builds jobs and hands them to its Driver.
package com.firebase.jobdispatcher;

public final class FirebaseJobDispatcher {
    public static final int SCHEDULE_RESULT_SUCCESS = 0;

    private final Driver driver;

    public FirebaseJobDispatcher(Driver driver) { this.driver = driver; }

    public Job.Builder newJobBuilder() { return new Job.Builder(); }

    public int schedule(Job job) { return driver.schedule(job); }

    public void mustSchedule(Job job) {
        int result = schedule(job);
        if (result != SCHEDULE_RESULT_SUCCESS) throw new ScheduleFailedException("Failed to schedule job", result);
    }

    public static final class ScheduleFailedException extends RuntimeException {
        public final int resultCode;

        public ScheduleFailedException(String message, int resultCode) {
            super(message + ": " + resultCode);
            this.resultCode = resultCode;
        }
    }
}
