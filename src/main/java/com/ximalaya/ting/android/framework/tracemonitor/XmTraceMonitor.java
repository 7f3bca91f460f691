/*
 * Process-wide singleton that turns trace-node timings into TraceNodeModel records and, while the
 * static enable flag is set, logs each one and reports its JSON under the "apm"/"strace" log. Both
 * field-based overloads build a model and funnel into postNodeInfo(TraceNodeModel). The new-user
 * flag is copied into each record when it is posted, so setIsNewUser must be called before the
 * nodes it should apply to.
 */
package com.ximalaya.ting.android.framework.tracemonitor;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.opensdk.util.AsyncGson;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmutil.Logger;

public class XmTraceMonitor {

    /**
     * Defaults to false; nothing is logged or reported until it is set to true.
     */
    public static boolean enable;
    private Gson gson = new Gson();
    private boolean mIsNewUser;

    private XmTraceMonitor() {
    }

    public static XmTraceMonitor getInstance() {
        return HolderClass.instance;
    }

    /**
     * 上报节点信息
     *
     * @param traceName     监控项类型
     * @param nodeName      节点名称
     * @param traceCostTime 本次监控总耗时(ms)
     * @param nodeCostTime  节点重点耗时(ms)
     */
    public void postNodeInfo(String traceName, String nodeName, long traceCostTime, long nodeCostTime) {
        // Posts with an empty error text.
        postNodeInfo(traceName, nodeName, traceCostTime, nodeCostTime, "");
    }

    /**
     * 上报节点信息
     *
     * @param traceName     监控项类型
     * @param nodeName      节点名称
     * @param traceCostTime 本次监控总耗时(ms)
     * @param nodeCostTime  节点重点耗时(ms)
     * @param errorInfo     异常信息
     */
    public void postNodeInfo(String traceName, String nodeName, long traceCostTime, long nodeCostTime, String errorInfo) {
        if (TextUtils.isEmpty(traceName) || TextUtils.isEmpty(nodeName)) {
            return;
        }
        TraceNodeModel entity = new TraceNodeModel();
        entity.nodeCostTime = nodeCostTime;
        entity.traceCostTime = traceCostTime;
        entity.nodeName = nodeName;
        entity.traceName = traceName;
        entity.errorInfo = errorInfo;
        postNodeInfo(entity);
    }

    /**
     * 上报节点信息
     */
    public void postNodeInfo(TraceNodeModel entity) {
        // Checked before anything else, so a disabled monitor does not even write the local log.
        if (!enable) {
            return;
        }
        if (entity == null || TextUtils.isEmpty(entity.traceName) || TextUtils.isEmpty(entity.nodeName)) {
            return;
        }
        try {
            // Overwrites any isNewUser value the caller put on the entity.
            entity.isNewUser = mIsNewUser ? 1 : 0;
            Logger.i("_XmTraceMonitor", entity.toString());

            // Entities with needReport false still reach the local log above but are not
            // serialized or reported.
            if (entity.needReport) {
                // Serialization is handed to AsyncGson; the JSON arrives in postResult, and
                // serialization errors arrive in postException, which drops them.
                new AsyncGson<TraceNodeModel>().
                        toJsonResultOnThread(entity, new AsyncGson.IResult<String>() {
                            @Override
                            public void postResult(String json) {
                                XmLogger.log("apm", "strace", json);
                                Logger.i("XmTraceMonitorRealReport", json);
                            }

                            @Override
                            public void postException(Exception e) {
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置是不是新用户
     */
    public void setIsNewUser(boolean isNewUser) {
        mIsNewUser = isNewUser;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class loading makes
     * that creation thread-safe.
     */
    private static class HolderClass {
        private static final XmTraceMonitor instance = new XmTraceMonitor();
    }
}
