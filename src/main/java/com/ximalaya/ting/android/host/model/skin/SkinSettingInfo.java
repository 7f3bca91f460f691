package com.ximalaya.ting.android.host.model.skin;

import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class SkinSettingInfo {
    public AtmosphereInfo atmosphereInfo;
    public boolean exist;
    public SkinAllBackgroundInfo backgroundInfo;
    public List<SkinBottomIconInfo> bottomIconInfos;
    /** The raw response json, kept to store the skin locally; not part of the server's fields. */
    public transient String json;
}
