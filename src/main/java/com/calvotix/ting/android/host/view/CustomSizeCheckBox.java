/*
 * A check box whose button drawable is drawn shrunk to fit the view's height and placed by the
 * vertical gravity. setButtonDrawable keeps a reference for onDraw. While that reference is set,
 * onDraw draws only the drawable and skips the default drawing, text included.
 */
package com.calvotix.ting.android.host.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatCheckBox;

public class CustomSizeCheckBox extends AppCompatCheckBox {
    private Drawable mDrawable;

    public CustomSizeCheckBox(Context context) {
        super(context);
    }

    public CustomSizeCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSizeCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setButtonDrawable(Drawable drawable) {
        super.setButtonDrawable(drawable);
        mDrawable = drawable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        if(mDrawable != null){
            int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            // Both sides are capped by the view height, so a 48x48 drawable in a 30px view gets a
            // 30x30 frame.
            int frameHeight = mDrawable.getIntrinsicHeight() > height ? height : mDrawable.getIntrinsicHeight();
            int frameWidth = mDrawable.getIntrinsicWidth() > height ? height : mDrawable.getIntrinsicWidth();
            int top = 0;
            // The horizontal gravity bits were masked off. Any vertical gravity other than these
            // three cases keeps top at 0.
            switch (gravity) {
                case Gravity.TOP:
                    top = 0;
                    break;
                case Gravity.CENTER_VERTICAL:
                    // For example, a height of 30 and a frame of 20 give a top of 5.
                    top = (getHeight() - frameHeight) / 2;
                    break;
                case Gravity.BOTTOM:
                    top = getHeight() - frameHeight;
                    break;
            }

            int left = frameWidth;
            // The drawable is pinned to the left edge and spans x 0 to frameWidth.
            mDrawable.setBounds(
                    /* left */ 0,
                    /* top */  top,
                    /* right */  left + 0,
                    /* bottom */  top + frameHeight);
            mDrawable.draw(canvas);
        } else {
            super.onDraw(canvas);
        }


    }
}
