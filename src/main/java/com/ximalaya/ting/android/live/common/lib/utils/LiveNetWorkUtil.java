/*
 * Returns one fixed user-facing message asking to retry after a network problem.
 */
package com.ximalaya.ting.android.live.common.lib.utils;

/**
 * 网络请求部分工具类
 *
 */
public class LiveNetWorkUtil {

	public static String getNoNetWorkTip() {
		return "网络不太好哦，请稍后重试";
	}
}
