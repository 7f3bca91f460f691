/*
 * A singleton that handles the app's login gate. Callers check hasLogin or a checkLogin variant,
 * and on failure the login screen opens; a task handed to checkLogin is held until
 * runPaddingTaskAfterLogin runs it. The class also keeps per-user voice-auth and fill-status data,
 * stored in user shared preferences and cached in memory by uid. On app entry it combines the
 * cached account status with a server status check to pick the main screen, the login screen or a
 * ban dialog.
 */
package com.calvotix.ting.android.host.manager.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.calvotix.ting.android.host.MainApplication;
import com.calvotix.ting.android.host.data.model.VoiceAuth;
import com.calvotix.ting.android.host.manager.ActivityStarter;
import com.calvotix.ting.android.host.manager.XmCheckManager;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.model.InfoFillStatus;
import com.calvotix.ting.android.host.model.account.AccountStatusModel;
import com.calvotix.ting.android.host.util.database.SharedPreferencesUserUtil;
import com.calvotix.ting.android.host.view.dialog.DialogBuilder;
import com.calvotix.ting.android.host.view.toast.DebugToast;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.ref.SoftReference;

public class LoginManager {
    private static volatile LoginManager mInstance;
    /**
     * Held softly, so the garbage collector may clear the task under memory pressure before login
     * finishes. Each save replaces the previous task, so only the latest one is kept.
     */
    private SoftReference<Runnable> mPaddingTask;
    /**
     * Keyed by user uid, with a small initial capacity, because normally only the current user's
     * entry is needed.
     */
    private ArrayMap<Long, VoiceAuth> mVoiceAuth = new ArrayMap<>(2);
    private ArrayMap<Long, InfoFillStatus> mStatus = new ArrayMap<>(2);

    private LoginManager() {
    }

    private void savePaddingTask(Runnable runnable) {
        mPaddingTask = new SoftReference<>(runnable);
    }

    public InfoFillStatus getCurrentFillStatus() {
        // Looks up the entry for the current uid. The result is null if nothing was stored for
        // that uid.
        return mStatus.get(UserInfoManager.getUid());
    }

