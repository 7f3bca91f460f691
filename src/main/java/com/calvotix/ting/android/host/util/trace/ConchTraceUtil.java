/*
 * Sends analytics events through XMTraceApi. Each method builds a Trace from a numeric id and a
 * service id, adds key-value fields under the KEY_ constants, and finishes with createTrace().
 * Fields can only be added before createTrace(), so that call comes last in every method. The
 * generic methods take the id from the caller, while appLaunch, appOpen, appExit, slipPage and
 * tabSelect fix it in code.
 */
package com.calvotix.ting.android.host.util.trace;

import android.text.TextUtils;

import com.ximalaya.ting.android.xmtrace.XMTraceApi.Trace;

public class ConchTraceUtil {
    public static final String SERVICE_ID_SLIP_PAGE = "slipPage";
    public static final String SERVICE_ID_CLICK = "click";
    public static final String SERVICE_ID_LONG_PRESS = "longPress";
    public static final String SERVICE_ID_DIALOG_CLICK = "dialogClick";
    public static final String SERVICE_ID_DIALOG_VIEW = "dialogView";

    public static final String KEY_POST_ID = "postId";
    public static final String KEY_CURR_MODULE = "currModule";
    public static final String KEY_CURR_ITEM = "currItem";
    public static final String KEY_CURR_ITEM_ID = "currItemId";
    public static final String KEY_CURR_PAGE = "currPage";
    public static final String KEY_CHAT_DIALOG_BIX = "chatDialogBox";
    public static final String KEY_ITEM = "item";

    /**
     * Emits an event with no fields, for callers that only need the id and service id recorded.
     */
    public static void baseTrace(int traceId, String serviceId) {
        Trace trace = new Trace(traceId, serviceId);
        trace.createTrace();
    }

    /**
     * Page, module and item are each added only when non-empty, so a null or empty argument leaves
     * that key out of the event instead of sending a blank value.
     */
    public static void longPressTrace(int traceId, String pageName, String moduleName, String item) {
        Trace trace = new Trace(traceId, SERVICE_ID_LONG_PRESS);
        if (!TextUtils.isEmpty(pageName)) {
            trace.put(KEY_CURR_PAGE, pageName);
        }
        if (!TextUtils.isEmpty(moduleName)) {
            trace.put(KEY_CURR_MODULE, moduleName);
        }
        if (!TextUtils.isEmpty(item)) {
            trace.put(KEY_ITEM, item);
        }
        trace.createTrace();
    }

    /**
     * Unlike page and module, item and item_id are put unconditionally, so those two keys are
     * added even when the caller passes null or an empty string.
     */
    public static void baseClickTrace(int traceId, String pageName, String moduleName, String item, String item_id) {
        Trace trace = new Trace(traceId, SERVICE_ID_CLICK);
        if (!TextUtils.isEmpty(pageName)) {
            trace.put(KEY_CURR_PAGE, pageName);
        }
        if (!TextUtils.isEmpty(moduleName)) {
            trace.put(KEY_CURR_MODULE, moduleName);
        }
        trace.put(KEY_CURR_ITEM, item);
        trace.put(KEY_CURR_ITEM_ID, item_id);
        trace.createTrace();
    }

    public static void appLaunch() {
        Trace trace = new Trace(6009, "appCreate");  //app 冷启动
        trace.createTrace();
    }

    public static void appOpen() {
        Trace trace = new Trace(6010, "appOpen");  //app 开启事件
        trace.createTrace();
    }

    public static void appExit() {
        Trace trace = new Trace(6011, "appExit");  //app 退出事件
        trace.createTrace();
    }

    public static void slipPage(String id) {
        Trace trace = new Trace(7653, SERVICE_ID_SLIP_PAGE);  //滑动帖子详情页事件
        // The page value is fixed, so only the post id varies between calls.
        trace.put(KEY_CURR_PAGE, "detailsOfThePost");
        trace.put(KEY_POST_ID, id);
        trace.createTrace();
    }

    /**
     * Follows the same field rules as baseClickTrace, with the trace id and the click service id
     * fixed, so tabSelect(p, m, i, id) sends what baseClickTrace(8193, p, m, i, id) would.
     */
    public static void tabSelect(String pageName, String moduleName, String item, String item_id) {
        Trace trace = new Trace(8193, SERVICE_ID_CLICK);  //Tab 点击事件
        if (!TextUtils.isEmpty(pageName)) {
            trace.put(KEY_CURR_PAGE, pageName);
        }
        if (!TextUtils.isEmpty(moduleName)) {
            trace.put(KEY_CURR_MODULE, moduleName);
        }
        trace.put(KEY_CURR_ITEM, item);
        trace.put(KEY_CURR_ITEM_ID, item_id);
        trace.createTrace();
    }
}
