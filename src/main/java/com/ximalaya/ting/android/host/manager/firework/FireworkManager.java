/*
 * Connects the host app to the firework popup library: FireworkApi calls this manager to ask
 * whether a popup may show, to build its fragment, to report show, close, jump and error events,
 * and to read remote switches. The constructor reads the "firework" and "nativeDlgCntr" switches,
 * keeps them current through a ConfigureCenter callback, and asks FireworkApi to update on login.
 * The static initFirework runs once per process and registers a fresh instance with FireworkApi,
 * plus an intercept callback and a player listener that forwards play start and pause. Page
 * handlers are cached per content type and shared by createPopPage, download and delete. Static
 * helpers preview a popup from a URL by building its fragment through a shared instance, and open
 * the system notification settings.
 */
package com.ximalaya.ting.android.host.manager.firework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.view.animation.Animation;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.configurecenter.base.IConfigureCenter;
import com.ximalaya.ting.android.firework.FireworkApi;
import com.ximalaya.ting.android.firework.FireworkDebugger;
import com.ximalaya.ting.android.firework.Util;
import com.ximalaya.ting.android.firework.base.IFireWorkInterceptCallback;
import com.ximalaya.ting.android.firework.base.IFireworkManager;
import com.ximalaya.ting.android.firework.base.IFireworkPopPage;
import com.ximalaya.ting.android.firework.base.PopActionCallback;
import com.ximalaya.ting.android.firework.model.AdModel;
import com.ximalaya.ting.android.firework.model.Firework;
import com.ximalaya.ting.android.firework.model.FireworkButton;
import com.ximalaya.ting.android.firework.model.FireworkShowInfo;
import com.ximalaya.ting.android.firework.model.Plan;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.ViewUtil;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.listener.ILoginStatusChangeListener;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.iting.ItingManager;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.host.model.push.PushModel;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.timeutil.TimeService;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

public class FireworkManager implements IFireworkManager {
    private static final String TAG = "FireworkManager";
    /**
     * Set on the first initFirework call and never reset here, so every later call returns early
     * for the rest of the process.
     */
    private static boolean sFireworkInited;
    /**
     * Created lazily by previewFirework and used only to build preview fragments; creating it
     * still runs the constructor, which registers its own config and login listeners.
     */
    private static FireworkManager sPreviewManager;
    private Context context;
    /**
     * Starts from the "firework" switch with a default of true, is rewritten on each config
     * update, and is returned by isOpen.
     */
    private boolean open;
    /**
     * Mirrors the "nativeDlgCntr" switch (default false) and is re-read by initKey on construction
     * and on every config update.
     */
    private boolean openNativeDialog;

    /**
     * Maps content type to its page handler. An unknown type stores null, so the next lookup for
     * that type misses and tries creation again.
     */
    private SparseArray<IFireworkPage> mSparseIntArray = new SparseArray<>();

    /**
     * Each instance registers one config callback and one login listener, and this class never
     * removes them. A preview instance and the instance made in initFirework therefore both stay
     * registered.
     */
    public FireworkManager(Context context) {
        this.context = context;

        open = ConfigureCenter.getInstance().getBool("android", "firework", true);
        initKey();
        IConfigureCenter.ConfigFetchCallback callback = new IConfigureCenter.ConfigFetchCallback() {
            @Override
            public void onUpdateSuccess() {
                // After an update the default is false, so a switch missing from the fetched
                // config turns popups off, unlike the construction default of true.
                boolean b = ConfigureCenter.getInstance().getBool("android", "firework", false);
                // Only an off-to-on change calls initFirework, which registers with FireworkApi at
                // most once per process; this instance still tracks the flag for its own callers.
                if (b && !open) {
                    //从关到开的状态
                    open = true;
                    initFirework(context);
                }
                // Also covers an on-to-off change, which only clears the flag and does not undo
                // the earlier initFirework.
                open = b;
                initKey();
            }

            @Override
            public void onRequestError() {

            }
        };
        ConfigureCenter.getInstance().registerConfigFetchCallback(callback);

        ILoginStatusChangeListener loginListener = new ILoginStatusChangeListener() {
            @Override
            public void onLogin(LoginInfoModelNew loginInfoModelNew) {
                // Runs after every login, so popup data is refreshed for the new account.
                FireworkApi.getInstance().update();
            }

            @Override
            public void onLogout(LoginInfoModelNew loginInfoModelNew) {

            }

            @Override
            public void onUserChange(LoginInfoModelNew loginInfoModelNew, LoginInfoModelNew t1) {

            }
        };
        UserInfoMannage.getInstance().addLoginStatusChangeListener(loginListener);
    }

