package com.ximalaya.ting.android.host.model.social;

import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class DataBean {
    private List<EventInfosBean> eventInfos;

    public List<EventInfosBean> getEventInfos() {
        return eventInfos;
    }

    public void setEventInfos(List<EventInfosBean> eventInfos) {
        this.eventInfos = eventInfos;
    }
}
