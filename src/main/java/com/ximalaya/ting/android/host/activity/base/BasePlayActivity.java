/*
 * Binds control views supplied by a subclass (play/pause, previous, next, like, 15-second back and
 * forward, and two sleep-timer tips) to the shared XmPlayerManager, and keeps their images in step
 * with player, ad, mix-player and timer callbacks. Subclasses register views through the setters
 * and pass drawable ids through the image setters, where an id of 0 means that state never changes
 * the image. Listeners are added in onResume and removed in onPause, onStop and onDestroy, and
 * refreshPlayUi redraws every control on resume. An mPhase field and an mPlanContinue flag drive
 * the timer tip through three stages: the countdown, then the remaining time of the current
 * program, then a limited number of play-again offers. While a mix track is loaded, the like and
 * seek clicks are ignored and previous, next, like and seek use their disabled images.
 */
package com.ximalaya.ting.android.host.activity.base;

import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.host.manager.PlanTerminateManager;
import com.ximalaya.ting.android.host.manager.device.WiFiDeviceController;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.manager.track.LikeTrackManage;
import com.ximalaya.ting.android.host.util.RouteServiceUtil;
import com.ximalaya.ting.android.host.util.common.TimeHelper;
import com.ximalaya.ting.android.host.util.ui.AnimationUtil;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.IMixPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlanTerminateListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.player.simplePlayer.mixplay.MixTrack;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses extend this activity and receive updates through overridable hooks:
 * updatePlayProgress, onMyPlayStart, onMyPlayPause, statLike, subClassDoLike and
 * updateUiWhileResumeStopped.
 */
