package com.ximalaya.ting.android.host.model.cloudhistory;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class CloudHistorySimpleModel {
    private long itemId;
    private long childId;
    private int type;
    private long modelId;
    private long historyId;

    public long getItemId() {
        return itemId;
    }

    public long getChildId() {
        return childId;
    }

    public int getType() {
        return type;
    }

    public long getModelId() {
        return modelId;
    }

    public long getHistoryId() {
        return historyId;
    }
}
