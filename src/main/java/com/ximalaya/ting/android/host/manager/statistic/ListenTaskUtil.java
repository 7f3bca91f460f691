/*
 * Singleton helper, created lazily through a holder class, for a listening-task side view and for
 * today's listen time. register attaches a local-broadcast receiver to MainActivity. When that
 * broadcast arrives, or when the provider reports it was already sent, showAdBroadView places a
 * draggable AdsorbView holding the provider's view on the root layout. Separately, it stores
 * server time next to elapsedRealtime in per-day storage. It also reads today's listen time,
 * stored per uid as "date@value", and signs it for JavaScript. mGetListenTaskView must be set
 * before any view can appear.
 */
package com.ximalaya.ting.android.host.manager.statistic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.view.ad.AdsorbView;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class ListenTaskUtil {
    public static final String UID_PREFIX_FOR_LISTEN_TASK = "listen_task_";
    public static final String DISPOSED_UID_PREFIX_FOR_LISTEN_TASK = "disposed_listen_task_";
    public static final String KEY_SERVICE_TIME = "listen_task_service_time";
    public static final String KEY_ELAPSEDREALTIME = "listen_task_elapsedrealtime";
    public static final String KEY_LISTEN_RECORD_LOCAL_DATE = "listen_task_record_local_date";
    public static final String ACTION_LISTEN_TASK_CHECK_CAN_SHOW = "action_listen_task_check_can_show";
    public static final int NO_LOGIN_UID = 0;
    //是否将历史数据转换到新数据
    public static final String KEY_IS_MOVED_TO_MMKV = "is_moved_to_mmkv";

    public static boolean isDebug = true;
    /**
     * Formats timestamps as yyyyMMdd so dates can be compared as strings.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    private MyBroadcastReceiver myBroadcastReceiver;
    /**
     * Provider of the side view's content. While it is null, showAdBroadView does nothing.
     */
    public IGetListenTaskView mGetListenTaskView;

    private static class Holder {
        private static final ListenTaskUtil instance = new ListenTaskUtil();
    }

    public static ListenTaskUtil getInstance() {
        return Holder.instance;
    }

    private ListenTaskUtil() {
        MainApplication.getMyApplicationContext();
    }

    /**
     * Holds weak references so that the registered receiver does not keep the activity or its
     * layout alive.
     */
    private static class MyBroadcastReceiver extends BroadcastReceiver {

        WeakReference<MainActivity> activityWeakRef;
        WeakReference<RelativeLayout> rootViewWeakRef;

        public MyBroadcastReceiver(WeakReference<MainActivity> activityWeakRef, WeakReference<RelativeLayout> rootViewWeakRef) {
            this.activityWeakRef = activityWeakRef;
            this.rootViewWeakRef = rootViewWeakRef;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                if (ACTION_LISTEN_TASK_CHECK_CAN_SHOW.equals(intent.getAction())) {
                    // Routes to the singleton, which rechecks that both references are still valid
                    // before adding a view.
                    getInstance().showAdBroadView(activityWeakRef,rootViewWeakRef);
                }
            }
        }
    }


    public void register(final MainActivity mainActivity, final RelativeLayout mRootView) {

        if (ToolUtil.activityIsValid(mainActivity)) {
            final WeakReference<MainActivity> activityWeakRef = new WeakReference<MainActivity>(mainActivity);
            final WeakReference<RelativeLayout> rootViewWeakRef = new WeakReference<>(mRootView);

            // Each register call builds a new receiver for the current activity and root view,
            // replacing any earlier one.
            unregsiterCanShow(mainActivity);
            myBroadcastReceiver = new MyBroadcastReceiver(activityWeakRef,rootViewWeakRef);
            LocalBroadcastManager.getInstance(mainActivity).registerReceiver(myBroadcastReceiver, new IntentFilter(ACTION_LISTEN_TASK_CHECK_CAN_SHOW));

            // If the provider reports its broadcast was already sent before this receiver existed,
            // the view is shown at once instead of waiting.
            if (mGetListenTaskView != null && mGetListenTaskView.isSendBroadCasted()) {
                showAdBroadView(activityWeakRef,rootViewWeakRef);
            }
        }
    }

    /**
     * The receiver field is not cleared here, so a later call unregisters the same object again.
     */
    private void unregsiterCanShow(Context context){
        if (myBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(myBroadcastReceiver);
        }
    }

    private void showAdBroadView(final WeakReference<MainActivity> activityWeakRef,final WeakReference<RelativeLayout> rootViewWeakRef ){
        // Any cleared reference or a missing provider means there is nothing to attach to, so
        // nothing is shown.
        if (activityWeakRef == null || activityWeakRef.get() == null || null == rootViewWeakRef || null == rootViewWeakRef.get() || null == mGetListenTaskView) {
            return;
        }

        MainActivity mainActivity = activityWeakRef.get();
        final RelativeLayout mRootView = rootViewWeakRef.get();
        if (null == mRootView) return;

        //防重复
        if (mRootView.findViewById(R.id.host_broadside_ad) != null){
            return;
        }

        final AdsorbView finalAdsorbView = new AdsorbView(mainActivity.getApplicationContext());
        finalAdsorbView.setId(R.id.host_broadside_ad);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) finalAdsorbView.getLayoutParams();
        // Places the view at the bottom right, kept 115dp above the bottom and 90dp plus the
        // status bar below the top.
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.bottomMargin = BaseUtil.dp2px(mainActivity, 115);
        layoutParams.topMargin = BaseUtil.dp2px(mainActivity, 90) + BaseUtil.getStatusBarHeight(mainActivity);
        finalAdsorbView.setLayoutParams(layoutParams);
        // Posting waits until the root has been laid out, so getHitRect returns real bounds.
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                mRootView.getHitRect(rect);
                // The drag area is shrunk by the same margins as the layout, so dragging stays
                // within the band where the view was placed.
                rect.top += BaseUtil.dp2px(mainActivity, 90) + BaseUtil.getStatusBarHeight(mainActivity);
                rect.bottom -= BaseUtil.dp2px(mainActivity, 115);
                finalAdsorbView.setDrapRect(rect);
            }
        });

        View mBroadSideView = mGetListenTaskView.getListenTaskView(ToolUtil.getCtx());
        // The provider gets the container and the view is added invisible; making it visible is
        // left to the provider.
        mGetListenTaskView.setListenTaskViwe(finalAdsorbView);
        finalAdsorbView.setContentView(mBroadSideView);
        finalAdsorbView.setVisibility(View.INVISIBLE);
        mRootView.addView(finalAdsorbView);
    }

    /**
     * Clears the provider and unregisters. The receiver object is kept until the next register
     * call replaces it.
     */
    public static void release(Context context) {
        getInstance().mGetListenTaskView = null;
        getInstance().unregsiterCanShow(context);
    }

    public void saveServiceTime(Context context, long serviceTime) {

        try {
            // Compares the stored local record date with the server time formatted as yyyyMMdd.
            String localDate = getRecordLocalDate(context);
            String curServiceTime = sdf.format(serviceTime);

            logHasTime("saveServiceTime ==  localDate=" + localDate + "  curServiceTime=" + curServiceTime + "    serviceTime = " + serviceTime);
            if (!TextUtils.equals(localDate, curServiceTime)) {
                //不同天则重置上次听的时长
                String key = DISPOSED_UID_PREFIX_FOR_LISTEN_TASK + UserInfoMannage.getUid();
                UserOneDateMMKV.saveOneDateValue(context, key, "");
            }

            // Server time and elapsedRealtime are saved as a pair taken at the same moment.
            // Exceptions are printed and swallowed, so a failed save leaves the earlier values.
            UserOneDateMMKV.saveOneDateValue(context, KEY_SERVICE_TIME, serviceTime);
            UserOneDateMMKV.saveOneDateValue(context, KEY_ELAPSEDREALTIME, SystemClock.elapsedRealtime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetServiceTime(Context context) {
        try {
            // Zeroes both halves of the pair together.
            UserOneDateMMKV.saveOneDateValue(context, KEY_SERVICE_TIME, 0L);
            UserOneDateMMKV.saveOneDateValue(context, KEY_ELAPSEDREALTIME, 0L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logHasTime(String message) {
        if (isDebug) {
            Logger.log("ListenTaskUtil = " + message + " ;time=" + System.currentTimeMillis());
        }
    }

    public int getCurrListenTime(Context context) {
        int currTime = 0;
        try {
            // Asks the player to refresh the stored listen time before it is read here.
            XmPlayerManager.getInstance(context).updateOnGetListenTime();

            String key = DISPOSED_UID_PREFIX_FOR_LISTEN_TASK + UserInfoMannage.getUid();
            String listenTimeString = UserOneDateMMKV.getListenerTime(context, key, "");
            String today = ListenTaskUtilForPlayProcess.getInstance().getCurrentDate(context);
            // Expects "date@value"; for example "D@120", where D equals today's date, returns 120.
            // An empty value, a missing '@', an older date or any exception returns 0.
            if (!TextUtils.isEmpty(listenTimeString) && listenTimeString.contains("@")) {
                String[] st = listenTimeString.split("@");
                if (st.length >= 2) {
                    if (today != null && today.equals(st[0])) {
                        currTime = ListenTaskUtilForPlayProcess.intStringToint(st[1]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currTime;
    }

    public String getRecordLocalDate(Context context) {
        String localDate = null;
        try {
            // Returns the stored string or "" when absent; null only if the read throws.
            localDate = UserOneDateMMKV.getOneDateValue(context, KEY_LISTEN_RECORD_LOCAL_DATE, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localDate;
    }


    /**
     * 供 JS 使用的带签名的当日收听时长数据
     */
    public JSONObject listenDateForJs(Context context) {

        Map<String, String> paramsMap = new HashMap<>();

        paramsMap.put("currentTimeMillis", "" + ListenTaskUtilForPlayProcess.getInstance().getCurrentTimeMillis(context));

        paramsMap.put("listenTime", "" + getCurrListenTime(context));

        paramsMap.put("uid", "" + UserInfoMannage.getUid());

        // The signature is computed over the three fields already in the map and is added last, so
        // it does not sign itself.
        paramsMap.put("signature", EncryptUtil.getInstance(context).getPlaySignature(context, paramsMap));
        JSONObject jsonObject = null;
        try {
            // Returns null if the JSON cannot be built.
            jsonObject = new JSONObject(paramsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Supplied by the listening-task feature: it builds the content view, says whether its show
     * broadcast was already sent, and receives the container holding that view.
     */
    public interface IGetListenTaskView {
        View getListenTaskView(Context context);
        boolean isSendBroadCasted();
        void setListenTaskViwe(View view);
    }
}
