package com.ximalaya.ting.android.host.model;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class HighlightSpanInfo {
    public String link;
    public int textStartIndex;
    public int type;
    public String text;
    public int textEndIndex;
    public int linkEndIndex;
    public String displayText;
    public int linkStartIndex;
}
