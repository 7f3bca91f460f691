/*
 * Sets up XmPageMonitor at startup from ConfigureCenter values read once, plus an optional JSON
 * upload handler and a switch for bitmap checks on H5 pages. The position type, scale, pixel
 * threshold and upload choice are fixed at call time. Only the H5 switch can change later, through
 * a fetch callback.
 */
package com.ximalaya.ting.android.host.manager.application;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.ximalaya.ting.android.activity.PageInfoShowActivity;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.configurecenter.base.IConfigureCenter;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.pagemonitor.IDataUploadHandler;
import com.ximalaya.ting.android.pagemonitor.MonitorEnv;
import com.ximalaya.ting.android.pagemonitor.PageLoadModel;
import com.ximalaya.ting.android.pagemonitor.XmPageMonitor;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmutil.Logger;

public class PageLoadCheckInit {

	/**
	 * TYPE and SUB_TYPE are the category pair the upload handler passes to XmLogger.log. TAG
	 * labels the Logger output.
	 */
	public static final String TAG = "PageLoadCheckInit";
	public static final String TYPE = "apm";
	public static final String SUB_TYPE = "pagemonitor";


	public static void init(Context context, boolean isTestEnvironment) {
		MonitorEnv.sCheckPositionType = ConfigureCenter.getInstance().getInt("android", "item_page_monitor_position_type", 16777216);
		// The scale default is the screen density truncated to an int, so 2.75 becomes 2 and 0.75
		// becomes 0.
		MonitorEnv.sCheckPositionScale = ConfigureCenter.getInstance().getInt("android", "item_page_monitor_bitmap_scale",
				(int) context.getResources().getDisplayMetrics().density);
		MonitorEnv.sCheckPixelThreshold = ConfigureCenter.getInstance().getFloat("android","item_page_check_pixel_threshold",0.999f);
		boolean ifOldUpload = ConfigureCenter.getInstance().getBool("android","item_page_check_old_upload",false);
		// In test environments, the stored show-info preference and PageInfoShowActivity are
		// handed to the monitor.
		if (isTestEnvironment){
			boolean ifShowInfo = MmkvCommonUtil.getInstance(context).getBoolean("key_page_monitor_if_show_info",false);
			XmPageMonitor.ifTestEnvironment(ifShowInfo);
			XmPageMonitor.initTestActivity(PageInfoShowActivity.class);
		}
		XmPageMonitor.setCheckInterval(100);
		if (ifOldUpload){
			// Added only when "item_page_check_old_upload" reads true. Otherwise no upload handler
			// is registered here.
			XmPageMonitor.addDataUploadHandler(new IDataUploadHandler() {
				@Override
				public void uploadData(PageLoadModel pageLoadModel) {
					GsonBuilder builder = new GsonBuilder();
					// Without this, Gson would write characters such as <, > and & as unicode
					// escapes in the JSON.
					builder.disableHtmlEscaping();
					String json = builder.create().toJson(pageLoadModel);
					Logger.i(TAG,"upload pageLoadModel" + json);
					XmLogger.log(TYPE, SUB_TYPE, json);
				}
			});
		}

		// Test environments always enable the H5 bitmap check. Elsewhere, a false value waits for
		// a successful fetch, and a failed fetch only logs, leaving the switch untouched.
		if (isTestEnvironment){
			XmPageMonitor.ifUseBitmapCheckH5(true);
		}else {
			if (ConfigureCenter.getInstance().getBool("android", "if_use_bitmap_check_h5", false)) {
				XmPageMonitor.ifUseBitmapCheckH5(true);
			}else {
				ConfigureCenter.getInstance().registerConfigFetchCallback(new IConfigureCenter.ConfigFetchCallback() {
					@Override
					public void onUpdateSuccess() {
						boolean useH5BitmapCheck = ConfigureCenter.getInstance().getBool("android", "if_use_bitmap_check_h5", false);
						XmPageMonitor.ifUseBitmapCheckH5(useH5BitmapCheck);
						Logger.i(TAG, "h5 bitmap check switch " + useH5BitmapCheck);
					}

					@Override
					public void onRequestError() {
						Logger.i(TAG, "get h5 bitmap check switch error ");
					}
				});
			}
		}
	}
}
