/*
 * A FrameLayout that owns one media player and one render view, and drives playback through two
 * state fields: the state the player has reached and the state the client asked for. A URI set by
 * the client may first be rewritten to https or to a per-host domain by the global callback.
 * openVideo builds a player only once both a URI and a surface holder exist, or audio-only mode is
 * on; the render callback retries the open when a surface is created. The player's listeners
 * update state, video size and play, lag, error and performance statistics, then forward to client
 * listeners and to empty protected hooks. start and pause record the target state, so a call made
 * before preparation ends is honoured later in onPrepared or onSurfaceChanged.
 */
package com.ximalaya.ting.android.player.video.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ximalaya.ting.android.manager.HandlerManager;
import com.ximalaya.ting.android.player.video.listener.IVideoDataInterceptor;
import com.ximalaya.ting.android.player.video.listener.IXmVideoCallback;
import com.ximalaya.ting.android.player.video.listener.PlayErrorCallback;
import com.ximalaya.ting.android.player.video.player.IMediaPlayer;
import com.ximalaya.ting.android.player.video.player.IVideoDataCallback;
import com.ximalaya.ting.android.player.video.player.IVideoGlobalCallback;
import com.ximalaya.ting.android.player.video.player.VideoDataSourceInterceptor;
import com.ximalaya.ting.android.player.video.player.VideoGlobalCallbackImpl;
import com.ximalaya.ting.android.player.video.player.XmExoPlayer;
import com.ximalaya.ting.android.player.video.player.manager.VideoPlayerCacheManager;
import com.ximalaya.ting.android.statistic.video.error.XmVideoPlayErrorStatistic;
import com.ximalaya.ting.android.statistic.video.lag.XmVideoPlayLagStatistic;
import com.ximalaya.ting.android.statistic.video.performance.XmVideoPlayPerformanceStatistic;
import com.ximalaya.ting.android.xmplaysdk.IRenderView;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.UiUtil;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class XmExoVideoView extends FrameLayout implements IXmVideoCallback {
    private static final String TAG = "XmExoVideoView";
    // all possible internal states
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;
    /**
     * The third value is the one setVideoURI reports to the performance statistics as the player
     * type.
     */
    public final static int PV_PLAYER__AndroidMediaPlayer = 1;
    public final static int PV_PLAYER__IjkMediaPlayer = 2;
    public final static int PV_PLAYER__XmExoMediaPlayer = 3;
    /**
     * setRender builds a view only for RENDER_TEXTURE_VIEW; RENDER_SURFACE_VIEW only logs, and
     * RENDER_NONE removes the current render view.
     */
    public final static int RENDER_NONE = 0;
    public final static int RENDER_SURFACE_VIEW = 1;
    public final static int RENDER_TEXTURE_VIEW = 2;
    /**
     * mCurrentState is what the player has reached and mTargetState is what the client requested;
     * start, pause, onPrepared and onSurfaceChanged compare the two to decide when to actually
     * play.
     */
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;
    // settable by the client
    private Uri mUri;
    /**
     * Handed to each new player after prepareAsync, and shown in the error log, the debug error
     * dialog and the source-icon toast.
     */
    private long mContentId;
    /**
     * setVideoURI(Uri) passes null here; the headers reach the player only on the API 14+
     * setDataSource path.
     */
    private Map<String, String> mHeaders;
    // All the stuff we need for playing and showing a video
    private IRenderView.ISurfaceHolder mSurfaceHolder = null;
    /**
     * Null until openVideo succeeds and again after release; when the render view is a
     * TextureRenderView it holds a TextureMediaPlayer wrapper rather than the raw player.
     */
    protected IMediaPlayer mMediaPlayer = null;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Last surface size from onSurfaceChanged; when the render view waits for resize, playback
     * starts only once this matches the video size.
     */
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    private int mVideoRotationDegree;
    /**
     * Sample aspect ratio from the player, pushed to the render view whenever both parts are
     * known.
     */
    private int mVideoSarNum;
    private int mVideoSarDen;
    /**
     * Written by the buffering listener and reset to 0 for each new player; getBufferPercentage
     * reads the player directly instead.
     */
    private int mCurrentBufferPercentage;
    /**
     * Zero means no pending seek; it is cleared by setVideoURI and by any seek that reaches the
     * player.
     */
    private long mSeekWhenPrepared;  // recording the seek position while preparing
    //--------------------------------Statistic Monitor-----------------------------------
    private long mPrepareStartTime = 0;
    /**
     * Timestamps in wall-clock milliseconds; the gap from prepare start to first rendered frame is
     * what onRenderingStart receives.
     */
    private long mPrepareEndTime = 0;
    private long mRenderingStartTime = 0;
    private long mSeekStartTime = 0;
    private long mSeekEndTime = 0;
    /**
     * When true, openVideo proceeds without a surface holder, so it must be set before setVideoURI
     * for audio-only sources.
     */
    private boolean mIsAudio = false;
    /**
     * Applied through changeResolution to each new player before prepareAsync; changing it affects
     * only the next open.
     */
    protected int mDefaultResolution;
    /**
     * Kept on the view so every player built by openVideo gets the same looping and speed
     * settings.
     */
    private boolean mLooping = false;
    private float mSpeed = 1.0f;
    /**
     * Starts at -1, which differs from the 0 that getResolution returns without a wrapped player,
     * so the first size report is normally treated as a change.
     */
    private int mPreviousResolution = -1;

    private boolean useIjkDefault;

    /**
     * Reapplied to every render view that setRender or setRenderView installs.
     */
    private int mCurrentAspectRatio = 0;
    /**
     * Read by setVideoURI for statistics and reapplied to each new player in openVideo, so set it
     * before setVideoURI for the start-of-play statistics to see it.
     */
    private boolean isLive = false;

    /**
     * Application context used for the data source, the environment handler and statistics, so the
     * view does not pin its Activity through these.
     */
    private Context mAppContext;

    /**
     * Reads the size from the player rather than the callback arguments, pushes it to the render
     * view only when both sides are non-zero, and notifies the resolution listener when either the
     * player's resolution or the raw width and height differ from the previous report; for example
     * 1280x720 followed by 1920x1080 notifies with 1920, 1080, while a repeated 1920x1080 at the
     * same resolution stays silent.
     */
    IMediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height,
                                       int sar_num, int sar_den) {
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            mVideoSarNum = mp.getVideoSarNum();
            mVideoSarDen = mp.getVideoSarDen();
            if (mVideoWidth != 0 && mVideoHeight != 0) {
                if (mRenderView != null) {
                    mRenderView.setVideoSize(mVideoWidth, mVideoHeight);
                    mRenderView.setVideoSampleAspectRatio(mVideoSarNum, mVideoSarDen);
                }
                // The new size can change this view's measured size, so layout is requested again.
                requestLayout();
            }
            // getResolution asks the wrapped player each time, so it returns 0 when the player is
            // not a TextureMediaPlayer.
            int resolution = getResolution();
            if (resolution != mPreviousResolution || mPrevWidth != width || mPrevHeight != height) {
                mPreviousResolution = resolution;
                if (mOnResolutionChangeListener != null) {
                    mOnResolutionChangeListener.onResolutionChanged(width, height);
                }

                // The resolution log is printed only when the wrapper holds an XmExoPlayer.
                if ( mMediaPlayer instanceof TextureMediaPlayer && ((TextureMediaPlayer)mMediaPlayer).getInternalMediaPlayer() instanceof XmExoPlayer) {
                    ((XmExoPlayer)((TextureMediaPlayer)mMediaPlayer).getInternalMediaPlayer()).printResolutionLog();
                }
            }

            // Updated on every report, after the comparison, so the next report is compared with
            // this one.
            mPrevWidth = width;
            mPrevHeight = height;
        }
    };
    private int mPrevWidth;
    private int mPrevHeight;

    /**
     * Marks the player prepared, notifies the client and the hook, applies any pending seek, then
     * starts playback only if start was requested and the surface is ready; when the render view
     * waits for resize and the surface does not yet match, the start is left to onSurfaceChanged.
     */
    IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        public void onPrepared(IMediaPlayer mp) {
            Logger.d(TAG, "onPrepared");
            mPrepareEndTime = System.currentTimeMillis();
            // Must precede the seek below: seekToDirectly only reaches the player when
            // isInPlaybackState holds, and PREPARED satisfies it.
            mCurrentState = STATE_PREPARED;

            if (mOnPreparedListener != null) {
                // The client listener gets the view's (possibly wrapped) player while the hook
                // gets the player that reported.
                mOnPreparedListener.onPrepared(mMediaPlayer);
            }
            onVideoPrepared(mp);

            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();

            // Copied first because seekTo clears mSeekWhenPrepared to 0, yet the branch below
            // still needs to know a seek was pending.
            long seekToPosition = mSeekWhenPrepared;

            if (seekToPosition != 0) {
                seekTo(seekToPosition);
            }
            if (mVideoWidth != 0 && mVideoHeight != 0) {
                if (mRenderView != null) {
                    mRenderView.setVideoSize(mVideoWidth, mVideoHeight);
                    mRenderView.setVideoSampleAspectRatio(mVideoSarNum, mVideoSarDen);

                    boolean wantsPlay = false;
                    // Example: with a render view that waits for resize, a 1080x1920 surface and a
                    // 1280x720 video give false, so nothing starts here until onSurfaceChanged
                    // sees matching sizes.
                    if (!mRenderView.shouldWaitForResize() || (mSurfaceWidth == mVideoWidth && mSurfaceHeight == mVideoHeight)) {
                        wantsPlay = true;
                    }

                    if (wantsPlay) {
                        if (mTargetState == STATE_PLAYING) {
                            start();
                            onVideoPrepared2(mp);
                        } else if (!isPlaying() && (seekToPosition != 0 || getCurrentPosition() > 0)) {
                            // Prepared without auto-play but with a position to show, such as
                            // after a pending seek; subclasses can react through onVideoPrepared3.
                            onVideoPrepared3(mp);
                        }
                    }
                }
            } else {
                // With no video size there is nothing to wait for, so a requested start happens at
                // once; this covers audio-only sources.
                if (mTargetState == STATE_PLAYING) {
                    start();
                }
            }

        }
    };

    /**
     * Loop completions are only forwarded; a final completion sets both states to completed, which
     * still counts as a playback state, so seek and start keep working afterwards.
     */
    private IMediaPlayer.OnCompletionListener mCompletionListener =
            new IMediaPlayer.OnCompletionListener() {
                public void onLoopCompletion(IMediaPlayer mp) {
                    notifyLoopCompletion(mMediaPlayer);
                }

                public void onCompletion(IMediaPlayer mp) {
                    mCurrentState = STATE_PLAYBACK_COMPLETED;
                    mTargetState = STATE_PLAYBACK_COMPLETED;
                    onVideoCompletion(mp);
                    notifyCompletion(mMediaPlayer);
                    if (mUri != null) {
                        // Closes the lag tracking that the first rendered frame opened.
                        XmVideoPlayLagStatistic.getInstance().endPlay(mUri.toString());
                    }
                }
            };

    /**
     * The client listener sees every info event first and its return value is ignored; the switch
     * then reacts to the events whose log names are shown, and the method returns true for any
     * event.
     */
    private IMediaPlayer.OnInfoListener mInfoListener =
            new IMediaPlayer.OnInfoListener() {
                public boolean onInfo(IMediaPlayer mp, int arg1, int arg2) {
                    if (mOnInfoListener != null) {
                        mOnInfoListener.onInfo(mp, arg1, arg2);
                    }
                    switch (arg1) {
                        // Logged as rendering start. Example: prepare started at 1000 ms and the
                        // first frame arrives at 1750 ms, so onRenderingStart receives 750; lag
                        // counting starts only from here, as the existing note says.
                        case 3:
                            Logger.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START:");
                            mRenderingStartTime = System.currentTimeMillis();
                            onRenderingStart(mp, mRenderingStartTime - mPrepareStartTime);
                            //视频渲染开始后才启动播放卡顿计数
                            if (mUri != null) {
                                XmVideoPlayPerformanceStatistic.getInstance().firstVideoFrameRenderStart(mUri.toString());
                                XmVideoPlayLagStatistic.getInstance().startPlay(isLive, mUri.toString());
                            }
                            break;
                        case 10001:
                            // Kept so a render view installed later gets the same rotation in
                            // setRenderView.
                            mVideoRotationDegree = arg2;
                            Logger.d(TAG, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + arg2);
                            if (mRenderView != null)
                                mRenderView.setVideoRotation(arg2);
                            break;
                        case 10100:
                            Logger.d(TAG, "MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE: " + arg2 + " and current pos " + mp.getCurrentPosition());
                            break;
                        // Logged as buffering start; paired with the buffering end case below
                        // through the blocking hooks and the lag statistics.
                        case 701:
                            Logger.d(TAG, "MEDIA_INFO_BUFFERING_START:");
                            onBlockingStart(mp);
                            if(mUri != null) {
                                XmVideoPlayLagStatistic.getInstance().lagStart(mUri.toString());
                            }
                            break;
                        case 702:
                            Logger.d(TAG, "MEDIA_INFO_BUFFERING_END:");
                            onBlockingEnd(mp);
                            if(mUri != null) {
                                XmVideoPlayLagStatistic.getInstance().lagEnd(mUri.toString());
                            }
                            break;
                        // This and the remaining cases only log.
                        case 703:
                            Logger.d(TAG, "MEDIA_INFO_NETWORK_BANDWIDTH: " + arg2);
                            break;
                        case 800:
                            Logger.d(TAG, "MEDIA_INFO_BAD_INTERLEAVING:");
                            break;
                        case 801:
                            Logger.d(TAG, "MEDIA_INFO_NOT_SEEKABLE:");
                            break;
                        case 802:
                            Logger.d(TAG, "MEDIA_INFO_METADATA_UPDATE:");
                            break;
                        case 901:
                            Logger.d(TAG, "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                            break;
                        case 902:
                            Logger.d(TAG, "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                            break;
                        case 700:
                            Logger.d(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                            break;
                        case 10002:
                            Logger.d(TAG, "MEDIA_INFO_AUDIO_RENDERING_START:");
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            };

    /**
     * Logs, optionally posts a debug dialog, moves both states to error, runs the hook and
     * statistics, then lets the client listener consume the error; only when it does not, and the
     * view is attached, a modal dialog is shown. The method returns true on every path.
     */
    private final IMediaPlayer.OnErrorListener mErrorListener =
            new IMediaPlayer.OnErrorListener() {
                public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
                    Logger.d(TAG, "Error " + framework_err + "-" + impl_err + ",id=" + mContentId + ",url=" + mUri);
                    final IVideoGlobalCallback globalCallback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
                    if (globalCallback != null && globalCallback.needShowErrorDialog()) {
                        // Posted to the main handler so the dialog runs on the UI thread whatever
                        // thread reports the error.
                        HandlerManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                globalCallback.showErrorDialog("error id=" + mContentId + ",url=" + mUri);
                            }
                        });
                    }
                    // Setting the target state as well stops onPrepared and onSurfaceChanged from
                    // starting playback afterwards.
                    mCurrentState = STATE_ERROR;
                    mTargetState = STATE_ERROR;
                    onVideoError(mp);
                    if (mUri != null) {
                        XmVideoPlayErrorStatistic.getInstance().onPlayErrorForLast(isLive, mUri.toString(), impl_err);
                        XmVideoPlayLagStatistic.getInstance().endPlay(mUri.toString());
                    }
                    if (mOnErrorListener != null) {
                        // A client listener returning true suppresses the built-in dialog below.
                        if (mOnErrorListener.onError(mMediaPlayer, framework_err, impl_err)) {
                            return true;
                        }
                    }
                    // A null window token means the view is not attached to a window, where a
                    // dialog could not be shown.
                    if (getWindowToken() != null) {
                        mAppContext.getResources();
                        // Example: framework code 200 shows "Invalid progressive playback";
                        // openVideo's own failures pass 1 and show "Unknown".
                        String message = framework_err == 200 ? "Invalid progressive playback" : "Unknown";
                        new AlertDialog.Builder(getContext())
                                .setMessage(message)
                                .setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                // Dismissing the dialog is reported as completion,
                                                // so completion listeners also run after an error.
                                                notifyCompletion(mMediaPlayer);
                                            }
                                        })
                                .setCancelable(false)
                                .show();
                    }
                    return true;
                }
            };

    private IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener =
            new IMediaPlayer.OnBufferingUpdateListener() {
                public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                    mCurrentBufferPercentage = percent;
                }
            };

    /**
     * Records the end time and closes the lag seek interval opened in seekToDirectly.
     */
    private IMediaPlayer.OnSeekCompleteListener mSeekCompleteListener =
            new IMediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(IMediaPlayer mp) {
                    Logger.d(TAG, "normal seek complete current pos " + mp.getCurrentPosition());
                    mSeekEndTime = System.currentTimeMillis();
                    if(mUri != null) {
                        XmVideoPlayLagStatistic.getInstance().seekEnd(mUri.toString());
                    }
                }
            };

    /**
     * Each callback first ignores events from a render view that is no longer the current one, for
     * example after setRenderView swapped views.
     */
    IRenderView.IRenderCallback mSHCallback = new IRenderView.IRenderCallback() {
        @Override
        public void onSurfaceChanged(IRenderView.ISurfaceHolder holder, int format, int w, int h) {
            if (holder.getRenderView() != mRenderView) {
                Logger.e(TAG, "onSurfaceChanged: unmatched render callback\n");
                return;
            }
            // Stored even when playback does not start here, because onPrepared compares it
            // against the video size.
            mSurfaceWidth = w;
            mSurfaceHeight = h;
            boolean isValidState = (mTargetState == STATE_PLAYING);
            boolean hasValidSize = !mRenderView.shouldWaitForResize() || (mVideoWidth == w && mVideoHeight == h);
            // The player may still be preparing; then seekTo only keeps the position pending and
            // start only records the target state.
            if (mMediaPlayer != null && isValidState && hasValidSize) {
                if (mSeekWhenPrepared != 0) {
                    seekTo(mSeekWhenPrepared);
                }
                if (isValidState) {
                    start();
                }
            }
        }

        @Override
        public void onSurfaceCreated(IRenderView.ISurfaceHolder holder, int width, int height) {
            if (holder.getRenderView() != mRenderView) {
                Logger.e(TAG, "onSurfaceCreated: unmatched render callback\n");
                return;
            }
            // Stored before openVideo, whose early return checks this holder.
            mSurfaceHolder = holder;
            if (mMediaPlayer != null) {
                // A surviving player, such as one detached by onSurfaceDestroyed, is rebound to
                // the new surface; otherwise the deferred open runs now.
                bindSurfaceHolder(mMediaPlayer, holder);
            } else {
                openVideo();
            }
        }

        @Override
        public void onSurfaceDestroyed(IRenderView.ISurfaceHolder holder) {
            if (holder.getRenderView() != mRenderView) {
                Logger.e(TAG, "onSurfaceDestroyed: unmatched render callback\n");
                return;
            }
            Logger.d(TAG, "ijkvideoview onSurfaceDestroyed");
            // After we return from this we can't use the surface any more
            mSurfaceHolder = null;
            // Only the display is detached; the player keeps its state so the next
            // onSurfaceCreated can rebind it.
            releaseWithoutStop();
        }
    };

    /**
     * Both shorter constructors chain to the three-argument one, so initVideoView runs once per
     * instance.
     */
    public XmExoVideoView(Context context) {
        this(context, null);
    }

    public XmExoVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XmExoVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Logger.d("zimo_test", "XmExoVideoView: XmExoVideoView: use new exo player");
        initVideoView(context);
    }


    /**
     * Installs the default texture render view, takes focus and creates the environment handler;
     * start, pause and release use that handler whenever mHandleExternalEnvironment is true, which
     * is the default.
     */
    private void initVideoView(Context context) {
        mAppContext = context.getApplicationContext();

        initRenders();

        mVideoWidth = 0;
        mVideoHeight = 0;
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
        mEnvironmentHandler = new ExternalEnvironmentHandler(this, mAppContext);
        Logger.d(TAG, "initVideoView");
    }

    private void initRenders() {
        setRender(mCurrentRender);
        Logger.d(TAG, "setRender");

    }

    /**
     * Field initialisers run before the constructor body, so this default is in place when
     * initRenders reads it.
     */
    private int mCurrentRender = RENDER_TEXTURE_VIEW;

    /**
     * Records the render type and swaps in a matching render view; used at construction and by
     * clearRenderView.
     */
    private void setRender(int render) {
        mCurrentRender = render;
        switch (render) {
            case RENDER_NONE:
                setRenderView(null);
                break;
            case RENDER_TEXTURE_VIEW: {
                TextureRenderView renderView = new TextureRenderView(getContext());
                // An existing player is bound to the new view with its current size, sample ratio
                // and aspect mode, so clearRenderView can rebuild the view without reopening.
                if (mMediaPlayer != null) {
                    renderView.getSurfaceHolder().bindToMediaPlayer(mMediaPlayer);
                    renderView.setVideoSize(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight());
                    renderView.setVideoSampleAspectRatio(mMediaPlayer.getVideoSarNum(), mMediaPlayer.getVideoSarDen());
                    renderView.setAspectRatio(mCurrentAspectRatio);
                }
                setRenderView(renderView);
                break;
            }
            // Only logs; the current render view stays in place.
            case RENDER_SURFACE_VIEW: {
                Logger.e(TAG, String.format(Locale.getDefault(), "no support render %d\n", render));
                break;
            }
            default:
                Logger.e(TAG, String.format(Locale.getDefault(), "invalid render %d\n", mCurrentRender));
                break;
        }
    }

    /**
     * 设置渲染View 【TextureViewRender/SurfaceViewRender】
     *
     * @param renderView 渲染存载的View
     */
    public void setRenderView(IRenderView renderView) {
        // Detaches the old view first: clears the player's display, unregisters the callback and
        // removes the child, so late callbacks from it fail the holder match.
        if (mRenderView != null) {
            if (mMediaPlayer != null)
                mMediaPlayer.setDisplay(null);

            View renderUIView = mRenderView.getView();
            mRenderView.removeRenderCallback(mSHCallback);
            mRenderView = null;
            removeView(renderUIView);
        }

        // A null argument leaves the view with no render view.
        if (renderView == null)
            return;

        mRenderView = renderView;
        renderView.setAspectRatio(mCurrentAspectRatio);
        // Size and sample ratio are applied only when already known, i.e. above zero.
        if (mVideoWidth > 0 && mVideoHeight > 0)
            renderView.setVideoSize(mVideoWidth, mVideoHeight);
        if (mVideoSarNum > 0 && mVideoSarDen > 0)
            renderView.setVideoSampleAspectRatio(mVideoSarNum, mVideoSarDen);

        View renderUIView = mRenderView.getView();
        // Added wrapped and centred in the frame.
        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        renderUIView.setLayoutParams(lp);
        addView(renderUIView);

        // Registering the callback is what leads to onSurfaceCreated and thus to the deferred
        // openVideo.
        mRenderView.addRenderCallback(mSHCallback);
        mRenderView.setVideoRotation(mVideoRotationDegree);
    }


    /**
     * Applied to each player built by createPlayer, so set it before setVideoURI to affect the
     * next open.
     */
    private VideoDataSourceInterceptor mDataSourceInterceptor;

    /**
     * 设置自定义媒体文件解析
     */
    public void setDataSourceInterceptor(VideoDataSourceInterceptor interceptor) {
        mDataSourceInterceptor = interceptor;
    }

    @Override
    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    /**
     * Delegates with null headers.
     */
    @Override
    public void setVideoURI(Uri uri) {
        setVideoURI(uri, null);
    }

    @Override
    public void setContentId(long contentId) {
        mContentId = contentId;
    }

    /**
     * Stored for future players and applied to the current one if present.
     */
    @Override
    public void loop(boolean isLoop) {
        mLooping = isLoop;
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(isLoop);
        }
    }


    /**
     * 设置播放资源的路径
     */
    private void setVideoURI(Uri uri, Map<String, String> headers) {
        // Builds the URI actually played: first an http-to-https upgrade unless the host starts
        // with "live", then an optional domain swap, both controlled by the global callback.
        Uri finalUri = uri;
        final IVideoGlobalCallback videoGlobalCallback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
        if (uri != null && videoGlobalCallback != null && videoGlobalCallback.checkToHttps()) {
            String host = uri.getHost();
            boolean isLiveUrl = host != null && host.startsWith("live");
            String decodeUrl = uri.toString();
            if (!isLiveUrl && decodeUrl != null && decodeUrl.startsWith("http://")) {
                decodeUrl = decodeUrl.replace("http://", "https://");
                finalUri = Uri.parse(decodeUrl);
            }
        }
        // The domain swap uses replaceFirst, which treats the host as a regular expression and
        // replaces its first match in the whole string; any exception is printed and the unswapped
        // URI is kept.
        if (finalUri != null && videoGlobalCallback != null && videoGlobalCallback.needUsePcdn()) {
            try {
                String host = finalUri.getHost();
                if (!TextUtils.isEmpty(host)) {
                    String domain = videoGlobalCallback.getDomain(host);
                    if (!host.equals(domain)) {
                        if (!TextUtils.isEmpty(domain)) {
                            finalUri = Uri.parse(finalUri.toString().replaceFirst(host, domain));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Resets the pending seek and current state but leaves the target state, so a start made
        // before setting the URI still plays once prepared.
        mUri = finalUri;
        mHeaders = headers;
        mSeekWhenPrepared = 0;
        mCurrentState = STATE_IDLE;
        if (mUri != null) {
            // The performance statistics read isLive and the data interceptor as they are at this
            // moment.
            XmVideoPlayPerformanceStatistic.getInstance().startPlay(isLive,mUri.toString(),
                    PV_PLAYER__XmExoMediaPlayer,mAppContext,mDataInterceptor);
        }
        // May return early without a surface; onSurfaceCreated retries the open later.
        openVideo();
        requestLayout();
        invalidate();

        // Adds a debug badge only when the global callback asks for it.
        addSourceIcon();
    }

    /**
     * Labels the badge from the URI path: a null path gives "NULL", a path ending in ".mp4" gives
     * "MP4", and any other path gives "M3U8"; tapping it toasts the content id and URI.
     */
    private void addSourceIcon() {
        final IVideoGlobalCallback globalCallback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
        if (globalCallback != null && globalCallback.needShowIcon()) {
            TextView textView = new TextView(getContext());
            String path = mUri.getPath();
            Boolean isMp4 = null;
            if (path != null) {
                isMp4 = path.endsWith(".mp4");
            }
            if (isMp4 == null) {
                textView.setText("NULL");
            } else if (Boolean.TRUE.equals(isMp4)) {
                textView.setText("MP4");
            } else {
                textView.setText("M3U8");
            }

            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(Color.parseColor("#1da8fe"));
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(20);
            // An 80x30 dp badge pinned to the top-right corner with 5 dp margins.
            LayoutParams lp = new LayoutParams((int) UiUtil.dp2px(80), (int) UiUtil.dp2px(30));
            lp.gravity = Gravity.TOP | Gravity.RIGHT;
            lp.topMargin = (int) UiUtil.dp2px(5);
            lp.rightMargin = (int) UiUtil.dp2px(5);
            addView(textView, lp);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(getContext(), "id=" + mContentId + ",url=" + mUri, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * Passed to the performance statistics when playback of a new URI starts.
     */
    private IVideoDataInterceptor mDataInterceptor;
    @Override
    public void setDataInterceptor(IVideoDataInterceptor dataInterceptor) {
        mDataInterceptor = dataInterceptor;
    }

    public void setIsAudio(boolean isAudio) {
        mIsAudio = isAudio;
    }

    public void setUseIjkDefault(boolean isuse){
        useIjkDefault = isuse;
    }


    /**
     * Requires a URI and either a surface holder or audio-only mode; releases any old player while
     * keeping the target state, then builds a new one, attaches listeners, data source, looping,
     * speed, surface, stream type and resolution, and calls prepareAsync. Any exception moves to
     * the error state and runs the full error listener with framework code 1.
     */
    private void openVideo() {
        // The view is made visible on every call, including the early return.
        setVisibility(View.VISIBLE);
        Logger.d(TAG, "surfaceholder is " + (mSurfaceHolder == null) + " is only audio " + mIsAudio);
        if (mUri == null || (mSurfaceHolder == null && !mIsAudio)) {
            // not ready for playback just yet, will try again later
            return;
        }

        // we shouldn't clear the target state, because somebody might have
        // called start() previously. 如果先停止，会清除TargetState。
        release(false);

        try {
            XmVideoPlayPerformanceStatistic.getInstance().openVideo(mUri.toString());
            mMediaPlayer = createPlayer();
            // Pushes the stored live flag into the freshly created player.
            setIsLive(isLive);
            // A volume set before this open is carried over; release(true) clears the flag.
            if (mVolumeSet) {
                mMediaPlayer.setVolume(mTargetLeftVolume, mTargetRightVolume);
            }
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnInfoListener(mInfoListener);
            mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
            mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
            // The stream error callback is reapplied because each open builds a new player.
            mMediaPlayer.setPlayErrorCallback(mPlayErrorCallback);
            // Reset so a previous source's percentage does not carry over.
            mCurrentBufferPercentage = 0;
            // Only the API 14+ path passes the context and request headers.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                Logger.d(TAG, "use android default player sdk > ics");
                mMediaPlayer.setDataSource(mAppContext, mUri, mHeaders);
            } else {
                Logger.d(TAG, "use android default player sdk < ics");
                mMediaPlayer.setDataSource(mUri.toString());
            }

            mMediaPlayer.setLooping(mLooping);

            mMediaPlayer.setSpeed(mSpeed);

            // In audio-only mode the holder is null and the display is cleared instead.
            bindSurfaceHolder(mMediaPlayer, mSurfaceHolder);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            // Start point for the rendering-start duration passed to onRenderingStart.
            mPrepareStartTime = System.currentTimeMillis();
            mMediaPlayer.changeResolution(mDefaultResolution);

            mMediaPlayer.prepareAsync();
            mMediaPlayer.setContentId(mContentId);
            mCurrentState = STATE_PREPARING;
            onVideoOpen();
            XmVideoPlayPerformanceStatistic.getInstance().playerCreated(mUri.toString());
        } catch (IOException ex) {
            Logger.w(TAG, "Unable to open content: " + mUri, ex);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            // mMediaPlayer may still be null here if createPlayer itself threw.
            mErrorListener.onError(mMediaPlayer, 1, 0);
        } catch (IllegalArgumentException ex) {
            Logger.w(TAG, "Unable to open content: " + mUri, ex);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(mMediaPlayer, 1, 0);
        } catch (Exception e) {
            Logger.w(TAG, "Unable to open content: " + mUri, e);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(mMediaPlayer, 1, 0);
        }

    }

    /**
     * Calls the single deprecated listener first, then every non-null listener in the set; a null
     * set ends the call after the single listener.
     */
    private void notifyLoopCompletion(IMediaPlayer mp) {
        IMediaPlayer.OnCompletionListener mListener = mOnCompletionListener;
        if (mListener != null) {
            mListener.onLoopCompletion(mp);
        }
        Set<IMediaPlayer.OnCompletionListener> mListenerSet = mOnCompletionListeners;
        if (mListenerSet == null) {
            return;
        }
        for (IMediaPlayer.OnCompletionListener listener: mListenerSet) {
            if (listener != null) {
                listener.onLoopCompletion(mp);
            }
        }
    }

    /**
     * Same order as notifyLoopCompletion: the single listener first, then the set.
     */
    private void notifyCompletion(IMediaPlayer mp) {
        IMediaPlayer.OnCompletionListener mListener = mOnCompletionListener;
        if (mListener != null) {
            mListener.onCompletion(mp);
        }
        Set<IMediaPlayer.OnCompletionListener> mListenerSet = mOnCompletionListeners;
        if (mListenerSet == null) {
            return;
        }
        for (IMediaPlayer.OnCompletionListener listener: mListenerSet) {
            if (listener != null) {
                listener.onCompletion(mp);
            }
        }
    }

    //----------------------------UI Callback----------------------------
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        // Held on the view and called from the internal listener, so it survives each new player
        // built by openVideo.
        mOnPreparedListener = l;
    }

    public void setOnResolutionChangeListener(IMediaPlayer.OnResolutionChangeListener l) {
        mOnResolutionChangeListener = l;
    }

    /**
     * Fills the single deprecated slot, which both notify methods call before the listener set.
     */
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    /**
     * Returning true from this listener suppresses the built-in error dialog.
     */
    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    /**
     * A null player is a no-op and a null holder clears the display; otherwise the holder binds
     * itself to the player.
     */
    private void bindSurfaceHolder(IMediaPlayer mp, IRenderView.ISurfaceHolder holder) {
        if (mp == null)
            return;

        if (holder == null) {
            mp.setDisplay(null);
            return;
        }

        holder.bindToMediaPlayer(mp);
    }

    @Override
    public int setDefaultResolution(int resolution) {
        // Returns the value just stored; it takes effect on the next openVideo only.
        return mDefaultResolution = resolution;
    }

    /**
     * 手动切换分辨率的方法
     */
    @Override
    public void changeResolution(int resolution) {
        // Acts only on a TextureMediaPlayer wrapper, which createPlayer builds when the render
        // view is a TextureRenderView; it does not update mDefaultResolution, so a reopened player
        // starts at the default again.
        Logger.d("zimo_test", "XmExoVideoView: changeResolution: " + resolution);
        if (mMediaPlayer instanceof TextureMediaPlayer) {
            ((TextureMediaPlayer)mMediaPlayer).getInternalMediaPlayer().changeResolution(resolution);
        }
    }

    /**
     * 直接获取当前的播放分辨率内核的值
     */
    @Override
    public int getResolution() {
        Logger.d("zimo_test", "XmExoVideoView: getResolution");
        int ret = 0;
        if (mMediaPlayer instanceof TextureMediaPlayer) {
            ret = ((TextureMediaPlayer)mMediaPlayer).getInternalMediaPlayer().getResolution();
        }
        return ret;
    }

    @Override
    public void setSpeed(float speed) {
        // The speed is stored first, so the next player gets it even when the current one is not
        // wrapped.
        mSpeed = speed;
        Logger.d("zimo_test", "XmExoVideoView: setSpeed: " + speed);
        if (mMediaPlayer instanceof TextureMediaPlayer) {
            ((TextureMediaPlayer)mMediaPlayer).getInternalMediaPlayer().setSpeed(speed);
        }
    }

    @Override
    public float getSpeed() {
        // Reads the speed back from the wrapped player, falling back to 1.0 without one, rather
        // than returning mSpeed.
        float ret = 1.0f;
        if (mMediaPlayer instanceof TextureMediaPlayer) {
            ret = ((TextureMediaPlayer)mMediaPlayer).getInternalMediaPlayer().getSpeed();
        }
        return ret;
    }

    /*
     * detach the display from the media player without stopping it
     */
    public void releaseWithoutStop() {
        // Unlike release, the player keeps running and keeps its state.
        if (mMediaPlayer != null)
            mMediaPlayer.setDisplay(null);
    }

    /*
     * release the media player in any state
     */
    @Override
    public synchronized void release(boolean cleartargetstate) {
        // Stops and releases the player and drops it. With false, both state fields keep their
        // values, but isInPlaybackState turns false since the player is gone; with true, the
        // states return to idle and the saved volume is forgotten. Environment observation stops
        // even when there was no player.
        if (mMediaPlayer != null) {
            // The hook runs while the player still exists, before stop and release.
            onStop(mMediaPlayer);
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            if (cleartargetstate) {
                mCurrentState = STATE_IDLE;
                mTargetState = STATE_IDLE;
            }
            //去除掉URL情况下，自动结束统计
            if (mUri != null) {
                XmVideoPlayLagStatistic.getInstance().endPlay(mUri.toString());
            }
        }
        if (cleartargetstate) {
            mVolumeSet = false;
        }
        if (mHandleExternalEnvironment) {
            mEnvironmentHandler.stopObserveEnvironment();
        }
    }

    @Override
    public void clearRenderView() {
        // Rebuilds a fresh render view of the current type; setRender rebinds any live player to
        // it.
        setRender(mCurrentRender);
        invalidate();
    }

    /**
     * Toggled by setHandleAudioFocus; when true, start must pass the environment handler and pause
     * and release stop its observation.
     */
    private boolean mHandleExternalEnvironment = true;
    private ExternalEnvironmentHandler mEnvironmentHandler;

    @Override
    public void start() {
        // If the handler refuses, start returns before recording the target state, so no later
        // auto-start happens either.
        if (mHandleExternalEnvironment) {
            if (!mEnvironmentHandler.startObserveEnvironment()) {
                return;
            }
        }
        Logger.logToFile("XmExoVideoView start mCurrentState=" + mCurrentState + ", mMediaPlayer=" + mMediaPlayer);
        // Before preparation completes only the target state is recorded, and onPrepared or
        // onSurfaceChanged starts the player later.
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
        if (mMediaPlayer != null) {
            // The hook runs whenever a player exists, even if it is still preparing.
            onStart(mMediaPlayer);
        }
    }

    @Override
    public void pause() {
        // Setting the target to paused also stops onPrepared from auto-starting a player that is
        // still preparing.
        Logger.logToFile("XmExoVideoView pause mCurrentState=" + mCurrentState + ", mMediaPlayer=" + mMediaPlayer);
        if (isInPlaybackState()) {
            if (mMediaPlayer != null) {
                mMediaPlayer.pause();
                mCurrentState = STATE_PAUSED;
            }

        }
        mTargetState = STATE_PAUSED;
        if (mMediaPlayer != null) {
            onPause(mMediaPlayer);
        }

        //暂停播放时放弃焦点
        if (mHandleExternalEnvironment) {
            mEnvironmentHandler.stopObserveEnvironment();
        }
    }

    /**
     * 释放播放器，保留目标状态
     */
    public void suspend() {
        // The target state survives, so resume followed by preparation plays again if start was
        // the last request.
        release(false);
    }

    /**
     * 重新打开视频
     */
    public void resume() {
        // Builds a new player from the stored URI; it starts from any pending seek, not from the
        // position at suspend, since release does not record that position.
        openVideo();
    }

    @Override
    public long getDuration() {
        // Returns -1 until the player is prepared and after an error.
        if (isInPlaybackState()) {
            return (int) mMediaPlayer.getDuration();
        }
        return -1;
    }

    @Override
    public int getCurrentPosition() {
        // Unlike getDuration, this asks the player even while it is preparing; without a player it
        // returns 0.
        if (mMediaPlayer != null)
            return (int) mMediaPlayer.getCurrentPosition();
        return 0;
    }

    @Override
    public void seekTo(long msec) {
        // a seek to 0 is sent to the player as -1000
        if (msec == 0) {
            // Keeps a seek to the start distinct from the 0 that means no pending seek; for
            // example seekTo(0) while preparing stores -1000, and onPrepared then issues
            // seekTo(-1000).
            msec = -1000;
        }
        seekToDirectly(msec);
    }

    /**
     * In a playback state the seek goes straight to the player and clears the pending value;
     * otherwise it is stored for onPrepared or onSurfaceChanged, where a stored 0 means no seek.
     */
    @Override
    public void seekToDirectly(long msec) {
        if (isInPlaybackState()) {
            mSeekStartTime = System.currentTimeMillis();
            mMediaPlayer.seekTo2(msec);
            Logger.d(TAG, "i want seek to " + msec);
            if (mUri != null) {
                XmVideoPlayLagStatistic.getInstance().seekStart(mUri.toString());
            }
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    @Override
    public boolean isPaused() {
        // Based only on the recorded state, not on asking the player.
        return mMediaPlayer != null && mCurrentState == STATE_PAUSED;
    }

    @Override
    public boolean isPreparing() {
        return mMediaPlayer != null && mCurrentState == STATE_PREPARING;
    }

    @Override
    public int getBufferPercentage() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getBufferPercentage();
        }
        return 0;
    }

    @Override
    public double getNetSpeed() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getNetSpeed();
        }
        return 0;
    }

    @Override
    public long getTotalBufferedDuration() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getTotalBufferedDuration();
        }
        return 0;
    }

    /**
     * True for prepared, playing, paused and completed while a player exists.
     */
    protected boolean isInPlaybackState() {
        return (mMediaPlayer != null &&
                mCurrentState != STATE_ERROR &&
                mCurrentState != STATE_IDLE &&
                mCurrentState != STATE_PREPARING);
    }

    /**
     * Stored so later render views get the same mode, and applied to the current one if present.
     */
    public void setAspectRatio(int aspectRatio) {
        mCurrentAspectRatio = aspectRatio;
        if (mRenderView != null) {
            mRenderView.setAspectRatio(mCurrentAspectRatio);
        }
    }

    /**
     * Takes a player from the cache manager, gives it the data source interceptor, and wraps it in
     * a TextureMediaPlayer when the render view is a TextureRenderView; the resolution and speed
     * methods act only through that wrapper.
     */
    public IMediaPlayer createPlayer() {
        IMediaPlayer mediaPlayer = null;

        XmExoPlayer exoPlayer = VideoPlayerCacheManager.getNewPlayer(getContext());
        mediaPlayer = exoPlayer;
        if (mDataSourceInterceptor != null) {
            exoPlayer.setDataSourceInterceptor(mDataSourceInterceptor);
        }

        Logger.i(TAG, "use exo video player");

        if (mRenderView instanceof TextureRenderView) {
            TextureMediaPlayer textureMediaPlayer = new TextureMediaPlayer(mediaPlayer);
            mediaPlayer = textureMediaPlayer;
        }

        return mediaPlayer;
    }

    @Override
    public Bitmap captureBitmap() {
        Bitmap bitmap = null;
        // Returns null unless the current render view is a TextureRenderView.
        if (mCurrentRender == RENDER_TEXTURE_VIEW && mRenderView instanceof TextureRenderView) {
            TextureRenderView textureRenderView = (TextureRenderView)mRenderView.getView();
            Bitmap result = textureRenderView.getBitmap();
            if (result != null) {
                bitmap = result;
            }
        }
        return bitmap;
    }

    private float mTargetLeftVolume;
    private float mTargetRightVolume;
    /**
     * Remembered from setVolume and applied to each new player until release(true) clears
     * mVolumeSet.
     */
    private boolean mVolumeSet = false;

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mVolumeSet = true;
        mTargetLeftVolume = leftVolume;
        mTargetRightVolume = rightVolume;
        IMediaPlayer mediaPlayer = mMediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    /**
     * Re-pushes the stored video size; it expects a render view to be installed.
     */
    public void orientationChange() {
        mRenderView.setVideoSize(mVideoWidth, mVideoHeight);
    }



    /**
     * Returns the rewritten URI actually played, which can differ from the one passed to
     * setVideoURI.
     */
    public String getVideoPath() {
        String videoPath = null;
        if (mUri != null) {
            videoPath = mUri.toString();
        }
        return videoPath;
    }

    //<editor-fold defaultstate="collapsed" desc="IVideoMonitorData">
    @Override
    public boolean isStart() {
        // Reports the requested state, so it is true after start even while the player is still
        // preparing.
        return mTargetState == STATE_PLAYING;
    }



    public void setHandleAudioFocus(boolean isHandleAudioFocus) {
        mHandleExternalEnvironment = isHandleAudioFocus;
    }

    @Override
    public void setIsLive(boolean isLive) {
        // Stored for later players, then applied to the current one whether it is a raw
        // XmExoPlayer or one inside a TextureMediaPlayer.
        this.isLive = isLive;

        if (mMediaPlayer != null
                && mMediaPlayer instanceof XmExoPlayer) {
            ((XmExoPlayer)mMediaPlayer).setIsLive(isLive);
        } else if (mMediaPlayer instanceof TextureMediaPlayer && ((TextureMediaPlayer)mMediaPlayer).getInternalMediaPlayer() instanceof XmExoPlayer) {
            ((XmExoPlayer)((TextureMediaPlayer)mMediaPlayer).getInternalMediaPlayer()).setIsLive(isLive);
        }
    }

    @Override
    public boolean isLive() {
        return isLive;
    }

    public void clearPlayerPath(){
        mUri = Uri.parse("");
    }

    /**
     * Width-to-height ratio, for example 1920x1080 gives about 1.78; 0 while the height is
     * unknown.
     */
    public float getVideoScaleSize(){
        if (mVideoHeight == 0) {
            return 0;
        }
        return mVideoWidth * 1.0f / mVideoHeight;
    }

    public View getRenderView() {
        if (mRenderView != null) {
            return mRenderView.getView();
        }
        return null;
    }

    /**
     * Reapplied to each new player in openVideo and to the current one when set.
     */
    private PlayErrorCallback mPlayErrorCallback;

    /**
     * 设置流播放的错误回调
     */
    @Override
    public void setPlayErrorCallback(PlayErrorCallback callback) {
        mPlayErrorCallback = callback;
        if (mMediaPlayer != null) {
            mMediaPlayer.setPlayErrorCallback(callback);
        }
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="1st party custom callback">
    protected void onBlockingEnd(IMediaPlayer mp) {

    }
    /**
     * The protected hooks below are empty for subclasses to override; the blocking pair is driven
     * by the buffering start and end info events.
     */
    protected void onBlockingStart(IMediaPlayer mp) {

    }

    /**
     * Called from pause whenever a player exists, even before it is prepared.
     */
    protected void onPause(IMediaPlayer mp) {

    }

    /**
     * time is the milliseconds from prepare start to the first rendered frame.
     */
    protected void onRenderingStart(IMediaPlayer mp, long time) {

    }

    protected void onStart(IMediaPlayer mp) {

    }

    /**
     * Called from release before the player is stopped and released.
     */
    protected void onStop(IMediaPlayer mp) {

    }

    protected void onVideoCompletion(IMediaPlayer mp) {

    }

    /**
     * Runs after both states are set to error and before statistics and the client listener.
     */
    protected void onVideoError(IMediaPlayer mp) {

    }

    /**
     * Called after prepareAsync and the content id have been handed to the new player.
     */
    protected void onVideoOpen() {

    }

    /**
     * Called right after the client's prepared listener, before any pending seek.
     */
    protected void onVideoPrepared(IMediaPlayer mp) {

    }

    /**
     * Called only when onPrepared itself starts playback, not when onSurfaceChanged does.
     */
    protected void onVideoPrepared2(IMediaPlayer mp) {

    }

    /**
     * 准备完成后未自动播放、但已有播放位置时回调
     */
    protected void onVideoPrepared3(IMediaPlayer mp) {
    }

    //</editor-fold>

    private IRenderView mRenderView;

    /**
     * Client listeners called from the internal ones above; the error listener can consume an
     * error and suppress the dialog.
     */
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnResolutionChangeListener mOnResolutionChangeListener;

    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    @Deprecated
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    /**
     * Notified after the single deprecated listener; a null set is skipped.
     */
    private Set<IMediaPlayer.OnCompletionListener> mOnCompletionListeners;

    protected  IVideoDataCallback mVideoDataCallback;

}
