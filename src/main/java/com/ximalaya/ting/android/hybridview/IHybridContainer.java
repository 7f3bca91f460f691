package com.ximalaya.ting.android.hybridview;

import android.content.Intent;

import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.view.TitleViewInterface;
import com.ximalaya.ting.android.hybridview.view.tipview.TipView;

/**
 * A hybrid page container (see {@link HybridView}): a JS-SDK container that also has a title
 * bar, a tip view, may show a local component, and can open pages for a result.
 */
public interface IHybridContainer extends IJsSdkContainer {

    TitleViewInterface getTitleView();

    TipView getTipView();

    /** The component whose page is shown, null for a plain web page. */
    Component getComp();

    /** The component page name, or the web site url. */
    String getCompPage();

    /** The url last asked to load (before redirects). */
    String getWebViewLastLoadUrl();

    void loadPage(String url);

    void setJsReady();

    void onCompPageLoaded();

    void startPageForResult(Intent intent, PageCallback callback);

    boolean backWithPageKey(boolean isPress, String pageKey);

    void postMessage(String jsonString);

    /**
     * Receives the result of a page opened with {@link #startPageForResult}.
     */
    interface PageCallback {
        int callback(NativeResponse response);
    }
}
