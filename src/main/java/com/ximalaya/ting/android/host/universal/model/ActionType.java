package com.ximalaya.ting.android.host.universal.model;

/**
 * Kind of a recorded user action; the description is what the trace event carries.
 */
public enum ActionType {
    EXPOSE("expose"),
    CLICK("click");

    private final String description;

    ActionType(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
