/*
 * Keeps a shared set of schedule listeners and passes subscribe, update, create, delete and
 * sign-up events to each one that implements the matching sub-interface. A subscribe goes through
 * subscribeSchedule, which sends the request, calls a per-call listener and then notifies every
 * registered listener. The checkPermission2Subscribe variants wrap that call with toasts or a
 * caller callback. When subscribing, they also ask the user to turn on notifications if the system
 * reports them disabled. The club variant can follow a successful subscribe with a delayed bar
 * offering to apply to a club.
 */
package com.calvotix.ting.android.host.manager.schedule;

import android.view.View;

import androidx.core.app.NotificationManagerCompat;

import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.model.base.CommonResponse;
import com.calvotix.ting.android.host.util.NotificationUtil;
import com.calvotix.ting.android.host.view.dialog.DialogBuilder;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.calvotix.ting.android.host.view.notifybar.NotifyBarButton;
import com.calvotix.ting.android.host.view.notifybar.OnButtonClickListener;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.loginservice.BaseResponse;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.HashSet;

public class ScheduleManager {
    /**
     * Created lazily by getInstance; the constructor is public, so code that builds its own
     * instance gets a separate listener set that these broadcasts never reach.
     */
    protected static ScheduleManager mScheduleManager;

    /**
     * A HashSet, so registering the same listener twice keeps one entry and that listener is
     * called once per event.
     */
    protected HashSet<IScheduleListener> mScheduleChangeListeners = new HashSet<>();

    public ScheduleManager() {
    }

    public static ScheduleManager getInstance() {
        if (null == mScheduleManager) {
            mScheduleManager = new ScheduleManager();
        }
        return mScheduleManager;
    }

    /**
     * Null is ignored here, so this method never puts null into the set.
     */
    public void addScheduleChangeListener(IScheduleListener listener) {
        if (listener == null) {
            return;
        }
        mScheduleChangeListeners.add(listener);
    }

    public void removeScheduleChangeListener(IScheduleListener listener) {
        if (listener == null) {
            return;
        }
        mScheduleChangeListeners.remove(listener);
    }

    /**
     * Only listeners that also implement IScheduleSubscribeListener are called; other listeners in
     * the set are skipped.
     */
    protected void notifyScheduleSubscribeSuccess(boolean isSubscribe, long scheduleId) {
        for (IScheduleListener listener : mScheduleChangeListeners) {
            if (listener == null || !(listener instanceof IScheduleSubscribeListener)) {
                continue;
            }
            ((IScheduleSubscribeListener) listener).onScheduleSubscribeSuccess(isSubscribe, scheduleId);
        }
    }

    /**
     * subscribeSchedule passes isSubscribe here already inverted, so it describes the state the
     * schedule stays in after the failure.
     */
    protected void notifyScheduleSubscribeError(boolean isSubscribe, long scheduleId, int code, String msg) {
        for (IScheduleListener listener : mScheduleChangeListeners) {
            if (listener == null || !(listener instanceof IScheduleSubscribeListener)) {
                continue;
            }
            ((IScheduleSubscribeListener) listener).onScheduleSubscribeRequestError(isSubscribe, scheduleId, code, msg);
        }
    }

    public void notifyScheduleDeleteSuccess(long scheduleId) {
        for (IScheduleListener listener : mScheduleChangeListeners) {
            if (listener == null || !(listener instanceof IScheduleUpdateListener)) {
                continue;
            }
            ((IScheduleUpdateListener) listener).onScheduleDelete(scheduleId);
        }
    }

    /**
     * Sends the request and then checks notification permission right away, without waiting, so
     * the dialog can appear before the response arrives.
     */
    public void checkPermission2Subscribe(boolean isSubscribe, long scheduleId){
        subscribeSchedule(new IScheduleSubscribeListener() {
            @Override
            public void onScheduleSubscribeSuccess(boolean isSubscribe, long scheduleId) {
                if (isSubscribe){
                    NotifyBar.showToast("预约成功，活动开始时我们将第一时间通知你～");
                }else {
                    NotifyBar.showToast("取消预约成功～");
                }
            }

            @Override
            public void onScheduleSubscribeRequestError(boolean isSubscribe, long scheduleId, int code, String errMsg) {
                // isSubscribe arrives inverted on error. For example, a user subscribes with true,
                // the request fails, and this method receives false, so this branch shows the
                // subscribe-failed toast.
                if (!isSubscribe){
                    NotifyBar.showToast("预约失败");
                }else {
                    NotifyBar.showToast("取消预约失败");
                }
            }
        },isSubscribe,scheduleId);
        // If the system query throws, notifications are treated as enabled, so no dialog is shown.
        boolean notify ;
        try {
            NotificationManagerCompat manager = NotificationManagerCompat.from(BaseApplication.getMyApplicationContext());
            notify = manager.areNotificationsEnabled();
        }catch (Exception e){
            notify = true;
        }
        // Only a subscribe can prompt; cancelling never shows the dialog.
        if (!notify&&isSubscribe){
            // The dialog is built on the top activity. Its neutral button opens notification
            // settings through NotificationUtil, and its cancel button has no action.
            DialogBuilder dialogBuilder = new DialogBuilder(BaseApplication.getTopActivity()).setMessage(
                    "\"Myclub\"想给你发送通知，以便活动开始时能顺利通知到您")
                    .setTitle("权限申请").setNeutralBtn("我知道了", new DialogBuilder.DialogCallback() {
                                @Override
                                public void onExecute() {
                                    NotificationUtil.openNotification(BaseApplication.getTopActivity());
                                }
                            }).setCancelBtn("取消",null);

            dialogBuilder.showNeutralButton();
        }
    }

