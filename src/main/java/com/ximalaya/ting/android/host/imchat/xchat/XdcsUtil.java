/*
 * Reports errors to the IXdcsPost service that RouterServiceManager returns, either at once
 * through statErrorToXDCS or by batching ERROR events. Batching adds each event to a list, posts
 * the whole list once it holds at least the threshold count, and then empties it. The two
 * convenience methods share one static CopyOnWriteArrayList, using a threshold of five or of zero.
 * When no IXdcsPost service is registered, nothing is sent.
 */
package com.ximalaya.ting.android.host.imchat.xchat;

import android.text.TextUtils;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.SerialInfo;
import com.ximalaya.ting.android.opensdk.model.xdcs.XdcsEvent;
import com.ximalaya.ting.android.opensdk.model.xdcs.XdcsRecord;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class XdcsUtil {
    /**
     * Batch buffer shared by the convenience methods. uploadError holds its lock across add, size
     * check, post and clear, so concurrent callers cannot interleave those steps on this list.
     */
    private static List<XdcsEvent> sXdcsEvent = new CopyOnWriteArrayList();
    private static final int DEFAULT_UPLOAD_SIZE = 5;

    /**
     * XDCS 上报点
     * @param  module 页面描述
     * @param  exceptionReason 上报原因
     */
    public static void doXDCS(String module, String exceptionReason){
        // A null or empty module skips reporting entirely. A null reason is turned into an empty
        // string below, so the post call never receives null for it.
        if (TextUtils.isEmpty(module)) {
            return;
        }

        if (TextUtils.isEmpty(exceptionReason)) {
            exceptionReason = "";
        }

        IXdcsPost xdcsPost = RouterServiceManager.getInstance().getService(IXdcsPost.class);
        if (xdcsPost == null) {
            return;
        }
        xdcsPost.statErrorToXDCS(module, exceptionReason);
    }



    /**
     * use the default threshold {@link XdcsUtil#uploadError(String, String, List, int)}
     */
    public static boolean uploadErrorUseThreshold(String module, String exceptionReason) {
        return uploadError(module, exceptionReason, sXdcsEvent, DEFAULT_UPLOAD_SIZE);
    }

    /**
     * use threshold = 0;
     */
    public static boolean uploadErrorImmediately(String module, String exceptionReason) {
        return uploadError(module, exceptionReason, sXdcsEvent, 0);
    }

    /**
     * add ERROR type log to sContainer and upload if sContainer has at least
     * threshold errors
     */
    public static boolean uploadError(String module, String exceptionReason, List<XdcsEvent> sContainer, int threshold) {
        // Events go into the caller's list. Passing a separate list gives a batch that is
        // independent of sXdcsEvent.
        if (sContainer == null) return false;
        XdcsEvent xdcsEvent = new XdcsEvent();
        Map<String, String> xdcsErrorProps = new HashMap<>();
        xdcsErrorProps.put("module", module);
        xdcsErrorProps.put("ts", System.currentTimeMillis() + "");
        xdcsErrorProps.put("type", "ERROR");

        // The version is prefixed with no separator. For example, version 1.2 and reason timeout
        // give VersionName=1.2timeout.
        if (BaseApplication.getMyApplicationContext() != null) {
            exceptionReason = "VersionName=" + SerialInfo.getVersionName(
                    BaseApplication.getMyApplicationContext()) + exceptionReason;
        }
        xdcsErrorProps.put("exceptionReason", exceptionReason);

        xdcsEvent.props = xdcsErrorProps;
        xdcsEvent.setType("ERROR");
        xdcsEvent.setTs(System.currentTimeMillis());

        synchronized (sContainer) {
            sContainer.add(xdcsEvent);
            // With threshold 5, the first four calls return false and the fifth posts all five
            // events. With threshold 0 or 1, every call posts.
            if (sContainer.size() < threshold) {
                return false;
            }
            IXdcsPost xdcsPost = RouterServiceManager.getInstance().getService(IXdcsPost.class);
            // Without the service, the method still returns true but keeps the events in the list,
            // so they are sent with a later successful batch.
            if (xdcsPost == null) {
                return true;
            }
            xdcsPost.postError(XdcsRecord.createXdcsRecord(sContainer));
            sContainer.clear();
            return true;
        }
    }
}
