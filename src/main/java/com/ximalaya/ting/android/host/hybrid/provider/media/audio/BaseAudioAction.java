/*
 * Implements audio playback for hybrid web containers on one shared static player. Each container
 * gets an AudioPropertyHolder in a static weak map that holds its status, resource id, URL, saved
 * position and event subscriptions. getHolderAndFocus creates the holder and pauses any other
 * container that is playing, so only one container plays at a time. Play prepares the player
 * asynchronously; resume either starts the player directly or re-prepares it and seeks back; pause
 * and stop update the status and notify the page. While playing, a timer pushes progress events
 * every second, and destroy or reset drops the holder and may release the player.
 */
package com.ximalaya.ting.android.host.hybrid.provider.media.audio;

import android.text.TextUtils;

import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.hybrid.manager.HybridAudioFocusManager;
import com.ximalaya.ting.android.host.hybrid.provider.media.BaseMediaAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.SimpleExoMediaPlayer;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.player.XMediaPlayer;
import com.ximalaya.ting.android.player.XMediaplayerImpl;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseAudioAction extends BaseMediaAction {
    //声音未开始播放
    private final static int STATUS_NO = 0;
    //声音开始播放
    private final static int STATUS_VOICE_START = 2001;
    //声音暂停
    private final static int STATUS_VOICE_PAUSE = 2002;
    //声音停止
    private final static int STATUS_VOICE_STOP = 2003;

    /**
     * Event names a page may subscribe to through register; each notification is sent only when
     * its name is in the holder's listenerTypes.
     */
    private static final String LISTENER_TYPE_ONPLAYAUDIOSTART = "onPlayAudioStart";
    private static final String LISTENER_TYPE_ONPLAYAUDIORESUME = "onPlayAudioResume";
    private static final String LISTENER_TYPE_ONPLAYAUDIOPAUSE = "onPlayAudioPause";
    private static final String LISTENER_TYPE_ONPLAYAUDIOSTATECHANGE = "onPlayAudioStateChange";
    private static final String LISTENER_TYPE_ONPLAYAUDIOEND = "onPlayAudioEnd";


    /**
     * Keys of the JSON object built by getCallBackParams for both direct replies and event
     * notifications.
     */
    private static final String PARAM_KEY_RESID = "resId";
    private static final String PARAM_KEY_DURATION = "duration";
    private static final String PARAM_KEY_CURRENTTIME = "currentTime";
    private static final String PARAM_KEY_STATUS = "status";
    private static final String PARAM_KEY_EVENTTYPE = "eventType";
    /**
     * Static, so every action instance and subclass shares it; weakly keyed, so a holder
     * disappears once its container is no longer referenced elsewhere.
     */
    private static WeakHashMap<IHybridContainer,AudioPropertyHolder> manager = new WeakHashMap();
    /**
     * One player serves every container; it is created lazily in doPreparePlayer and released in
     * clear.
     */
    private static SimpleExoMediaPlayer mPlayer = null;
    /**
     * At most one timer and task pair exists, because startCallPlayingListener cancels the
     * previous pair before creating a new one.
     */
    private static Timer mPlayingTimer;
    private static TimerTask mPlayingTimerTask;

    /**
     * On focus loss, every holder whose status is START is paused.
     */
    private HybridAudioFocusManager.OnHybridAudioFocusChangeListener focusChangeListener=new HybridAudioFocusManager.OnHybridAudioFocusChangeListener() {
        @Override
        public void onAudioFocusLoss() {
            pauseAllPlay();
        }
    };

    /**
     * Every entry point goes through here, so a play, pause, resume, stop or register from one
     * container pauses, without a callback, any other holder with status START. It also installs
     * this instance's focus-loss listener on every lookup.
     */
    private AudioPropertyHolder getHolderAndFocus(IHybridContainer hybridContainer){
        HybridAudioFocusManager.getInsance().setFocusListener(focusChangeListener);
        AudioPropertyHolder audioPropertyHolder = manager.get(hybridContainer);
        //获取音频焦点后，暂停播放除当前webview以外的播放
        for (AudioPropertyHolder abh : manager.values()) {
            if (abh == audioPropertyHolder) {
                continue;
            }
            if(abh.sVoiceStatus==STATUS_VOICE_START){
                pauseAudio(abh,null);
            }
        }
        if(audioPropertyHolder == null){
            audioPropertyHolder = new AudioPropertyHolder();
            manager.put(hybridContainer, audioPropertyHolder);
        }
        return audioPropertyHolder;
    }
    /**
     * pauseAudio already marks each holder paused, stops the progress timer and sends the pause
     * events.
     */
    private void pauseAllPlay(){
        for (AudioPropertyHolder abh : manager.values()) {
            if(abh.sVoiceStatus==STATUS_VOICE_START){
                pauseAudio(abh,null);
                if (mPlayer != null)
                    mPlayer.pause();
            }
        }
    }

    /**
     * 把当前播放器 注册一下
     */
    protected void register(IHybridContainer hybridContainer, BaseJsSdkAction.AsyncCallback callback, Set<String> set) {
        // Replaces any earlier registration; the callback is kept and reused for every later event
        // of this container.
        AudioPropertyHolder holder = getHolderAndFocus(hybridContainer);
        holder.listenerTypes = set;
        holder.listener = callback;
    }

    private void startCallPlayingListener(final AudioPropertyHolder holder) {
        Logger.d(TAG, "startCallPlayingListener IN");
        // The previous timer is cancelled first, so progress is reported only for the holder that
        // most recently started or resumed.
        stopCallPlayingListener();
        mPlayingTimer = new Timer();
        mPlayingTimerTask = new TimerTask() {
            @Override
            public void run() {
                Logger.d(TAG, "PlayCurrentTime: " + getPlayCurrentTime() + "  PlayDurationTime: " + getPlayDurationTime());
                // Runs on the Timer's background thread, not the main thread, and sends a playing
                // state-change event with the current time and duration.
                if (holder.listener != null && holder.listenerTypes.contains(LISTENER_TYPE_ONPLAYAUDIOSTATECHANGE))
                    holder.listener.callback(NativeResponse.success(getCallBackParams(holder.resId, getPlayDurationTime(), getPlayCurrentTime(), "playing", LISTENER_TYPE_ONPLAYAUDIOSTATECHANGE)));
            }
        };
        // The first tick comes 100 ms after start, then one every 1000 ms until
        // stopCallPlayingListener runs.
        mPlayingTimer.schedule(mPlayingTimerTask, 100, 1000);
        Logger.d(TAG, "startCallPlayingListener OUT");
    }

    private void stopCallPlayingListener() {
        Logger.d(TAG, "stopCallPlayingListener IN");
        if (mPlayingTimerTask != null) {
            mPlayingTimerTask.cancel();
            mPlayingTimerTask = null;
        }
        if (mPlayingTimer != null) {
            mPlayingTimer.cancel();
            mPlayingTimer = null;
        }
        Logger.d(TAG, "stopCallPlayingListener OUT");
    }

    /**
     * Returns 0 when there is no player or the position is negative, so callbacks never report a
     * negative time.
     */
    private long getPlayCurrentTime() {
        long result = 0;
        if (mPlayer != null) {
            int position = mPlayer.getCurrentPosition();
            if (position >= 0)
                result = position;
        }
        return result;
    }

    /**
     * Applies the same clamping to the duration: 0 when there is no player or the player reports a
     * negative value.
     */
    private long getPlayDurationTime() {
        long result = 0;
        if (mPlayer != null) {
            long duration = mPlayer.getDuration();
            if (duration >= 0)
                result = duration;
        }
        return result;
    }

    /**
     * 播放声音
     */
    void playAudio(final IHybridContainer hybridContainer, JSONObject param, final AsyncCallback callback) {
        AudioPropertyHolder holder = getHolderAndFocus(hybridContainer);

        // A track already playing or paused in this container is stopped first, which fires its
        // end and state-change events with the status stopped.
        if (holder.sVoiceStatus == STATUS_VOICE_START || holder.sVoiceStatus == STATUS_VOICE_PAUSE) {
            stopAudio(holder, null);
        }
        HybridAudioFocusManager.getInsance().requestAudioFocus();
        // optString yields an empty string when resUrl is missing, and an empty resUrl selects the
        // protected-URL path below.
        holder.resId = param.optString(PARAM_KEY_RESID);
        holder.resUrl = param.optString("resUrl");
        if (TextUtils.isEmpty(holder.resUrl)) {
            getSourcePathAnddoPlayAudio(hybridContainer, param.optString("protectUrl"), callback, holder);
        } else {
            try {
                // Exceptions from setDataSource or preparation are reported as a plain failure.
                doPlayAudio(hybridContainer, callback, holder, holder.resUrl);
            } catch (Exception e) {
                callback.callback(NativeResponse.fail());
                e.printStackTrace();
            }
        }
    }

    private void getSourcePathAnddoPlayAudio(final IHybridContainer hybridContainer, String protectUrl, final AsyncCallback callback, final AudioPropertyHolder holder) {
        // The network reply may arrive after the page is gone; the weak reference and
        // checkLifecycle skip playback in that case, and no callback is sent.
        final WeakReference<IHybridContainer> containerRef = new WeakReference<>(hybridContainer);
        CommonRequestM.updateAnswerTrackForPlay(protectUrl, new HashMap<String, String>(), new IDataCallBack<String>() {
            @Override
            public void onSuccess(String sourcePath) {
                // An empty path and a request error both give the same failure reply.
                if (TextUtils.isEmpty(sourcePath)) {
                    callback.callback(NativeResponse.fail(-1L, "获取播放链接失败"));
                    return;
                }
                try {
                    IHybridContainer container = containerRef.get();
                    if (container == null || !container.checkLifecycle()) {
                        return;
                    }
                    doPlayAudio(container, callback, holder, sourcePath);
                } catch (Exception e) {
                    callback.callback(NativeResponse.fail());
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(final int code, final String message) {
                callback.callback(NativeResponse.fail(-1L, "获取播放链接失败"));
            }
        });
    }

    private void doPlayAudio(final IHybridContainer hybridContainer, final AsyncCallback callback, final AudioPropertyHolder holder, final String sourcePath) throws Exception {
        doPreparePlayer(hybridContainer, sourcePath, new XMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(XMediaplayerImpl xMediaplayer) {
                // Runs only after preparation finishes; only then is the status set to START and
                // the JS callback answered.
                mPlayer.start();
                // The resolved path is stored so that resume can re-prepare it without fetching
                // the protected URL again.
                holder.resUrl = sourcePath;
                holder.sVoiceStatus = STATUS_VOICE_START;
                callback.callback(NativeResponse.success(getCallBackParams(holder.resId, getPlayDurationTime(), getPlayCurrentTime(), "playing")));
                if (holder.listener != null && holder.listenerTypes.contains(LISTENER_TYPE_ONPLAYAUDIOSTART))
                    holder.listener.callback(NativeResponse.success(getCallBackParams(holder.resId, getPlayDurationTime(), getPlayCurrentTime(), "playing", LISTENER_TYPE_ONPLAYAUDIOSTART)));

                startCallPlayingListener(holder);
                Logger.d(TAG, "playAudio OUT");
            }
        });
    }

    private void doPreparePlayer(final IHybridContainer hybridContainer, String sourcePath, XMediaPlayer.OnPreparedListener onPreparedListener) throws Exception {
        // The player is reused: any earlier source is stopped and reset before the new one is set.
        if (mPlayer == null)
            mPlayer = new SimpleExoMediaPlayer(MainApplication.getMyApplicationContext());
        else {
            mPlayer.stop();
            mPlayer.reset();
        }
        mPlayer.setOnCompletionListener(new XMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(XMediaplayerImpl mp) {
                // Completion and errors stop the container captured here, and its holder is looked
                // up again through getHolderAndFocus.
                stopAudio(hybridContainer, null);
            }
        });
        mPlayer.setOnErrorListener(new XMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(XMediaplayerImpl mp, int what, int extra, String detail) {
                Logger.e(TAG, "what " + what + "extra " + extra);
                // Only errors at or before 1000 ms of playback are sent to the error statistics.
                if (getPlayCurrentTime() <= 1000) {
                    XDCSCollectUtil.statErrorToXDCS("H5" + "PlayAudion", "play error ");
                }
                stopAudio(hybridContainer, null);//现在出错只能停止
                return false;
            }
        });
        // Without a prepared listener, only the completion and error handlers are installed and no
        // source is loaded.
        if (onPreparedListener == null)
            return;
        mPlayer.setDataSource(sourcePath);
        mPlayer.setOnPreparedListener(onPreparedListener);
        mPlayer.prepareAsync();
    }

    private void pauseAudio(AudioPropertyHolder holder, AsyncCallback callback) {
        // Pausing is valid only from START; otherwise the caller gets a failure. Internal callers
        // pass a null callback and call this only when the status is START.
        if (holder.sVoiceStatus != STATUS_VOICE_START) {
            callback.callback(NativeResponse.fail(-1L, "请先播放声音"));
            return;
        }
        holder.sVoiceStatus = STATUS_VOICE_PAUSE;
        Logger.d(TAG, "pauseAudio IN");
        mPlayer.pause();
        stopCallPlayingListener();
        // The position is saved so resumeAudio can seek back to it after the player was released
        // or loaded another source.
        holder.voicePosition = mPlayer.getCurrentPosition();
        if(callback!=null){
            callback.callback(NativeResponse.success(getCallBackParams(holder.resId, getPlayDurationTime(), getPlayCurrentTime(), "paused")));
        }
        if (holder.listener != null && holder.listenerTypes.contains(LISTENER_TYPE_ONPLAYAUDIOSTATECHANGE))
            holder.listener.callback(NativeResponse.success(getCallBackParams(holder.resId, getPlayDurationTime(), getPlayCurrentTime(), "paused", LISTENER_TYPE_ONPLAYAUDIOSTATECHANGE)));
        if (holder.listener != null && holder.listenerTypes.contains(LISTENER_TYPE_ONPLAYAUDIOPAUSE))
            holder.listener.callback(NativeResponse.success(getCallBackParams(holder.resId, getPlayDurationTime(), getPlayCurrentTime(), "paused", LISTENER_TYPE_ONPLAYAUDIOPAUSE)));
        Logger.d(TAG, "pauseAudio OUT");
    }
    void pauseAudio(IHybridContainer hybridContainer, AsyncCallback callback) {
        AudioPropertyHolder holder = getHolderAndFocus(hybridContainer);
        pauseAudio(holder,callback);
    }

    /**
     * 恢复播放声音
     */
    public void resumeAudio(final IHybridContainer hybridContainer, JSONObject param, final AsyncCallback callback) {
        final AudioPropertyHolder holder = getHolderAndFocus(hybridContainer);
        // Only a paused holder can resume; stopped and never-played holders fail.
        if (holder.sVoiceStatus != STATUS_VOICE_PAUSE) {
            callback.callback(NativeResponse.fail(-1L, "请先暂停声音"));
            return;
        }
        HybridAudioFocusManager.getInsance().requestAudioFocus();

        // The shared player may have been released by clear, or it may hold another container's
        // source. In either case the saved URL is prepared again and playback seeks to
        // voicePosition. Otherwise the player still holds this track and simply starts.
        if (mPlayer == null || !holder.resUrl.equals(mPlayer.getDataSource())) {
            try {
                doPreparePlayer(hybridContainer, holder.resUrl, new XMediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(XMediaplayerImpl mp) {
                        try {
                            // If the seek fails, the error is logged and playback resumes from
                            // wherever the player is.
                            mPlayer.seekTo(holder.voicePosition);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        doResumeAudio(holder, callback);
                        Logger.d(TAG, "resumeAudio OUT");
                    }
                });
            } catch (Exception e) {
                callback.callback(NativeResponse.fail());
                e.printStackTrace();
            }
        } else {
            doResumeAudio(holder, callback);
        }
    }

    /**
     * Shared end of both resume paths: start the player, mark the holder START, reply, send the
     * resume event and restart the progress timer.
     */
    private void doResumeAudio(AudioPropertyHolder holder, AsyncCallback callback) {
        mPlayer.start();
        holder.sVoiceStatus = STATUS_VOICE_START;
        callback.callback(NativeResponse.success(getCallBackParams(holder.resId, getPlayDurationTime(), getPlayCurrentTime(), "playing")));
        if (holder.listener != null && holder.listenerTypes.contains(LISTENER_TYPE_ONPLAYAUDIORESUME))
            holder.listener.callback(NativeResponse.success(getCallBackParams(holder.resId, getPlayDurationTime(), getPlayCurrentTime(), "playing", LISTENER_TYPE_ONPLAYAUDIORESUME)));
        startCallPlayingListener(holder);
    }

    private void doStopVoice() {
        if (mPlayer != null) {
            mPlayer.stop();
            // Listeners are detached before reset, so the stopped player no longer calls the
            // completion or error handlers bound to the old container.
            mPlayer.setOnPreparedListener(null);
            mPlayer.setOnCompletionListener(null);
            mPlayer.setOnErrorListener(null);
            mPlayer.reset();
            // Audio focus is given up only when a player exists.
            HybridAudioFocusManager.getInsance().abandonAudioFocus();
        }
    }

    /**
     * 停止播放声音
     */
    void stopAudio(IHybridContainer hybridContainer, AsyncCallback callback) {
        final AudioPropertyHolder holder = getHolderAndFocus(hybridContainer);
        stopAudio(holder, callback);
    }

    private void stopAudio(AudioPropertyHolder holder, AsyncCallback callback) {
        // Stopping is valid from START or PAUSE; for any other status a non-null callback gets a
        // failure.
        if (holder.sVoiceStatus != STATUS_VOICE_START && holder.sVoiceStatus != STATUS_VOICE_PAUSE) {
            if(callback!=null){
                callback.callback(NativeResponse.fail(-1L, "请先开始播放"));
            }
            return;
        }
        holder.sVoiceStatus = STATUS_VOICE_STOP;
        stopCallPlayingListener();
        if(callback!=null){
            // Time values are read before doStopVoice resets the player, so the reply carries the
            // position at the moment of stopping.
            callback.callback(NativeResponse.success(getCallBackParams(holder.resId, getPlayDurationTime(), getPlayCurrentTime(),"stopped")));
        }
        if (holder.listener != null && holder.listenerTypes.contains(LISTENER_TYPE_ONPLAYAUDIOEND)) {
            holder.listener.callback(NativeResponse.success(getCallBackParams(holder.resId, getPlayDurationTime(), getPlayCurrentTime(), "stopped", LISTENER_TYPE_ONPLAYAUDIOEND)));
        }
        if (holder.listener != null && holder.listenerTypes.contains(LISTENER_TYPE_ONPLAYAUDIOSTATECHANGE)) {
            holder.listener.callback(NativeResponse.success(getCallBackParams(holder.resId, getPlayDurationTime(), getPlayCurrentTime(), "stopped", LISTENER_TYPE_ONPLAYAUDIOSTATECHANGE)));
        }
        doStopVoice();
        Logger.d(TAG, "stopAudio OUT");
    }

    @Override
    public void onDestroy(IHybridContainer container) {
        super.onDestroy(container);
        clear(container);
    }

    @Override
    public void reset(IHybridContainer container) {
        super.reset(container);
        clear(container);
    }

    /**
     * Runs on destroy and reset. Unless another container is playing on the shared player, any
     * active track is stopped, then the shared player is released if this container had a holder.
     */
    private void clear(IHybridContainer container) {
        AudioPropertyHolder holder = manager.remove(container);
        if (holder != null) {
            for (AudioPropertyHolder abh : manager.values()) {
                // If another container is still playing, this returns without stopping or
                // releasing, and the shared player stays with that container. The removed holder
                // is dropped either way.
                if (abh.sVoiceStatus == STATUS_VOICE_START) {
                    return;
                }
            }
            if (holder.sVoiceStatus == STATUS_VOICE_START || holder.sVoiceStatus == STATUS_VOICE_PAUSE){
                stopAudio(holder, null);
            }

            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
        }
    }

    /**
     * Builds the reply or event payload. The Android JSONObject.put removes the key when the value
     * is null, so the four-argument form sends no eventType.
     */
    private JSONObject getCallBackParams(String resId, long duration, long currentTime, String status, String event) {
        JSONObject result = new JSONObject();
        try {
            result.put(PARAM_KEY_RESID, resId);
            result.put(PARAM_KEY_DURATION, duration);
            result.put(PARAM_KEY_CURRENTTIME, currentTime);
            result.put(PARAM_KEY_STATUS, status);
            result.put(PARAM_KEY_EVENTTYPE, event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private JSONObject getCallBackParams(String resId, long duration, long currentTime, String status) {
        return getCallBackParams(resId, duration, currentTime, status, null);
    }

    /**
     * Per-container playback state whose fields the enclosing class reads and writes directly.
     * sVoiceStatus starts at STATUS_NO and then moves among START, PAUSE and STOP.
     */
    private static class AudioPropertyHolder extends BaseMediaAction.MediaPropertyHolder {
        private int sVoiceStatus = STATUS_NO;
        private String resId;
        private int voicePosition;
        private String resUrl;
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
