/*
 * Shows a countdown of the remaining free-listen time in a view. A java.util.Timer fires every
 * second on its own thread. Each tick reads the current FreeListenInfo from AdMakeVipLocalManager,
 * works out the seconds left from a monotonic baseline, and posts the new text, or the hiding of
 * the view, to a main-looper Handler. All state is static and shared: the view, soft references to
 * its child views, the timer, a flag for listener registration and the cached configuration copy.
 * Login changes and two local broadcasts trigger either a re-fetch followed by a redraw, or a
 * redraw alone. release() undoes the setup.
 */
package com.ximalaya.ting.android.host.manager.freeListen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.listener.ILoginStatusChangeListener;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.host.manager.play.AdMakeVipLocalManager;
import com.ximalaya.ting.android.host.model.freelisten.AlbumFreeUnlockConfig;
import com.ximalaya.ting.android.host.util.GsonUtils;
import com.ximalaya.ting.android.host.util.common.TimeHelper;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.lang.ref.SoftReference;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description 听时长倒计时功能管理类
 */
public class FreeListenCountDownManager {
    public static final String TAG = "FreeListenCountDown_";
    /**
     * Tick interval in milliseconds, passed to Timer.schedule as the period.
     */
    public static final int PERIOD = 1000;
    /**
     * Timer ticks run off the main thread, so every view change inside them goes through this
     * main-looper handler.
     */
    private static final Handler H = new Handler(Looper.getMainLooper());
    private static boolean isCountDownVisible;
    /** 最后一次上报的时间，防止重复上报 **/
    private static long lastReportTime;
    /** 倒计时界面 **/
    private static View sFreeListenView;
    /** sFreeListenView 左边的文字 **/
    private static SoftReference<TextView> leftTextViewRef;
    /** sFreeListenView 右边的文字 **/
    private static SoftReference<TextView> rightTextViewRef;
    /** sFreeListenView 右边的图标 **/
    private static SoftReference<ImageView> rightImageViewRef;
    /** 计时器 **/
    private static Timer sTimer;
    /** 是否添加了各种监听器 **/
    private static boolean sAddListener;
    /**
     * Parsed once and then reused. If parsing fails it stays null, so the next
     * getAlbumFreeUnlockConfig call tries again.
     */
    private static AlbumFreeUnlockConfig sAlbumFreeUnlockConfig;
    /** 监听用户登录态的回调 */
    private static final ILoginStatusChangeListener sUserLoginListener = new ILoginStatusChangeListener() {
        @Override
        public void onLogout(LoginInfoModelNew oldUser) {
            requestAndUpdateStateInner();
        }

        @Override
        public void onLogin(LoginInfoModelNew newUser) {
            requestAndUpdateStateInner();
        }

        @Override
        public void onUserChange(LoginInfoModelNew oldUser, LoginInfoModelNew newUser) {
            requestAndUpdateStateInner();
        }
    };

