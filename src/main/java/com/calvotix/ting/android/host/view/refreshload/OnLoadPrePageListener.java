/*
 * Called when the user pulls down to load the previous page.
 */
package com.calvotix.ting.android.host.view.refreshload;

/**
 *  上一页监听器
 * <p>下拉加载上一页监听器</p>
 */
public interface OnLoadPrePageListener {

	void onLoadPrePage();

}
