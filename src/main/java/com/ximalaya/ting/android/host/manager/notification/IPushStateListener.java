/*
 * Callback contract for in-app push banners: onAppResumeState reports foreground changes, and
 * onPushAction reports each PushTask stage as one of the six codes below, with a message.
 */
package com.ximalaya.ting.android.host.manager.notification;

/**
 * Description: 推送顶视图回调
 */
public interface IPushStateListener {

    //排队中
    int PUSH_MSG_CODE_QUEUED = 1;

    //成功弹出
    int PUSH_MSG_CODE_DISPLAYED = 2;

    //用户无需再次看到该条推送（激活状态下自动消失或用户手动关闭或主动交互）
    int PUSH_MSG_CODE_DISMISSED = 3;

    //丢弃
    int PUSH_MSG_CODE_DISCARDED = 4;

    //过期
    int PUSH_MSG_CODE_EXPIRED = 5;

    //用户主动点击
    int PUSH_MSG_CODE_CLICKED = 6;

    /**
     * Rejection text the consumer thread passes when it drops an expired task.
     */
    String PUSH_REJECT_REASON_EXPIRED = "频控";

    /**
     * APP前后台状态变化
     */
    void onAppResumeState(boolean resume);

    void onPushAction(int code, PushTask task, String message);
}
