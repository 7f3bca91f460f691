/*
 * Contract for one red-dot slot whose key string fixes its place in the manager's priority list,
 * so getPriorityKey must return one of these constants or a configured key.
 */
package com.ximalaya.ting.android.host.manager.activity.reddot;

/**
 * 功能: 将各个按钮产生的红点抽象成一个接口类
 */
public interface IRedDotPosition {

    String PriorityKey_Mine = "mine";
    String PriorityKey_Vip = "vip";
    String PriorityKey_Sign = "sign";
    String PriorityKey_Subscribe = "subscribe";
    String PriorityKey_Live = "live";


    // 红点优先级由大到小
    int getRedDotPriority();

    // 获取唯一值
    String getPriorityKey();

    // 设置红点优先级
    void setRedDotPriority(int redDotPriority) ;

    // 是否需要显示红点
    void setRedDotShow(boolean isRedDotShow);

    // 是否显示红点（根据业务逻辑响应的结果）
    boolean isShowRedDot();

    // 红点是否在前台展示
    boolean isRedDotVisible();

    // 隐藏红点
    void hidRedDot();

    // 通知红点显示事件
    void notifiRedDotShow();

}
