package com.ximalaya.ting.android.host.model;

/** The answer of creating a Teambition defect (Gson): the created task's id and its project. */
public class CreateDefectResult {
    private String _id;
    private String _projectId;

    public String get_id() {
        return _id;
    }

    public String get_projectId() {
        return _projectId;
    }
}
