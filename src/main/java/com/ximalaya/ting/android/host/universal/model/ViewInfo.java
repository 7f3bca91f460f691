/*
 * Describes a view involved in a user action by name, type and an arbitrary data object.
 */
package com.ximalaya.ting.android.host.universal.model;

public class ViewInfo {
    public String viewName;
    public String viewType;
    public Object data;

    public ViewInfo() {
    }

    public ViewInfo(String viewName, String viewType, Object data) {
        this.viewName = viewName;
        this.viewType = viewType;
        this.data = data;
    }

    /**
     * Leaves viewType null, which toString prints as the text null.
     */
    public ViewInfo(String viewName, Object data) {
        this.viewName = viewName;
        this.data = data;
    }

    @Override
    public String toString() {
        return "ViewInfo{" +
                "viewName='" + viewName + '\'' +
                ", viewType='" + viewType + '\'' +
                ", data=" + data +
                '}';
    }
}
