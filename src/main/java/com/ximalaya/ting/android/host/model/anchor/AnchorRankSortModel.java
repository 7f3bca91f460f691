package com.ximalaya.ting.android.host.model.anchor;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class AnchorRankSortModel {
    private String showValue;
    private String unit;

    public void setShowValue(String showValue) {
        this.showValue = showValue;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
