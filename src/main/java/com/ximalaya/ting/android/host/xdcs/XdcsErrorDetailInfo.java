/*
 * Error detail payload carried in XdcsEventErrorInfo.props, holding a URL, module, timestamp, type
 * and exception reason as strings. Because ts is a String, callers format the time themselves.
 * Every field starts null.
 */
package com.ximalaya.ting.android.host.xdcs;

public class XdcsErrorDetailInfo {

    private String url;
    private String module;
    private String ts;
    private String type;
    private String exceptionReason;



    public XdcsErrorDetailInfo() {

    }

    public String getExceptionReason() {
        return exceptionReason;
    }

    public String getModule() {
        return module;
    }

    public String getTs() {
        return ts;
    }


    public String getType() {
        return type;
    }


    public String getUrl() {
        return url;
    }

    public void setExceptionReason(String exceptionReason) {
        this.exceptionReason = exceptionReason;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * This output is embedded verbatim inside XdcsEventErrorInfo.toString, so changing the format
     * here also changes the nested text printed there.
     */
    @Override
    public String toString() {
        return "XdcsErrorDetailInfo [url=" + this.url +
               ", module=" + this.module +
               ", ts=" + this.ts +
               ", type=" + this.type +
               ", exceptionReason=" + this.exceptionReason +
               "]";
    }
}
