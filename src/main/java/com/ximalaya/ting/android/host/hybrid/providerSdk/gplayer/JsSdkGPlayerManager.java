/*
 * Process-wide hub that forwards player status events to hybrid pages. Each page container
 * registers one MediaListenerHolder, which holds a callback and the event names it wants. The
 * holder first receives the current state, then receives matching events as the player reports
 * them. Each payload is built by BaseGPlayerAudioAction.getCallBackParams from the current sound
 * id, duration and position read at the moment the event is sent. The manager attaches itself to
 * the player lazily, on the first getXmPlayerManager call.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.gplayer;

import android.content.Context;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.constants.PlayerConstants;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Map;
import java.util.WeakHashMap;

public class JsSdkGPlayerManager implements IXmPlayerStatusListener {
    private static final String TAG = "JsSdkGPlayerManager";
    /**
     * Keyed weakly by container, so an entry can disappear once its container is no longer
     * strongly referenced. Each container has one holder, and registering again replaces the
     * earlier one.
     */
    private WeakHashMap<IHybridContainer, MediaListenerHolder> mContainerMap = new WeakHashMap<>();
    private Context mContext;
    /**
     * Stays null until getXmPlayerManager runs; read it only through that method so the listener
     * gets attached.
     */
    XmPlayerManager mXmPlayerManager;

    protected final static String STATUS_PAUSED = "paused";
    protected final static String STATUS_STOPPED = "stopped";
    protected final static String STATUS_PLAYING = "playing";

    public static final String LISTENER_TYPE_ON_PLAY_END = "onPlayEnd";
    public static final String LISTENER_TYPE_ON_PLAY_START = "onPlayStart";
    public static final String LISTENER_TYPE_ON_PLAY_PAUSE = "onPlayPause";
    public static final String LISTENER_TYPE_ON_PLAY_RESUME = "onPlayResume";
    public static final String LISTENER_TYPE_ON_PLAY_STOP = "onPlayStop";
    public static final String LISTENER_TYPE_ON_PLAY_END_FOR_TRY = "onPlayEndForTry";
    public static final String LISTENER_TYPE_ON_PLAY_STATE_CHANGE = "onPlayStateChange";


    JsSdkGPlayerManager(){
        mContext = BaseApplication.getMyApplicationContext();

    }

    /**
     * The instance is created when InnerHolder is first loaded, which happens on the first
     * getInstance call.
     */
    public static JsSdkGPlayerManager getInstance(){
        return InnerHolder.instance;
    }

    /**
     * Player events reach this object only after this method has run once. Registering a page
     * triggers it through callbackCurrentState, so events before any registration or other call
     * are not received.
     */
    public XmPlayerManager getXmPlayerManager(){
        if(mXmPlayerManager==null){
            mXmPlayerManager = XmPlayerManager.getInstance(mContext);
            mXmPlayerManager.addPlayerStatusListener(this);
        }
        return mXmPlayerManager;
    }

    /**
     * Stores the holder, then sends the current state right away, so a page learns whether
     * something is already playing.
     */
    public void addPlayStateListener(IHybridContainer hybridContainer, MediaListenerHolder holder){
        mContainerMap.put(hybridContainer,holder);
        callbackCurrentState(holder);
    }
    /**
     * With no current sound nothing is sent. This initial callback goes out whatever events the
     * holder subscribed to.
     */
    private void callbackCurrentState(MediaListenerHolder holder){
        PlayableModel currSound = getXmPlayerManager().getCurrSound();
        if(currSound!=null){
            String status="";
            String eventType = "";
            // player status codes: 3 playing, 5 paused, 4/6/7/8 stopped
            switch (getXmPlayerManager().getPlayerStatus()){
                case PlayerConstants.STATE_STARTED:
                    status = JsSdkGPlayerManager.STATUS_PLAYING;
                    eventType = LISTENER_TYPE_ON_PLAY_START;
                    break;
                case PlayerConstants.STATE_PAUSED:
                    status = STATUS_PAUSED;
                    eventType = LISTENER_TYPE_ON_PLAY_PAUSE;
                    break;

                case PlayerConstants.STATE_STOPPED:
                case PlayerConstants.STATE_COMPLETED:
                case PlayerConstants.STATE_ERROR:
                case PlayerConstants.STATE_END:
                    // A Track with a sample duration above 0 reports onPlayEndForTry; any other
                    // sound reports onPlayEnd. Both cases report the status "stopped".
                    if(currSound instanceof Track && ((Track)currSound).getSampleDuration()>0){
                        eventType += LISTENER_TYPE_ON_PLAY_END_FOR_TRY;
                    }else{
                        eventType += LISTENER_TYPE_ON_PLAY_END;
                    }
                    status = STATUS_STOPPED;
                    break;

            }
            // Player states not listed above leave status and eventType empty. The callback still
            // fires, with an empty status and no eventType key.
            holder.getAsyncCallback().callback(getCurrentPlayInfo(status,eventType));

        }
    }

    public void removePlayStateListener(IHybridContainer hybridContainer){
        mContainerMap.remove(hybridContainer);
    }

    /**
     * Returns an empty string when no sound is loaded, so payloads then carry id "".
     */
    private String getCurrentTrackId(){
        PlayableModel currSound = getXmPlayerManager().getCurrSound();
        if(currSound!=null){
            return String.valueOf(currSound.getDataId());
        }
        return "";
    }

    /**
     * Each handler below sends the specific event to holders that subscribed to it, then
     * separately sends onPlayStateChange. A holder subscribed to both receives two callbacks per
     * event.
     */
    @Override
    public void onPlayStart() {
        Logger.d(TAG,"onPlayStart");
        for (Map.Entry<IHybridContainer, MediaListenerHolder> entry : mContainerMap.entrySet()) {
            if(entry.getValue().containsThisEvent(LISTENER_TYPE_ON_PLAY_START)){
                entry.getValue().getAsyncCallback().callback(getCurrentPlayInfo(JsSdkGPlayerManager.STATUS_PLAYING,LISTENER_TYPE_ON_PLAY_START));
            }
            if(entry.getValue().containsThisEvent(LISTENER_TYPE_ON_PLAY_STATE_CHANGE)){
                entry.getValue().getAsyncCallback().callback(getCurrentPlayInfo(JsSdkGPlayerManager.STATUS_PLAYING,LISTENER_TYPE_ON_PLAY_STATE_CHANGE));
            }
        }
    }

    @Override
    public void onPlayStop() {
        Logger.d(TAG,"onPlayStop");
        for (Map.Entry<IHybridContainer, MediaListenerHolder> entry : mContainerMap.entrySet()) {
            if(entry.getValue().containsThisEvent(LISTENER_TYPE_ON_PLAY_STOP)){
                entry.getValue().getAsyncCallback().callback(getCurrentPlayInfo(JsSdkGPlayerManager.STATUS_STOPPED,LISTENER_TYPE_ON_PLAY_STOP));
            }
            if(entry.getValue().containsThisEvent(LISTENER_TYPE_ON_PLAY_STATE_CHANGE)){
                entry.getValue().getAsyncCallback().callback(getCurrentPlayInfo(JsSdkGPlayerManager.STATUS_STOPPED,LISTENER_TYPE_ON_PLAY_STATE_CHANGE));
            }
        }
    }

    /**
     * The current sound is re-read for each holder. A sound that is not a Track produces no
     * callbacks at all.
     */
    @Override
    public void onSoundPlayComplete() {
        Logger.d(TAG,"onSoundPlayComplete");
        for (Map.Entry<IHybridContainer, MediaListenerHolder> entry : mContainerMap.entrySet()) {
            PlayableModel currSound = getXmPlayerManager().getCurrSound();
            if(currSound instanceof Track){
                Track track = ((Track) currSound);
                // Paid, unauthorised tracks with a sample report only the trial end, and continue
                // skips the normal end. Paid, unauthorised tracks without a sample fall through to
                // onPlayEnd.
                if (track.isPaid()&&!track.isAuthorized()) {
                    //未授权， 可试听
                    if(track.getSampleDuration() > 0){
                        Logger.d(TAG,"onSoundPlayComplete free done");
                        if(entry.getValue().containsThisEvent(LISTENER_TYPE_ON_PLAY_END_FOR_TRY)){
                            entry.getValue().getAsyncCallback().callback(getCurrentPlayInfo(JsSdkGPlayerManager.STATUS_STOPPED,LISTENER_TYPE_ON_PLAY_END_FOR_TRY));
                        }
                        if(entry.getValue().containsThisEvent(LISTENER_TYPE_ON_PLAY_STATE_CHANGE)){
                            entry.getValue().getAsyncCallback().callback(getCurrentPlayInfo(JsSdkGPlayerManager.STATUS_STOPPED,LISTENER_TYPE_ON_PLAY_STATE_CHANGE));
                        }
                        continue;
                    }
                }
                if(entry.getValue().containsThisEvent(LISTENER_TYPE_ON_PLAY_END)){
                    entry.getValue().getAsyncCallback().callback(getCurrentPlayInfo(JsSdkGPlayerManager.STATUS_STOPPED,LISTENER_TYPE_ON_PLAY_END));
                }
                if(entry.getValue().containsThisEvent(LISTENER_TYPE_ON_PLAY_STATE_CHANGE)){
                    entry.getValue().getAsyncCallback().callback(getCurrentPlayInfo(JsSdkGPlayerManager.STATUS_STOPPED,LISTENER_TYPE_ON_PLAY_STATE_CHANGE));
                }
            }
        }
    }

    /**
     * Track id, duration and position are all read live when each callback is built, so two
     * callbacks for one event can differ slightly.
     */
    private NativeResponse getCurrentPlayInfo(String  status,String eventType){
        return NativeResponse.success(BaseGPlayerAudioAction.getCallBackParams(getCurrentTrackId(),getXmPlayerManager().getDuration(),getXmPlayerManager().getPlayCurrPositon(),status,eventType));
    }
    //接口补齐

    @Override
    public void onSoundPrepared() {
        Logger.d(TAG,"onSoundPrepared");

    }

    @Override
    public void onSoundSwitch(PlayableModel playableModel, PlayableModel playableModel1) {
        Logger.d(TAG,"onSoundSwitch ");

    }

    @Override
    public void onBufferingStart() {

    }

    @Override
    public void onBufferingStop() {

    }

    /**
     * @param percent 0~100
     */
    @Override
    public void onBufferProgress(int percent) {

    }

    @Override
    public void onPlayPause() {
        Logger.d(TAG,"onPlayPause");
        for (Map.Entry<IHybridContainer, MediaListenerHolder> entry : mContainerMap.entrySet()) {
            if(entry.getValue().containsThisEvent(LISTENER_TYPE_ON_PLAY_PAUSE)){
                entry.getValue().getAsyncCallback().callback(getCurrentPlayInfo(JsSdkGPlayerManager.STATUS_PAUSED,LISTENER_TYPE_ON_PLAY_PAUSE));
            }
            if(entry.getValue().containsThisEvent(LISTENER_TYPE_ON_PLAY_STATE_CHANGE)){
                entry.getValue().getAsyncCallback().callback(getCurrentPlayInfo(JsSdkGPlayerManager.STATUS_PAUSED,LISTENER_TYPE_ON_PLAY_STATE_CHANGE));
            }
        }
    }

    /**
     * Reports the status "playing" and mirrors the pattern used in onPlayStart.
     */
    public void onPlayResume() {
        Logger.d(TAG,"onPlayResume");
        for (Map.Entry<IHybridContainer, MediaListenerHolder> entry : mContainerMap.entrySet()) {
            if(entry.getValue().containsThisEvent(LISTENER_TYPE_ON_PLAY_RESUME)){
                entry.getValue().getAsyncCallback().callback(getCurrentPlayInfo(JsSdkGPlayerManager.STATUS_PLAYING,LISTENER_TYPE_ON_PLAY_RESUME));
            }
            if(entry.getValue().containsThisEvent(LISTENER_TYPE_ON_PLAY_STATE_CHANGE)){
                entry.getValue().getAsyncCallback().callback(getCurrentPlayInfo(JsSdkGPlayerManager.STATUS_PLAYING,LISTENER_TYPE_ON_PLAY_STATE_CHANGE));
            }
        }
    }

    /**
     * @param currPos  当前的播放位置
     * @param total    总时长
     */
    @Override
    public void onPlayProgress(int currPos, int total) {
        Logger.d(TAG,"onPlayProgress "+currPos+" / "+total);
        for (Map.Entry<IHybridContainer, MediaListenerHolder> entry : mContainerMap.entrySet()) {
            if(entry.getValue().containsThisEvent(LISTENER_TYPE_ON_PLAY_STATE_CHANGE)){
                entry.getValue().getAsyncCallback().callback(getCurrentPlayInfo(JsSdkGPlayerManager.STATUS_PLAYING,LISTENER_TYPE_ON_PLAY_STATE_CHANGE));
            }
        }
    }

    /**
     * An error is reported to pages as onPlayEnd with the status "stopped"; there is no separate
     * error event.
     */
    @Override
    public boolean onError(XmPlayerException e) {
        Logger.d(TAG,"onError "+e.getMessage());

        for (Map.Entry<IHybridContainer, MediaListenerHolder> entry : mContainerMap.entrySet()) {
            if(entry.getValue().containsThisEvent(LISTENER_TYPE_ON_PLAY_END)){
                entry.getValue().getAsyncCallback().callback(getCurrentPlayInfo(JsSdkGPlayerManager.STATUS_STOPPED,LISTENER_TYPE_ON_PLAY_END));
            }
            if(entry.getValue().containsThisEvent(LISTENER_TYPE_ON_PLAY_STATE_CHANGE)){
                entry.getValue().getAsyncCallback().callback(getCurrentPlayInfo(JsSdkGPlayerManager.STATUS_STOPPED,LISTENER_TYPE_ON_PLAY_STATE_CHANGE));
            }
        }
        return false;
    }

    private static class InnerHolder{
        private static JsSdkGPlayerManager instance = new  JsSdkGPlayerManager();
    }
}
