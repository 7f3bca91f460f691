/*
 * A static slot, null until assigned, holding the one callback that turns an encrypted URL and
 * sound id into a usable URL.
 */
package com.ximalaya.ting.android.opensdk.util;

/** 
 * @Description: 声音解码工具类
 */
public class TrackDecryptUtil {
	
	public static IDecryptCallback sIDecryptCallback;
	
	
	public interface IDecryptCallback {
		/***
		 * 返回真实地址
		 */
		String getDecryptUrl(String encryptUrl, int soundId);
	}
}
