/*
 * Subscribes or unsubscribes a schedule and keeps the device calendar in step with the result.
 * checkPermission2SubscribeCalendar sends the request through ScheduleManager. On a successful
 * subscribe it reads a stored choice: 1 adds a calendar event automatically, 0 asks first, and -1
 * does nothing more. It then fetches the schedule's short share URL through requestCalendarData
 * and writes the event in addCalendarEvent. On unsubscribe it deletes the event by name when
 * calendar permissions are granted. After an event is added, showAutoAddCalendarEventDialog can
 * store a new value for that choice. A separate notification-permission prompt may follow the
 * request.
 */
package com.ximalaya.ting.android.schedule;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.calvotix.ting.android.host.manager.permission.PermissionManager;
import com.calvotix.ting.android.host.manager.schedule.IScheduleSubscribeListener;
import com.calvotix.ting.android.host.manager.schedule.ScheduleManager;
import com.calvotix.ting.android.host.util.NotificationUtil;
import com.calvotix.ting.android.host.view.dialog.DialogBuilder;
import com.calvotix.ting.android.host.view.dialog.VerticalButtonDialogBuilder;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.schedule.create.CalendarReminderUtils;
import com.ximalaya.ting.android.schedule.create.model.ShareUrlModel;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;

import java.util.Map;

public class ScheduleCalendarManager extends ScheduleManager {

    /**
     * Lazily created singleton; getInstance is itself synchronized, so the inner double-check runs
     * under the same class lock.
     */
    private static ScheduleCalendarManager instance;
    /**
     * Stored int: 1 means add the event automatically, -1 means never add it, and 0 (the default
     * when unset) means ask each time.
     */
    private static final String mmkvKeyAutoAddCalendarEvent = "mmkv_key_auto_add_calendar_event";
    private static final String mmkvCalendarKeyConfirmDialogShown = "mmkv_key_calendar_confirm_dialog_shown";

    public static synchronized ScheduleCalendarManager getInstance() {
        if (instance == null) {
            synchronized (ScheduleCalendarManager.class) {
                if (instance == null) {
                    instance = new ScheduleCalendarManager();
                }
            }
        }
        return instance;
    }

    /**
     * 包含日程和推送处理
     *
     * @param tscAdded     预约状态  true ： 预约
     * @param scheduleId   日程id
     * @param scheduleName 日程名字
     * @param scheduleTime 日程start time
     */
    public void checkPermission2SubscribeCalendar(boolean tscAdded, long scheduleId, String scheduleName,
                                                  long scheduleTime) {
        // Convenience overload that passes no result callback and leaves the notification prompt
        // enabled.
        checkPermission2SubscribeCalendar(tscAdded, scheduleId, scheduleName, scheduleTime, null, true);
    }

