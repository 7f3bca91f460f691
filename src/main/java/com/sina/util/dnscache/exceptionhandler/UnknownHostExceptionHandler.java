/*
 * Runs a throttled diagnostic lookup for a host that failed to resolve. queryIpUse114 checks the
 * enable flag and a time window, then hands the work to a background pool. There, query resolves
 * the host once over UDP and logs the outcome as JSON. The window timestamp is static, so all
 * handler instances share one throttle.
 */
package com.sina.util.dnscache.exceptionhandler;

import android.content.Context;

import com.sina.util.dnscache.dnsp.impl.UdpDns;
import com.sina.util.dnscache.model.HttpDnsPack;
import com.sina.util.dnscache.model.UnknownHostModel;
import com.sina.util.dnscache.thread.RealTimeThreadPool;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;

public class UnknownHostExceptionHandler {
    private static final String TAG = "UnknownHostExceptionHandler";
    /**
     * 最后一次异常处理时间
     */
    private static long lastStartTime = 0;
    /**
     * 是否需要查询并上报未知主机异常
     */
    private boolean mNeedCheck = false;

    private int mCheckIntervalSec = 5;

    private boolean mBetaVersion = false;

    public UnknownHostExceptionHandler(boolean unknownHostUpload, int checkIntervalSec, boolean betaVersion) {
        mNeedCheck = unknownHostUpload;
        mCheckIntervalSec = checkIntervalSec;
        mBetaVersion = betaVersion;

        Logger.d(TAG, "UnknownHostExceptionHandler UnknownHostExceptionHandler " +
                "unknownHostUpload=" + unknownHostUpload + ", checkIntervalSec=" + checkIntervalSec + ", mBetaVersion=" + mBetaVersion);
    }

    public void queryIpUse114(final String host, final Context context) {

        if (!mNeedCheck) {
            return;
        }

        long cur = System.currentTimeMillis();
        // abs turns a backwards clock jump into a positive gap; without it, the negative gap would
        // always fall inside the window and block checks.
        long duration = Math.abs(cur - lastStartTime);

        // Beta builds skip the throttle. Otherwise, with checkIntervalSec 5, a call 3000 ms after
        // the last accepted one returns early and one at 6000 ms proceeds.
        if (!mBetaVersion && duration < mCheckIntervalSec * 1000L) {
            Logger.d(TAG, "UnknownHostExceptionHandler queryIpUse114 return duration=" + duration);
            return;
        }
        // Stamped before the task runs, so the window counts from accepted calls, not from
        // finished lookups.
        lastStartTime = cur;

        RealTimeThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                query(host, context);
            }
        });
    }

    private void query(String host, Context context) {
        // A fresh UdpDns is built for each lookup, with IPv6 turned off before requestDns.
        UdpDns plugin = new UdpDns();
        plugin.mPriority = 88;
        plugin.mProviderName = "xmly";
        plugin.noCheck = true;
        plugin.setIfUseIpv6(false);
        HttpDnsPack reminder = plugin.requestDns(host);

        UnknownHostModel unknownHostModel = new UnknownHostModel();
        unknownHostModel.host = host;
        unknownHostModel.netAvailable = NetworkType.isNetworkAvailable(context);
        // A null pack, a null xmcdns or an empty xmcdns all report reason "fail" with no
        // addresses; on success reason stays null.
        if (reminder != null && reminder.xmcdns != null && reminder.xmcdns.length > 0) {
            unknownHostModel.ips = reminder.xmcdns;
        } else {
            unknownHostModel.reason = "fail";
            unknownHostModel.ips = null;
        }
        String msg = unknownHostModel.toJson();
        XmLogger.log("apm", "unknownHostError", msg);
        Logger.d(TAG, "UnknownHostExceptionHandler query: " + msg);
    }
}
