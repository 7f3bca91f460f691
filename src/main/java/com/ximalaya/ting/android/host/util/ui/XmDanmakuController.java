/*
 * Shows timed comment bullets for the current audio or video track on a DanmakuFlameMaster view,
 * and keeps the view's clock in step with the player position. reset starts a track by requesting
 * the comments for one second of playback. Each response is converted to danmakus on a
 * three-thread pool. A single-thread scheduler then requests the next batch about five seconds
 * before the next second the server reports. When MySpannedCacheStuffer measures a danmaku, it
 * queues a task that fetches the icon bitmap of the danmaku's IconBackgroundSpan, swaps the span
 * and invalidates the danmaku. The flags mIsEnabled, mIsPaused and mIsExit gate loading, callbacks
 * and worker tasks; stop and destroy shut the pools down, and they are recreated lazily on the
 * next use.
 */
package com.ximalaya.ting.android.host.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.BitmapUtils;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.danmu.CommentBullet;
import com.ximalaya.ting.android.host.model.danmu.DanMuModel;
import com.ximalaya.ting.android.host.model.danmu.XmDanmakuParser;
import com.ximalaya.ting.android.host.util.BulletUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.server.PlayTools;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.httputil.XimalayaException;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmplaysdk.IMediaPlayerControl;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class XmDanmakuController {

    /**
     * Preference key read from MMKV in initDanmaku; its boolean value decides whether the view
     * draws its frame-rate counter.
     */
    public static String IS_SHOW_FPS_KEY = "IS_SHOW_FPS_KEY";

    private final IDanmakuView mDanmakuView;
    private BaseDanmakuParser mParser;
    private ExecutorService mExecPool;
    public static final String TAG = "XmDanmakuController";
    private DanmakuContext mDanmakuContext;
    private ScheduledExecutorService mService;
    /**
     * Second of the track to request next. It is 0 before the first response and -1 once the
     * server answers with second 0; loadDelay ignores negative values, so -1 stops all further
     * requests for the track.
     */
    private int mNextLoadSecond = 0;
    /**
     * -1 means no track is loaded. onTrackChange sets it back to -1, so the next reset never takes
     * the same-track shortcut. Requests and responses whose trackId differs from this value are
     * dropped.
     */
    private long mTrackId = -1;
    private boolean mIsEnabled = false;
    /**
     * Set only by destroy and cleared only by initDanmaku. Worker tasks, scheduled loads and
     * request callbacks return early when it is set, so nothing touches a released view.
     */
    private boolean mIsExit = false;
    /**
     * Set by seekTo and cleared by reset. It makes the next reset reload data even when the track
     * has not changed, because the loaded window no longer matches the playback position.
     */
    private boolean mAfterSeek = false;
    /**
     * Set by pause and stop, cleared by reset and resume. Together with mIsEnabled it decides, in
     * canLoadDataOrUpdateDanmaku, whether requests are sent and responses are shown.
     */
    private boolean mIsPaused = false;
    private OnDanmakuClickListener mOnDanmukuClickListener;
    /**
     * Row cap for right-to-left scrolling danmakus, applied in initDanmaku. Only the constructor
     * that takes lines changes the default of 5.
     */
    private int mLines = 5;

    /**
     * Tag of the most recent request, formed as the second followed by the trackId, e.g. second 12
     * and track 345 give "12345". A repeated tag is skipped unless forced, and the previous tag's
     * call is cancelled before a new request goes out.
     */
    private String lastTag = null;

    private final Context mContext;
    private IPlayerProgressFetchListener mPlayerProgressFetchListener;
    private IMediaPlayerControl mVideoPLayer;
    private final boolean isForRichPlay;
    private boolean isVideo = false;

    /**
     * 是否已经插入了假弹幕
     */
    private boolean hasAddFakeDanmu;

    /**
     * initDanmaku runs last because it reads mContext for the screen width and mDanmakuView for
     * wiring callbacks.
     */
    public XmDanmakuController(Context context, IDanmakuView view, boolean isForRichPlay) {
        this.mContext = context;
        this.mDanmakuView = view;
        this.isForRichPlay = isForRichPlay;
        initDanmaku();
    }

    /**
     * mLines must be set before initDanmaku, which copies it into the scroll row limit of the
     * DanmakuContext.
     */
    public XmDanmakuController(Context context, IDanmakuView view, int lines) {
        this.mContext = context;
        this.mDanmakuView = view;
        isForRichPlay = false;
        mLines = lines;
        initDanmaku();
    }

    public XmDanmakuController(Context context, IDanmakuView view) {
        this(context, view, false);
    }

    /**
     * Host-side click listener. The view listener installed in initDanmaku forwards each event to
     * it, and returns false when none is set.
     */
    public interface OnDanmakuClickListener {
        boolean onDanmakuClick(IDanmakus danmakus);

        /**
         * bullets holds the CommentBullet behind every danmaku currently visible, not only the
         * pressed ones. This method is not called when that list is empty.
         */
        boolean onDanmakuLongClick(IDanmakus danmakus, List<CommentBullet> bullets);

        boolean onViewClick(IDanmakuView danmakuView);
    }

    public void setOnDanmukuClickListener(OnDanmakuClickListener listener) {
        this.mOnDanmukuClickListener = listener;
    }

    public void setVideoPlayer(IMediaPlayerControl iMediaPlayerControl) {
        this.mVideoPLayer = iMediaPlayerControl;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }


    /**
     * Converts the bullets on a pool thread and adds each resulting danmaku to the view, so
     * parsing never blocks the caller. A null or empty list returns at once. Errors during
     * conversion are printed and end only that one task.
     */
    private void addDanmakusToView(final List<CommentBullet> data) {
        if (ToolUtil.isEmptyCollects(data)) {
            return;
        }
        // The pool is rebuilt here because stop() shuts it down.
        initExecPool();
        if (mExecPool != null) {
            try {
                mExecPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        Thread.currentThread().setName("addDanmakusToViewInThread");
                        // destroy may run between submitting the task and running it; the flag
                        // check keeps the task away from the released view.
                        if (mIsExit) {
                            return;
                        }
                        try {
                            // The cast holds because every place that assigns mParser creates an
                            // XmDanmakuParser. The false argument differs from submit, which
                            // passes true for a locally sent bullet.
                            for (BaseDanmaku danmaku : ((XmDanmakuParser) mParser).convertDanmakus(data, false)) {
                                mDanmakuView.addDanmaku(danmaku);
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                });
            } catch (Exception exception) {
                Logger.e(exception);
            }
        }
    }

    /**
     * Synchronized because the main thread (addDanmakusToView) and the measuring thread
     * (prepareDrawing) both call it. The pool is a fixed three-thread pool with an unbounded
     * queue, so execute rejects work only after a shutdown. It is rebuilt whenever it is missing
     * or shut down.
     */
    private synchronized void initExecPool() {
        if (mExecPool == null || mExecPool.isShutdown()) {
            mExecPool = new ThreadPoolExecutor(3, 3, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                private final AtomicInteger mCount = new AtomicInteger(1);

                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "Danmaku #" + mCount.getAndIncrement());
                }
            });
        }
    }

    /**
     * The scheduler is rebuilt whenever cancelTask has shut it down, which happens before every
     * new schedule in loadDelay.
     */
    private void initScheduleServiceWhenNull() {
        if (mService == null || mService.isShutdown()) {
            mService = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "XmDanmakuControllerTimer");
                }
            });
        }
    }

    /**
     * Builds the DanmakuContext, installs the view callbacks and creates the parser. It does not
     * call prepare; that happens in setDanMuDataToView, submit or reset.
     */
    private void initDanmaku() {
        mIsExit = false;
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, mLines);
        // Bottom-fixed danmakus are limited to three rows here, as in setDanMuTopLine.
        maxLinesPair.put(BaseDanmaku.TYPE_FIX_BOTTOM, 3);
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_BOTTOM, true);
        // Chooses the scroll speed factor by screen width: a screen at least 360dp wide uses 2.37,
        // and a narrower one uses 1.84.
        float scrollRatio = BaseUtil.getScreenWidth(mContext) >= BaseUtil.dp2px(mContext, 360) ? 2.37f : 1.84f;
        mDanmakuContext = DanmakuContext.create();
        mDanmakuContext.setDanmakuStyle(2, 3)
                .setDuplicateMergingEnabled(true)
                .setScrollSpeedFactor(scrollRatio)
                .setScaleTextSize(1f)
                .setCacheStuffer(new MySpannedCacheStuffer(), new BaseCacheStuffer.Proxy() {
                    @Override
                    public void prepareDrawing(final BaseDanmaku danmaku, boolean fromWorkerThread) {
                        initExecPool();
                        // stop and destroy can shut the pool down between initExecPool and this
                        // check; execute is skipped then, and the danmaku keeps its original span.
                        if (mExecPool != null && !mExecPool.isShutdown() && !mExecPool.isTerminated()) {
                            try {
                                mExecPool.execute(createTask(danmaku));
                            } catch (Exception exception) {
                                Logger.e(exception);
                            }
                        }
                    }

                    @Override
                    public void releaseResource(BaseDanmaku danmaku) {
                    }
                })
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);
        if (mDanmakuView != null) {
            mDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {

                }

                @Override
                public void drawingFinished() {

                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {

                }

                // Called once the view has been prepared. start is posted to the main looper so
                // the view's clock begins at the current player position in milliseconds, taken
                // from the video player when isVideo and from the audio progress source otherwise.
                @Override
                public void prepared() {
                    if (mContext != null) {
                        try {
                            Handler handlerPost = new Handler(Looper.getMainLooper());
                            handlerPost.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (isVideo) {
                                        mDanmakuView.start(getVideoPlayCurPosition());
                                    } else {
                                        mDanmakuView.start(getPlayerProgressPosition());
                                    }
                                }
                            });
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }
            });
            mDanmakuView.setOnDanmakuClickListener(new IDanmakuView.OnDanmakuClickListener() {
                @Override
                public boolean onDanmakuClick(IDanmakus danmakus) {
                    if (mOnDanmukuClickListener != null) {
                        return mOnDanmukuClickListener.onDanmakuClick(danmakus);
                    }
                    return false;
                }

                @Override
                public boolean onDanmakuLongClick(IDanmakus danmakus) {
                    if (mOnDanmukuClickListener != null) {
                        List<CommentBullet> list = new ArrayList<>();
                        IDanmakus currentVisibleDanmakus = mDanmakuView.getCurrentVisibleDanmakus();
                        if (currentVisibleDanmakus != null) {
                            Collection<BaseDanmaku> collection = currentVisibleDanmakus.getCollection();
                            if (collection != null) {
                                for (BaseDanmaku next : collection) {
                                    // Entries whose reference is null, already cleared, or holds
                                    // something other than a CommentBullet are skipped.
                                    if (next.wr != null) {
                                        Object obj = next.wr.get();
                                        if (obj instanceof CommentBullet) {
                                            list.add((CommentBullet) obj);
                                        }
                                    }

                                }
                            }
                        }
                        if (!list.isEmpty()) {
                            return mOnDanmukuClickListener.onDanmakuLongClick(danmakus, list);
                        } else {
                            return false;
                        }

                    }
                    return false;
                }

                @Override
                public boolean onViewClick(IDanmakuView danmakuView) {
                    if (mOnDanmukuClickListener != null) {
                        return mOnDanmukuClickListener.onViewClick(danmakuView);
                    }
                    return false;
                }
            });
            mDanmakuView.setDrawingThreadType(3);
            // The FPS overlay follows the MMKV flag stored under IS_SHOW_FPS_KEY.
            mDanmakuView.showFPS(MMKVUtil.getInstance().getBoolean(IS_SHOW_FPS_KEY));
            mDanmakuView.enableDanmakuDrawingCache(true);
            // The parser is created only when a view exists. setDanMuDataToView and submit create
            // one later if it is still null.
            mParser = new XmDanmakuParser(mContext);
        }
    }

    public void setDanMuTextSize(int textSize) {
        // Forwards the size to the parser, which uses it when it converts bullets to danmakus.
        if (mParser != null && mParser instanceof XmDanmakuParser) {
            ((XmDanmakuParser) mParser).setTextSize(textSize);
        }
    }

    /**
     * remeasure is passed through to the view; false keeps the danmaku's measured size and only
     * redraws it.
     */
    public void invalidateSingleDanmaku(BaseDanmaku danmaku, boolean remeasure) {
        if (mDanmakuView != null && danmaku != null) {
            mDanmakuView.invalidateDanmaku(danmaku, remeasure);
        }
    }

    public interface IPlayerProgressFetchListener {
        int onPlayerProgressFetch();
    }

    public void setPlayerProgressFetchListener(IPlayerProgressFetchListener listener) {
        this.mPlayerProgressFetchListener = listener;
    }

    /**
     * Returns milliseconds from the injected listener when one is set; otherwise it reads the
     * audio player position through PlayTools.
     */
    private int getPlayerProgressPosition() {
        if (mPlayerProgressFetchListener != null) {
            return mPlayerProgressFetchListener.onPlayerProgressFetch();
        } else {
            return PlayTools.getPlayCurrentPosition(mContext);
        }
    }

    /**
     * Replaces the whole row-limit map: scrolling rows become top and bottom-fixed rows stay at 3.
     */
    public void setDanMuTopLine(int top) {
        if (mDanmakuContext != null) {
            HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
            maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, top);
            maxLinesPair.put(BaseDanmaku.TYPE_FIX_BOTTOM, 3);
            mDanmakuContext.setMaximumLines(maxLinesPair);
        }
    }

    /**
     * Replaces the whole row-limit map: scrolling rows become 5, not mLines, and bottom-fixed rows
     * become bottom.
     */
    public void setDanMuBottomLine(int bottom) {
        if (mDanmakuContext != null) {
            HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
            maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 5);
            maxLinesPair.put(BaseDanmaku.TYPE_FIX_BOTTOM, bottom);
            mDanmakuContext.setMaximumLines(maxLinesPair);
        }
    }

    /**
     * Passed straight to the DanmakuContext, which controls the display of bottom-fixed danmakus.
     */
    public void setFBDanmakuVisibility(boolean visibility) {
        if (mDanmakuContext != null) {
            mDanmakuContext.setFBDanmakuVisibility(visibility);
        }
    }

    /**
     * Runs on a pool thread. Only the first IconBackgroundSpan in the text is handled, and only
     * when it has a URL. Its bitmap comes from the memory or disk cache; on a miss it is
     * downloaded synchronously on this thread, stored in the cache and then applied. A failed
     * download leaves the text as it was.
     */
    private Runnable createTask(final BaseDanmaku danmaku) {
        return new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setName("addDanmakusToViewInThread_1");
                if (mIsExit) {
                    return;
                }
                // Only a SpannableStringBuilder can have its spans replaced in place, so any other
                // text type is left alone.
                if (TextUtils.isEmpty(danmaku.text) || !(danmaku.text instanceof SpannableStringBuilder)) {
                    return;
                }
                try {
                    SpannableStringBuilder builder = (SpannableStringBuilder) danmaku.text;
                    XmDanmakuParser.IconBackgroundSpan[] spans = builder.getSpans(0, builder.length(), XmDanmakuParser.IconBackgroundSpan.class);
                    if (spans == null || spans.length == 0 || spans[0] == null || TextUtils.isEmpty(spans[0].getUrl())) {
                        return;
                    }

                    Bitmap bitmap = ImageManager.from(mContext).getFromCacheAndDisk(spans[0].getUrl());
                    if (bitmap == null) {
                        Bitmap bitmapFromUrl = null;
                        try {
                            bitmapFromUrl = ImageManager.from(mContext).getBitmapFromUrl(spans[0].getUrl());
                        } catch (XimalayaException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bitmapFromUrl != null) {
                            ImageManager.from(mContext).put(spans[0].getUrl(), bitmapFromUrl);
                            // The bitmap is cached before the span is replaced, so the next
                            // danmaku with the same URL takes the cache path.
                            replaceImageSpan(bitmapFromUrl, builder, spans[0], danmaku);
                        }
                    } else {
                        replaceImageSpan(bitmap, builder, spans[0], danmaku);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        };
    }

    /**
     * Swaps the span for a new IconBackgroundSpan that draws a 28dp rounded bitmap over the same
     * range with the same flags. The danmaku is then invalidated without remeasuring, so the size
     * measured earlier is kept.
     */
    private void replaceImageSpan(Bitmap bitmap, SpannableStringBuilder builder, XmDanmakuParser.IconBackgroundSpan imageSpan, final BaseDanmaku danmaku) {
        if (bitmap == null) {
            return;
        }
        int start = builder.getSpanStart(imageSpan);
        int end = builder.getSpanEnd(imageSpan);
        int flags = builder.getSpanFlags(imageSpan);
        // A span that is detached (start or end -1) or that ends at the last character leaves the
        // text unchanged.
        if (start >= 0 && end >= 0 && end < builder.length()) {
            builder.removeSpan(imageSpan);
            XmDanmakuParser.IconBackgroundSpan span = null;
            RoundedBitmapDrawable roundedBitmapDrawable = BitmapUtils.getRoundedDrawable(mContext, bitmap, BaseUtil.dp2px(mContext, 28));
            roundedBitmapDrawable.setBounds(0, 0, BaseUtil.dp2px(mContext, 28), BaseUtil.dp2px(mContext, 28));
            int bgColor = Color.argb(32, 255, 255, 255);
            int alpha = 32;
            // Another user's bullet keeps a white background at alpha 32. The viewer's own bullet
            // becomes fully opaque, using its bullet color when VIP and opaque white otherwise.
            if (UserInfoMannage.getUid() == danmaku.userId) {
                bgColor = danmaku.isVip ? danmaku.bulletColor : 0xffffffff;
                alpha = 255;
            }
            span = new XmDanmakuParser.IconBackgroundSpan(mContext, roundedBitmapDrawable, danmaku.imageCount, bgColor, alpha, danmaku.isVip, danmaku.bulletColor, null);
            builder.setSpan(span, start, end, flags);
            danmaku.text = builder;
            if (mDanmakuView != null) {
                mDanmakuView.invalidateDanmaku(danmaku, false);
            }
        }
    }

    /**
     * 从stop恢复
     */
    public void resume() {
        // Clears the pause and schedules the next request from mNextLoadSecond against the current
        // position in seconds. Example: next second 30 and position 12000 ms give currentSec 12,
        // so loadDelay waits 30-12-5 = 13 s. When mNextLoadSecond is -1, nothing is loaded.
        mIsPaused = false;
        if (mDanmakuView != null) {
            mDanmakuView.resume();
            if (isVideo) {
                loadDelay(mTrackId, mNextLoadSecond, getVideoPlayCurPosition() / 1000);
            } else {
                loadDelay(mTrackId, mNextLoadSecond, getPlayerProgressPosition() / 1000);
            }
        }
    }

    private int getVideoPlayCurPosition() {
        if (mVideoPLayer != null) {
            return mVideoPLayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    private boolean canLoadDataOrUpdateDanmaku() {
        // Requests are sent and responses shown only while danmaku is enabled and not paused.
        return mIsEnabled && !mIsPaused;
    }

    /**
     * 加载相应时刻的弹幕
     *
     * @param trackId
     * @param second         请求的时间
     * @param isForceRefresh 强制刷新(无论现在的弹幕缓存有没有)
     */
    private void loadData(final long trackId, final int second, final boolean isForceRefresh, final boolean isNeedAddGuideBullet) {
        // Plain load without the extra inserted bullet.
        loadData(trackId, second, isForceRefresh, isNeedAddGuideBullet, false);
    }

    /**
     * Returns early when paused or disabled, when the track is not current or is 0, or when the
     * same second and track were already requested and isForceRefresh is false. Otherwise it
     * cancels the previous tag's call, records the new tag and requests that second of comments.
     * The response is applied only if the track is still current.
     */
    private void loadData(final long trackId, final int second, final boolean isForceRefresh, final boolean isNeedAddGuideBullet, boolean isNeedAddFakeBullet) {
        if (!canLoadDataOrUpdateDanmaku()) {
            return;
        }
        if (trackId != mTrackId || !mIsEnabled || trackId == 0) {
            return;
        }
        String tag = second + "" + trackId;
        if (tag.equals(lastTag) && !isForceRefresh) {
            return;
        }
        if (!TextUtils.isEmpty(lastTag)) {
            BaseCall.getInstanse().cancleTag(lastTag);
        }
        Map<String, String> map = new HashMap<>();
        map.put("trackId", trackId + "");
        map.put("second", second + "");
        map.put("notContainLike", "true");
        lastTag = tag;
        final boolean finalIsNeedAddFakeBullet = isNeedAddFakeBullet;
        // lastTag is passed as the request tag, so a later loadData can cancel this call through
        // BaseCall.cancleTag.
        CommonRequestM.getDanMuByTrackId(map, new IDataCallBack<DanMuModel>() {
            @Override
            public void onSuccess(DanMuModel danMuModel) {
                // A response that arrives after destroy, or for a track the controller has left,
                // is ignored.
                if (mIsExit || trackId != mTrackId) {
                    return;
                }
                // If loading was paused or disabled while the request was in flight, the bullets
                // are discarded but the next second is still recorded. resume can then continue
                // from the right place.
                if (!canLoadDataOrUpdateDanmaku()) {
                    if (danMuModel != null) {
                        if (danMuModel.getSecond() == 0) {
                            mNextLoadSecond = -1;
                        } else {
                            mNextLoadSecond = danMuModel.getSecond();
                        }
                    }
                    return;
                }
                if (danMuModel != null && danMuModel.getComments() != null) {
                    // data is the same list returned by getComments, so the insertions below reach
                    // setDanMuDataToView.
                    List<CommentBullet> data = danMuModel.getComments();
                    for (CommentBullet commentBullet : danMuModel.getComments()) {
                        // Type 1 bullets have their gift cover image downloaded ahead of display.
                        // Every bullet's raw color code is mapped through BulletUtil, and the raw
                        // code is kept as the color type.
                        if (commentBullet.getType() == 1) {
                            ImageManager.from(mContext).downLoadBitmap(commentBullet.getGiftCoverPath());
                        }
                        int bulletColor = commentBullet.getBulletColor();
                        commentBullet.setBulletColor(BulletUtil.getBulletColor(bulletColor));
                        commentBullet.setBulletColorType(bulletColor);
                    }
                    if (isNeedAddGuideBullet) {
                        // The guide bullet goes first, and its display state is saved at once, so
                        // CommentGuideBulletUtil can track that it was shown.
                        data.add(0, CommentGuideBulletUtil.getGuideCommentBullet());
                        CommentGuideBulletUtil.addAndSaveGuideBulletDisplayState();
                    }
                    if(finalIsNeedAddFakeBullet){
                        addFakeBulletForAd(data);
                    }
                }

                setDanMuDataToView(danMuModel, trackId);


            }

            @Override
            public void onError(int i, String s) {
                if (ConstantsOpenSdk.isDebug) {
                    if (!TextUtils.isEmpty(s)) {
                        CustomToast.showFailToast("弹幕加载失败： " + s);
                    }
                }
            }
        }, lastTag);
    }

    /**
     * 这个方法仅为广告而生！！！
     */
    private void addFakeBulletForAd(List<CommentBullet> data){
        // Runs at most once per reset, because reset clears hasAddFakeDanmu. It inserts a type-100
        // bullet with a fully transparent color at the front of the list. Its start time is one
        // second before the audio position: 4500 ms gives 3500, while 800 ms stays 800, so the
        // time is never negative.
        if(hasAddFakeDanmu){
            return;
        }
        hasAddFakeDanmu = true;
        CommentBullet bullet = new CommentBullet();
        bullet.setType(100);
        int playCurPosition = PlayTools.getPlayCurrentPosition(BaseApplication.getMyApplicationContext());
        if(playCurPosition > 1000){
            bullet.setStartTime(playCurPosition-1000);
        }else{
            bullet.setStartTime(playCurPosition);
        }
        bullet.setBulletColor(Color.parseColor("#00000000"));
        bullet.setContent("1广告测试弹幕弹幕2弹幕3弹幕4弹幕5弹幕6弹幕7弹幕8弹幕9弹幕10弹幕11弹幕12弹幕13弹幕14弹幕15弹幕16弹幕17弹幕18弹幕19弹幕20弹幕21弹幕22弹幕23弹幕24弹幕1");
        data.add(0,bullet);
    }

    /**
     * Prepares the view with a new parser if none exists, and hands the bullets to the pool for
     * conversion. A reported second of 0 ends loading (-1); any other second schedules the next
     * request and becomes mNextLoadSecond.
     */
    private void setDanMuDataToView(DanMuModel danMuModel, long trackId) {
        if (danMuModel == null) {
            return;
        }
        if (mParser == null) {
            mParser = new XmDanmakuParser(mContext);
            mDanmakuView.prepare(mParser, mDanmakuContext);
        }
        addDanmakusToView(danMuModel.getComments());
        if (danMuModel.getSecond() == 0) {
            mNextLoadSecond = -1;
        } else {
            if (isVideo) {
                loadDelay(trackId, danMuModel.getSecond(), getVideoPlayCurPosition() / 1000);
            } else {
                loadDelay(trackId, danMuModel.getSecond(), getPlayerProgressPosition() / 1000);
            }
            mNextLoadSecond = danMuModel.getSecond();
        }
    }

    /**
     * Shuts the scheduler down, waits zero milliseconds and then calls shutdownNow, so a pending
     * delayed load is dropped at once. initScheduleServiceWhenNull creates a new scheduler for the
     * next schedule.
     */
    private void cancelTask() {
        if (mService != null && !mService.isShutdown()) {
            mService.shutdown();
            try {
                mService.awaitTermination(0, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mService.shutdownNow();
        }
    }

    /**
     * 延迟加载数据
     *
     * @param nextLoadSec  下次加载的时间
     * @param currentSec 当前播放的时间
     */
    private void loadDelay(final long trackId, final int nextLoadSec, int currentSec) {
        // A negative second means the server reported no more data. Otherwise the request is
        // scheduled five seconds before nextLoadSec. Example: next 30 and current 28 give delay
        // -3, so the load runs now for second 30. With current 45, playback is more than 10 s past
        // the next second, so second 45 is requested instead. Next 30 and current 12 wait 13 s.
        if (nextLoadSec < 0) {
            return;
        }
        // Only one delayed load is kept pending; a newer schedule replaces any earlier one.
        cancelTask();
        int delaySec = nextLoadSec - currentSec - 5;
        if (delaySec < 0) {
            int secToUse = 0;
            int lastPlayedSec = currentSec;
            if (lastPlayedSec - nextLoadSec > 10) {
                //最近播放的数据已经很久远了(超过一个请求周期)，使用最近播放时间，否则使用预加载值(下次加载值)
                secToUse = currentSec;
            } else {
                secToUse = nextLoadSec;
            }
            // This call is not forced, so an identical second and track already requested is
            // skipped by the lastTag check.
            loadData(trackId, secToUse, false, false);
        } else {
            initScheduleServiceWhenNull();
            mService.schedule(new Runnable() {

                @Override
                public void run() {
                    if (mIsExit) {
                        return;
                    }
                    loadData(trackId, nextLoadSec, false, false);

                }
            }, delaySec * 1000L, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * mIsExit is set before the pools are stopped, so tasks already running return without
     * touching the view. The view and the parser are then released. The listener is cleared, so no
     * host callbacks fire afterwards.
     */
    public void destroy() {
        mOnDanmukuClickListener = null;
        mIsExit = true;
        if (mExecPool != null) {
            mExecPool.shutdownNow();
        }
        cancelTask();
        if (mDanmakuView != null) {
            mDanmakuView.hideAndPauseDrawTask();
            mDanmakuView.release();
        }
        if (mParser != null) {
            mParser.release();
        }
    }

    /**
     * Marks loading as paused, clears and stops the view, and shuts down the conversion pool.
     * resume and addDanmakusToView bring loading and the pool back.
     */
    public void stop() {
        mIsPaused = true;
        stopDraw();
        if (mExecPool != null && !mExecPool.isShutdown()) {
            mExecPool.shutdownNow();
        }
    }

    /**
     * Cancels any pending delayed load, then removes all danmakus and stops and hides the draw
     * task.
     */
    private void stopDraw() {
        cancelTask();
        if (mDanmakuView != null) {
            mDanmakuView.removeAllDanmakus(true);
            mDanmakuView.stop();
            mDanmakuView.hideAndPauseDrawTask();
        }
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }

    /**
     * Hiding pauses loading and drawing. Showing resumes drawing at the audio position only while
     * XmPlayerManager reports playing, and otherwise just shows the view. Showing does not clear
     * mIsPaused, so loading restarts only after resume or reset.
     */
    public boolean toggleHideOrShow() {
        if (mDanmakuView != null) {
            if (mIsEnabled) {
                mIsEnabled = false;
                pause();
                mDanmakuView.hideAndPauseDrawTask();
            } else {
                mIsEnabled = true;
                if (XmPlayerManager.getInstance(mContext).isPlaying()) {
                    mDanmakuView.showAndResumeDrawTask((long) getPlayerProgressPosition());
                } else {
                    mDanmakuView.show();
                }

            }
        }
        return mIsEnabled;
    }

    /**
     * Same toggle for video playback; the caller supplies the play state and the position in
     * milliseconds instead of querying the audio player.
     */
    public boolean toggleHideOrShowAtVideoPlay(boolean isPlay, int currentPositon) {
        if (mDanmakuView != null) {
            if (mIsEnabled) {
                mIsEnabled = false;
                pause();
                mDanmakuView.hideAndPauseDrawTask();
            } else {
                mIsEnabled = true;
                if (isPlay) {
                    mDanmakuView.showAndResumeDrawTask((long) currentPositon);
                } else {
                    mDanmakuView.show();
                }
            }
        }
        return mIsEnabled;
    }

    /**
     * Disabling clears the screen and stops drawing and pending loads. Enabling resumes drawing at
     * the current video or audio position but requests no data itself.
     */
    public void setEnabled(boolean isEnable) {
        mIsEnabled = isEnable;
        if (!isEnable) {
            mDanmakuView.clearDanmakusOnScreen();
            stopDraw();
        } else {
            if (isVideo) {
                mDanmakuView.showAndResumeDrawTask((long) getVideoPlayCurPosition());
            } else {
                mDanmakuView.showAndResumeDrawTask((long) getPlayerProgressPosition());
            }
        }
    }

    /**
     * Pauses the view and drops any pending delayed load; loading stays gated until resume or
     * reset clears mIsPaused.
     */
    public void pause() {
        mIsPaused = true;
        if (mDanmakuView != null) {
            mDanmakuView.pause();
            cancelTask();
        }
    }

    /**
     * Adds a single bullet, usually one the user just sent, straight to the view without a server
     * round trip. It is ignored while disabled. A parser is created and the view prepared if
     * needed, and only the first converted danmaku is added.
     */
    public void submit(CommentBullet commentBullet) {
        Logger.i(TAG, "XmDanmakuController submit " + commentBullet);
        if (!mIsEnabled) {
            return;
        }
        if (mParser == null) {
            mParser = new XmDanmakuParser(mContext);
            mParser.setConfig(mDanmakuContext);

            if (!mDanmakuView.isPrepared()) {
                mDanmakuView.prepare(mParser, mDanmakuContext);
            }
        }
        List<BaseDanmaku> result = ((XmDanmakuParser) mParser).convertDanmakus(new ArrayList<CommentBullet>(Collections.singletonList(commentBullet)), true);
        Logger.log("XmDanmakuController  result " + result);
        if (result != null && !result.isEmpty()) {
            Logger.i(TAG, "XmDanmakuController submit 1 " + result.get(0));
            mDanmakuView.addDanmaku(result.get(0));
        }

    }

    /**
     * Clears the screen and moves the view clock, in milliseconds, while enabled. mAfterSeek makes
     * the next reset reload data for the new position.
     */
    public void seekTo(long timestamp) {
        if (mIsEnabled) {
            mDanmakuView.removeAllDanmakus(true);
            if (mDanmakuView.isPrepared()) {
                mDanmakuView.seekTo(timestamp);
            }
            mAfterSeek = true;
        }
    }

    public void reset(long trackId, int positionInMs,boolean isForceRefresh) {
        reset(trackId,positionInMs,isForceRefresh,false,false);
    }

    /**
     * Always clears the pause, the pending load and the once-per-reset inserted bullet. When
     * enabled it shows the view. For the same track without force or a seek, it only resumes.
     * Otherwise it adopts the track, gives the parser a fresh timer and forces a request for the
     * position's second, e.g. 65400 ms gives second 65.
     */
    public void reset(long trackId, int positionInMs,boolean isForceRefresh ,boolean isNeedAddGuideBullet,boolean isNeedAddFakeBullet) {
        mIsPaused = false;
        cancelTask();
        hasAddFakeDanmu = false;
        if (!mIsEnabled) {
            return;
        }
        if (!mDanmakuView.isShown()) {
            mDanmakuView.show();
        }
        if (trackId == mTrackId && !isForceRefresh && !mAfterSeek) {
            resume();
            return;
        }

        if (mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
        mNextLoadSecond = 0;
        mAfterSeek = false;
        mTrackId = trackId;
        if (mParser != null) {
            // A fresh DanmakuTimer restarts the parser's clock for the new track.
            mParser.setTimer(new DanmakuTimer());
            if (!mDanmakuView.isPrepared()) {
                mDanmakuView.prepare(mParser, mDanmakuContext);
            }
        }
        positionInMs = positionInMs / 1000;
        mNextLoadSecond = positionInMs;
        // Old danmakus are removed before the forced request, so the new window is not mixed with
        // the old one.
        mDanmakuView.removeAllDanmakus(true);
        loadData(mTrackId, positionInMs, true,isNeedAddGuideBullet,isNeedAddFakeBullet);
    }

    public void onTrackChange() {
        // mTrackId -1 matches no real track, so pending responses for the old track are dropped
        // and the next reset always reloads.
        mDanmakuView.clearDanmakusOnScreen();
        mTrackId = -1;
    }

    public long getTrackId() {
        return mTrackId;
    }

    /**
     * Measures spanned text with a StaticLayout and stores its width and height on the danmaku,
     * along with the layout in danmaku.obj. Each measure also triggers the proxy's icon-loading
     * task.
     */
    private class MySpannedCacheStuffer extends SpannedCacheStuffer {
        private int mBorderSpacing = BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), 10);

        @Override
        public void measure(BaseDanmaku danmaku, TextPaint textPaint, boolean fromWorkerThread) {
            if (danmaku == null) {
                return;
            }
            // Text that is not Spanned returns unmeasured here.
            if (!(danmaku.text instanceof Spanned)) {
                return;
            }
            if (mProxy != null) {
                mProxy.prepareDrawing(danmaku, fromWorkerThread);
            }
            if (danmaku.text != null) {
                try {
                    // The desired width is the single-line width of the whole text. The layout
                    // wraps only when this width is reduced below.
                    int measuredWidth = (int) (StaticLayout.getDesiredWidth(danmaku.text, textPaint));
                    // 底部固定弹幕宽度不超过屏幕宽度减去两侧边距
                    if (danmaku.getType() == BaseDanmaku.TYPE_FIX_BOTTOM) {
                        // Example: a 1080 px wide screen at density 3 gives 1080 - 2*60 = 960 px,
                        // so a bottom-fixed danmaku wider than that wraps.
                        int maxW = BaseUtil.getScreenWidth(mContext) - 2 * BaseUtil.dp2px(mContext, 20);
                        if (measuredWidth > maxW) {
                            measuredWidth = maxW;
                        }
                    }

                    StaticLayout staticLayout;
                    // From API 23 the builder caps the text at two lines. The older constructor
                    // has no line limit, so long text may take more lines there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        StaticLayout.Builder staticLayoutBuilder =
                                StaticLayout.Builder.obtain(danmaku.text, 0, danmaku.text.length(), textPaint, measuredWidth)
                                        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                                        .setLineSpacing(0, 1)
                                        .setIncludePad(true)
                                        .setMaxLines(2);

                        staticLayout = staticLayoutBuilder.build();
                    } else {
                        staticLayout = new StaticLayout(danmaku.text, textPaint, measuredWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
                    }

                    // The danmaku's paint size comes from the laid-out text, so a wrapped
                    // bottom-fixed danmaku gets a taller box.
                    danmaku.paintWidth = staticLayout.getWidth();
                    danmaku.paintHeight = staticLayout.getHeight();
                    // The layout is held by a soft reference, so the garbage collector can reclaim
                    // it under memory pressure.
                    danmaku.obj = new SoftReference<StaticLayout>(staticLayout);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                super.measure(danmaku, textPaint, fromWorkerThread);
            }

        }
    }
}
