package com.ximalaya.ting.android.host.model.cloudhistory;

/**
 * One record of a cloud history detail request, sent as JSON (Gson) in "historyIds": the
 * record's item, its child (e.g. the track of an album) and its type.
 */
public class CloudDetailParamModel {
    private long itemId;
    private long childId;
    private int type;

    public CloudDetailParamModel() {
    }

    public CloudDetailParamModel(long itemId, long childId, int type) {
        this.itemId = itemId;
        this.childId = childId;
        this.type = type;
    }

    public long getItemId() {
        return itemId;
    }

    public long getChildId() {
        return childId;
    }

    public int getType() {
        return type;
    }
}