    /**
     * With a non-null dataCallBack, results go to it and no toasts are shown. onSuccess receives
     * the requested flag, and onError receives only the code and message. When showDefaultTip is
     * false, the permission check and dialog are skipped.
     */
    public void checkPermission2Subscribe(boolean isSubscribe, long scheduleId, IDataCallBack<Boolean> dataCallBack, boolean showDefaultTip){
        subscribeSchedule(new IScheduleSubscribeListener() {
            @Override
            public void onScheduleSubscribeSuccess(boolean isSubscribe, long scheduleId) {

                if (dataCallBack != null) {
                    dataCallBack.onSuccess(isSubscribe);
                }else {
                    if (isSubscribe) {
                        NotifyBar.showToast("预约成功，活动开始时我们将第一时间通知你～");
                    } else {
                        NotifyBar.showToast("取消预约成功～");
                    }
                }
            }

            @Override
            public void onScheduleSubscribeRequestError(boolean isSubscribe, long scheduleId, int code, String errMsg) {

                if (dataCallBack != null) {
                    dataCallBack.onError(code, errMsg);
                }else {
                    if (!isSubscribe) {
                        NotifyBar.showToast("预约失败");
                    } else {
                        NotifyBar.showToast("取消预约失败");
                    }
                }
            }
        },isSubscribe,scheduleId);
        // This return comes after the request is sent, so showDefaultTip only controls the
        // permission prompt, never the subscribe itself.
        if (!showDefaultTip) {
            return;
        }
        boolean notify ;
        try {
            NotificationManagerCompat manager = NotificationManagerCompat.from(BaseApplication.getMyApplicationContext());
            notify = manager.areNotificationsEnabled();
        }catch (Exception e){
            notify = true;
        }
        if (!notify&&isSubscribe){
            DialogBuilder dialogBuilder = new DialogBuilder(BaseApplication.getTopActivity()).setMessage(
                    "\"Myclub\"想给你发送通知，以便活动开始时能顺利通知到您")
                    .setTitle("权限申请").setNeutralBtn("我知道了", new DialogBuilder.DialogCallback() {
                                @Override
                                public void onExecute() {
                                    NotificationUtil.openNotification(BaseApplication.getTopActivity());
                                }
                            }).setCancelBtn("取消",null);

            dialogBuilder.showNeutralButton();
        }
    }


    /**
     * Behaves like the first variant, except that a successful subscribe also calls
     * requestJoinClub with checkDelay true and passes scheduleId as clubJoinInfoId. Cancelling
     * never offers the club.
     */
    public void checkPermission2SubscribeAndJoinClub(boolean isSubscribe, long scheduleId,long clubInviterId,long clubId,String clubName){
        subscribeSchedule(new IScheduleSubscribeListener() {
            @Override
            public void onScheduleSubscribeSuccess(boolean isSubscribe, long scheduleId) {
                if (isSubscribe){
                    NotifyBar.showToast("预约成功，活动开始时我们将第一时间通知你～");
                    requestJoinClub(true,scheduleId,clubInviterId,clubId,clubName);
                }else {
                    NotifyBar.showToast("取消预约成功～");
                }
            }

            @Override
            public void onScheduleSubscribeRequestError(boolean isSubscribe, long scheduleId, int code, String errMsg) {
                if (!isSubscribe){
                    NotifyBar.showToast("预约失败");
                }else {
                    NotifyBar.showToast("取消预约失败");
                }
            }
        },isSubscribe,scheduleId);
        boolean notify ;
        try {
            NotificationManagerCompat manager = NotificationManagerCompat.from(BaseApplication.getMyApplicationContext());
            notify = manager.areNotificationsEnabled();
        }catch (Exception e){
            notify = true;
        }
        if (!notify&&isSubscribe){
            DialogBuilder dialogBuilder = new DialogBuilder(BaseApplication.getTopActivity()).setMessage(
                    "\"Myclub\"想给你发送通知，以便活动开始时能顺利通知到您")
                    .setTitle("权限申请").setNeutralBtn("我知道了", new DialogBuilder.DialogCallback() {
                                @Override
                                public void onExecute() {
                                    NotificationUtil.openNotification(BaseApplication.getTopActivity());
                                }
                            }).setCancelBtn("取消",null);

            dialogBuilder.showNeutralButton();
        }
    }

