package com.ximalaya.ting.android.player.cdn;

import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.model.xdcs.XdcsEvent;
import com.ximalaya.ting.android.opensdk.model.xdcs.XdcsRecord;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Helpers for the cdn download figures and the player's error reports. */
public class CdnUtil {
    private static volatile boolean sAddUniqueIdForCdn;

    /** Whether cdn urls get the device's unique id added. */
    public static boolean addUniqueIdForCdn() {
        return sAddUniqueIdForCdn;
    }

    public static void setAddUniqueIdForCdn(boolean add) {
        sAddUniqueIdForCdn = add;
    }

    /** The value with one decimal: rounded half up when roundUp, else cut. */
    public static float oneDecimal(float value, boolean roundUp) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return 0f;
        }
        return new BigDecimal(Float.toString(value))
                .setScale(1, roundUp ? RoundingMode.HALF_UP : RoundingMode.DOWN).floatValue();
    }

    /** The stack trace of a throwable as text. */
    public static String exception2String(Throwable e) {
        if (e == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /** The ip the host of the url resolves to, or "" (call off the main thread). */
    public static String getUrlIp(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            String host = Uri.parse(url).getHost();
            return TextUtils.isEmpty(host) ? "" : InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return "";
        }
    }

    /** Sends an error event of this type and message to the stats server. */
    public static void statToXDCSError(String type, String message) {
        IXdcsPost post;
        try {
            post = RouterServiceManager.getInstance().getService(IXdcsPost.class);
        } catch (Exception e) {
            return;
        }
        if (post == null) {
            return;
        }
        XdcsEvent event = new XdcsEvent();
        Map<String, String> props = new HashMap<>();
        props.put("type", type);
        props.put("message", message);
        event.props = props;
        event.setType("XLOGANDROID");
        event.setTs(System.currentTimeMillis());
        List<XdcsEvent> events = new ArrayList<>();
        events.add(event);
        post.postError(XdcsRecord.createXdcsRecord(events));
    }
}
