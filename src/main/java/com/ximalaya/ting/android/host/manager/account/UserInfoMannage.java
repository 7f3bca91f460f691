/*
 * Keeps one record of the logged-in user for each process. A singleton loads the login model when
 * it is built, moving older stores into the "loginforesult_new" key of a preference file shared
 * across processes, and getUser blocks until that load ends. Static helpers pick and open a login
 * screen (new-user dialog, one-key login, half-screen or full-screen page) and clear local state
 * and cookies on logout. In the main process setUser detects login, logout and account switch: it
 * notifies the status listeners, updates player and download services, saves the model and starts
 * a profile refresh that refreshLoginInfo merges back. Other processes get the saved JSON through
 * onSharedPreferenceChanged, and only the player process parses it.
 */
package com.ximalaya.ting.android.host.manager.account;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.activity.login.LoginActivity;
import com.calvotix.ting.android.host.constants.LoginByConstants;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.listener.ILoginStatusChangeListener;
import com.ximalaya.ting.android.host.listener.IVipStatusChangeListener;
import com.ximalaya.ting.android.host.manager.OverseasUserVerifyManager;
import com.ximalaya.ting.android.host.manager.TempDataManager;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.LiveActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.LoginActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.manager.login.LoginHelper;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.manager.request.IHandlerCommonCookie;
import com.ximalaya.ting.android.host.manager.statistic.UserOneDateListenDuration;
import com.ximalaya.ting.android.host.model.account.HomePageModelNew;
import com.ximalaya.ting.android.host.model.account.LoginInfoModel;
import com.ximalaya.ting.android.host.preinstall.PreInstallUtil;
import com.ximalaya.ting.android.host.push.PushAccountService;
import com.ximalaya.ting.android.host.share.manager.ShareDialogDataManager;
import com.ximalaya.ting.android.host.util.LoginAccountsUtil;
import com.ximalaya.ting.android.host.util.LoginTraceUtil;
import com.ximalaya.ting.android.host.util.RouteServiceUtil;
import com.ximalaya.ting.android.host.util.common.JsonUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.constant.AppConstants;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.host.util.database.MmkvUserUtil;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;
import com.ximalaya.ting.android.loginservice.LoginRequest;
import com.ximalaya.ting.android.loginservice.LoginService;
import com.ximalaya.ting.android.loginservice.base.IDataCallBackUseLogin;
import com.ximalaya.ting.android.loginservice.model.LogoutModel;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.receive.NotificationLikeManager;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.util.AsyncGson;
import com.ximalaya.ting.android.opensdk.util.MultiProcessSharedPreferences;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.history.ICloudyHistory;
import com.ximalaya.ting.android.routeservice.service.history.IHistoryManagerForMain;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmpushservice.XmPushManager;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class UserInfoMannage implements SharedPreferences.OnSharedPreferenceChangeListener{
    /**
     * Set only when initialization took longer than 10 seconds in the main process. It then holds
     * the step timing log built by printTime.
     */
    public static String sTimeLog;

    /**
     * Local broadcast actions sent by updatePersonInfo when isSendBroadCast is true. The success
     * action follows a non-null profile result, and the fail action follows a null result, an
     * error callback or an exception.
     */
    public static final String ACTION_UPDATE_USERINFO_DATA_SUCCESS = "action_update_userinfo_data_success";
    public static final String ACTION_UPDATE_USERINFO_DATA_FAIL = "action_update_userinfo_data_fail";

    /**
     * Read by addParamaToFromUri. When it is non-empty, its value is appended to target URLs under
     * the query parameter named by fromUriParamName.
     */
    public static String fromLoginUrl;
    public static String fromUriParamName = "fromUri";

    private Context mContext;
    /**
     * A copy-on-write list, so listeners may be added or removed while setUser is notifying them.
     * Each loop in setUser walks a snapshot taken when the loop starts.
     */
    private List<ILoginStatusChangeListener> mListeners = new CopyOnWriteArrayList<ILoginStatusChangeListener>();
    private final List<IVipStatusChangeListener> mVipChangeListener = new CopyOnWriteArrayList<IVipStatusChangeListener>();

    /**
     * initUserInfoManage sets mHasInit while holding this lock and then calls notifyAll.
     * waitInitData waits on the same lock until then. Because mHasInit is volatile, waitInitData
     * can skip locking once it is true.
     */
    private static Object mInitLock = new Object();
    private volatile boolean mHasInit;
    /**
     * Shared-process preference file opened under the name "loginforesult". The constructor
     * registers this instance as its change listener, so writes made by another process reach
     * onSharedPreferenceChanged.
     */
    private MultiProcessSharedPreferences mMultiProcessSharedPreferences;

    private static volatile UserInfoMannage userInfoManager;

    /**
     * Double-checked lazy creation. The volatile field makes the fully built instance visible to
     * other threads. Only the context of the first call is kept; later calls ignore theirs.
     * Building the instance runs the whole synchronous load in initUserInfoManage on the calling
     * thread.
     */
    public static UserInfoMannage getSingleInstance(Context context) {
        if (userInfoManager == null) {
            synchronized (UserInfoMannage.class) {
                if (userInfoManager == null) {
                    userInfoManager = new UserInfoMannage(context);
                }
            }
        }
        return userInfoManager;
    }

    /**
     * Set to true by gotoLogin when loginBy is 20. Nothing in this class resets it.
     */
    public static boolean willGotoLoginByMine = false;

    /**
     * These two flags hold whether the last start attempt of the full-screen or half-screen login
     * activity succeeded, as checkIntentAndStartActivity reported it.
     */
    public static boolean hasGotoFullScreenLogin = false;

    public static boolean hasGotoHalfScreenLogin = false;

    /**
     * Appends the step name and the milliseconds since the previous call, in the main process
     * only. initUserInfoManage resets mLastTime first, so its first step is measured from the
     * start of the load. For example, calls at 1000 ms and 1030 ms append "time=30".
     */
    public static void printTime(String step) {
        if (!BaseUtil.isMainProcess(ToolUtil.getCtx())){
            return;
        }
        long cTime = System.currentTimeMillis();
        long time = cTime - mLastTime;
        mLastTime = cTime;
        // initUserInfoManage sets the builder to null when it ends, so a later call starts a fresh
        // log here instead of failing.
        if (mStringBuilder == null) mStringBuilder = new StringBuilder();
        try {
            mStringBuilder.append("step=").append(step).append("  time=").append(time).append("\r\n");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private static StringBuilder mStringBuilder = new StringBuilder();
    private static long mLastTime;
    /**
     * The change listener is registered before the load. Writes that the load itself makes to the
     * shared file can therefore already reach onSharedPreferenceChanged.
     */
    private UserInfoMannage(Context app) {
        mContext = app;
        mMultiProcessSharedPreferences = new MultiProcessSharedPreferences(app, "loginforesult");
        mMultiProcessSharedPreferences.registerOnSharedPreferenceChangeListener(this);
        initUserInfoManage();
    }
    /**
     * Written by setUser, by the asynchronous parse in onSharedPreferenceChanged and during the
     * load. It is read on any thread through getUser, so it is volatile.
     */
    private volatile LoginInfoModelNew mLoginInfoModel;
    /**
     * The uid last seen. onSharedPreferenceChanged compares against it to detect an account change
     * in the player process; 0 stands for no user.
     */
    private long mLastUserId;

    private void initUserInfoManage() {
        final long st = mLastTime = System.currentTimeMillis();
        //1 兼容旧的登录
        String loginInfoStr = SharedPreferencesUtil.getInstance(mContext).getString("loginforesult");
        printTime("step1");
        if (!TextUtils.isEmpty(loginInfoStr)){
            //执行迁移
            mMultiProcessSharedPreferences.edit().putString("loginforesult_new",loginInfoStr).apply();
            SharedPreferencesUtil.getInstance(MainApplication.getMyApplicationContext()).removeByKey("loginforesult");
            printTime("step2");
        }
        // Old-format value in the shared file. It is parsed by ToolUtil.parseLoginfo and converted
        // to the new model, which is usable in memory right away.
        loginInfoStr = mMultiProcessSharedPreferences.getString("loginforesult","");
        printTime("step3");
        if (!TextUtils.isEmpty(loginInfoStr)){
            LoginInfoModel loginInfoModel = ToolUtil.parseLoginfo(loginInfoStr);
            printTime("step4");
            if (loginInfoModel != null) {
                mLoginInfoModel = LoginHelper.fromOldLoginInfoModel(loginInfoModel);
                printTime("step5");
                // Serialization runs asynchronously, so only saving lags. The new key is written
                // first and the old key removed after, so some copy exists at every moment.
                new AsyncGson<>().toJson(mLoginInfoModel, new AsyncGson.IResult<String>() {
                    @Override
                    public void postResult(String result) {
                        mMultiProcessSharedPreferences.edit().putString("loginforesult_new",result).apply();
                        mMultiProcessSharedPreferences.edit().remove("loginforesult").apply();
                    }

                    @Override
                    public void postException(Exception e) {

                    }
                });
            }
        }else {
            //1 查找新的登录数据信息
            loginInfoStr = mMultiProcessSharedPreferences.getString("loginforesult_new","");
            printTime("step6");
            if (!TextUtils.isEmpty(loginInfoStr)){
                mLoginInfoModel = new Gson().fromJson(loginInfoStr,LoginInfoModelNew.class);
                printTime("step7");
            }else if (BaseUtil.isMainProcess(mContext)){
                //2 查找老的数据
                MMKVUtil mmkvUtil = MMKVUtil.getEncryptedInstance("key_user_info_mmkv_file_name");
                loginInfoStr = mmkvUtil.getString("loginforesult");
                printTime("step8");
                if (!TextUtils.isEmpty(loginInfoStr)){
                    //执行迁移
                    mMultiProcessSharedPreferences.edit().putString("loginforesult_new",loginInfoStr).commit();
                    mmkvUtil.removeByKey("loginforesult");
                    mmkvUtil.removeByKey("key_user_info_has_migration");
                    printTime("step9");
                    //取出数据
                    mLoginInfoModel = new Gson().fromJson(loginInfoStr,LoginInfoModelNew.class);
                    printTime("step10");

                }
            }

        }
        printTime("step11");
        // The saved account list is refreshed only in the main process.
        if (BaseUtil.isMainProcess(mContext)){
            LoginAccountsUtil.getInstance().updateAccounts(mContext,true);
            printTime("step12");
        }
        if (mLoginInfoModel != null){
            mLastUserId = mLoginInfoModel.getUid();
            printTime("step13");
        }

        // When every lookup found nothing, the stack is reported under the tag "LoginUserNullErr".
        // This happens on every cold start with no login.
        if (mLoginInfoModel == null){
            xdcsLogNullUser("LoginUserNullErr");
        }
        // mHasInit is set only after every branch has assigned mLoginInfoModel. Threads released
        // from waitInitData therefore see the final loaded value, never a partly loaded one.
        synchronized (mInitLock){
            mHasInit = true;
            mInitLock.notifyAll();
        }
        printTime("step14");
        long end = System.currentTimeMillis();
        // 10 * 1000 ms is 10 seconds. Slower loads also keep their log in sTimeLog.
        if ((end - st > 10 * 1000) && BaseUtil.isMainProcess(ToolUtil.getCtx()) && mStringBuilder != null){
            Logger.log("UserInfoMannage : longLanuch "+ mStringBuilder);
            sTimeLog = mStringBuilder.toString();
        }
        try {
            if (mStringBuilder != null) {
                XDCSCollectUtil.statErrorToXDCS("InitUserLog", mStringBuilder.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Drops the init log. printTime builds a new one if it is called later.
        mStringBuilder = null;
    }

    /**
     * 获取单例
     */
    public static UserInfoMannage getInstance() {
        // Returns null until getSingleInstance has run once. Every static helper below calls
        // methods on the result, so getSingleInstance must come first.
        return userInfoManager;
    }

    //判断用户是否登录
    public static boolean hasLogined() {
        // Being logged in needs both a loaded model and a non-empty token. A model that has a uid
        // but an empty token counts as logged out.
        LoginInfoModelNew user = getInstance().getUser();
        return user != null && !TextUtils.isEmpty(user.getToken());
    }
    /**
     * Does nothing when logged out. A null result from the request is ignored, and a user who
     * logged out while the request ran is skipped. setIsVip only notifies VIP listeners when the
     * flag actually changes.
     */
    public static void updateUserVipStatus() {
        if (!hasLogined()) {
            return;
        }
        CommonRequestM.getIsVip(new IDataCallBack<Boolean>() {

            @Override
            public void onSuccess(final Boolean isVip) {
                if (isVip == null) {
                    return;
                }
                if (UserInfoMannage.getInstance().getUser() != null) {
                    UserInfoMannage.getInstance().setIsVip(isVip);
                }
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }
    public static String getToken() {
        // Returns an empty string, not null, when no user is loaded.
        return getInstance().getUser()!= null ?
                getInstance().getUser().getToken() : "";
    }



    /**
     * The shorter overloads fill in defaults: loginBy 1, fromGuide false, openChannel null, bundle
     * null and useOneKeyLogin true.
     */
    public static void gotoLogin(Context context) {
        gotoLogin(context, 1);
    }

    public static void gotoLogin(Context context, int loginBy) {
        gotoLogin(context, loginBy, false, null);
    }

    public static void gotoLogin(Context context, int loginBy, @Nullable Bundle bundle) {
        gotoLogin(context, loginBy, false, null, bundle, true);
    }

    public static void gotoLogin(Context context, int loginBy, boolean fromGuide, String openChannel) {
        gotoLogin(context, loginBy, fromGuide, openChannel, null, true);
    }

    /**
     * A null config opens nothing.
     */
    public static void gotoLogin(Context context, int loginBy, LoginConfig config) {
        if (config != null) {
            gotoLogin(context, loginBy, config.fromGuide, config.openChannel, config.bundle, config.useOneKeyLogin);
        }
    }

    public static void gotoLogin(Context context, int loginBy, boolean fromGuide, String openChannel,
                                 @Nullable Bundle bundle, boolean useOneKeyLogin) {
        // The deferred-action cache is cleared before the null check. A pending deferred action is
        // dropped even when no screen opens.
        LoginDeferredActionHelper.getInstance().clearCache();
        if (context == null) return;
        String triggerLogin;
        // Only loginBy 20 gets a trace label and sets willGotoLoginByMine. Every other value
        // traces an empty label.
        if (loginBy == 20) {
            triggerLogin = "我页底tab";
            willGotoLoginByMine = true;
        } else {
            triggerLogin = "";
        }
        LoginTraceUtil.traceGotoLogin("normal", triggerLogin);

        boolean canGotoOneKeyLoginPage = LoginHelper.canGotoOneKeyLoginPage(loginBy);
        // When one-key login was wanted but cannot be used, the reason is traced: no SIM card
        // first, otherwise only loginBy 1000. Other causes trace nothing.
        if (useOneKeyLogin && !canGotoOneKeyLoginPage) {
            if (!ToolUtil.hasSimCard(context)) {
                LoginTraceUtil.traceOnOneKeyLoginShowOrError("normal",
                        LoginTraceUtil.QuickLoginError.NO_INSTALL_SIM_CARD.getErrorCode(),
                        LoginTraceUtil.QuickLoginError.NO_INSTALL_SIM_CARD.getErrorMessages());
            } else if (loginBy == 1000) {
                LoginTraceUtil.traceOnOneKeyLoginShowOrError("normal",
                        LoginTraceUtil.QuickLoginError.CHANGE_USER.getErrorCode(),
                        LoginTraceUtil.QuickLoginError.CHANGE_USER.getErrorMessages());
            }
        }
        if (useOneKeyLogin) {
            // The first event records whether the phone-state permission is granted and a SIM is
            // present. The second records whether the one-key page can be used.
            boolean statOneClickLogin = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                    && ToolUtil.hasSimCard(context);
            new UserTracking().setID("7385").setOneClickLogin(statOneClickLogin).statIting("event", "oneClickLogin");
            new UserTracking().setID("7386").setOneClickLogin(canGotoOneKeyLoginPage).statIting("event", "useOneClickLogin");
        }
        // A guide launch, any extra bundle, or an unusable one-key page skips the new-user dialog
        // check. Otherwise NewUserLoginManager picks one of the two lambdas. For example, loginBy
        // 20 with no bundle, no guide and one-key available goes to that manager.
        if (fromGuide || bundle != null || !canGotoOneKeyLoginPage) {
            loginWithoutNewNewLoginDialog(canGotoOneKeyLoginPage, useOneKeyLogin, context, loginBy, fromGuide, openChannel, bundle);
        } else {
            NewUserLoginManager.INSTANCE.shouldLoginWithNewUserLoginDialog(loginBy,
                    () -> loginWithNewUserLoginDialog(context, loginBy, openChannel),
                    () -> loginWithoutNewNewLoginDialog(canGotoOneKeyLoginPage, useOneKeyLogin, context, loginBy, fromGuide, openChannel, bundle));
        }
    }

    /**
     * Loads the "login" bundle and opens the new-user one-key page only when the installed
     * bundle's name matches Configure.loginBundleModel. Install errors are ignored, so in that
     * case no screen opens and no flag changes.
     */
    private static void loginWithNewUserLoginDialog(Context context, int loginBy, String openChannel) {
        try {
            Router.getActionByCallback("login",
                    new Router.IBundleInstallCallback() {
                        @Override
                        public void onInstallSuccess(BundleModel bundleModel) {
                            if (Configure.loginBundleModel.bundleName.equals(bundleModel.bundleName)) {
                                try {
                                    ((LoginActionRouter) Router.getActionRouter("login"))
                                            .getFunctionAction().openNewUserOneKeyLogin(context, loginBy, openChannel);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {
                        }

                        @Override
                        public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void loginWithoutNewNewLoginDialog(boolean canGotoOneKeyLoginPage, boolean useOneKeyLogin, Context context, int loginBy,
                                                      boolean fromGuide, String openChannel, @Nullable Bundle bundle) {
        // Order of choice: first the free-password page, opened full screen with one-key off and
        // the free-password extra on; then one-key login through the login bundle when both
        // one-key flags are true; then the app's own page.
        boolean needOpenFreePasswordPage = FreePasswordManager.needOpenFreePasswordPage();
        if (needOpenFreePasswordPage) {
            gotoFullScreenLogin(context, loginBy, fromGuide, openChannel, bundle, false, true);
        } else if (canGotoOneKeyLoginPage && useOneKeyLogin) {
            try {
                Router.getActionByCallback("login",
                        new Router.IBundleInstallCallback() {
                            @Override
                            public void onInstallSuccess(BundleModel bundleModel) {
                                if (Configure.loginBundleModel.bundleName.equals(bundleModel.bundleName)) {
                                    try {
                                        ((LoginActionRouter) Router.getActionRouter("login"))
                                                .getFunctionAction().openOneKeyLogin(context, loginBy, fromGuide, openChannel, bundle);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {
                            }

                            @Override
                            public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 走自己的登录/注册页面
            loginBySelfPage(context, loginBy, fromGuide, openChannel, bundle);
        }
    }

    public static void loginBySelfPage(Context context, int loginBy, boolean fromGuide, String openChannel, @Nullable Bundle bundle) {
        // LoginByConstants.useHalfLoginBy decides between the half-screen activity and the
        // full-screen page for this loginBy.
        if (!LoginByConstants.useHalfLoginBy(loginBy)) {
            gotoFullScreenLogin(context, loginBy, fromGuide, openChannel, bundle, false, false);
        } else {
            Class halfClz = null;
            try {
                halfClz = ((MainActionRouter) Router.getActionRouter("main"))
                        .getActivityAction()
                        .getHalfScreenLoginActivity();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The half-screen activity class comes from the main bundle. If that lookup throws or
            // returns null, nothing opens and hasGotoHalfScreenLogin keeps its old value.
            if (halfClz == null) return;
            Intent intent = new Intent(context, halfClz);
            // Starting an activity from a context that is not an Activity needs NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("login_by", loginBy);
            if (!TextUtils.isEmpty(openChannel)) {
                intent.putExtra("openChannel", openChannel);
            }
            // The bundle is added after login_by and openChannel, so keys in it replace those
            // extras.
            if (bundle != null) intent.putExtras(bundle);

            // The top activity is captured before the start, so overridePendingTransition(0, 0)
            // turns off the animation on the activity being covered.
            Activity topActivity = BaseApplication.getTopActivity();
            // Limits the intent to this app's own package.
            intent.setPackage(context.getPackageName());
            hasGotoHalfScreenLogin = ToolUtil.checkIntentAndStartActivity(context, intent);
            if (topActivity != null && !topActivity.isFinishing()) {
                topActivity.overridePendingTransition(0, 0);
            }
        }
    }



    public static void gotoFullScreenLogin(Context context, int loginBy, boolean fromGuide, String openChannel,
                                           @Nullable Bundle bundle, boolean useOneKeyLogin, boolean isFromOneKeyLoginLastWarn) {
        Intent intent = new Intent(context, LoginActivity.class);
        // A non-Activity context gets NEW_TASK. An Activity that is already finishing gets no
        // start at all, and hasGotoFullScreenLogin keeps its old value.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (((Activity) context).isFinishing()) {
            return;
        }

        intent.putExtra("login_by", loginBy);
        if (fromGuide) intent.putExtra("login_from_guide", fromGuide);
        if (!TextUtils.isEmpty(openChannel)) {
            intent.putExtra("openChannel", openChannel);
        }

        // 使用“极简登录"开关
        intent.putExtra("key_use_quick_login_key", useOneKeyLogin);
        // 是否开启免密登录
        intent.putExtra("key_use_free_password_key", isFromOneKeyLoginLastWarn);

        // Added last, so bundle keys replace any of the extras above.
        if (bundle != null) intent.putExtras(bundle);

        intent.setPackage(context.getPackageName());

        hasGotoFullScreenLogin = ToolUtil.checkIntentAndStartActivity(context, intent, fromGuide);
    }
    public static String getChargeCookie() {
        StringBuffer sb = new StringBuffer();
        // Needs a loaded user. The result is the remember-me part followed by the token part; for
        // environmentId 1, uid 42 and token "t" it is "1&remember_me=y;1&_token=42&t;".
        String s1 = String.valueOf(AppConstants.environmentId) + '&' + "_token" + "=" + getInstance().getUser().getUid() +
                '&' + getInstance().getUser().getToken() + ';';
        String s2 = AppConstants.environmentId + "&remember_me=y;";

        sb.append(s2).append(s1);
        return sb.toString();
    }

    public static long getUid() {
        LoginInfoModelNew model = getInstance().getUser();
        // 0 means no user is loaded.
        return model != null ? model.getUid() : 0;
    }

    //清空登录状态
    public static void clearLogStatus(final Context context) {
        // Cleans up local state only. It never touches the in-memory model or the shared
        // preference file; setUser(null) clears the user.
        if (context == null) return;
        final SharedPreferencesUtil spf = SharedPreferencesUtil.getInstance(context);
        PlayableModel model = XmPlayerManager.getInstance(context).getCurrSound();
        // Only a paid track that is currently loaded stops playback. Playback is paused, stopped
        // and its list reset, and the history service's play list is cleared.
        if (model != null && model instanceof Track && ((Track) model).isPaid()) {
            XmPlayerManager player = XmPlayerManager.getInstance(context);
            player.pause();
            player.stop();
            player.resetPlayList();
            IHistoryManagerForMain historyService = RouterServiceManager.getInstance().getService(IHistoryManagerForMain.class);
            if (historyService != null) {
                historyService.clearPlayList();
            }
        }
        spf.removeByKey("will_post_dynamic_list");
        spf.removeByKey("sina_access_token");
        // The sync manager is created before use because devices below API 21 save cookies through
        // CookieSyncManager.sync, while 21 and above use flush. Any Throwable is caught, so a
        // cookie failure cannot skip the preference removals below.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        try {
            cookieManager.removeExpiredCookie();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            if (Build.VERSION.SDK_INT >= 21) {
                cookieManager.flush();
            } else {
                CookieSyncManager.getInstance().sync();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        spf.removeByKey("loginforesult");
        spf.removeByKey("loginforesult_new");
        spf.removeByKey("password");
        spf.removeByKey("timeline");
        spf.removeByKey("TINGMAIN_KEY_BINDPHONE_JSON");
        spf.removeByKey("TINGMAIN_KEY_BINDPHONE_JSON_NEW");
        spf.removeByKey("key_login_bubble_shown");
        spf.removeByKey("key_login_bubble_shown_version");
        spf.saveInt("category_content_gender", 9);
    }

    public static void logOut(final Context context) {
        if (context == null) return;
        // The local cleanup runs first. It leaves the model in place, so the hasLogined check
        // below still sees the user and the server logout still runs.
        clearLogStatus(context);

        if (hasLogined()) {
            // A one-shot handler: the first cookie it handles unregisters it and posts
            // setUser(null) to the main thread. It returns cookieStr unchanged, so that request
            // still carries the current cookie while the user is cleared afterwards.
            CommonRequestM.getInstanse().setHandlerCommonCookie(new IHandlerCommonCookie() {

                @Override
                public String handlerCommonCookie(String cookieStr, String url) {
                    CommonRequestM.getInstanse().setHandlerCommonCookie(null);
                    HandlerManager.postOnMainAuto(new Runnable() {

                        @Override
                        public void run() {
                            UserInfoMannage.getInstance().setUser(null);
                        }
                    });
                    return cookieStr;
                }
            });

            LoginRequest.logout(LoginService.getInstance().getRquestData(), new IDataCallBackUseLogin<LogoutModel>() {
                @Override
                public void onSuccess(LogoutModel logoutModel) {
                    // An auth code in the response is saved for a later free-password login.
                    // Without a code, any stored code is removed, and the same happens on error.
                    if (logoutModel != null && !TextUtils.isEmpty(logoutModel.getAuthCode())) {
                        // 登出时保存登出凭证
                        FreePasswordManager.saveAuthCode(logoutModel);

                        // The elapsed time since the stored "key_last_logout_time" decides the
                        // jump. For example, 400 ms is below 1000, so the login page opens; 1500
                        // ms only logs.
                        long lastLogoutTime = System.currentTimeMillis() - TempDataManager.getInstance().getLong("key_last_logout_time");
                        if (lastLogoutTime < 1000) {
                            // 退出登录时如果接口响应没有超时就直接跳登录页
                            gotoLogin(ToolUtil.getCtx());
                        } else {
                            Logger.log("FreePasswordManager : 接口超时不跳转到登录页");
                        }
                    } else {
                        // 清除保存的登出凭证
                        FreePasswordManager.removeAuthCode();
                    }
                }

                @Override
                public void onError(int code, String message) {
                    // 清除保存的登出凭证
                    FreePasswordManager.removeAuthCode();
                }
            });
        } else {
            // When nobody is logged in there is no server call, and the model is cleared at once.
            getInstance().setUser(null);
        }
    }

    /**
     * Set to true after the first successful profile refresh; this class never resets it.
     */
    private boolean hasUpdatePersonInfo = false;
    /**
     * Set to true by setUser when it starts the profile refresh. Every outcome of updatePersonInfo
     * sets it back to false.
     */
    private boolean isVipRequesting;
    /**
     * Used only in the player process, to skip the playback restart on the first parsed login
     * value.
     */
    private boolean isFirstInit = true;

    public void updatePersonInfo(boolean isSendBroadCast) {
        Map<String, String> params = new HashMap<>();
        params.put("device", "android");
        params.put("timestamp", "" + System.currentTimeMillis());
        // Maps the operator code: 0 gives cOper 0, 1 or 2 gives 1, and any other code leaves cOper
        // out. For example, operator 2 sends "cOper"="1".
        int operator = NetworkType.getOperator(mContext);
        int cOper = -1;
        if (operator == 0) {
            cOper = 0;
        } else if (operator == 1 || operator == 2) {
            cOper = 1;
        }
        if (cOper != -1) {
            params.put("cOper", "" + cOper);
        }
        params.put("uid", "" + getUid());
        // The request goes through the main bundle's router. A routing exception is treated like a
        // failed response: the current model is still saved and the fail broadcast is sent when
        // asked for.
        try {
            ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction()
                    .getHomePageNew(params, new IDataCallBack<HomePageModelNew>() {
                        @Override
                        public void onSuccess(final HomePageModelNew result) {
                            isVipRequesting = false;
                            if (result != null) {
                                refreshLoginInfo(result);
                                if (isSendBroadCast) {
                                    LocalBroadcastManager.getInstance(MainApplication.getMyApplicationContext()).sendBroadcast(new Intent(ACTION_UPDATE_USERINFO_DATA_SUCCESS));
                                }
                                hasUpdatePersonInfo = true;
                            } else {
                                saveLoginResult();
                                sendUpdateFail(isSendBroadCast);
                            }
                        }

                        @Override
                        public void onError(int code, final String message) {
                            isVipRequesting = false;
                            saveLoginResult();
                            sendUpdateFail(isSendBroadCast);
                        }
                    });
        } catch (Exception e) {
            isVipRequesting = false;
            e.printStackTrace();
            saveLoginResult();
            sendUpdateFail(isSendBroadCast);
        }
    }

    /**
     * Sends the fail broadcast only when the caller asked for broadcasts.
     */
    private void sendUpdateFail(boolean isSendBroadCast) {
        if (isSendBroadCast) {
            LocalBroadcastManager.getInstance(MainApplication.getMyApplicationContext()).
                    sendBroadcast(new Intent(ACTION_UPDATE_USERINFO_DATA_FAIL));
        }
    }


    //刷新登录信息
    public void refreshLoginInfo(HomePageModelNew homePageModel) {
        // Waits for the load and does nothing when no user is loaded. Otherwise it merges the
        // profile into the model, saves it, and stores the isInThreeMonth flag in plain
        // preferences.
        waitInitData();
        if (mLoginInfoModel != null) {
            setPersonalInfo(homePageModel);
            saveLoginResult();

            SharedPreferencesUtil.getInstance(MainApplication.getMyApplicationContext())
                    .saveBoolean("key_is_newer_from_3_month", homePageModel.isInThreeMonth());
        }
    }


    //设置个人信息
    private void setPersonalInfo(HomePageModelNew homePageModel) {
        // Working on the live model from getUser means every reader sees the merged values at
        // once.
        LoginInfoModelNew model = getUser();
        if (model == null) return;

        // Nickname and logo URLs are replaced only by non-empty values, so an empty server field
        // keeps the old one. Flags and VIP fields below are always overwritten.
        if (!TextUtils.isEmpty(homePageModel.getNickname())) {
            model.setNickname(homePageModel.getNickname());
        }
        if (!TextUtils.isEmpty(homePageModel.getMobileLargeLogo())) {
            model.setMobileLargeLogo(homePageModel.getMobileLargeLogo());
        }
        if (!TextUtils.isEmpty(homePageModel.getMobileMiddleLogo())) {
            model.setMobileMiddleLogo(homePageModel.getMobileMiddleLogo());
        }
        if (!TextUtils.isEmpty(homePageModel.getMobileSmallLogo())) {
            model.setMobileSmallLogo(homePageModel.getMobileSmallLogo());
        }
        model.setMobileLoginable(homePageModel.isMobileLoginable());
        // setIsVip is used instead of setting the field directly, so VIP listeners fire when the
        // flag flips.
        setIsVip(homePageModel.isVip());
        model.setVerified(homePageModel.isVerified());
        model.setVipStatus(homePageModel.getVipStatus());
        model.setVipLevel(homePageModel.getVipLevel());
        model.setMvpGrade(homePageModel.getMvpGrade());
        model.setAnchorCategoryId(homePageModel.getAnchorCategoryId());
        // Stored as the string form of the server value, or null when the server gives none.
        if (homePageModel.getAnchorIsOriginal() != null) {
            model.setAnchorIsOriginal(String.valueOf(homePageModel.getAnchorIsOriginal()));
        } else {
            model.setAnchorIsOriginal(null);
        }

        // Falls back to a fixed label when the parent paid status is empty.
        model.setUserVipState(TextUtils.isEmpty(homePageModel.getParentPaidStatus()) ? "登录游客状态" : homePageModel.getParentPaidStatus());

        // A non-VIP profile lowers a stored download quality level through
        // resetDownloadTrackQuality.
        if (!homePageModel.isVip()) {
            resetDownloadTrackQuality();
        }
    }


    public boolean isVip() {
        LoginInfoModelNew loginInfoModel = getUser();
        return loginInfoModel != null && loginInfoModel.isVip();

    }

    //获取userModel
    public LoginInfoModelNew getUser() {
        // Blocks the caller until the construction-time load has finished, so it never returns a
        // value from before the load.
        waitInitData();
        return mLoginInfoModel;
    }
    /**
     * The lock-free check returns at once after initialization. An InterruptedException is printed
     * and the loop waits again, so the method only returns once mHasInit is true.
     */
    private void waitInitData() {
        if (mHasInit) return;
        synchronized (mInitLock){
            while (!mHasInit){
                try {
                    mInitLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public void setUser(LoginInfoModelNew user) {
        // Clears isVipRequesting first; it is set to true again below only when a token is present
        // and a new refresh starts.
        waitInitData();
        isVipRequesting = false;
        if (mContext == null) {
            return;
        }
        Logger.d("SetUser", "~~~~~~~" + (user != null ? user.getUid() : "null") + "~~~~~~~");

        // A null user or a uid of 0 or less is reported with its stack trace under
        // "LoginUserNull".
        if (user == null || user.getUid() <= 0) {
            xdcsLogNullUser();
        }

        //主进程设置数据,其它进程只是接收数据通知,不做修改
        if (!BaseUtil.isMainProcess(mContext)){
            mLoginInfoModel = user;
            return;
        }
        // Three changes are detected against the current model: logout (non-null to null), login
        // (null to non-null) and account switch (different uid). A same-uid update skips all three
        // and only reaches the assignment below.
        if (mLoginInfoModel != null && user == null) { // 登出
            xdcsLogNullUser();
            if (mListeners != null) {
                // The field is cleared before onLogout runs, so getUser inside a callback already
                // returns null, while the callback still receives the old model.
                LoginInfoModelNew temp = mLoginInfoModel;
                mLoginInfoModel = null;
                for (Iterator<ILoginStatusChangeListener> iterator = mListeners.iterator(); iterator.hasNext(); ) {
                    ILoginStatusChangeListener l = iterator.next();
                    if (l != null) l.onLogout(temp);
                    else iterator.remove();
                }
            }
            XmPlayerManager.getInstance(mContext).updateLoginInfoOnChange(false);
            // 退出登录时重置下载音质
            resetDownloadTrackQuality();
            // 退出登录时，需要把部分默认值保存的值清除
            resetPreferValueIfLogoutOrUserChange();
            // 登陆状态变更
            XmPlayerManager.getInstance(MainApplication.getMyApplicationContext()).useStatusChange(false, false);
        } else if (mLoginInfoModel == null && user != null) { // 登入
            Logger.i("login", "login");
            // MmkvUserUtil switches to the new user before listeners run, so they read that user's
            // stored data.
            MmkvUserUtil.changeUser(user);
            if (mListeners != null) {
                // The model is assigned before onLogin runs, so listeners see the new user through
                // getUser.
                mLoginInfoModel = user;
                for (Iterator<ILoginStatusChangeListener> iterator = mListeners.iterator(); iterator.hasNext(); ) {
                    ILoginStatusChangeListener l = iterator.next();
                    if (l != null) {
                        Logger.i("login", "onLogin");
                        l.onLogin(user);
                    } else {
                        iterator.remove();
                    }
                }
            }
            // 登陆状态变更
            XmPlayerManager.getInstance(mContext).useStatusChange(true, user.isVip());
            XmPlayerManager.getInstance(mContext).updateLoginInfoOnChange(true);
            RouteServiceUtil.getDownloadService().userChange(user.getUid(), false);
            onUserLogin();
        } else if (mLoginInfoModel != null && user != null && mLoginInfoModel.getUid() != user.getUid()) {
            // 更新用户状态
            if (mListeners != null) {
                // An account switch fires onLogin and not onLogout, and it also resets the
                // per-user preference values the way logout does.
                mLoginInfoModel = user;
                for (Iterator<ILoginStatusChangeListener> iterator = mListeners.iterator(); iterator.hasNext(); ) {
                    ILoginStatusChangeListener l = iterator.next();

                    if (l != null) {
                        l.onLogin(user);
                    } else {
                        iterator.remove();
                    }
                }
            }
            // 登陆状态变更
            XmPlayerManager.getInstance(mContext).useStatusChange(true, user.isVip());
            RouteServiceUtil.getDownloadService().userChange(user.getUid(), false);
            XmPlayerManager.getInstance(mContext).updateLoginInfoOnChange(true);

            if (!user.isVip()) {
                resetDownloadTrackQuality();
            }
            resetPreferValueIfLogoutOrUserChange();
            onUserLogin();
        }

        // Reached in every case in the main process, including a same-uid update such as a token
        // refresh.
        mLoginInfoModel = user;

        // Every non-null user is added to the saved account list and the list is written right
        // away.
        if (user != null) {
            LoginAccountsUtil.getInstance().buildAccount(user);
            LoginAccountsUtil.getInstance().saveAccounts(mContext);
        }

        // A non-empty token starts the login follow-up steps and a broadcasting profile refresh.
        // This happens on every such call, including one that keeps the same user.
        if (user != null && !TextUtils.isEmpty(user.getToken())) {
            isVipRequesting = true;
            loginSuccess(mContext);
            ScoreManage.getInstance(mContext);
            updatePersonInfo(true);
        }
        UserOneDateListenDuration.onUserLogin(mContext, user != null ? user.getUid() : 0);
        // A null user writes an empty string to "loginforesult_new". The player process's change
        // listener treats that as a logout.
        if (user == null) {
            saveLoginResult();
            // 退出登录。
            LoginUtil.initOneKeyLoginSDK(mContext);
        }
        Logger.i("cf_test", "设置用户信息");
        // Reports the stack under the tag "LoginUserNullErr" whenever the call leaves no user
        // loaded.
        if (mLoginInfoModel == null) {
            xdcsLogNullUser("LoginUserNullErr");
        }
    }

    private void xdcsLogNullUser() {
        xdcsLogNullUser("LoginUserNull");
    }

    private void xdcsLogNullUser(String tagName) {
        // Keeps at most the first 10 frames of the current stack, starting with this method
        // itself. A 25-frame stack gives 10 lines; a 4-frame stack gives 4.
        StackTraceElement[] elements = new Throwable().getStackTrace();
        StringBuilder sb = new StringBuilder();
        int length = Math.min(elements.length, 10);
        sb.append(" \nstackTrace:\n");
        for (int i = 0; i < length; i++) {
            StackTraceElement element = elements[i];
            if (element != null) {
                sb.append(element);
                sb.append("\n");
            }
        }
        String stackTrace = sb.toString();
        try {
            //user为空时打点监控
            XDCSCollectUtil.statErrorToXDCS(tagName, stackTrace);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * userModel不为空时调用
     */
    private void onUserLogin() {
        // Returns at once for a positive uid and only reports a login that ended with a uid of 0
        // or less.
        if (getUid() > 0) return;

        XDCSCollectUtil.statErrorToXDCS("loginSuccessUidSmall",
                Log.getStackTraceString(new Throwable()));
    }

    //重置音质问题
    private void resetDownloadTrackQuality() {
        // Only a stored level of 2 is changed, to 1; every other level stays as it is.
        if (RouteServiceUtil.getDownloadService().getTrackQualityLevel() == 2) {
            RouteServiceUtil.getDownloadService().setTrackQualityLevel(1);
        }
    }

    /**
     * Called on logout and on account switch. It clears the search-history word, sets the new-user
     * gift tag and the nickname-request flag, and asks the live bundle to clear its guide
     * configuration. A failure in the live bundle does not stop the MMKV write below.
     */
    private void resetPreferValueIfLogoutOrUserChange() {
        SharedPreferencesUtil.getInstance(mContext).saveString("search_history_update_word", "");
        SharedPreferencesUtil.getInstance(mContext).saveBoolean("key_new_user_gift_tag", true);
        try {
            ((LiveActionRouter) Router.getActionRouter("live"))
                    .getFunctionAction().clearUGCGuideLocalConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 退出登录移除保存的需要用户id标识的数据的标识
        MMKVUtil.getInstance().saveBoolean("key_has_request_nick_name_info", false);
    }

    public void addLoginStatusChangeListener(ILoginStatusChangeListener listener) {
        // The null check rebuilds the list if it was ever cleared. contains makes adding the same
        // listener twice a no-op.
        if (mListeners == null) {
            mListeners = new CopyOnWriteArrayList<ILoginStatusChangeListener>();
        }
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeLoginStatusChangeListener(ILoginStatusChangeListener listener) {
        if (mListeners == null) {
            return;
        }
        // contains is checked before remove, so removing a listener that was never added does
        // nothing.
        if (mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    /**
     * Vip状态发生改变时触发
     */
    public void addVipStatusChangeListener(IVipStatusChangeListener listener) {
        // contains prevents duplicate registrations, so each listener is notified at most once per
        // change.
        if (!mVipChangeListener.contains(listener)) {
            mVipChangeListener.add(listener);
        }
    }

    public void removeVipStatusChangeListener(IVipStatusChangeListener listener) {
        // A null listener is ignored.
        if (listener != null) {
            mVipChangeListener.remove(listener);
        }
    }

    private void notifVipStatusChange(boolean b) {
        // VIP listeners run first. Then the player is told the status changed, with logged-in
        // always passed as true.
        for (IVipStatusChangeListener listener : mVipChangeListener) {
            listener.onVipStatusChanged(b);
        }
        XmPlayerManager.getInstance(MainApplication.getMyApplicationContext()).useStatusChange(true, b);
    }

    public void loginSuccess(final Context context) {
        //登录成功后移除本地免密凭证
        FreePasswordManager.removeAuthCode();
        // The binding, push and sync calls run on a background task. The two sync requests send
        // empty parameters and pass no callback, so their results are not read here.
        MyAsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    CommonRequestM.bindAppForQQ(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //token-id push绑定
                XmPushManager.getInstance().updateUserInfo(context, new PushAccountService());
                CommonRequestM.getInstanse().getStringRequest(UrlConstants.getInstanse().adSyncpromo(),
                        new HashMap<String, String>(), null);
                CommonRequestM.getInstanse().getStringRequest(UrlConstants.getInstanse().getSyncBabyInfoUrl(),
                        new HashMap<>(), null);
                //分享相关同步
                ShareDialogDataManager.INSTANCE.syncShareDataAfterLogin();
            }
        });
        Router.getActionByCallback("login", new Router.IBundleInstallCallback() {
            @Override
            public void onInstallSuccess(BundleModel bundleModel) {
                // Compares the bundle by reference, unlike the name checks used elsewhere in this
                // class. The multi-account check runs only when the exact
                // Configure.loginBundleModel object is passed back.
                if (bundleModel == Configure.loginBundleModel) {
                    try {
                        ((LoginActionRouter) Router.getActionRouter("login"))
                                .getFunctionAction().checkMultiAccountCombine();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {
            }

            @Override
            public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {
            }
        });
        OverseasUserVerifyManager.onUserLoginSuccess(getUser());
    }

    /**
     * A loaded model is serialized through JsonUtil and written with commit inside the callback.
     * With no model, an empty string is written synchronously, which other processes read as
     * logout.
     */
    private void saveLoginResult() {
        if (mLoginInfoModel != null) {
            JsonUtil.toJson(UserInfoMannage.getInstance().getUser(), new JsonUtil.IResult() {
                @Override
                public void execute(String result) {
                    mMultiProcessSharedPreferences.edit().putString("loginforesult_new", result).commit();
                }
            });

        } else {
            mMultiProcessSharedPreferences.edit().putString("loginforesult_new", "").commit();
        }
    }

    public static void goToAnchorVeriry(final MainActivity mainActivity) {
        // A pre-installed build shows the upgrade toast and opens nothing.
        if (PreInstallUtil.isPreInstallApk(mainActivity)) {
            CustomToast.showFailToast(R.string.host_upgrade_and_retry);
            return;
        }

        try {
            // Loads the "aliauth" bundle. Once it is installed, it opens the verification web page
            // in a NativeHybridFragment on the given activity; install errors open nothing.
            Router.getActionByCallback("aliauth",
                    new Router.IBundleInstallCallback() {
                        @Override
                        public void onInstallSuccess(BundleModel bundleModel) {
                            if (Configure.aliAuthBundleModel.bundleName.equals(bundleModel.bundleName)) {
                                String url = UrlConstants.getInstanse().getWebOfVerify();
                                Bundle bundle = new Bundle();
                                bundle.putString("extra_url", url);
                                mainActivity.startFragment(NativeHybridFragment.class, bundle);
                            }
                        }

                        @Override
                        public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {
                        }

                        @Override
                        public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {
                        }
                    }, true, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Processes other than the player only log here. The player process reacts only to changes
        // of "loginforesult_new".
        if (!BaseUtil.isPlayerProcess(mContext)) {
            Logger.i("cf_test", "main_______更新userinfo");
        } else {
            Logger.i("cf_test", "player_______更新userinfo");

            if ("loginforesult_new".equals(key)) {
                String info = mMultiProcessSharedPreferences.getString(key,"");
                if ( !TextUtils.isEmpty(info) ) {
                    // Parsed asynchronously, so mLoginInfoModel in the player process is updated a
                    // little after the write.
                    new AsyncGson<>().fromJson(info,LoginInfoModelNew.class, new AsyncGson.IResult() {
                        @Override
                        public void postResult(Object result) {
                            if (result instanceof LoginInfoModelNew){
                                mLoginInfoModel = (LoginInfoModelNew) result;
                                Logger.i("cf_test", "player_______更新userinfo 成功");
                                // Reacts only when the uid changes. For example, starting at
                                // mLastUserId 0 with first value uid 42: history syncs, no replay
                                // because of isFirstInit, and likes are checked. A later uid 7
                                // also restarts playback.
                                if (mLastUserId != mLoginInfoModel.getUid()){
                                    mLastUserId = mLoginInfoModel.getUid();
                                    ICloudyHistory cloudyHistory = RouterServiceManager.getInstance().getService(ICloudyHistory.class);
                                    if (cloudyHistory != null){
                                        cloudyHistory.syncCloudHistory(true);
                                    }
                                    if (!isFirstInit) {//第一次不回调，防止多次回调
                                        XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
                                        if (playerSrvice != null) {
                                            Logger.logToFile("userinfo change, playTrackOnTrackPlayQualityLevelChange");
                                            playerSrvice.playTrackOnTrackPlayQualityLevelChange();
                                        }
                                    }
                                    NotificationLikeManager.INSTANCE.onUseLoginCheckIsLike();
                                }
                                // Cleared after the first parsed value whether or not the uid
                                // changed, so only that first value skips the playback restart.
                                isFirstInit = false;
                            }
                        }

                        @Override
                        public void postException(Exception e) {

                        }
                    });
                } else {
                    // An empty value means logout. The model and mLastUserId are cleared and the
                    // notification like state is refreshed.
                    xdcsLogNullUser("LoginUserNullShare");
                    mLoginInfoModel = null;
                    mLastUserId = 0;
                    NotificationLikeManager.INSTANCE.onTrackLikeStateChange();
                }
            }
        }
    }

    /**
     * Replaces the token on the live model without notifying listeners, then saves. With no user
     * loaded, this writes an empty value.
     */
    public void refrashToken(String string){
        if (mLoginInfoModel != null){
            mLoginInfoModel.setToken(string);
        }
        saveLoginResult();
    }

    /**
     * Returns true once any profile refresh has succeeded since this instance was built.
     */
    public boolean isUpdatePersonInfo() {
        return hasUpdatePersonInfo;
    }

    public static String addParamaToFromUri(String targetUrl) {
        // Returns targetUrl unchanged when it or fromLoginUrl is empty, or when parsing throws.
        // For example, "page?x=1" with fromLoginUrl "home" gives "page?x=1&fromUri=home".
        String from = fromLoginUrl;
        if (!TextUtils.isEmpty(targetUrl) && !TextUtils.isEmpty(from)) {
            try {
                Uri uri = Uri.parse(targetUrl);
                Uri.Builder builder = uri.buildUpon();
                return builder.appendQueryParameter(fromUriParamName, from).build().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return targetUrl;
    }


    /**
     * Static form of isVip: false when no user is loaded.
     */
    public static boolean isVipUser() {

        return getInstance().getUser() != null ?
                getInstance().getUser().isVip() : false;

    }

    /**
     * True from setUser starting a refresh until updatePersonInfo's callback or catch clears it.
     */
    public boolean isVipRequesting() {
        return isVipRequesting;
    }

    /**
     * Notifies only on a real change. false to true fires once; true to true fires nothing. The
     * new value is not saved here.
     */
    public void setIsVip(boolean is) {
        if (getInstance().getUser() != null) {
            boolean wasVip = getInstance().getUser().isVip();
            getInstance().getUser().setVip(is);
            if (wasVip != is) {
                notifVipStatusChange(is);
            }
        }
    }

    public static boolean isChildVipUser() {
        if (getInstance().getUser() != null){
            return getInstance().getUser().isChildVip();
        } else {
            return false;
        }
    }

    /**
     * Like the setters below, this changes the in-memory model only. It does nothing without a
     * user and is saved only at the next saveLoginResult.
     */
    public void setIsChildVip(boolean is) {
        if (getInstance().getUser() != null) {
            getInstance().getUser().setChildVip(is);
        }
    }

    public void setIsShadowChild(boolean is) {
        Logger.d("UserInfoManage", "setIsShadowChild " + is);
        LoginInfoModelNew loginInfoModelNew = getInstance().getUser();
        if (loginInfoModelNew != null) {
            loginInfoModelNew.setShadowChild(is);
        }
    }

    public void setIsXimiVip(boolean is) {
        if (getInstance().getUser() != null) {
            getInstance().getUser().setXimiVip(is);
        }
    }

    public void setUserVipState(String is) {
        if (getInstance().getUser() != null) {
            getInstance().getUser().setUserVipState(is);
        }
    }
    public void getUserVipState() {
        if (getInstance().getUser() != null) {
            getInstance().getUser().getUserVipState();
        }
    }
    /**
     * Returns false when no user is loaded.
     */
    public static boolean isXimiVipUser() {
        if (getInstance().getUser() != null){
            return getInstance().getUser().isXimiVip();
        }
        return false;
    }

}
