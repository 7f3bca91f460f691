package com.ximalaya.ting.android.hybridview.view.tipview;

import android.view.View;

import com.ximalaya.ting.android.hybridview.component.CompPage;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.view.ILoadingView;

/**
 * The overlay of a hybrid container that shows loading, component download progress and errors.
 */
public interface TipView {

    void showLoading();

    void hideLoading();

    void showCompLoading(String desc);

    void hideCompLoading();

    void publishProcess(int percent, long totalBytes);

    void showOldCompEntrance(Component component, CompPage page, View.OnClickListener onClickListener);

    void hide();

    boolean setLoadingView(ILoadingView loadingView);

    void showError(int errorCode, String errorMsg, View.OnClickListener onRefreshListener,
                   View.OnClickListener backListener);

    void setTipViewListener(ITipViewListener listener);

    View getView();
}
