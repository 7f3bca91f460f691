/*
 * Drives a one-time share prompt for in-car listening device variants. shareSuiCheTing maps
 * currentPlayingType 1, 2 and 9 to a per-variant first-use preference key and a share type of 4, 5
 * or 6. It goes on only if that preference still holds its default true and needShare finds a
 * matching product in the JSON device config in SharedPreferences. It then clears the flag and
 * shows a confirm dialog; confirming builds share content from the same config through
 * getWXContent, downloads its picture and shares the bitmap to WeChat. check compares dotted
 * version strings.
 */
package com.ximalaya.ting.android.host.util.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.model.device.ProductModel;
import com.ximalaya.ting.android.host.model.share.ShareContentModel;
import com.ximalaya.ting.android.host.util.ShareUtils;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.lang.reflect.Type;
import java.util.List;

public class SmartDeviceUtil {
	
	/**
	 * Q版随车听是否首次分享
	 */
	public static final String P_QSUICHETING_FIRST_USED = "P_QSUICHETING_FIRST_USED";
	
	/**
	 * MSUICHETING版随车听是否首次分享
	 */
	public static final String P_MSUICHETING_FIRST_USED = "P_MSUICHETING_FIRST_USED";
	
	
	/**
	 * 标准版随车听是否首次分享
	 */
	public static final String P_SUICHETING_FIRST_USED = "P_SUICHETING_FIRST_USED";
	
	/**
	 * 当前播放的类型
	 */
	public static int currentPlayingType = 8;
	
	/**
	 * 是否是第一次玩随车听
	 */
	public static void setIsSuiCheTingFirstUsed(Context context, String key, boolean value) {
		SharedPreferencesUtil.getInstance(context).saveBoolean(key, value);
	}

	/**
	 * 是否是第一次玩随车听
	 */
	public static boolean isSuiCheTingFirstUsed(Context context, String key) {
		// Defaults to true, so a key that was never written counts as first use.
		return SharedPreferencesUtil.getInstance(context).getBoolean(key, true);
	}
	
	public static void shareSuiCheTing(Context context) {
		int mType = -1;
		// Only types 1, 2 and 9 go on; the initial value 8 and any other value return at once.
		switch (currentPlayingType) {
		case 1:
			if(isSuiCheTingFirstUsed(context, P_SUICHETING_FIRST_USED)) {
				boolean needShare = needShare("随车听");
				if(needShare) {
					// The flag is cleared before the dialog appears, so the prompt is not offered
					// again for this variant even if the user taps "不帮" or no dialog can be shown.
					setIsSuiCheTingFirstUsed(context, P_SUICHETING_FIRST_USED, false);
					mType = 4;
				}else {
					return;
				}
			}else {
				return;
			}
			break;

		case 2:
			if(isSuiCheTingFirstUsed(context, P_QSUICHETING_FIRST_USED)) {
				boolean needShare = needShare("随车听Q版");
				if(needShare) {
					setIsSuiCheTingFirstUsed(context, P_QSUICHETING_FIRST_USED, false);
					mType = 5;
				}else {
					return;
				}
			}else {
				return;
			}
			break;
			
		case 9:
			if(isSuiCheTingFirstUsed(context, P_MSUICHETING_FIRST_USED)) {
				boolean needShare = needShare("随车听金属版");
				if(needShare) {
					setIsSuiCheTingFirstUsed(context, P_MSUICHETING_FIRST_USED, false);
					mType = 6;
				}else {
					return;
				}
			}else {
				return;
			}
			break;

		default:
			return;
		}
		// Without an available top activity nothing is shown, although the first-use flag has
		// already been cleared.
		if (MainApplication.isTopActivityAvaliable()) {
			// Copied into a final local so the anonymous callback can capture it.
			final int type = mType;
			new DialogBuilder<>(MainApplication.getTopActivity())
					.setMessage("分享到朋友圈，帮朋友解脱堵车烦恼！")
					.setTitle("随车听")
					.setCancelBtn("不帮")
					.setOkBtn("立即帮", new DialogBuilder.DialogCallback() {
						@Override
						public void onExecute() {
							ShareContentModel shareContentModel = getWXContent(type);
							// null means an empty config or an unknown type; ret != 0 means no
							// product title matched exactly.
							if (shareContentModel == null || shareContentModel.ret != 0) {
								return;
							}
							// The picture is downloaded asynchronously, and the share uses
							// whichever activity is on top when the download completes.
							ImageManager.from(MainApplication.getMyApplicationContext()).downloadBitmap(shareContentModel.picUrl, null, new ImageManager.DisplayCallback() {
								@Override
								public void onCompleteDisplay(String url, Bitmap loadedBitmap) {
									ShareUtils.shareBitmapToWx(MainApplication.getTopActivity(),"weixinGroup", loadedBitmap, 33);
								}
							});
						}
					}).setCancelable(false).showConfirm();
		}
	}
	
