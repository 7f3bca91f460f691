package com.ximalaya.ting.android.pagemonitor;

import android.view.View;

/** A web page container the blank-page monitor can check. */
public interface IWebView {

    String getUrl();

    /** The url first loaded (before redirects). */
    String getOriginUrl();

    /** The view that draws the page. */
    View webView();
}
