// Stand-in for Firebase JobDispatcher's Trigger (the library is not served here): the triggers a job can be given.
package com.firebase.jobdispatcher;

public final class Trigger {
    public static final JobTrigger.ImmediateTrigger NOW = new JobTrigger.ImmediateTrigger();

    private Trigger() {}
}
