package com.ximalaya.ting.android.host.model;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class HighlightTextLinkJsonInfo {
    public String link;
    public String text;
}
