/*
 * Holds one performance-trace node: which trace and node it belongs to, its timings, the new-user
 * flag and any error text. XmTraceMonitor fills it and serializes it with Gson; needReport is
 * transient, so Gson leaves it out of the JSON while the monitor still checks it.
 */
package com.ximalaya.ting.android.framework.tracemonitor;

/**
 * 性能监控节点信息
 */
public class TraceNodeModel {

    /**
     * 页面开始
     */
    public static final String NODE_PAGE_START = "pageStart";
    /**
     * 页面首屏加载结束
     */
    public static final String NODE_PAGE_END = "pageEnd";
    /**
     * 页面首屏加载失败
     */
    public static final String NODE_PAGE_ERROR = "pageError";
    /**
     * 监控项类型
     */
    public String traceName;
    /**
     * 节点名称
     */
    public String nodeName;
    /**
     * 节点重点耗时(ms)
     */
    public long nodeCostTime;
    /**
     * 是否新用户，1是0否
     */
    public int isNewUser;
    /**
     * 本次监控总耗时(ms)
     */
    public long traceCostTime;
    /**
     * 标记是否需要上报
     */
    public transient boolean needReport = true;

    /**
     * 是否动态页面加载
     */
    public boolean isDynamic;
    /**
     * 记录页面采集时是否发现异常，比如找不到view
     */
    public String errorInfo;

    /**
     * Used for the local log line; isNewUser and errorInfo are left out, so it differs from the
     * reported JSON.
     */
    @Override
    public String toString() {
        return "traceName: " + traceName + ", nodeName: " + nodeName + ", nodeCostTime: " + nodeCostTime +
                ", traceCostTime: " + traceCostTime + ", needReport: " + needReport + ", isDynamic: " + isDynamic;
    }
}
