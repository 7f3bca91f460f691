package com.ximalaya.ting.android.host.model;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class HighlightSpanInfo {
    public String link;
    public boolean textStartIndex;
    public boolean type;
    public String text;
    public boolean textEndIndex;
    public int linkEndIndex;
    public String displayText;
    public boolean linkStartIndex;
}
