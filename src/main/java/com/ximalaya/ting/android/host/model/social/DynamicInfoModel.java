package com.ximalaya.ting.android.host.model.social;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class DynamicInfoModel {
    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public DataBean getData() {
        return data;
    }
}
