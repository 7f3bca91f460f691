/*
 * Lets a hybrid page control background music during a recording, choosing play, pause or volume
 * from the request's "type" field. Each branch reports through the async callback, either success
 * or a failure with code -1. The volume is read from "volume" and defaults to the inherited
 * mTempVolume. Any accepted value in the range 0 to 1 is stored back into mTempVolume, so later
 * calls without a volume reuse it. Play needs a recorder that is recording. Pause needs a recorder
 * whose music is playing. Volume works even with no recorder and then only remembers the value.
 */
package com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm.record;

import android.text.TextUtils;

import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm.XmBaseMediaAction;
import com.ximalaya.ting.android.host.model.live.BgSound;
import com.ximalaya.ting.android.host.soundeffects.BgSoundManager;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONObject;

public class UseAudioBgmList extends XmBaseMediaAction {

    private static final String TYPE_PLAY = "play";
    private static final String TYPE_PAUSE = "pause";
    private static final String TYPE_VOLUME = "volume";

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback asyncCallback, Component component, String s) {
        super.doAction(hybridContainer, jsonObject, asyncCallback, component, s);
        // A null container or a failed lifecycle check ends the call without any callback.
        if (hybridContainer == null || !hybridContainer.checkLifecycle()) {
            return;
        }

        String type = jsonObject.optString("type");
        // With no "volume" key and mTempVolume at 0.5, volume becomes 0.5, passes the range check
        // below and is applied again.
        float volume = (float) jsonObject.optDouble("volume", mTempVolume);

        if (TextUtils.equals(type, TYPE_PLAY)) {

            // Playing is refused unless a recorder exists and is actively recording.
            if (mediaRecorder == null || !mediaRecorder.isRecording()) {
                asyncCallback.callback(NativeResponse.fail(-1, "请先开始录制再进行配乐"));
                return;
            }
            try {
                // The value -1 marks a missing id, which leaves bgsound null and sends the failure
                // that echoes the id.
                long id = jsonObject.optLong("id", -1);
                BgSound bgsound = null;
                if (id != -1) {
                    bgsound = BgSoundManager.getInstance().getBgSound(id);
                }

                if (bgsound != null) {

                    if (mediaRecorder != null) {
                        // An out-of-range value such as 1.5 is skipped silently here, and the
                        // music still starts at the recorder's current volume.
                        if (volume >= 0 && volume <= 1) {
                            mTempVolume = volume;
                            mediaRecorder.setBGMVolume(volume);
                        }
                        // The track starts at offset 0 from the path held in the BgSoundManager
                        // entry for this id.
                        mediaRecorder.playBGM(id, bgsound.path, 0);
                    }

                    asyncCallback.callback(NativeResponse.success());
                } else {
                    asyncCallback.callback(NativeResponse.fail(-1, "未获取到对应bgm信息,id:" + id));
                }
            } catch (Exception e) {
                e.printStackTrace();
                asyncCallback.callback(NativeResponse.fail(-1, "发生未知异常:" + e.toString()));
            }
        } else if (TextUtils.equals(type, TYPE_PAUSE)) {
            if (mediaRecorder == null) {
                asyncCallback.callback(NativeResponse.fail(-1, "请先开始录制再进行配乐"));
                return;
            }
            // The volume is set before pausing, and only when music is actually playing; otherwise
            // the call fails.
            if (mediaRecorder.isBGMPlaying()) {
                if (volume >= 0 && volume <= 1) {
                    mTempVolume = volume;
                    mediaRecorder.setBGMVolume(volume);
                }
                mediaRecorder.pauseBGM();
                asyncCallback.callback(NativeResponse.success());
            } else {
                asyncCallback.callback(NativeResponse.fail(-1, "未播放背景音乐"));
            }
        } else if (TextUtils.equals(type, TYPE_VOLUME)) {
            // Unlike play and pause, this type reports a failure for out-of-range values instead
            // of ignoring them.
            if (volume < 0 || volume > 1) {
                asyncCallback.callback(NativeResponse.fail(-1, "音量参数不正确"));
                return;
            }
            // The value is kept even without a recorder, so a later play call with no "volume" key
            // applies it.
            mTempVolume = volume;
            if (mediaRecorder != null) {
                mediaRecorder.setBGMVolume(volume);
            }
            asyncCallback.callback(NativeResponse.success());
        } else {
            if (asyncCallback != null) {
                asyncCallback.callback(NativeResponse.fail(-1,
                        "failed,unknown type"));
            }
        }
    }

}