    /**
     * 包含日程和推送处理
     *
     * @param tscAdded     预约状态  true ： 预约
     * @param scheduleId   日程id
     * @param scheduleName 日程名字
     * @param scheduleTime 日程start time
     */
    public void checkPermission2SubscribeCalendar(boolean tscAdded, long scheduleId, String scheduleName,
                                                  long scheduleTime, IDataCallBack<Boolean> callBack,
                                                  boolean needCheckPerm2ShowNotifyTip) {
        // The subscribe request is issued first; the notification prompt further down is built
        // right after it and does not depend on the listener's outcome.
        ScheduleManager.getInstance().subscribeSchedule(new IScheduleSubscribeListener() {
            @Override
            public void onScheduleSubscribeSuccess(boolean isSubscribe, long scheduleId) {
                // The dialogs and permission checks need an Activity; with none on top, the result
                // is dropped without feedback.
                Activity activity = BaseApplication.getTopActivity();
                if (activity == null) {
                    return;
                }
                if (isSubscribe) {   // 加入预约日历
                    // Starts as false, so a failing check counts as notifications off and leads to
                    // the plain success toast.
                    boolean notifyEnabled = false;
                    try {
                        notifyEnabled = NotificationManagerCompat.from(BaseApplication.getMyApplicationContext()).areNotificationsEnabled();
                    } catch (Exception e) {
                        // ignore
                    }

                    // With notifications off, or below API 24 (N), only the success toast is shown
                    // and the calendar step is skipped.
                    if (!notifyEnabled) {
                        NotifyBar.showToast("预约成功，活动开始时我们将第一时间通知你～");
                        return;
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        NotifyBar.showToast("预约成功，活动开始时我们将第一时间通知你～");
                        return;
                    }

                    // Examples: 1 takes the auto-add branch, 0 shows the ask dialog, and -1
                    // matches neither branch, so nothing further happens.
                    int shouldAddCalendarEvent = MMKVUtil.getInstance().getInt(mmkvKeyAutoAddCalendarEvent, 0);
                    if (shouldAddCalendarEvent == 1) {   // 已配置，自动添加到日历
                        requestCalendarData(scheduleId, new IDataCallBack<ShareUrlModel>() {
                            @Override
                            public void onSuccess(ShareUrlModel shareUrlModel) {
                                if (shareUrlModel == null) {
                                    return;
                                }
                                // The short share URL becomes the event description;
                                // addCalendarEvent gives up if it is empty.
                                addCalendarEvent(scheduleName, shareUrlModel.getShortUrl(), scheduleTime);
                            }

                            @Override
                            public void onError(int code, String message) {
                                CustomToast.showFailToast("获取日历数据失败！");
                            }
                        });
                    } else if (shouldAddCalendarEvent != -1) {  // 未配置，弹窗询问是否添加到日历
                        // Ask dialog: choosing to add fetches the share URL and adds the event,
                        // while cancelling leaves the stored choice unchanged.
                        new DialogBuilder<>(activity)
                                .setMessage("预约成功，请添加到日历提醒避免忘记")
                                .setOkBtn("确定添加", new DialogBuilder.DialogCallback() {
                                    @Override
                                    public void onExecute() {
                                        requestCalendarData(scheduleId, new IDataCallBack<ShareUrlModel>() {
                                            @Override
                                            public void onSuccess(ShareUrlModel shareUrlModel) {
                                                if (shareUrlModel == null) {
                                                    return;
                                                }
                                                addCalendarEvent(scheduleName, shareUrlModel.getShortUrl(), scheduleTime);
                                            }

                                            @Override
                                            public void onError(int code, String message) {
                                                CustomToast.showFailToast("获取日历数据失败！");
                                            }
                                        });
                                    }
                                })
                                .setCancelBtn("取消")
                                .showConfirm();
                    }
                } else {
                    // 取消预约时，有日历读写权限才删除日程
                    boolean isCalendarPermissionEnabled = true;
                    // Deletion needs both READ and WRITE calendar permissions; missing either one
                    // skips it, and errors while deleting are swallowed.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CALENDAR)
                            != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR)
                            != PackageManager.PERMISSION_GRANTED) {
                        isCalendarPermissionEnabled = false;
                    }
                    if (isCalendarPermissionEnabled) {
                        try {
                            // Deletes by schedule name, the same key addCalendarEvent uses when it
                            // writes the event.
                            CalendarReminderUtils.deleteCalendarEvent(activity, scheduleName);
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                }
            }

            // This is the only place callBack is used: a request error goes to it when present,
            // otherwise a toast is picked by isSubscribed (false gives "预约失败", true gives
            // "取消预约失败").
            @Override
            public void onScheduleSubscribeRequestError(boolean isSubscribed, long scheduleId, int code, String msg) {
                if (callBack != null) {
                    callBack.onError(code, msg);
                } else {
                    if (!isSubscribed) {
                        NotifyBar.showToast("预约失败");
                    } else {
                        NotifyBar.showToast("取消预约失败");
                    }
                }
            }
        }, tscAdded, scheduleId);

        // Callers passing false skip the notification prompt entirely.
        if (!needCheckPerm2ShowNotifyTip) {
            return;
        }

        // 提示开启通知
        boolean notifyEnabled = true;
        // The default here is true, unlike the false used in the listener, so a failing check
        // suppresses the prompt instead of showing it.
        try {
            notifyEnabled = NotificationManagerCompat.from(BaseApplication.getMyApplicationContext()).areNotificationsEnabled();
        } catch (Exception e) {
            // ignore
        }

        // The prompt appears only when subscribing; its neutral button calls
        // NotificationUtil.openNotification on the top activity.
        if (!notifyEnabled && tscAdded) {
            new DialogBuilder<>(BaseApplication.getTopActivity())
                    .setMessage("\"Myclub\"想给你发送通知，以便活动开始时能顺利通知到您")
                    .setTitle("权限申请")
                    .setNeutralBtn("我知道了", new DialogBuilder.DialogCallback() {
                        @Override
                        public void onExecute() {
                            NotificationUtil.openNotification(BaseApplication.getTopActivity());
                        }
                    }).setCancelBtn("取消", null).showNeutralButton();
        }
    }

