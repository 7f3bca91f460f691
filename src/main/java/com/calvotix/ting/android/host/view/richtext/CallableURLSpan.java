/*
 * A link span that first offers its URL to an optional listener, and falls back to the inherited
 * URLSpan click only when no listener is set or the listener returns false.
 */
package com.calvotix.ting.android.host.view.richtext;

import android.os.Parcel;
import android.text.style.URLSpan;
import android.view.View;

class CallableURLSpan extends URLSpan {

    private OnURLClickListener onURLClickListener;

    public CallableURLSpan(String url, OnURLClickListener listener) {
        super(url);
        onURLClickListener = listener;
    }

    public CallableURLSpan(Parcel src, OnURLClickListener listener) {
        super(src);
        onURLClickListener = listener;
    }

    @Override
    public void onClick(View widget) {
        // The null check keeps a missing listener from being called, and a true result from
        // urlClicked skips the inherited click handling.
        if (onURLClickListener == null || !onURLClickListener.urlClicked(getURL())) {
            super.onClick(widget);
        }
    }
}
