/*
 * A static slot, null until assigned, holding the one listener for unavailable trace URLs.
 */
package com.ximalaya.ting.android.opensdk.util;

/** 
 * @Description: 插播链接不可用回调
 */
public class TraceApiUtil {

	public static ITraceApiCallback sTraceApiCallback;
	
	public interface ITraceApiCallback {

		void traceUrlNonAvailable(String traceApi);
	}
}