    private void initKey() {
        // Called from the constructor and again after each successful config fetch, so
        // openNativeDialog follows the latest value.
        openNativeDialog = ConfigureCenter.getInstance().getBool("android", "nativeDlgCntr", false);
    }

    public static void initFirework(Context context) {
        if (sFireworkInited) {
            return;
        }
        sFireworkInited = true;
        // Debug mode for the library follows the SDK debug flag and is fixed when first
        // initialised.
        FireworkDebugger.getInstance().setDebug(ConstantsOpenSdk.isDebug);
        // Registers a new manager and request factory with FireworkApi, then adds the intercept
        // callback and player listener; later calls return early.
        FireworkApi.getInstance().init(context, new FireworkManager(context), new RequestPFactory(context), 1);
        FireworkApi.getInstance().addFireWorkInterceptCallback(getFireworkInterceptCallBack());
        // Registered on the application-context player, so it gets every play event for the
        // process, whichever screen started playback.
        XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).addPlayerStatusListener(new IXmPlayerStatusListener() {
            @Override
            public void onPlayStart() {
                // Playback is forwarded only while FireworkApi reports a firework earning session;
                // in any other state the event is dropped.
                if (!FireworkApi.getInstance().isInFireworkEarning()) {
                    return;
                }
                PlayableModel curr = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).getCurrSound();
                if (curr == null) {
                    return;
                }
                if (curr instanceof Track) {
                    Track track = (Track) curr;
                    SubordinatedAlbum album = track.getAlbum();

                    // A track with no album but a live room id is reported as album 0 with the
                    // room id as the content id, and the method returns before the generic track
                    // report.
                    if (album == null && track.getLiveRoomId() != 0) {
                        FireworkApi.getInstance().playStart(0, track.getLiveRoomId());
                        return;
                    }
                    // Otherwise a track reports its album id, or 0 when it has no album, with its
                    // own data id. Example: a track with album 12 and data id 34 gives
                    // playStart(12, 34).
                    FireworkApi.getInstance().playStart(album != null ? album.getAlbumId() : 0, track.getDataId());
                } else if (curr instanceof Schedule) {
                    // A schedule reports its radio id when that is non-zero and falls back to its
                    // data id; the album id is always 0.
                    FireworkApi.getInstance().playStart(0, ((Schedule) curr).getRadioId() != 0 ? ((Schedule) curr).getRadioId() : curr.getDataId());
                } else {
                    // Any other playable is reported only by its data id.
                    FireworkApi.getInstance().playStart(0, curr.getDataId());
                }
            }

            @Override
            public void onBufferingStart() {

            }

            @Override
            public void onBufferingStop() {

            }

            @Override
            public void onBufferProgress(int progress) {

            }

            @Override
            public void onPlayProgress(int currPos, int duration) {

            }

            @Override
            public void onPlayPause() {
                // Pause follows the same earning gate as start but passes only an album id: the
                // track's album id, or 0 for tracks without an album and for every non-track
                // playable.
                if (!FireworkApi.getInstance().isInFireworkEarning()) {
                    return;
                }
                PlayableModel curr = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).getCurrSound();
                if (curr == null) {
                    return;
                }
                if (curr instanceof Track) {
                    Track track = (Track) curr;
                    SubordinatedAlbum album = track.getAlbum();
                    // A track without an album reports 0, so its pause cannot be told apart from a
                    // non-track pause.
                    FireworkApi.getInstance().playPause(album != null ? album.getAlbumId() : 0);
                } else {
                    FireworkApi.getInstance().playPause(0);
                }
            }

            @Override
            public void onPlayStop() {

            }

            @Override
            public void onSoundPlayComplete() {

            }

            @Override
            public void onSoundPrepared() {

            }

            @Override
            public void onSoundSwitch(PlayableModel last, PlayableModel curr) {

            }

