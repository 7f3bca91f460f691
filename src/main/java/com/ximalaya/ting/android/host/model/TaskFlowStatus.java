package com.ximalaya.ting.android.host.model;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class TaskFlowStatus {
    private String name;
    private String taskflowstatusId;

    public String getName() {
        return name;
    }

    public String getTaskflowstatusId() {
        return taskflowstatusId;
    }
}
