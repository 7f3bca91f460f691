/*
 * Contract for error panels that DefaultPageTipView adds via getView and fills through showError.
 */
package com.ximalaya.ting.android.hybridview.view.tipview;

import android.view.View;

public interface ITipErrorViewCallback {
    /**
     * MMKV boolean key; when true, DefaultPageTipView always picks the compact error panel.
     */
    String KEY_USE_TIP_ERROR_VIEW = "key_use_tip_error_webview_view";

    View getView();

    void showError(int loadState, String errorMsg, View.OnClickListener onRefreshListener, View.OnClickListener backListener);
}
