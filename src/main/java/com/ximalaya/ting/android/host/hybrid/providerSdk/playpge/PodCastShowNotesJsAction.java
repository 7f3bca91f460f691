/*
 * Turns show-notes JS calls into local broadcasts that all share one action string. A "function"
 * extra tells receivers which of three operations was requested: a play-button click, a seek to a
 * play head, or a podcast-type switch. A missing function name is answered with failure code -1,
 * and any exception while reading the arguments is answered with code -2.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.playpge;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import org.json.JSONObject;

public class PodCastShowNotesJsAction extends BaseAction {
    public static final String TAG = "PodCastShowNotesJsAction";

    /**
     * These values are matched against the function argument and copied unchanged into each
     * broadcast's function extra.
     */
    public static final String PODCAST_SHOWNOTES_JS_ACTION_FUNC_PLAY_CLICK = "playClick";//播放按钮点击
    public static final String PODCAST_SHOWNOTES_JS_ACTION_FUNC_SEEK_PLAY = "seekPlay";//进度滑动
    public static final String PODCAST_SHOWNOTES_JS_ACTION_FUNC_NOTIFY_POD_CAST_TYPE = "notifyPodCastType";//webview状态切换

    /**
     * Intent action shared by all three broadcasts; receivers must read the function extra to tell
     * them apart.
     */
    public static final String PODCAST_SHOWNOTES_BROADCAST_ACTION = "podcastShownotesBroadcastAction";

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject args, AsyncCallback callback, Component component, String callbackName) {
        super.doAction(hybridContainer, args, callback, component, callbackName);
        McLogger.debugLog("mcJssdk调用=", this.getClass().getName()+":"+args);
        long playHead = 0;
        String functionNameString = "";
        // A null args object throws at the first optString and ends in the -2 failure of the catch
        // below.
        try {
            // optString returns an empty string when function is absent, which the check below
            // rejects. playHead falls back to -1 when absent and is forwarded only by the seekPlay
            // case, as a long extra.
            functionNameString = args.optString("function");
            //播放进度
            playHead = args.optLong("playHead", -1);
            if (TextUtils.isEmpty(functionNameString)) {
                callback.callback(NativeResponse.fail(-1, "param functionName is empty"));
                return;
            }
            switch (functionNameString) {
                case PODCAST_SHOWNOTES_JS_ACTION_FUNC_PLAY_CLICK://播放按钮点击
                    Intent intentPlayClick = new Intent(PODCAST_SHOWNOTES_BROADCAST_ACTION);
                    intentPlayClick.putExtra("function", functionNameString);
                    LocalBroadcastManager.getInstance(BaseApplication.getMyApplicationContext()).sendBroadcast(intentPlayClick);
                    break;
                case PODCAST_SHOWNOTES_JS_ACTION_FUNC_SEEK_PLAY://指定位置播放
                    Intent intentSeekPlay = new Intent(PODCAST_SHOWNOTES_BROADCAST_ACTION);
                    intentSeekPlay.putExtra("function", functionNameString);
                    intentSeekPlay.putExtra("playHead", playHead);
                    LocalBroadcastManager.getInstance(BaseApplication.getMyApplicationContext()).sendBroadcast(intentSeekPlay);
                    break;
                case PODCAST_SHOWNOTES_JS_ACTION_FUNC_NOTIFY_POD_CAST_TYPE://webview状态切换
                    Intent intentNotifyTabStatus = new Intent(PODCAST_SHOWNOTES_BROADCAST_ACTION);
                    intentNotifyTabStatus.putExtra("function", functionNameString);
                    // isPodCastType is forwarded as a string, and is empty when absent, not as a
                    // boolean.
                    intentNotifyTabStatus.putExtra("isPodCastType", args.optString("isPodCastType"));
                    LocalBroadcastManager.getInstance(BaseApplication.getMyApplicationContext()).sendBroadcast(intentNotifyTabStatus);
                    break;
            }

        } catch (Exception e) {
            callback.callback(NativeResponse.fail(-2, "获取失败"));
        }
    }
    /**
     * Returns false for the base class's needStatRunloop hook, as ToListenJsAction does.
     */
    @Override
    protected boolean needStatRunloop() {
        return false;
    }
}
