/*
 * An immutable holder of one event's type, subtype and content map; the constructor stores the map
 * reference it is given, not a copy, and the getters only return the fields.
 */
package com.ximalaya.ting.android.xmabtest.logger;

import java.util.Map;

/** A log event waiting until uploads are allowed. */
class UploadModel {

    private final String type;
    private final String subType;
    private final Map<String, Object> content;

    UploadModel(String type, String subType, Map<String, Object> content) {
        this.type = type;
        this.subType = subType;
        this.content = content;
    }

    String getType() {
        return type;
    }

    String getSubType() {
        return subType;
    }

    Map<String, Object> getContent() {
        return content;
    }
}
