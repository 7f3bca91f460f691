/*
 * Plays a short hint sound from a local file through a lazily created MiniPlayer, shared through
 * one process-wide instance. When that sound finishes, the main XmPlayerManager playback is
 * resumed, and then the optional outer listener is called. Callers run initHintSound with an
 * existing file before playHintSound. stopPlay and isPlaying are no-ops or false until the first
 * initHintSound call creates the player.
 */
package com.ximalaya.ting.android.host.manager.alarm;

import android.media.MediaPlayer;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.manager.player.MiniPlayer;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.io.File;

/**
 * 定时提示音播放管理类
 */
public class AlarmHintPlayerManager implements MediaPlayer.OnCompletionListener {

    private static AlarmHintPlayerManager INSTANCE;

    /**
     * Creates the instance lazily. The second null check inside the lock stops two threads that
     * both saw null from each creating an instance.
     */
    public static AlarmHintPlayerManager getInstance() {
        if (INSTANCE == null) {
            synchronized (AlarmHintPlayerManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AlarmHintPlayerManager();
                }
            }
        }
        return INSTANCE;
    }

    private MiniPlayer mWeatherPlayer;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;

    /**
     * 初始化定时播放提示音
     *
     * @param path 提示音文件路径
     */
    public boolean initHintSound(String path) {
        // The player is created before the file check, so it is non-null afterwards even when this
        // call returns false.
        if (mWeatherPlayer == null) {
            mWeatherPlayer = new MiniPlayer();
        }
        // A missing file returns false without calling init on the player.
        if (!(new File(path)).exists()) {
            return false;
        }
        try {
            mWeatherPlayer.init(path);
            mWeatherPlayer.setOnCompletionListener(this);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 开始播放提示音
     */
    public void playHintSound() {
        if (mWeatherPlayer != null) {
            mWeatherPlayer.startPlay();
        }
    }

    /**
     * 设置音源播放结束监听器。
     * 注意：内部会处理音源播放结束逻辑，恢复音频后台播放。
     *
     * @param listener 外层监听器
     */
    public void setCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    /**
     * 移除音源播放结束监听器
     */
    public void removeCompletionListener() {
        mOnCompletionListener = null;
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        if (mWeatherPlayer != null) {
            mWeatherPlayer.stopPlay();
        }
    }

    /**
     * @return true-正在播放提示音；false-没有播放
     */
    public boolean isPlaying() {
        if (mWeatherPlayer == null) {
            return false;
        }
        return mWeatherPlayer.isPlaying();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Resumes main playback first, so the outer listener runs after the resume request.
        if (mWeatherPlayer != null) {
            XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).play();
        }
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(mp);
        }
    }
}
