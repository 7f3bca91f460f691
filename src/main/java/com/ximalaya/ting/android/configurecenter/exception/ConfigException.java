/*
 * Base checked exception of the config centre, carrying a numeric code. Subclasses such as
 * NonException (1001) and CastException (1002) pass their code and take their message from
 * ERR_MESSAGE_MAP.
 */
package com.ximalaya.ting.android.configurecenter.exception;

import java.util.HashMap;
import java.util.Map;

/** A fault of the config centre, with its code. */
public class ConfigException extends Exception {

    /** Messages by error code. */
    public static final Map<Integer, String> ERR_MESSAGE_MAP = new HashMap<>();

    static {
        // Looking up a code without an entry gives null, so a subclass using such a code would
        // have a null message.
        ERR_MESSAGE_MAP.put(1001, "config value not found");
        ERR_MESSAGE_MAP.put(1002, "config value has another type");
        ERR_MESSAGE_MAP.put(1003, "config centre not initialised");
        ERR_MESSAGE_MAP.put(1015, "no ICreateSignature given: call init(context, signature) first");
    }

    private final int code;

    public ConfigException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
