package com.calvotix.ting.android.host.manager.bundleframework.route.action.reactnative;

import android.app.Activity;
import android.os.Bundle;

import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

/**
 * Route action for React Native fragments. Fragments returned by newRNFragment are not attached,
 * so the caller must add them to an activity or fragment.
 */
public interface IRNFragmentRouter extends IAction {
	/**
	 * 启动一个RN Fragment
	 * @param rnJsBundlePath RNBundle js bundle rn包名字，不是路径
	 * @param params RN组件参数
	 */
	void startRNFragment(final Activity activity, String rnJsBundlePath,
                         Bundle params);

	/**
	 * 创建一个RN fragment，返回的fragment需要被使用者add到activity或者fragment中.
	 * @param jsBundle RN bundle名称宿主约定
	 * @param params RN bundle参数
	 * @return 加载RN bundle的fragment
	 */
	BaseFragment newRNFragment(String jsBundle, Bundle params);

	/**
	 * 创建一个RN fragment，返回的fragment需要被使用者add到activity或者fragment中.
	 * @param jsBundle RN bundle名称宿主约定
	 * @param params RN bundle参数
	 * @param errorInterceptor 当加载bundle失败时，用来与宿主交互的接口
	 * @return 加载RN bundle的fragment
	 */
	BaseFragment newRNFragment(String jsBundle, Bundle params, ILoadBundleErrorInterceptor errorInterceptor);

	/**
	 * Creates a fragment for the given url, flagged by isInSmartLife.
	 */
	BaseFragment newHybridFragment(String url, boolean isInSmartLife);

	/**
	 * Lets the host react to a bundle load failure. Returning true means the host cancelled the
	 * bundle resource update and reload.
	 */
	public static interface ILoadBundleErrorInterceptor {
		/**
		 * 当加载bundle失败回调此接口
		 * @param reactNativeFragment 加载失败的fragment
		 * @return 是否被宿主取消bundle资源重新更新加载
		 */
		boolean onLoadError(BaseFragment reactNativeFragment);
	}


}
