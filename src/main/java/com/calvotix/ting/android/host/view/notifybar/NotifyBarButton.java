/*
 * Holds the title, text color, typeface, background and click listener of one notify bar button,
 * set through chained setters and read by the bar code in this package. The listener is kept
 * behind a SoftReference, so getOnButtonClickListener returns null when none was set or when the
 * garbage collector has cleared a listener that nothing else holds.
 */
package com.calvotix.ting.android.host.view.notifybar;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;

public class NotifyBarButton {

    /**
     * 按钮文字内容
     */
    String title;

    /**
     * 文字颜色.默认白色
     */
    int titleTextColor = Color.WHITE;

    /**
     * 文字字体
     */
    Typeface titleTypeface = Typeface.DEFAULT;

    /**
     * 按钮点击回调事件
     */
    private SoftReference<OnButtonClickListener> onButtonClickListener;

    int buttonBackgroundRes;
    Drawable buttonBackgroundDrawable;

    public NotifyBarButton setTitleTextColor(int color) {
        this.titleTextColor = color;
        return this;
    }

    /**
     * 设置按钮文字字体
     */
    public NotifyBarButton setTitleTypeface(Typeface typeface) {
        titleTypeface = typeface;
        return this;
    }

    public NotifyBarButton setTitle(String title) {
        this.title = title;
        return this;
    }

    public NotifyBarButton setButtonBackgroundRes(int res) {
        buttonBackgroundRes = res;
        return this;
    }

    public NotifyBarButton setButtonBackgroundDrawable(Drawable drawable) {
        buttonBackgroundDrawable = drawable;
        return this;
    }

    /**
     * Each call wraps the listener in a new SoftReference; passing null gives a reference whose
     * get returns null.
     */
    public NotifyBarButton setOnButtonClickListener(OnButtonClickListener listener) {
        onButtonClickListener = new SoftReference<OnButtonClickListener>(listener);
        return this;
    }

    public OnButtonClickListener getOnButtonClickListener() {
        return onButtonClickListener != null ? onButtonClickListener.get() : null;
    }
}
