/*
 * Upload envelope that holds a list of error events and the time the envelope was created.
 */
package com.ximalaya.ting.android.xdcs.upload.modle;

import java.util.ArrayList;
import java.util.List;

public class XDCSErrorRecord {
    public List<XDCSErrorData> events = new ArrayList<>();

    public long sendTime;

    /**
     * Copies the given list so later changes to the caller's list don't alter the record. A null
     * list leaves events empty.
     */
    public static XDCSErrorRecord createXdcsRecord(List<XDCSErrorData> events) {
        XDCSErrorRecord xdcsRecord = new XDCSErrorRecord();
        if (events != null) {
            xdcsRecord.events = new ArrayList<>(events);
        }
        xdcsRecord.sendTime = System.currentTimeMillis();
        return xdcsRecord;
    }
}
