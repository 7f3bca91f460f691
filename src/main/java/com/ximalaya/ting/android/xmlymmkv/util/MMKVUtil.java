/*
 * Entry point for callers. initialize records the application context and sets up the encryption
 * helper. The getInstance variants return one cached MMKVUtil per file name and build its BaseMMKV
 * through addBaseMMKVToMap on first request. Plain instances use a null password, encrypted ones a
 * fixed password.
 */
package com.ximalaya.ting.android.xmlymmkv.util;

import android.content.Context;

import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.android.xmlymmkv.BaseMMKV;
import com.ximalaya.ting.android.xmlymmkv.NoInitializeException;
import com.ximalaya.ting.android.xmlymmkv.util.depth3.BaseMMKVUtil3;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MMKVUtil extends BaseMMKVUtil3 {
	private static Context mContext;

	protected static Map<String, MMKVUtil> utilMap = new ConcurrentHashMap<>();
	private static final String TAG = "XmMMKV_MMKVUtil";

	/**
	 * A null context throws; the application context is preferred, and the given context is used
	 * only when it has none. The encryption init runs on every call, even when the stored context
	 * is unchanged.
	 */
	public static void initialize(Context context) {
		if (context == null) {
			throw new NoInitializeException(
					"MMKVUtil hasn't been initialized, the context in method \"initialize\" is null.");
		}
		if (mContext == null || !mContext.equals(context.getApplicationContext())) {
			if (context.getApplicationContext() != null) {
				mContext = context.getApplicationContext();
			} else {
				mContext = context;
			}
		}

		EncryptUtil.getInstance(mContext).init(mContext);
	}

	public static MMKVUtil getInstance() {
		return getInstance("mDefault_ting_data");
	}

	public static MMKVUtil getInstance(String fileName) {
		return getEncryptedInstance(fileName, null);
	}

	public static MMKVUtil getEncryptedInstance() {
		return getEncryptedInstance("mDefault_ting_data2");
	}

	public static MMKVUtil getEncryptedInstance(String fileName) {
		return getEncryptedInstance(fileName, "mmkv_key");
	}

	/**
	 * Throws until initialize has run. The cache is keyed by file name alone, so the first request
	 * fixes whether a file is encrypted: getInstance("f") followed by getEncryptedInstance("f")
	 * returns the same unencrypted instance. An existing BaseMMKV in mmkvMap is reused instead of
	 * being built again.
	 */
	private static MMKVUtil getEncryptedInstance(String fileName, String password) {
		if (mContext == null) {
			throw new NoInitializeException("MMKVUtil hasn't been initialized, call MMKVUtil.initialize() first!");
		}

		if (!utilMap.containsKey(fileName)) {
			if (!mmkvMap.containsKey(fileName) || mmkvMap.get(fileName) == null) {
				addBaseMMKVToMap(mContext, fileName, password);
			}
			if (mContext == null) {
				throw new NoInitializeException("MMKVUtil hasn't been initialized, call MMKVUtil.initialize() first!");
			}
			MMKVUtil util = new MMKVUtil(mContext);
			util.setMmkv(mmkvMap.get(fileName));

			utilMap.put(fileName, util);
		}
		return utilMap.get(fileName);
	}

	private MMKVUtil(Context context) {
		super(context);
	}

	/**
	 * Fills the inherited mmkv field; this must happen before the instance is put in utilMap.
	 */
	private void setMmkv(BaseMMKV mmkv) {
		this.mmkv = mmkv;
	}
}
