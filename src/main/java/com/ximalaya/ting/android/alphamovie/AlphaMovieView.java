/*
 * Plays a video whose encoded frame holds colour and transparency side by side and draws it on a
 * transparent GL texture view. A source setter creates or resets the player, hands it the source
 * and reads the frame size from metadata. Separately, the renderer reports its surface on the GL
 * thread and the view posts it to the main thread. Playback is prepared only when both the source
 * and the surface are ready, whichever arrives second. A private PlayerState machine decides what
 * start, pause, stop and reset may do. The player is ExoPlayer or the system MediaPlayer, picked
 * by a requested type that a forced type can override.
 */
package com.ximalaya.ting.android.alphamovie;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.TypedArray;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

/**
 * 主要用于播放 支持透明mp4播放
 * 支持ExoPlayer or MediaPlayer 播放
 */
public class AlphaMovieView extends GLTextureView {
    private static final String TAG = "AlphaMovieView";

    private static final int NOT_DEFINED_COLOR = 0;
    private static final int NOT_DEFINED = -1;

    /**
     * Default ratio of 4:3, kept until metadata gives real dimensions.
     */
    private static final float VIEW_ASPECT_RATIO = 1.3333333333f;
    private static final int GL_CONTEXT_VERSION = 2;
    /**
     * DEFAULT_PAYER is the marker that means no forced player type is set.
     */
    public static final int EXO_PAYER = 0, SYSTEM_PAYER = 1, DEFAULT_PAYER = -1;

    /**
     * Surface created by the renderer; it is released whenever the player is swapped so the
     * renderer can make a fresh one.
     */
    protected Surface mSurface;
    protected VideoRendererOverlay renderer;

    private IMediaPlayer mediaPlayer;
    /**
     * Together with isDataSourceSet this gates preparation: prepareAndStartMediaPlayer runs only
     * from whichever of the surface callback or onDataSourceSet sees both flags true.
     */
    private boolean isSurfaceCreated;
    private boolean isDataSourceSet;
    /**
     * Visible video size, where the width is half the encoded width; stop, reset and release set
     * both to 0.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    private float videoAspectRatio = VIEW_ASPECT_RATIO;

    private int mWidth;
    private int mHeight;
    /**
     * Scale mode passed to the renderer on each measure; it can come from the XML attribute.
     */
    private int mScaleType = Constants.CENTER_INSIDE;
    private int mDecodePlayerType = EXO_PAYER;
    /**
     * When not DEFAULT_PAYER, this overrides whatever type setDecodePlayerType is asked for.
     */
    private int mForceDecodePlayerType = DEFAULT_PAYER;
    private boolean mIsLooping = false;

    private PlayerState state = PlayerState.NOT_PREPARED;

    private OnVideoStartedListener onVideoStartedListener;
    private OnVideoEndedListener onVideoEndedListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;

    /**
     * Stored so the value can be passed to the renderer; init applies it only when it lies in
     * [0,1].
     */
    private float mTopLinearAlphaRange = 0f;

    /**
     * XML options are read before init so that a decodePlayerType attribute decides which player
     * init creates.
     */
    public AlphaMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        obtainRendererOptions(attrs);

        init();
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    public void setScaleType(@Constants.ScaleType int scaleType) {
        mScaleType = scaleType;
    }

    /**
     * 顶部线性透明值的范围
     *
     * @param topLinearAlphaRange [0，1]
     */
    public void setTopLinearAlphaRange(float topLinearAlphaRange) {
        // Stored and forwarded right away when the renderer exists; the value is used by the
        // shader's top fade.
        mTopLinearAlphaRange = topLinearAlphaRange;
        if (renderer != null) {
            renderer.setTopLinearAlphaRange(topLinearAlphaRange);
        }
    }

