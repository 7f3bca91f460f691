/*
 * Applies or previews a beauty voice effect chosen by a hybrid page. When the recorder inherited
 * from XmBaseMediaAction is recording, the id goes straight to useAudioBeautify. Otherwise the id
 * is decremented and resolved to a BeautyFilter. Its sample path is then fetched from
 * BgSoundManager and played through a SimpleMediaPlayer that this action owns and reset stops.
 * mTempBeautyFilterId records the filter picked while not recording, and is set to -1 when
 * recording applies an id or the id is missing.
 */
package com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm.record;

import com.ximalaya.ting.android.host.hybrid.provider.media.SimpleMediaPlayer;
import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm.XmBaseMediaAction;
import com.ximalaya.ting.android.host.soundeffects.BgSoundManager;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.xmrecorder.data.BeautyFilter;

import org.json.JSONObject;

/**
 * 使用美化音效
 *
 */
public class UseAudioBeautifyAction extends XmBaseMediaAction {

    /**
     * Preview player. It is replaced after each successful path lookup, with the earlier one
     * released first, and stopped by reset.
     */
    private SimpleMediaPlayer simpleMediaPlayer;

    @Override
    public void doAction(IHybridContainer hybridContainer,
                         JSONObject jsonObject,
                         AsyncCallback callback,
                         Component component,
                         String currentUrl) {
        super.doAction(hybridContainer, jsonObject, callback, component, currentUrl);

        // Without a callback nothing is applied or played.
        if (callback == null) return;
        // -1 表示参数无效
        int beautyFilterId = jsonObject.optInt("id", -1);

        if (beautyFilterId != -1) {
            if (mediaRecorder != null && mediaRecorder.isRecording()) {
                // While recording, the stored preview choice is reset to -1, and the recorder
                // receives the page id as given, without the decrement used for previews.
                mTempBeautyFilterId = -1;

                boolean isSuccess = mediaRecorder.useAudioBeautify(beautyFilterId);

                callback.callback(isSuccess ? NativeResponse.success("使用美化音效成功") : NativeResponse.fail(-1, "美化音效使用失败，请检查参数"));
            } else {
                // 如果当前没有正在录音，就需要播放
                // 传入的id比BeautyFilter的值大1
                beautyFilterId--;
                BeautyFilter beautyFilter = BeautyFilter.ofValue(beautyFilterId);

                if (beautyFilter == null) {
                    callback.callback(NativeResponse.fail(-1, "美化音效查询失败，请检查参数："));
                    return;
                }

                // Stored before the asynchronous path lookup, so it stays set even if loading or
                // playback then fails.
                mTempBeautyFilterId = beautyFilter.getValue();

                BgSoundManager.getPlayEffectSoundsPath(beautyFilter, new IDataCallBack<String>() {
                    @Override
                    public void onSuccess(String url) {
                        // Releasing the earlier preview first keeps two samples from playing over
                        // each other.
                        if (simpleMediaPlayer != null) {
                            simpleMediaPlayer.release();
                            simpleMediaPlayer = null;
                        }
                        simpleMediaPlayer = new SimpleMediaPlayer();
                        try {
                            simpleMediaPlayer.setDataSource(url);
                            simpleMediaPlayer.prepare();
                            simpleMediaPlayer.setOnPreparedListener(mp -> {
                                callback.callback(NativeResponse.success("美化音效播放成功"));
                            });
                            simpleMediaPlayer.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.callback(NativeResponse.fail(-1, "美化音效播放失败,错误信息：" + e.getMessage()));
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        callback.callback(NativeResponse.fail(-1, "美化音效播放失败,加载出错，错误信息：" + s));
                    }
                });
            }

        } else {
            mTempBeautyFilterId = -1;
            callback.callback(NativeResponse.fail(-1, "美化音效使用失败，请检查参数"));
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