    /**
     * Does nothing unless clubId and clubInviterId are both positive; for example, clubId 0 shows
     * no bar. Otherwise it posts to the UI thread after 3000 ms when checkDelay is true, or with
     * no delay when it is false. The bar stays until a button is pressed, and its cancel button
     * has no listener.
     */
    public void requestJoinClub(boolean checkDelay, long clubJoinInfoId, long clubInviterId, long clubId, String clubName){
        if (clubId>0&&clubInviterId>0) {
            HandlerManager.postOnUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    // The top activity is looked up when the runnable runs, not when it is posted,
                    // so after the delay the bar attaches to whatever activity is then on top.
                    new NotifyBar().setActivity(BaseApplication.getTopActivity())
                            .setBackgroundColor(NotifyBar.BG_COLOR_INT_NORMAL)
                            .setAutoDismiss(false)
                            .setTitle("是否申请加入麦圈：" + clubName + "？")
                            .setCancelButton(new NotifyBarButton().setTitle("晚点再说"))
                            .setOkButton(new NotifyBarButton().setTitle("申请加圈").setOnButtonClickListener(new OnButtonClickListener() {
                                @Override
                                public void onClick(View v, int button) {
                                    // Each press of the ok button sends a new join request.
                                    CommonRequestM.postJoinClub(clubJoinInfoId, clubInviterId, clubId, new IDataCallBack<CommonResponse<String>>() {
                                        @Override
                                        public void onSuccess(CommonResponse<String> baseModel) {
                                            // Only a non-null response with ret 0 counts as
                                            // submitted; a null response or any other ret shows
                                            // the generic failure toast.
                                            if (baseModel != null && baseModel.getRet()==0) {
                                                NotifyBar.showToast("加圈申请已提交，等待麦圈管理员审批");
                                            } else {
                                                NotifyBar.showToast("加入失败");
                                            }
                                        }

                                        @Override
                                        public void onError(int errCode, String msg) {
                                            // The server's error message is shown as the toast
                                            // text.
                                            NotifyBar.showToast(msg);
                                        }
                                    });
                                }
                            })).show();
                }
            }, checkDelay?3000:0);
        }
    }

    /**
     * Success requires a non-null response with ret 0. In every case the per-call listener is
     * called before the broadcast to the set. The per-call listener is never added to the set, so
     * it is not called again by later events.
     */
    public void subscribeSchedule(IScheduleSubscribeListener listener, boolean isSubscribe, long scheduleId) {
        CommonRequestM.subscribeSchedule(isSubscribe, scheduleId, new IDataCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseModel) {
                if (baseModel != null && baseModel.getRet()==0) {
                    if (null != listener) {
                        listener.onScheduleSubscribeSuccess(isSubscribe, scheduleId);
                    }
                    notifyScheduleSubscribeSuccess(isSubscribe, scheduleId);
                } else {
                    if (null != listener) {
                        // A ret failure is reported with code -1 and a fixed message, while a
                        // network error in onError passes on the server's code and message. Both
                        // paths invert isSubscribe.
                        listener.onScheduleSubscribeRequestError(!isSubscribe, scheduleId, -1, "订阅失败");
                    }
                    notifyScheduleSubscribeError(!isSubscribe, scheduleId, -1, "订阅失败");
                }
            }

            @Override
            public void onError(int i, String s) {
                if (null != listener) {
                    listener.onScheduleSubscribeRequestError(!isSubscribe, scheduleId, i, s);
                }
                notifyScheduleSubscribeError(!isSubscribe, scheduleId, i, s);
            }
        });
    }

    /**
     * Called from outside this class; only listeners that implement IScheduleUpdateListener
     * receive the update.
     */
    public void notifyScheduleUpdate(long scheduleId) {
        for (IScheduleListener listener : mScheduleChangeListeners) {
            if (listener == null || !(listener instanceof IScheduleUpdateListener)) {
                continue;
            }
            ((IScheduleUpdateListener) listener).onScheduleUpdate(scheduleId);
        }
    }

    /**
     * Uses the same IScheduleUpdateListener filter as notifyScheduleUpdate and
     * notifyScheduleDeleteSuccess, so one listener can handle create, update and delete.
     */
    public void notifyScheduleCreate(long scheduleId) {
        for (IScheduleListener listener : mScheduleChangeListeners) {
            if (listener == null || !(listener instanceof IScheduleUpdateListener)) {
                continue;
            }
            ((IScheduleUpdateListener) listener).onScheduleCreate(scheduleId);
        }
    }

    /**
     * signUpStatus is passed on unchanged to listeners that implement IScheduleSignUpListener;
     * this class gives the value no meaning of its own.
     */
    public void notifyScheduleSignUpStatusChange(long scheduleId, int signUpStatus) {
        for (IScheduleListener listener : mScheduleChangeListeners) {
            if (listener == null || !(listener instanceof IScheduleSignUpListener)) {
                continue;
            }
            ((IScheduleSignUpListener) listener).onScheduleSignUpStatusChanged(scheduleId, signUpStatus);
        }
    }
}
