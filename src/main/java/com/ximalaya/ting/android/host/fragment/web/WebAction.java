/*
 * Carries one pending web request for an IWebFragment.IWebActionHandler to run. The request is
 * either a file-chooser pick or a capture, and it travels with the callback that must receive the
 * result and an int type code.
 */
package com.ximalaya.ting.android.host.fragment.web;

import com.tencent.smtt.sdk.ValueCallback;

public class WebAction {

    /**
     * The action kinds that the two factory methods store in actionType.
     */
    public static int FILE_CHOOSER = 1;
    public static int CAPTURE = 2;

    int actionType;

    ValueCallback<Object> callback;

    int type;

    /**
     * Nothing is checked: any actionType, a null callback and any type are stored exactly as
     * given.
     */
    public static WebAction createAction(int actionType, ValueCallback<Object> callback, int type) {
        WebAction webAction = new WebAction(actionType, callback, type);
        return webAction;
    }

    public static WebAction createFileChooser(ValueCallback<Object> callback, int type) {
        return createAction(FILE_CHOOSER, callback, type);
    }

    public static WebAction createCapture(ValueCallback<Object> callback, int type) {
        return createAction(CAPTURE, callback, type);
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public ValueCallback<Object> getCallback() {
        return callback;
    }

    public void setCallback(ValueCallback<Object> callback) {
        this.callback = callback;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public WebAction(int actionType, ValueCallback<Object> callback, int type) {
        this.actionType = actionType;
        this.callback = callback;
        this.type = type;
    }
}
