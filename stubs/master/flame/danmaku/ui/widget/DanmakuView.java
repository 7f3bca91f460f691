// Stand-in for the app's fork of DanmakuFlameMaster (com.github.ctiao:DanmakuFlameMaster, 0.9.25
// not served; the fork adds fields to BaseDanmaku). A small working bullet-comment engine: the
// parser supplies BaseDanmaku items, DanmakuView draws them scrolling right-to-left (or fixed at
// the bottom) against a timer that follows the player position.
// The view: keeps all danmakus ordered by time; while started, each frame advances the timer from
// the start position and draws every danmaku whose time window covers it. A scrolling danmaku
// gets, when it first appears, the top free line (at most DanmakuContext.maximumLines lines);
// one that finds no free line is skipped. Taps on a danmaku go to OnDanmakuClickListener.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Frames are drawn here in onDraw on the UI thread, and the view asks for the next frame with
 * postInvalidateOnAnimation while it is not paused, whereas DanmakuFlameMaster draws through a
 * DrawHandler running on a thread of its own.
 */
public class DanmakuView extends View implements IDanmakuView {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Danmakus danmakus = new Danmakus();
    private final DanmakuTimer timer = new DanmakuTimer();
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final Map<BaseDanmaku, RectF> onScreen = new HashMap<>();
    private final Map<BaseDanmaku, Integer> lineOf = new HashMap<>();
    private final Set<BaseDanmaku> shownOnce = new HashSet<>();
    private final Set<BaseDanmaku> cleared = new HashSet<>();
    private final GestureDetector gestureDetector;
    private DanmakuContext config = DanmakuContext.create();
    private BaseDanmakuParser parser;
    private DrawHandler.Callback callback;
    private OnDanmakuClickListener clickListener;
    private boolean prepared;
    private boolean started;
    private boolean paused = true;
    private boolean hidden;
    private boolean drawingCache = true;
    private long startUptime;
    private long startPosition;
    private float defaultTextSize;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        defaultTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return clickListener != null;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (clickListener == null) {
                    return false;
                }
                IDanmakus hit = hitTest(e.getX(), e.getY());
                if (!hit.isEmpty() && clickListener.onDanmakuClick(hit)) {
                    return true;
                }
                return clickListener.onViewClick(DanmakuView.this);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (clickListener == null) {
                    return;
                }
                IDanmakus hit = hitTest(e.getX(), e.getY());
                if (!hit.isEmpty()) {
                    clickListener.onDanmakuLongClick(hit);
                }
            }
        });
    }

    private IDanmakus hitTest(float x, float y) {
        Danmakus hit = new Danmakus();
        for (Map.Entry<BaseDanmaku, RectF> e : new ArrayList<>(onScreen.entrySet())) {
            if (e.getValue().contains(x, y)) {
                hit.addItem(e.getKey());
            }
        }
        return hit;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickListener != null && gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    private long now() {
        if (!started || paused) {
            return timer.currMillisecond;
        }
        return startPosition + (SystemClock.uptimeMillis() - startUptime);
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    /**
     * The thread type is ignored here, while the library uses it to choose how its drawing thread
     * is run.
     */
    @Override
    public void setDrawingThreadType(int type) {
    }

    /**
     * Here the flag is only kept for isDanmakuDrawingCacheEnabled and no drawing reads it, unlike
     * the library, where it turns on cached drawing of danmakus.
     */
    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
        drawingCache = enable;
    }

    @Override
    public boolean isDanmakuDrawingCacheEnabled() {
        return drawingCache;
    }

    /**
     * This does nothing in this stub, whereas the library draws the frame rate over the view when
     * it is switched on.
     */
    @Override
    public void showFPS(boolean show) {
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        if (item == null) {
            return;
        }
        danmakus.addItem(item);
        postInvalidate();
    }

    @Override
    public void invalidateDanmaku(BaseDanmaku item, boolean remeasure) {
        if (item != null && remeasure) {
            item.requestRemeasure();
        }
        postInvalidate();
    }

    @Override
    public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        danmakus.clear();
        lineOf.clear();
        shownOnce.clear();
        cleared.clear();
        if (isClearDanmakusOnScreen) {
            onScreen.clear();
        }
        postInvalidate();
    }

    @Override
    public IDanmakus getCurrentVisibleDanmakus() {
        return new Danmakus(new ArrayList<>(onScreen.keySet()));
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void release() {
        stop();
        danmakus.clear();
        prepared = false;
    }

    @Override
    public void toggle() {
        if (paused) {
            resume();
        } else {
            pause();
        }
    }

    @Override
    public void pause() {
        if (!paused) {
            timer.update(now());
            paused = true;
        }
    }

    @Override
    public void resume() {
        if (prepared && paused) {
            startPosition = timer.currMillisecond;
            startUptime = SystemClock.uptimeMillis();
            paused = false;
            started = true;
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.parser = parser;
        this.config = config != null ? config : DanmakuContext.create();
        if (parser != null) {
            parser.setConfig(this.config);
            if (parser.getTimer() == null) {
                parser.setTimer(timer);
            }
            IDanmakus initial = parser.getDanmakus();
            if (initial != null) {
                for (BaseDanmaku d : initial.getCollection()) {
                    danmakus.addItem(d);
                }
            }
        }
        prepared = true;
        final DrawHandler.Callback cb = callback;
        if (cb != null) {
            mainHandler.post(cb::prepared);
        }
    }

    @Override
    public void seekTo(Long ms) {
        long pos = ms == null ? 0 : ms;
        timer.update(pos);
        startPosition = pos;
        startUptime = SystemClock.uptimeMillis();
        onScreen.clear();
        lineOf.clear();
        cleared.clear();
        postInvalidate();
    }

    @Override
    public void start() {
        start(0);
    }

    @Override
    public void start(long position) {
        timer.update(position);
        startPosition = position;
        startUptime = SystemClock.uptimeMillis();
        started = true;
        paused = false;
        onScreen.clear();
        lineOf.clear();
        cleared.clear();
        postInvalidateOnAnimation();
    }

    @Override
    public void stop() {
        started = false;
        paused = true;
        onScreen.clear();
        lineOf.clear();
        invalidate();
    }

    @Override
    public long getCurrentTime() {
        return now();
    }

    @Override
    public void show() {
        hidden = false;
        setVisibility(VISIBLE);
        postInvalidate();
    }

    @Override
    public void showAndResumeDrawTask(Long position) {
        show();
        if (position != null) {
            start(position);
        } else {
            resume();
        }
    }

    @Override
    public void hide() {
        hidden = true;
        setVisibility(INVISIBLE);
    }

    @Override
    public long hideAndPauseDrawTask() {
        hide();
        pause();
        return timer.currMillisecond;
    }

    @Override
    public void clearDanmakusOnScreen() {
        cleared.addAll(onScreen.keySet());
        onScreen.clear();
        postInvalidate();
    }

    @Override
    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        clickListener = listener;
        setClickable(listener != null);
    }

    @Override
    public OnDanmakuClickListener getOnDanmakuClickListener() {
        return clickListener;
    }

    @Override
    public View getView() {
        return this;
    }

    private void setupPaint(BaseDanmaku d) {
        float size = d.textSize > 0 ? d.textSize : defaultTextSize;
        paint.setTextSize(size * config.scaleTextSize);
        paint.setColor(d.textColor);
        paint.setShadowLayer(2f, 0f, 0f, d.textShadowColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!prepared || !started || hidden) {
            return;
        }
        long t = now();
        timer.update(t);
        int width = getWidth();
        int height = getHeight();
        Map<Integer, Float> lineRightEdge = new HashMap<>();
        Map<BaseDanmaku, RectF> visible = new HashMap<>();
        List<BaseDanmaku> all = new ArrayList<>(danmakus.getCollection());
        float lineHeight = 0;
        int bottomIndex = 0;
        for (BaseDanmaku d : all) {
            if (d.getTime() > t) {
                break;
            }
            if (d.isOutside(t) || cleared.contains(d)) {
                continue;
            }
            int type = d.getType();
            if (type == BaseDanmaku.TYPE_FIX_BOTTOM && !config.fbDanmakuVisibility) {
                continue;
            }
            setupPaint(d);
            if (!d.isMeasured()) {
                config.cacheStuffer.measure(d, paint, false);
            }
            lineHeight = Math.max(lineHeight, d.paintHeight);
            float progress = (t - d.getTime()) / (float) Math.max(1, d.getDuration());
            float left;
            float top;
            if (type == BaseDanmaku.TYPE_SCROLL_RL || type == BaseDanmaku.TYPE_SCROLL_LR) {
                left = width - progress * (width + d.paintWidth);
                if (type == BaseDanmaku.TYPE_SCROLL_LR) {
                    left = width - d.paintWidth - left;
                }
                Integer line = lineOf.get(d);
                if (line == null) {
                    line = pickLine(d, lineRightEdge, type, width, height, lineHeight);
                    if (line < 0) {
                        cleared.add(d);
                        continue;
                    }
                    lineOf.put(d, line);
                }
                lineRightEdge.put(line, Math.max(lineRightEdge.containsKey(line) ? lineRightEdge.get(line) : 0f, left + d.paintWidth));
                top = line * lineHeight;
            } else if (type == BaseDanmaku.TYPE_FIX_BOTTOM) {
                Integer max = config.maximumLines.get(type);
                if (max != null && bottomIndex >= max) {
                    continue;
                }
                left = (width - d.paintWidth) / 2f;
                top = height - (++bottomIndex) * lineHeight;
            } else {
                left = (width - d.paintWidth) / 2f;
                top = (bottomIndex++) * lineHeight;
            }
            config.cacheStuffer.drawDanmaku(d, canvas, left, top, paint);
            visible.put(d, new RectF(left, top, left + d.paintWidth, top + d.paintHeight));
            if (shownOnce.add(d) && callback != null) {
                callback.danmakuShown(d);
            }
        }
        onScreen.clear();
        onScreen.putAll(visible);
        if (callback != null) {
            callback.updateTimer(timer);
        }
        if (!paused) {
            postInvalidateOnAnimation();
        }
    }

    private int pickLine(BaseDanmaku d, Map<Integer, Float> lineRightEdge, int type, int width, int height,
                         float lineHeight) {
        int lines = lineHeight > 0 ? Math.max(1, (int) (height / lineHeight)) : 1;
        Integer max = config.maximumLines.get(type);
        if (max != null && max > 0) {
            lines = Math.min(lines, max);
        }
        Map<Integer, Float> rightmost = new HashMap<>(lineRightEdge);
        for (Map.Entry<BaseDanmaku, Integer> e : lineOf.entrySet()) {
            RectF r = onScreen.get(e.getKey());
            if (r != null) {
                Float cur = rightmost.get(e.getValue());
                rightmost.put(e.getValue(), Math.max(cur == null ? 0f : cur, r.right));
            }
        }
        for (int i = 0; i < lines; i++) {
            Float right = rightmost.get(i);
            if (right == null || right < width - 10) {
                return i;
            }
        }
        Boolean prevent = config.preventOverlapping.get(type);
        return Boolean.FALSE.equals(prevent) ? 0 : -1;
    }
}
