/*
 * Builds the clickable agreement text for login screens, starts the one-key login SDK with one
 * retry, and handles the work after a successful login. The span helpers put MyClickText instances
 * into a SpannableStringBuilder. Each click opens WebActivity with the agreement URL and then
 * tells an optional IProtocolClickedListener. One-key init goes through the login bundle via
 * Router, and the static flags hasInitedOneKeySDK, initSuccessOneKeySDK and isRetryed carry its
 * state between calls. loginSuccess stores the user, copies options from the extras Bundle into
 * the static loginBy, and picks a jump page or a toast, which reads loginBy. Smaller helpers move
 * old account keys into encrypted MMKV, refresh the token at most once a day, and keep spaces out
 * of a phone field.
 */
package com.ximalaya.ting.android.host.manager.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.basequicklogin.PreVerifyResult;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.activity.web.WebActivity;
import com.ximalaya.ting.android.host.manager.ElderlyModeManager;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.LoginActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.host.manager.login.model.RefreshTokenResult;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.user.GiftInfo;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;
import com.ximalaya.ting.android.loginservice.LoginRequest;
import com.ximalaya.ting.android.loginservice.LoginService;
import com.ximalaya.ting.android.loginservice.base.IDataCallBackUseLogin;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmutil.Logger;

public class LoginUtil {

    /**
     * Set to true before the asynchronous bundle install starts, so a second call made in the
     * meantime fails canInitOneKeyLoginSDK; initFail clears it only to allow the single retry.
     */
    private static boolean hasInitedOneKeySDK = false;//一键登录，标识已经执行了初始化函数，防止多次初始化
    /**
     * Read by canGotoOneKeyLogin; initOk sets it true and initFail sets it false, so it follows
     * the latest init outcome.
     */
    private static boolean initSuccessOneKeySDK = false;//一键登录初始化是否成功，如果true则走一键登录流程，否则走常规登录
    /**
     * Once true it stays true within this class, so any later init failure goes straight to
     * onLoginInitFail without another retry.
     */
    private static boolean isRetryed = false;//标识初始化失败已经重试过

    public static boolean hasInitOneKeySDK(){
        return hasInitedOneKeySDK;
    }
    /**
     * Lets outside code clear the guard so that a later initOneKeyLoginSDK call can pass
     * canInitOneKeyLoginSDK again.
     */
    public static void setHasInitedOneKeySDK(boolean hasInitedOneKeySDK){
        LoginUtil.hasInitedOneKeySDK = hasInitedOneKeySDK;
    }

    /**
     * Clickable span whose colour is worked out at draw time; subclasses supply onClick.
     */
    public static abstract class MyClickText extends ClickableSpan {
        private Context context;
        private int textColorId;

        /**
         * Keeps the application context rather than the caller's, so a span held in long-lived
         * text does not hold an Activity; a null context leaves the field null.
         */
        public MyClickText(Context context) {
            if (context != null) {
                this.context = context.getApplicationContext();
            }
        }

        public MyClickText(Context context, int textColor) {
            this(context);
            this.textColorId = textColor;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // A textColorId of zero or below, which is what the one-argument constructor leaves,
            // falls back to host_orange.
            ds.setColor(ContextCompat.getColor(context, textColorId <= 0 ? R.color.host_orange : textColorId));
            // Elderly mode replaces whichever colour was just chosen, so this check must stay
            // after the line above.
            if (ElderlyModeManager.getInstance().isElderlyMode()) {
                ds.setColor(ContextCompat.getColor(context, R.color.host_color_cf3636_f76a6a));
            }
            // Turns off the underline that the default ClickableSpan drawing turns on.
            ds.setUnderlineText(false);
        }
    }

