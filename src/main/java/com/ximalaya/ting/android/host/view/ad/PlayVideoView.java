/*
 * A TextureView that plays one video through a MediaPlayer, starting it as soon as it is prepared.
 * A source set before the surface exists is kept in a field and loaded when
 * onSurfaceTextureAvailable runs. A file path can also be loaded by setDataSource after the player
 * exists, and the Uri overload creates the player itself. When playback has a volume above zero it
 * takes audio focus and notes whether the app's own audio player was playing; muting or release()
 * gives focus back and resumes that player. On a player error, a local file source is deleted from
 * disk.
 */
package com.ximalaya.ting.android.host.view.ad;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.manager.BuildProperties;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.io.File;

public class PlayVideoView extends TextureView implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    private MediaPlayer mPlayer;
    /**
     * Uri waiting for the surface; cleared once it has been handed to the player.
     */
    private Uri mUri;
    private String mFilePath;                       //视频本地地址
    private String mErrorFilePath;                  //出错时需要删除的文件地址
    private boolean isPlayLooper = false;
    private IHandleOk handleOk;
    private IHandleOk mVideoShowCallBack;
    /**
     * Requested level kept for the deferred load in onSurfaceTextureAvailable, unclamped.
     */
    private float mVolume;
    private boolean mSoundEnabled;
    /**
     * Level last given to the player (clamped to 1), read by the audio-focus check and by
     * openVolume.
     */
    private float volume = 0f;

    private IHandleOk onError;
    private IHandleOk mPlayStartCallBack;
    private IOnVideoSizeChange mVideoSizeChange;

    private AudioManager audioManager;
    /**
     * Focus changes are ignored; focus is only requested and abandoned.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    /**
     * Whether the app's audio player was playing when focus was taken, so release can resume it.
     */
    private boolean havePlaying = false;

    /**
     * 是否在surfaceDestory的时候释放SurfaceTexture
     */
    private boolean shouldReleaseOnDestory = false;

    public PlayVideoView(Context context) {
        super(context);
        init();
    }

    public PlayVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setOnErrorHandler(IHandleOk onError) {
        this.onError = onError;
    }

    public void setPlayStartCallBack(IHandleOk mPlayStartCallBack) {
        this.mPlayStartCallBack = mPlayStartCallBack;
    }

    public void setPlayLooper(boolean b) {
        isPlayLooper = b;
    }

    private void init() {
        setSurfaceTextureListener(this);
    }


    /**
     * With no player yet this only stores the path, and playback starts when the surface is ready.
     * Otherwise the player is reset and prepared asynchronously, and onPrepared starts it.
     */
    public void setDataSource(String filePath, float volume) {
        mFilePath = filePath;
        mErrorFilePath = filePath;
        mVolume = volume;
        if (mPlayer != null) {
            try {
                mPlayer.reset();
                mPlayer.setDataSource(filePath);
                // Cleared only after setDataSource succeeds, so a later surface callback does not
                // load the same file again.
                mFilePath = null;
                mPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                if (onError != null) {
                    onError.onReady();
                }
            }

            try {
                // Float.compare gives 1 only when volume is above 1, so 1.5 becomes 1 while 0.3
                // passes through.
                if (Float.compare(volume, 1) == 1) {
                    volume = 1f;
                }
                mPlayer.setVolume(volume, volume);
                this.volume = volume;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the path overload, this creates the player if needed. It also clears mErrorFilePath
     * so a failing Uri never deletes a file.
     */
    public void setDataSource(Uri uri, float volume, boolean isEnableSound) {
        mUri = uri;
        mErrorFilePath = null;
        mVolume = volume;
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setOnCompletionListener(this);
            mPlayer.setOnPreparedListener(this);
            mPlayer.setOnVideoSizeChangedListener(this);
            mPlayer.setOnErrorListener(this);
        }

        if (mPlayer != null) {
            try {
                mPlayer.reset();
                mPlayer.setDataSource(getContext(), uri);
                mUri = null;
                mPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (Float.compare(volume, 1) == 1) {
                    volume = 1f;
                }
                // When sound is disabled the player is muted, but this.volume still keeps the
                // requested level.
                if (isEnableSound) {
                    mPlayer.setVolume(volume, volume);
                } else {
                    mPlayer.setVolume(0, 0);
                }

                this.volume = volume;
                mSoundEnabled = isEnableSound;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setOnCompletionListener(this);
            mPlayer.setOnPreparedListener(this);
            mPlayer.setOnVideoSizeChangedListener(this);
            mPlayer.setOnErrorListener(this);
        }
        Surface mSurface = new Surface(surface);
        mPlayer.setSurface(mSurface);
        //oppo 系统且 SDK <= 25 时不释放 Surface
        if (Build.VERSION.SDK_INT > 25 || !BuildProperties.isOppoOs()) {
            try {
                mSurface.release();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        // A path takes priority over a Uri; each is cleared after a successful load, so this runs
        // at most once per source.
        if (!TextUtils.isEmpty(mFilePath)) {
            setDataSource(mFilePath, mVolume);
        } else if (mUri != null) {
            setDataSource(mUri, mVolume, mSoundEnabled);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return shouldReleaseOnDestory;
    }

    public void setShouldReleaseOnDestory(boolean shouldRelease) {
        shouldReleaseOnDestory = shouldRelease;
    }

    /**
     * Never reset, so the first-frame callback fires once per view instance.
     */
    private boolean isSendUpdated = false;

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        if (!isSendUpdated) {
            isSendUpdated = true;
            if (mVideoShowCallBack != null) {
                mVideoShowCallBack.onReady();
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (handleOk != null) {
            handleOk.onReady();
        }
        if (isPlayLooper) {
            if (mPlayer != null) {
                mPlayer.start();
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mPlayer != null) {
            mPlayer.start();
            if (mPlayStartCallBack != null) {
                mPlayStartCallBack.onReady();
            }
            onPlayIfHasVolume();
        }
    }

    /**
     * Only for a positive level: it records the app player's state before requesting focus, and
     * that state is later used to resume it.
     */
    private void onPlayIfHasVolume() {
        if (volume > 0) {
            havePlaying = XmPlayerManager.getInstance(MainApplication.getMyApplicationContext()).isPlaying();
            try {
                audioManager = SystemServiceManager.getAudioManager(getContext());
                if (audioManager != null) {
                    audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Does nothing if no player exists. Listeners are detached before release so no callbacks
     * arrive after the player is nulled.
     */
    public void release() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }

            mPlayer.setOnCompletionListener(null);
            mPlayer.setOnPreparedListener(null);
            mPlayer.setOnVideoSizeChangedListener(null);
            mPlayer.setOnErrorListener(null);

            mPlayer.release();
            mPlayer = null;

            releaseOnNoVolume();
        }
    }

    /**
     * Acts only if focus was requested, since audioManager is set only then; nulling it keeps a
     * second call from resuming the app player twice.
     */
    private void releaseOnNoVolume() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusChangeListener);
            audioManager = null;
            if (havePlaying) {
                XmPlayerManager.getInstance(MainApplication.getMyApplicationContext()).play();
            }
        }
    }

    public void setOnCompletionListener(IHandleOk handleOk) {
        this.handleOk = handleOk;
    }

    /**
     * True while a player exists or a source is still waiting for the surface.
     */
    public boolean haveSource() {
        return mPlayer != null || mFilePath != null || mUri != null;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (mVideoSizeChange != null) {
            mVideoSizeChange.onSizeChange(mp, width, height);
        }
    }

    public void setVideoSizeChange(IOnVideoSizeChange videoSizeChange) {
            mVideoSizeChange = videoSizeChange;
    }

    public interface IOnVideoSizeChange {
        void onSizeChange(MediaPlayer mp, int width, int height);
    }

    public void setmVideoShowCallBack(IHandleOk mVideoShowCallBack) {
        this.mVideoShowCallBack = mVideoShowCallBack;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (onError != null) {
            onError.onReady();
        }
        // Only path sources set mErrorFilePath, so the failed local file is removed.
        if (!TextUtils.isEmpty(mErrorFilePath)) {
            File errorFile = new File(mErrorFilePath);
            if (errorFile.exists()) {
                errorFile.delete();
            }
        }
        // Returning false makes MediaPlayer also call onCompletion after the error; while looping
        // the error is kept, as a restart of the failed player fails again.
        return isPlayLooper;
    }


    /**
     * Starts true, so the first toggle mutes and returns false. It is separate from direct
     * closeVolume/openVolume calls.
     */
    private boolean curVolumeState = true;

    public boolean reversionVolumeState() {
        if (curVolumeState) {
            closeVolume();
        } else {
            openVolume();
        }
        curVolumeState = !curVolumeState;
        return curVolumeState;
    }

    public void closeVolume() {
        if (mPlayer != null) {
            try {
                setVolume(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * closeVolume sets volume to 0, so after muting a 0.5 volume this reopens at 1 rather than
     * 0.5.
     */
    public void openVolume() {
        if (mPlayer != null) {
            try {
                if (volume > 0) {
                    setVolume(volume);
                } else {
                    setVolume(1f);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isPlaying() {
        if (mPlayer != null) {
            return mPlayer.isPlaying();
        } else {
            return false;
        }
    }

    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    public void start() {
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    /**
     * Moving above zero takes audio focus again, and zero gives it up and resumes the app player.
     */
    private void setVolume(float v) {
        if (mPlayer != null) {
            volume = v;
            mPlayer.setVolume(v, v);

            if (v > 0) {
                onPlayIfHasVolume();
            } else {
                releaseOnNoVolume();
            }
        }
    }
}
