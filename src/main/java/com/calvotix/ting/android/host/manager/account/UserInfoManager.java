/*
 * Puts a singleton over the account holder UserInfoMannage. It adds lazy restore of the login
 * model and the user detail model from key-value storage, a listener list for real-name changes,
 * navigation to the login screen, and a prompt for real-name verification. The detail model is
 * cached in mUserDetailModel and mirrored under "KEY_CHIT_USER_DETAIL". saveUserDetailInfo writes
 * both copies and clears the reload flag, and getUserDetailInfo reads the stored copy back on
 * first use. getRealName, getAvatar and updateRealName all go through that cache, with a separate
 * "realName" key as fallback, and updateRealName then tells every registered listener.
 */
package com.calvotix.ting.android.host.manager.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calvotix.ting.android.host.listener.IUserInfoChangeListener;
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.model.user.UserDetailModel;
import com.calvotix.ting.android.host.util.VerifyInfoUtilKt;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.calvotix.ting.android.host.util.storage.ConchMmkvEncryptUtil;
import com.calvotix.ting.android.host.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.listener.ILoginStatusChangeListener;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.host.util.common.JsonUtil;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UserInfoManager {

    /**
     * Created eagerly when the class loads and never reassigned, so getInstance returns the same
     * object every time and needs no lock.
     */
    private static volatile UserInfoManager userInfoManager = new UserInfoManager();

    private UserInfoManager() {
    }

    public static UserInfoManager getInstance() {
        return userInfoManager;
    }

    public static String getToken(){
        return UserInfoMannage.getToken();
    }

    public static boolean hasLogined() {
        return UserInfoMannage.hasLogined();
    }

    /**
     * Does nothing for a null context or when the login activity class can't be resolved, so
     * callers get no signal that navigation failed.
     */
    public static void gotoLogin(Context context) {
        if (context == null) {
            return;
        }
        Logger.d("GoToLogin", "----------goto login----------");
        Class loginClass = null;
        try {
            // Any exception from the router lookup or the cast is only printed and leaves
            // loginClass null, which skips the launch below.
            loginClass = ((MainActionRouter) Router.getActionRouter("main")).getActivityAction().getLoginActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != loginClass) {
            Intent loginIntent = new Intent(context, loginClass);
            if (!(context instanceof Activity)) {
                // 如果不是activity则从其他地方或许context,这样需要给它一个flag
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                // A finishing activity is skipped, so the login screen is not started on top of a
                // screen that is closing.
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }
            loginIntent.putExtra("should_start_first_page", true);

            // When the caller is already the login activity, the new one opens without the
            // slide-in animation.
            boolean alreadyIsLoginActivity = context.getClass() == loginClass;
            ToolUtil.checkIntentAndStartActivity(context, loginIntent, !alreadyIsLoginActivity);
        }
    }


    public static long getUid() {
        return UserInfoMannage.getUid();
    }

    public static String getName() {
        return UserInfoMannage.getInstance().getUser().getNickname();
    }



    /**
     * hasLogined is consulted after clearLogStatus, so the server logout request is sent only if
     * that method still reports a session at that point; the in-memory user is dropped in every
     * non-null-context case.
     */
    public static void logOut(Context context) {
        if (context == null) {
            return;
        }
        UserInfoMannage.clearLogStatus(context);
        if (hasLogined()) {
            CommonRequestM.logout();
        }
        UserInfoMannage.getInstance().setUser(null);
    }

    /**
     * Synchronized so two threads can't both parse the stored login JSON and overwrite each
     * other's result. If the encrypted key "loginforesult_new" is empty, nothing is restored and
     * null is returned, and the next call tries the storage again.
     */
    public synchronized LoginInfoModelNew getUser(){
        if(UserInfoMannage.getInstance().getUser()==null){
            String loginModel=ConchMmkvEncryptUtil.getInstance().getString("loginforesult_new");
            if(!TextUtils.isEmpty(loginModel)){
                UserInfoMannage.getInstance().setUser(CommonRequestM.SHAREGSON.fromJson(loginModel, LoginInfoModelNew.class));
            }
        }

        return UserInfoMannage.getInstance().getUser();
    }

    public  void setUser(LoginInfoModelNew loginMode){
       UserInfoMannage.getInstance().setUser(loginMode);
    }

    public void addLoginStatusChangeListener(ILoginStatusChangeListener changeListener) {
        UserInfoMannage.getInstance().addLoginStatusChangeListener(changeListener);
    }

    public void removeLoginStatusChangeListener(ILoginStatusChangeListener changeListener) {
        UserInfoMannage.getInstance().removeLoginStatusChangeListener(changeListener);
    }

    /**
     * Copy-on-write lets a listener add or remove itself while updateRealName is iterating,
     * without a concurrent modification error.
     */
    private final List<IUserInfoChangeListener> mUserInfoChangeListeners = new CopyOnWriteArrayList<>();

    public void addUserInfoChangeListener(IUserInfoChangeListener listener) {
        // Null listeners and listeners already present are ignored, so each listener hears a
        // change only once.
        if (listener != null && !mUserInfoChangeListeners.contains(listener)) {
            mUserInfoChangeListeners.add(listener);
        }
    }

    public void removeUserInfoChangeListener(IUserInfoChangeListener listener) {
        mUserInfoChangeListeners.remove(listener);
    }

    private UserDetailModel mUserDetailModel;

    /**
     * A null model removes the stored key rather than saving "null". Either way the reload flag is
     * cleared, because the cache now holds the latest answer.
     */
    public void saveUserDetailInfo(UserDetailModel userDetailModel) {
        mUserDetailModel = userDetailModel;
        mNeedReloadUserInfo = false;
        if (userDetailModel == null) {
            MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).removeKey("KEY_CHIT_USER_DETAIL");
        } else {
            // The model is serialized by JsonUtil and the resulting JSON is written to storage
            // inside the callback.
            JsonUtil.toJson(userDetailModel, json -> MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveString("KEY_CHIT_USER_DETAIL", json));

        }
    }


    public static boolean isVipUser() {
        return true;
    }

    public UserDetailModel getUserDetailInfo() {
        // Double-checked load: storage is read only while the cache is empty. An empty stored
        // string leaves the field null, so later calls try again.
        if (mUserDetailModel == null) {
            synchronized (this) {
                if (mUserDetailModel == null) {
                    String string = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getString("KEY_CHIT_USER_DETAIL");
                    if (!TextUtils.isEmpty(string)) {
                        mUserDetailModel = CommonRequestM.SHAREGSON.fromJson(string, UserDetailModel.class);
                    }
                }
            }
        }
        return mUserDetailModel;
    }

    /**
     * Query parameter name under which addParamaToFromUri appends fromLoginUrl.
     */
    public static final String fromUriParamName = "fromUri";
    public static String fromLoginUrl = null;


    /**
     * Falls back to the standalone "realName" key only when no detail model can be loaded;
     * updateRealName keeps that key current.
     */
    public String getRealName() {
        UserDetailModel detailInfo = getUserDetailInfo();
        if (detailInfo != null) {
            return detailInfo.getRealName();
        } else {
            return MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getString("realName");
        }
    }

    public String getAvatar() {
        UserDetailModel detailInfo = getUserDetailInfo();
        if (detailInfo != null) {
            return detailInfo.getLogoPicMiddle();
        } else {
            return MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getString("userAvatar");
        }
    }

    /**
     * Writes the name to the detail model when one exists and always to the standalone key, then
     * notifies listeners. Example: with no cached model, "Li" is saved only under "realName", and
     * a later getRealName returns "Li" through its fallback.
     */
    public void updateRealName(String realName) {
        UserDetailModel detailInfo = getUserDetailInfo();
        if (detailInfo != null) {
            detailInfo.setRealName(realName);
            saveUserDetailInfo(detailInfo);
        }
        MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveString("realName", realName);
        for (IUserInfoChangeListener listener : mUserInfoChangeListeners) {
            listener.onRealNameChanged(realName);
        }

    }

    /**
     * Returns path unchanged when path or fromLoginUrl is empty, or when parsing throws. Example:
     * path "page/detail?x=1" with fromLoginUrl "home" gives "page/detail?x=1&fromUri=home";
     * appendQueryParameter encodes the value.
     */
    public static String addParamaToFromUri(String path) {

        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(fromLoginUrl)) {
            try {

                Uri parse = Uri.parse(path);
                Uri build = parse.buildUpon().appendQueryParameter(fromUriParamName, fromLoginUrl).build();
                return build.toString();

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        return path;
    }


    /**
     * Volatile so a change made on one thread is seen by readers on others; it starts as true.
     */
    private volatile boolean mCanAutoLogout = true;

    public void setCanAutoLogout(boolean autoLogout) {
        mCanAutoLogout = autoLogout;
    }

    public boolean canAutoLogout() {
        return mCanAutoLogout;
    }


    /**
     * Reads only the in-memory field, not getUserDetailInfo, so it returns true while the model is
     * not loaded. It returns false and shows the dialog only for an unverified user with a verify
     * URL or iting. An unverified user with neither also passes. The dialog says only verified
     * anchors may start broadcasting, and confirming calls goVerify.
     */
    public boolean checkVerified(final Context context) {
        if (mUserDetailModel != null && !mUserDetailModel.isVerified() && ((!TextUtils.isEmpty(mUserDetailModel.getVerifyUrl())) || !TextUtils.isEmpty(mUserDetailModel.getVerifyIting()))) {
            new DialogBuilder(context).setMessage("根据相关法律要求，只有实名认证的主播才能开播，是否去认证？").setTitle("实名认证提示").setCancelBtn("取消", null).setOkBtn("确定", () -> {
               goVerify();
            }).showConfirm();
            return false;
        }
        return true;
    }



    /**
     * Prefers the verify URL and uses the iting only when the URL is empty; does nothing when no
     * model is cached.
     */
    public void goVerify() {
        if (mUserDetailModel != null) {
            if (!TextUtils.isEmpty(mUserDetailModel.getVerifyUrl())) {
                VerifyInfoUtilKt.goVerify(mUserDetailModel.getVerifyUrl());
            } else {
                VerifyInfoUtilKt.goVerify(mUserDetailModel.getVerifyIting());
            }
        }
    }

    /**
     * Not volatile; set by callers through setNeedReloadUserInfo and reset by saveUserDetailInfo.
     */
    private boolean mNeedReloadUserInfo = false;

    public boolean needReloadUserInfo() {
        return mNeedReloadUserInfo;
    }

    public void setNeedReloadUserInfo(boolean reload) {
        mNeedReloadUserInfo = reload;
    }

}
