package com.ximalaya.ting.android.opensdk.model.xdcs;

import java.util.ArrayList;
import java.util.List;

/** Events sent to the stats server in one post. */
public class XdcsRecord {
    public List<XdcsEvent> events;
    public long sendTime;

    /** A record of a copy of the events, stamped now. */
    public static XdcsRecord createXdcsRecord(List<XdcsEvent> events) {
        XdcsRecord record = new XdcsRecord();
        if (events != null) {
            record.events = new ArrayList<>(events);
        }
        record.sendTime = System.currentTimeMillis();
        return record;
    }
}
