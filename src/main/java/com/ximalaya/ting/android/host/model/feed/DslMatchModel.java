package com.ximalaya.ting.android.host.model.feed;

import java.util.Map;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class DslMatchModel {
    private String template;
    private long layoutId;
    private Map<String,Object> dataMap;

    public String getTemplate() {
        return template;
    }
    /*TODO*/ public boolean match() { return false; }

    public void setLayoutId(long layoutId) {
        this.layoutId = layoutId;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void setDataMap(Map<String,Object> dataMap) {
        this.dataMap = dataMap;
    }
}