    /**
     * Fetches the schedule's share info. On error it shows the failure toast itself and does not
     * forward the error to callBack.onError.
     */
    private void requestCalendarData(long scheduleId, IDataCallBack<ShareUrlModel> callBack) {
        ScheduleRequest.queryScheduleShareUrl(scheduleId, new IDataCallBack<ShareUrlModel>() {
            @Override
            public void onSuccess(ShareUrlModel calendarShareInfoModel) {
                // A null callBack is allowed; the result is then dropped.
                if (callBack != null) {
                    callBack.onSuccess(calendarShareInfoModel);
                }
            }

            @Override
            public void onError(int code, String message) {
                CustomToast.showFailToast("获取日历数据失败！");
            }
        });
    }

    private void addCalendarEvent(String scheduleName, String description, long startTime) {
        // Returns without doing anything when the name or description is empty or startTime is 0.
        if (TextUtils.isEmpty(scheduleName) || TextUtils.isEmpty(description) || startTime == 0) {
            return;
        }
        Activity activity = BaseApplication.getTopActivity();
        // The top activity must implement ISetRequestPermissionCallBack, because it is passed to
        // PermissionManager as that callback type.
        if (!(activity instanceof IMainFunctionAction.ISetRequestPermissionCallBack)) {
            return;
        }
        // Maps each calendar permission to the string resource that PermissionManager receives
        // with it.
        Map<String, Integer> permissionAndRequestStringMap = new ArrayMap<>();
        permissionAndRequestStringMap.put(Manifest.permission.READ_CALENDAR, R.string.host_record_permission_read_calendar);
        permissionAndRequestStringMap.put(Manifest.permission.WRITE_CALENDAR, R.string.host_record_permission_write_calendar);
        PermissionManager.checkPermission(activity, (IMainFunctionAction.ISetRequestPermissionCallBack) activity, permissionAndRequestStringMap, new IMainFunctionAction.IPermissionListener() {
            @Override
            public void havedPermissionOrUseAgree() {
                // Below API 24 nothing is written and a toast says automatic adding is not
                // supported.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    NotifyBar.showToast("当前系统不支持自动添加日程");
                    return;
                }

                // Deleting by name before adding keeps repeat subscriptions from stacking several
                // events with that name.
                CalendarReminderUtils.deleteCalendarEvent(activity, scheduleName);
                CalendarReminderUtils.addCalendarEvent(activity, scheduleName, description, startTime, 0);
                NotifyBar.showToast("日程添加成功");

                // Runs after each successful add, but returns at once unless the stored choice is
                // still 0.
                showAutoAddCalendarEventDialog();
            }

            // Refusal is ignored: no event is added and no toast is shown.
            @Override
            public void userReject(Map<String, Integer> map) {

            }
        }, "“MyClub”想访问您的日历，这样能将你预定的活动提醒添加到你的日历中。");
    }

    /**
     * 显示弹窗，询问是否下次自动添加到日历提醒
     */
    private void showAutoAddCalendarEventDialog() {
        // Only an unset or 0 value shows the dialog; 1 or -1 mean the user has already chosen.
        if (MMKVUtil.getInstance().getInt(mmkvKeyAutoAddCalendarEvent, 0) != 0) {
            return;
        }
        new VerticalButtonDialogBuilder(BaseApplication.getTopActivity())
                .setMessage("下次预约是否自动添加到日历？")
                .setOkBtn("是", new DialogBuilder.DialogCallback() {
                    @Override
                    public void onExecute() {
                        // Stores 1, so the next successful subscribe takes the auto-add branch
                        // without asking.
                        MMKVUtil.getInstance().saveInt(mmkvKeyAutoAddCalendarEvent, 1);
                    }
                })
                .setNeutralBtn("下次再选", new DialogBuilder.DialogCallback() {
                    // Leaves the value at 0, so the ask dialog on subscribe and this question
                    // after the next added event both come back.
                    @Override
                    public void onExecute() {
                    }
                })
                .setCancelBtn("后续永不添加到日历", new DialogBuilder.DialogCallback() {
                    @Override
                    public void onExecute() {
                        // Stores -1, so later subscribes skip both the auto-add and the ask
                        // dialog.
                        MMKVUtil.getInstance().saveInt(mmkvKeyAutoAddCalendarEvent, -1);
                    }
                })
                .showMultiButton();
    }


}
