/*
 * Wraps one replaceable Drawable and forwards drawing, sizing, padding, state, level, alpha,
 * filter and visibility calls to it, so the wrapped image can be swapped at runtime while holders
 * keep the same drawable reference. Each method that reads the delegate first checks it for null,
 * then either does nothing or falls back to the base Drawable behaviour. The skewing subclass
 * overrides onBoundsChange and draw, calls super to keep the delegate in step, and adds its own
 * transform around the forwarded drawing.
 */
package com.ximalaya.ting.android.host.view.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class ForwardingDrawable extends Drawable {
    /**
     * The wrapped drawable; it may be null, and each method that uses it checks for that.
     */
    private Drawable mCurrentDelegate;

    public ForwardingDrawable(Drawable drawable) {
        mCurrentDelegate = drawable;
    }

    public Drawable getDrawable() {
        return getCurrent();
    }

    public Drawable setDrawable(Drawable newDrawable) {
        return setCurrent(newDrawable);
    }

    @Override
    public Drawable getCurrent() {
        return mCurrentDelegate;
    }

    /**
     * Swaps the delegate, returns the previous one and invalidates so the new image gets drawn;
     * only the reference changes here, and bounds reach a delegate through onBoundsChange.
     */
    public Drawable setCurrent(Drawable newDelegate) {
        Drawable previousDelegate = setCurrentWithoutInvalidate(newDelegate);
        invalidateSelf();
        return previousDelegate;
    }

    /**
     * Swap without a redraw request, for callers that invalidate on their own after further
     * changes.
     */
    protected Drawable setCurrentWithoutInvalidate(Drawable newDelegate) {
        Drawable previousDelegate = mCurrentDelegate;
        this.mCurrentDelegate = newDelegate;
        return previousDelegate;
    }
    
    @Override
    public int getOpacity() {
        return mCurrentDelegate == null ? 0 : mCurrentDelegate.getOpacity();
    }

    @Override
    public void setAlpha(int i) {
        if (mCurrentDelegate != null) {
            mCurrentDelegate.setAlpha(i);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (mCurrentDelegate != null) {
            mCurrentDelegate.setColorFilter(colorFilter);
        }
    }

    @Override
    public void setDither(boolean b) {
        if (mCurrentDelegate != null) {
            mCurrentDelegate.setDither(b);
        }
    }

    @Override
    public void setFilterBitmap(boolean b) {
        if (mCurrentDelegate != null) {
            mCurrentDelegate.setFilterBitmap(b);
        }
    }

    @Override
    public boolean setVisible(boolean b, boolean b1) {
        // Super runs first so this drawable's own visibility flag is updated; the change flag
        // returned then comes from the delegate when there is one.
        boolean changed = super.setVisible(b, b1);
        return mCurrentDelegate == null ? changed : mCurrentDelegate.setVisible(b, b1);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (mCurrentDelegate != null) {
            mCurrentDelegate.setBounds(bounds);
        }
    }

    @Override
    public ConstantState getConstantState() {
        return mCurrentDelegate == null ? super.getConstantState() : mCurrentDelegate.getConstantState();
    }

    @Override
    public boolean isStateful() {
        return mCurrentDelegate == null ? false : mCurrentDelegate.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // Returning the delegate's setState result tells the caller whether the wrapped image
        // changed and needs a redraw.
        return mCurrentDelegate == null ? super.onStateChange(state) : mCurrentDelegate.setState(state);
    }

    @Override
    protected boolean onLevelChange(int level) {
        return mCurrentDelegate == null ? super.onLevelChange(level) : mCurrentDelegate.setLevel(level);
    }

    @Override
    public void draw(Canvas canvas) {
        if (mCurrentDelegate != null) {
            mCurrentDelegate.draw(canvas);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return mCurrentDelegate == null ? super.getIntrinsicWidth() : mCurrentDelegate.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mCurrentDelegate == null ? super.getIntrinsicHeight() : mCurrentDelegate.getIntrinsicHeight();
    }

    @Override
    public boolean getPadding(Rect padding) {
        return mCurrentDelegate == null ? super.getPadding(padding) : mCurrentDelegate.getPadding(padding);
    }

    /**
     * Mutates the delegate so later alpha or filter changes stay off other users of its shared
     * state, and returns this wrapper rather than the delegate.
     */
    @Override
    public Drawable mutate() {
        if (mCurrentDelegate != null) {
            mCurrentDelegate.mutate();
        }
        return this;
    }

    /**
     * The who argument is ignored: any child request becomes an invalidate or schedule on this
     * drawable itself.
     */
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }
}
