/*
 * Static checks of the device maker, brand and vendor ROM properties, used to decide whether the
 * app's notification should use the media style on a given device. Most answers are computed on
 * the first call and kept in static fields, where null means not yet computed. The
 * isNeedUseMediaStyleFor methods combine these checks with the SDK level, and some also use the
 * install channel read from XmNotificationCreater.
 */
package com.ximalaya.ting.android.opensdk.player.appnotification;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.ximalaya.ting.android.xmutil.BuildProperties;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.ManufacturUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class McDevicesUtils {
	private final static String TAG = "NotificationStyleUtils";
	/**
	 * Minimum value of the vendor API level property read by isHuaweiNewSystem.
	 */
	private final static int NEW_VERSION_API_LEVEL = 27;
	private static final String APK_CHANNEL_FOR_VIVO = "and-d12";
	private static final String APK_CHANNEL_FOR_OPPO = "and-d8";
	/**
	 * Cached results; a null field means the check has not run yet.
	 */
	private static String emuiVersion;
	private static Boolean isVivoDevice;
	private static Boolean isHuaweiDevice;
	private static Boolean isHonorDevice;
	private static Boolean isMotorolaDevice;
	private static Boolean isXiaomiDevice;
	private static Boolean isOppoFlamingoDevice;
	private static Boolean isOppoOs;
	private static Boolean isNioDevice;
	private static Boolean sHasNotificationPermission;

	/**
	 * Matches when the manufacturer equals the vendor name ignoring case, or contains it once
	 * lower-cased. An empty manufacturer gives false, and that false is cached too. The
	 * manufacturer checks below work the same way.
	 */
	public static boolean isVivoDevice() {
		if (isVivoDevice != null) {
			return isVivoDevice.booleanValue();
		}
		String manufacturer = android.os.Build.MANUFACTURER;
		boolean isVivoDev = false;
		if (!TextUtils.isEmpty(manufacturer)) {
			isVivoDev = "vivo".equalsIgnoreCase(manufacturer)
					|| manufacturer.toLowerCase(Locale.CHINA).contains("vivo");
		}
		isVivoDevice = isVivoDev;
		return isVivoDev;
	}

	public static boolean isXiaomiDevice() {
		if (isXiaomiDevice != null) {
			return isXiaomiDevice.booleanValue();
		}
		String manufacturer = android.os.Build.MANUFACTURER;
		boolean isXiaomiDev = false;
		if (!TextUtils.isEmpty(manufacturer)) {
			isXiaomiDev = "xiaomi".equalsIgnoreCase(manufacturer)
					|| manufacturer.toLowerCase(Locale.CHINA).contains("xiaomi");
		}
		isXiaomiDevice = isXiaomiDev;
		return isXiaomiDev;
	}

	public static boolean isHuaweiDevice() {
		if (isHuaweiDevice != null) {
			return isHuaweiDevice.booleanValue();
		}
		String manufacturer = android.os.Build.MANUFACTURER;
		boolean isHuaweiDev = false;
		if (!TextUtils.isEmpty(manufacturer)) {
			isHuaweiDev = "huawei".equalsIgnoreCase(manufacturer)
					|| manufacturer.toLowerCase(Locale.CHINA).contains("huawei");
		}
		isHuaweiDevice = isHuaweiDev;
		return isHuaweiDev;
	}

	public static boolean isHonorDevice() {
		if (isHonorDevice != null) {
			return isHonorDevice.booleanValue();
		}
		String manufacturer = android.os.Build.MANUFACTURER;
		boolean isHonorDev = false;
		if (!TextUtils.isEmpty(manufacturer)) {
			isHonorDev = "honor".equalsIgnoreCase(manufacturer)
					|| manufacturer.toLowerCase(Locale.CHINA).contains("honor");
		}
		isHonorDevice = isHonorDev;
		return isHonorDev;
	}

	public static boolean isMotorolaDevice() {
		if (isMotorolaDevice != null) {
			return isMotorolaDevice.booleanValue();
		}
		String manufacturer = android.os.Build.MANUFACTURER;
		boolean isMotorolaDev = false;
		if (!TextUtils.isEmpty(manufacturer)) {
			isMotorolaDev = "Motorola".equalsIgnoreCase(manufacturer)
					|| manufacturer.toLowerCase(Locale.CHINA).contains("motorola");
		}
		isMotorolaDevice = isMotorolaDev;
		return isMotorolaDev;
	}

	/**
	 * Unlike the manufacturer checks, this reads Build.BRAND and needs an exact match ignoring
	 * case, so a brand that only contains the name does not count.
	 */
	public static boolean isNioDevice() {
		if (isNioDevice != null) {
			return isNioDevice.booleanValue();
		}
		String brand = Build.BRAND;
		boolean isNioDev = false;
		if (!TextUtils.isEmpty(brand)) {
			isNioDev = "NIO".equalsIgnoreCase(brand);
		}
		isNioDevice = isNioDev;
		return isNioDevice;
	}

	/**
	 * The reflective feature query runs only when the manufacturer check passes, and its result is
	 * cached like the others.
	 */
	public static boolean isOppoFlamingoDevice() {
		if (isOppoFlamingoDevice != null) {
			return isOppoFlamingoDevice.booleanValue();
		}
		if (isOppoDevice()) {
			isOppoFlamingoDevice = isFlamingo();
		} else {
			isOppoFlamingoDevice = false;
		}
		return isOppoFlamingoDevice;
	}
	
	public static boolean isOppoDevice() {
		if (isOppoOs != null) {
			return isOppoOs;
		}
		String manufacturer = android.os.Build.MANUFACTURER;
		boolean isOppo = false;
		if (!TextUtils.isEmpty(manufacturer)) {
			isOppo = "oppo".equalsIgnoreCase(manufacturer) || manufacturer.toLowerCase(Locale.CHINA).contains("oppo");
		}
		isOppoOs = isOppo;
		return isOppo;
	}
	
	/**
	 * Only a non-null property value is cached, so a null result is read again on the next call.
	 */
	public static String getEmuiVersion() {
		if (emuiVersion != null) {
			return emuiVersion;
		}
		emuiVersion = BuildProperties.getSystemProperty("ro.build.version.emui");
		return emuiVersion;
	}
	
	/**
	 * Asks the vendor feature-config class through reflection whether a feature flag is present.
	 * Any failure, from a missing class to a non-Boolean result, leaves the answer false. The
	 * result is not cached here.
	 */
	public static boolean isFlamingo(){
		boolean isSuur = false;
		try {
			Class clz = Class.forName("com.oplus.content.OplusFeatureConfigManager");
			Method getInstance = clz.getMethod("getInstance");
			Object instance = getInstance.invoke(null);
			Method hasFeature = clz.getDeclaredMethod("hasFeature", String.class);
			Object isFeatureSupur = hasFeature.invoke(instance, "oplus.software.support_secondary_mini_app");
			if (isFeatureSupur instanceof Boolean){
				isSuur = (Boolean) isFeatureSupur;
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
		return isSuur;
	}
	
	/**
	 * Takes the part after the first underscore and splits it on dots. For a value like
	 * "X_11.1.0", major is 11 and minor is 1, so the result is true; "X_11.0" gives false and
	 * "X_12" gives true. Missing or non-numeric parts give false.
	 */
	public static Boolean isEmui111OrOver(){
		Boolean isEmui = false;
		String emui = getEmuiVersion();
		if (emui == null || "".equals(emui)) {
			return isEmui;
		}
		String [] strArrays = emui.split("_");
		if (strArrays != null && strArrays.length >= 2) {
			String [] versions = strArrays[1].split("\\.");
			if (versions != null && versions.length >= 1) {
				try {
					int major = Integer.parseInt(versions[0]);
					if (major > 11) {//11
						isEmui = true;
					} else if (major == 11 && versions.length >= 2) {//11.0
						if (Integer.parseInt(versions[1]) > 0) {
							isEmui = true;
						}
					}
				} catch (NumberFormatException ee) {
					Logger.i(TAG, "NumberFormatException");
				}
			} else {
				Logger.i(TAG, "versions.length : "+versions.length);
			}
		} else {
			Logger.i(TAG, "strArrays.length : "+strArrays.length);
		}
		return isEmui;
	}
	
	public static Boolean isHuaweiNewSystem(){
		boolean newSystem = false;
		Class clazz = null;
		Class[] partyves = new Class[] { String.class };
		Object[] params = new Object[] { "ro.build.hw_emui_api_level" };
		try {
			// Reads the property by calling SystemProperties.get through reflection. An empty or
			// non-numeric value throws while parsing and lands in the final catch, so the result
			// is false.
			clazz = Class.forName("android.os.SystemProperties");
			Method method = clazz.getDeclaredMethod("get", partyves);
			Object object = method.invoke(clazz, params);
			int currentApiLevel = Integer.parseInt((String) object);
			Logger.i(TAG, "currentApiLevel = " + currentApiLevel);
			if (currentApiLevel >= NEW_VERSION_API_LEVEL) {
				newSystem = true;
			}
		} catch (ClassNotFoundException e) {
			Logger.i(TAG, "ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			Logger.e(TAG, "NoSuchMethodException");
		} catch (IllegalAccessException e) {
			Logger.i(TAG, "NoSuchFieldException");
		} catch (InvocationTargetException e) {
			Logger.e(TAG, "InvocationTargetException");
		} catch (Exception e) {
			Logger.e(TAG, "Exception");
		}
		return newSystem;
	}

	/**
	 * A null context returns true without caching. Otherwise the first answer is kept for the rest
	 * of the process, so later changes in system settings are not seen by this method; below
	 * KitKat it stays true.
	 */
	public static boolean isSystemNotificationEnable(Context context) {
		boolean isEnable = true;
		if (sHasNotificationPermission != null) {
			return sHasNotificationPermission.booleanValue();
		}
		if (null == context) {
			return true;
		}
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			isEnable = NotificationManagerCompat.from(context).areNotificationsEnabled();
		}
		sHasNotificationPermission = isEnable;
		return isEnable;
	}

	public static boolean isNeedUseMediaStyleForHuawei() {
		// The three version checks are tried in order only until one passes, and none of them runs
		// when the manufacturer check fails.
		return isHuaweiDevice() && (isEmui111OrOver() || isHuaweiNewSystem() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P);
	}

	public static boolean isNeedUseMediaStyleForVivo() {
		// Requires the install channel to match the constant above, the manufacturer check to
		// pass, and Android P or newer.
		return APK_CHANNEL_FOR_VIVO.equals(XmNotificationCreater.mApkChannel) && isVivoDevice() && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
	}

	public static boolean isNeedUseMediaStyleForOppo(){
		return APK_CHANNEL_FOR_OPPO.equals(XmNotificationCreater.mApkChannel) && isOppoBrand();
	}
	/**
	 * Reads Build.BRAND rather than the manufacturer, with no caching, and lower-cases it in the
	 * default locale.
	 */
	public static boolean isOppoBrand() {
		String brand = Build.BRAND;
		return  !TextUtils.isEmpty(brand) && brand.toLowerCase().contains("oppo");
	}
	public static boolean isNeedUseMediaStyleForMiui(){
		final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
		final String CAN_USE_MEDIA_CONTROLLER_VERSION = "7";
		// A missing property falls back to "7" and a non-numeric one to 0. Either way only
		// ManufacturUtil.isMiui10 can make the result true, because the version must be at least
		// 8. No manufacturer check is made here.
		String code = BuildProperties.getSystemProperty(KEY_MIUI_VERSION_CODE, CAN_USE_MEDIA_CONTROLLER_VERSION);
		int version = 0;
		try {
			version = Integer.parseInt(code);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ManufacturUtil.isMiui10() || version >= 8;
	}
	//判断是澎湃OS
	public static boolean isHyperOs(){
		final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
		final String CAN_USE_MEDIA_CONTROLLER_VERSION = "7";
		// Same property and fallback as above, but true only when the value parses to exactly 816;
		// the fallback of 7 gives false.
		String code = BuildProperties.getSystemProperty(KEY_MIUI_VERSION_CODE, CAN_USE_MEDIA_CONTROLLER_VERSION);
		int version = 0;
		try {
			version = Integer.parseInt(code);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version == 816;
	}

}
