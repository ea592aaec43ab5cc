// Stand-in for Firebase JobDispatcher's Job (the library is not served here): a job as the app builds it.
package com.firebase.jobdispatcher;

/**
 * This Job carries only a service, tag, trigger and constraints. The library's Job also holds
 * extras, a lifetime, recurrence, a retry strategy and replace-current, which this stub lacks.
 */
public final class Job implements JobParameters {
    private final Class<? extends JobService> serviceClass;
    private final String tag;
    private final JobTrigger trigger;
    private final int[] constraints;

    private Job(Builder builder) {
        serviceClass = builder.serviceClass;
        tag = builder.tag;
        trigger = builder.trigger;
        constraints = builder.constraints;
    }

    @Override public String getService() { return serviceClass.getName(); }
    @Override public String getTag() { return tag; }
    public JobTrigger getTrigger() { return trigger; }
    public int[] getConstraints() { return constraints.clone(); }
    Class<? extends JobService> getServiceClass() { return serviceClass; }

    public static final class Builder {
        private Class<? extends JobService> serviceClass;
        private String tag;
        private JobTrigger trigger = Trigger.NOW;
        private int[] constraints = new int[0];

        Builder() {}

        public Builder setService(Class<? extends JobService> serviceClass) { this.serviceClass = serviceClass; return this; }
        public Builder setTag(String tag) { this.tag = tag; return this; }
        public Builder setTrigger(JobTrigger trigger) { this.trigger = trigger; return this; }
        public Builder setConstraints(int... constraints) { this.constraints = constraints == null ? new int[0] : constraints.clone(); return this; }

        public Job build() {
            if (serviceClass == null) throw new IllegalStateException("Service can't be null");
            if (tag == null || tag.isEmpty() || tag.length() > 100) throw new IllegalStateException("Tag must be 1 to 100 characters");
            return new Job(this);
        }
    }
}