    /** 监听特定广播的回调 */
    private static final BroadcastReceiver sReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            debugLog("sReceiver exec >>> " + action);
            if("Local.ActionConstants.LOCAL_ACTION_FREE_LISTEN_QUIT".equals(action)){
                requestAndUpdateStateInner();
            } else if ("Local.ActionConstants.LOCAL_ACTION_FREE_LISTEN_INFO_UPDATE".equals(action)) {
                updateStateInner();
            }
        }
    };

    /**
     * The sAddListener flag keeps repeated calls from registering the listener and the receiver
     * twice. removeListener clears the flag so that a later call can register them again.
     */
    private static void addListener() {
        if(sAddListener){
            return;
        }
        sAddListener = true;
        //添加用户登录态监听
        UserInfoMannage.getInstance().addLoginStatusChangeListener(sUserLoginListener);
        //添加广播监听
        IntentFilter filter = new IntentFilter("Local.ActionConstants.LOCAL_ACTION_FREE_LISTEN_QUIT");
        filter.addAction("Local.ActionConstants.LOCAL_ACTION_FREE_LISTEN_INFO_UPDATE");
        LocalBroadcastManager.getInstance(BaseApplication.getMyApplicationContext())
                .registerReceiver(sReceiver, filter);
    }

    /**
     * updateStateInner calls this with fromOutSide false and the referents of the soft references,
     * and any of those referents may already be null.
     */
    public static void setViewStateByFreeListenState(View freeListenView, TextView leftTextView, TextView rightTextView, ImageView rightImageView, boolean fromOutSide) {
    }

    /**
     * Returns without effect for a null view. Otherwise it stops any running timer first, so only
     * one timer updates the text at a time.
     */
    private static void startTimer(TextView leftTextView){
        if(leftTextView == null){
            return;
        }
        stopTimer();
        sTimer = new Timer();
        sTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // A null info skips only this tick; the timer keeps running.
                AdMakeVipLocalManager.FreeListenInfo freeListenInfo = AdMakeVipLocalManager.getInstance().getFreeListenInfo();
                if(freeListenInfo == null){
                    return;
                }
                long remainSecond = getRemainSecond(freeListenInfo);
                debugLog("timer exec >>> remainSecond: " + remainSecond);
                if(remainSecond > 0){
                    String leftPrefix = getLeftPrefix();
                    // Builds text such as "免费畅听权益剩余 " followed by the remaining time, formatted by
                    // TimeHelper with hour, minute and second units.
                    final String leftBtnName = String.format(Locale.getDefault(), "%s %s", leftPrefix,
                            TimeHelper.secondToMinuteHour2(remainSecond, "小时", "分", "秒"));
                    H.post(new Runnable() {
                        @Override
                        public void run() {
                            ViewStatusUtil.setText(leftTextView, leftBtnName);
                        }
                    });
                } else {
                    // When the count reaches zero or below, the view is hidden on the main thread
                    // and the timer stops itself.
                    debugLog("倒计时结束，布局消失");
                    H.post(new Runnable() {
                        @Override
                        public void run() {
                            setViewVisible(View.GONE, sFreeListenView);
                        }
                    });
                    // Cancelling from inside its own task is allowed: the current run finishes and
                    // no later runs are scheduled.
                    stopTimer();
                }
            }
        }, 0, PERIOD);
    }

    /**
     * 获取剩余时长
     * @return 剩余时长
     */
    private static long getRemainSecond(AdMakeVipLocalManager.FreeListenInfo freeListenInfo) {
        // A null info counts as expired, with 0 seconds left.
        if(freeListenInfo == null){
            return 0L;
        }
        // When the debug property is set and the permission has run out, this writes 1000 seconds
        // and a fresh baseline into the shared info object, so the countdown restarts at 1000.
        if(isDebug() && freeListenInfo.permissionExpireSecond <= 0){
            freeListenInfo.permissionExpireSecond = 1000L;
            freeListenInfo.localTimeStamp = SystemClock.elapsedRealtime();
        }

        // elapsedRealtime is monotonic, so changes to the wall clock don't shift the count, and
        // the integer division rounds down. For example, expire 600 s, baseline 10,000 ms and now
        // 75,500 ms give passSecond 65, so 535 is returned.
        long passSecond = (SystemClock.elapsedRealtime() - freeListenInfo.localTimeStamp) / 1000;
        debugLog("getRemainSecond >>> passSecond: " + passSecond + ", permissionExpireSecond: " + freeListenInfo.permissionExpireSecond);
        // The result can be negative once the time has passed; the caller treats any value of 0 or
        // less as ended.
        return freeListenInfo.permissionExpireSecond - passSecond;
    }

    /**
     * Falls back to the built-in prefix when the configuration, its NEW_UNLOCK block or the title
     * is missing or empty.
     */
    private static String getLeftPrefix(){
        AlbumFreeUnlockConfig config = getAlbumFreeUnlockConfig();
        if(config == null || config.NEW_UNLOCK == null || TextUtils.isEmpty(config.NEW_UNLOCK.home_snack_title)){
            return "免费畅听权益剩余";
        } else {
            return config.NEW_UNLOCK.home_snack_title;
        }
    }

    /**
     * Works the same way as getLeftPrefix, but reads home_snack_button with its own default.
     */
    private static String getRightPrefix(){
        AlbumFreeUnlockConfig config = getAlbumFreeUnlockConfig();
        if(config == null || config.NEW_UNLOCK == null || TextUtils.isEmpty(config.NEW_UNLOCK.home_snack_button)){
            return "攒时长";
        } else {
            return config.NEW_UNLOCK.home_snack_button;
        }
    }

    /**
     * 读取配置中心的 免费畅听权益提示文案
     */
    public static AlbumFreeUnlockConfig getAlbumFreeUnlockConfig(){
        if(sAlbumFreeUnlockConfig != null){
            return sAlbumFreeUnlockConfig;
        }
        // The group comes from FreeListenHostManager, and the item is always the WITH_TIME_5 name.
        String groupName = FreeListenHostManager.getInstance().getConfigGroupName();
        try {
            String itemName = FreeListenConstant.CONFIG_DEMONSTRATION_ITEM_NAME_WITH_TIME_5;
            String freeListenCopyJson = ConfigureCenter.getInstance().getString(groupName, itemName);
            debugLog("getAlbumFreeUnlockConfig > " + freeListenCopyJson);
            sAlbumFreeUnlockConfig = GsonUtils.parseJson(freeListenCopyJson, AlbumFreeUnlockConfig.class);
        } catch (Throwable throwable) {
            debugLog("getAlbumFreeUnlockConfig failed >>> " + throwable.getMessage());
        }
        return sAlbumFreeUnlockConfig;
    }

    /**
     * 释放 view 引用，停止定时器并移除监听器
     */
    public static void release(){
        // After the references are cleared, updateStateInner returns early until they are set
        // again.
        sFreeListenView = null;
        leftTextViewRef = null;
        rightTextViewRef = null;
        rightImageViewRef = null;
        stopTimer();
        removeListener();
    }

    private static void removeListener(){
        sAddListener = false;
        UserInfoMannage.getInstance().removeLoginStatusChangeListener(sUserLoginListener);
        LocalBroadcastManager.getInstance(BaseApplication.getMyApplicationContext())
                .unregisterReceiver(sReceiver);
    }

    private static void stopTimer(){
        debugLog("stopTimer >>> ");
        if(sTimer != null){
            // purge drops cancelled tasks from the queue, and cancel then ends the timer thread.
            // The field is nulled so that the next startTimer makes a new timer.
            sTimer.purge();
            sTimer.cancel();
            sTimer = null;
        }
    }

    private static void debugLog(String msg){
        if(ConstantsOpenSdk.isDebug) {
            Log.d(TAG, msg);
        }
    }

    /**
     * 判断是否开启了调试功能
     * @return 是否开启了调试功能
     */
    private static boolean isDebug(){
        // The feature is on when the system property holds any value other than "-1", which is
        // also the default used when the property is unset.
        return !ToolUtil.getDebugSystemProperty("debug.dev.countdown", "-1").equals("-1");
    }

    /**
     * 推荐页 fragment 隐藏时调用，停止定时器
     */
    public static void onRecommendFragmentHide(){
        debugLog("onRecommendFragmentHide >>> ");
        stopTimer();
    }

    /**
     * 重新拉取数据并更新状态
     */
    private static void requestAndUpdateStateInner(){
        debugLog("requestAndUpdateStateInner >>> ");
        // The redraw runs on the UI thread a fixed 3000 ms later. That delay does not depend on
        // when this request finishes.
        AdMakeVipLocalManager.getInstance().requestIsTargetUser();
        // 延迟 3 秒后再读取数据并更新
        HandlerManager.postOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                updateStateInner();
            }
        }, 3000);
    }

    /**
     * 重新读取数据，并更新状态
     */
    private static void updateStateInner(){
        // A redraw needs the view and all three soft references to be set; release() clears them.
        if(sFreeListenView == null || leftTextViewRef == null || rightTextViewRef == null || rightImageViewRef == null){
            debugLog("updateStateInner failed" + ", sFreeListenView: " + sFreeListenView
            + ", leftTextViewRef: " + leftTextViewRef + ", rightTextViewRef: " + rightTextViewRef
                    + ", rightImageViewRef: " + rightImageViewRef);
            return;
        }
        debugLog("updateStateInner >>> ");
        // 更新状态
        setViewStateByFreeListenState(sFreeListenView, leftTextViewRef.get(), rightTextViewRef.get(), rightImageViewRef.get(), false);
    }

    /**
     * 其他底部提示显隐变化时调用
     * @param show 其他底部提示是否展示
     */
    public static void notifyOtherBottomTipShow(boolean show){
        // In debug builds the stack trace is logged to show which caller changed the other tip's
        // visibility.
        if(ConstantsOpenSdk.isDebug){
            Log.d(TAG, "notifyOtherBottomTipShow: " + show + ", " + Log.getStackTraceString(new Throwable("test")));
        }
        // INVISIBLE keeps the layout space while the other tip shows. When that tip goes away, the
        // full state is redrawn instead of simply being made visible again.
        if(show){
            // 隐藏听时长布局（保留占位）
            setViewVisible(View.INVISIBLE, sFreeListenView);
        } else {
            // 重新更新状态
            updateStateInner();
        }
    }

    /**
     * 设置多个 view 的显隐
     * @param visible 将这些 view 设置为何种显隐状态
     * @param views 多个 view 列表
     */
    private static void setViewVisible(int visible, View...views){
        // A single null view still arrives as a one-element array, so it passes this check and
        // reaches ViewStatusUtil.
        if(views == null){
            return;
        }
        ViewStatusUtil.setVisible(visible, views);
        // Runs after every visibility change made through this method.
        notifyADIfNeed(visible);
    }

    private static void notifyADIfNeed(int visible) {
    }

    /**
     * 上报埋点
     * @param showGetMoreBtn 右侧是否有按钮
     */
    private static void reportShow(boolean showGetMoreBtn){
        // This log line is written even in non-debug builds.
        Log.d(TAG, "reportShow, showGetMoreBtn: " + showGetMoreBtn);
        //防止重复上报
        if(System.currentTimeMillis() - lastReportTime < 200){
            return;
        }
        lastReportTime = System.currentTimeMillis();
        // The Item value is "攒时长" when the right-hand button is shown, and empty otherwise.
        String item = showGetMoreBtn ? "攒时长" : "";
        new XMTraceApi.Trace()
                .setMetaId(54249)
                .setServiceId("slipPage")
                .put("currPage", "newHomePage")
                .put("Item", item)
                .createTrace();
    }

    /**
     * 剩余时长布局是否显示
     * @return 剩余时长布局是否显示
     */
    public static boolean isCountDownVisible() {
        return isCountDownVisible;
    }
}
