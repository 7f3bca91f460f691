package com.ximalaya.ting.android.host.model.nvs;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class MaterialInfo {
    public String type;
    public String sourceCode;
    public String coverUrl;
    public String displayName;
    public String downloadUrl;
    public int id;
    public long coverResId;
}