    /**
     * Reuses the player after a reset, or creates one. Metadata is read through the asset's
     * descriptor with its start offset and length, because the asset can sit inside a larger file.
     * Any exception is logged and posted to the error listener.
     */
    public void setAssertFile(final String fileName) {
        if (mediaPlayer == null) {
            initMediaPlayer();
        } else {
            reset();
        }
        try {
            mediaPlayer.setAssertSource(fileName);
            AssetFileDescriptor afd = getContext().getAssets().openFd(fileName);
            MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
            try {
                metadataRetriever.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                onDataSourceSet(metadataRetriever);
            } finally {
                metadataRetriever.release();
                afd.close();
            }
        } catch (Exception e) {
            logE("" + e);
            postError("fileName " + fileName + e);
        }
    }

    /**
     * If the file does not exist nothing happens: no source is set, no error is posted, and
     * isDataSourceSet keeps its old value.
     */
    public void setVideoFromSD(final String filePath) {
        if (mediaPlayer == null) {
            initMediaPlayer();
        } else {
            reset();
        }
        try {
            File file = new File(filePath);
            if (file.exists()) {
                mediaPlayer.setDataSource(filePath);
                MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
                try {
                    metadataRetriever.setDataSource(filePath);
                    onDataSourceSet(metadataRetriever);
                } finally {
                    metadataRetriever.release();
                }
            }
        } catch (Exception e) {
            logE("" + e);
            postError("fileName " + filePath + e);
        }
    }

    /**
     * Metadata for a URL is read with an empty header map; a failure from either the player or the
     * retriever is posted as an error with the URL.
     */
    public void setVideoByUrl(final String url) {
        if (mediaPlayer == null) {
            initMediaPlayer();
        } else {
            reset();
        }
        try {
            if (mediaPlayer == null) return;
            mediaPlayer.setDataSource(url);
            MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
            try {
                metadataRetriever.setDataSource(url, new HashMap<String, String>());
                onDataSourceSet(metadataRetriever);
            } finally {
                metadataRetriever.release();
            }
        } catch (Exception e) {
            logE("" + e);
            postError("url " + url + e);
        }
    }

