/*
 * Abstract RelativeLayout base for bubble views that show a text, a pointer triangle placed at a
 * horizontal offset, and a background color. The constructors only pass through to RelativeLayout,
 * and each subclass inflates its own layout and decides how the three setters take effect.
 */
package com.calvotix.ting.android.host.view.play;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class BaseBubbleView extends RelativeLayout {
    public BaseBubbleView(Context context) {
        super(context);
    }

    public BaseBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Subclasses put this string into their inflated text view.
     */
    public abstract void setText(String text);

    /**
     * @param startLeft 气泡三角形头要显示的位置的开始x坐标
     */
    public abstract void setTriangleXOffset(int startLeft);

    /**
     * @param color 泡泡背景色
     */
    public abstract void setColor(int color);
}