	/**
	 * 根据类型得到微信分享内容
	 */
	private static ShareContentModel getWXContent(int mType) {
		ShareContentModel model = null;
		// The three cases differ only in the title they match: each starts with ret = -1 and sets
		// ret to 0 only on a match.
		switch (mType) {
		case 4:
			model = new ShareContentModel();
			model.ret = -1;
			String config = SharedPreferencesUtil.getInstance(
					XmPlayerService.getPlayerSrvice()).getString(
					"p_ximalaya_device_app_config");
			if (TextUtils.isEmpty(config)) {
				return null;
			}
			List<ProductModel> configModels = null;
			try {
				Type type = new TypeToken<List<ProductModel>>() {
				}.getType();
				Gson gson = new Gson();
				// A parse failure leaves configModels null, so the model is returned with ret
				// still -1.
				configModels = gson.fromJson(config, type);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (configModels != null) {
				for (int i = 0; i < configModels.size(); i++) {
					ProductModel productModel = configModels.get(i);
					if (productModel.title != null) {
						// Exact title match without a break, so if several entries share the
						// title, the last one's fields are used.
						if (productModel.title.equals("随车听")) {
							model.picUrl = productModel.logo;
							model.ret = 0;
							// msg and content both take the product subtitle.
							model.msg = productModel.subtitle;
							model.url = productModel.url;
							model.title = productModel.title;
							model.content = productModel.subtitle;
						}
					}
				}
			}
			break;
		case 5:
			model = new ShareContentModel();
			model.ret = -1;
			config = SharedPreferencesUtil.getInstance(
					XmPlayerService.getPlayerSrvice()).getString(
					"p_ximalaya_device_app_config");
			if (TextUtils.isEmpty(config)) {
				return null;
			}
			configModels = null;
			try {
				Type type = new TypeToken<List<ProductModel>>() {
				}.getType();
				Gson gson = new Gson();
				configModels = gson.fromJson(config, type);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (configModels != null) {
				for (int i = 0; i < configModels.size(); i++) {
					ProductModel productModel = configModels.get(i);
					if (productModel.title != null) {
						if (productModel.title.equals("随车听Q版")) {
							model.picUrl = productModel.logo;
							model.ret = 0;
							model.msg = productModel.subtitle;
							model.url = productModel.url;
							model.title = productModel.title;
							model.content = productModel.subtitle;
						}
					}
				}
			}
			break;
		case 6:
			model = new ShareContentModel();
			model.ret = -1;
			config = SharedPreferencesUtil.getInstance(
					XmPlayerService.getPlayerSrvice()).getString(
					"p_ximalaya_device_app_config");
			if (TextUtils.isEmpty(config)) {
				return null;
			}
			configModels = null;
			try {
				Type type = new TypeToken<List<ProductModel>>() {
				}.getType();
				Gson gson = new Gson();
				configModels = gson.fromJson(config, type);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (configModels != null) {
				for (int i = 0; i < configModels.size(); i++) {
					ProductModel productModel = configModels.get(i);
					if (productModel.title != null) {
						if (productModel.title.equals("随车听金属版")) {
							model.picUrl = productModel.logo;
							model.ret = 0;
							model.msg = productModel.subtitle;
							model.url = productModel.url;
							model.title = productModel.title;
							model.content = productModel.subtitle;
						}
					}
				}
			}
			break;

		default:
			return null;
		}
		return model;
	}

	/**
	 * 是否需要跳转到随车听
	 */
	public static boolean needShare(String product) {
		String config = SharedPreferencesUtil.getInstance(
				XmPlayerService.getPlayerSrvice()).getString(
				"p_ximalaya_device_app_config");
		if (TextUtils.isEmpty(config)) {
			return false;
		}
		List<ProductModel> configModels = null;
		try {
			Type type = new TypeToken<List<ProductModel>>() {
			}.getType();
			Gson gson = new Gson();
			configModels = gson.fromJson(config, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (configModels != null) {
			for (int i = 0; i < configModels.size(); i++) {
				ProductModel productModel = configModels.get(i);
				// endsWith is looser than getWXContent's exact match: a title such as "新随车听" makes
				// needShare("随车听") true, but type 4 then finds no exact match, ret stays -1 and
				// nothing is shared.
				if (productModel.title != null && productModel.title.endsWith(product)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns true when version one is lower than or equal to version two. Numeric segments are
	 * compared left to right and the first difference decides; if all shared segments are equal,
	 * the shorter or equal-length string counts as lower. check("1.2", "1.10") is true because 2 <
	 * 10, check("1.2.0", "1.2") is false, and a non-numeric segment or null input returns false
	 * through the catch.
	 */
	public static boolean check(String one, String two) {
		try {
			String[] oneSrt = one.split("\\.");
			String[] twoSrt = two.split("\\.");
			for (int j = 0; j < oneSrt.length && j < twoSrt.length; j++) {
				int oneNum = Integer.parseInt(oneSrt[j]);
				int twoNum = Integer.parseInt(twoSrt[j]);
				if (oneNum < twoNum) {
					return true;
				} else if (oneNum > twoNum) {
					return false;
				}
			}
			return oneSrt.length <= twoSrt.length;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

    public static void toSmartDevice(Context mContext, boolean isQuick, int mLastClickAuthMode) {
    }
}
