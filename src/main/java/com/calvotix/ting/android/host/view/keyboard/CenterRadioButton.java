/*
 * Radio button that draws an extra drawable of its own on top of the normal rendering, centred
 * horizontally and placed vertically by the view's gravity. The drawable is set through either
 * overload of setMyButtonDrawable and is redrawn in onDraw with the button's current state.
 */
package com.calvotix.ting.android.host.view.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

public class CenterRadioButton extends AppCompatRadioButton {


    private Drawable buttonDrawable;

    public CenterRadioButton(Context context) {
        super(context);
    }

    public CenterRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMyButtonDrawable(Drawable drawable) {
        buttonDrawable = drawable;
    }

    public void setMyButtonDrawable(int res) {
        buttonDrawable = ContextCompat.getDrawable(getContext(), res);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (buttonDrawable != null) {
            // Copying the view's state lets a state-list drawable follow checked and pressed.
            buttonDrawable.setState(getDrawableState());
            final int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            final int drawableHeight = buttonDrawable.getIntrinsicHeight();

            int y = 0;

            // Only BOTTOM and CENTER_VERTICAL move the drawable; any other vertical gravity leaves
            // it at the top, y = 0.
            switch (verticalGravity) {
                case Gravity.BOTTOM:
                    y = getHeight() - drawableHeight;
                    break;
                case Gravity.CENTER_VERTICAL:
                    y = (getHeight() - drawableHeight) / 2;
                    break;
            }

            int intrinsicWidth = buttonDrawable.getIntrinsicWidth();
            // For example, a 120px-wide button and a 40px drawable give a left edge of 40, so the
            // drawable spans 40 to 80.
            int paddingLeft = (getWidth() - intrinsicWidth) / 2;
            buttonDrawable.setBounds(paddingLeft, y, paddingLeft + intrinsicWidth, y + drawableHeight);
            buttonDrawable.draw(canvas);
        }
    }
}
