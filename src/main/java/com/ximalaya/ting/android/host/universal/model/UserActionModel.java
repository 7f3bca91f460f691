/*
 * Groups one user action: its page, time and type, plus view and jump details.
 */
package com.ximalaya.ting.android.host.universal.model;

public class UserActionModel {
    public String pageName;
    public long actionTime;
    public ActionType actionType;
    public ViewInfo viewInfo;
    public JumpInfo jumpInfo;

}
