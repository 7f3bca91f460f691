/*
 * Callback interface whose single method is passed to IHeaderView.onFinish.
 */
package com.ximalaya.ting.android.read.widgets.baserecyclerviewadapter;

public interface OnAnimEndListener {

    void onAnimEnd();

}
