/*
 * Tab descriptor carrying id, name, type, empty-state tips and a request id, all set through plain
 * setters with no defaults.
 */
package com.ximalaya.ting.android.host.model.feed;

import android.text.TextUtils;

public class FeedTab {
    private boolean isFromLocal;//是否是缓存
    private String ubtRequestId;
    private String id;
    private String name;
    private String type;
    private String emptyTip;
    private String emptySubTip;

    public boolean isFromLocal() {
        return isFromLocal;
    }

    public void setFromLocal(boolean fromLocal) {
        isFromLocal = fromLocal;
    }

    public String getUbtRequestId() {
        return ubtRequestId;
    }

    public void setUbtRequestId(String ubtRequestId) {
        this.ubtRequestId = ubtRequestId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEmptyTip() {
        return emptyTip;
    }

    public void setEmptyTip(String emptyTip) {
        this.emptyTip = emptyTip;
    }

    public boolean isFunctionTab() {
        // Compares id, not type, against "list". TextUtils.equals returns false for a null id
        // because "list" is non-null, so a tab counts as a function tab only when its id is
        // exactly "list", including case.
        return TextUtils.equals("list", id);
    }

    public String getEmptySubTip() {
        return emptySubTip;
    }

    public void setEmptySubTip(String emptySubTip) {
        this.emptySubTip = emptySubTip;
    }
}
