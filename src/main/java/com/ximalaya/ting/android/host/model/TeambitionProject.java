package com.ximalaya.ting.android.host.model;

/**
 * A Teambition project the defect form can file into: its id and name.
 */
public class TeambitionProject {
    private String projectName;
    private String projectId;

    public TeambitionProject() {
    }
    public TeambitionProject(String projectId, String projectName) {
        this.projectId = projectId;
        this.projectName = projectName;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getProjectId() {
        return projectId;
    }
}
