/*
 * Applies or previews a background sound effect by id. The page's id string is parsed as a long.
 * During recording the id goes to mediaRecorder.useAudioBgEffect. Otherwise BgSoundManager
 * supplies the sound's path, and a SimpleMediaPlayer owned by this action plays it; reset stops
 * that player.
 */
package com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm.record;

import android.text.TextUtils;

import com.ximalaya.ting.android.host.hybrid.provider.media.SimpleMediaPlayer;
import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm.XmBaseMediaAction;
import com.ximalaya.ting.android.host.soundeffects.BgSoundManager;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;

import org.json.JSONObject;

/**
 * 使用背景音效
 *
 */
public class UseAudioBgEffectAction extends XmBaseMediaAction {

    private SimpleMediaPlayer simpleMediaPlayer;

    @Override
    public void doAction(IHybridContainer hybridContainer,
                         JSONObject jsonObject,
                         AsyncCallback callback,
                         Component component,
                         String currentUrl) {
        super.doAction(hybridContainer, jsonObject, callback, component, currentUrl);
        if (callback == null) return;
        // optString gives an empty string for a missing key, which leaves id at -1. A non-numeric
        // string such as "abc" also leaves -1 after the caught NumberFormatException. Both cases
        // end in the parameter error at the bottom.
        String value = jsonObject.optString("id");
        long id = -1;
        try {
            if (!TextUtils.isEmpty(value)) {
                id = Long.parseLong(value);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (id != -1) {
            if (mediaRecorder != null && mediaRecorder.isRecording()) {
                boolean isSuccess = mediaRecorder.useAudioBgEffect(id);
                callback.callback(isSuccess ? NativeResponse.success("使用背景音效成功") : NativeResponse.fail(-1, "背景音效使用失败，请检查参数"));
            } else {
                // 如果当前没有正在录音，就需要播放
                String bgSoundPath = BgSoundManager.getInstance().getBgSoundPath(id);

                // The earlier preview player is released so repeated requests do not stack
                // playback; the field is reassigned right after.
                if (simpleMediaPlayer != null) {
                    simpleMediaPlayer.release();
                }
                simpleMediaPlayer = new SimpleMediaPlayer();
                try {
                    simpleMediaPlayer.setDataSource(bgSoundPath);

                    simpleMediaPlayer.prepare();
                    simpleMediaPlayer.setOnPreparedListener(mp -> {
                        callback.callback(NativeResponse.success("背景音效播放成功"));
                    });
                    simpleMediaPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while setting the source, preparing or starting is reported as a
                    // -1 failure with the exception message.
                    callback.callback(NativeResponse.fail(-1, "背景音效播放失败,错误信息：" + e.getMessage()));
                }
            }
        } else {
            callback.callback(NativeResponse.fail(-1, "背景音效使用失败，请检查参数"));
        }
    }

    @Override
    public void reset(IHybridContainer hybridContainer) {
        super.reset(hybridContainer);
        if (simpleMediaPlayer != null) {
            simpleMediaPlayer.stop();
            simpleMediaPlayer = null;
        }
    }
}
