package com.ximalaya.ting.android.host.data.model.dynamic;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class DynamicMultiMessage {
    public String title;
    public String description;
    public String content;
    public String dynamicObject;

    public static interface IDynamicObject {
        boolean checkArgs();
    }
}
