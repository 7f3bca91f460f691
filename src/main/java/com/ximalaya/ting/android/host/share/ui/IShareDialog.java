package com.ximalaya.ting.android.host.share.ui;

/**
 * A share panel as ShareManager hands it out, whatever its kind (plain dialog or fragment).
 */
public interface IShareDialog {
    boolean isShowing();

    void dismiss();
}