    /**
     * Only playback is paused; the GL context is kept because init asks to preserve it on pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        pause();
    }

    /**
     * Detaching releases the player and moves to RELEASE; a later source call builds a new player
     * through initMediaPlayer.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        release();
    }

    /**
     * PREPARED starts and fires the started listener. PAUSED resumes without firing it. STOPPED
     * prepares again and then starts and fires it. Any other state, including calling start while
     * already STARTED, fires the ended listener instead of playing.
     */
    public void start() {
        if (mediaPlayer == null) return;
        switch (state) {
            case PREPARED:
                mediaPlayer.start();
                state = PlayerState.STARTED;
                if (onVideoStartedListener != null) {
                    onVideoStartedListener.onVideoStarted();
                }
                break;
            case PAUSED:
                mediaPlayer.start();
                state = PlayerState.STARTED;
                break;
            case STOPPED:
                prepareAsync(new IMediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(IMediaPlayer player) {
                        mediaPlayer.start();
                        state = PlayerState.STARTED;
                        if (onVideoStartedListener != null) {
                            onVideoStartedListener.onVideoStarted();
                        }
                    }
                });
                break;
            case NOT_PREPARED:
            case STARTED:
            case RELEASE:
            default:
                if (onVideoEndedListener != null) {
                    onVideoEndedListener.onVideoEnded();
                }
                break;
        }
    }

    /**
     * Only a STARTED player is paused; in any other state the call does nothing.
     */
    public void pause() {
        if (mediaPlayer != null && state == PlayerState.STARTED) {
            mediaPlayer.pause();
            state = PlayerState.PAUSED;
        }
    }

    /**
     * The player is stopped only from STARTED or PAUSED, but the video size is cleared in every
     * case, so the next measure sends 0 by 0 to the renderer.
     */
    public void stop() {
        if (mediaPlayer != null && (state == PlayerState.STARTED || state == PlayerState.PAUSED)) {
            mediaPlayer.stop();
            state = PlayerState.STOPPED;
        }
        mVideoWidth = 0;
        mVideoHeight = 0;
    }

    /**
     * The player is reset only from STARTED, PAUSED or STOPPED; a NOT_PREPARED or PREPARED player
     * keeps its state.
     */
    public void reset() {
        if (mediaPlayer != null
                && (state == PlayerState.STARTED
                || state == PlayerState.PAUSED
                || state == PlayerState.STOPPED)) {
            mediaPlayer.reset();
            state = PlayerState.NOT_PREPARED;
        }
        mVideoWidth = 0;
        mVideoHeight = 0;
    }

    /**
     * After release the field is null, so calls that need a player either return early or, as with
     * getMediaPlayer and the source setters, create a new one.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            state = PlayerState.RELEASE;
            isDataSourceSet = false;
        }
        mVideoWidth = 0;
        mVideoHeight = 0;
    }

    public PlayerState getState() {
        return state;
    }

    public boolean isPlaying() {
        return state == PlayerState.STARTED && mediaPlayer != null;
    }

    public boolean isPaused() {
        return state == PlayerState.PAUSED;
    }

    public boolean isStopped() {
        return state == PlayerState.STOPPED;
    }

    public boolean isReleased() {
        return state == PlayerState.RELEASE;
    }

    /**
     * Position in milliseconds, passed straight through; it is ignored when there is no player.
     */
    public void seekTo(int measec) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(measec);
        }
    }

    /**
     * Kept in mIsLooping so a player installed later by setMediaPlayer gets the same setting.
     */
    public void setLooping(boolean looping) {
        mIsLooping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public int getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (mediaPlayer != null) {
            mediaPlayer.setScreenOnWhilePlaying(screenOn);
        }
    }

    /**
     * Wraps a platform listener. It is called only when the reporting player is a MediaPlayer
     * instance; otherwise the error counts as not handled.
     */
    public void setOnErrorListener(final MediaPlayer.OnErrorListener onErrorListener) {
        this.mOnErrorListener = new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra, Exception e) {
                if (mp instanceof MediaPlayer && onErrorListener != null) {
                    return onErrorListener.onError((MediaPlayer) mp, what, extra);
                }
                return false;
            }
        };
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener onErrorListener) {
        this.mOnErrorListener = onErrorListener;
    }

    public void setOnVideoStartedListener(OnVideoStartedListener onVideoStartedListener) {
        this.onVideoStartedListener = onVideoStartedListener;
    }

    public void setOnVideoEndedListener(OnVideoEndedListener onVideoEndedListener) {
        this.onVideoEndedListener = onVideoEndedListener;
    }

    /**
     * Creates the player lazily, so this can return a new player after release.
     */
    public IMediaPlayer getMediaPlayer() {
        if (mediaPlayer == null) {
            initMediaPlayer();
        }
        return mediaPlayer;
    }

    /**
     * The renderer computes its scaling from the measured view size and the half-width video size;
     * before metadata arrives both video values are 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        renderer.updateRadio(mScaleType,
                getMeasuredWidth(),
                getMeasuredHeight(),
                mVideoWidth,
                mVideoHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        logI(" onLayout w " + getMeasuredWidth() + " h " + getMeasuredHeight());
    }

    /**
     * Sets up GL ES 2.0 with 8-bit RGBA, a 16-bit depth buffer and an 8-bit stencil buffer.
     * setOpaque(false) lets the view's transparent pixels show the content behind it.
     */
    private void init() {
        setEGLContextClientVersion(GL_CONTEXT_VERSION);
        setEGLConfigChooser(8, 8, 8, 8, 16, 8);
        renderer = new VideoRendererOverlay(this);
        float topLinearAlphaRatio = mTopLinearAlphaRange;
        if (topLinearAlphaRatio >= 0 && topLinearAlphaRatio <= 1) {
            renderer.setTopLinearAlphaRange(topLinearAlphaRatio);
        }
        initMediaPlayer();
        renderer.setOnSurfacePrepareListener(new VideoRendererOverlay.OnSurfacePrepareListener() {
            @Override
            public void surfacePrepared(final Surface surface) {
                // 切到主线程中设置 surface

                post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The player may have been released since init, so it is created again
                            // before the surface is attached.
                            initMediaPlayer();
                            mSurface = surface;
                            isSurfaceCreated = true;
                            mediaPlayer.setSurface(surface);
                            // If the source arrived before the surface, this is the point where
                            // playback begins.
                            if (isDataSourceSet) {
                                prepareAndStartMediaPlayer();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            postError(e.getMessage());
                        }
                    }
                });

            }
        });
        setRenderer(renderer);
        setPreserveEGLContextOnPause(true);
        setOpaque(false);
    }

    /**
     * Only affects the next setDecodePlayerType call; the current player is not replaced.
     */
    public void setForceDecodePlayerType(@DecodePlayerType int mForceDecodePlayerType) {
        this.mForceDecodePlayerType = mForceDecodePlayerType;
    }

    /**
     * For example, with SYSTEM_PAYER forced, a request for EXO_PAYER creates a SystemMediaPlayer.
     * The method returns early when the resulting type matches the current one and a player
     * exists. Any type other than 0 or 1 creates no player but is still stored.
     */
    public void setDecodePlayerType(@DecodePlayerType int mDecodePlayerType) {
        int nextDecodePlayerType = mDecodePlayerType;
        if (mForceDecodePlayerType != DEFAULT_PAYER) {
            nextDecodePlayerType = mForceDecodePlayerType;
        }

        if (nextDecodePlayerType == this.mDecodePlayerType && mediaPlayer != null) {
            return;
        }
        if (nextDecodePlayerType == EXO_PAYER) {
            setMediaPlayer(new ExoPlayerImpl(getContext()));
        } else if (nextDecodePlayerType == SYSTEM_PAYER) {
            setMediaPlayer(new SystemMediaPlayer(getContext()));
        }
        this.mDecodePlayerType = nextDecodePlayerType;
    }

    /**
     * The old player is stopped and released. Releasing the surface and calling updateSurfaceTure
     * makes the renderer produce a new surface, which reaches the new player through
     * surfacePrepared.
     */
    public void setMediaPlayer(IMediaPlayer mediaPlayer) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
        }
        this.mediaPlayer = mediaPlayer;

        mediaPlayer.setLooping(mIsLooping);

        if (mSurface != null) {
            mSurface.release();
            isSurfaceCreated = false;
            renderer.updateSurfaceTure();
        }

        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {

                // Completion sets PAUSED rather than STOPPED, so a later start() resumes without
                // preparing again and without firing the started listener.
                state = PlayerState.PAUSED;
                if (onVideoEndedListener != null) {
                    onVideoEndedListener.onVideoEnded();
                }

                if (renderer != null) {
                    renderer.onCompletion();
                }
            }
        });
        mediaPlayer.setOnFirstFrameListener(new IMediaPlayer.OnFirstFrameListener() {
            @Override
            public void onFirstFrame() {
                if (renderer != null) {
                    renderer.onFirstFrame();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra, Exception e) {
                // The player is reset before the caller's listener sees the error, so the state
                // returns to NOT_PREPARED.
                reset();
                if (mOnErrorListener != null) {
                    return mOnErrorListener.onError(mp, what, extra, e);
                }
                return false;
            }
        });
    }

    private void logI(String msg) {
        Log.i(TAG, msg);
    }

    private void logE(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Reports a failure that did not come from the player (bad source, surface setup) to the error
     * listener on the main thread, as what = 0, extra = 0 with the message in the exception.
     */
    private void postError(final String message) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mOnErrorListener != null) {
                    mOnErrorListener.onError(mediaPlayer, 0, 0, new Exception(message));
                }
            }
        });
    }

    /**
     * Creates a player only when none exists, and sets NOT_PREPARED only if one was actually made.
     * The screen-on flag is applied on every call.
     */
    private void initMediaPlayer() {
        if (mediaPlayer == null) {
            setDecodePlayerType(mDecodePlayerType);
            if (mediaPlayer != null) {
                state = PlayerState.NOT_PREPARED;
            }
        }

        setScreenOnWhilePlaying(true);
    }

    /**
     * Both attributes are read as strings and parsed with Integer.parseInt, so they must hold
     * numeric text; empty values keep the defaults.
     */
    private void obtainRendererOptions(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.AlphaMovieView);
            String scaleType = ta.getString(R.styleable.AlphaMovieView_scaleType);
            if (!TextUtils.isEmpty(scaleType)) {
                setScaleType(Integer.parseInt(scaleType));
            }

            String decodePlayerType = ta.getString(R.styleable.AlphaMovieView_decodePlayerType);
            if (!TextUtils.isEmpty(decodePlayerType)) {
                mDecodePlayerType = Integer.parseInt(decodePlayerType);
            }
            ta.recycle();
        }
    }

    /**
     * Starting from the prepared callback works because prepareAsync sets PREPARED first, so
     * start() takes its PREPARED branch.
     */
    private void prepareAndStartMediaPlayer() {
        prepareAsync(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                start();
            }
        });
    }

    /**
     * Example: a 1080x960 encoded frame gives a ratio of 1080 / 2 / 960 = 0.5625 and a visible
     * size of 540x960. A zero dimension leaves the ratio unchanged but still stores the halved
     * size.
     */
    private void calculateVideoAspectRatio(int videoWidth, int videoHeight) {

        if (videoWidth > 0 && videoHeight > 0) {
            videoAspectRatio = videoWidth / 2f / videoHeight;
        }

        mVideoWidth = videoWidth / 2;
        mVideoHeight = videoHeight;

        requestLayout();
        invalidate();
    }

    /**
     * A missing width or height makes parseInt throw; each source setter catches that and posts it
     * as an error, and isDataSourceSet stays unchanged.
     */
    private void onDataSourceSet(MediaMetadataRetriever metadataRetriever) {
        int videoWidth = Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int videoHeight = Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        logI("onDataSourceSet w " + videoWidth + "  h " + videoHeight);
        calculateVideoAspectRatio(videoWidth, videoHeight);
        isDataSourceSet = true;
        if (isSurfaceCreated) {
            prepareAndStartMediaPlayer();
        }
    }

    /**
     * Prepares only from NOT_PREPARED or STOPPED, otherwise it does nothing. The wrapper sets
     * PREPARED before calling the caller's listener and replaces any earlier prepared listener.
     */
    private void prepareAsync(final IMediaPlayer.OnPreparedListener onPreparedListener) {
        if (mediaPlayer != null && (state == PlayerState.NOT_PREPARED || state == PlayerState.STOPPED)) {
            mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    state = PlayerState.PREPARED;
                    onPreparedListener.onPrepared(mp);
                }
            });
            try {
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                logE("" + e);
                postError(e.getMessage());
            }
        }
    }

    public interface OnVideoStartedListener {
        void onVideoStarted();
    }

    public interface OnVideoEndedListener {
        void onVideoEnded();
    }

    /**
     * Tracks the player's lifecycle for the view's own calls; callbacks from the player also
     * change it, on completion and on error.
     */
    private enum PlayerState {
        NOT_PREPARED,
        PREPARED,
        STARTED,
        PAUSED,
        STOPPED,
        RELEASE
    }


    /**
     * Same values as Constants.CENTER_INSIDE and Constants.CENTER_CROP.
     */
    @Deprecated
    public static final int CENTER_INSIDE = 0;
    @Deprecated
    public static final int CENTER_CROP = 1;

    /**
     * Source-only marker for player-type parameters; it declares no allowed values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DecodePlayerType {

    }
}
