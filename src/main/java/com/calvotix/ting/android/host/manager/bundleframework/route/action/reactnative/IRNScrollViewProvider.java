package com.calvotix.ting.android.host.manager.bundleframework.route.action.reactnative;

import android.view.ViewGroup;

/**
 * 外部实现该接口给rn组件设置外层的ScrollView
 */
public interface IRNScrollViewProvider {
	/**
	 * 注册ScrollView的resId
	 * @param id scrollView的resId
	 */
	void setScrollViewId(int id);

	/**
	 * 获取外部设置的ScrollView，可以通过{@link #setScrollViewId(int)}设置
	 * @return ScrollView
	 */
	ViewGroup getScrollView();

}
