package com.ximalaya.ting.android.host.model;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class TeambitionProject {
    private String projectName;
    private String projectId;

    public TeambitionProject() {
    }
    /*TODO ctor*/ public TeambitionProject(String arg0, String arg1) {
    }

    public String getProjectName() {
        return projectName;
    }

    public String getProjectId() {
        return projectId;
    }
}