public class BasePlayActivity extends BaseFragmentActivity2 implements View.OnClickListener,
        IXmPlayerStatusListener, IXmAdsStatusListener, IMixPlayerStatusListener,IXmPlanTerminateListener {

    private static final String TAG = "AbstractBasePlayActivity";
    /**
     * Each control view stays null until its setter is called, and every use checks for null, so a
     * screen may leave out any control.
     */
    private View mPlayOrPause;
    private View mPlayNext;
    private View mPlayPre;
    private View mLike;
    private View mPlayBack15Second;
    private View mPlayNext15Second;


    /**
     * These are drawable resource ids that default to 0. Both setImageBg and the status methods
     * skip a 0 id, so an unconfigured state leaves the view's current image and clickability as
     * they are.
     */
    private int mPlayBg;
    private int mPauseBg;
    private int mPlayLoadingBg;

    private int mPlayNextBg;
    private int mPlayNextDisabledBg;

    private int mPlayPreBg;
    private int mPlayPreDisabledBg;

    private int mPlayLikeBg;
    private int mPlayLikedBg;
    private int mPlayLikeDisabledBg;


    private int mPlayBack15SecondBg;
    private int mPlayBack15SecondDisabledBg;

    private int mPlayNext15SecondBg;
    private int mPlayNext15SecondDisabledBg;

    /**
     * This field is never assigned in this class. While it is non-null, enablePlayPre and
     * enablePlayNext will not switch to the enabled image or re-attach the click listener.
     */
    protected Advertis interactSoundAd;

    public final static int TYPE_LOCK_SCREEN = 1;
    public final static int TYPE_DRIVE_MODE = 2;

    /**
     * Shows the timer countdown, the remaining time of the program, the play-again text or the
     * finished message. Most plan-terminate methods return early while it is null.
     */
    protected TextView mPlanTerminateTipTv;
    /**
     * This class only ever hides this view and never shows it. Clicking it while an offer is
     * pending hides it and then does the same as clicking the main tip.
     */
    protected TextView mTvContinuePlayTip;

    /**
     * PHASE_INIT lasts only until onCreate. In PHASE_PLAN_TERMINATE, onLeftTimeChanged writes the
     * countdown. In PHASE_CONTINUE_PLAY, onPlanTerminatePlayProgress writes the remaining program
     * time. PHASE_FINISH is entered when that remaining time reaches zero, and in it neither
     * method writes the tip.
     */
    private static final int PHASE_INIT = 0;
    private static final int PHASE_PLAN_TERMINATE = 1;
    private static final int PHASE_CONTINUE_PLAY = 2;
    private static final int PHASE_FINISH = 3;
    private int mPhase = PHASE_INIT;
    /**
     * True while a play-again offer is showing. setContinuePlay sets it, and doPlanContinueClick
     * or updateTerminatePlay clear it. Both tip click branches do nothing while it is false.
     */
    private boolean mPlanContinue = false;

    /**
     * Each view setter ignores null, keeps the view and makes this activity its click listener.
     * onClick then dispatches on the view's id.
     */
    public void setPlayPre(View playPre) {
        if (playPre != null) {
            mPlayPre = playPre;
            playPre.setOnClickListener(this);
        }
    }

    public void setPlayOrPause(View view) {
        if (view != null) {
            mPlayOrPause = view;
            view.setOnClickListener(this);
        }
    }

    public void setPlayNext(View view) {
        if (view != null) {
            mPlayNext = view;
            view.setOnClickListener(this);
        }
    }

    public void setPlayBack15Second(View view) {
        if (view != null) {
            mPlayBack15Second = view;
            view.setOnClickListener(this);
        }
    }

    public void setPlayNext15Second(View view) {
        if (view != null) {
            mPlayNext15Second = view;
            view.setOnClickListener(this);
        }
    }

    public void setLike(View like) {
        if (like != null) {
            mLike = like;
            like.setOnClickListener(this);
        }
    }

    public void setPlayImageDrawable(int play) {
        mPlayBg = play;
    }

    public void setPauseImageDrawable(int pause) {
        mPauseBg = pause;
    }

    public void setLoadingImageDrawable(int loading) {
        mPlayLoadingBg = loading;
    }

    /**
     * Takes a normal and a disabled id for enablePlayPre. Passing 0 for either one makes that
     * state leave the image untouched. The other paired setters below follow the same rule.
     */
    public void setPlayPreImageDrawable(int pre, int disable) {
        mPlayPreBg = pre;
        mPlayPreDisabledBg = disable;
    }

    public void setPlayNextImageDrawable(int next, int disable) {
        mPlayNextBg = next;
        mPlayNextDisabledBg = disable;
    }

    /**
     * The not-liked and liked ids follow Track.isLike, and the disabled id is used only while a
     * mix track is loaded.
     */
    public void setPlayLikeImageDrawable(int notlike, int like, int disable) {
        mPlayLikeBg = notlike;
        mPlayLikedBg = like;
        mPlayLikeDisabledBg = disable;
    }

    public void setPlayBack15SecondDrawable(int back, int disable) {
        mPlayBack15SecondBg = back;
        mPlayBack15SecondDisabledBg = disable;
    }

    public void setPlayNext15SecondDrawable(int next, int disable) {
        mPlayNext15SecondBg = next;
        mPlayNext15SecondDisabledBg = disable;
    }

    public void setPlanTerminateTip(TextView terminateTip) {
        if (terminateTip == null) {
            return;
        }
        mPlanTerminateTipTv = terminateTip;
        if(mPlanTerminateTipTv != null){
            mPlanTerminateTipTv.setOnClickListener(this);
        }
    }

    /**
     * Unlike setPlanTerminateTip, this setter also stores a null, which clears a view registered
     * earlier.
     */
    public void setContinuePlayTipTv(TextView tvContinuePlayTip){
        mTvContinuePlayTip = tvContinuePlayTip;
        if(mTvContinuePlayTip != null){
            mTvContinuePlayTip.setOnClickListener(this);
        }
    }

    /**
     * Restores the full opacity and the click listener that disablePlayBtn removed.
     * onPlanTerminatePlayProgress calls it on every progress tick that shows remaining time.
     */
    public void enablePlayBtn(){
        if(mPlayOrPause != null){
            mPlayOrPause.setAlpha(1.0f);
            mPlayOrPause.setOnClickListener(this);
        }
    }

    /**
     * Dims the button to 20% opacity and detaches the listener, so clicks on it never reach
     * onClick until enablePlayBtn runs.
     */
    public void disablePlayBtn(){
        if(mPlayOrPause != null){
            mPlayOrPause.setAlpha(0.2f);
            mPlayOrPause.setOnClickListener(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts in the countdown phase so that onLeftTimeChanged can write the tip as soon as a
        // timer is running.
        mPhase = PHASE_PLAN_TERMINATE;
    }

    @Override
    public void onResume() {
        Logger.d(TAG, getClass().getSimpleName() + ": onResume");
        super.onResume();
        // Adding in onResume and removing in onPause limits the callbacks to the resumed state.
        // Because of that, refreshPlayUi below catches up on changes that happened while paused.
        XmPlayerManager.getInstance(this).addPlayerStatusListener(this);
        XmPlayerManager.getInstance(this).addAdsStatusListener(this);
        XmPlayerManager.getInstance(this).addMixPlayerStatusListener(this);
        XmPlayerManager.getInstance(this).addPlanTerminateListener(this);
        refreshPlayUi();
        // If the timer stopped while the activity was away, this decides between showing an offer
        // and hiding the tip. If the timer has already moved on to continue-playing, progress
        // ticks will show the remaining program time instead.
        if(PlanTerminateManager.isTimerStopped()){
            updateUiWhileResumeStopped();
        }else if(PlanTerminateManager.isTimerContinuePlaying()){
            mPhase = PHASE_CONTINUE_PLAY;
        }
    }

    /**
     * An offer is made only when getPlayTimes() is 1, the continue text is non-empty and
     * canContinuePlay agrees. Because of the && short-circuit, the offer counter is consumed only
     * when the text is non-empty.
     */
    protected void updateUiWhileResumeStopped(){
        if(PlanTerminateManager.getPlayTimes() == 1){
                String continueStr = PlanTerminateManager.getContinueStr();
                if(!TextUtils.isEmpty(continueStr) && canContinuePlay()){
                    setContinuePlay(continueStr);
                }else {
                    hidePlanTerminateTip();
                }
        }else{
            hidePlanTerminateTip();
        }
    }

    /**
     * Hides the tip and goes back to the countdown phase, so a timer started later is displayed
     * again.
     */
    private void hidePlanTerminateTip() {
        mPhase = PHASE_PLAN_TERMINATE;
        if(mPlanTerminateTipTv != null){
            mPlanTerminateTipTv.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing once the activity is finishing or destroyed. Otherwise it redraws
     * previous/next, the play button, the like state, the progress and the seek buttons, in that
     * order.
     */
    public void refreshPlayUi() {
        if (canUpdateUi()) {
            checkPreAndNextEnabled();
            setPlayPauseBtnStatus(isMediaPlaying());
            showSoundLikeStatus();
            refreshPlayProgress();
            updateBackAndAdvance15Second();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        XmPlayerManager.getInstance(this).removePlayerStatusListener(this);
        XmPlayerManager.getInstance(this).removeAdsStatusListener(this);
        XmPlayerManager.getInstance(this).removeMixPlayerStatusListener(this);
        XmPlayerManager.getInstance(this).removePlanTerminateListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        XmPlayerManager.getInstance(this).removePlayerStatusListener(this);
        XmPlayerManager.getInstance(this).removeAdsStatusListener(this);
        XmPlayerManager.getInstance(this).removeMixPlayerStatusListener(this);
        XmPlayerManager.getInstance(this).removePlanTerminateListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        XmPlayerManager.getInstance(this).removePlayerStatusListener(this);
        XmPlayerManager.getInstance(this).removeAdsStatusListener(this);
        XmPlayerManager.getInstance(this).removeMixPlayerStatusListener(this);
        XmPlayerManager.getInstance(this).removePlanTerminateListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // When OneClickHelper returns false, the click is dropped before any dispatch happens.
        if (!OneClickHelper.getInstance().onClick(v)) {
            return;
        }

        // Buttons are matched by id, so views that share an id resolve to the first matching
        // branch. The two tip views are matched by identity instead.
        if (mPlayPre != null && id == mPlayPre.getId()) {
            playPre();
        } else if (mPlayOrPause != null && id == mPlayOrPause.getId()) {
            playOrPause();
        } else if (mPlayNext != null && id == mPlayNext.getId()) {
            playNext();
        } else if(mLike != null && id == mLike.getId()){
            // Like, back and forward do nothing while a mix track is loaded, which matches the
            // disabled images set by showSoundLikeStatus and updateBackAndAdvance15Second.
            if(getMixTrack() != null){
                return;
            }
            doLike();
        } else if(mPlayBack15Second != null && id == mPlayBack15Second.getId()){
            if(getMixTrack() != null){
                return;
            }
            doBack15Second();
        } else if(mPlayNext15Second != null && id == mPlayNext15Second.getId()){
            if(getMixTrack() != null){
                return;
            }
            doNext15Second();
        }else if(mPlanTerminateTipTv != null && v == mPlanTerminateTipTv) {
            // The tip reacts only while a play-again offer is pending. At other times, clicks on
            // it are swallowed.
            if(mPlanContinue){
                doPlanContinueClick();
            }
        }else if(mTvContinuePlayTip != null && v == mTvContinuePlayTip){
            if(mPlanContinue){
                setContinuePlayViewGone();
                doPlanContinueClick();
            }
        }
    }

    /**
     * With a mix track both seek buttons get their disabled images, and otherwise their normal
     * ones. Each id that is 0 is skipped, and clickability is never changed here.
     */
    private void updateBackAndAdvance15Second(){
        if(getMixTrack() != null){
            if(mPlayBack15SecondDisabledBg != 0){
                setImageBg(mPlayBack15Second, mPlayBack15SecondDisabledBg);
            }
            if(mPlayNext15SecondDisabledBg != 0){
                setImageBg(mPlayNext15Second, mPlayNext15SecondDisabledBg);
            }
        }else{
            if(mPlayBack15SecondBg != 0){
                setImageBg(mPlayBack15Second, mPlayBack15SecondBg);
            }
            if(mPlayNext15SecondBg != 0) {
                setImageBg(mPlayNext15Second, mPlayNext15SecondBg);
            }
        }
    }

    /**
     * Despite its name, the local duration holds the current position. Progress is pushed only
     * when both values are positive, for example not while nothing has loaded and both are 0.
     */
    private void refreshPlayProgress() {
        int duration = getXmPlayerManager().getPlayCurrPositon();
        int allDuration = getXmPlayerManager().getDuration();
        if (duration > 0 && allDuration > 0) {
            updatePlayProgress(duration, allDuration);
        }
    }

    /**
     * Does nothing without a current Track. The result arrives in likeDataCallBack, which changes
     * local state only when the result is true.
     */
    public void doLike(){
        Track track = getCurXmTrack();
        if (track == null) {
            return;
        }
        LikeTrackManage.toLikeOrUnLikeFromLock(track,null,this,likeDataCallBack);
    }

    public void doBack15Second() {
        stepUp(true);
    }

    public void doNext15Second() {
        stepUp(false);
    }

    public void playPre() {
        XmPlayerManager manager = getXmPlayerManager();
        if (manager != null) {
            // Index 0 has no previous item unless list-loop mode wraps around, so the loading
            // state is not shown either.
            if (manager.getCurrentIndex() == 0
                    && manager.getPlayMode() != XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP) {
                return;
            }
            manager.playPre();
            // The spinning loading image stays until onSoundSwitch, or the play/pause image set by
            // a play-state callback, replaces it.
            showPlayBtnLoadingStatus(true);
        }
    }

    /**
     * Updates the button at once rather than waiting for onPlayPause. The same applies to the
     * other start and pause helpers.
     */
    public void pausePlay(XmPlayerManager manager) {
        if (manager ==null) {
            return;
        }
        manager.pause();
        setPlayPauseBtnStatus(false);
    }

    public void pauseMixPlayer(XmPlayerManager manager) {
        if (manager ==null) {
            return;
        }
        manager.pauseMixPlayer();
        setPlayPauseBtnStatus(false);
    }

    public void playOrPause() {
        XmPlayerManager manager = getXmPlayerManager();
        if (manager ==null) {
            return;
        }

        // A loaded mix track takes precedence: the mix player is toggled and the method returns
        // before the trace data is bound.
        if(manager.getMixPlayTrack() != null){
            if(manager.isMixerPlaying()){
                pauseMixPlayer(manager);
            }else{
                startMixPlayer(manager);
            }
            return;
        }

        // isPlaying is the state before the toggle, so the traced item names the action the click
        // performed. For example, it records pause when audio was playing.
        boolean isPlaying = manager.isPlaying();
        if (isPlaying) {
            pausePlay(manager);
        } else {
            startPlay(manager);
        }

        Map<String,String> req = new HashMap<String, String>();
        req.put("item", isPlaying ? "暂停" : "播放");
        AutoTraceHelper.bindData(mPlayOrPause, "default", req);
    }

    public void startPlay(XmPlayerManager manager) {
        if (manager ==null) {
            return;
        }
        manager.play();
        setPlayPauseBtnStatus(true);
    }

    public void startMixPlayer(XmPlayerManager manager) {
        if (manager ==null) {
            return;
        }
        manager.playMixPlayer();
        setPlayPauseBtnStatus(true);
    }

    public void playNext() {
        XmPlayerManager manager = getXmPlayerManager();
        if (manager != null) {
            // The last index has no next item unless list-loop mode wraps around. For example,
            // index 4 in a list of 5 returns early.
            if (manager.getCurrentIndex() + 1 == manager.getPlayListSize()
                    && manager.getPlayMode() != XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP) {
                return;
            }
            manager.playNext();
            showPlayBtnLoadingStatus(true);
        }
    }

    /**
     * When the current sound is not a Track, or nothing is loaded, the previous and next buttons
     * keep whatever state they had.
     */
    public void checkPreAndNextEnabled() {
        if(getMixTrack() != null){
            enablePlayNext(false);
            enablePlayPre(false);
            return;
        }
        Track track = getCurXmTrack();
        if(track !=null ){
            checkPreAndNextEnabledForXmPlayService();
        }
    }

    private void checkPreAndNextEnabledForXmPlayService() {
        XmPlayerManager manager = getXmPlayerManager();
        if (manager == null) {
            return;
        }
        int playType = manager.getCurrPlayType();
        // With play type 3, both buttons are disabled whatever the list size.
        if (playType == 3) {
            if (manager.getPlayList() != null && manager.getPlayList().size() == 1) {
                enablePlayPre(false);
                enablePlayNext(false);
            } else {
                enablePlayPre(false);
                enablePlayNext(false);
            }
        } else {
            boolean hasNext = manager.hasNextSound();
            boolean hasPre = manager.hasPreSound();
            // List-loop mode wraps around, so any non-empty list enables both directions, even a
            // list holding a single item.
            if (manager.getPlayMode() == XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP && !manager.getPlayList().isEmpty()) {
                hasPre = true;
                hasNext = true;
            }
            enablePlayNext(hasNext);
            enablePlayPre(hasPre);
        }
    }

    /**
     * Returns {title, subtitle}. Both entries stay null when there is no manager or no track at
     * the index, and the subtitle stays null for kinds other than track, radio and schedule. For
     * example, with current index 2, isCurrentSound false and isNextSound true, index 3 is read.
     */
    public String[] getSoundInfo(boolean isCurrentSound, boolean isNextSound) {
        String[] info = new String[2];
        XmPlayerManager manager = getXmPlayerManager();
        if (manager == null) {
            return info;
        }
        int index = 0;
        if (isCurrentSound) {
            index = manager.getCurrentIndex();
        } else {
            index = isNextSound ? manager.getCurrentIndex() + 1 : manager.getCurrentIndex() - 1;
        }
        Track track = manager.getTrack(index);
        if (track == null)
            return info;

        if (TextUtils.isEmpty(track.getTrackTitle())) {
            info[0] = "";
        } else {
            info[0] = track.getTrackTitle();
        }

        if ("track".equals(track.getKind())) {
            if (track.getAlbum() == null) {
                info[1] = "";
            } else {
                info[1] = track.getAlbum().getAlbumTitle();
            }
        } else if ("radio".equals(track.getKind())) {
            if (track.getRadioName() == null) {
                info[1] = "";
            } else {
                info[1] = track.getRadioName();
            }
        } else if ("schedule".equals(track.getKind())) {
            if (track.getRadioName() == null) {
                info[1] = "";
            } else {
                info[1] = track.getRadioName();
            }
        }
        return info;
    }

    /**
     * The loading animation is stopped only when the matching image is configured. So with
     * mPauseBg at 0, a playing update leaves the loading spinner as it is.
     */
    public void setPlayPauseBtnStatus(boolean isPlaying) {
        if (mPlayOrPause == null) {
            return;
        }
        if (isPlaying && mPauseBg != 0) {
            showPlayBtnLoadingStatus(false);
            setImageBg(mPlayOrPause, mPauseBg);
        } else if (!isPlaying && mPlayBg != 0){
            showPlayBtnLoadingStatus(false);
            setImageBg(mPlayOrPause, mPlayBg);
        }
    }

    /**
     * Passing true with no loading image configured does nothing. Passing false stops the rotation
     * but leaves the image, so the caller sets it next.
     */
    public void showPlayBtnLoadingStatus(boolean isTrue) {
        if (mPlayOrPause == null) {
            return;
        }
        if (isTrue && mPlayLoadingBg != 0) {
            setImageBg(mPlayOrPause, mPlayLoadingBg);
            AnimationUtil.rotateView(this, mPlayOrPause);
        } else if(!isTrue){
            AnimationUtil.stopAnimation(mPlayOrPause);
        }

    }

    /**
     * Enabling requires the normal image id and no interactSoundAd, and disabling requires the
     * disabled id. When the needed id is 0, neither branch runs and the view keeps its previous
     * state. enablePlayNext follows the same rules.
     */
    public void enablePlayPre(boolean isEnabled) {
        if (mPlayPre == null) {
            return;
        }
        if (isEnabled && mPlayPreBg != 0
                && interactSoundAd == null) {
            setImageBg(mPlayPre, mPlayPreBg);
            mPlayPre.setClickable(true);
            mPlayPre.setOnClickListener(this);
        } else if(!isEnabled && mPlayPreDisabledBg != 0){
                setImageBg(mPlayPre, mPlayPreDisabledBg);
                mPlayPre.setClickable(false);
                mPlayPre.setOnClickListener(null);
        }
    }

    public void enablePlayNext(boolean isEnabled) {
        if (mPlayNext == null) {
            return;
        }
        if (isEnabled && mPlayNextBg != 0
                && interactSoundAd == null) {
            setImageBg(mPlayNext, mPlayNextBg);
            mPlayNext.setClickable(true);
            mPlayNext.setOnClickListener(this);
        } else if(!isEnabled && mPlayNextDisabledBg != 0){
                setImageBg(mPlayNext, mPlayNextDisabledBg);
                mPlayNext.setClickable(false);
                mPlayNext.setOnClickListener(null);
        }
    }

    /**
     * A loaded mix track shows the disabled image. Otherwise the image follows Track.isLike. With
     * no current Track, the image is left unchanged.
     */
    public void showSoundLikeStatus() {
        if (mLike == null){
            return;
        }
        if(getMixTrack() != null){
            if(mPlayLikeDisabledBg != 0){
                setImageBg(mLike, mPlayLikeDisabledBg);
            }
            return;
        }
        Track track = getCurXmTrack();
        if (track == null) {
            return;
        }
        if (track.isLike() && mPlayLikedBg != 0) {
            setImageBg(mLike, mPlayLikedBg);
        } else if(!track.isLike() && mPlayLikeBg != 0){
            setImageBg(mLike, mPlayLikeBg);
        }
    }

    /**
     * Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so on older devices only
     * isFinishing is checked.
     */
    public boolean canUpdateUi() {
        if(isFinishing()){
            return false;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed();
    }


    /**
     * An ImageView receives the resource as its content image, and any other view receives it as
     * its background.
     */
    private void setImageBg(View view, int bg) {
        if (view == null || bg == 0) {
            return;
        }
        if(view instanceof ImageView){
            ((ImageView)view).setImageResource(bg);
        }else{
            view.setBackgroundResource(bg);
        }
    }

    /**
     * 播放进度更新，由子类实现
     *
     * @param currentPosition 当前播放位置
     * @param allDuration     总时长
     */
    public void updatePlayProgress(int currentPosition, int allDuration) {

    }

    /**
     * Returns -1 when no sound is loaded.
     */
    public long getCurrentTrackDataId() {
        PlayableModel model = XmPlayerManager.getInstance(this).getCurrSound();
        if (model == null)
            return -1;
        return model.getDataId();
    }

    public XmPlayerManager getXmPlayerManager() {
        return XmPlayerManager.getInstance(this);
    }

    public MixTrack getMixTrack(){
        if(getXmPlayerManager() != null){
            return getXmPlayerManager().getMixPlayTrack();
        }
        return null;
    }

    /**
     * Returns null when the current sound is not a Track instance, for example a PlayableModel of
     * another type.
     */
    public Track getCurXmTrack(){
        if(getXmPlayerManager() != null && getXmPlayerManager().getCurrSound() instanceof Track){
            return (Track) getXmPlayerManager().getCurrSound();
        }
        return null;
    }

    public boolean isMediaPlaying() {
        if (getXmPlayerManager() != null)
            return getXmPlayerManager().isPlaying();
        return false;
    }

    /**
     * The cast to Track happens only after the kind equals "track", so the && short-circuit guards
     * it.
     */
    public boolean isFromOneKeyPlay(){
        PlayableModel model = XmPlayerManager.getInstance(this).getCurrSound();
        if (model == null)
            return false;
        if("track".equals(model.getKind()) && ((Track)model).getPlaySource() == ConstantsOpenSdk.PLAY_FROM_ONE_KEY_PLAY){
            return true;
        }
        return false;
    }

    /**
     * 快退或快进 15 秒，位置限制在 0 到总时长之间
     */
    private void stepUp(boolean isBack) {
        XmPlayerManager manager = getXmPlayerManager();
        if (manager == null) {
            return;
        }
        int duration = manager.getDuration();
        // Positions are in milliseconds. For example, going back from 10000 gives -5000, which is
        // clamped to 0. Going forward from 590000 with a duration of 600000 gives 605000, which is
        // clamped to 600000.
        int position = manager.getPlayCurrPositon() + (isBack ? -15000 : 15000);
        if (position < 0) {
            position = 0;
        }
        if (position > duration) {
            position = duration;
        }
        manager.seekTo(position);
        // In DLNA state the same clamped position is also sent to the WiFi device controller.
        if (manager.isDLNAState()) {
            WiFiDeviceController.seekTo(this, position);
        }
    }

    @Override
    public void onSoundPrepared() {
    }

    @Override
    public void onSoundSwitch(PlayableModel last, PlayableModel curSound) {
        if (!canUpdateUi()) {
            return;
        }
        if (curSound == null) {
            return;
        }
        showPlayBtnLoadingStatus(false);
        showSoundLikeStatus();
        checkPreAndNextEnabled();
        XmPlayerManager.getInstance(this).setAutoPlayAfterGetPlayUrl(false);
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


    /**
     * Progress is ignored while a mix track is loaded. Otherwise it feeds both the subclass hook
     * and the remaining-time tip.
     */
    @Override
    public void onPlayProgress(int currPos, int duration) {
        if (!canUpdateUi()) {
            return;
        }
        if(getXmPlayerManager().getMixPlayTrack() != null){
            return;
        }
        updatePlayProgress(currPos, duration);
        onPlanTerminatePlayProgress(currPos, duration);
    }

    /**
     * Resets the button to the play image and returns false on every path.
     */
    @Override
    public boolean onError(XmPlayerException e) {
        if (e != null)
            e.printStackTrace();
        if (!canUpdateUi()) {
            return false;
        }
        setPlayPauseBtnStatus(false);
        return false;
    }

    @Override
    public void onPlayStart() {
        // updateTerminatePlay runs first, so a pending play-again offer is used up and the timer
        // restarted however playback begins, not only through a tip click.
        if (!canUpdateUi()) {
            return;
        }
        updateTerminatePlay();
        checkPreAndNextEnabled();
        setPlayPauseBtnStatus(true);
        showSoundLikeStatus();
        XmPlayerManager.getInstance(this).setAutoPlayAfterGetPlayUrl(false);
        onMyPlayStart();
    }

    @Override
    public void onPlayPause() {
        if (!canUpdateUi()) {
            return;
        }
        setPlayPauseBtnStatus(false);
        checkPreAndNextEnabled();
        onMyPlayPause();
    }

    @Override
    public void onPlayStop() {
        if (!canUpdateUi()) {
            return;
        }
        setPlayPauseBtnStatus(false);
    }


    @Override
    public void onSoundPlayComplete() {
        if (!canUpdateUi()) {
            return;
        }
        setPlayPauseBtnStatus(false);

    }

    /**
     * The ad callbacks resync the play/pause image with the player's real playing state instead of
     * assuming one.
     */
    @Override
    public void onStartGetAdsInfo(int type, boolean isSuccess, boolean isPreAd) {
        setPlayPauseBtnStatus(XmPlayerManager.getInstance(getContext()).isPlaying());
    }

    @Override
    public void onGetAdsInfo(AdvertisList advertisList) {

    }

    @Override
    public void onStartPlayAds(Advertis advertis, int position) {
        setPlayPauseBtnStatus(XmPlayerManager.getInstance(getContext()).isPlaying());
    }

    @Override
    public void onCompletePlayAds() {
        setPlayPauseBtnStatus(XmPlayerManager.getInstance(getContext()).isPlaying());
    }

    @Override
    public void onError(int what, int extra) {

    }

    @Override
    public void onAdsStartBuffering() {
    }

    @Override
    public void onAdsStopBuffering() {
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    /**
     * These are empty hooks that subclasses can override. They run at the end of onPlayStart and
     * onPlayPause.
     */
    protected void onMyPlayStart(){}

    protected void onMyPlayPause(){}

    @Override
    public void onMixStart() {
        if (!canUpdateUi()) {
            return;
        }
        checkPreAndNextEnabled();
        setPlayPauseBtnStatus(true);
    }

    @Override
    public void onMixStop() {
        if (!canUpdateUi()) {
            return;
        }
        setPlayPauseBtnStatus(false);
    }

    @Override
    public void onMixPause() {
        if (!canUpdateUi()) {
            return;
        }
        setPlayPauseBtnStatus(false);
    }

    @Override
    public void onMixSoundComplete(double clipDuration) {

    }

    @Override
    public void onMixStatusChanged(double totalDuration, boolean isPlaying, String backgroundSound, long backgroundSoundInterval) {

    }

    @Override
    public void onMixProgressUpdate(int progress) {

    }

    @Override
    public void onMixComplete() {
        if (!canUpdateUi()) {
            return;
        }
        setPlayPauseBtnStatus(false);

    }

    @Override
    public void onMixError(String description, int errorCode, String type) {
        if (!canUpdateUi()) {
            return;
        }
        setPlayPauseBtnStatus(false);
    }


    /**
     * 利用播放进度处理当前节目剩余时间的显示
     */
    private void onPlanTerminatePlayProgress(int currentPosition, int duration) {
        if(mPlanTerminateTipTv == null){
            return;
        }
        if(mPhase != PHASE_CONTINUE_PLAY){
            return;
        }
        long leftTime = (duration - currentPosition)/1000;
        if(!canUpdateUi()){
            return;
        }
        if(leftTime <= 0){
            mPhase = PHASE_FINISH;
            onPlanFinished();
        }else {
            if(mPlanContinueNum >= PLAN_CONTINUE_MAX_NUM){
                mPlanTerminateTipTv.setVisibility(View.INVISIBLE);
                setContinuePlayViewGone();
                tracePlanTerminateView(0);
            }else {
                mPlanTerminateTipTv.setText("当前节目剩余：" + TimeHelper.toTime((leftTime)));
                tracePlanTerminateView(2);
                mPlanTerminateTipTv.setVisibility(View.VISIBLE);
                enablePlayBtn();
            }
        }
    }

    /**
     * 定时完成，显示结束或继续播放
     */
    @Override
    public void onTimeout(int type) {
        if(mPlanTerminateTipTv == null){
            return;
        }
        Logger.i(TAG, "定时计划结束");
        mPhase = PHASE_CONTINUE_PLAY;
        onPlanFinished();
    }

    /**
     * 定时关闭剩余时间变化回调
     */
    @Override
    public void onLeftTimeChanged(int leftTime, int total) {
        if(mPlanTerminateTipTv == null){
            return;
        }
        if (canUpdateUi() && mPhase == PHASE_PLAN_TERMINATE) {
            mPlanTerminateTipTv.setText("定时关闭：" + TimeHelper.toTime(leftTime));
            tracePlanTerminateView(2);
            mPlanTerminateTipTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 定时完成之后根据判断是否显示继续播放
     */
    protected void onPlanFinished(){
        if(mPlanTerminateTipTv == null){
            return;
        }
        // 延迟 1s 后再判断是否正在播放
        HandlerManager.obtainMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!canUpdateUi()){
                    return;
                }
                if(XmPlayerManager.getInstance(BasePlayActivity.this).isPlaying()){
                    return;
                }
                boolean isCanContinue = false;
                String continueStr = PlanTerminateManager.getContinueStr();
                // Because of the && short-circuit, canContinuePlay, and with it the offer counter,
                // is reached only when the continue text is non-empty.
                if(!TextUtils.isEmpty(continueStr) && canContinuePlay()){
                    isCanContinue = true;
                }
                if(isCanContinue){
                    setContinuePlay(continueStr);
                }else{
                    setContinuePlayViewGone();
                    setPlanTerminateTipTvVisible();
                    mPlanTerminateTipTv.setText("定时计划结束");
                    tracePlanTerminateView(0);
                    //2s之后隐藏结束view
                    HandlerManager.postOnUIThreadDelay(new Runnable() {
                        @Override
                        public void run() {
                            if(!canUpdateUi()){
                                return;
                            }
                            // The runnable may fire after a later offer has replaced the text, and
                            // it still hides the tip.
                            mPlanTerminateTipTv.setVisibility(View.GONE);
                        }
                    }, 2000);
                }
            }
        },1000);
    }

    /**
     * mPlanContinueNum is never reset, so each activity instance makes at most
     * PLAN_CONTINUE_MAX_NUM offers.
     */
    private static final int PLAN_CONTINUE_MAX_NUM = 2;
    private int mPlanContinueNum = 0;

    /**
     * The post-increment means a counter of 0 or 1 returns true, while 2 returns false and still
     * increments. The counter moves only when the timer info has exactly two entries.
     */
    private boolean canContinuePlay(){
        int[] timerInfo = PlanTerminateManager.getLastPlanTerminateType();
        if(timerInfo != null && timerInfo.length == 2){
            if(mPlanContinueNum++ < PLAN_CONTINUE_MAX_NUM){
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the offer text, tags the tip with 1 and arms mPlanContinue so that the tip click
     * handlers will act.
     */
    private void setContinuePlay(String continueStr) {
        updateContinuePlayView(continueStr);
        tracePlanTerminateView(1);
        mPlanContinue = true;
    }

    private void setContinuePlayViewGone() {
        if(mTvContinuePlayTip != null){
            mTvContinuePlayTip.setVisibility(View.GONE);
        }
    }

    private void setPlanTerminateTipTvVisible() {
        if(mPlanTerminateTipTv != null){
            mPlanTerminateTipTv.setVisibility(View.VISIBLE);
        }
    }

    //继续播放时重新更新uI
    public void updateContinuePlayView(String continueStr) {
        if(mPlanTerminateTipTv != null){
            mPlanTerminateTipTv.setText("再播" + continueStr);
            mPlanTerminateTipTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts playback and restarts the last timer. Clearing the flag keeps updateTerminatePlay
     * from restarting the timer a second time on a later onPlayStart.
     */
    public void doPlanContinueClick() {
        XmPlayerManager.getInstance(this).play();
        setPlanTerminatePlay();
        mPlanContinue = false;
    }

    /**
     * When timerInfo[0] is 1 or more, it is passed to startTimer. When it is -2 and timerInfo[1]
     * is positive, timerInfo[1] is converted from minutes to milliseconds, so 30 becomes 1800000.
     * Any other value only resets the phase.
     */
    private void setPlanTerminatePlay() {
        mPhase = PHASE_PLAN_TERMINATE;
        int[] timerInfo = PlanTerminateManager.getLastPlanTerminateType();
        if(timerInfo != null && timerInfo.length == 2){
            if(timerInfo[0] >= 1){
                PlanTerminateManager.startTimer(timerInfo[0]);
            }else if(timerInfo[0] == -2 && timerInfo[1] > 0){
                PlanTerminateManager.startCustomTimer(timerInfo[1] * 60 * 1000);
            }
        }
    }

    private void updateTerminatePlay(){
        if(mPlanContinue){
            setContinuePlayViewGone();
            setPlanTerminatePlay();
            mPlanContinue = false;
        }
    }

    @Override
    public void onCancel() {
    }

    /**
     * Stores the tag as the tip's content description: 0 for finished or hidden, 1 for an offer,
     * and 2 for a countdown or remaining time. This happens only when the play button is also
     * registered.
     */
    private void tracePlanTerminateView(int tag) {
        if (mPlanTerminateTipTv != null && mPlayOrPause != null) {
            mPlanTerminateTipTv.setContentDescription(String.valueOf(tag));
        }
    }

    /**
     * On a true result, the like state is flipped and the favorite count adjusted by one, for
     * example 10 becomes 11 on a like. The change is then pushed to the download service and the
     * play list, and the like image is redrawn.
     */
    private final IDataCallBack<Boolean> likeDataCallBack = new IDataCallBack<Boolean>() {

        @Override
        public void onSuccess(Boolean object) {
            if (object != null && object) {
                Track track = getCurXmTrack();
                if(track == null){
                    return;
                }
                boolean toLike = !track.isLike();
                subClassDoLike(toLike);
                statLike(toLike);
                RouteServiceUtil.getDownloadService().updateFavorState(track.getDataId(), toLike, true);
                int favoriteCount = track.getFavoriteCount();
                int newCount = toLike ? favoriteCount + 1 : favoriteCount - 1;
                track.setLike(toLike);
                track.setFavoriteCount(newCount);
                getXmPlayerManager().updateTrackInPlayList(track);
                showSoundLikeStatus();
            }
        }

        @Override
        public void onSuccess(Boolean object, boolean preLikeState) {
            if (object != null && object) {
                Track track = getCurXmTrack();
                if(track == null){
                    return;
                }
                Logger.log("f_tag track.isLike() " + track.isLike() + " , isLikeBefore " + preLikeState);
                boolean toLike = true;
                // If the track still shows the state from before the click, the state is toggled.
                // Otherwise it has already changed, so it is kept, but the count and the side
                // effects are still applied.
                if (track.isLike() == preLikeState) {
                    toLike = !track.isLike();
                } else {
                    toLike = track.isLike();
                }

                subClassDoLike(toLike);
                statLike(toLike);
                RouteServiceUtil.getDownloadService().updateFavorState(track.getDataId(), toLike, true);
                int favoriteCount = track.getFavoriteCount();
                int newCount = toLike ? favoriteCount + 1 : favoriteCount - 1;
                track.setLike(toLike);
                track.setFavoriteCount(newCount);
                getXmPlayerManager().updateTrackInPlayList(track);
                showSoundLikeStatus();
            }
        }

        @Override
        public void onError(int code, String message) {
            // Any failure is shown as a toast carrying the server's message, and local like state
            // stays as it was.
            CustomToast.showFailToast(message);
        }
    };

    /**
     * These are empty hooks called with the new like state before the track is updated. Subclasses
     * override them.
     */
    public void statLike(boolean toLike){

    }

    public void subClassDoLike(boolean like){

    }
}