    /**
     * Double-checked locking. The field is volatile, so no thread can see a partly built instance.
     */
    public static LoginManager getInstance() {
        if (mInstance == null) {
            synchronized (LoginManager.class) {
                if (mInstance == null) {
                    mInstance = new LoginManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * A user counts as logged in only if a user object exists and its token is non-empty. The
     * debug branch only logs or shows a toast; it never changes the result.
     */
    public static boolean hasLogin() {
        LoginInfoModelNew userInfo = UserInfoManager.getInstance().getUser();
        if (ConstantsOpenSdk.isDebug) {
            if (userInfo == null) {
                Logger.e("xm_conch", "test:未登录");
            } else {
                if (TextUtils.isEmpty(userInfo.getToken())) {
                    CustomToast.showToast("test:token null");
                }
            }

        }
        return userInfo != null && !TextUtils.isEmpty(userInfo.getToken());
    }

    public static void toLogin() {
        toLogin(1);
    }

    public static void toLogin(int from) {
        // Opens the login flow from the application context, not from an Activity.
        UserInfoManager.gotoLogin(MainApplication.getMyApplicationContext());
    }

    public static boolean checkLogin() {
        if (hasLogin()) {
            return true;
        }
        toLogin();
        return false;
    }

    /**
     * Unlike checkLogin2, this variant does not run the task when the user is already logged in.
     * The task is only kept for after a later login.
     */
    public static boolean checkLogin(Runnable runnable) {
        if (hasLogin()) {
            return true;
        }
        LoginManager.getInstance().savePaddingTask(runnable);
        toLogin();
        return false;
    }

    /**
     * Runs the task at once, on the caller's thread, if the user is already logged in. Otherwise
     * it saves the task for runPaddingTaskAfterLogin.
     */
    public static boolean checkLogin2(Runnable runnable) {
        if (hasLogin()) {
            if (runnable != null) {
                runnable.run();
            }
            return true;
        }
        LoginManager.getInstance().savePaddingTask(runnable);
        toLogin();
        return false;
    }

    public static boolean checkLogin(int from) {
        if (hasLogin()) {
            return true;
        }
        toLogin(from);
        return false;
    }

    public static boolean checkLogin(Runnable runnable, int from) {
        if (hasLogin()) {
            return true;
        }
        LoginManager.getInstance().savePaddingTask(runnable);
        toLogin(from);
        return false;
    }

    public static void logOut() {
        // Logs out and then opens the login flow straight away, so the user lands on the login
        // screen.
        Context context = MainApplication.getMyApplicationContext();
        UserInfoManager.logOut(context);
        UserInfoManager.gotoLogin(context);
    }

    public static InfoFillStatus getPreInfoInput() {
        return InfoFillStatus.parse(
                SharedPreferencesUserUtil.getInstance(MainApplication.getMyApplicationContext()).getString("key_info_fill")
        );
    }

    /**
     * A null object or empty json is rejected with only a debug toast. The json is always
     * persisted, but the object is cached in memory only when its uid is positive, because the map
     * is keyed by uid.
     */
    public static void saveVoiceAuth(VoiceAuth voiceAuth) {
        String json = null;
        if (voiceAuth != null) {
            json = voiceAuth.json;
        }
        if (voiceAuth == null || TextUtils.isEmpty(json)) {
            DebugToast.show("test:saveVoiceAuth json null");
            return;
        }
        SharedPreferencesUserUtil.getInstance(MainApplication.getMyApplicationContext()).saveString("key_voice_auth", json);
        if (voiceAuth.uid > 0) {
            getInstance().mVoiceAuth.put(voiceAuth.uid, voiceAuth);
        }
    }

    /**
     * Checks memory first, then the persisted json. Data parsed from preferences is cached under
     * the current uid. The persisted copy is deleted only once a cached object's own uid matches
     * the current uid. If a parsed object carries another uid, it keeps being re-read from
     * preferences.
     */
    public static VoiceAuth getVoiceAuth() {
        if (!UserInfoManager.hasLogined()) {
            return null;
        }

        VoiceAuth voiceAuth = getInstance().mVoiceAuth.get(UserInfoManager.getUid());
        if (voiceAuth != null && voiceAuth.uid == UserInfoManager.getUid()) {
            // 保存到内存后本地不再使用
            SharedPreferencesUserUtil.getInstance(MainApplication.getMyApplicationContext()).removeByKey("key_voice_auth");
            return voiceAuth;
        }

        voiceAuth = VoiceAuth.parse(SharedPreferencesUserUtil.getInstance(MainApplication.getMyApplicationContext()).getString("key_voice_auth"));
        if (voiceAuth != null) {
            getInstance().mVoiceAuth.put(UserInfoManager.getUid(), voiceAuth);
        }
        return voiceAuth;
    }

    public static boolean isLabelFilled() {
        return SharedPreferencesUserUtil.getInstance(MainApplication.getMyApplicationContext()).getBoolean("key_label_fill_bool", false);
    }

    public static void setLabelFill(boolean isLabelFill) {
        SharedPreferencesUserUtil.getInstance(MainApplication.getMyApplicationContext()).saveBoolean("key_label_fill_bool", isLabelFill);
    }

    public static void setInfoFill(boolean infoFill) {
        SharedPreferencesUserUtil.getInstance(MainApplication.getMyApplicationContext()).saveBoolean("key_prepose_status_bool", infoFill);
    }

    public static void startAppEnterFlow(Activity activity) {
        // Status 3 is the activated state, as the status check below also treats it. A logged-in
        // user with that cached status goes straight to the main screen with no network call.
        if (hasLogin() && MmkvCommonUtil.getInstance(activity).getInt("accountStatus", 0) == 3) {
            ActivityStarter.startMainActivity(activity, true);
        } else {
            if (!hasLogin()) {
                // The entry activity is finished after the login flow starts, so the user cannot
                // go back to it.
                toLogin();
                activity.finish();
            } else {
                requestCheckAccountStatus(activity);
            }
        }
    }

    private static void requestCheckAccountStatus(Activity activity) {
        // The callbacks arrive later, so each one first checks that the activity is still alive
        // before it navigates. A null model does nothing, and the current screen stays as it is.
        com.ximalaya.ting.android.host.manager.request.CommonRequestM.checkAccountStatus(new IDataCallBack<AccountStatusModel>() {
            @Override
            public void onSuccess(AccountStatusModel model) {
                if (model == null) {
                    return;
                }
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // A banned account is logged out before the dialog appears, and each dialog button
                // logs out again.
                if (model.isLoginBan()) {
                    // 账号被封，退出登录并弹出提示
                    UserInfoManager.logOut(activity);
                    showLoginBanDialog(activity);
                } else {
                    // 同步账号信息
                    MmkvCommonUtil.getInstance(activity).saveInt("accountStatus", model.getStatus());
                    MmkvCommonUtil.getInstance(activity).saveString("inviterName", model.getInviterName());
                    MmkvCommonUtil.getInstance(activity).saveString("inviterAvatar", model.getInviterAvatar());
                    MmkvCommonUtil.getInstance(activity).saveString("nickName", model.getNickname());
                    MmkvCommonUtil.getInstance(activity).saveString("realName", model.getRealName());
                    MmkvCommonUtil.getInstance(activity).saveString("userAvatar", model.getAvatar());

                    // 账号激活状态
                    if (model.getStatus() == 3) {
                        ActivityStarter.startMainActivity(activity, true);
                    } else {
                        // 账号未激活，去登录页
                        ActivityStarter.startLoginActivity(activity, null, true);

                        // The error report is wrapped in try/catch, so a failure to report cannot
                        // stop the navigation that already happened.
                        try {
                            XDCSCollectUtil.statErrorToXDCS("GoToLogin", "account status is not ACTIVATED");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // 接口报错，去登录页
                ActivityStarter.startLoginActivity(activity, null, true);

                try {
                    XDCSCollectUtil.statErrorToXDCS("GoToLogin", "onError: " + (message == null ? "null" : message));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Both buttons log out, open login and finish the activity. The appeal button also opens the
     * customer service page after a 500 ms delay on the UI thread, which runs after the activity
     * has been finished.
     */
    private static void showLoginBanDialog(Activity activity) {
        new DialogBuilder<>(activity).setTitle(R.string.host_login_ban_dialog_title)
                .setMessage(R.string.host_login_ban_dialog_message)
                .setCancelBtn("申诉", new DialogBuilder.DialogCallback() {
                    @Override
                    public void onExecute() {
                        // 申诉
                        UserInfoManager.logOut(activity);
                        toLogin();
                        activity.finish();

                        HandlerManager.postOnUIThreadDelay(new Runnable() {
                            @Override
                            public void run() {
                                XmCheckManager.openXmCustomerServicePage();
                            }
                        }, 500);
                    }
                }).setOkBtn("确认", new DialogBuilder.DialogCallback() {
                    @Override
                    public void onExecute() {
                        // 确认
                        UserInfoManager.logOut(activity);
                        toLogin();
                        activity.finish();
                    }
                }).showConfirm();
    }

    /**
     * If the soft reference was cleared, only a debug toast appears, and the empty reference stays
     * until the next save. A live task is posted to the main thread only if the user is logged in.
     * The task is dropped either way, so it runs at most once.
     */
    public void runPaddingTaskAfterLogin() {
        if (mPaddingTask != null && mPaddingTask.get() == null) {
            DebugToast.show("padding task release");
        }
        Runnable task = mPaddingTask != null ? mPaddingTask.get() : null;
        if (task != null) {
            if (hasLogin()) {
                HandlerManager.postOnMainAuto(task);
            }
            mPaddingTask = null;
        }
    }
}
