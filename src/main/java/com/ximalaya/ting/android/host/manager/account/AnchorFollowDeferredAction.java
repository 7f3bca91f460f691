/*
 * Holds every argument of one anchor follow call in final fields so the call can be queued as a
 * Runnable and carried out later. When run, it passes the stored values, in the same order, to a
 * static method on AnchorFollowManage, and it does no other work of its own.
 */
package com.ximalaya.ting.android.host.manager.account;

import android.app.Activity;

import com.ximalaya.ting.android.host.model.anchor.AnchorFollowParam;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

/**
 * 主播关注延迟任务，等待登录成功后再进行关注
 */
public final class AnchorFollowDeferredAction implements Runnable {
    public final boolean follow;
    public final Activity activity;
    public final long uid;
    public final long anchorId;
    public final int type;
    public final int position;
    public final String source;
    public final boolean needNotifyFollowStatus;
    public final IDataCallBack callback;
    public final String referer;
    public final AnchorFollowParam.PlayPageExtra extra;

    /**
     * Stores each reference exactly as given and checks nothing, so a null activity, callback,
     * source or extra reaches the deferred call as null.
     */
    public AnchorFollowDeferredAction(boolean follow, Activity activity, long uid, long anchorId, int type, int position, String source, boolean needNotifyFollowStatus, IDataCallBack callback, String referer, AnchorFollowParam.PlayPageExtra extra) {
        this.follow = follow;
        this.activity = activity;
        this.uid = uid;
        this.anchorId = anchorId;
        this.type = type;
        this.position = position;
        this.source = source;
        this.needNotifyFollowStatus = needNotifyFollowStatus;
        this.callback = callback;
        this.referer = referer;
        this.extra = extra;
    }

    @Override
    public final void run() {
        // The argument order must match the target's parameter list. Several neighbours share a
        // type (follow and needNotifyFollowStatus, uid and anchorId, type and position), so a swap
        // would still compile but pass the wrong values.
        AnchorFollowManage._lambda$followV3WithLoginCheckDeferredAction$3(follow,activity,uid,anchorId,type,position,source,needNotifyFollowStatus,callback,referer,extra);
    }
}
