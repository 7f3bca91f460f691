/*
 * Describes one action button on a notification bar: title, text colour, background drawable or
 * resource, and a click listener. NotifyBarRecord reads the fields directly when it binds buttons
 * to views. The listener is held through a SoftReference, so this object does not keep it alive.
 * The getter returns null if no listener was set or if the reference was cleared.
 */
package com.ximalaya.ting.android.framework.view.notifybar;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;

public class NotifyBarButton {

    String title;
    /**
     * -1 means "use the record's default colour", which depends on the button's position and
     * count.
     */
    int titleTextColor = -1;
    /**
     * 0 means unset. A non-null buttonBackgroundDrawable takes precedence over this resource.
     */
    int buttonBackgroundRes;
    Drawable buttonBackgroundDrawable;
    private SoftReference<OnButtonClickListener> onButtonClickListener;

    public OnButtonClickListener getOnButtonClickListener() {
        return onButtonClickListener != null ? onButtonClickListener.get() : null;
    }

    public NotifyBarButton setButtonBackgroundDrawable(Drawable buttonBackgroundDrawable) {
        this.buttonBackgroundDrawable = buttonBackgroundDrawable;
        return this;
    }

    public NotifyBarButton setButtonBackgroundRes(int buttonBackgroundRes) {
        this.buttonBackgroundRes = buttonBackgroundRes;
        return this;
    }

    public NotifyBarButton setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = new SoftReference<>(onButtonClickListener);
        return this;
    }

    public NotifyBarButton setTitle(String title) {
        this.title = title;
        return this;
    }

    public NotifyBarButton setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
        return this;
    }
}
