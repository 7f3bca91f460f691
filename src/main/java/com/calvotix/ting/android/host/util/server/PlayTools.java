/*
 * Static helpers that turn "play this" requests from the UI into calls on the shared player
 * manager, and decide whether to reuse, swap or create the page that shows playback. Most entry
 * points first check their input. Many then ask NetworkUtils.confirmNetwork for consent before
 * playing. The actual player call is wrapped in a Runnable and passed to checkToPlayFragment,
 * which runs it before or after switching room or replay pages on the top MainActivity. Radio
 * playback goes from PlayLiveRadio through playLiveRadioFixForCloud to a schedule request and
 * playSchedule. The static isRequestRadioInfo flag, the last-play-list cache and the
 * "play_last_radio" preference are the state these methods share.
 */
package com.calvotix.ting.android.host.util.server;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.calvotix.ting.android.host.MainApplication;
import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.fragment.IMinimizeFragment;
import com.calvotix.ting.android.host.manager.PlayCompleteRecommendManager;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.calvotix.ting.android.host.manager.bundleframework.route.router.LiveActionRouter;
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.calvotix.ting.android.host.util.constant.AppConstants;
import com.calvotix.ting.android.host.view.dialog.DialogBuilder;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.google.gson.Gson;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.fixtoast.ToastCompat;
import com.ximalaya.ting.android.framework.view.dialog.MyProgressDialog;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.LastAudioPlayListCache;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.host.model.base.ListModeBase;
import com.ximalaya.ting.android.host.model.track.TrackM;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.host.util.server.NetworkUtils;
import com.ximalaya.ting.android.host.xdcs.model.UserTrackCookie;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.live.program.Program;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.statistic.RecordModel;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.opensdk.util.ModelUtil;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.read.utils.LogUtils;
import com.ximalaya.ting.android.read.utils.XMUtils;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayTools {

    /**
     * Public action string, kept as a constant so senders and receivers match on the same value;
     * nothing in this class reads it.
     */
    public static final String ACTION_LAUNCH_FROM_WIDGET = "com.ximalaya.ting.android.launch_from_widget";

    /**
     * Set to true when a radio play is confirmed in PlayLiveRadio, and cleared in
     * playLiveRadioFixForCloud's schedule success callback once the schedule list has been handed
     * to the player; other code can read it to tell whether radio info is being fetched.
     */
    public static boolean isRequestRadioInfo;


    /**
     * Live tracks skip the network dialog and start at once; other tracks wait for the network
     * confirmation before they start. A null track does nothing.
     */
    public static void playTrack(Context c, Track track, boolean expandPlayPage, View fromView) {
        if (track == null) {
            return;
        }

        if (track != null) {
            debugLog("playTrack:1=startPlayer:" + expandPlayPage + ",trackId:" + track.getDataId() + ",trackName:" + track.getTrackTitle());
        }
        // Covers three kinds: "myclub_flv" with a positive id, and "ent_live_flv" or "live_flv"
        // tracks with a positive room id.
        if (isPlayModelLive(track)) {
            // Sets the global 3G permission flag before playing, so the player does not stop to
            // ask again for this live stream.
            NetworkUtils.isAllowUse3G = true;
            XmPlayerManager.getInstance(c.getApplicationContext()).playList(Arrays.asList(track), 0);
            Bundle bundle = new Bundle();
            bundle.putLong("roomId", track.getLiveRoomId());
            bundle.putLong("liveId", track.getDataId());
            checkToLiveAudioPlayFragment(c, bundle, false, fromView);
        } else {
            // A non-empty downloaded file path marks a local copy, which confirmNetwork receives
            // so it can treat local playback differently from streaming.
            final boolean isDown = !TextUtils.isEmpty(track.getDownloadedSaveFilePath());
            NetworkUtils.confirmNetwork(new NetworkUtils.ConfirmNetWorkClickCallBack() {

                @Override
                public void onOkCallBack() {
                    // Ends any play-complete recommendation before the new track takes over.
                    PlayCompleteRecommendManager.getInstance().finishRecommend();
                    checkToPlayFragment(expandPlayPage, new Runnable() {
                        @Override
                        public void run() {
                            XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).playList(Arrays.asList(track), 0);
                        }
                    });
                }

                // Declining still loads the track as the current one-item list through
                // setPlayList, but does not start playback.
                @Override
                public void onCancleCallBack() {
                    XmPlayerManager.getInstance(c.getApplicationContext()).setPlayList(Arrays.asList(track), 0);
                }
            }, isDown, NetworkUtils.getPlayType(track));
        }
    }

    //不经网络确认直接播放
    public static void playTrackWithoutWifi(Context c, Track track, boolean expandPlayPage, View fromView) {
        // Same result as the confirmed branch of playTrack, but with no network dialog and no
        // live-track branch, so live tracks also go through checkToPlayFragment.
        if (track == null) {
            return;
        }

        if (track != null) {
            debugLog("playTrackWithoutWifi:1=startPlayer:" + expandPlayPage + ",trackId:" + track.getDataId() + ",trackName:" + track.getTrackTitle());
        }
        PlayCompleteRecommendManager.getInstance().finishRecommend();
        checkToPlayFragment(expandPlayPage, new Runnable() {
            @Override
            public void run() {
                XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).playList(Arrays.asList(track), 0);
            }
        });
    }


    /**
     * Shortest overload: no bundle, not a replay room, and no async callback.
     */
    public static void checkToPlayFragment(boolean playImmediately, Runnable runnable) {
        debugLog("checkToPlayFragment:5=startPlayer:" + playImmediately);
        checkToPlayFragment(playImmediately, null, runnable);
    }


    /**
     * Non-replay overload; the replay room id is passed as 0, and it is ignored because
     * isReplayRoom is false.
     */
    public static void checkToPlayFragment(boolean playImmediately, Bundle bundle, Runnable runnable) {
        debugLog("checkToPlayFragment:4=startPlayer:" + playImmediately);
        checkToPlayFragment(playImmediately, bundle, runnable, false, 0);
    }

    /**
     * Same as the bundle overload but forwards a JS callback, which receives a NativeResponse once
     * the page is decided.
     */
    public static void checkToPlayFragment(boolean playImmediately, Bundle bundle, Runnable runnable, BaseJsSdkAction.AsyncCallback asyncCallback) {
        debugLog("checkToPlayFragment:3=startPlayer:" + playImmediately);
        checkToPlayFragment(playImmediately, bundle, runnable, false, 0, asyncCallback);
    }


    /**
     * Replay-aware overload without a JS callback; it passes null so the final overload skips all
     * callback notifications.
     */
    public static void checkToPlayFragment(boolean playImmediately, Bundle bundle, Runnable runnable, boolean isReplayRoom, long ReplayRoomId) {
        debugLog("checkToPlayFragment:2=startPlayer:" + playImmediately + ",isReplayRoom:" + isReplayRoom + ",replayRoomId:" + ReplayRoomId);
        checkToPlayFragment(playImmediately, bundle, runnable, isReplayRoom, ReplayRoomId, null);
    }

    //处理 当前 mini fragment 的情况
    public static void checkToPlayFragment(boolean playImmediately, Bundle bundle, Runnable runnable, boolean isReplayRoom, long ReplayRoomId, BaseJsSdkAction.AsyncCallback asyncCallback) {
        // Does nothing unless the top activity is a MainActivity, so in that case neither runnable
        // nor asyncCallback is ever run. With no room fragment, the runnable runs first and then a
        // new replay or track fragment is created through the "main" router. With a room fragment
        // of the matching type it is reused. Otherwise that room is left, and the runnable or
        // replay page follows in the leaveRoom callback.
        Activity topActivity = MainApplication.getTopActivity();
        if (!(topActivity instanceof MainActivity)) return;
        debugLog("checkToPlayFragment:1=startPlayer:" + playImmediately + ",isReplayRoom:" + isReplayRoom + ",replayRoomId:" + ReplayRoomId);
        // Logs a full stack trace of the caller so it can be seen who asked for the page switch.
        McLogger.debugLog("RoomStackFragment=", "checkToPlayFragment===startPlayer:" + playImmediately + ",traceBundle=" + bundle + ",isReplayRoom:" + isReplayRoom + ",replayRoomId:" + ReplayRoomId + ",playCallback=" + runnable + ",callback=" + asyncCallback + ",堆栈信息=" + Log.getStackTraceString(new Throwable()));
        MainActivity act = (MainActivity) topActivity;
        IMinimizeFragment iMinimizeFragment = act.getRoomFragment();
        if (iMinimizeFragment == null) {
            McLogger.debugLog("RoomStackFragment=", "checkToPlayFragment===1:iMinimizeFragment=null-");
            // The runnable, usually the player call, runs before the page is built, so the new
            // fragment finds the list already set.
            if (runnable != null) {
                McLogger.debugLog("RoomStackFragment=", "checkToPlayFragment===2:iMinimizeFragment=null-playCallback不为空");
                runnable.run();

            }
            //没有房间页面时直接创建Fragment
            BaseFragment2 fragment = null;
            McLogger.debugLog("RoomStackFragment=", "checkToPlayFragment===3");
            if (isReplayRoom) {
                McLogger.debugLog("RoomStackFragment=", "checkToPlayFragment===4");
                try {
                    //回放
                    LogUtils.d("myclub", "PlayTools--->checkToPlayFragment--> iMinimizeFragment is null, isReplayRoom:" + isReplayRoom);
                    // The router's flag is the inverse of playImmediately; playImmediately true
                    // becomes false. A failing router call is caught below and leaves fragment
                    // null, so no page is started.
                    fragment = ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().newReplayFragment(ReplayRoomId, playImmediately ? false : true, bundle);
                    if (asyncCallback != null) {
                        McLogger.debugLog("RoomStackFragment=", "checkToPlayFragment===5");
                        asyncCallback.callback(NativeResponse.fail());
                    }
                } catch (Exception e) {
                    McLogger.debugLog("RoomStackFragment=", "checkToPlayFragment===6");
                    e.printStackTrace();
                }
            } else {
                try {
                    McLogger.debugLog("RoomStackFragment=", "checkToPlayFragment===7");
                    // Same inversion for the track page: newTrackFragment(!playImmediately).
                    fragment = ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().newTrackFragment(playImmediately ? false : true);

                    if (asyncCallback != null) {
                        McLogger.debugLog("RoomStackFragment=", "checkToPlayFragment===8");
                        asyncCallback.callback(NativeResponse.success());
                    }
                } catch (Exception e) {
                    McLogger.debugLog("RoomStackFragment=", "checkToPlayFragment===9");
                    e.printStackTrace();
                }
            }
            // The caller's bundle is attached only when a fragment was actually built; if router
            // creation threw, the page switch is silently dropped but the runnable has already
            // run.
            if (fragment != null) {
                McLogger.debugLog("RoomStackFragment=", "checkToPlayFragment===10");
                fragment.setArguments2(bundle);
                act.startFragment(fragment, -1, -1);
            } else {
                McLogger.debugLog("RoomStackFragment=", "checkToPlayFragment===11");
            }
        }
        //页面存在的情况要判断 直播 还是 回放
        else {
            // Reuse rule: a non-replay request reuses a type 2 fragment; a replay request reuses a
            // type 3 fragment only when isSameRoom matches ReplayRoomId. For example, type 3
            // showing room 10 and a replay request for room 10 is reused, while room 11 goes to
            // the leaveRoom branch.
            int iType = iMinimizeFragment.getType();
            // 类型相符（非回放对应类型2，回放对应类型3且为同一房间）时复用当前页面，否则先离开房间
            if ((iType == 2 && !isReplayRoom) || (iType == 3 && isReplayRoom && iMinimizeFragment.isSameRoom(ReplayRoomId))) {
                McLogger.debugLog("RoomStackFragment=", "checkToPlayFragment===12");
                if (runnable != null) {
                    McLogger.debugLog("RoomStackFragment=", "checkToPlayFragment===13");
                    runnable.run();
                }
                // Arguments are set after the runnable so the reused page sees the new bundle; it
                // leaves the minimized state only when playImmediately is true.
                iMinimizeFragment.setArguments2(bundle);
                if (playImmediately) {
                    McLogger.debugLog("RoomStackFragment=", "checkToPlayFragment===14");
                    iMinimizeFragment.exitMini();
                } else {
                    McLogger.debugLog("RoomStackFragment=", "checkToPlayFragment===15");
                }
            } else {
                if (isReplayRoom) {
                    // Called before leaveRoom when switching to a replay, so the value is already
                    // in place while the current room is being left.
                    LastAudioPlayListCache.INSTANCE.setWillTimeForbidRestoreToMainPlayer(1200L);
                }
                McLogger.debugLog("RoomStackFragment=", "checkToPlayFragment===16");
                // Arguments go to the old fragment before it is left. The target type passed to
                // leaveRoom is 2 for a normal page and 3 for a replay, the same codes used in the
                // reuse check above.
                iMinimizeFragment.setArguments2(bundle);
                iMinimizeFragment.leaveRoom(!isReplayRoom ? 2 : 3, new Runnable() {
                    @Override
                    public void run() {
                        McLogger.debugLog("RoomStackFragment=", "checkToPlayFragment===17");
                        // The callback runs after the room has been left, so the top activity is
                        // checked again and the work is skipped if it is no longer a MainActivity.
                        if (!(MainApplication.getTopActivity() instanceof MainActivity)) return;
                        if (isReplayRoom) {
                            McLogger.debugLog("RoomStackFragment=", "checkToPlayFragment===18");
                            //正常切 回放间
                            try {
                                LogUtils.d("myclub", "PlayTools--->checkToPlayFragment--> iMinimizeFragment leaveRoom, isReplayRoom:" + isReplayRoom);
                                ((MainActivity) MainApplication.getTopActivity()).startFragment(((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().newReplayFragment(ReplayRoomId, !playImmediately, bundle), -1, -1);
                            } catch (Exception e) {
                                e.printStackTrace();
                                McLogger.debugLog("RoomStackFragment=", "checkToPlayFragment===19");
                            }
                        } else {
                            // In the leave path, a non-replay request only runs the runnable; no
                            // new fragment is started here.
                            McLogger.debugLog("RoomStackFragment=", "checkToPlayFragment===20");
                            if (runnable != null) {
                                McLogger.debugLog("RoomStackFragment=", "checkToPlayFragment===21");
                                runnable.run();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * True only when the top activity is a MainActivity that currently holds a room fragment.
     */
    private static boolean isMiniFragmentShowing() {
        Activity topActivity = MainApplication.getTopActivity();
        if (!(topActivity instanceof MainActivity)) {
            debugLog("isMiniFragmentShowing:1=hasShow:false,top非MainActivity");
            return false;
        }
        boolean hasShow = ((MainActivity) topActivity).getRoomFragment() != null;
        debugLog("isMiniFragmentShowing:1=hasShow:" + hasShow + ",top是MainActivity");
        return hasShow;
    }


    private static void checkToLiveAudioPlayFragment(Context context, Bundle bundle, boolean playImmediately, View fromView) {
        debugLog("checkToLiveAudioPlayFragment:1=startPlayer:" + playImmediately);
    }


    /**
     * Convenience overload that always asks for the play page to expand.
     */
    public static void playList(Context c, List<Track> trackList, int index, View fromView) {
        debugLog("playList:1=startPlayer:index：" + index);
        playList(c, trackList, index, true, fromView);
    }

    /**
     * Adds the track without autoPlay bookkeeping: no bundle and no JS callback are forwarded.
     */
    public static void addTrack(Track track, boolean expandPlayPage, boolean autoPlay) {
        if (track != null) {
            debugLog("addTrack:3=expandPlayPage:" + expandPlayPage + ",autoPlay:" + autoPlay + ",trackId:" + track.getDataId() + ",trackName:" + track.getTrackTitle());
            McLogger.debugLog("播放列表需求：", "addTrack-3=expandPlayPage:" + expandPlayPage + ",autoPlay:" + autoPlay + ",trackId:" + track.getDataId() + ",trackName:" + track.getTrackTitle());
        }
        addTrack(track, expandPlayPage, autoPlay, null, null);
    }

    /**
     * Wraps the track in a Bundle under the key "track" so the page opened by checkToPlayFragment
     * receives it as arguments.
     */
    public static void addTrackBundle(Track track, boolean expandPlayPage, boolean autoPlay) {
        if (track != null) {
            debugLog("addTrackBundle:2=expandPlayPage:" + expandPlayPage + ",autoPlay:" + autoPlay + ",trackId:" + track.getDataId() + ",trackName:" + track.getTrackTitle());
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("track", track);
        addTrack(track, expandPlayPage, autoPlay, bundle, null);
    }

    public static void addTrackBundle(Track track, boolean expandPlayPage, boolean autoPlay, BaseJsSdkAction.AsyncCallback asyncCallback) {
        if (track != null) {
            debugLog("addTrackBundle:1=expandPlayPage:" + expandPlayPage + ",autoPlay:" + autoPlay + ",trackId:" + track.getDataId() + ",trackName:" + track.getTrackTitle());
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("track", track);
        addTrack(track, expandPlayPage, autoPlay, bundle, asyncCallback);
    }

    /**
     * Checks run in this order: null track, review status 2, then network availability; each of
     * the last two shows a fail toast and stops. With autoPlay the track is played through
     * checkToPlayFragment. Without it, the track is inserted after the current one and the
     * callback gets success at once.
     */
    public static void addTrack(Track track, boolean expandPlayPage, boolean autoPlay, Bundle trackBundle, BaseJsSdkAction.AsyncCallback asyncCallback) {
        if (track == null) {
            return;
        }
        //如果当前声音是未过审状态
        if (track.getTrackStatus() == 2) {
            NotifyBar.showFailToast("当前声音审核未通过，暂不支持添加播单");
            return;
        }
        if (!NetworkUtils.isNetworkAvaliable(BaseApplication.getMyApplicationContext())) {
            NotifyBar.showFailToast("网络异常，播单添加失败");
            return;
        }

        if (track != null) {
            debugLog("addTrack:2=expandPlayPage:" + expandPlayPage + ",autoPlay:" + autoPlay + ",trackId:" + track.getDataId() + ",trackName:" + track.getTrackTitle());
            McLogger.debugLog("播放列表需求：", "addTrack11==expandPlayPage:" + expandPlayPage + ",autoPlay:" + autoPlay + ",trackId:" + track.getDataId() + ",trackName:" + track.getTrackTitle());
        }
        if (autoPlay) {
            checkToPlayFragment(expandPlayPage, trackBundle, () -> {
                XmPlayerManager xmPlayerManager = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext());

                List<Track> newDataList = xmPlayerManager.getPlayList();
                if (!XMUtils.isListValid(newDataList)) {
                    newDataList = new ArrayList<Track>();
                }
                int existIndex = -1;
                // Starting index 0 is used when the track is new, because it is inserted at the
                // front below.
                int index = 0;
                // The scan keeps the last matching position and ignores tracks whose id is not
                // positive. For example, with list ids [5, 7] and track 7, existIndex becomes 1
                // and playback starts there. With track 9, the list becomes [9, 5, 7] and playback
                // starts at 0.
                for (int i = 0; i < newDataList.size(); i++) {
                    Track element = newDataList.get(i);
                    if (element == null) continue;
                    if (element.getDataId() > 0 && element.getDataId() == track.getDataId()) {
                        existIndex = i;
                    }
                }
                if (existIndex >= 0) {
                    index = existIndex;
                } else {
                    newDataList.add(0, track);
                }
                McLogger.debugLog("播放列表需求：", "addTrack11==checkToPlayFragment后直接playList" + (expandPlayPage) + ",autoPlay:" + (autoPlay) + ",trackId:" + (track.getDataId()) + ",trackName:" + (track.getTrackTitle()) + ",startIndex=" + index);
                xmPlayerManager.playList(newDataList, index);
                // The JS callback reports success only after playList has been called, inside the
                // runnable.
                if (asyncCallback != null) {

                    asyncCallback.callback((NativeResponse.success()));
                }
            }, asyncCallback);
        } else {
            PlayTools.addTrack(track, expandPlayPage, false, true);
            if (asyncCallback != null) {
                asyncCallback.callback(NativeResponse.success());
            }
        }
    }

    /**
     * Inserts one track right after the current sound without starting it. It refuses at 100 or
     * more entries and refuses duplicates by id, showing a toast in both cases. Null tracks and
     * tracks with status 2 return silently.
     */
    public static void addTrack(Track track, boolean playImmediately, boolean autoPlay, boolean isShowaddSuccess) {
        if (track == null || track.getTrackStatus() == 2) return;
        if (track != null) {
            debugLog("addTrack:1=expandPlayPage:" + playImmediately + ",autoPlay:" + autoPlay + ",isShowaddSuccess:" + isShowaddSuccess + ".trackId:" + track.getDataId() + ",trackName:" + track.getTrackTitle());
        }
        // Trace event for the add action; the audioId is sent as a string.
        new XMTraceApi.Trace()
                .setMetaId(64318)
                .setServiceId("play")
                .put("audioId", "" + track.getDataId()) //当前内容id
                .put("item", "加入到听单")
                .createTrace();
        McLogger.debugLog("播放埋点=", "64318-PlayTools-1-加入听单");
        XmPlayerManager xmPlayerManager = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext());
        PlayableModel currSound = xmPlayerManager.getCurrSound(false);
        boolean mClubContainsCurTrack = false;
        // A current sound that is a club live or replay track means the live list is temporary, so
        // the add must go to the cached main list instead.
        if (currSound != null && (currSound.isMyClubLiveTrack() || currSound.isMyClubReplayTrack())) {
            mClubContainsCurTrack = true;
        }


        //  如果当前播放列表是 包含 回放直播的  应该 对当前 缓存播放列表 进行 处理
        boolean isRoom = false;
        // A room fragment of type 3 or 1 on the top MainActivity also counts as being in a room.
        // The fragment reference is kept for the open-page check further down.
        Activity topActivity = MainApplication.getTopActivity();
        IMinimizeFragment iMinimizeFragment = null;
        if (topActivity instanceof MainActivity) {
            iMinimizeFragment = ((MainActivity) topActivity).getRoomFragment();
            if (iMinimizeFragment != null && (iMinimizeFragment.getType() == 3 || iMinimizeFragment.getType() == 1)) {
                isRoom = true;
            }
        }
        boolean addToOriginal = false;
        List<Track> dataList = null;
        // Both the limit and the duplicate check below run against the same list the track will be
        // added to: the cache while in a room, otherwise the player's list.
        if (mClubContainsCurTrack || isRoom) {
            //恢复列表的数量
            dataList = LastAudioPlayListCache.INSTANCE.getLastTrackList();
            McLogger.debugLog("播放列表需求：addTrack22=当前使用的时候缓存播放列表=");
        } else {
            addToOriginal = true;
            dataList = xmPlayerManager.getPlayList();
            McLogger.debugLog("播放列表需求：addTrack22=当前使用的时候Original播放列表=");
        }
        if (dataList == null) {
            dataList = new ArrayList<>();
        }

        List<Track> localList = dataList;
        // The limit is checked before duplicates, so a full list shows the limit toast even for a
        // track that is already present.
        if (localList.size() >= 100) {
            NotifyBar.showToast("你添加太多声音啦，先去挖掘待播列表里的宝藏声音吧");
            return;
        }
        // Entries with id 0 are skipped, so they never count as duplicates.
        for (PlayableModel t : localList) {
            if (t.getDataId() == 0) continue;
            if (t.getDataId() == track.getDataId()) {
                NotifyBar.showToast("已被加入到播放列表");
                return;
            }
        }

        // Only in the player-list case does a page get opened, and only when no room fragment
        // exists. checkToPlayFragment gets a null runnable because the insert has already
        // happened.
        if (addToOriginal) {
            McLogger.debugLog("播放列表需求：addTrack22=原始列表追加声音=");
            List<Track> trackList = new ArrayList<Track>();
            trackList.add(track);
            xmPlayerManager.insertTracksToPlayListForCurTrackNextPosition(trackList);


            if (iMinimizeFragment == null) {
                PlayTools.checkToPlayFragment(playImmediately, null);
            }
        } else {
            McLogger.debugLog("播放列表需求：addTrack22=向缓存追加数据=");
            LastAudioPlayListCache.INSTANCE.insertTracksToPlayListForCurTrackNextPosition(track);
        }

        // 重要提示 ，添加以后调用一次 调度器 重新设置播放列表
        xmPlayerManager.fixMcBugCallPlayListChange();
        // Shown for both the player-list and the cache path, after the list-change call above.
        NotifyBar.showToast("已添加到播放列表");
    }

    /**
     * Returns without playing on a null or empty list, on an index outside [0, size), or on a null
     * element at that index. No network confirmation is asked here.
     */
    public static void playList(Context c, List<Track> trackList, int index, boolean expandPlayPage, View fromView) {
        debugLog("playList:2=startPlayer:index：" + index);
        if (trackList == null || trackList.isEmpty() || index < 0 || index >= trackList.size()) return;
        // Marks the play source on the tracking cookie before the list is handed over.
        UserTrackCookie.getInstance().setXmPlayResource();
        Track firstModel = trackList.get(index);
        if (firstModel == null) return;

        checkToPlayFragment(expandPlayPage, new Runnable() {
            @Override
            public void run() {
                XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).playList(trackList, index);
            }
        });
    }


    /**
     * Unlike playList, the index is not range-checked here; it is passed straight to the player.
     */
    public static void playListWithoutWifi(Context context, List<Track> trackList, int index, boolean expandPlayPage, View fromView) {
        if (context == null || trackList == null || trackList.isEmpty()) {
            return;
        }
        debugLog("playListWithoutWifi:2=index:" + index);
        UserTrackCookie.getInstance().setXmPlayResource();
        PlayCompleteRecommendManager.getInstance().finishRecommend();
        checkToPlayFragment(expandPlayPage, new Runnable() {
            @Override
            public void run() {
                XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).playList(trackList, index);
            }
        });
    }

    /**
     * An empty or null track collection returns early. The whole CommonTrackList, with its params,
     * is passed to the player rather than just its tracks.
     */
    public static void playCommonListWithoutWifi(Context context, CommonTrackList<Track> commonTrackList, int index, boolean expandPlayPage, View fromView) {
        if (context == null || commonTrackList == null || ToolUtil.isEmptyCollects(commonTrackList.getTracks())) {
            return;
        }
        debugLog("playCommonListWithoutWifi:1=index:" + index);
        commonTrackList.getTracks();
        UserTrackCookie.getInstance().setXmPlayResource();
        PlayCompleteRecommendManager.getInstance().finishRecommend();
        checkToPlayFragment(expandPlayPage, new Runnable() {
            @Override
            public void run() {
                XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).playList(commonTrackList, index);
            }
        });

    }


    /**
     * True only when the player is playing and the current sound is a Track whose album id equals
     * albumId; a paused match returns false.
     */
    public static boolean isAlbumPlaying(Context context, long albumId) {
        debugLog("isAlbumPlaying:1:albumId:" + albumId);

        PlayableModel playableModel = XmPlayerManager.getInstance(context).getCurrSound();
        if (playableModel != null && playableModel instanceof Track) {
            Track track = (Track) playableModel;
            if (XmPlayerManager.getInstance(context).isPlaying() && track.getAlbum() != null && track.getAlbum().getAlbumId() == albumId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the current sound as a Track whatever its kind, as the player's
     * getCurrSoundIgnoreKind(true) provides; it may be null.
     */
    public static Track getCurTrack(Context context) {
        Track track = XmPlayerManager.getInstance(context).getCurrSoundIgnoreKind(true);
        if (track != null) {
            debugLog("getCurTrack:trackId:" + track.getDataId() + ",trackName:" + track.getTrackTitle());
        }
        return track;
    }

    /**
     * Uses -1 when there is no current track.
     */
    public static long getCurTrackId(Context context) {
        Track track = getCurTrack(context);
        if (track != null) {
            return track.getDataId();
        }
        return -1;
    }

    /**
     * Ids must be positive to match, so a track with id 0 is never reported as current.
     */
    public static boolean isCurrentTrack(Context context, Track track) {
        if (track != null) {
            debugLog("isCurrentTrack:trackId:" + track.getDataId() + ",trackName:" + track.getTrackTitle());
        }
        PlayableModel playableModel = XmPlayerManager.getInstance(context).getCurrSound();
        if (playableModel != null && track != null && track.getDataId() > 0 && playableModel.getDataId() == track.getDataId()) {
            return true;
        }
        return false;
    }


    /**
     * Same positive-id rule as the Track overload, using a raw id.
     */
    public static boolean isCurrentTrack(Context context, long trackId) {
        PlayableModel playableModel = XmPlayerManager.getInstance(context).getCurrSound();
        if (playableModel != null && trackId > 0 && playableModel.getDataId() == trackId) {
            return true;
        }
        return false;
    }

    /**
     * Matches isCurrentTrack and also requires the player to be playing.
     */
    public static boolean isCurrentTrackPlaying(Context context, Track track) {
        if (track != null) {
            debugLog("isCurrentTrackPlaying:1:trackId:" + track.getDataId() + ",trackName:" + track.getTrackTitle());
        }
        XmPlayerManager xmPlayerManager = XmPlayerManager.getInstance(context);
        PlayableModel playableModel = xmPlayerManager.getCurrSound();
        if (playableModel != null && track != null && track.getDataId() > 0 && playableModel.getDataId() == track.getDataId() && xmPlayerManager.isPlaying()) {
            return true;
        }
        return false;
    }

    /**
     * Compares string ids with TextUtils.equals, so two null ids are equal; it also requires the
     * player to be playing.
     */
    public static boolean isCurrentWeikeTrackPlaying(Context context, String trackId) {
        debugLog("isCurrentWeikeTrackPlaying:1:trackId:");
        XmPlayerManager xmPlayerManager = XmPlayerManager.getInstance(context);
        PlayableModel playableModel = xmPlayerManager.getCurrWeikeSound(true);
        if (playableModel != null && TextUtils.equals(trackId, playableModel.weikeTrackId) && xmPlayerManager.isPlaying()) {
            return true;
        }
        return false;
    }

    /**
     * Same id comparison as above but true whether playing or paused.
     */
    public static boolean isCurrentWeikeTrackPlayOrPause(Context context, String trackId) {
        debugLog("isCurrentWeikeTrackPlayOrPause:1:trackId:");
        XmPlayerManager xmPlayerManager = XmPlayerManager.getInstance(context);
        PlayableModel playableModel = xmPlayerManager.getCurrWeikeSound(true);
        if (playableModel != null && TextUtils.equals(trackId, playableModel.weikeTrackId)) {
            return true;
        }
        return false;
    }

    /**
     * Callback pair for history playback: an error code with a message, or plain success.
     */
    public interface IplayTrackHistoryCallback {
        void onError(int errorCode, String errorMsg);

        void onSuccess();
    }

    public static void goPlayByTrackId(Context context, long trackId, View view, int playSourceType, boolean isPageJump, boolean startPlayer) {
        debugLog("goPlayByTrackId:1:trackId:" + trackId);
    }

    /**
     * The isPageJump argument is not forwarded; the six-argument overload always receives true for
     * both flags.
     */
    public static void goPlayByTrackId(Context context, long trackId, View view, int playSourceType, boolean isPageJump) {
        debugLog("goPlayByTrackId:2:trackId:" + trackId);
        goPlayByTrackId(context, trackId, view, playSourceType, true, true);
    }


    /**
     * Fills isPageJump with true.
     */
    public static void goPlayByTrackId(Context context, long trackId, View view, int playSourceType) {
        debugLog("goPlayByTrackId:3:trackId:" + trackId);
        goPlayByTrackId(context, trackId, view, playSourceType, true);
    }


    /**
     * Defaults willPlay to true, so the list starts playing rather than only being loaded.
     */
    public static void playCommonList(Context context, CommonTrackList data, int index, boolean startPlayer, View fromView) {
        playCommonList(context, data, index, startPlayer, fromView, true);
    }

    /**
     * Returns on a null or empty list or an index outside [0, size). The play type for the network
     * dialog comes from the element at index when it is a Track, otherwise 0. On confirm, willPlay
     * picks playList or setPlayList. On cancel, the list is still loaded through setPlayList but
     * not played.
     */
    public static void playCommonList(Context context, CommonTrackList data, int index, boolean startPlayer, View fromView, boolean willPlay) {
        if (data == null || data.getTracks() == null || data.getTracks().size() == 0 || index >= data.getTracks().size() || index < 0)
            return;
        debugLog("playCommonList:1:position:" + index + ",startPlayer=" + startPlayer);
        UserTrackCookie.getInstance().setXmPlayResource();
        int playType = 0;
        Object o = data.getTracks().get(index);
        if (o instanceof Track) {
            playType = NetworkUtils.getPlayType((Track) o);
        }
        final Context c = context;
        final int finalPlayType = playType;
        NetworkUtils.confirmNetwork(new NetworkUtils.ConfirmNetWorkClickCallBack() {

            @Override
            public void onOkCallBack() {
                checkToPlayFragment(startPlayer, new Runnable() {
                    @Override
                    public void run() {

                        if (startPlayer) {
                            // Tells the player the play page is showing before the list starts,
                            // only when startPlayer is true.
                            XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).setPlayFragmentIsShowing(true);
                        }
                        if (willPlay) {
                            XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).playList(data, index);
                        } else {
                            XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).setPlayList(data, index);
                        }
                    }
                });
            }

            @Override
            public void onCancleCallBack() {
                XmPlayerManager.getInstance(c).setPlayList(data, index);
            }
        }, false, finalPlayType);
    }

    //统一 开始播放 API
    public static void play(Context c) {
        // Resumes the current sound after network confirmation; local sources are reported to
        // confirmNetwork through the negated isOnlineSource flag. The trace is wrapped in try so a
        // failure while building it, such as getCurrSound returning null, is only printed and
        // playback still goes ahead.
        debugLog("play:1:start:");
        try {
            new XMTraceApi.Trace()
                    .setMetaId(64318)
                    .setServiceId("play")
                    .put("audioId", "" + XmPlayerManager.getInstance(c).getCurrSound().getDataId()) //当前内容id
                    .put("item", "播放")
                    .createTrace();
            McLogger.debugLog("播放埋点=", "64318-PlayTools-2-播放-");
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetworkUtils.confirmNetwork(new NetworkUtils.ConfirmNetWorkClickCallBack() {

            @Override
            public void onOkCallBack() {
                XmPlayerManager.getInstance(c).play();
            }

            @Override
            public void onCancleCallBack() {

            }
        }, !XmPlayerManager.getInstance(c).isOnlineSource(),
                NetworkUtils.getPlayType(XmPlayerManager.getInstance(c).getCurrSound()));
    }


    //统一 开始播放 API
    public static void play(Context c, int index, boolean allowWithoutWifi) {
        // Plays the given list index. With allowWithoutWifi true the player is called at once;
        // otherwise it waits for confirmNetwork, whose play type comes from the track at that
        // index.
        debugLog("play:2:start:index=" + index);
        try {
            new XMTraceApi.Trace()
                    .setMetaId(64318)
                    .setServiceId("play")
                    .put("audioId", "" + XmPlayerManager.getInstance(c).getCurrSound().getDataId()) //当前内容id
                    .put("item", "播放")
                    .createTrace();
            McLogger.debugLog("播放埋点=", "64318-PlayTools-3-播放-");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (allowWithoutWifi) {
            XmPlayerManager.getInstance(c).play(index);
            return;
        }
        NetworkUtils.confirmNetwork(new NetworkUtils.ConfirmNetWorkClickCallBack() {

            @Override
            public void onOkCallBack() {
                XmPlayerManager.getInstance(c).play(index);
            }

            @Override
            public void onCancleCallBack() {

            }
        }, allowWithoutWifi, NetworkUtils.getPlayType(XmPlayerManager.getInstance(c).getTrack(index)));
    }


    //统一 加载 数据 TrackM 常规列表数据 工具 API
    private static void loadAndPlay(Context c, CommonTrackList<TrackM> list, int index, View fromView) {
        // Marks every TrackM with play source 18 before playing from index with startPlayer true.
        debugLog("loadAndPlay:1:start:position=" + index);
        for (TrackM trackM : list.getTracks()) {
            trackM.setPlaySource(18);
        }
        playCommonList(c, list, index, true, fromView);
    }


    //统一 调用  本地接口获取 要播放的common list
    private static CommonTrackList<Track> getCommonTrackList(Context context, long albumId, List<Track> list) {
        // Builds a CommonTrackList around the given tracks and stores the negation of the album's
        // ascending setting as the string param "local_is_asc". If the router call fails,
        // isAscMode stays true, so "false" is stored.
        debugLog("getCommonTrackList:1:start:albumId=" + albumId);
        CommonTrackList<Track> commonTackList = new CommonTrackList<Track>();
        commonTackList.setTracks(list);
        boolean isAscMode = true;
        Map<String, String> localParam = new HashMap<>();
        try {
            isAscMode = ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction().isAlbumAsc(context, albumId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        localParam.put("local_is_asc", String.valueOf(!isAscMode));
        commonTackList.setParams(localParam);
        return commonTackList;
    }

    public static void playPre(Context c) {
        debugLog("playPre:1:start:albumId=");
        XmPlayerManager.getInstance(c).playPre();
    }

    public static void playNext(Context c) {
        debugLog("playNext:1:start:albumId=");
        XmPlayerManager.getInstance(c).playNext();
    }

    public static int getPlayCurrentPosition(Context c) {
        debugLog("getPlayCurrentPosition:1:start:albumId=");
        return XmPlayerManager.getInstance(c).getPlayCurrPositon();
    }

    /**
     * Pauses when playing; otherwise goes through play(c), so resuming also passes the trace and
     * the network confirmation.
     */
    public static void playOrPause(Context c) {
        debugLog("playOrPause:1:start:albumId=");
        XmPlayerManager xmPlayerManager = XmPlayerManager.getInstance(c);
        if (xmPlayerManager.isPlaying()) {
            xmPlayerManager.pause();
        } else {
            play(c);
        }
    }

    public static void pause(Context c) {
        debugLog("pause:1:start:albumId=");
        XmPlayerManager.getInstance(c).pause();
    }

    public static void stop(Context c) {
        debugLog("stop:1:start:albumId=");
        XmPlayerManager.getInstance(c).stop();
    }


    public static void setDLNAState(Context context, boolean isOn) {
        debugLog("setDLNAState:1:start:albumId=");
        XmPlayerManager.getInstance(context).setDLNAState(isOn);
    }

    public static boolean isDLNAState(Context context) {
        debugLog("isDLNAState:1:start:albumId=");
        return XmPlayerManager.getInstance(context).isDLNAState();
    }

    public static void needContinuePlay(Context context, boolean isNeed) {
        debugLog("needContinuePlay:1:start:albumId=");
        XmPlayerManager.getInstance(context).needContinuePlay(isNeed);
    }

    public static void setRecordModel(Context context, RecordModel recordModel) {
        debugLog("setRecordModel:1:start:albumId=");
        XmPlayerManager.getInstance(context).setRecordModel(recordModel);
    }


    /**
     * Matches any current sound kind by raw id, with no positive-id guard; for example trackId 0
     * matches a current sound whose id is 0.
     */
    public static boolean isPlayCurrTrackById(Context context, long trackId) {
        debugLog("isPlayCurrTrackById:1:start:albumId=");
        PlayableModel playableModel = XmPlayerManager.getInstance(context).getCurrSound();
        if (playableModel != null) {
            if (playableModel.getDataId() == trackId) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPlayCurrWeikeTrackById(Context context, String trackId) {
        debugLog("isPlayCurrWeikeTrackById:1:start:albumId=");
        PlayableModel playableModel = XmPlayerManager.getInstance(context).getCurrWeikeSound(true);
        if (playableModel != null) {
            if (TextUtils.equals(trackId, playableModel.weikeTrackId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Three checks in order: a "schedule" whose radio id matches, a "radio" whose data id matches,
     * then any sound whose data id matches. The casts assume the kind string agrees with the
     * object's class.
     */
    public static boolean isPlayCurrRadioById(Context context, long radioId) {
        debugLog("isPlayCurrRadioById:1:start:albumId=");
        PlayableModel playableModel = XmPlayerManager.getInstance(context).getCurrSound();
        if (playableModel == null) return false;

        //节目形式
        if ("schedule".equals(playableModel.getKind()) && ((Schedule) playableModel).getRadioId() == radioId) {
            return true;
        }
        if ("radio".equals(playableModel.getKind()) && ((Radio) playableModel).getDataId() == radioId) {
            return true;
        }
        if (playableModel != null && playableModel.getDataId() == radioId) {
            return true;
        }
        return false;
    }


    public static void playNavRadioByIdAndShareUrl(FragmentActivity activity, long radioId, String shareUrl, View view) {
        debugLog("playNavRadioByIdAndShareUrl:1:start:albumId=");
    }


    /**
     * In debug builds a confirm dialog appears first; its cancel button does nothing and its OK
     * button does the same as the release branch. Router failures are caught and printed.
     */
    public static void playLiveAudioByLiveId(FragmentActivity activity, long liveId) {
        debugLog("playLiveAudioByLiveId:1:start:albumId=");
        if (ConstantsOpenSdk.isDebug) {
            DialogBuilder builder = new DialogBuilder<>(activity);
            builder.setCancelBtn("有roomId，去改改", new DialogBuilder.DialogCallback() {
                @Override
                public void onExecute() {

                }
            });
            builder.setOkBtn("没有RoomId,继续跳转", new DialogBuilder.DialogCallback() {
                @Override
                public void onExecute() {
                    try {
                        PlayCompleteRecommendManager.getInstance().finishRecommend();
                        ((LiveActionRouter) Router.getActionRouter("live")).getFunctionAction().startLiveAudioPlayFragment(activity, liveId, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.setMessage(" 如果有 liveRoomId, 请使用 playLiveAudioByRoomId() 方法，传参 roomId ！！！！！！！");
            builder.showConfirm();
        } else {
            try {
                PlayCompleteRecommendManager.getInstance().finishRecommend();
                ((LiveActionRouter) Router.getActionRouter("live")).getFunctionAction().startLiveAudioPlayFragment(activity, liveId, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the room page through the "main" router; failures are only printed.
     */
    public static void playLiveAudioByRoomId(FragmentActivity activity, long roomId) {
        debugLog("playLiveAudioByRoomId:1:start:albumId=");

        try {
            ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().startChitChatRoomFragment(activity, roomId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * History entry point; it passes noCheckIsPlayed true, so the radio is always requested again
     * even if it is already current.
     */
    public static void PlayLiveRadioFromHistoryFragment(Context context, Radio radio, boolean isShowPlayActivity, View fromView) {
        debugLog("PlayLiveRadioFromHistoryFragment:1:start:albumId=");
        PlayLiveRadio(context, radio, isShowPlayActivity, fromView, true);
    }


    /**
     * Returns for a null radio, a null context or a radio id of 0. After network confirmation, a
     * radio missing any of its four stream URLs first requests the current program. Success and
     * error both continue the same way, so the request never blocks playback.
     */
    public static void PlayLiveRadio(final Context activity, final Radio radio, final boolean isShowPlayActivity, final View fromView, boolean noCheckIsPlayed) {
        if (radio == null || activity == null || radio.getDataId() == 0) {
            return;
        }
        debugLog("PlayLiveRadio:1:start:albumId=");

        PlayCompleteRecommendManager.getInstance().finishRecommend();
        NetworkUtils.confirmNetwork(new NetworkUtils.ConfirmNetWorkClickCallBack() {
            @Override
            public void onOkCallBack() {
                isRequestRadioInfo = true;
                if (TextUtils.isEmpty(radio.getRate24AacUrl()) || TextUtils.isEmpty(radio.getRate24TsUrl())
                        || TextUtils.isEmpty(radio.getRate64AacUrl()) || TextUtils.isEmpty(radio.getRate64TsUrl())) {
                    Map<String, String> params = new HashMap<>();
                    params.put("radioId", String.valueOf(radio.getDataId()));
                    //普通获取当前节目单
                    CommonRequestM.getCurrentRadioProgram(params, new IDataCallBack<Program>() {

                        @Override
                        public void onSuccess(Program program) {
                            playLiveRadioFixForCloud(activity, radio, isShowPlayActivity, fromView, noCheckIsPlayed);
                        }

                        @Override
                        public void onError(int code, String message) {
                            playLiveRadioFixForCloud(activity, radio, isShowPlayActivity, fromView, noCheckIsPlayed);
                        }

                    }, radio);
                } else {
                    playLiveRadioFixForCloud(activity, radio, isShowPlayActivity, fromView, noCheckIsPlayed);
                }
            }

            @Override
            public void onCancleCallBack() {
            }
        }, false, 0);
    }

    //通用API 调用  播放电台逻辑
    private static void playLiveRadioFixForCloud(Context activity, Radio dataRadio, boolean isShowPlayActivity, View fromView, boolean noCheckIsPlayed) {
        // Saves the radio as JSON under "play_last_radio" first; in debug builds a serialization
        // failure is rethrown. If the radio is already current and noCheckIsPlayed is false, it
        // only resumes when paused. Otherwise it requests the schedules and plays them.
        debugLog("playLiveRadioFixForCloud:1:start:albumId=");

        SharedPreferencesUtil sharePreferenceUtil = SharedPreferencesUtil.getInstance(activity);

        try {
            Gson gson = new Gson();
            sharePreferenceUtil.saveString("play_last_radio", gson.toJson(dataRadio));
        } catch (Exception e) {
            e.printStackTrace();
            if (ConstantsOpenSdk.isDebug) {
                throw new RuntimeException(e.toString());
            }
        }

        if (isShowPlayActivity) {
            XmPlayerManager.getInstance(activity).setPlayFragmentIsShowing(true);
        }

        //加入播放逻辑
        if (!noCheckIsPlayed && isPlayCurrRadioById(activity, dataRadio.getDataId())) {
            // Nothing happens when the same radio is already playing.
            if (!XmPlayerManager.getInstance(activity).isPlaying()) {
                PlayTools.play(activity);
            }
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("radioId", "" + dataRadio.getDataId());
            params.put("device", "android");
            params.put("statpage", "tab@发现_广播");

            // The statistic params are picked by substring matches on the string form of fromView,
            // which is "null" for a null view. Each match sets the same keys, so a later match
            // overwrites an earlier one.
            String tag = "" + fromView;
            //广播_推荐电台
            if (tag.contains("recommend_radio1")) {
                params.put("statEvent", "pageview/radio@" + dataRadio.getDataId());
                params.put("statmodule", "推荐电台");
                params.put("statposition", "1");
            }
            // 广播_推荐电台
            if (tag.contains("recommend_radio2")) {
                params.put("statEvent", "pageview/radio@" + dataRadio.getDataId());
                params.put("statmodule", "推荐电台");
                params.put("statposition", "2");
            }
            // 广播_推荐电台
            if (tag.contains("recommend_radio3")) {
                params.put("statEvent", "pageview/radio@" + dataRadio.getDataId());
                params.put("statmodule", "推荐电台");
                params.put("statposition", "3");
            }

            //广播_排行榜  第一个电台
            if (tag.contains("top_radio1_holder")) {
                params.put("statEvent", "pageview/radio@" + dataRadio.getDataId());
                params.put("statmodule", "排行榜");
                params.put("statposition", "1");
            }
            // 排行榜 第二个
            if (tag.contains("top_radio2_holder")) {
                params.put("statEvent", "pageview/radio@" + dataRadio.getDataId());
                params.put("statmodule", "排行榜");
                params.put("statposition", "2");
            }
            // 排行榜 第三个
            if (tag.contains("top_radio3_holder")) {
                params.put("statEvent", "pageview/radio@" + dataRadio.getDataId());
                params.put("statmodule", "排行榜");
                params.put("statposition", "3");
            }
            CommonRequestM.getProgressSchedules(params, new IDataCallBack<Map<String, List<Schedule>>>() {
                @Override
                public void onSuccess(Map<String, List<Schedule>> map) {
                    // Falls back to a one-item schedule built from the radio when the reply has a
                    // "ret" key, is empty, or lacks "todaySchedules". If that conversion yields
                    // null, a network-error toast is shown instead.
                    if (map.containsKey("ret") || map.isEmpty() || !map.containsKey("todaySchedules")) {
                        Schedule schedule = ModelUtil.radioToSchedule(dataRadio);
                        if (schedule == null && activity != null) {
                            ToastCompat.makeText(activity, R.string.host_net_error, 0).show();
                            return;
                        }
                        List<Schedule> list = new ArrayList<>();
                        list.add(schedule);
                        playSchedule(activity, list, -1);
                    } else {
                        List<Schedule> list = new ArrayList<>();
                        // Joins the day lists in DAY_TYPES order, skipping missing days; index -1
                        // is passed so the player chooses the start position.
                        for (int i = 0; i < AppConstants.DAY_TYPES.length; i++) {
                            if (map.containsKey(AppConstants.DAY_TYPES[i])) {
                                list.addAll(map.get(AppConstants.DAY_TYPES[i]));
                            }
                        }
                        playSchedule(activity, list, -1);
                    }
                    isRequestRadioInfo = false;
                }

                @Override
                public void onError(int code, String message) {

                    // The error toast is shown only when the context is a MainActivity.
                    if (activity instanceof MainActivity) {
                        NotifyBar.showFailToast(message);
                    }
                }
            }, dataRadio);
        }

    }


    /**
     * Empty or null lists return before the recommendation is ended. With needConfirmNetwork false
     * the player is called at once.
     */
    private static void playSchedule(Context activity, List<Schedule> list, int index, boolean needConfirmNetwork) {
        debugLog("playSchedule:1:start:albumId=");
        if (list == null || list.isEmpty()) return;
        PlayCompleteRecommendManager.getInstance().finishRecommend();
        if (needConfirmNetwork) {
            NetworkUtils.confirmNetwork(new NetworkUtils.ConfirmNetWorkClickCallBack() {

                @Override
                public void onOkCallBack() {
                    XmPlayerManager.getInstance(activity).playSchedule(list, index);
                }

                @Override
                public void onCancleCallBack() {

                }
            }, false, 0);
        } else {
            XmPlayerManager.getInstance(activity).playSchedule(list, index);
        }
    }

    /**
     * Public form; it never asks for network confirmation.
     */
    public static void playSchedule(Context activity, List<Schedule> list, int index) {
        debugLog("playSchedule:2:start:albumId=");
        playSchedule(activity, list, index, false);
    }


    /**
     * For tracks that lack a play URL: fetches track details behind a cancelable progress dialog.
     * It copies the original play source onto the fetched TrackM and plays it through playTrack,
     * so the network and live checks apply there. On error the dialog is only dismissed.
     */
    public static void gotoPlayWithoutUrl(final Track track, final Context actContext, final boolean isShowPlayActivity, final View fromView) {
        debugLog("gotoPlayWithoutUrl:1:start:albumId=");
        if (track == null) {
            return;
        }
        UserTrackCookie.getInstance().setXmPlayResource();
        final MyProgressDialog dialog = new MyProgressDialog(actContext);
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.setMessage("加载声音详情中...");
        dialog.delayShow();
        Map<String, String> params = new HashMap<>();
        params.put("device", "android");
        params.put("trackId", track.getDataId() + "");
        CommonRequestM.getTrackInfoDetail(params, new IDataCallBack<TrackM>() {
            @Override
            public void onSuccess(TrackM object) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                object.setPlaySource(track.getPlaySource());
                PlayCompleteRecommendManager.getInstance().finishRecommend();
                playTrack(actContext, object, isShowPlayActivity, fromView);

            }

            @Override
            public void onError(int code, String message) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }


    /**
     * Ids that are not positive return before any request. The caller's callback is told first,
     * then the fetched track is played with its album's history list through playTrackHistoy.
     * Errors show the server message, or a fixed message when it is empty.
     */
    public static void playTrackByCommonList(final Context context, final long trackId, final int playSourceType, View fromView, boolean startPlayer, final IDataCallBack iDataCallBack) {
        if (trackId <= 0) return;
        debugLog("playTrackByCommonList:1:start:trackId=" + trackId + ",startPlayer=" + startPlayer);
        Map params = new HashMap<>();
        params.put("device", "android");
        params.put("trackId", "" + trackId);
        CommonRequestM.getTrackInfoDetail(params, new IDataCallBack<TrackM>() {
            @Override
            public void onSuccess(TrackM trackM) {
                if (iDataCallBack != null) {
                    iDataCallBack.onSuccess(trackM);
                }
                PlayCompleteRecommendManager.getInstance().finishRecommend();
                playTrackHistoy(context, trackM, fromView, playSourceType, startPlayer);
            }

            @Override
            public void onError(int i, String s) {
                if (iDataCallBack != null) {
                    iDataCallBack.onError(i, s);
                }
                NotifyBar.showFailToast(TextUtils.isEmpty(s) ? "声音不存在" : s);
            }
        });
    }

    /**
     * Needs both ids positive. It builds a minimal Track that holds only the id and an album with
     * the given album id.
     */
    public static void playTrackHistoy(Context context, long trackId, long albumId, View view, int playSourceType, boolean startPlayer) {
        debugLog("playTrackHistoy:1:start:trackId=" + trackId + ",startPlayer=" + startPlayer);
        if (trackId <= 0 || albumId <= 0) return;
        PlayCompleteRecommendManager.getInstance().finishRecommend();

        Track track = new Track();
        track.setDataId(trackId);
        SubordinatedAlbum albumM = new SubordinatedAlbum();
        albumM.setAlbumId(albumId);
        track.setAlbum(albumM);
        playTrackHistoy(context, track, view, playSourceType, startPlayer);
    }

    /**
     * Requests the history list around the track in ascending order; a missing album is sent as
     * "0". If indexOf cannot find the track in the returned list, it yields -1 and playCommonList
     * returns without playing.
     */
    public static void playTrackHistoy(final Context context, final Track track, View view, final int playSourceType, boolean startPlayer) {
        if (track == null) {
            CustomToast.showFailToast("声音为null，播放异常");
            return;
        }
        if (track != null) {
            debugLog("playTrackHistoy:2:start:trackId=" + track.getDataId() + ",trackName=" + track.getTrackTitle());
        }
        HashMap map = new HashMap<String, String>();
        map.put("albumId", track.getAlbum() != null ? "" + track.getAlbum().getAlbumId() : "0");
        map.put("trackId", "" + track.getDataId());
        map.put("asc", "true");

        CommonRequestM.getPlayHistory(map, new IDataCallBack<ListModeBase<TrackM>>() {
            @Override
            public void onSuccess(ListModeBase<TrackM> object) {
                if (object != null) {
                    if (object.getList() != null) {
                        loadAndPlay(context, ListModeBase.toCommonTrackList(object), object.getList().indexOf(track), view, playSourceType, startPlayer);
                    } else {
                        NotifyBar.showFailToast(object.getMsg());
                    }

                } else {
                    CustomToast.showFailToast(R.string.host_network_error);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (TextUtils.isEmpty(message)) {
                    CustomToast.showFailToast(R.string.host_network_error);
                } else {
                    CustomToast.showFailToast(message);
                }
            }
        });
    }

    /**
     * Tries three id getters; each returns -1 for a model outside its kind, so any positive result
     * means live.
     */
    public static boolean isPlayModelLive(PlayableModel playableModel) {
        debugLog("isPlayModelLive:1:start:trackId=");
        return getLiveId(playableModel) > 0 || getEntRoomId(playableModel) > 0 || getChitchatRoomId(playableModel) > 0;
    }

    public static boolean isPlayModelEntLive(PlayableModel playableModel) {
        debugLog("isPlayModelEntLive:1:start:trackId=");
        return playableModel != null && "ent_live_flv".equals(playableModel.getKind());
    }

    /**
     * Kind check only: "live_flv" or "ent_live_flv", without the room id checks used by
     * isPlayModelLive.
     */
    public static boolean isLiveMode(PlayableModel playableModel) {
        debugLog("isLiveMode:1:start:trackId=");
        if (playableModel == null) {
            return false;
        }
        return "live_flv".equals(playableModel.getKind()) || "ent_live_flv".equals(playableModel.getKind());
    }

    /**
     * Returns the data id only for the "myclub_flv" kind, otherwise -1.
     */
    public static long getLiveId(PlayableModel playableModel) {
        debugLog("getLiveId:1:start:trackId=");
        if (playableModel != null && "myclub_flv".equals(playableModel.getKind())) {
            return playableModel.getDataId();
        }
        return -1;
    }

    /**
     * Returns the room id only for a "live_flv" Track, otherwise -1.
     */
    public static long getLiveRoomId(PlayableModel playableModel) {
        debugLog("getLiveRoomId:1:start:trackId=");
        if (playableModel != null && "live_flv".equals(playableModel.getKind()) && playableModel instanceof Track) {
            return ((Track) playableModel).getLiveRoomId();
        }
        return -1;
    }

    public static boolean isPlayModeRadioOrSchedule(PlayableModel playableModel) {
        debugLog("isPlayModeRadioOrSchedule:1:start:trackId=");
        if (playableModel == null) {
            return false;
        }
        return "radio".equals(playableModel.getKind()) || "schedule".equals(playableModel.getKind());
    }

    /**
     * Returns the activity id only for a Radio flagged as activity live, otherwise -1.
     */
    public static long getActivityId(PlayableModel playableModel) {
        debugLog("getActivityId:1:start:trackId=");
        if (playableModel != null && playableModel instanceof Radio) {
            Radio radio = (Radio) playableModel;
            if (radio.isActivityLive()) {
                return radio.getActivityId();
            }
        }
        return -1;
    }

    //声音列表 加载到 常规列表以后  统一常规播放
    private static void loadAndPlay(Context c, CommonTrackList<TrackM> list, int index, View fromView, int playSourceType, boolean startPlayer) {
        // Sets the caller's play source on every TrackM, then plays with the caller's startPlayer
        // choice.
        debugLog("loadAndPlay:2:start:trackId=");
        for (TrackM trackM : list.getTracks()) {
            trackM.setPlaySource(playSourceType);
        }
        playCommonList(c, list, index, startPlayer, fromView);
    }


    //判断播放列表是否播放完毕了  根据播放列表模式判断
    public static boolean isPlayListComplete(Context context) {

        debugLog("isPlayListComplete:1:start:trackId=");
        // True only in list mode when the current index is the last one; for example with 5
        // tracks, index 4 is true and index 3 is false. Other play modes always give false.
        int curPos = XmPlayerManager.getInstance(context).getCurrentIndex();
        int listSize = XmPlayerManager.getInstance(context).getPlayListSize();

        XmPlayListControl.PlayMode mode = XmPlayerManager.getInstance(context).getPlayMode();
        if (curPos == listSize - 1 && mode == XmPlayListControl.PlayMode.PLAY_MODEL_LIST) {
            return true;
        }
        return false;
    }

    //判断是否显示 音量平衡
    public static boolean canShowVolumBalance() {

        // Reads the "sound-balance" switch in group "toc", defaulting to true when the config is
        // not set.
        debugLog("canShowVolumBalance:1:start:trackId=");
        return ConfigureCenter.getInstance().getBool("toc", "sound-balance", true);
    }


    public static boolean checkIsVipCanPlay(Track track) {

        // Free tracks are always allowed; otherwise the track must have authorized type 1 and the
        // logged-in user must be a VIP. A null track is not allowed.
        debugLog("checkIsVipCanPlay:1:start:trackId=");
        if (track == null) {
            return false;
        }
        LoginInfoModelNew mLoginInfo = UserInfoManager.getInstance().getUser();
        if ((track.getAuthorizedType() == 1 && mLoginInfo != null && mLoginInfo.isVip()) || track.isFree()) {
            return true;
        }
        return false;
    }

    public static void playEntHallByRoomId(final FragmentActivity activity, final long roomId) {
        debugLog("playEntHallByRoomId:1:start:roomId=" + roomId);
        // Waits for the "live" bundle. Only callbacks for the live bundle model act, and remote
        // install errors are ignored.
        Router.getActionByCallback("live", new Router.IBundleInstallCallback() {
            @Override
            public void onInstallSuccess(BundleModel bundleModel) {
                if (bundleModel != null && bundleModel == Configure.liveBundleModel) {
                    try {
                        PlayCompleteRecommendManager.getInstance().finishRecommend();
                        ((LiveActionRouter) Router.getActionRouter("live")).getFunctionAction().startEntHallRoomFragment(activity, roomId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onLocalInstallError(Throwable e, BundleModel bundleModel) {
                if (bundleModel != null && bundleModel == Configure.liveBundleModel) {
                    NotifyBar.showFailToast("直播模块加载失败");
                }
            }

            @Override
            public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {

            }
        });
    }

    /**
     * Returns the room id only for an "ent_live_flv" Track, otherwise -1.
     */
    public static long getEntRoomId(PlayableModel playableModel) {
        debugLog("getEntRoomId:1:start:roomId=");
        if (playableModel == null || !"ent_live_flv".equals(playableModel.getKind()) || !(playableModel instanceof Track))
            return -1;
        return ((Track) playableModel).getLiveRoomId();
    }

    /**
     * Returns the room id only for a "live_flv" Track, otherwise -1.
     */
    public static long getChitchatRoomId(PlayableModel playableModel) {
        debugLog("getChitchatRoomId:1:start:roomId=");
        if (playableModel == null || !"live_flv".equals(playableModel.getKind()) || !(playableModel instanceof Track))
            return -1;
        return ((Track) playableModel).getLiveRoomId();
    }

    /**
     * Restores the cached list without starting playback.
     */
    public static void restoreToMainPlayer(Context context) {
        debugLog("restoreToMainPlayer:1");
        restoreToMainPlayer(context, false);
    }

    /**
     * Rebuilds the main play list from the cache after leaving a room. It remembers the track at
     * the cached index and marks it to skip history for this play, then removes every club live or
     * replay entry. Playback resumes at the remembered track's new position. The cache is cleared
     * and the list is played or only loaded, depending on willPlay.
     */
    public static void restoreToMainPlayer(Context context, boolean willPlay) {
        if (context == null) return;
        McLogger.debugLog("播放列表需求：restoreToMainPlayer===11");
        debugLog("restoreToMainPlayer:2");
        CommonTrackList<Track> lastAudioPlayList = LastAudioPlayListCache.INSTANCE.getLastAudioPlayList();
        if (lastAudioPlayList == null || ToolUtil.isEmptyCollects(lastAudioPlayList.getTracks())) {
            return;
        }
        int curIndex = LastAudioPlayListCache.INSTANCE.getLastAudioPlayIndex();
        Map<String, String> map = new HashMap<>();
        map.put("track_base_url", UrlConstants.getInstanse().getAlbumPlayList());
        map.put("load_play_list_by_track_id", true + "");
        Track travelTrack = null;
        // An out-of-range cached index or a non-Track entry leaves travelTrack null, so playback
        // falls back to index 0 below.
        if (curIndex >= 0 && curIndex < lastAudioPlayList.getTracks().size()) {
            PlayableModel model = lastAudioPlayList.getTracks().get(curIndex);
            if (model instanceof Track) {
                travelTrack = (Track) model;
                travelTrack.setDoNotAddToHistoryThisTime(true);
            }
        }
        LastAudioPlayListCache.INSTANCE.logPlayList("恢复=", lastAudioPlayList, curIndex);

        // 移除 切换的时候 所有的回放 内容
        for (int i = lastAudioPlayList.getTracks().size() - 1; i >= 0; i--) {
            // Walks backwards so each removal does not shift entries that are still to be checked.
            PlayableModel model_i = lastAudioPlayList.getTracks().get(i);
            if (model_i.isMyClubLiveTrack() || model_i.isMyClubReplayTrack()) {
                lastAudioPlayList.getTracks().remove(i);
            }
        }

        // For example, [A, replay, B] with cached index 2 (B) becomes [A, B], and B is found at
        // index 1.
        int index = lastAudioPlayList.getTracks().indexOf(travelTrack);
        if (index < 0) {
            index = 0;
        }
        LastAudioPlayListCache.INSTANCE.clear();
        McLogger.debugLog("播放列表需求：restoreToMainPlayer===22==真是进行恢复===");
        // If removal left the list empty, playCommonList returns early, but the cache has already
        // been cleared.
        playCommonList(context, lastAudioPlayList, index, false, null, willPlay);
        XmPlayerManager.getInstance(context).clearMixPlayTrack();
    }

    private static void debugLog(String info) {
        // Every helper log line in this class shares the "PlayTools=" tag.
        McLogger.debugLog("PlayTools=", info);
    }


}
