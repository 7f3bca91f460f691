/*
 * Plays a short audio hint stored as an app asset by first copying the asset into a cache file and
 * then playing that file with an SMediaPlayer. playHint checks the screen state, then either plays
 * the cached file if it exists or starts a background copy whose completion triggers playback. The
 * player is released and cleared when playback completes or stop is called, and playInternal
 * builds a new one on the next play. Subclasses react through the empty start, complete and error
 * hooks.
 */
package com.ximalaya.ting.android.main.playModule.hint;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import com.ximalaya.ting.android.opensdk.util.FileUtilBase;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.player.SMediaPlayer;
import com.ximalaya.ting.android.player.XMediaPlayer;
import com.ximalaya.ting.android.player.XMediaplayerImpl;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.io.File;
import java.lang.ref.WeakReference;

public abstract class BaseHintPlayer {

    private String mFilePath;
    private String mAssetPath;
    protected Context mContext;
    protected SMediaPlayer mMediaPlayer;

    public BaseHintPlayer(Context context, String assetUrl) {
        mContext = context;
        mAssetPath = assetUrl;
        mFilePath = FileUtilBase.getAssetsCacheDir(mContext, mAssetPath);
        mMediaPlayer = new SMediaPlayer(context);
    }

    public boolean playHint() {
        return playHint(true);
    }

    /**
     * Returns false without playing when no power manager is available, or when checkLightScreen
     * is true and the screen is interactive. Otherwise it returns true once playback or the asset
     * copy has been started, before any sound is heard.
     */
    public boolean playHint(boolean checkLightScreen) {

        PowerManager powerManager = SystemServiceManager.getPowerManager(mContext);
        if (powerManager == null) {
            return false;
        }
        boolean isScreenOn;
        // isInteractive is used from API 20 up; older releases fall back to isScreenOn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            isScreenOn = powerManager.isInteractive();
        } else {
            isScreenOn = powerManager.isScreenOn();
        }
        if (isScreenOn && checkLightScreen) {
            return false;
        }

        File file = new File(mFilePath);
        if (file.exists()) {
            playInternal(mFilePath);
        } else {
            new CopyAssetTask(this).myexec();
        }
        return true;
    }

    private void playInternal(String filePath) {
        // The player is null after a completed play or a stop, so a new one is built here for each
        // later play.
        if (mMediaPlayer == null) {
            mMediaPlayer = new SMediaPlayer(mContext);
        }
        mMediaPlayer.reset();
        mMediaPlayer.setDataSource(filePath);
        mMediaPlayer.prepareAsync();
        mMediaPlayer.setOnPreparedListener(new XMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(XMediaplayerImpl mediaPlayer) {
                mMediaPlayer.start();
                onHintPlayStart();
            }
        });
        mMediaPlayer.setOnCompletionListener(new XMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(XMediaplayerImpl mediaPlayer) {
                mMediaPlayer.release();
                mMediaPlayer = null;
                onHintComplete();
            }
        });
        mMediaPlayer.setOnErrorListener(new XMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(XMediaplayerImpl mediaPlayer, int what, int extra, String msg) {
                // Returning true reports the error to the player as handled.
                onPlayError();
                return true;
            }
        });
    }

    public boolean isHintPlayerPlaying() {
        if (null == mMediaPlayer) {
            return false;
        }
        return mMediaPlayer.isPlaying();
    }

    public void stop() {
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.stop();
        mMediaPlayer.release();
        mMediaPlayer = null;
    }

    protected void onHintPlayStart() {

    }

    protected void onHintComplete() {

    }

    protected void onPlayError() {

    }

    /**
     * Copies the asset into the cache path in doInBackground and plays the copied file in
     * onPostExecute. The weak reference lets the player be collected while the copy runs; if it
     * is, both steps do nothing.
     */
    static class CopyAssetTask extends MyAsyncTask<Object, Object, Object> {

        private WeakReference<BaseHintPlayer> mRef;

        CopyAssetTask(BaseHintPlayer player) {
            mRef = new WeakReference<>(player);
        }

        @Override
        protected Object doInBackground(Object... params) {
            if (null == mRef.get()) {
                return null;
            }
            BaseHintPlayer player = mRef.get();
            FileUtilBase.copyAssetsToFile(player.mContext.getAssets(), player.mAssetPath, player.mFilePath);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            if (null == mRef.get()) {
                return;
            }
            BaseHintPlayer player = mRef.get();
            player.playInternal(player.mFilePath);
        }
    }
}
