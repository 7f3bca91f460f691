/*
 * Wraps the system Instrumentation, and every call shown delegates to mBase. For activities whose
 * package name contains the filter string, it first adds each loaded bundle's resource file to the
 * activity's AssetManager. updateAssetManagerWithAppend tries several reflective native add-path
 * methods, then grows the string-block array so that new cookies have blocks. If those methods
 * throw, it falls back to reflective addAssetPath, which retries and reports failure. The static
 * helpers list asset paths, through getApkAssets on API 28 and above or through cookie names below
 * that, and list WebView resource paths.
 */
package com.ximalaya.ting.android.aliauth;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.host.manager.bundleframework.classloader.ClassLoaderManager;
import com.ximalaya.ting.android.host.manager.bundleframework.hack.AtlasHacks;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AliInstrumentationHook extends Instrumentation {

	/**
	 * 持有系统的Instrumentation实例，用于委托调用
	 */
	private Instrumentation mBase;

	private Context context;

	public AliInstrumentationHook(Instrumentation base,Context context) {
		this.context = context;
		this.mBase = base;
	}

	@Override
	public void callActivityOnCreate(Activity activity, Bundle bundle) {
		// Every early return still delegates, so the activity is created normally.
		if (!ConstantsOpenSdk.isBundleFrameWork) {
			mBase.callActivityOnCreate(activity, bundle);
			return;
		}
		String packageName = activity.getClass().getPackage().getName();
		if (TextUtils.isEmpty(packageName)) {
			mBase.callActivityOnCreate(activity, bundle);
			return;
		}
			Logger.i("AliAuthApplication", "onActivityCreated , PackageName : "+packageName);
		if (!packageName.contains("com.alibaba")) {
			mBase.callActivityOnCreate(activity, bundle);
			return;
		}

		try {
			activity.getResources();
			getThemeId(activity);
			// update asset dir
			AssetManager assetManager=null;
			// The activity's assets are changed in place on every API level.
			if (Build.VERSION.SDK_INT < 21) {
				assetManager = activity.getAssets();
			} else {
				assetManager = activity.getAssets();
			}
			Set<Map.Entry<String, BundleModel>> bundleSet = ClassLoaderManager.getInstance().loaderMap.entrySet();
			// Every bundle except "host_bundle" has its resourceFilePath appended with b=false, so
			// the plain native method is tried first.
			for (Map.Entry<String, BundleModel> next : bundleSet) {
				if(!"host_bundle".equals(next.getValue().bundleName)) {
					//update
					updateAssetManagerWithAppend(assetManager, next.getValue().resourceFilePath, false);
				}
			}

		}catch (Exception e){
			e.printStackTrace();
		}

		// Reached whether or not the asset update succeeded.
		mBase.callActivityOnCreate(activity, bundle);

	}
	/**
	 * Walks from the runtime class up through its superclasses. The first declared field with that
	 * name wins, so a subclass field hides one in a superclass. The field is made accessible, and
	 * the method throws when no class declares it.
	 */
	public static Field findField(Object instance, String name) throws NoSuchFieldException {
		for (Class<?> clazz = instance.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
			try {
				Field field = clazz.getDeclaredField(name);

				if (!field.isAccessible()) {
					field.setAccessible(true);
				}

				return field;
			} catch (NoSuchFieldException e) {
				// ignore and search next
			}
		}

		throw new NoSuchFieldException("Field " + name + " not found in " + instance.getClass());
	}
	/**
	 * b sets the order of methods tried: false tries the plain native method first, and true tries
	 * the API 24 variant with its flag set first. The loop runs at most twice. With i=2, the test
	 * passes and i becomes 1. If the cookie is 0, the test passes again and i becomes 0, and the
	 * second pass breaks even when its cookie is also 0, without rebuilding string blocks.
	 */
	private void updateAssetManagerWithAppend(AssetManager assetManager, String path, boolean b) throws Exception {
		int i = 2;
		while (i-- > 0) {
			try {
				int cookie = 0;

				if (!b) {
					if (AtlasHacks.AssetManager_addAssetPathNative != null && AtlasHacks.AssetManager_addAssetPathNative.getMethod() != null) {
						cookie = (Integer) AtlasHacks.AssetManager_addAssetPathNative.invoke(assetManager, path);
					}else if (AtlasHacks.AssetManager_addAssetPathNative24 != null && AtlasHacks.AssetManager_addAssetPathNative24.getMethod() != null) {
                        cookie =(Integer) AtlasHacks.AssetManager_addAssetPathNative24.invoke(assetManager, path,false);
					}else if (AtlasHacks.AssetManager_addAssetPathNativeSamSung != null && AtlasHacks.AssetManager_addAssetPathNativeSamSung.getMethod() != null) {
						cookie = (Integer) AtlasHacks.AssetManager_addAssetPathNativeSamSung.invoke(assetManager, path,0);
					}else{
						throw new RuntimeException("no valid addassetpathnative method");
					}
				} else {
					if (AtlasHacks.AssetManager_addAssetPathNative24 != null && AtlasHacks.AssetManager_addAssetPathNative24.getMethod() != null) {
						cookie = (Integer) AtlasHacks.AssetManager_addAssetPathNative24.invoke(assetManager, path, true);
					}else if (AtlasHacks.AssetManager_addAssetPathNative != null && AtlasHacks.AssetManager_addAssetPathNative.getMethod() != null) {
						cookie = (Integer) AtlasHacks.AssetManager_addAssetPathNative.invoke(assetManager, path);
					}else if (AtlasHacks.AssetManager_addAssetPathNativeSamSung != null && AtlasHacks.AssetManager_addAssetPathNativeSamSung.getMethod() != null) {
						cookie = (Integer) AtlasHacks.AssetManager_addAssetPathNativeSamSung.invoke(assetManager, path, 0);
					}else{
						throw new RuntimeException("no valid addassetpathnative method");
					}
				}
				// A cookie greater than zero means the path was added.
				if (cookie > 0 || i <= 0) {
					if (cookie > 0) {
						//ensureStringBlocks
						Object[] mStringBlocks = (Object[]) AtlasHacks.AssetManager_mStringBlocks.get(assetManager);
						int oldSize = mStringBlocks.length;

						int numBlocks = (Integer) AtlasHacks.AssetManager_getStringBlockCount.invoke(assetManager);
						Object newStringBlocks = Array.newInstance(AtlasHacks.StringBlock.getmClass(), numBlocks);
						for (int ii = 0; ii < numBlocks; ++ii) {
							if (ii < oldSize) {
								Array.set(newStringBlocks, ii, mStringBlocks[ii]);
							} else {
								Array.set(newStringBlocks, ii, AtlasHacks.StringBlock_constructor.getInstance(AtlasHacks.AssetManager_getNativeStringBlock.invoke(assetManager, ii), true));
							}
						}

						AtlasHacks.AssetManager_mStringBlocks.set(assetManager, newStringBlocks);


					}

					break;
				}
			} catch (Throwable e) {
				// Any throwable falls back to addAssetPath once, with no loop retry. For b=true,
				// addAssetPathAsSharedLibrary is tried before plain addAssetPath.
				if (b) {
					// 先尝试 addAssetPathAsSharedLibrary，失败后退回 addAssetPath
					try {
						Method m = AssetManager.class.getDeclaredMethod("addAssetPathAsSharedLibrary", new Class[] { String.class });
						m.setAccessible(true);
						addAssetPath(assetManager, path, m);
					} catch (Throwable e2) {
						try {
							Method m = AssetManager.class.getDeclaredMethod("addAssetPath", new Class[] { String.class });
							m.setAccessible(true);
							addAssetPath(assetManager, path, m);
						} catch (Throwable e3) {
							e3.printStackTrace();
						}
					}
				} else {
					try {
						Method m = AssetManager.class.getDeclaredMethod("addAssetPath", new Class[] { String.class });
						m.setAccessible(true);
						addAssetPath(assetManager, path, m);
					} catch (Throwable e2) {
						e2.printStackTrace();
					}
				}
				break;
			}
		}
	}


	/**
	 * 添加AssetPath，最多尝试7次
	 */
	public static void addAssetPath(AssetManager am, String path, Method method) throws Exception {

		// An empty path returns without trying and without reporting.
		if (com.ximalaya.ting.android.framework.arouter.utils.TextUtils.isEmpty(path)) {
			return;
		}

		int retryCount = 0;
		boolean success = false;
		do {
			// A returned cookie of 0 counts as failure, and the method is invoked again.
			// Reflection errors propagate to the caller.
			int cookie = Integer.parseInt(method.invoke(am, new Object[]{path}).toString());
			if (cookie != 0) {
				success = true;
				break;
			}
		} while (retryCount++ < 6);

		// 如果添加assetPath失败则进行异常上报
		if (!success) {
			try {
				// Reporting errors are only printed.
				XDCSCollectUtil.statErrorToXDCS("BundleFramework","addAssetPath error");
				CrashReport.postCatchedException(new Exception("addAssetPath error"));
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取WebView相关的Asset资源路径。
	 */
	public static ArrayList<String> getWebViewResourcePath(AssetManager mAssetsManager) {
		// Combines the loaded WebView package path with any asset path containing "webview" or
		// "chrome" in lower case. The same path can therefore appear twice.
		ArrayList<String> result = new ArrayList<String>();
		List<String> nList = getWebViewResourcePathN(mAssetsManager);
		if (nList != null && nList.size()>0) {
			result.addAll(nList);
		}
		ArrayList<String> paths = getAssetPath(mAssetsManager);
		for (String p : paths) {
			if (p.toLowerCase().contains("webview") || p.toLowerCase().contains("chrome")) {
				result.add(p);
			}
		}

		return result;
	}

	/**
	 * 获取Asset资源。包括应用自己和系统的。
	 */
	public static ArrayList<String> getAssetPath(AssetManager mAssetsManager) {
		ArrayList<String> res = new ArrayList<String>();

		try {
			// On API 28 and above, paths come from getApkAssets. Below that, cookies are 1-based,
			// so index i maps to cookie i+1. A failure returns whatever was collected before it.
			if (Build.VERSION.SDK_INT >= 28) {
				Method getApkAssets = AssetManager.class.getDeclaredMethod("getApkAssets");
				getApkAssets.setAccessible(true);
				Object[] apkAssets = (Object[]) getApkAssets.invoke(mAssetsManager);
				for (Object apkAsset : apkAssets) {
					Object assetPath = apkAsset.getClass().getMethod("getAssetPath").invoke(apkAsset);
					res.add((String) assetPath);
				}
			} else {
				Method getStringBlockCount = mAssetsManager.getClass().getDeclaredMethod("getStringBlockCount");
				getStringBlockCount.setAccessible(true);
				int count = (int) getStringBlockCount.invoke(mAssetsManager);
				for (int i = 0; i < count; i++) {
					res.add(getGetCookieName(mAssetsManager, i + 1));
				}
			}
		} catch (Throwable ignore) {
			ignore.printStackTrace();
		}

		return res;

	}

	/**
	 * i is a 1-based cookie. On API 28 and above, cookie i maps to apkAssets[i-1], and the array
	 * is fetched again on each call.
	 */
	public static String getGetCookieName(AssetManager mAssetsManager, int i) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {

		if (Build.VERSION.SDK_INT >= 28) {
			Method getApkAssets = AssetManager.class.getDeclaredMethod("getApkAssets");
			getApkAssets.setAccessible(true);
			Object[] apkAssets = (Object[]) getApkAssets.invoke(mAssetsManager);
			Object value = apkAssets[i - 1];
			Object assetPath = value.getClass().getMethod("getAssetPath").invoke(value);
			return (String) assetPath;
		} else {
			Method getCookieName = AssetManager.class.getMethod("getCookieName", int.class);
			String path = (String) getCookieName.invoke(mAssetsManager, i);
			return path;
		}
	}

	/*
     *  N及以上从WebViewFactory获取已加载的WebView包的资源路径。
     */
	public static List<String> getWebViewResourcePathN(AssetManager mAssetsManager) {
		List<String> result = new LinkedList<String>();

		// Below API 24 an empty list is returned.
		if (Build.VERSION.SDK_INT >= 24) {
			try {
				Class<?> webviewfactoryclz = Class.forName("android.webkit.WebViewFactory");
				Method getWebViewPackageInfoMt = webviewfactoryclz.getDeclaredMethod("getLoadedPackageInfo");
				// getLoadedPackageInfo is static, so the receiver is null.
				PackageInfo wvpkginfo = (PackageInfo) getWebViewPackageInfoMt.invoke(null);
				if (wvpkginfo != null && wvpkginfo.applicationInfo != null) {
					result.add(wvpkginfo.applicationInfo.sourceDir);
				}
			} catch (Throwable ignore) {
				ignore.printStackTrace();
			}
		}

		return result;
	}


	/**
	 * Same string-block growth as in updateAssetManagerWithAppend, but errors are only printed.
	 */
	public void updateStringBlock(AssetManager assetManager){
		try {
			Object[] mStringBlocks = (Object[]) AtlasHacks.AssetManager_mStringBlocks.get(assetManager);
			int oldSize = mStringBlocks.length;

			int numBlocks = (Integer)AtlasHacks.AssetManager_getStringBlockCount.invoke(assetManager);
			Object newStringBlocks = Array.newInstance(AtlasHacks.StringBlock.getmClass(), numBlocks);
			for (int ii = 0; ii < numBlocks; ++ii) {
				if (ii < oldSize) {
					Array.set(newStringBlocks, ii, mStringBlocks[ii]);
				} else {
					Array.set(newStringBlocks, ii, AtlasHacks.StringBlock_constructor.getInstance(AtlasHacks.AssetManager_getNativeStringBlock.invoke(assetManager, ii), true));
				}
			}

			AtlasHacks.AssetManager_mStringBlocks.set(assetManager,newStringBlocks);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the private mActivityInfo field. Any failure, including a null ActivityInfo, returns
	 * 0.
	 */
	public int getThemeId(Activity activity) {
		try {
			Field mActivityInfoField = Activity.class.getDeclaredField("mActivityInfo");
			mActivityInfoField.setAccessible(true);
			ActivityInfo mActivityInfo = (ActivityInfo)mActivityInfoField.get(activity);
			return mActivityInfo.getThemeResource();
		} catch (Exception e) {
			return 0;
		}
	}
}
