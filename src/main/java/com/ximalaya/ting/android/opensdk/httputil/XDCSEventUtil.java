/*
 * Builds network diagnostic events and posts them to the XDCS error-reporting service. Each event
 * is an XdcsEvent holding a string property map, a creation timestamp and a type, which is
 * NETWORKINFO for all but the device-id event. The send methods wrap one event, or a given list,
 * into an XdcsRecord and hand it to the IXdcsPost service found through RouterServiceManager. When
 * that lookup yields null, nothing is posted. The createXdcsEvent overloads only build events,
 * leaving batching and sending to callers, for example through sendHttpDnsEvent.
 */
package com.ximalaya.ting.android.opensdk.httputil;

import com.sina.util.dnscache.dnsp.DnsConfig;
import com.ximalaya.ting.android.opensdk.model.xdcs.XdcsEvent;
import com.ximalaya.ting.android.opensdk.model.xdcs.XdcsRecord;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XDCSEventUtil {
    private static final String TAG = "XDCSEventUtil";

    public static final String RESULT_SUCCESS = "success";
    public static final String RESULT_FAIL    = "fail";

    /**
     * 记录下httpdns的初始化的错误日志
     */
    public static void sendHttpDnsInitEvent(String url, String requestTs, String initResult,
                                     String httpdnsSwitch, String errorInfo) {
        // Unlike sendHttpDnsEvent and sendNormalRequestEvent, this posts without checking
        // DnsConfig.ERROR_LOG_SWITCH or the service's item setting. All five values are stored as
        // given, nulls included, since HashMap accepts null values.
        XdcsEvent xdcsEvent = new XdcsEvent();
        Map<String, String> props = new HashMap<>();
        props.put("type", "httpdns_init");
        props.put("request_url", url);
        props.put("request_ts", requestTs);
        props.put("init_result", initResult);
        props.put("httpdns_switch", httpdnsSwitch);
        props.put("error_info", errorInfo);
        xdcsEvent.props = props;
        xdcsEvent.setTs(System.currentTimeMillis());
        xdcsEvent.setType("NETWORKINFO");

        List<XdcsEvent> list = new ArrayList<>();
        list.add(xdcsEvent);
        Logger.i(TAG,"sendHttpDnsInitEvent " + xdcsEvent);

        // With no service the event is only logged, not posted.
        IXdcsPost service = RouterServiceManager.getInstance().getService(IXdcsPost.class);
        if (service != null) {
            XdcsRecord record = XdcsRecord.createXdcsRecord(list);
            service.postError(record);
        }

    }


    /**
     * 发送httpdns的白名单里，利用httpdns解析出来的ip在连接过程中连接失败的错误日志
     */
    public static void sendHttpDnsCheckIPEvent(String domain, String fail_ip, String check_ts,
                                        String provider) {
        // Stores each argument under a key of the same name and, like sendHttpDnsInitEvent, posts
        // whenever the service exists.
        XdcsEvent xdcsEvent = new XdcsEvent();
        Map<String, String> props = new HashMap<>();
        props.put("type", "httpdns_check_ip");
        props.put("domain", domain);
        props.put("fail_ip", fail_ip);
        props.put("check_ts", check_ts);
        props.put("provider", provider);
        xdcsEvent.props = props;
        xdcsEvent.setTs(System.currentTimeMillis());
        xdcsEvent.setType("NETWORKINFO");

        List<XdcsEvent> list = new ArrayList<>();
        list.add(xdcsEvent);
        Logger.i(TAG,"sendHttpDnsCheckIPEvent " + xdcsEvent);

        IXdcsPost service = RouterServiceManager.getInstance().getService(IXdcsPost.class);
        if (service != null) {
            XdcsRecord record = XdcsRecord.createXdcsRecord(list);
            service.postError(record);
        }


    }


    /**
     * Posts a caller-built batch as one record. A null or empty list returns at once. Posting also
     * needs DnsConfig.ERROR_LOG_SWITCH and service.getItemSettingValue() to be true.
     */
    public static void sendHttpDnsEvent(List<XdcsEvent> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        Logger.i(TAG,"sendHttpDnsEvent : " + list.size());
        IXdcsPost service = RouterServiceManager.getInstance().getService(IXdcsPost.class);
        if (service != null) {
            if (DnsConfig.ERROR_LOG_SWITCH && service.getItemSettingValue()) {
                XdcsRecord record = XdcsRecord.createXdcsRecord(list);
                service.postError(record);
            }
        }


    }



    /**
     * Builds one httpdns_request event without sending it; only the log line is emitted here.
     */
    public static XdcsEvent createXdcsEvent(String requestUrl, String requestResult, String requestSeq, String reqHost, String ua, String requestTs, String errorInfo) {
        XdcsEvent xdcsEvent = new XdcsEvent();
        Map<String, String> props = new HashMap<>();
        props.put("type", "httpdns_request");
        props.put("request_url", requestUrl);
        props.put("request_result", requestResult);
        props.put("request_seq", requestSeq);
        props.put("request_host", reqHost);
        props.put("ua", ua);
        props.put("request_ts", requestTs);
        props.put("error_info", errorInfo);
        xdcsEvent.props = props;
        xdcsEvent.setTs(System.currentTimeMillis());
        xdcsEvent.setType("NETWORKINFO");
        Logger.i(TAG,"createXdcsEvent " + xdcsEvent);
        return xdcsEvent;

    }

    /**
     * Same as the seven-argument form, plus ipList, which is stored under the key "exception".
     */
    public static XdcsEvent createXdcsEvent(String requestUrl, String requestResult, String requestSeq, String reqHost, String ua, String requestTs, String errorInfo, String ipList) {
        XdcsEvent xdcsEvent = new XdcsEvent();
        Map<String, String> props = new HashMap<>();
        props.put("type", "httpdns_request");
        props.put("request_url", requestUrl);
        props.put("request_result", requestResult);
        props.put("request_seq", requestSeq);
        props.put("request_host", reqHost);
        props.put("ua", ua);
        props.put("request_ts", requestTs);
        props.put("error_info", errorInfo);
        props.put("exception", ipList);
        xdcsEvent.props = props;
        xdcsEvent.setTs(System.currentTimeMillis());
        xdcsEvent.setType("NETWORKINFO");
        Logger.i(TAG,"createXdcsEvent " + xdcsEvent);
        return xdcsEvent;

    }


    /**
     * Keys follow the put calls, not the parameter names. protocol goes under request_ip, code
     * under status_code, protocolStr under protocol, and originProtocol under origin_protocol.
     */
    public static XdcsEvent createXdcsEvent(String requestUrl, String requestResult, String requestSeq, String reqHost, String ua, String requestTs, String errorInfo, String protocol, String code, String protocolStr, String originProtocol, String exception) {
        XdcsEvent xdcsEvent = new XdcsEvent();
        Map<String, String> props = new HashMap<>();
        props.put("type", "httpdns_request");
        props.put("request_url", requestUrl);
        props.put("request_result", requestResult);
        props.put("request_seq", requestSeq);
        props.put("request_host", reqHost);
        props.put("ua", ua);
        props.put("request_ts", requestTs);
        props.put("error_info", errorInfo);
        props.put("request_ip", protocol);
        props.put("status_code", code);
        props.put("protocol", protocolStr);
        props.put("origin_protocol", originProtocol);
        props.put("exception", exception);
        xdcsEvent.props = props;
        xdcsEvent.setTs(System.currentTimeMillis());
        xdcsEvent.setType("NETWORKINFO");
        Logger.i(TAG,"createXdcsEvent " + xdcsEvent);
        return xdcsEvent;

    }

    /**
     * Builds a TRACE_DEVICE_ID event with one trace_device_id prop taken from the argument, and
     * unlike the other builders writes no log line.
     */
    public static XdcsEvent createXDCSEvent(String oaid){
        XdcsEvent xdcsEvent = new XdcsEvent();
        Map<String,String> props = new HashMap<>();
        props.put("trace_device_id",oaid);
        xdcsEvent.props=props;
        xdcsEvent.setType("TRACE_DEVICE_ID");
        xdcsEvent.setTs(System.currentTimeMillis());
        return xdcsEvent;
    }


    /**
     * Builds a normal_request event and posts it under the same two switches as sendHttpDnsEvent.
     * When either switch is off, the event is built and logged but dropped.
     */
    public static void sendNormalRequestEvent(String url, String ua, String requestTs,
                                              String errorInfo) {


        XdcsEvent xdcsEvent = new XdcsEvent();
        Map<String, String> props = new HashMap<>();
        props.put("type", "normal_request");
        props.put("request_url", url);
        props.put("ua", ua);
        props.put("request_ts", requestTs);
        props.put("error_info", errorInfo);
        xdcsEvent.props = props;
        xdcsEvent.setTs(System.currentTimeMillis());
        xdcsEvent.setType("NETWORKINFO");

        List<XdcsEvent> list = new ArrayList<>();
        list.add(xdcsEvent);
        Logger.i(TAG,"sendNormalRequestEvent " + xdcsEvent);

        IXdcsPost service = RouterServiceManager.getInstance().getService(IXdcsPost.class);
        if (service != null) {
            if (DnsConfig.ERROR_LOG_SWITCH && service.getItemSettingValue()) {
                XdcsRecord record = XdcsRecord.createXdcsRecord(list);
                service.postError(record);
            }

        }

    }


}
