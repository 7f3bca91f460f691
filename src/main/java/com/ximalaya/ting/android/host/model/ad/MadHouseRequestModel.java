/*
 * Bundles the parameters of one ad request: an ad space id, a width and height, and an API type.
 * The constructor sets all four, and each has a plain getter and setter, so the object stays
 * mutable after construction.
 */
package com.ximalaya.ting.android.host.model.ad;

public class MadHouseRequestModel {
    private String adspaceid;
    private int width;
    private int height;
    private int apiType;

    public MadHouseRequestModel(String adspaceid, int width, int height, int apiType) {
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
