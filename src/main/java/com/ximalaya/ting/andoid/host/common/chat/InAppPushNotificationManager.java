/*
 * Shows in-app push messages to the user, and each static handler parses the message content as
 * JSON. General pushes become a notification bar on the top activity, and its confirm button opens
 * the model's url through the main action router. Warning pushes become a dialog whose buttons can
 * open the url through the message dispatcher and, for one event type, sign the user out and go to
 * login. Each handler catches exceptions from parsing and display, so they do not propagate back
 * into the IM dispatch.
 */
package com.ximalaya.ting.andoid.host.common.chat;

import android.net.Uri;
import android.text.TextUtils;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.manager.ActivityStarter;
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.calvotix.ting.android.host.view.dialog.DialogBuilder;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.calvotix.ting.android.host.view.notifybar.NotifyBarButton;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;
import com.ximalaya.ting.andoid.host.common.chat.commonmessage.CommonSystemPushMessage;
import com.ximalaya.ting.android.framework.util.McColorUtils;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.schema.MessageDispatcher;
import com.ximalaya.ting.android.schema.util.ParseUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import org.json.JSONObject;

public class InAppPushNotificationManager {
    private static final String TAG = InAppPushNotificationManager.class.getName();
    private static final int ACTION_APM_DUMP_LOG = 1;
    private static final int ACTION_APM_ONLINE_DEBUG = 2;
    /**
     * One Gson instance is shared by every handler, which is fine because Gson is thread-safe.
     */
    private static Gson sGson = new Gson();

