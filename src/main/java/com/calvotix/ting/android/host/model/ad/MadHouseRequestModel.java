/*
 * Holds the four values of one ad request: ad space id, width, height and an API type number. The
 * constructor sets all four at once, each setter can change one afterwards, and none of the values
 * is checked.
 */
package com.calvotix.ting.android.host.model.ad;

public class MadHouseRequestModel {
    private String adspaceid;
    private int width;
    private int height;
    private int apiType;

    /**
     * This is the only constructor, so every instance starts with all four values supplied by the
     * caller.
     */
    public MadHouseRequestModel(String adspaceid, int width, int height, int apiType){
        this.adspaceid = adspaceid;
        this.width = width;
        this.height = height;
        this.apiType = apiType;
    }

    public String getAdspaceid() {
        return adspaceid;
    }

    public void setAdspaceid(String adspaceid) {
        this.adspaceid = adspaceid;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getApiType() {
        return apiType;
    }

    public void setApiType(int apiType) {
        this.apiType = apiType;
    }
}
