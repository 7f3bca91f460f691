// Stand-in for AOSP rastermill (android.support.rastermill, native, not served). An Animatable
// Drawable that plays a FrameSequence (see there for the decoding), with the loop settings,
// finish callback, scale type and first-frame access the app uses.
package android.support.rastermill;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.widget.ImageView;

public class FrameSequenceDrawable extends Drawable implements Animatable, Runnable {
    public static final int LOOP_FINITE = 1;
    public static final int LOOP_INF = 2;
    public static final int LOOP_DEFAULT = 3;

    /**
     * This stub redraws on a fixed 16 ms tick, whereas rastermill waits for each frame's own delay
     * from the image.
     */
    private static final long FRAME_DELAY_MS = 16;

    public interface OnFinishedListener {
        void onFinished(FrameSequenceDrawable drawable);
    }

    private final FrameSequence frameSequence;
    private final Bitmap frameBitmap;
    private final Canvas frameCanvas;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private int loopBehavior = LOOP_DEFAULT;
    private int loopCount = 1;
    private boolean running;
    private boolean handleSetVisible = true;
    private long startTimeMs;
    private int currentTimeMs;
    private OnFinishedListener onFinishedListener;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
    private float radiusX;
    private float radiusY;

    public FrameSequenceDrawable(FrameSequence frameSequence) {
        if (frameSequence == null) {
            throw new IllegalArgumentException("frameSequence is null");
        }
        this.frameSequence = frameSequence;
        this.frameBitmap = Bitmap.createBitmap(frameSequence.getWidth(), frameSequence.getHeight(), Bitmap.Config.ARGB_8888);
        this.frameCanvas = new Canvas(frameBitmap);
        renderFrame(0);
    }

    private void renderFrame(int timeMs) {
        frameBitmap.eraseColor(0);
        frameSequence.drawAt(frameCanvas, timeMs);
    }

    public void setOnFinishedListener(OnFinishedListener listener) {
        onFinishedListener = listener;
    }

    public void setLoopBehavior(int loopBehavior) {
        this.loopBehavior = loopBehavior;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public void setHandleSetVisible(boolean handleSetVisible) {
        this.handleSetVisible = handleSetVisible;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType == null ? ImageView.ScaleType.FIT_XY : scaleType;
        invalidateSelf();
    }

    /** Rounds the drawn corners with the given radii (0 for square corners). */
    public void setRadius(float rx, float ry) {
        radiusX = rx;
        radiusY = ry;
        invalidateSelf();
    }

    public int getFrameCount() {
        return frameSequence.getFrameCount();
    }

    public Bitmap getFirstFrame() {
        return frameSequence.getFrameBitmap(0);
    }

    public boolean isDestroyed() {
        // Always false in this stub, because destroy() only stops playback and keeps the bitmap,
        // whereas rastermill marks the drawable destroyed, frees its frame buffers and rejects
        // later use.
        return false;
    }

    public void destroy() {
        stop();
    }

    @Override
    public void start() {
        if (running) {
            return;
        }
        running = true;
        startTimeMs = SystemClock.uptimeMillis() - currentTimeMs;
        if (frameSequence.getFrameCount() > 1 && frameSequence.getDuration() > 0) {
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY_MS);
        }
    }

    @Override
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    private int maxLoops() {
        if (loopBehavior == LOOP_INF) {
            return Integer.MAX_VALUE;
        }
        if (loopBehavior == LOOP_FINITE) {
            return Math.max(1, loopCount);
        }
        int def = frameSequence.getDefaultLoopCount();
        return def <= 0 ? Integer.MAX_VALUE : def;
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        int duration = frameSequence.getDuration();
        long elapsed = SystemClock.uptimeMillis() - startTimeMs;
        long loops = duration > 0 ? elapsed / duration : 0;
        if (loops >= maxLoops()) {
            currentTimeMs = Math.max(duration - 1, 0);
            renderFrame(currentTimeMs);
            running = false;
            currentTimeMs = 0;
            invalidateSelf();
            if (onFinishedListener != null) {
                onFinishedListener.onFinished(this);
            }
            return;
        }
        currentTimeMs = (int) (duration > 0 ? elapsed % duration : 0);
        // This stub draws the frame on the thread that runs the scheduled callback, whereas
        // rastermill decodes the next frame on its own background thread.
        renderFrame(currentTimeMs);
        invalidateSelf();
        scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY_MS);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (handleSetVisible) {
            if (!visible) {
                stop();
            } else if (restart || changed) {
                if (restart) {
                    currentTimeMs = 0;
                }
                start();
            }
        }
        return changed;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }
        RectF src = new RectF(0, 0, frameBitmap.getWidth(), frameBitmap.getHeight());
        RectF dst = new RectF(bounds);
        Matrix m = new Matrix();
        switch (scaleType) {
            case CENTER_CROP: {
                float s = Math.max(dst.width() / src.width(), dst.height() / src.height());
                m.setScale(s, s);
                m.postTranslate(dst.left + (dst.width() - src.width() * s) / 2f, dst.top + (dst.height() - src.height() * s) / 2f);
                break;
            }
            case CENTER_INSIDE:
            case FIT_CENTER:
                m.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
                break;
            case FIT_START:
                m.setRectToRect(src, dst, Matrix.ScaleToFit.START);
                break;
            case FIT_END:
                m.setRectToRect(src, dst, Matrix.ScaleToFit.END);
                break;
            default:
                m.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
                break;
        }
        int save = canvas.save();
        canvas.clipRect(bounds);
        if (radiusX > 0 || radiusY > 0) {
            Path corners = new Path();
            corners.addRoundRect(new RectF(bounds), radiusX, radiusY, Path.Direction.CW);
            canvas.clipPath(corners);
        }
        canvas.drawBitmap(frameBitmap, m, paint);
        canvas.restoreToCount(save);
    }

    @Override
    public int getIntrinsicWidth() {
        return frameSequence.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frameSequence.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        paint.setFilterBitmap(filter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