    public static void onReceiveInAppPushMessage(CommonSystemPushMessage pushMessage) {
        if (pushMessage == null || TextUtils.isEmpty(pushMessage.content)) {
            return;
        }

        Logger.d(TAG, "onReceiveInAppPushMessage " + pushMessage);
        try {
            InAppNotificationModel model = sGson.fromJson(pushMessage.content, InAppNotificationModel.class);
            // fromJson yields null when the content is the JSON literal null, and in that case
            // nothing is shown.
            if (model == null) {
                return;
            }

            // A missing or empty backgroundColor falls back to a fixed default color.
            String backgroundColor = "#3C3C46";
            if (!TextUtils.isEmpty(model.backgroundColor)) {
                backgroundColor = model.backgroundColor;
            }

            // A button is added only when its title is non-empty, so the url is opened from the
            // bar's confirm button only when a yes title exists.
            String yes = null;
            if (!TextUtils.isEmpty(model.yesButton)) {
                yes = model.yesButton;
            }
            String no = null;
            if (!TextUtils.isEmpty(model.noButton)) {
                no = model.noButton;
            }

            // Any positive disappearMs turns auto-dismiss on, and zero or negative turns it off.
            // The duration itself is not passed to the bar.
            boolean autoDismiss = model.disappearMs > 0 ? true : false;

            NotifyBar notifyBar = new NotifyBar();
            notifyBar.setActivity(MainApplication.getTopActivity());
            notifyBar.setTitle(model.title);
            notifyBar.setSubTitle(model.content);
            notifyBar.setBackgroundColor(McColorUtils.parseColor(backgroundColor));
            if (!TextUtils.isEmpty(no)) {
                notifyBar.setCancelButton(new NotifyBarButton().setTitle(no));
            }
            if (!TextUtils.isEmpty(yes)) {
                notifyBar.setOkButton(new NotifyBarButton().setTitle(yes)
                        .setOnButtonClickListener((view, id) -> {
                            // The router is looked up at click time; an exception from the cast,
                            // the lookup or the url handling is printed rather than thrown from
                            // the click listener.
                            try {
                                MainActionRouter router = (MainActionRouter) Router.getActionRouter("main");
                                router.getFunctionAction().handleITing(MainApplication.getTopActivity(), Uri.parse(model.url));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }));
            }
            notifyBar.setAutoDismiss(autoDismiss);
            notifyBar.coverStyle = model.coverStyle;
            notifyBar.setUIVersion(1);
            notifyBar.iTingUrl = model.url;
            notifyBar.setDisplayImageUrl(model.poster);
            notifyBar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 预警信息
     */
    public static void onReceiveInAppPushWarningMessage(CommonSystemPushMessage pushMessage) {
        if (pushMessage == null || TextUtils.isEmpty(pushMessage.content)) {
            return;
        }

        Logger.d(TAG, "onReceiveInAppPushMessage " + pushMessage);
        try {
            InAppNotificationModel notification = sGson.fromJson(pushMessage.content, InAppNotificationModel.class);
            // A warning needs non-empty content. A null parse result throws here and lands in the
            // catch, which posts it to the crash reporter.
            if (TextUtils.isEmpty(notification.content)) {
                return;
            }
            final DialogBuilder builder = new DialogBuilder(MainApplication.getTopActivity());
            if (!TextUtils.isEmpty(notification.title)) {
                builder.setTitle(notification.title);
            }
            builder.setMessage(notification.content);

            // Event type 60 makes every button sign the user out, and outside touches are then set
            // not to cancel the dialog.
            boolean shouldLogoutOnConfirm = notification.noticeEventType == 60 ? true : false;

            if (shouldLogoutOnConfirm) {
                builder.setOutsideTouchCancel(false);
            }

            // Two buttons appear only when both titles are set; otherwise there is one neutral
            // button with a fixed label, which only runs the logout when required.
            if (!TextUtils.isEmpty(notification.yesButton) && !TextUtils.isEmpty(notification.noButton)) {
                builder.setOkBtn(notification.yesButton, new DialogBuilder.DialogCallback() {
                    @Override
                    public void onExecute() {
                        if (shouldLogoutOnConfirm) {
                            execLogout();

                            // The url is posted 500 ms later on the UI thread, so its handling
                            // runs after execLogout has returned.
                            HandlerManager.postOnUIThreadDelay(new Runnable() {
                                @Override
                                public void run() {
                                    handleItingUrl(notification.url);
                                }
                            }, 500);
                        } else {
                            handleItingUrl(notification.url);

                        }
                    }
                }).setCancelBtn(notification.noButton, new DialogBuilder.DialogCallback() {
                    @Override
                    public void onExecute() {
                        // Declining also signs the user out for this event type; only the url is
                        // skipped.
                        if (shouldLogoutOnConfirm) {
                            execLogout();
                        }
                    }
                }).showConfirm();
            } else {
                builder.setNeutralBtn("知道了", new DialogBuilder.DialogCallback() {
                    @Override
                    public void onExecute() {
                        if (shouldLogoutOnConfirm) {
                            execLogout();
                        }
                    }
                }).showNeutralButton();
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    //足球push
    public static void onReceiveInAppPushFootballMessage(CommonSystemPushMessage pushMessage) {
        if (pushMessage == null || TextUtils.isEmpty(pushMessage.content)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(pushMessage.content);
            if (!jsonObject.has("command")) {
                return;
            }
            jsonObject.getInt("command");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Signs the user out, then, if there is a main activity, starts the login screen from it and
     * finishes that activity.
     */
    private static void execLogout() {
        UserInfoMannage.logOut(MainApplication.getMyApplicationContext());
        MainActivity mainActivity = (MainActivity) MainApplication.getMainActivity();
        if (mainActivity != null) {
            ActivityStarter.startLoginActivity(mainActivity, null, false);
            mainActivity.finishMy();
        }
    }

    /**
     * Empty urls are ignored; otherwise the url is parsed into a message and handed to the shared
     * MessageDispatcher.
     */
    private static void handleItingUrl(String itingUrl) {
        if(!TextUtils.isEmpty(itingUrl)){
            MessageDispatcher.getInstance()
                    .dispatchMessage(ParseUtil.parseBaseFiled(Uri.parse(itingUrl)));
        }
    }

    /**
     * The fields match the JSON keys of the push content by name, as Gson maps them. Keys missing
     * from the JSON keep their defaults, so coverStyle stays -1.
     */
    public static class InAppNotificationModel {
        public String title;
        public String content;
        public int disappearMs;
        public String yesButton;
        public String noButton;
        public String url;
        public long sendToUids;
        public long roomId;
        public String backgroundColor;
        public int coverStyle = -1;
        public int noticeEventType;
        public String poster;
    }
}
