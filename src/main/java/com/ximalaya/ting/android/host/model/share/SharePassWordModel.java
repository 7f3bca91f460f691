package com.ximalaya.ting.android.host.model.share;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class SharePassWordModel {
    public String hintTitle;
    public String hintSubTitle;
    public String btnLoginTitle;
    public String uid;
    public String btnHintTitle;
    public String title;
    public String subTitle;
    public String btnTitle;
    public String link;
}
