package com.ximalaya.ting.android.host.data.model.dynamic;

/**
 * A share to the user's feed: title, description and text, and the object shared (e.g. a link).
 */
public class DynamicMultiMessage {
    public String title;
    public String description;
    public String content;
    public IDynamicObject dynamicObject;

    /** What a feed share carries; checkArgs tells whether it has what the post needs. */
    public interface IDynamicObject {
        boolean checkArgs();
    }
}
