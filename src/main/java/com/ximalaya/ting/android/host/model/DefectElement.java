package com.ximalaya.ting.android.host.model;

import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class DefectElement {
    private String name;
    private String scenariofieldconfigId;
    private String taskflowId;
    private List<TaskFlowStatus> taskflowstatuses;

    public String getName() {
        return name;
    }

    public String getScenariofieldconfigId() {
        return scenariofieldconfigId;
    }

    public String getTaskflowId() {
        return taskflowId;
    }

    public List<TaskFlowStatus> getTaskflowstatuses() {
        return taskflowstatuses;
    }
}
