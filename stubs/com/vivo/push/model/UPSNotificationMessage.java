// Stand-in for the vivo push SDK (com.vivo.push): not served by any registry; the real SDK needs the vivo system push
// service. Here the system does not support it: no reg id is given and nothing is delivered.
package com.vivo.push.model;

import java.util.HashMap;
import java.util.Map;

public class UPSNotificationMessage {
    private long msgId;
    private String skipContent;
    private Map<String, String> params = new HashMap<>();

    public long getMsgId() {
        return msgId;
    }

    public String getSkipContent() {
        return skipContent;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
