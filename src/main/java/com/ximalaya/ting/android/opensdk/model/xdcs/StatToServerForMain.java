/*
 * Collects HTTP DNS request outcomes and plain request failures as NETWORKINFO events and hands
 * them to the IXdcsPost service from RouterServiceManager. HTTP DNS events pile up in one shared
 * list through addHttpDnsEvent. endAllHttpDnsRequest or addEndHttpDnsRequest then post that list
 * as one record and start a new list. Normal requests skip the list and are posted at once.
 */
package com.ximalaya.ting.android.opensdk.model.xdcs;

import com.ximalaya.ting.android.player.xdcs.IStatToServer;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatToServerForMain implements IStatToServer {
    private static final String TAG = "IStatToServer";

    /**
     * Pending HTTP DNS events; after each send it is replaced with a new list rather than cleared.
     */
    private List<XdcsEvent> mEventList = new ArrayList<>();
    /**
     * Builds one event whose props carry every argument plus type httpdns_request, stamps it with
     * the current time and queues it without sending anything.
     */
    @Override
    public void addHttpDnsEvent(String request_url, String request_result, String request_seq,String request_host, String ua, String request_ts, String error_info) {
        XdcsEvent xdcsEvent = new XdcsEvent();
        Map<String, String> props = new HashMap<>();
        props.put("type", "httpdns_request");
        props.put("request_url", request_url);
        props.put("request_result", request_result);
        props.put("request_seq", request_seq);
        props.put("request_host", request_host);
        props.put("ua", ua);
        props.put("request_ts", request_ts);
        props.put("error_info", error_info);
        xdcsEvent.props = props;
        xdcsEvent.setTs(System.currentTimeMillis());
        //eventName 固定的 NETWORKINFO
        xdcsEvent.setType("NETWORKINFO");
        Logger.i(TAG, "addHttpDnsEvent " + xdcsEvent);
        if (mEventList != null) {
            mEventList.add(xdcsEvent);
        }
    }

    /**
     * Acts only when something is already queued. With one queued event it adds this one, making
     * two, so endAllHttpDnsRequest posts both and resets. With an empty queue this final event is
     * dropped, not queued.
     */
    @Override
    public void addEndHttpDnsRequest(String request_url, String request_result, String request_seq,String request_host, String ua, String request_ts, String error_info) {
        if (mEventList != null && mEventList.size() > 0) {
            addHttpDnsEvent(request_url, request_result, request_seq, request_host,ua, request_ts, error_info);
            endAllHttpDnsRequest();
        }
    }

    /**
     * Builds the same kind of NETWORKINFO event with type normal_request and posts it alone in a
     * fresh one-item list, bypassing the shared queue; nothing is sent if no IXdcsPost service is
     * registered.
     */
    @Override
    public void statNormalRequest(String request_url, String ua, String request_ts, String error_info) {
        XdcsEvent xdcsEvent = new XdcsEvent();
        Map<String, String> props = new HashMap<>();
        props.put("type", "normal_request");
        props.put("request_url", request_url);
        props.put("ua", ua);
        props.put("request_ts", request_ts);
        props.put("error_info", error_info);
        xdcsEvent.props = props;
        xdcsEvent.setTs(System.currentTimeMillis());
        //eventName 固定的 NETWORKINFO
        xdcsEvent.setType("NETWORKINFO");

        List<XdcsEvent> eventList = new ArrayList<>();
        eventList.add(xdcsEvent);
        IXdcsPost xdcsPost = RouterServiceManager.getInstance().getService(IXdcsPost.class);
        if (xdcsPost != null) {
            xdcsPost.postError(XdcsRecord.createXdcsRecord(eventList));
        }
    }

    @Override
    public void endAllHttpDnsRequest() {
        // Needs more than one queued event, so a lone event is not posted. The whole accumulated
        // list is sent, and a fresh list then takes its place.
        if (mEventList != null && mEventList.size() > 1) {
            Logger.i(TAG, "sendHttpDnsEvent : " + mEventList.size());
            IXdcsPost xdcsPost = RouterServiceManager.getInstance().getService(IXdcsPost.class);
            // If no IXdcsPost service is found, the queued events are still discarded by the reset
            // below.
            if (xdcsPost != null) {
                xdcsPost.postError(XdcsRecord.createXdcsRecord(mEventList));
            }
            mEventList = new ArrayList<>();
        }
    }

}
