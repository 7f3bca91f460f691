/*
 * Callback that reports, as a boolean, whether the tip-enable feature may be opened.
 */
package com.ximalaya.ting.android.myclub.manager;

public interface ICanShowTipEnableFunCallBack {
    void onCanShowTipEnableFun(boolean isCanOpen);
}
