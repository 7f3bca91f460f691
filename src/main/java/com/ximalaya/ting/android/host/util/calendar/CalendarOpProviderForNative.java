/*
 * Uses the same switch-then-permission flow as CalendarOpProvider, but for native callers. It
 * takes a ready-made CalendarHelper.CalendarAlarmInfo and reports the result as a plain code and
 * message rather than JSON. checkPermissionAndWrite checks the activity, reads the switch and
 * requests calendar permission. When permission is granted, writeCalendarEvent passes the info
 * unchanged to CalendarHelper.addCalendarEvent. Each outcome goes through callback(), which
 * ignores a null Callback.
 */
package com.ximalaya.ting.android.host.util.calendar;

import android.Manifest;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.configurecenter.exception.NonException;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.activity.base.BaseFragmentActivity2;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.util.other.PermissionManage;
import com.ximalaya.ting.android.hybridview.JsSdkCoreManager;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CalendarOpProviderForNative {

	public static final int RESULT_CODE_SUCCESS = 0;
	public static final int RESULT_CODE_FAILED_NO_PERMISSION = 1;
	public static final int RESULT_CODE_FAILED_WRITE_FAILED = 2;
	public static final int RESULT_CODE_USER_REJECT = 3;
	public static final String RESULT_MSG_FAILED_NO_PERMISSION = "没有获取到日历权限，写入失败";

	public static final String TAG = "CalendarOpProviderForNative";

	public interface Callback {
		void callback(int code, String msg);
	}

	public static void checkPermissionAndWrite(final FragmentActivity activity, final CalendarHelper.CalendarAlarmInfo args, final Callback callback) {

		// A null activity fails immediately with the write-failed code.
		if (activity == null) {
			callback(callback, RESULT_CODE_FAILED_WRITE_FAILED, "activity == null");
			return;
		}

		try {
			// This switch lives in the "toc" group under its own key. A NonException is printed
			// and treated as if the switch were on.
			boolean openY = ConfigureCenter.getInstance().getBool("toc", "calendar_operation_open");
			debugLog("checkPermissionAndWrite s1, ConfigureCenter get result: " + openY);

			if (!openY) {
				callback(callback, RESULT_CODE_FAILED_WRITE_FAILED, "日历操作的配置已关闭，无法写入");
				return;
			}

		} catch (NonException e) {
			e.printStackTrace();
		}

		IMainFunctionAction.ISetRequestPermissionCallBack fakeCallback = getFakeCallback();

		// The activity itself receives the permission results only when it is a
		// BaseFragmentActivity2; otherwise the logging-only callback is used. Both calendar
		// permissions are requested together.
		PermissionManage.checkPermission(activity, (activity instanceof BaseFragmentActivity2) ? (BaseFragmentActivity2)activity : fakeCallback, new LinkedHashMap<String, Integer>() {{
					put(Manifest.permission.READ_CALENDAR, R.string.host_permission_reject_calendar_write);
					put(Manifest.permission.WRITE_CALENDAR, R.string.host_permission_reject_calendar_write);
				}},

				new IMainFunctionAction.IPermissionListener() {
					@Override
					public void havedPermissionOrUseAgree() {
						debugLog("havedPermissionOrUseAgree");
						writeCalendarEvent(activity, args, callback);
					}

					@Override
					public void userReject(Map<String, Integer> permissionMap) {
						// A plain rejection is only logged, so the caller receives no result from
						// this branch.
						debugLog("userReject");
					}
				},

				new PermissionManage.IPermissionToastDialogListener() {
					@Override
					public void onGotoSetting() {
						// Going to settings and cancelling both report no-permission.
						callback(callback, RESULT_CODE_FAILED_NO_PERMISSION, RESULT_MSG_FAILED_NO_PERMISSION);
					}

					@Override
					public void onCancel() {
						callback(callback, RESULT_CODE_FAILED_NO_PERMISSION, RESULT_MSG_FAILED_NO_PERMISSION);
					}

					@Override
					public void onUserRejectButNotShowDialog() {
						debugLog("onUserRejectButNotShowDialog >>>");

						// The follow-up toast routes both of its buttons to the same no-permission
						// result.
						Set<Integer> permissionNameResIdSet = new HashSet<Integer>() {{
							add(R.string.host_permission_reject_calendar_write);
						}};

						PermissionManage.showPermissionToast(activity, permissionNameResIdSet, new PermissionManage.IPermissionToastDialogListener() {
							@Override
							public void onGotoSetting() {
								callback(callback, RESULT_CODE_FAILED_NO_PERMISSION, RESULT_MSG_FAILED_NO_PERMISSION);
							}

							@Override
							public void onCancel() {
								callback(callback, RESULT_CODE_FAILED_NO_PERMISSION, RESULT_MSG_FAILED_NO_PERMISSION);
							}

							@Override
							public void onUserRejectButNotShowDialog() {
							}
						}, true);
					}
				}
		);
	}

	private static void writeCalendarEvent(FragmentActivity activity, CalendarHelper.CalendarAlarmInfo args, Callback callback) {

		debugLog("writeCalendarEvent s1 ");

		// The info is used as given, so its times must already be epoch milliseconds and
		// advanceMinute must be in minutes. A value of zero or less becomes 1 inside
		// CalendarHelper. In debug mode, failures are rethrown instead of being reported.
		boolean succeed = CalendarHelper.addCalendarEvent(activity, args, JsSdkCoreManager.getInstance().isDebug());
		callback(callback, succeed ? RESULT_CODE_SUCCESS : RESULT_CODE_FAILED_WRITE_FAILED, succeed ? "添加成功" : "添加失败");
	}

	private static void callback(Callback callback, int code, String msg) {

		if (callback == null) {
			return;
		}

		debugLog("callback ! code: " + code + ", msg: " + msg);
		// The code and message go straight to the caller, with no JSON wrapping.
		callback.callback(code, msg);
	}

	public static void debugLog(String msg) {
		if (ConstantsOpenSdk.isDebug) {
			Log.d(TAG, msg);
		}
	}

	/**
	 * Returns a permission-result receiver for activities that are not BaseFragmentActivity2; it
	 * does nothing except log.
	 */
	static IMainFunctionAction.ISetRequestPermissionCallBack getFakeCallback() {
		IMainFunctionAction.ISetRequestPermissionCallBack fakeCallback = new IMainFunctionAction.ISetRequestPermissionCallBack() {
			@Override
			public void setPermission(IMainFunctionAction.IPermissionsResult result) {
				debugLog("fakeCallback setPermission called >>>> ");
			}
		};

		return fakeCallback;
	}


}
