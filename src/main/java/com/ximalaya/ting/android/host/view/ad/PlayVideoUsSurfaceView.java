/*
 * Plays one video ad in a FrameLayout that stacks a SurfaceView under an ImageView cover picture.
 * The MediaPlayer is built on the first setDataSource call, reset for each new source and prepared
 * synchronously. Playback starts only when the surface exists and preparation has succeeded, so
 * whichever of setDataSource and surfaceCreated comes second starts it. With a positive volume it
 * takes audio focus and notes whether the host audio player was playing, so muting or release
 * gives focus back and resumes that player. release must be called to free the player and detach
 * the view.
 */
package com.ximalaya.ting.android.host.view.ad;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.io.File;

public class PlayVideoUsSurfaceView extends FrameLayout implements SurfaceHolder.Callback,MediaPlayer.OnCompletionListener,MediaPlayer.OnVideoSizeChangedListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

	private SurfaceView mSurfaceView;
	private ImageView mImageView;
	private MediaPlayer mPlayer;
	private IHandleOk onPlayComplete;
	/**
     * 视频播放完成之后是否循环播放
     */
    private boolean isPlayLooper;
	private IHandleOk onError;
	private IVideoPlayErrorForRecord mVideoPlayErrorForRecord;
	private IHandleOk mVideoShowCallBack;
	private IHandleOk onPlayStart;
	private float volume = 0f;
	
	/**
	 * True only after prepare succeeded; together with setDisplayHolder it gates checkAndPlay.
	 */
	private boolean setPlaySounded;
	/**
	 * Set on the first surface creation and never cleared here, since surfaceDestroyed does
	 * nothing.
	 */
	private boolean setDisplayHolder;

    private AudioManager audioManager;
	
    /**
     * Ignores focus changes; the same instance must be passed to requestAudioFocus and
     * abandonAudioFocus so the request can be undone.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener(){
                @Override
                public void onAudioFocusChange(int focusChange){

                }
    };

	private PlayVideoView.IOnVideoSizeChange mVideoSizeChange;
	/**
	 * Whether the host audio player was playing when focus was taken; releaseOnNoVolume resumes it
	 * only if so.
	 */
	private boolean havePlaying = false;
	/**
	 * Makes the cover-hiding and show-callback logic in surfaceChanged run once for the life of
	 * the view.
	 */
	private boolean isSendUpdated = false;
	private boolean hasSetBitmap;
	/**
	 * Cleared as soon as setDataSource accepts the source, so it stays non-null only when setting
	 * the source threw; onError relies on this.
	 */
	private Uri mUri;

	public interface IOnVideoSizeChange {
		void onSizeChange(MediaPlayer mp, int width, int height);
	}

	public interface IVideoPlayErrorForRecord{
		void onError(int what, int extra);
	}

	public PlayVideoUsSurfaceView(Context context) {
		super(context);
		init();
	}
	public PlayVideoUsSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public PlayVideoUsSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
	}
	
	public void setOnErrorHandler(IHandleOk handler){
		onError = handler;
	}

	public void setOnErrorHandlerForRecord(IVideoPlayErrorForRecord handler){
		mVideoPlayErrorForRecord = handler;
	}
	
	public void setPlayLooper(boolean playLooper){
		isPlayLooper = playLooper;
	}

	/**
	 * The image is added after the surface, so it draws on top and covers the video until hidden.
	 */
	private void init() {
		SurfaceView surfaceView = new SurfaceView(getContext());
		surfaceView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		mSurfaceView = surfaceView;
		if (surfaceHolder != null) {
			surfaceHolder.addCallback(this);
		}
		addView(surfaceView);
		
		ImageView imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(imageView);
		mImageView = imageView;
	}

	/**
	 * Puts the surface above the window and uses a translucent pixel format, so transparent video
	 * pixels show what lies beneath.
	 */
	public void setViewTranslucent() {
		if (mSurfaceView != null) {
			mSurfaceView.setZOrderOnTop(true);
			SurfaceHolder sHolder = mSurfaceView.getHolder();
			if (sHolder != null) {
				sHolder.setFormat(PixelFormat.TRANSLUCENT);
			}
		}
	}
	
	public void setDataSource(Uri source, float volume, Drawable bitmap){
		setPlaySounded = false;
		mUri = source;

		// With no drawable the cover is hidden at once; otherwise it stays until the first
		// surfaceChanged.
		hasSetBitmap = bitmap != null;
		mImageView.setBackground(bitmap);
		if (bitmap == null) {
			mImageView.setVisibility(View.GONE);
		}

		if (mPlayer == null) {
			mPlayer = new MediaPlayer();
			mPlayer.setOnCompletionListener(this);
			mPlayer.setOnPreparedListener(this);
			mPlayer.setOnVideoSizeChangedListener(this);
			mPlayer.setOnErrorListener(this);
		}
		
		if (mPlayer != null) {
			try {
				// reset returns a reused player to idle; if any step throws, setPlaySounded stays
				// false and checkAndPlay will not start playback.
				mPlayer.reset();
				mPlayer.setDataSource(getContext(), source);
				mUri = null;
				mPlayer.prepare();
				setPlaySounded = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// Volume is clamped to 1, e.g. 1.5 becomes 1; a negative value such as -0.2 mutes
				// the player but is stored as is, so no audio focus is taken.
				if(Float.compare(volume, 1f) == 1){
					volume = 1f;
				}
				if(volume > 0f) {
					mPlayer.setVolume(volume, volume);
				} else {
					mPlayer.setVolume(0f, 0f);
				}
				this.volume = volume;
				// Started once the volume is stored, so a positive volume takes audio focus.
				checkAndPlay();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onCompletion(MediaPlayer player) {
		// Runs at every end of playback, including each loop pass.
		if (onPlayComplete != null) {
			onPlayComplete.onReady();
		}
		if (isPlayLooper) {
			if (mPlayer != null) {
				mPlayer.start();
			}
		}
	}
	
	private void onPlayIfHasVolume() {
		if(volume > 0){
	    	// The host player state is read before focus is requested, because taking focus may
	    	// stop it.
	    	havePlaying = XmPlayerManager.getInstance(MainApplication.getMyApplicationContext()).isPlaying();
            try {
                audioManager = SystemServiceManager.getAudioManager(getContext());
                if (audioManager != null) {
                    audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN);
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
		}
	}
	
	/**
	 * Listeners are cleared before release so no callback reaches a freed player; a second call
	 * does nothing because mPlayer is then null.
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
			ViewParent parent = getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(this);
			}
		}
	}

	private void releaseOnNoVolume() {
		// Acts only if focus was requested, so a muted ad never resumes the host player; clearing
		// audioManager makes repeat calls do nothing.
		if (audioManager != null) {
			audioManager.abandonAudioFocus(audioFocusChangeListener);
			audioManager = null;
			if(havePlaying){
				XmPlayerManager.getInstance(MainApplication.getMyApplicationContext()).play();
			}
		}
	}
	
	public void setOnCompletionListener(IHandleOk listener){
		onPlayComplete = listener;
	}
	
	public boolean haveSource() {
		// True once a player exists, or while a URI is kept after setting the source failed.
		return mPlayer != null || mUri != null;
	}

	@Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		if (mVideoSizeChange != null) {
			mVideoSizeChange.onSizeChange(mp, width, height);
		}
    }

	public void setVideoSizeChange(PlayVideoView.IOnVideoSizeChange change) {
		mVideoSizeChange = change;
	}
	
	public void setmVideoShowCallBack(IHandleOk handler){
		mVideoShowCallBack = handler;
	}
	
	public void setPlayStart(IHandleOk playStart){
		onPlayStart = playStart;
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (onError != null) {
			onError.onReady();
		}
		if (mVideoPlayErrorForRecord != null) {
			mVideoPlayErrorForRecord.onError(what, extra);
		}
		// A local file that could not be set as the source is deleted.
		if (mUri != null) {
			if ("file".equals(mUri.getScheme()) && !TextUtils.isEmpty(mUri.getPath())) {
				File file = new File(mUri.getPath());
				if (file.exists()) {
					file.delete();
				}
			}
		}
		// Returning false makes MediaPlayer call onCompletion too, so the complete handler runs
		// after an error; while looping the error is kept, as a restart of the failed player fails again.
		return isPlayLooper;
	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		Logger.log("PlayVideoUsSurfaceView : surfaceCreated ");
		if (arg0 == null) {
			return;
		}
		Logger.log("PlayVideoUsSurfaceView : surfaceCreated 1");
		setDisplayHolder = true;
		if (mPlayer != null) {
			mPlayer.setDisplay(arg0);
		}
		// onPlayStart fires even when playback could not start yet.
		checkAndPlay();
		if (onPlayStart != null) {
			onPlayStart.onReady();
		}
	}
	
	private void checkAndPlay() {
		// Called from both setDataSource and surfaceCreated; only the call that finds both flags
		// set starts the player.
		if (setDisplayHolder && setPlaySounded) {
			if (mPlayer != null) {
				mPlayer.start();
				Logger.log("PlayVideoUsSurfaceView : checkAndPlay ");
				onPlayIfHasVolume();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
		Logger.log("PlayVideoUsSurfaceView : surfaceChanged ");
		if (!isSendUpdated) {
			isSendUpdated = true;
			// With a cover, hiding waits 30 ms on the UI thread, then rewinds so the first shown
			// frame is the start of the video.
			if (hasSetBitmap) {
				HandlerManager.postOnUIThreadDelay(new Runnable() {

					@Override
					public void run() {
						mImageView.setVisibility(View.GONE);
						if (mPlayer != null && mPlayer.isPlaying()) {
							mPlayer.seekTo(0);
						}
						if (mVideoShowCallBack != null) {
							mVideoShowCallBack.onReady();
						}
					}
				}, 30);
			} else {
				mImageView.setVisibility(View.GONE);

				if (mVideoShowCallBack != null) {
					mVideoShowCallBack.onReady();
				}

				if (mPlayer != null && mPlayer.isPlaying()) {
					// On API 26 and later SEEK_CLOSEST rewinds to the exact frame at 0 instead of
					// a sync frame.
					if(Build.VERSION.SDK_INT >= 26) {
                        mPlayer.seekTo(0, MediaPlayer.SEEK_CLOSEST);
                    } else {
						mPlayer.seekTo(0);
					}

				}
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
	}
	
	@Override
    public void onPrepared(MediaPlayer mp) {
    }
	
	/**
	 * Starts true, meaning sound is on.
	 */
	private boolean curVolumeState = true;
	
	/**
	 * 切换视频音量开关状态
	 * 除特殊的控制状态调整，此项不受API的其他控件影响，进视频一样是开启的状态
	 */
	public boolean reversionVolumeState(){
		if (curVolumeState) {
			closeVolume();
		} else {
			openVolume();
		}
		// Returns the new state: true means sound is now on.
		return curVolumeState = !curVolumeState;
	}
	
	/**
	 * 关闭音量，相当于静音
	 */
	public void closeVolume() {
		if (mPlayer != null) {
			try {
				setVolume(0f);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 打开关闭音量，恢复设置的音量
	 */
	public void openVolume() {
		if (mPlayer != null) {
			try {
				// closeVolume stores 0, so after a close and an open the volume is 1, e.g. 0.5
				// becomes 0, then 1.
				if (volume > 0f) {
					setVolume(volume);
				} else {
					setVolume(1f);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 检测视频是否正在播放
	 */
	public boolean isPlaying(){
		if (mPlayer != null) {
			return mPlayer.isPlaying();
		}
		return false;
	}

	/**
	 * 暂停视频播放
	 */
	public void pause(){
		if (mPlayer != null) {
			mPlayer.pause();
		}
	}

	/**
	 * 开始视频播放
	 */
	public void start(){
		if (mPlayer != null) {
			mPlayer.start();
		}
	}

	/**
	 * 设置视频的音量大小
	 */
	private void setVolume(float volume_) {
		// Stores the value, applies it to both channels, then takes audio focus when positive or
		// gives it back when zero.
		if (mPlayer != null) {
			volume = volume_;
			mPlayer.setVolume(volume, volume);
			if (volume > 0) {
				onPlayIfHasVolume();
			} else {
				releaseOnNoVolume();
			}
		}
	}

	/**
	 * 获取当前视频播放位置
	 */
	public int getCurPlayPosition(){
		if (mPlayer != null) {
			return mPlayer.getCurrentPosition();
		}
		// Returns 0 when no player exists.
		return 0;
	}
}