    /**
     * Returns a span for the user service agreement; the URL is read from UrlConstants when the
     * span is clicked, not when it is built.
     */
    public static MyClickText getRegisterRule(Context mContext, int textColorId, IProtocolClickedListener listener) {
        return new MyClickText(mContext, textColorId) {
            @Override
            public void onClick(View widget) {
                String url = UrlConstants.getInstanse().getRegisterRule();
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("extra_url", url);
                // NEW_TASK lets startActivity work when mContext is not an Activity, for example
                // the application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                // The listener hears of the click only after the page has been started.
                if (listener != null) {
                    listener.onProtocolClicked(url);
                }
            }
        };
    }

    /**
     * Works like getRegisterRule but opens the privacy policy URL.
     */
    public static MyClickText getPrivacyRule(Context mContext, int textColorId, IProtocolClickedListener listener) {
        return new MyClickText(mContext, textColorId) {
            @Override
            public void onClick(View widget) {
                String url = UrlConstants.getInstanse().getPrivacyRule();
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("extra_url", url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                if (listener != null) {
                    listener.onProtocolClicked(url);
                }
            }
        };
    }

    /**
     * 通用的协议spannable
     *
     * @param stringBuilder
     */
    public static void createCommonLoginSpannable(Context context, SpannableStringBuilder stringBuilder, int textColorId) {
        // Delegates with no listener, so a click only opens the page.
        createCommonLoginSpannable(context, stringBuilder, textColorId, null);
    }

    public static void createCommonLoginSpannable(Context context, SpannableStringBuilder stringBuilder, int textColorId, IProtocolClickedListener listener) {
        stringBuilder.append("《用户服务协议》");
        // Span bounds come from the builder's length after each append. With the 7-character
        // prefix 我已阅读并同意, the 8-character agreement title spans 7 to 15, 和 takes 15 to 16, and the
        // 6-character privacy title spans 16 to 22. If either title's text changes, its matching
        // offset must change too.
        stringBuilder.setSpan(getRegisterRule(context, textColorId, listener), stringBuilder.length() - 8, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append("和");
        stringBuilder.append("《隐私政策》");
        stringBuilder.setSpan(getPrivacyRule(context, textColorId, listener), stringBuilder.length() - 6, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 默认不是一键登录常规流程
     *
     * @param context
     * @param isFirstLogin
     * @param textColorId
     * @return
     */
    public static SpannableStringBuilder createLoginSpannableStr(Context context, final boolean isFirstLogin, int textColorId) {
        // The two prefixes differ only in whether this login will create an account; both end with
        // the agreement links added by createCommonLoginSpannable.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(isFirstLogin ? "首次登录会自动创建新账号，且代表同意" : "我已阅读并同意");
        createCommonLoginSpannable(context, stringBuilder, textColorId);

        return stringBuilder;
    }

    public static SpannableStringBuilder createLoginSpannableStrUseOneKeyQuick(Context context, final boolean isFirstLogin, String authPageProtocol,
                                                                               String authPageProtocolURL, int textColorId) {
        return createLoginSpannableStrUseOneKeyQuick(context, isFirstLogin, authPageProtocol, authPageProtocolURL, textColorId, null);
    }

    public static SpannableStringBuilder createLoginSpannableStrUseOneKeyQuick(Context context, final boolean isFirstLogin, String authPageProtocol,
                                                                               String authPageProtocolURL, int textColorId, IProtocolClickedListener listener) {
        // Order matters here. The carrier's own agreement comes first, if one is given, and ends
        // with 和. The two standard agreements follow, and the authorization clause closes the
        // text.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(isFirstLogin ? "首次登录会自动创建新账号，且代表同意" : "我已阅读并同意");
        protocolSpannable(authPageProtocol, authPageProtocolURL, stringBuilder, textColorId, listener);
        createCommonLoginSpannable(context, stringBuilder, textColorId, listener);
        stringBuilder.append("并授权示例应用获取本机号码");
        return stringBuilder;
    }

    /**
     * Delegates with no listener.
     */
    public static void protocolSpannable(String authPageProtocol, String authPageProtocolURL, SpannableStringBuilder stringBuilder, int textColorId) {
        protocolSpannable(authPageProtocol, authPageProtocolURL, stringBuilder, textColorId, null);
    }

    public static void protocolSpannable(String authPageProtocol, String authPageProtocolURL, SpannableStringBuilder stringBuilder, int textColorId, IProtocolClickedListener listener) {
        // Both the title and the URL must be non-empty; otherwise nothing is appended, and the
        // text runs straight from the prefix to the standard agreements.
        if (!TextUtils.isEmpty(authPageProtocol) && !TextUtils.isEmpty(authPageProtocolURL)) {
            String text = "《" + authPageProtocol + "》";

            stringBuilder.append(text);
            // The span start is measured back by the wrapped title's length: a title X gives the
            // text 《X》 of length 3, so the span covers the last 3 characters.
            stringBuilder.setSpan(getProtocolClick(authPageProtocolURL, textColorId, listener), stringBuilder.length() - text.length(), stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append("和");

        }
    }

    /**
     * Uses ToolUtil.getCtx() for both the span colour and the launch, since no Context is passed
     * in; the URL comes from the caller rather than from UrlConstants.
     */
    private static MyClickText getProtocolClick(final String authPageProtocolURL, int textColor, IProtocolClickedListener listener) {
        return new MyClickText(ToolUtil.getCtx(), textColor) {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(ToolUtil.getCtx(), WebActivity.class);
                intent.putExtra("extra_url", authPageProtocolURL);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ToolUtil.getCtx().startActivity(intent);
                if (listener != null) {
                    listener.onProtocolClicked(authPageProtocolURL);
                }
            }
        };
    }

    /**
     * 初始化一键登录之前需要判断是否运营商登录是否可用
     * <p>
     * 判断流程：
     * 1.配置中心是否使用运营商登录，controller： switch_one_click_login_new，value:true
     * 2.用户未登录,hasLogined()
     * 3.用户是否已经执行了初始化函数
     * 4.sim卡是否支持
     * 所有都满足时才可以执行运营商登录初始化请求方法
     *
     * @param ctx
     * @return
     */
    private static boolean canInitOneKeyLoginSDK(Context ctx, boolean hasPrivacyGuarantees, boolean ignoreNotLogin) {
        // All four checks must hold. ignoreNotLogin skips the not-logged-in check, and
        // hasPrivacyGuarantees skips the config switch, whose default argument is true. The
        // already-initialized and SIM checks cannot be skipped. For example, a logged-in user with
        // ignoreNotLogin false never starts init.
        return (!UserInfoMannage.hasLogined() || ignoreNotLogin)
                && !hasInitOneKeySDK()//是否已经初始化一键登录
                && (ConfigureCenter.getInstance().getBool("toc", "switch_one_click_login_new", true) || hasPrivacyGuarantees)
                && ToolUtil.hasSimCard(ctx);//是否支持sim卡
    }

    /**
     * 使用默认参数初始化一键登录
     *
     */
    public static void initOneKeyLoginSDK(final Context ctx) {
        // Passes no overrides and no callback, so init runs only for a user who is not logged in
        // and only while the config switch allows it.
        initOneKeyLoginSDK(ctx, false, false, null);
    }

    public static void initOneKeyLoginSDK(final Context ctx, boolean hasPrivacyGuarantees, boolean ignoreNotLogin, final IOneKeyLoginInitCallBack loginInitCallBack) {
        // When the checks fail, nothing in this block runs and no callback fires, but
        // initMobtechQuickLogin at the end still runs.
        if (canInitOneKeyLoginSDK(ctx, hasPrivacyGuarantees, ignoreNotLogin)) {
            // Set before the install request rather than in its callback, so the guard already
            // holds while the bundle is loading.
            hasInitedOneKeySDK = true;
            if (loginInitCallBack != null) {
                // initBegin is called synchronously, before any asynchronous install work.
                loginInitCallBack.initBegin();
            }
            try {
                Router.getActionByCallback("login", new Router.IBundleInstallCallback() {
                    @Override
                    public void onInstallSuccess(BundleModel bundleModel) {
                        // The install callback can report a different bundle; only the login
                        // bundle goes on to SDK init.
                        if (Configure.loginBundleModel.bundleName.equals(bundleModel.bundleName)) {
                            try {
                                LoginActionRouter actionRouter = (LoginActionRouter) Router.getActionRouter("login");
                                actionRouter.getFunctionAction().quickLoginUtilInit(ctx, new IQuickInitCallBack() {
                                    @Override
                                    public void initOk(PreVerifyResult preVerifyResult) {
                                        // canGotoOneKeyLogin reads this flag; the caller's success
                                        // callback runs after it is set.
                                        initSuccessOneKeySDK = true;
                                        Logger.log("initOneKeyLoginSDK success");
                                        if (loginInitCallBack != null) {
                                            loginInitCallBack.onLoginInitSuccess(preVerifyResult);
                                        }
                                    }

                                    @Override
                                    public void initFail(int i, String s) {
                                        initSuccessOneKeySDK = false;

                                        if (!isRetryed) {//如果没有重试过，重试一次
                                            // Clearing the guard lets the recursive call pass
                                            // canInitOneKeyLoginSDK, and setting isRetryed first
                                            // limits the chain to one extra attempt. The recursive
                                            // call checks login state, config and SIM again.
                                            hasInitedOneKeySDK = false;
                                            isRetryed = true;

                                            // The retry runs with the same arguments, so the
                                            // overrides still apply and the callback is passed on.
                                            initOneKeyLoginSDK(ctx, hasPrivacyGuarantees, ignoreNotLogin, loginInitCallBack);
                                        } else {//重试一次还是失败了，算失败
                                            // The caller hears of failure only here, after the
                                            // retry has also failed, and gets the second attempt's
                                            // code and message.
                                            if (loginInitCallBack != null) {
                                                loginInitCallBack.onLoginInitFail(i, s);
                                            }
                                        }

                                        // Logged on every failure, including the first one, which
                                        // starts the retry.
                                        Logger.log("initOneKeyLoginSDK fail  code=" + i + "   message=" + s);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onLocalInstallError(Throwable e, BundleModel bundleModel) {
                        // Only logs; the flags keep their values and the init callback gets no
                        // result.
                        Logger.log("initOneKeyLoginSDK fail install login bundle error " + e.toString());
                    }

                    @Override
                    public void onRemoteInstallError(Throwable e, BundleModel bundleModel) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs on every call, whether or not one-key init was started, and again on the retry.
        initMobtechQuickLogin();
    }

    private static void initMobtechQuickLogin() {
        // Controlled only by its own config switch, whose default argument is true, and not by
        // login state, SIM or the one-key flags.
        if (ConfigureCenter.getInstance().getBool("android", "init_mob_login_sdk_new", true)) {

            Logger.log("PrivacyHintActivity : INIT_MOB_LOGIN_SDK ");
            // 下载安装成功后，初始化闪验
            try {
                Router.getActionByCallback("login", new Router.IBundleInstallCallback() {
                    @Override
                    public void onInstallSuccess(BundleModel bundleModel) {
                        if (Configure.loginBundleModel.bundleName.equals(bundleModel.bundleName)) {
                            try {
                                // t1 and t2 only time the SDK init call for the log.
                                long t1 = System.currentTimeMillis();
                                LoginActionRouter actionRouter = (LoginActionRouter) Router.getActionRouter("login");
                                actionRouter.getFunctionAction().mobQuickLoginUtilInit(ToolUtil.getCtx());
                                long t2 = System.currentTimeMillis();
                                Logger.log("LoginUtil : useTime " + (t2 - t1));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onLocalInstallError(Throwable e, BundleModel bundleModel) {

                    }

                    @Override
                    public void onRemoteInstallError(Throwable e, BundleModel bundleModel) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the init result is checked here; the login, config and SIM conditions were checked when
     * init was started.
     */
    public static boolean canGotoOneKeyLogin() {
        //必须可以执行的前提条件还包括sdk初始化成功
        return initSuccessOneKeySDK;
    }

    /**
     * Shared across calls: loginSuccess overwrites it only when extras are given, and showToast
     * reads it, so a login without extras reuses the previous value.
     */
    private static int loginBy = 1;

    /**
     * Stores the user first, since scoring, tracking and the toast all work from the logged-in
     * state. It then reads the extras and runs at most one follow-up: the new-user gift check, a
     * jump page, or a toast.
     */
    public static void loginSuccess(Context ctx, LoginInfoModelNew loginInfoModelNew, int loginSource, String trackerTypeFrom, Bundle extraData) {

        //去除绑定手机号的缓存
        ToolUtil.removeLastBindPhoneInfo();

        boolean isUseNewLogin = false;//是否使用了快捷登录或者一键登录
        String giftLink = "";
        String newUserGiftLink = "";//新人礼包链接
        boolean toSmartDevicePage = false;//点击去绑定跳转小雅绑定页
        Bundle extraBundle;

        UserInfoMannage.getInstance().setUser(loginInfoModelNew);
        ScoreManage scoreManage = ScoreManage.getInstance(ctx);
        // Scoring is skipped when no ScoreManage instance is returned, and the login goes on.
        if (scoreManage != null) {
            scoreManage.initBehaviorScore();
            scoreManage.updateScore();
        }
        SharedPreferencesUtil.getInstance(ctx).saveInt("preloginway", loginSource);

        new UserTracking()
                .setItem("user")
                .setItemId(loginInfoModelNew.getUid())
                .setThirdParty(loginInfoModelNew.getLoginType())
                .setThirdPartyId(loginSource + "")
                .setSrcPage(trackerTypeFrom)
                .statIting("event", "login");

        // Without extras, isUseNewLogin stays false and both links stay empty, so the flow ends in
        // showToast; loginBy keeps its previous value.
        if (extraData != null) {
            extraBundle = extraData;
            isUseNewLogin = extraBundle.getBoolean("login_key_use_new", false);
            //跳去礼包链接地址
            giftLink = extraBundle.getString("login_key_gift_link");
            //跳去新人礼包链接地址
            newUserGiftLink = extraBundle.getString("login_new_user_gift_link");
            toSmartDevicePage = extraBundle.getBoolean("login_to_smart_device_page");
            loginBy = extraBundle.getInt("login_by", 1);
        }

        // Only the quick or one-key path (login_key_use_new true) reads the saved gift settings.
        // An empty or unparsable JSON leaves giftInfo null, which falls through to the toast.
        GiftInfo giftInfo = null;
        if (isUseNewLogin) {
            String giftJsonStr = MMKVUtil.getInstance().getString("login_guiding", "");
            try {
                giftInfo = new Gson().fromJson(giftJsonStr, new TypeToken<GiftInfo>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }

            //判断新人礼包的开关和url是否有效
            if (giftInfo != null && giftInfo.isDisplayGift() && !TextUtils.isEmpty(giftInfo.getGiftUrl())) {
                //开关开启，且url有效，才发起请求，判断用户是否跳转到折扣页面
                requestNewUserGiftParticipateInfo(ctx, giftInfo.getGiftUrl(), loginInfoModelNew);
            } else {
                //无需弹窗/折扣详情路径无效
                showToast(loginInfoModelNew);
            }
        } else {
            // Checked in order, and only the first match acts: gift link, then new-user gift link,
            // then the device-binding page, else a toast. For the gift link, if the main activity
            // is not a MainActivity, there is no jump and no toast.
            if (!TextUtils.isEmpty(giftLink)) {
                //跳转礼包
                if (MainApplication.getMainActivity() instanceof MainActivity) {
                    ToolUtil.clickUrlAction((MainActivity) MainApplication.getMainActivity(), giftLink, null);
                }
            } else if (!TextUtils.isEmpty(newUserGiftLink) && MainApplication.getMainActivity() instanceof MainActivity) {
                //新人礼包
                ToolUtil.clickUrlAction((MainActivity) MainApplication.getMainActivity(), newUserGiftLink, null);
            } else if (toSmartDevicePage && MainApplication.getMainActivity() instanceof MainActivity) {
                String url = "https://cdn.example/yx/xiaoya-neo/last/build/?_default_share=0&ts=/ts-" + System.currentTimeMillis();
                ToolUtil.clickUrlAction((MainActivity) MainApplication.getMainActivity(), url, null);
            } else {
                //两套都不跳
                showToast(loginInfoModelNew);
            }
        }
    }


    /***
     * 请求新人礼包参与情况
     *
     * */
    private static void requestNewUserGiftParticipateInfo(Context ctx, String jumpUrl, LoginInfoModelNew loginInfoModelNew) {

        // The jump happens only when the request succeeds with true and a MainActivity is present;
        // every other outcome shows the toast.
        CommonRequestM.getNewUserWelfareParticipateInfo(new IDataCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                //只有当接口成功且返回true时，才跳转
                if (aBoolean == null) {
                    showToast(loginInfoModelNew);
                } else {
                    // Any non-null answer is stored under key_new_user_gift_tag, whether true or
                    // false.
                    SharedPreferencesUtil.getInstance(ctx).saveBoolean("key_new_user_gift_tag", aBoolean);
                    if (aBoolean && MainApplication.getMainActivity() instanceof MainActivity) {//走首页跳转
                        ToolUtil.clickUrlAction((MainActivity) MainApplication.getMainActivity(), jumpUrl, null);
                    } else {//走toast
                        showToast(loginInfoModelNew);
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                showToast(loginInfoModelNew);
            }
        });
    }

    /*
        弹toast
     */
    private static void showToast(LoginInfoModelNew loginInfoModelNew) {
        // A first login whose account still needs a password gets its own message. Otherwise the
        // generic success toast is skipped while a deferred login action is running. The trace is
        // sent in every case.
        if (loginInfoModelNew.getToSetPwd() && loginInfoModelNew.isFirst()) {
            CustomToast.showSuccessToast(R.string.host_login_success_no_set_psw);
        } else {
            if (!LoginDeferredActionHelper.getInstance().isRunningDeferredAction()) {
                CustomToast.showSuccessToast(R.string.host_login_success);
            }
        }
        // Uses the static loginBy from the last loginSuccess that had extras; 20 is reported with
        // the 我页底tab label, any other value with an empty one.
        new XMTraceApi.Trace().setMetaId(32345).setServiceId("dialogView").put("from", loginBy == 20 ? "我页底tab" : "").createTrace();
    }

    /**
     * Nothing in this class calls it; implementers report a third-party login result and answer
     * whether the protocol is checked.
     */
    public interface IOnThirdSDKLoginSuccess {
        void onThirdSDKLoginSuccess(int loginType, LoginInfoModelNew loginInfoModelNew);

        boolean protocolIsChecked();
    }


    /**
     * Called after the agreement page has been started, with the URL that was opened.
     */
    public interface IProtocolClickedListener {
        void onProtocolClicked(String url);
    }

    /**
     * initBegin comes before the install. onLoginInitFail comes only after the single retry has
     * failed, never for the first attempt that gets retried.
     */
    public interface IOneKeyLoginInitCallBack {
        void initBegin();

        void onLoginInitSuccess(PreVerifyResult preVerifyResult);

        void onLoginInitFail(int code, String msg);
    }

    /**
     * Moves two values from SharedPreferences into encrypted MMKV under new key names. Each old
     * key is removed before the save, so an empty value is simply dropped. A second call finds no
     * old key and does nothing.
     */
    public static void migrateData() {
        //把之前的SharedPreferencesUtil的value保存到MMKV中
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(MainApplication.getMyApplicationContext());
        if (sp.contains("account")) {
            String account = sp.getString("account");
            sp.removeByKey("account");
            if (!android.text.TextUtils.isEmpty(account)) {
                MmkvCommonUtil.getInstance(MainApplication.getMyApplicationContext()).saveStringUseEncrypt("login_account", account);
            }
        }

        if (sp.contains("key_current_login_accounts")) {
            String currentLoginList = sp.getString("key_current_login_accounts");
            sp.removeByKey("key_current_login_accounts");
            if (!TextUtils.isEmpty(currentLoginList)) {
                MmkvCommonUtil.getInstance(MainApplication.getMyApplicationContext()).saveStringUseEncrypt("key_current_login_accounts_new", currentLoginList);
            }
        }
    }



    /**
     * 双token刷新,刷新判定从两个方面进行判断:1.时间判断(1天判定一次) 2.token判断(旧token与当前token一致)
     */
    public static void refreshToken() {

        // The current time is saved only when a refresh is attempted. So the 24-hour window (86400000 ms = 24 × 60
        // × 60 × 1000) runs from the previous refresh, not the previous call.
        long lastTime = MmkvCommonUtil.getInstance(MainApplication.getMyApplicationContext()).getLong("last_refresh_token_time");
        // Does nothing until more than 86400000 ms have passed since the saved time; within that
        // window the call returns without a request.
        if (System.currentTimeMillis() - lastTime > 86400000L) {
            MmkvCommonUtil.getInstance(MainApplication.getMyApplicationContext()).saveLong("last_refresh_token_time", System.currentTimeMillis());
            // The token is captured before the request so that the reply can be matched against
            // it.
            final String lastToken = UserInfoMannage.getToken();
            LoginRequest.refreshToken(LoginService.getInstance().getRquestData(), new IDataCallBackUseLogin<RefreshTokenResult>() {
                @Override
                public void onSuccess(RefreshTokenResult refreshTokenResult) {
                    // The new token is applied only if the result is marked refreshable, both
                    // tokens are non-empty, and the old token equals the one captured above. If
                    // the user's token changed while the request was out, the reply is ignored.
                    if (refreshTokenResult != null && refreshTokenResult.isRefreshable() && !TextUtils.isEmpty(refreshTokenResult.getOldToken())
                            &&!TextUtils.isEmpty(refreshTokenResult.getNewToken()) &&
                            android.text.TextUtils.equals(lastToken, refreshTokenResult.getOldToken()))
                        UserInfoMannage.getInstance().refrashToken(refreshTokenResult.getNewToken());
                }

                @Override
                public void onError(int i, String s) {
                    // Failure only logs; the saved time stays, so the next attempt waits another
                    // day.
                    Logger.log("LoginUtil : RefreshonError " + i + "  " + s);
                }
            });
        }
    }

    /**
     * A null field is ignored. The input filter blocks a typed space, and the watcher strips
     * spaces that arrive in pasted or set text.
     */
    public static void removePhoneNumSpace(EditText mEtPhoneNum) {
        if (mEtPhoneNum == null) {
            return;
        }

        setEditTextInhibitInputSpace(mEtPhoneNum);

        mEtPhoneNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = s.toString();
                // replaceAll takes a regex, and a single space matches itself literally.
                String str = editable.replaceAll(" ", "");
                if (str.length() != editable.length()) {
                    // setText fires this watcher again, but the new text has no spaces, so the
                    // lengths match and the loop stops. The cursor is moved to the end because
                    // setText resets it.
                    mEtPhoneNum.setText(str);
                    mEtPhoneNum.setSelection(str.length());
                }
            }
        });
    }

    private static void setEditTextInhibitInputSpace(EditText editText) {
        // Returning an empty string drops the input, and returning null keeps it. Only a source
        // that is exactly one space matches, so pasted text such as 1 2 passes here and is cleaned
        // by the watcher.
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            if (source.equals(" ")) {
                return "";
            }
            return null;
        };
        // setFilters replaces any filters the field already had, such as a length limit.
        editText.setFilters(new InputFilter[]{filter});
    }

}