            @Override
            public boolean onError(XmPlayerException exception) {
                return false;
            }
        });
    }

    /**
     * Looks up the cached handler by content type and creates it on the first miss. The two
     * branches behave the same and share one cache, so a Firework and an AdModel with the same
     * content type get the same handler object. Any other FireworkShowInfo subtype, and null,
     * yields null. Example: the first call with content type 3 creates and stores a
     * WebPageManager, and later calls with type 3 return that same instance.
     */
    public IFireworkPage getFireworkPage(FireworkShowInfo showInfo) {
        if (showInfo == null) {
            return null;
        }
        IFireworkPage fireworkPage = null;
        if (showInfo instanceof Firework) {
            fireworkPage = mSparseIntArray.get(showInfo.getContentType());
            if (fireworkPage == null) {
                fireworkPage = createFireworkPageFromFirework(showInfo);
                mSparseIntArray.put(showInfo.getContentType(), fireworkPage);
            }
        } else if (showInfo instanceof AdModel) {
            //广告在要注意模板类型的变化，可能同时存在多种模板
            fireworkPage = mSparseIntArray.get(showInfo.getContentType());
            if (fireworkPage == null) {
                fireworkPage = createFireworkPageFromFirework(showInfo);
                mSparseIntArray.put(showInfo.getContentType(), fireworkPage);
            }
        }
        return fireworkPage;
    }

    private IFireworkPage createFireworkPageFromFirework(FireworkShowInfo showInfo) {
        if (showInfo == null) {
            return null;
        }
        // Types 1, 2, 4 and 5 share the image and video handler. Type 3 gets the web page handler,
        // types 30 to 33 and 39 get the ad handler, type 7 gets the RN handler and type 11 gets
        // the single floating handler.
        if (showInfo.getContentType() == 1 || showInfo.getContentType() == 2 || showInfo.getContentType() == 4 || showInfo.getContentType() == 5) {
            //图片，视频
            return new ImageAndVideoPageManager();
        } else if (showInfo.getContentType() == 3) {
            //网页
            return new WebPageManager();
        } else if (showInfo.getContentType() == 30
                || showInfo.getContentType() == 31
                || showInfo.getContentType() == 32
                || showInfo.getContentType() == 33
                || showInfo.getContentType() == 39
        ) {
            return new AdPageManager();
        } else if (showInfo.getContentType() == 7) {
            return new RNFireworkManager();
        } else if (showInfo.getContentType() == 11) {
            return new FloatSingleFireworkManager();
        } else if (ConstantsOpenSdk.isDebug && showInfo.getContentType() == 14) {
            return new FreeListenFireworkManager();
        }
        return null;
    }


    /**
     * Resolves the cached handler for the info and asks it for a fragment. Null info, unsupported
     * subtypes and unknown content types all give null.
     */
    private Fragment getFragmentByFirework(FireworkShowInfo showInfo) {
        if (showInfo == null) {
            return null;
        }

        if (showInfo instanceof Firework) {
            IFireworkPage fireworkPage = getFireworkPage((Firework) showInfo);
            if (fireworkPage != null) {
                return fireworkPage.createFragmentByFirework(showInfo);
            }
        } else if (showInfo instanceof AdModel) {
            AdModel firework = (AdModel) showInfo;
            IFireworkPage fireworkPage = getFireworkPage(firework);
            if (fireworkPage != null) {
                return fireworkPage.createFragmentByFirework(showInfo);
            }
        }
        return null;
    }

    @Override
    public boolean tryToShow(FragmentActivity fragmentActivity) {
        // Showing is refused while ViewUtil reports a dialog already on screen in that activity.
        return !ViewUtil.haveDialogIsShowing(fragmentActivity);
    }


    @Override
    @Deprecated
    public Fragment createPopPage(Firework firework) {
        // Kept only for the older Firework signature; the cast sends the call to the
        // FireworkShowInfo overload.
        return createPopPage((FireworkShowInfo) firework);
    }

    @Override
    public Fragment createPopPage(FireworkShowInfo showInfo) {
        // A fragment that does not implement IFireworkPopPage is discarded and null is returned,
        // so the library only receives pop pages it can drive.
        Fragment fragmentByFirework = getFragmentByFirework(showInfo);
        if (fragmentByFirework instanceof IFireworkPopPage) {
            return fragmentByFirework;
        }
        return null;
    }

    @Override
    public boolean preToShow() {
        // Raises the shared dialog flag before the popup appears. onClose, onError and
        // onBackPressed lower it again, so each show must end in one of them or tryToShow keeps
        // refusing.
        ViewUtil.setHasDialogShow(true);
        return true;
    }

    @Override
    public void onShow(FireworkShowInfo firework) {
        // Only ads are traced here. The ad's real link is parsed into a push model, and a parse
        // failure is caught and leaves the model null. When the model has message type 52, a
        // dialog-view trace carrying the live room id and type is sent.
        if (firework instanceof AdModel) {
            Advertis ad = Utils.createAd((AdModel) firework);
            PushModel model = null;
            try {
                model = ItingManager.getPushModelFromUri(Uri.parse(ad.getRealLink()), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (model != null && model.messageType == 52) {
                new XMTraceApi.Trace()
                        .setMetaId(15744)
                        .setServiceId("dialogView")
                        .put("currPage", "liveAudio")
                        .put("roomId", String.valueOf(model.liveRoomId))
                        .put("liveRoomType", String.valueOf(model.liveType))
                        .put("currModule", "onLivePush")
                        .createTrace();
            }
        }
    }

    @Override
    public void onClose(FireworkShowInfo firework) {
        // The flag is cleared before counting, so the next popup is not blocked even if the count
        // update fails.
        ViewUtil.setHasDialogShow(false);
        checkUnClickCount(firework);
    }


    /**
     * Counts a close without a click for Firework popups whose plan has type 4, periodic mode and
     * the not-clicked limit on. When the count reaches notClickedCount, it sets shieldedEndTime
     * and resets the count. Example: with notClickedCount 3 and shieldedDays 2, the third counted
     * close sets the end to today's midnight plus 2 days plus 1 day, which hides the plan for the
     * rest of today and the next two days.
     */
    private void checkUnClickCount(FireworkShowInfo firework) {
        if (!(firework instanceof Firework)) {
            return;
        }
        Firework firework1 = (Firework) firework;
        Plan plan = FireworkApi.getInstance().getPlanByPlanId(firework1.planId);
        if (FireworkDebugger.isDebug()) {
            FireworkDebugger.e("checkUnClickCount s1: " + firework.getContentType() + " , " + firework.getId() + ", " + firework.getName()
                    + ", planId: " + firework1.planId + ", plan: " + plan + ", jump time: " + firework1.getJumpTime());
        }
        if (plan != null && plan.type == 4) {
            long currentTime = TimeService.currentTimeMillis();
            FireworkDebugger.e("检查上次跳转时间 getJumpTime >>> " + firework1.getJumpTime() + ", currentTimeMillis: " + currentTime);
            // Closes that follow a jump within the last 10 seconds are not counted
            if (Math.abs(firework1.getJumpTime() - currentTime) > 10 * 1000) {
                if (plan.isPeriodic && plan.isNotClickedLimit) {
                    plan.notClickedNum++;
                    FireworkDebugger.e("未点击次数和上限：notClickedNum >>> " + plan.notClickedNum + ", notClickedCount: " + plan.notClickedCount);
                    // A limit or shield length of zero or less stops here after the increment, so
                    // the raised count stays in memory but this call does not save it.
                    if (plan.notClickedCount <= 0 || plan.shieldedDays <= 0) {
                        if (FireworkDebugger.isDebug()) {
                            FireworkDebugger.e("checkUnClickCount s3 return, notClickedCount " + plan.notClickedCount + " ,shieldedDays:  " + plan.shieldedDays);
                        }
                        return;
                    }
                    if (plan.notClickedNum >= plan.notClickedCount) {
                        // Shielding runs from the end of today for shieldedDays days
                        long shieldDuration = plan.shieldedDays * 24 * 60 * 60 * 1000;

                        long shieldEndDay = getOneDayOriginTime();
                        FireworkDebugger.log("todayOriginTime: " + shieldEndDay + ", gap hour: " + (((shieldEndDay - currentTime) / 1000) / 60));

                        plan.shieldedEndTime = shieldEndDay + shieldDuration + 24L * 60 * 60 * 1000;
                        FireworkDebugger.log("太多次没点击了，屏蔽几天 endDay >>> " + ((plan.shieldedEndTime - shieldEndDay) / 24 / 60 / 60 / 1000));
                        plan.notClickedNum = 0;
                    }
                    // Marked changed and saved even below the threshold, so the increased
                    // not-clicked count is persisted each time.
                    Plan.setChanged(true);
                    FireworkApi.getInstance().checkAndReSaveData();
                } else {
                    if (FireworkDebugger.isDebug()) {
                        FireworkDebugger.e("checkUnClickCount s2 return, isPeriodic " + plan.isPeriodic + " ,isNotClickedLimit:  " + plan.isNotClickedLimit);
                    }
                }
            }
        }
    }

    /**
     * Returns the start of the current day in the default time zone, based on TimeService time
     * rather than the device clock. Example: at 15:20:05.123 it returns 00:00:00.000 of that date.
     */
    public static long getOneDayOriginTime() {
        Calendar calendar = new GregorianCalendar();
        long l = TimeService.currentTimeMillis();
        calendar.setTimeInMillis(l);
        calendar.set(Calendar.HOUR_OF_DAY, 00);
        calendar.set(Calendar.MINUTE, 00);
        calendar.set(Calendar.SECOND, 00);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime().getTime();
    }

    @Override
    public void onError(FireworkShowInfo firework) {
        // An error ends the popup, so the dialog flag is cleared here too, matching preToShow.
        ViewUtil.setHasDialogShow(false);
    }

    @Override
    public void onJump(FireworkShowInfo firework, FireworkButton button) {
        if (firework instanceof AdModel) {
            Advertis ad = Utils.createAd((AdModel) firework);
            PushModel model = null;
            try {
                model = ItingManager.getPushModelFromUri(Uri.parse(ad.getRealLink()), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (model != null && model.messageType == 52) {
                new XMTraceApi.Trace()
                        .setMetaId(15745)
                        .setServiceId("dialogClick")
                        .put("currPage", "liveAudio")
                        .put("roomId", String.valueOf(model.liveRoomId))
                        .put("liveRoomType", String.valueOf(model.liveType))
                        .put("currModule", "onLivePush")
                        .createTrace();
            }

            new XMTraceApi.Trace()
                    .click(11459, "unifyPopup")
                    .put("isAd", "true")
                    .put("itingUrl", ad.getRealLink())
                    .createTrace();

        } else if (firework instanceof Firework) {
            if (button != null && !TextUtils.isEmpty(button.jumpUrl)) {
                PushModel model = null;
                try {
                    model = ItingManager.getPushModelFromUri(Uri.parse(button.jumpUrl), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (model != null && model.messageType == 52) {
                    new XMTraceApi.Trace()
                            .setMetaId(15745)
                            .setServiceId("dialogClick")
                            .put("currPage", "liveAudio")
                            .put("roomId", String.valueOf(model.liveRoomId))
                            .put("liveRoomType", String.valueOf(model.liveType))
                            .put("currModule", "onLivePush")
                            .createTrace();
                }
            }

            // The Firework click trace is sent even when no button is given; it then carries no
            // itingUrl.
            XMTraceApi.Trace trace = new XMTraceApi.Trace(11459, "click");
            trace.put("currModule", "unifyPopup")
                    .put("isAd", "false");
            if (button != null) {
                if (!TextUtils.isEmpty(button.jumpUrl)) {
                    trace.put("itingUrl", button.jumpUrl);
                } else {
                    trace.put("itingUrl", button.action);
                }
            }
            trace.createTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back press closes the popup, so the dialog flag is lowered the same way as in onClose,
        // but not-clicked counting is skipped.
        ViewUtil.setHasDialogShow(false);
    }

    @Override
    public boolean isOpen() {
        return open;
    }

    @Override
    public boolean openNativeDialog() {
        return openNativeDialog;
    }


    @Override
    public Animation createInAnim() {
        return null;
    }

    @Override
    public Animation createOutAnim() {
        return null;
    }

    @Override
    public boolean ignoreFq() {
        return false;
    }

    @Override
    public void download(FireworkShowInfo showInfo) {
        if (showInfo == null) {
            return;
        }
        IFireworkPage fireworkPage = getFireworkPage(showInfo);
        if (fireworkPage != null) {
            fireworkPage.download(showInfo, null);
        }
    }

    @Override
    public void delete(FireworkShowInfo showInfo) {
        // No null check is needed here because getFireworkPage returns null for null info, which
        // skips the delete.
        IFireworkPage fireworkPage = getFireworkPage(showInfo);
        if (fireworkPage != null) {
            fireworkPage.delete(showInfo);
        }
    }


    @Override
    public boolean hasOffLineRes(Firework firework) {
        return false;
    }

    /**
     * The "fcls_btn" A/B value is read on first use and then cached for the process. Because of
     * the null check, a null result is fetched again on the next call.
     */
    static String abValue;

    @Override
    public void onLog(String module, String action, Map<String, String> map) {
        if (module == null || action == null || map == null) {
            return;
        }
        if ("popupEnd".equals(action) || "popJump".equals(action)) {
            if (abValue == null) {
                abValue = ConfigureCenter.getInstance().getString("abtest", "fcls_btn", null);
            }
            map.put("clsBtnAb", abValue);
        }

        XmLogger.log(XmLogger.Builder.buildLog(module, action).put(map));
    }

    @Override
    public void onLog(Map<String, Object> map, String module, String action) {
        XmLogger.log(XmLogger.Builder.buildLog(module, action).putObject(map));
    }

    @Override
    public void onTraceData(long funcId, String model, Map<String, String> data) {
        new XMTraceApi.Trace()
                .setMetaId((int) funcId)
                .setServiceId(model)
                .put(data)
                .createTrace();
    }

    @Override
    public boolean needSaveShowDetailLog() {
        try {
            boolean firework = ConfigureCenter.getInstance().getBool("android", "firework_save_detail_log", false);
            if (ConstantsOpenSdk.isDebug) {
                Log.d(TAG, "needSaveShowDetailLog from setting: " + firework);
            }
            return firework;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean needSaveShowDetailFreqLog() {
        try {
            boolean firework = ConfigureCenter.getInstance().getBool("android", "firework_save_detail_freq_log", false);
            if (ConstantsOpenSdk.isDebug) {
                Log.d(TAG, "needSaveShowDetailFreqLog from setting: " + firework);
            }
            return firework;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean fixRNFireworkRequestLogic() {
        try {
            boolean firework = ConfigureCenter.getInstance().getBool("android", "firework_fix_rn_request_bug", true);
            if (ConstantsOpenSdk.isDebug) {
                Log.d(TAG, "fixRNFireworkRequestLogic from setting: " + firework);
            }
            return firework;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean disableFixRnMemoryLeak() {
        try {
            boolean disableFixRnMemoryLeak = ConfigureCenter.getInstance().getBool("android", "firework_fix_memory_leak_disable", false);
            if (ConstantsOpenSdk.isDebug) {
                Log.d(TAG, "disableFixRnMemoryLeak from setting: " + disableFixRnMemoryLeak);
            }
            return disableFixRnMemoryLeak;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean saveShowInfoAdditional() {
        try {
            boolean saveShowInfoAdditional = ConfigureCenter.getInstance().getBool("android", "firework_save_show_info_add", false);
            if (ConstantsOpenSdk.isDebug) {
                Log.d(TAG, "saveShowInfoAdditional from setting: " + saveShowInfoAdditional);
            }
            return saveShowInfoAdditional;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean clearJumpTime() {
        try {
            boolean clearJump = ConfigureCenter.getInstance().getBool("android", "firework_clear_jump_at_20240426", false);
            if (ConstantsOpenSdk.isDebug) {
                Log.d(TAG, "enable clearJumpTime from setting: " + clearJump);
            }
            return clearJump;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String getTopPageId(Context activity) {
        try {
            return Utils.getTopPageId(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean ignorePages(String canonicalName) {
        if (canonicalName == null) {
            return false;
        }
        return canonicalName.startsWith("com.ximalaya.ting.android.host.fragment.play.PlayBarFragment") ||
                canonicalName.startsWith("com.ximalaya.ting.android.host.fragment.play.PlayBarFragmentNew") ||
                canonicalName.startsWith("com.ximalaya.ting.android.framework.fragment.ManageFragment") ||
                canonicalName.startsWith("com.ximalaya.ting.android.main.fragment.find.HomePageFragment");
    }

    @Override
    public List<String> getDefaultEndPage() {
        List<String> strings = new ArrayList<>();
        strings.add("com.ximalaya.ting.android.main.fragment.find.child.RecommendFragmentNew:recommendNew");
        return strings;
    }

    @Override
    public boolean globalSwitch() {
        return ConfigureCenter.getInstance().getBool("toc", "xmfirework_feature_globalswitch", true);
    }

    public static boolean isPreviewUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The marker may appear anywhere in the URL; scheme and host are not checked.
        if (url.contains("firework-portal/preview?planId=")) {
            return true;
        }
        return false;
    }

    /**
     * Fetches the preview popup for the URL and marks it as a preview. It builds the fragment
     * through the shared manager and adds it over the current activity's content view. A callback
     * removes the fragment on load failure, jump or close. Empty URLs, a finishing or missing
     * activity, and a non-FragmentActivity host end without showing anything.
     */
    public static void previewFirework(String url, final BaseFragment2 fragment2) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        FireworkApi.getInstance().getPreviewFirework(url, new FireworkApi.OnPreviewFirework() {
            @Override
            public void onPreviewFirework(Firework firework) {
                if (firework == null) {
                    CustomToast.showFailToast("获取预览弹屏失败");
                    return;
                }
                // The flag is set before the fragment is built, so the page can tell a preview
                // from a real popup.
                firework.isPreview = true;
                final Activity activity = Util.getCurrentActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                // The alpha-video setup runs before the fragment is built and before the activity
                // type is checked.
                Util.initAlphaVideo(firework, activity);
                // One shared manager is enough here; it only picks the page class and builds the
                // fragment.
                if (sPreviewManager == null) {
                    sPreviewManager = new FireworkManager(BaseApplication.getMyApplicationContext());
                }
                final Fragment fragment = sPreviewManager.createPopPage(firework);

                if (fragment == null) {
                    CustomToast.showFailToast("预览失败，Fragment 为空");
                    return;
                }

                // These two checks return silently, with no toast, unlike the earlier failures.
                if (!(activity instanceof FragmentActivity)) {
                    return;
                }
                if (!(fragment instanceof IFireworkPopPage)) {
                    return;
                }
                final int[] anim = getAnim(firework.popupType);

                // The callback is global on FireworkApi. Each path that ends the preview clears
                // it, so a later preview sets a fresh one.
                FireworkApi.getInstance().setPreCallback(new PopActionCallback() {
                    @Override
                    public void onLoadFail() {
                        CustomToast.showFailToast("弹窗加载失败");
                        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.remove(fragment);
                        transaction.commitAllowingStateLoss();
                        FireworkApi.getInstance().setPreCallback(null);
                    }

                    @Override
                    public void onLoadSuccess(FireworkShowInfo showInfo) {

                    }

                    @Override
                    public void onLoadSuccess() {

                    }

                    @Override
                    public void onJump(Fragment fragment, FireworkButton fireworkButton) {
                        closePreviewFirework(activity, fragment, anim);
                    }

                    @Override
                    public void onClose(Fragment fragment) {
                        closePreviewFirework(activity, fragment, anim);
                    }
                });

                if (fragment2 != null) {
                    // The calling page is finished before the preview is added, so the popup shows
                    // over whatever screen is left underneath.
                    fragment2.finish();
                }
                FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
                final FragmentTransaction transaction = manager.beginTransaction();
                transaction.setCustomAnimations(anim[0], anim[1]);
                // Added to the activity's root content container under a fixed tag, outside any
                // page's own fragment stack.
                transaction.add(android.R.id.content, fragment, "preview_firework");
                if (fragment instanceof FireworkForRoundVideo) {
                    FireworkForRoundVideo initAlphaVideo = (FireworkForRoundVideo) fragment;
                    // A round video with its preview file already present is committed at once.
                    // Otherwise the commit waits until the source is downloaded and is posted to
                    // the main looper, whatever thread calls sourceAlready.
                    if (!TextUtils.isEmpty(initAlphaVideo.getPreviewPath())) {
                        transaction.commitAllowingStateLoss();
                    } else {
                        initAlphaVideo.onPreviewSourceDownloaded = new FireworkForRoundVideo.OnPreviewSourceDownloaded() {
                            @Override
                            public void sourceAlready(String path) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        transaction.commitAllowingStateLoss();
                                    }
                                });
                            }
                        };
                    }
                } else {
                    transaction.commitAllowingStateLoss();
                }
            }
        });
    }


    /**
     * Returns enter and exit animation ids. A null type gets the default enter animation and 0 for
     * exit, meaning no exit animation. "inTop" and "inBottom" use their matching pairs, and any
     * other value uses the default enter with the default dismiss.
     */
    private static int[] getAnim(String type) {
        int[] anims = new int[]{0, 0};
        if (type == null) {
            anims[0] = com.ximalaya.ting.android.firework.R.anim.firework_in_default_anim;
            return anims;
        }
        switch (type) {
            case "inTop":
                anims[0] = com.ximalaya.ting.android.firework.R.anim.firework_in_top_anim;
                anims[1] = com.ximalaya.ting.android.firework.R.anim.firework_out_top_anim;
                break;
            case "inBottom":
                anims[0] = com.ximalaya.ting.android.firework.R.anim.firework_in_bottom_anim;
                anims[1] = com.ximalaya.ting.android.firework.R.anim.firework_out_bottom_anim;
                break;
            default:
                anims[0] = com.ximalaya.ting.android.firework.R.anim.firework_in_default_anim;
                anims[1] = com.ximalaya.ting.android.firework.R.anim.firework_dismiss_default_anim;
                break;
        }
        return anims;
    }


    private static void closePreviewFirework(Activity activity, Fragment fragment, int[] anim) {
        // The global callback is cleared before removal. The cast holds because previewFirework
        // only sets this callback after checking the activity is a FragmentActivity.
        FireworkApi.getInstance().setPreCallback(null);
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(anim[0], anim[1]);
        transaction.remove(fragment);
        transaction.commitAllowingStateLoss();
    }


    /**
     * If notifications are already on, only a success toast is shown. On API 21 and up it opens
     * the app's notification settings, passing the package and uid under several extra names. On
     * API 19 it opens the app details page, and on other older levels nothing is opened. If
     * starting the first intent throws, the app details page is opened instead.
     */
    public static void checkAndOpenNotify() {
        Context context = MainApplication.getMyApplicationContext();
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            CustomToast.showSuccessToast("恭喜你，通知已经打开！");
            return;
        }
        Intent intent = new Intent();
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                intent.putExtra("android.provider.extra.CHANNEL_ID", context.getApplicationInfo().uid);
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (Build.VERSION.SDK_INT == 19) {
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) { //抛出异常就直接打开设置页面
            e.printStackTrace();
            Intent settingsIntent = new Intent();
            settingsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            settingsIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(settingsIntent);
        }
    }

    /**
     * Builds the callback registered in initFirework. It intercepts jumps but not shows, and turns
     * a firework into an Advertis from its first button's links and monitor URLs only. It returns
     * null when the firework is null or has no buttons.
     */
    private static IFireWorkInterceptCallback<Advertis> getFireworkInterceptCallBack() {
        return new IFireWorkInterceptCallback<Advertis>() {
            @Override
            public boolean isInterceptJump() {
                return true;
            }

            @Override
            public boolean isInterceptShow() {
                return false;
            }

            @Override
            public Advertis convertModel(Firework fireworkShowInfo) {
                Advertis advertis = null;
                if (fireworkShowInfo != null) {
                    ArrayList<FireworkButton> fireworkButtons = fireworkShowInfo.fireworkButtons;
                    if (!ToolUtil.isEmptyCollects(fireworkButtons)) {
                        FireworkButton fireworkButton = fireworkButtons.get(0);
                        advertis = new Advertis();
                        advertis.setDpRealLink(fireworkButton.deeplinkUrl);
                        advertis.setRealLink(fireworkButton.jumpUrl);
                        advertis.setLinkUrl(fireworkButton.linkUrl);
                        advertis.setThirdShowStatUrls(fireworkButton.displayMonitors);
                        advertis.setThirdClickStatUrls(fireworkButton.asyncClickMonitors);
                    }
                }
                return advertis;
            }

            @Override
            public void beforeShow(Advertis advertis) {

            }

            @Override
            public void interceptShow(Activity activity, Advertis advertis) {

            }

            @Override
            public void afterShow(Advertis advertis) {

            }

            @Override
            public void beforeJump(Advertis advertis) {

            }

            @Override
            public void interceptJump(Activity activity, Advertis advertis) {

            }

            @Override
            public void afterJump(Advertis advertis) {

            }

            @Override
            public int getSupportType() {
                return 2;
            }
        };
    }
}
