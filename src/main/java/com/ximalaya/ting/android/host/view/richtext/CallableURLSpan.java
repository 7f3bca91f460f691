/*
 * Wraps a URLSpan so that a listener supplied by the caller sees each click on the link before the
 * standard URLSpan handling does.
 */
package com.ximalaya.ting.android.host.view.richtext;

import android.os.Parcel;
import android.text.style.URLSpan;
import android.view.View;

class CallableURLSpan extends URLSpan {

    private OnURLClickListener onURLClickListener;

    public CallableURLSpan(String url, OnURLClickListener onURLClickListener) {
        super(url);
        this.onURLClickListener = onURLClickListener;
    }

    public CallableURLSpan(Parcel p, OnURLClickListener onURLClickListener) {
        super(p);
        this.onURLClickListener = onURLClickListener;
    }

    @Override
    public void onClick(View widget) {
        // If the listener is null, or its urlClicked returns false, the click falls through to
        // super.onClick. If it returns true, the click is consumed.
        if (onURLClickListener == null || !onURLClickListener.urlClicked(getURL())) {
            super.onClick(widget);
        }
    }
}
