package com.ximalaya.ting.android.xdcs.upload.modle;

import java.util.Map;

/** One error event of the XDCS error log (serialised with Gson). */
public class XDCSErrorData {

    public String type;
    public long ts;
    public Map<String, String> props;

    public void setType(String type) {
        this.type = type;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }
}
