package com.ximalaya.ting.android.hybridview.view.tipview;

/**
 * Told when a tip view changes what it shows.
 */
public interface ITipViewListener {

    void onShowLoading(TipView tipView);

    /** @param state the state shown before hiding */
    void onHide(int state, TipView tipView);

    void onShowError(int errorCode, String errorMsg, TipView tipView);
}
