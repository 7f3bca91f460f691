/*
 * Bundles the basic pieces of a share (link, picture, title, content and placeholder text) with
 * optional source parameters and marketing activity data that are carried through unchanged. Each
 * constructor fills more of these, and anything not passed keeps its default: an empty string for
 * the text fields and null for the two nested objects. Params identifies the source of the shared
 * item and PassThroughParams carries activity identifiers and titles; both are plain holders read
 * back through getters.
 */
package com.ximalaya.ting.android.host.model.share;

public class SimpleShareData {
    /**
     * The text fields start as empty strings so the no-argument constructor yields non-null
     * getters. A constructor that takes a value stores it as given, null included.
     */
    private String url = "";
    private String picUrl = "";
    private String title = "";
    private String content = "";
    private String placeHolder = "";
    /**
     * This subtype is separate from Params.subType, so setSubType here does not change Params, and
     * Params does not change it.
     */
    private String mSubType = "";
    /**
     * Stays null unless it is passed to a constructor or set later, so callers of getParams must
     * handle null.
     */
    private Params params;
    private PassThroughParams passThroughParams;

    public SimpleShareData() {
    }

    /**
     * Leaves placeHolder and mSubType empty and both nested objects null.
     */
    public SimpleShareData(String url, String picUrl, String title, String content) {
        this.url = url;
        this.picUrl = picUrl;
        this.title = title;
        this.content = content;
    }

    public SimpleShareData(String url, String picUrl, String title, String content, String placeHolder) {
        this.url = url;
        this.picUrl = picUrl;
        this.title = title;
        this.content = content;
        this.placeHolder = placeHolder;
    }

    /**
     * placeHolder keeps its empty-string default here.
     */
    public SimpleShareData(String url, String picUrl, String title, String content, Params params) {
        this.url = url;
        this.picUrl = picUrl;
        this.title = title;
        this.content = content;
        this.params = params;
    }

    public SimpleShareData(String url, String picUrl, String title, String content, String placeHolder, Params params) {
        this.url = url;
        this.picUrl = picUrl;
        this.title = title;
        this.content = content;
        this.placeHolder = placeHolder;
        this.params = params;
    }

    /**
     * The only constructor that sets passThroughParams. No constructor sets mSubType, which only
     * setSubType changes.
     */
    public SimpleShareData(String url, String picUrl, String title, String content, String placeHolder, Params params, PassThroughParams passThroughParams) {
        this.url = url;
        this.picUrl = picUrl;
        this.title = title;
        this.content = content;
        this.placeHolder = placeHolder;
        this.params = params;
        this.passThroughParams = passThroughParams;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPlaceHolder() {
        return placeHolder;
    }

    public void setPlaceHolder(String placeHolder) {
        this.placeHolder = placeHolder;
    }

    public Params getParams() {
        return params;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    public String getSubType() {
        return mSubType;
    }

    public void setSubType(String subType) {
        mSubType = subType;
    }

    public PassThroughParams getPassThroughParams() {
        return passThroughParams;
    }

    public void setPassThroughParams(PassThroughParams passThroughParams) {
        this.passThroughParams = passThroughParams;
    }

    /**
     * The source identity of the shared item. srcCode is optional: the three-argument constructor
     * leaves it null, and setSrcCode can add it later.
     */
    public static class Params {
        private String srcId;
        private String srcType;
        private String subType;
        private String srcCode;

        public Params(String srcId, String srcType, String subType) {
            this.srcId = srcId;
            this.srcType = srcType;
            this.subType = subType;
        }

        public Params(String srcId, String srcType, String subType, String srcCode) {
            this.srcId = srcId;
            this.srcType = srcType;
            this.subType = subType;
            this.srcCode = srcCode;
        }
        public void setSrcCode(String srcCode) {
            this.srcCode = srcCode;
        }

        public String getSrcCode() {
            return srcCode;
        }

        public String getSrcId() {
            return srcId;
        }

        public void setSrcId(String srcId) {
            this.srcId = srcId;
        }

        public String getSrcType() {
            return srcType;
        }

        public void setSrcType(String srcType) {
            this.srcType = srcType;
        }

        public String getSubType() {
            return subType;
        }

        public void setSubType(String subType) {
            this.subType = subType;
        }
    }

    /**
     * Marketing activity identifiers and titles, stored as given. The single constructor takes all
     * five in the order type, key, title, component id, component title. Every parameter is a
     * String, so swapped arguments still compile.
     */
    public static class PassThroughParams {

        private String activityType;
        private String marketingActivityKey;
        private String marketingActivityTitle;
        private String marketingActivityComponentId;
        private String marketingActivityComponentTitle;

        public PassThroughParams(String activityType, String marketingActivityKey, String marketingActivityTitle, String marketingActivityComponentId, String marketingActivityComponentTitle) {
            this.activityType = activityType;
            this.marketingActivityKey = marketingActivityKey;
            this.marketingActivityTitle = marketingActivityTitle;
            this.marketingActivityComponentId = marketingActivityComponentId;
            this.marketingActivityComponentTitle = marketingActivityComponentTitle;
        }

        public String getActivityType() {
            return activityType;
        }

        public void setActivityType(String activityType) {
            this.activityType = activityType;
        }

        public String getMarketingActivityKey() {
            return marketingActivityKey;
        }

        public void setMarketingActivityKey(String marketingActivityKey) {
            this.marketingActivityKey = marketingActivityKey;
        }

        public String getMarketingActivityTitle() {
            return marketingActivityTitle;
        }

        public void setMarketingActivityTitle(String marketingActivityTitle) {
            this.marketingActivityTitle = marketingActivityTitle;
        }

        public String getMarketingActivityComponentId() {
            return marketingActivityComponentId;
        }

        public void setMarketingActivityComponentId(String marketingActivityComponentId) {
            this.marketingActivityComponentId = marketingActivityComponentId;
        }

        public String getMarketingActivityComponentTitle() {
            return marketingActivityComponentTitle;
        }

        public void setMarketingActivityComponentTitle(String marketingActivityComponentTitle) {
            this.marketingActivityComponentTitle = marketingActivityComponentTitle;
        }
    }

}
