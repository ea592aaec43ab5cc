// Stand-in for Firebase JobDispatcher's JobTrigger (the library is not served here): when a job runs.
package com.firebase.jobdispatcher;

public class JobTrigger {
    JobTrigger() {}

    public static final class ImmediateTrigger extends JobTrigger {
        ImmediateTrigger() {}
    }
}
