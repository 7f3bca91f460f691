/*
 * Wrapper holding a public list of SDK BaseEvent records, initially null.
 */
package com.ximalaya.ting.android.host.xdcs;

import com.ximalaya.ting.android.opensdk.model.xdcs.BaseEvent;

import java.util.List;

public class EventRecord {
    public List<BaseEvent> events;
}
