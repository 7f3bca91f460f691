/*
 * Forwards player state to the page shown in the host's WebView. On play start, pause and sound
 * completion it reads the current track and the playing flag and builds a small JSON object. It
 * then posts to the WebView a javascript: URL that passes that JSON to
 * nativeCall.onAudioStatusChange. Other player events are ignored. The host supplies the WebView
 * afresh at each event, while the activity and application context are fixed at construction.
 */
package com.ximalaya.ting.android.host.fragment.web;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonObject;
import com.ximalaya.ting.android.host.util.server.PlayTools;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

public class WebPlayerStatusListenerImpl implements IXmPlayerStatusListener {

    private final Activity mActivity;
    private final Context mContext;
    final IWebFragment.IWebPlayerStatusListener mParentFragment;

    /**
     * getActivity must be non-null here, since its application context is taken at once.
     */
    public WebPlayerStatusListenerImpl(IWebFragment.IWebPlayerStatusListener parentFragment) {
        mParentFragment = parentFragment;
        mActivity = parentFragment.getActivity();
        mContext = parentFragment.getActivity().getApplicationContext();
    }

    @Override
    public void onPlayStart() {
        // With no current track, nothing is sent to the page.
        final PlayableModel playableModel = PlayTools.getCurTrack(mContext);
        if (playableModel == null) {
            return;
        }
        final long trackId = playableModel.getDataId();
        // The playing flag is read when the event arrives, not when the posted task runs.
        boolean isPlaying = XmPlayerManager.getInstance(mActivity).isPlaying();
        // Example: track 123 while playing gives {"soundId":123,"isPlaying":true}, which is passed
        // to the script as a single-quoted string.
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("soundId", trackId);
        jsonObject.addProperty("isPlaying", isPlaying);
        if(mParentFragment.getWebView() != null){
            // Posting runs the script on the WebView's thread. The WebView is fetched again inside
            // the task because the host may have dropped it by then.
            mParentFragment.getWebView().post(new Runnable() {
                @Override
                public void run() {
                    if (mParentFragment != null && mParentFragment.getWebView() != null) {
                        try {
                            // The typeof guard makes the call do nothing on pages that define no
                            // nativeCall object.
                            mParentFragment.getWebView()
                                    .loadUrl("javascript:typeof nativeCall !== 'undefined'&&nativeCall.onAudioStatusChange('"
                                            + jsonObject.toString() + "')");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

    }

    @Override
    public void onPlayPause() {
        final PlayableModel playableModel = PlayTools.getCurTrack(mContext);
        if (playableModel == null) {
            return;
        }
        final long trackId = playableModel.getDataId();
        boolean isPlaying = XmPlayerManager.getInstance(mActivity).isPlaying();
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("soundId", trackId);
        jsonObject.addProperty("isPlaying", isPlaying);
        if(mParentFragment.getWebView() != null){
            mParentFragment.getWebView().post(new Runnable() {
                @Override
                public void run() {
                    // Unlike start and completion, pause also requires canUpdateUi before it
                    // touches the WebView.
                    if (mParentFragment != null && mParentFragment.canUpdateUi() && mParentFragment.getWebView() != null) {
                        try {
                            mParentFragment.getWebView()
                                    .loadUrl("javascript:typeof nativeCall !== 'undefined'&&nativeCall.onAudioStatusChange('"
                                            + jsonObject.toString() + "')");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Stop sends nothing; only start, pause and completion reach the page.
     */
    @Override
    public void onPlayStop() {

    }

    @Override
    public void onSoundPlayComplete() {
        // Sends the same payload and script as onPlayStart, with no canUpdateUi check.
        final PlayableModel playableModel = PlayTools.getCurTrack(mContext);
        if (playableModel == null) {
            return;
        }
        final long trackId = playableModel.getDataId();
        boolean isPlaying = XmPlayerManager.getInstance(mActivity).isPlaying();
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("soundId", trackId);
        jsonObject.addProperty("isPlaying", isPlaying);
        if(mParentFragment.getWebView() != null){
            mParentFragment.getWebView().post(new Runnable() {
                @Override
                public void run() {
                    if (mParentFragment != null && mParentFragment.getWebView() != null) {
                        try {
                            mParentFragment.getWebView()
                                    .loadUrl("javascript:typeof nativeCall !== 'undefined'&&nativeCall.onAudioStatusChange('"
                                            + jsonObject.toString() + "')");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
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
    public void onBufferProgress(int position) {

    }

    @Override
    public void onPlayProgress(int currPos, int duration) {

    }

    @Override
    public boolean onError(XmPlayerException e) {
        return false;
    }
}
