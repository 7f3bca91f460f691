/*
 * Abstract RelativeLayout base for speech-bubble views: each subclass supplies how its text, the
 * horizontal position of its pointer triangle and its background color are applied, so callers can
 * swap bubble variants through this one type.
 */
package com.ximalaya.ting.android.host.view.play;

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
     * 设置文字
     *
     * @param text 文字内容
     */
    public abstract void setText(String text);

    /**
     * 设置三角的偏移位置
     */
    public abstract void setTriangleXOffset(int triangleOffset);

    /**
     * 设置浮标背景色
     *
     * @param color 颜色
     */
    public abstract void setColor(int color);
}
