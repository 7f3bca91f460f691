/*
 * Records whether a download has finished since the user last checked, using two millisecond
 * timestamps in shared preferences. The eager singleton registers a download callback when it is
 * built. Each completion stores its time, setCheckTime stores a check time, and
 * hasUncheckOfCompleteTask compares the two.
 */
package com.ximalaya.ting.android.host.util;

import android.content.Context;

import com.ximalaya.ting.android.downloadservice.base.IDownloadCallback;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

public class DownloadStatusUtil {
	/**
	 * Built during class initialization, so the callback is registered as soon as the class is
	 * first used.
	 */
	public static final DownloadStatusUtil instance = new DownloadStatusUtil();
	private static final String KEY_CHECK_TIME = "downCheckTime";
	private static final String KEY_LAST_COMPLETE_TIME = "lastDownCompleteTime";
	private Context ctx;

	public static DownloadStatusUtil getInstance() {
		return instance;
	}

	private DownloadStatusUtil() {
		ctx = BaseApplication.getMyApplicationContext();

		RouteServiceUtil.getDownloadService().registerDownloadCallback(new IDownloadCallback() {

			@Override
			public void onCancel(Track track) {
			}

			@Override
			public void onComplete(Track track) {
				long time = System.currentTimeMillis();
				// Completion is the only event that changes state; every other callback is empty.
				DownloadStatusUtil.this.setLastCompleteTime(time);
			}

			@Override
			public void onDownloadProgress(Track track) {
			}

			@Override
			public void onError(Track track) {
			}

			@Override
			public void onStartNewTask(Track track) {
			}

			@Override
			public void onDelete() {
			}

			@Override
			public void onUpdateTrack(Track track) {
			}

		});
	}

	public void setCheckTime(long time) {
		SharedPreferencesUtil.getInstance(ctx)
				.saveLong(KEY_CHECK_TIME, time);
	}

	private void setLastCompleteTime(long time) {
		SharedPreferencesUtil.getInstance(ctx)
				.saveLong(KEY_LAST_COMPLETE_TIME, time);
	}

	public boolean hasUncheckOfCompleteTask() {
		// True only when the last completion is strictly later than the last check. For example, a
		// check at 1500 and a completion at 2000 give true, while equal times give false.
		return SharedPreferencesUtil.getInstance(ctx)
				.getLong(KEY_CHECK_TIME) < SharedPreferencesUtil
				.getInstance(ctx).getLong(KEY_LAST_COMPLETE_TIME);
	}
}
