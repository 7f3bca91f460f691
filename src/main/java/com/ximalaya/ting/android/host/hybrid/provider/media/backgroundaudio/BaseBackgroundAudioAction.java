/*
 * Connects web-page (hybrid container) requests to the shared XmPlayerManager so that only one
 * page at a time drives background audio. Each container gets a property holder in a static weak
 * map. The holder keeps the track id, a status string, the registered JS callback with the event
 * names it wants, and a player status listener that turns player events into JSON callbacks. Every
 * operation first calls getPropertyHolderAndFocus, which stops audio owned by any other container
 * and moves the player listener to the caller's holder. Subclasses reach register, playAudio,
 * pauseAudio, resumeAudio or stopAudio from doAction, and onDestroy and reset drop the container's
 * holder and listener.
 */
package com.ximalaya.ting.android.host.hybrid.provider.media.backgroundaudio;

import android.text.TextUtils;

import com.ximalaya.ting.android.host.hybrid.provider.media.BaseMediaAction;
import com.ximalaya.ting.android.host.util.server.PlayTools;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.constants.PlayerConstants;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseBackgroundAudioAction extends BaseMediaAction {
    protected static final String TAG = BaseBackgroundAudioAction.class.getSimpleName();
    private static final String PARAM_KEY_LOCALID = "localId",
            PARAM_KEY_DURATION = "duration",
            PARAM_KEY_CURRENTTIME = "currentTime",
            PARAM_KEY_STATUS = "status",
            PARAM_KEY_EVENTTYPE = "eventType";
    private static final String LISTENER_TYPE_ONPLAYBACKGROUNDAUDIOSTART = "onPlayBackgroundAudioStart",
            LISTENER_TYPE_ONPLAYBACKGROUNDAUDIOSTATECHANGE = "onPlayBackgroundAudioStateChange",
            LISTENER_TYPE_ONPLAYBACKGROUNDAUDIORESUME = "onPlayBackgroundAudioResume",
            LISTENER_TYPE_ONPLAYBACKGROUNDAUDIOPAUSE = "onPlayBackgroundAudioPause",
            LISTENER_TYPE_ONPLAYBACKGROUNDAUDIOEND = "onPlayBackgroundAudioEnd";
    /**
     * Per-container state shared by all action subclasses because it is static. Keys are held
     * weakly, so an entry can disappear once its container is no longer reachable elsewhere.
     */
    private static WeakHashMap<IHybridContainer, BackgroundAudioPropertyHolder> manager = new WeakHashMap<>();
    private static XmPlayerManager xmPlayerManager = XmPlayerManager.getInstance(mContext);

    /**
     * 获取属性缓存对象
     */
    private BackgroundAudioPropertyHolder getPropertyHolderAndFocus(IHybridContainer container) {
        // The caller's holder is fetched before the loop so the loop can skip it; it may still be
        // null here for a container seen for the first time.
        BackgroundAudioPropertyHolder propertyHolder = manager.get(container);
        for (BackgroundAudioPropertyHolder holder : manager.values()) {
            // Every other holder whose status is playing or paused is sent end and state-change
            // events with "stopped", marked stopped, and the player is stopped. Its listener is
            // detached in all cases, so later player events reach only the caller. Example: page A
            // is playing and page B calls pauseAudio; A receives onPlayBackgroundAudioEnd, A
            // becomes stopped, the player stops, and then B's pause runs.
            if (holder != propertyHolder) {
                // 同一时间只能放一段音频
                if (("playing".equals(holder.audioStatus) || "paused".equals(holder.audioStatus))) {
                    // 停止音频
                    if (holder.listener != null && holder.listenerTypes.contains(LISTENER_TYPE_ONPLAYBACKGROUNDAUDIOEND)) {
                        holder.listener.callback(NativeResponse.success(
                                getCallBackParams(holder.trackId,
                                        xmPlayerManager.getDuration(),
                                        xmPlayerManager.getPlayCurrPositon(),
                                        "stopped",
                                        LISTENER_TYPE_ONPLAYBACKGROUNDAUDIOEND)
                        ));
                    }
                    if (holder.listener != null && holder.listenerTypes.contains(LISTENER_TYPE_ONPLAYBACKGROUNDAUDIOSTATECHANGE)) {
                        holder.listener.callback(NativeResponse.success(
                                getCallBackParams(holder.trackId,
                                        xmPlayerManager.getDuration(),
                                        xmPlayerManager.getPlayCurrPositon(),
                                        "stopped",
                                        LISTENER_TYPE_ONPLAYBACKGROUNDAUDIOSTATECHANGE)
                        ));
                    }
                    holder.audioStatus = "stopped";
                    xmPlayerManager.stop();
                }
                xmPlayerManager.removePlayerStatusListener(holder.playerStatusListener);
            }
        }
        // Holders are created lazily on a container's first audio call.
        if (propertyHolder == null) {
            propertyHolder = new BackgroundAudioPropertyHolder();
            manager.put(container, propertyHolder);
        }
        // The listener is added again on every call because focus taken by another container may
        // have removed it.
        xmPlayerManager.addPlayerStatusListener(propertyHolder.playerStatusListener);
        return propertyHolder;
    }

    /**
     * 注册回调方法
     */
    protected void register(IHybridContainer container, BaseJsSdkAction.AsyncCallback callback, Set<String> set) {
        // Taking focus first means registering alone stops audio that belongs to another page. The
        // new event set and callback replace any earlier ones for this container.
        BackgroundAudioPropertyHolder propertyHolder = getPropertyHolderAndFocus(container);
        propertyHolder.listenerTypes = set;
        propertyHolder.listener = callback;
        PlayableModel currentModel = xmPlayerManager.getCurrSound();
        if (currentModel != null) {
            String status;
            // Player states are mapped onto the page's three status strings. Any state not listed
            // reports an empty status.
            switch (xmPlayerManager.getPlayerStatus()) {
                case PlayerConstants.STATE_STARTED:
                    status = "playing";
                    break;
                case PlayerConstants.STATE_PAUSED:
                    status = "paused";
                    break;
                case PlayerConstants.STATE_STOPPED:
                case PlayerConstants.STATE_COMPLETED:
                case PlayerConstants.STATE_ERROR:
                case PlayerConstants.STATE_END:
                    status = "stopped";
                    break;
                default:
                    status = "";
                    break;
            }
            // The id here comes from the player's current sound, not from holder.trackId, so it
            // reports whatever is loaded even if this page never started it. eventType is null, so
            // the payload carries no eventType key.
            propertyHolder.listener.callback(NativeResponse.success(getCallBackParams("" + currentModel.getDataId(), xmPlayerManager.getDuration(), xmPlayerManager.getPlayCurrPositon(), status)));
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void onDestroy(IHybridContainer hybridContainer) {
        super.onDestroy(hybridContainer);
        clear(hybridContainer);
    }

    @Override
    public void reset(IHybridContainer hybridContainer) {
        super.reset(hybridContainer);
        clear(hybridContainer);
    }

    /**
     * Removes the holder and detaches its listener but does not stop the player, so audio started
     * by this container keeps playing after the page goes away.
     */
    private void clear(IHybridContainer container) {
        BackgroundAudioPropertyHolder propertyHolder = manager.remove(container);
        if (propertyHolder != null) {
            xmPlayerManager.removePlayerStatusListener(propertyHolder.playerStatusListener);
        }
    }

    /**
     * 播放音频
     */
    void playAudio(IHybridContainer container, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback) {
        // trackId must be non-empty and parse as a long. For example, a missing trackId fails with
        // "参数错误" and "abc" fails with "参数格式错误", both with code -1. The parse result is discarded
        // here, and the id is parsed again below.
        String trackId = jsonObject.optString("trackId");
        if (TextUtils.isEmpty(trackId)) {
            callback.callback(NativeResponse.fail(-1, "参数错误"));
            return;
        }
        try {
            Long.parseLong(trackId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            callback.callback(NativeResponse.fail(-1, "参数格式错误"));
            return;
        }
        // Focus is taken only after validation, so a rejected request leaves other pages' audio
        // alone.
        BackgroundAudioPropertyHolder propertyHolder = getPropertyHolderAndFocus(container);
        propertyHolder.trackId = trackId;
        // Status is set to playing before the player confirms; onPlayStart sets it again and sends
        // the start events when playback really begins.
        propertyHolder.audioStatus = "playing";
        final Track mTrack = new Track();
        mTrack.setDataId(Long.parseLong(propertyHolder.trackId));
        mTrack.setPlaySource(19);
        // The success callback is sent right after the play request is issued, without waiting for
        // the player, and uses the player's duration and position as read at that moment.
        PlayTools.gotoPlayWithoutUrl(mTrack, mContext, false, null);
        // 回调
        callback.callback(NativeResponse.success(getCallBackParams(propertyHolder.trackId, xmPlayerManager.getDuration(), xmPlayerManager.getPlayCurrPositon(), "playing")));
    }

    /**
     * 暂停音频
     */
    void pauseAudio(IHybridContainer container, BaseJsSdkAction.AsyncCallback callback) {
        // There is no status check: pausing when nothing plays still reports "paused", with the
        // holder's trackId, which is "" if this container never played.
        BackgroundAudioPropertyHolder propertyHolder = getPropertyHolderAndFocus(container);
        propertyHolder.audioStatus = "paused";
        XmPlayerManager.getInstance(mContext).pause();
        // 回调
        callback.callback(NativeResponse.success(getCallBackParams(propertyHolder.trackId, xmPlayerManager.getDuration(), xmPlayerManager.getPlayCurrPositon(), "paused")));
    }

    /**
     * 恢复音频
     */
    void resumeAudio(IHybridContainer container, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback) {
        // Resume is allowed only from the paused status and with a known track id; anything else
        // fails with "请先暂停播放".
        BackgroundAudioPropertyHolder propertyHolder = getPropertyHolderAndFocus(container);
        // 只有暂停状态才能够调用resume
        if (propertyHolder.audioStatus == "paused" && !TextUtils.isEmpty(propertyHolder.trackId)) {
            propertyHolder.audioStatus = "playing";
            PlayableModel currentModel = xmPlayerManager.getCurrSound();
            // If the player still holds this track, playback just continues. Otherwise the track
            // is started again by id, the same way playAudio does.
            if (currentModel != null && propertyHolder.trackId.equals("" + currentModel.getDataId())) {
                xmPlayerManager.play();
            } else {
                final Track mTrack = new Track();
                mTrack.setDataId(Long.parseLong(propertyHolder.trackId));
                mTrack.setPlaySource(19);
                PlayTools.gotoPlayWithoutUrl(mTrack, mContext, false, null);
            }
            // The resume event is sent from here because the player listener has no separate
            // resume callback. onPlayStart may additionally send start and state-change events.
            if (propertyHolder.listener != null && propertyHolder.listenerTypes.contains(LISTENER_TYPE_ONPLAYBACKGROUNDAUDIORESUME)) {
                propertyHolder.listener.callback(NativeResponse.success(
                        getCallBackParams(propertyHolder.trackId,
                                xmPlayerManager.getDuration(),
                                xmPlayerManager.getPlayCurrPositon(),
                                "playing",
                                LISTENER_TYPE_ONPLAYBACKGROUNDAUDIORESUME)
                ));
            }
            // 回调
            callback.callback(NativeResponse.success(getCallBackParams(propertyHolder.trackId, xmPlayerManager.getDuration(), xmPlayerManager.getPlayCurrPositon(), "playing")));
        } else {
            callback.callback(NativeResponse.fail(-1, "请先暂停播放"));
        }
    }

    /**
     * 停止音频
     */
    void stopAudio(IHybridContainer container, BaseJsSdkAction.AsyncCallback callback) {
        // Like pause, stop does not check the current status and always reports "stopped".
        BackgroundAudioPropertyHolder propertyHolder = getPropertyHolderAndFocus(container);
        propertyHolder.audioStatus = "stopped";
        XmPlayerManager.getInstance(mContext).stop();
        // 回调
        callback.callback(NativeResponse.success(getCallBackParams(propertyHolder.trackId, xmPlayerManager.getDuration(), xmPlayerManager.getPlayCurrPositon(), "stopped")));
    }

    /**
     * Builds the payload shared by direct replies and event callbacks. When eventType is null,
     * org.json's put removes the key, so replies to direct calls carry only localId, duration,
     * currentTime and status.
     */
    private static JSONObject getCallBackParams(String localId, long duration, long currTime, String status, String eventType) {
        JSONObject json = new JSONObject();
        try {
            json.put(PARAM_KEY_LOCALID, localId);             // id
            json.put(PARAM_KEY_DURATION, duration);           // 当前音频的时长
            json.put(PARAM_KEY_CURRENTTIME, currTime);        // 当前音频的播放位置
            json.put(PARAM_KEY_STATUS, status);
            json.put(PARAM_KEY_EVENTTYPE, eventType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private JSONObject getCallBackParams(String localId, long duration, long currTime, String status) {
        return getCallBackParams(localId, duration, currTime, status, null);
    }

    /**
     * Holds one container's audio state. listener and listenerTypes come from the parent holder;
     * register fills them, and the event code checks both before calling back.
     */
    private static class BackgroundAudioPropertyHolder extends MediaPropertyHolder {
        private String trackId = "";
        /**
         * Takes "playing", "paused", "stopped", or "" before any audio call.
         */
        private String audioStatus = "";
        /**
         * One listener instance per holder, so it can be added and removed by identity. It writes
         * back to this holder's audioStatus and fires only the events the page registered.
         */
        private IXmPlayerStatusListener playerStatusListener = new IXmPlayerStatusListener() {
            @Override
            public void onPlayStart() {
                // The start event is sent before the state-change event when both are registered.
                audioStatus = "playing";
                if (listener != null && listenerTypes.contains(LISTENER_TYPE_ONPLAYBACKGROUNDAUDIOSTART)) {
                    listener.callback(NativeResponse.success(
                            getCallBackParams(trackId,
                                    xmPlayerManager.getDuration(),
                                    xmPlayerManager.getPlayCurrPositon(),
                                    "playing",
                                    LISTENER_TYPE_ONPLAYBACKGROUNDAUDIOSTART)
                            )
                    );
                }
                if (listener != null && listenerTypes.contains(LISTENER_TYPE_ONPLAYBACKGROUNDAUDIOSTATECHANGE)) {
                    listener.callback(NativeResponse.success(
                            getCallBackParams(trackId,
                                    xmPlayerManager.getDuration(),
                                    xmPlayerManager.getPlayCurrPositon(),
                                    "playing",
                                    LISTENER_TYPE_ONPLAYBACKGROUNDAUDIOSTATECHANGE)
                            )
                    );
                }
            }

            @Override
            public void onPlayPause() {
                // Pauses from any source, not only pauseAudio, update the status and reach the
                // page here.
                audioStatus = "paused";
                if (listener != null && listenerTypes.contains(LISTENER_TYPE_ONPLAYBACKGROUNDAUDIOPAUSE)) {
                    listener.callback(NativeResponse.success(
                            getCallBackParams(trackId,
                                    xmPlayerManager.getDuration(),
                                    xmPlayerManager.getPlayCurrPositon(),
                                    "paused",
                                    LISTENER_TYPE_ONPLAYBACKGROUNDAUDIOPAUSE)
                            )
                    );
                }
                if (listener != null && listenerTypes.contains(LISTENER_TYPE_ONPLAYBACKGROUNDAUDIOSTATECHANGE)) {
                    listener.callback(NativeResponse.success(
                            getCallBackParams(trackId,
                                    xmPlayerManager.getDuration(),
                                    xmPlayerManager.getPlayCurrPositon(),
                                    "paused",
                                    LISTENER_TYPE_ONPLAYBACKGROUNDAUDIOSTATECHANGE)
                            )
                    );
                }
            }

            @Override
            public void onPlayStop() {
                // The stop path reports end first, then state-change, both with "stopped".
                audioStatus = "stopped";
                if (listener != null && listenerTypes.contains(LISTENER_TYPE_ONPLAYBACKGROUNDAUDIOEND)) {
                    listener.callback(NativeResponse.success(
                            getCallBackParams(trackId,
                                    xmPlayerManager.getDuration(),
                                    xmPlayerManager.getPlayCurrPositon(),
                                    "stopped",
                                    LISTENER_TYPE_ONPLAYBACKGROUNDAUDIOEND)
                            )
                    );
                }
                if (listener != null && listenerTypes.contains(LISTENER_TYPE_ONPLAYBACKGROUNDAUDIOSTATECHANGE)) {
                    listener.callback(NativeResponse.success(
                            getCallBackParams(trackId,
                                    xmPlayerManager.getDuration(),
                                    xmPlayerManager.getPlayCurrPositon(),
                                    "stopped",
                                    LISTENER_TYPE_ONPLAYBACKGROUNDAUDIOSTATECHANGE)
                            )
                    );
                }
            }

            @Override
            public void onSoundPlayComplete() {
                // Completion sends no event itself; it stops the player instead.
                xmPlayerManager.stop();
            }

            @Override
            public void onSoundPrepared() {

            }

            @Override
            public void onSoundSwitch(PlayableModel playableModel, PlayableModel playableModel1) {

            }

            @Override
            public void onBufferingStart() {

            }

            @Override
            public void onBufferingStop() {

            }

            @Override
            public void onBufferProgress(int percent) {

            }

            @Override
            public void onPlayProgress(int currentPosition, int duration) {
                // Each progress tick sends a state-change with "playing". The values sent come
                // from the player's getters, not from the callback arguments.
                Logger.d(TAG, "currentPosition: " + currentPosition + ", duration: " + duration);
                if (listener != null && listenerTypes.contains(LISTENER_TYPE_ONPLAYBACKGROUNDAUDIOSTATECHANGE)) {
                    listener.callback(NativeResponse.success(
                            getCallBackParams(trackId,
                                    xmPlayerManager.getDuration(),
                                    xmPlayerManager.getPlayCurrPositon(),
                                    "playing",
                                    LISTENER_TYPE_ONPLAYBACKGROUNDAUDIOSTATECHANGE)
                            )
                    );
                }
            }

            @Override
            public boolean onError(XmPlayerException e) {
                // Errors send only the end event with "stopped". audioStatus is not changed and no
                // state-change event is sent. The method returns false.
                if (listener != null && listenerTypes.contains(LISTENER_TYPE_ONPLAYBACKGROUNDAUDIOEND)) {
                    listener.callback(NativeResponse.success(
                            getCallBackParams(trackId,
                                    xmPlayerManager.getDuration(),
                                    xmPlayerManager.getPlayCurrPositon(),
                                    "stopped",
                                    LISTENER_TYPE_ONPLAYBACKGROUNDAUDIOEND)
                            )
                    );
                }
                return false;
            }
        };
    }
}
