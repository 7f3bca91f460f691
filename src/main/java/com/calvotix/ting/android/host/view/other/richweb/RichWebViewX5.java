/*
 * Gives the inherited host RichWebViewX5 the same setter surface as RichWebViewSys. Each setter
 * converts this package's listener or attr with RichWebViewSys's static toHost overloads and hands
 * the result to the host setter of the same name, passing null on as null.
 */
package com.calvotix.ting.android.host.view.other.richweb;

import android.content.Context;

/**
 * The X5 body of this package's RichWebView: the host X5 rich web view
 * ({@link com.ximalaya.ting.android.host.view.other.RichWebViewX5}) taking this package's listener
 * and attr types.
 */
public class RichWebViewX5 extends com.ximalaya.ting.android.host.view.other.RichWebViewX5 {

    public RichWebViewX5(Context context) {
        super(context);
    }

    public void setOnContentChangeListener(RichWebView.IContentChangeListener listener) {
        setOnContentChangeListener(RichWebViewSys.toHost(listener));
    }

    public void setOnImageClickListener(RichWebView.IOnImageClickListener listener) {
        setOnImageClickListener(RichWebViewSys.toHost(listener));
    }

    public void setURLClickListener(RichWebView.URLClickListener listener) {
        setURLClickListener(RichWebViewSys.toHost(listener));
    }

    public void setOnPageFinishedListener(RichWebView.IOnPageFinishedListener listener) {
        setOnPageFinishedListener(RichWebViewSys.toHost(listener));
    }

    /**
     * params is copied at call time, so later edits to it do not reach the view.
     */
    public void setData(String rawData, RichWebView.RichWebViewAttr params) {
        setData(rawData, RichWebViewSys.toHost(params));
    }

    public void addSelectAction(boolean add, RichWebView.IShareSelectListener listener) {
        addSelectAction(add, RichWebViewSys.toHost(listener));
    }
}
