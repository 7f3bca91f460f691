/*
 * Turns a JSON request into a calendar event, after checking a remote on/off switch and asking for
 * calendar permission. The outcome is reported as a JSON object with "code" and "msg" fields.
 * checkPermissionAndWrite is the entry point. When permission is granted, it calls
 * writeCalendarEvent, which converts the "title", "notes", "startDate", "endDate" and
 * "alarmOffset" fields into a CalendarHelper.CalendarAlarmInfo and passes it to
 * CalendarHelper.addCalendarEvent. Every result, success or failure, goes through callback(),
 * which drops it silently when no Callback was given.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarOpProvider {

	/**
	 * These codes are written to the "code" field of the result JSON.
	 */
	public static final int RESULT_CODE_SUCCESS = 0;
	public static final int RESULT_CODE_FAILED_NO_PERMISSION = 1;
	public static final int RESULT_CODE_FAILED_WRITE_FAILED = 2;
	public static final String RESULT_MSG_FAILED_NO_PERMISSION = "没有获取到日历权限，写入失败";

	public static final String TAG = "CalendarOpProvider";

	// 配置中心 android 分组下的日历操作开关
	public static final String SETTING_CALENDAR = "js_rn_calendar_operation_open";

	public interface Callback {
		void callback(JSONObject result);
	}

	public static void checkPermissionAndWrite(final FragmentActivity activity, final JSONObject args, final Callback callback) {

		// Without an activity there is nothing to request permission from, so the request fails at
		// once with the write-failed code.
		if (activity == null) {
			callback(callback, RESULT_CODE_FAILED_WRITE_FAILED, "activity == null");
			return;
		}

		try {
			// Reads the switch from the "android" group. If the read throws NonException, the
			// exception is only printed and the flow continues as if the switch were on.
			boolean openY = ConfigureCenter.getInstance().getBool("android", SETTING_CALENDAR);
			debugLog("checkPermissionAndWrite s1, ConfigureCenter get result: " + openY);

			if (!openY) {
				callback(callback, RESULT_CODE_FAILED_WRITE_FAILED, "日历操作的配置已关闭，无法写入");
				return;
			}

		} catch (NonException e) {
			e.printStackTrace();
		}

		IMainFunctionAction.ISetRequestPermissionCallBack fakeCallback = getFakeCallback();

		// A BaseFragmentActivity2 receives the permission results itself; any other activity is
		// paired with the logging-only callback from getFakeCallback. Both READ_CALENDAR and
		// WRITE_CALENDAR are requested, and both share one rejection message.
		PermissionManage.checkPermission(activity, (activity instanceof BaseFragmentActivity2) ? (BaseFragmentActivity2)activity : fakeCallback, new LinkedHashMap<String, Integer>() {{
					put(Manifest.permission.READ_CALENDAR, R.string.host_permission_reject_calendar_write);
					put(Manifest.permission.WRITE_CALENDAR, R.string.host_permission_reject_calendar_write);
				}},

								 new IMainFunctionAction.IPermissionListener() {
									 @Override
									 public void havedPermissionOrUseAgree() {
										 debugLog("havedPermissionOrUseAgree");
										 // This is the only path that reaches the calendar write.
										 writeCalendarEvent(activity, args, callback);
									 }

									 @Override
									 public void userReject(Map<String, Integer> permissionMap) {
										 // Rejection here is only logged; no result is sent to the
										 // caller from this branch.
										 debugLog("userReject");
									 }
								 },

			new PermissionManage.IPermissionToastDialogListener() {
										 @Override
										 public void onGotoSetting() {
											// Both going to settings and cancelling count as a
											// failure, reported with the no-permission code.
											callback(callback, RESULT_CODE_FAILED_NO_PERMISSION, RESULT_MSG_FAILED_NO_PERMISSION);
										 }

										 @Override
										 public void onCancel() {
											callback(callback, RESULT_CODE_FAILED_NO_PERMISSION, RESULT_MSG_FAILED_NO_PERMISSION);
										 }

										 @Override
										 public void onUserRejectButNotShowDialog() {
											 debugLog("onUserRejectButNotShowDialog >>>");

											 // Shows the rejection toast for the calendar
											 // permission. Both of its buttons report
											 // no-permission, and its own no-dialog branch does
											 // nothing.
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

	private static void writeCalendarEvent(FragmentActivity activity, JSONObject args, Callback callback) {

		debugLog("writeCalendarEvent s1 ");

		CalendarHelper.CalendarAlarmInfo info = new CalendarHelper.CalendarAlarmInfo();
		// optString returns an empty string for a missing key, so title and description are never
		// null here.
		info.title = args.optString("title");
		info.description = args.optString("notes");

		final String startTimeStr = args.optString("startDate");
		final String endTimeStr = args.optString("endDate");

		long startTime = parseDate(startTimeStr);
		long endTime = parseDate(endTimeStr);
		// Unparseable dates come back as -1, so either bad date stops the request. The code does
		// not check whether the end time comes after the start time.
		if (startTime <= 0 || endTime <= 0) {
			callback(callback, RESULT_CODE_FAILED_WRITE_FAILED, "开始时间或者结束时间格式不对");
			return;
		}

		info.startTime = startTime;
		info.endTime = endTime;

		// alarmOffset is treated as seconds and converted to whole minutes by integer division.
		// For example, 90 gives 1 and 30 gives 0, which CalendarHelper then raises to 1.
		int alarmOffset = args.optInt("alarmOffset");
		info.advanceMinute = alarmOffset / 60;

		// When JsSdkCoreManager reports debug mode, a write failure is rethrown from
		// addCalendarEvent instead of being turned into false.
		boolean succeed = CalendarHelper.addCalendarEvent(activity, info, JsSdkCoreManager.getInstance().isDebug());
		callback(callback, succeed ? RESULT_CODE_SUCCESS : RESULT_CODE_FAILED_WRITE_FAILED, succeed ? "添加成功" : "添加失败");
	}

	private static void callback(Callback callback, int code, String msg) {

		if (callback == null) {
			return;
		}

		// A JSONException is only printed, so the caller may receive an object missing a field.
		JSONObject json = new JSONObject();
		try {
			json.put("code", code);
			json.put("msg", msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		debugLog("callback ! buildJSON code: " + code + ", json: " + json);
		callback.callback(json);
	}

	public static void debugLog(String msg) {
		if (ConstantsOpenSdk.isDebug) {
			Log.d(TAG, msg);
		}
	}

	/**
	 * Parses the pattern "yyyy-MM-dd HH:mm:ss" in the default locale and time zone and returns
	 * epoch milliseconds. A string missing the seconds fails to parse and returns -1.
	 * SimpleDateFormat is lenient by default, so an out-of-range field such as month 13 rolls over
	 * into the next year instead of failing.
	 */
	private static long parseDate(String text) {

		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			Date date = format.parse(text);
			if (date != null) {
				return date.getTime();
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return -1L;
	}

	/**
	 * Supplies a permission-result receiver for activities that are not BaseFragmentActivity2; its
	 * setPermission only writes a debug log.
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
