/*
 * Called when the user pulls up to load the next page.
 */
package com.calvotix.ting.android.host.view.refreshload;

/**
 *  下一页监听器
 * <p>上拉加载下一页监听器</p>
 */
public interface OnLoadNextPageListener {

	void onLoadNextPage();

}
