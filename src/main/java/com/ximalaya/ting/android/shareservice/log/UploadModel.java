/*
 * Holds one log record's type, subtype and content map, all set once in the constructor. The map
 * reference is kept as given, so changes the caller makes later show up through getContent.
 */
package com.ximalaya.ting.android.shareservice.log;

import java.util.Map;

/**
 * A share log record waiting until uploading is allowed.
 */
public class UploadModel {
    private final String type;
    private final String subType;
    private final Map<String, Object> content;

    public UploadModel(String type, String subType, Map<String, Object> content) {
        this.type = type;
        this.subType = subType;
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public String getSubType() {
        return subType;
    }

    public Map<String, Object> getContent() {
        return content;
    }
}
