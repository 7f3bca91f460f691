package com.ximalaya.ting.android.configurecenter.model;

import java.util.Map;

/** What an A/B plan sets: its key/value payload. */
public class Action {

    public String type;
    public Map<String, String> payload;

    @Override
    public String toString() {
        return "type=" + type + " payload=" + payload;
    }
}
