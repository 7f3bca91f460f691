/*
 * Drives the login choice screen, which has an agreement checkbox, links to the agreement and
 * privacy pages, and phone and WeChat login buttons. The phone button uses the one-key login SDK
 * when OneKeyLoginUtil.isOneKeyLogin is set, and otherwise opens PhoneInputFragment. WeChat login
 * runs LoginService's third-party login with a handler built by getHandlerRequestCode. When the
 * server reports an account with no bound phone, that handler runs a one-key or manual phone bind
 * and ends in OneKeyLoginUtil.handleLoginSuccess. Both login paths set isLoginSuccess, which the
 * pause trace reports, and page views and clicks are traced through XMTraceApi.
 */
package com.ximalaya.ting.android.account.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.calvotix.ting.android.host.common.viewutil.AppColors;
import com.calvotix.ting.android.host.constants.ChitchatUrls;
import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.fragment.BasePageFragment;
import com.calvotix.ting.android.host.manager.McCoreTraceManager;
import com.calvotix.ting.android.host.manager.mc.McSchemeManager;
import com.calvotix.ting.android.host.manager.ui.FragmentStarter;
import com.calvotix.ting.android.host.view.ViewDrawableUtil;
import com.calvotix.ting.android.host.view.dialog.DialogBuilder;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.ximalaya.ting.android.account.activity.BaseAccountActivity;
import com.ximalaya.ting.android.account.activity.login.LoginActivity;
import com.ximalaya.ting.android.account.util.LoginToast;
import com.ximalaya.ting.android.account.util.MyThirdLoginFactory;
import com.ximalaya.ting.android.account.util.OneKeyConfigUtils;
import com.ximalaya.ting.android.account.util.OneKeyLoginUtil;
import com.ximalaya.ting.android.account.util.TraceInitHelper;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.configurecenter.IConfigureCallbackNew;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.activity.web.WebActivity;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.loginservice.IHandleRequestCode;
import com.ximalaya.ting.android.loginservice.LoginRequest;
import com.ximalaya.ting.android.loginservice.LoginService;
import com.ximalaya.ting.android.loginservice.XMLoginCallBack;
import com.ximalaya.ting.android.loginservice.XmLoginInfo;
import com.ximalaya.ting.android.loginservice.base.IDataCallBackUseLogin;
import com.ximalaya.ting.android.loginservice.base.IRequestData;
import com.ximalaya.ting.android.loginservice.base.LoginFailMsg;
import com.ximalaya.ting.android.loginservice.callback.IRequestCallBack;
import com.ximalaya.ting.android.loginservice.model.OneKeyLoginModel;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.main.fragment.SettingFragment;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.quicklogin.IGetRequestParams;
import com.ximalaya.ting.android.quicklogin.IOpenLoginAuthStatusCallBack;
import com.ximalaya.ting.android.quicklogin.QuickLoginUtil;
import com.ximalaya.ting.android.schema.SchemaHandler;
import com.ximalaya.ting.android.schema.message.SchemaMessage;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class LoginFragment extends BasePageFragment implements View.OnClickListener{

    private static final String KEY_LAST_REQUEST_PERMISSION = "key_last_request_permission_timestamp";
    public static final String TAG = LoginFragment.class.getName();

    /**
     * Agreement checkbox. Its selected state is the gate checked before WeChat login in onClick,
     * and initUi starts it unselected, so the user has to tap it on every new view.
     */
    private ImageView mIvCheck;
    /**
     * Set to true only by the one-key and WeChat success callbacks and never cleared here. Every
     * onPause after the first success therefore reports "true".
     */
    private boolean isLoginSuccess = false;
    /** Strong reference to the WeChat login handler, since the login service holds it weakly. */
    private IHandleRequestCode mHandleRequestCode;

    public LoginFragment() {

    }

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }


    @Override
    protected void loadData() {

    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        mIvCheck = (ImageView) findViewById(R.id.main_check_iv);
        mIvCheck.setSelected(false);
        // Each tap flips the selected state, so the box works as a plain toggle with no other side
        // effects.
        mIvCheck.setOnClickListener(v -> {
            boolean selected =  mIvCheck.isSelected();
            mIvCheck.setSelected(!selected);
        });

        // Debug builds only: a small round badge is inserted above the phone button's siblings,
        // and tapping it opens SettingFragment.
        if(ConstantsOpenSdk.isDebug){

            LinearLayout parent = (LinearLayout) findViewById(R.id.main_login_phone).getParent();

            TextView tv = new TextView(mActivity);

            // The 35dp value serves as both width and height, so the badge is square before the
            // rounded background is applied.
            int textSize = BaseUtil.dp2px(mActivity, 35f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(textSize, textSize);
            tv.setGravity(Gravity.CENTER);
            tv.setText("测试");
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            params.gravity = Gravity.END;
            params.rightMargin = BaseUtil.dp2px(mActivity, 16f);
            params.topMargin = BaseUtil.dp2px(mActivity, 16f);


            // The 40dp corner radius is larger than half of the 35dp side, so the background draws
            // as a fully rounded badge.
            Drawable drawable = ViewDrawableUtil.MainDrawableBuildUtil
                    .newGradientDrawableBuilder()
                    .color(AppColors.C_FF6FC4)
                    .cornerRadius(BaseUtil.dp2px(mActivity, 40)).build();
            tv.setBackground(drawable);
            // Index 0 places the badge before the parent's existing children, so it is laid out
            // first.
            parent.addView(tv, 0, params);

            tv.setOnClickListener(view -> {

                    SettingFragment settingFragment = new SettingFragment();
                    // The settings screen opens only when the host is LoginActivity; under any
                    // other activity the tap does nothing.
                    if (mActivity instanceof LoginActivity) {
                        ((LoginActivity) mActivity).startFragment(settingFragment);
                    }

            });
        }

        // All four views share this fragment as listener, and onClick tells them apart by view id.
        findViewById(R.id.main_tv_agreement).setOnClickListener(this);
        findViewById(R.id.main_tv_privacy).setOnClickListener(this);
        findViewById(R.id.main_login_phone).setOnClickListener(this);
        findViewById(R.id.main_login_wechat).setOnClickListener(this);

        // Runs once the fragment's entry animation ends. canUpdateUi guards the call to
        // retainOneFragment so it is skipped if the fragment can no longer touch its UI.
        doAfterAnimation(() -> {
            if (canUpdateUi() && getActivity() instanceof BaseAccountActivity) {
                ((BaseAccountActivity) getActivity()).retainOneFragment();
            }
            ConfigureCenter.getInstance().registerConfigureCallbackNew(new IConfigureCallbackNew() {
                @Override
                public void onConfigureCenterFetchSuccess(ConfigureCenter configureCenter) {

                }

                @Override
                public void onConfigureCenterFetchFailed(Exception e) {

                }

                @Override
                public void onConfigureCacheLoadSuccess() {

                }

                @Override
                public void onConfigureCacheLoadFailed(Exception e) {

                }

                @Override
                public void onAbTestCacheLoadSuccess() {

                }

                @Override
                public void onAbTestCacheLoadFailed(Exception e) {

                }
            });
        });


        // Two seconds after setup, looks for a scheme Uri the app was opened with and traces it.
        // The cached launch intent is checked first, and the clipboard command is used only as a
        // fallback.
        HandlerManager.postOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                Uri radioUri = null;

                Intent intentStartApp = McSchemeManager.getInstance().getCacheStartAppSchemeIntent();
                // An intent with neither data nor extras is ignored, because there is nothing for
                // SchemaHandler to parse from it.
                if (intentStartApp != null && (intentStartApp.getData() != null || intentStartApp.getExtras() != null)) {//启动App时缓存的Uri
                    SchemaMessage message = SchemaHandler.getInstance().parseSchemaMessageFromIntent(intentStartApp);
                    if (message != null && message.data != null) {
                        radioUri = message.data;
                    }
                }

                // Reached with a null Uri when there was no cached intent, the intent was empty,
                // or parsing gave no data.
                if (radioUri == null) {//剪切板的Uri
                    radioUri = McSchemeManager.getInstance().getCacheStartAppClipCommandSchemeUri();
                }

                // Nothing is traced when neither source produced a Uri.
                if (radioUri != null) {
                    McCoreTraceManager.traceOpenScheme(radioUri);
                }
            }
        }, 2000);
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        // Runs on every resume, so returning to this page from another screen records another page
        // view.
        tracePageShown();
    }

    private void tracePageShown(){
        // The page-view trace is handed to TraceInitHelper as an action instead of being created
        // directly.
        TraceInitHelper.getInstance().runTraceAction(new Function0<Unit>() {
            @Override
            public Unit invoke()  {
            // This page name is the same currPage value used by this class's click and exit
            // traces, so all its events group under one page.
            String page = "登陆选择页面";
            new XMTraceApi.Trace()
                    .pageView(62567, page)
                    .put("currPage",page)
                    .createTrace();
            Logger.d(TAG, "login page shown: 62567");
            // Function0<Unit> needs a return value, and null is returned because no value is used.
            return null;
        }
    });

    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.main_fra_chitchat_login;
    }

    @Override
    protected int getBackgroundColor() {
        return ContextCompat.getColor(mContext, R.color.white);
    }

    @Override
    public void onClick(View v) {
        // The agreement and privacy links both open WebActivity, passing the page address in the
        // "extra_url" extra.
        if(v.getId() == R.id.main_tv_agreement){
            Intent webActivity = new Intent(mActivity, WebActivity.class);
            webActivity.putExtra("extra_url", ChitchatUrls.getConchRuleAgreementUrl());
            startActivity(webActivity);
        }else if(v.getId() == R.id.main_tv_privacy){
            Intent webActivity = new Intent(mActivity, WebActivity.class);
            webActivity.putExtra("extra_url", ChitchatUrls.getConchPrivacyPolicyUrl());
            startActivity(webActivity);
        }else if(v.getId() == R.id.main_login_wechat){
            // The click is traced before the agreement check, so it is recorded even when login is
            // then blocked.
            new XMTraceApi.Trace()
                    .click(62578)
                    .put("item","微信")
                    .put("currPage","登陆选择页面")
                    .createTrace();

            // WeChat login goes ahead only after the user has selected the agreement checkbox.
            if(!mIvCheck.isSelected()){
                NotifyBar.showToast("请确认是否同意下方协议");
                return;
            }

            wxLogin();

        }else if(v.getId() == R.id.main_login_phone){
            String currPage = "登陆选择页面";
            // Uses the same click event id as the WeChat button, with "item" telling the two
            // apart.
            new XMTraceApi.Trace()
                    .click(62578)
                    .put("item","手机")
                    .put("currPage",currPage)
                    .createTrace();

            // One-key path. A theme config is set on OneKeyLoginManager first, then the auth
            // screen is opened with a supplier that builds its config.
            if(OneKeyLoginUtil.isOneKeyLogin) { //true:走一键登录过程
                // This config is built from mContext with a null callback. The supplier passed to
                // openLoginAuth below builds a second config from the activity that does carry a
                // callback.
                OneKeyLoginManager.getInstance().setAuthThemeConfig(OneKeyConfigUtils.getMyConfig(
                        mContext, null), null);
                // The callback given to getMyConfig traces a click with currPage set to the
                // one-key page and then starts the same wxLogin flow as the WeChat button.
                QuickLoginUtil.openLoginAuth(()->OneKeyConfigUtils.getMyConfig(getActivity(), () -> {
                        String currPageName = "一键登陆页面";
                        new XMTraceApi.Trace()
                                .click(62578)
                                .put("item","微信")
                                .put("currPage",currPageName)
                                .createTrace();
                        wxLogin();
                        Logger.log("click third login button: wechat");
                }),
                        new IOpenLoginAuthStatusCallBack() {
                            @Override
                            public void openSuccess() {
                                Logger.log("openSuccess");
                                // A successful opening of the auth screen is recorded as a "唤起"
                                // result with success true.
                                OneKeyLoginUtil.traceResult("唤起", true);
                            }

                            @Override
                            public void openFail(int code, String message) {
                                Logger.log("openFail");
                                // If the auth screen cannot open, the user falls back to manual
                                // phone entry, so login is still possible.
                                FragmentStarter.checkActivityAndStartFragment(new PhoneInputFragment());
                                OneKeyLoginUtil.traceResult("唤起", false, message);
                            }

                            @Override
                            public void getRequestParamsSuccess(IGetRequestParams iGetRequestParams) {
                                new XMTraceApi.Trace()
                                        .click(62577)
                                        .put("item","一键登录")
                                        .put("currPage","一键登录页面")
                                        .createTrace();

                                // The SDK's request parameters are exchanged for a login through
                                // the account service. The result arrives asynchronously in the
                                // callback below.
                                LoginRequest.oneKeyLogin(LoginService.getInstance().getRquestData(),
                                        iGetRequestParams.getRequestParams(), new IDataCallBackUseLogin<LoginInfoModelNew>() {
                                            @Override
                                            public void onSuccess(LoginInfoModelNew loginInfoModelNew) {
                                                Logger.log("oneKeyLogin success");
                                                // Set before handing off. The activity may be null
                                                // if the fragment is detached when the response
                                                // arrives.
                                                isLoginSuccess = true;
                                                OneKeyLoginUtil.handleLoginSuccess(loginInfoModelNew, LoginFragment.this, getActivity());
                                            }

                                            @Override
                                            public void onError(int code, String message) {
                                                Logger.log("oneKeyLogin fail msg = " + message);
                                                // The server message is passed on, so failure
                                                // handling can show it.
                                                OneKeyLoginUtil.handleOneKeyLoginFail(message);
                                            }
                                        });
                            }

                            @Override
                            public void getRequestParamsFail(int code, String message) {
                                // Records the same click event as the success branch, so the tap
                                // is counted whether or not parameters were obtained.
                                new XMTraceApi.Trace()
                                        .click(62577)
                                        .put("item","一键登录")
                                        .put("currPage","一键登录页面")
                                        .createTrace();

                                Logger.log("QuickLoginUtil  getRequestParamsFail  code=" + code
                                        + "  ;message=" + message);
                                // Code 1011 returns without calling handleOneKeyLoginFail. Every
                                // other code runs the shared failure handling with no message.
                                if (code != 1011) {
                                    OneKeyLoginUtil.handleOneKeyLoginFail();
                                }
                            }
                        });


            }else {
                // With one-key login off, the phone button goes straight to manual phone entry.
                FragmentStarter.checkActivityAndStartFragment(new PhoneInputFragment());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void requestPermission(String permission) {
    }

    @Override
    public boolean canRepeatInActivity() {
        return true;
    }

    /**
     * Builds the response handler used by WeChat login. Activity and fragment are held through
     * weak references so that late server callbacks can find them gone. The requestParams map
     * belongs to this handler instance: the one-key bind flow fills in bizKey and smsKey, and
     * bindPhone adds forceBind before sending. Each wxLogin call builds a new handler, so no keys
     * carry over between attempts.
     */
    public IHandleRequestCode getHandlerRequestCode(FragmentActivity activity, BaseFragment2 fm,
            ILoginHandler loginHandler, boolean isThird) {
        WeakReference<FragmentActivity> activityWeakReference = new WeakReference<>(activity);
        WeakReference<BaseFragment2> fmWeakReference = new WeakReference<>(fm);
        Map<String, String> requestParams = new HashMap<>();
        return new IHandleRequestCode() {
            @Override
            public void noBindPhone(LoginInfoModelNew loginInfoModelNew) {
                Logger.log("noBindPhone");
                // A finished or released activity ends the bind flow here, before any screen is
                // opened.
                if (!ToolUtil.activityIsValid(activityWeakReference.get())) {
                    return;
                }
                if (loginHandler != null) {
                    loginHandler.getLoginStrategy();
                }
                // Binding uses the one-key auth screen when enabled; otherwise it opens
                // PhoneInputFragment in bind mode with the account's bizKey.
                if (OneKeyLoginUtil.isOneKeyLogin) {
                    QuickLoginUtil.openLoginAuth(() ->
                            OneKeyConfigUtils.getMyBindConfig(activity, loginInfoModelNew.getBizKey())
                            , new IOpenLoginAuthStatusCallBack() {
                                @Override
                                public void openSuccess() {
                                    Logger.log("openSuccess-bind");
                                    // Once the bind auth screen opens, a toast asks the user to
                                    // bind a phone on first login.
                                    LoginToast.showToast("首次登录请先绑定手机哦～");
                                }

                                @Override
                                public void openFail(int i, String s) {
                                    Logger.log("bind openFai msg = " + s);
                                    // If the bind auth screen fails to open, the user lands in the
                                    // same bind-mode phone input as the non-one-key path.
                                    FragmentStarter.checkActivityAndStartFragment(
                                            PhoneInputFragment.newInstance(true,loginInfoModelNew.getBizKey(), true));
                                }

                                @Override
                                public void getRequestParamsSuccess(IGetRequestParams iGetRequestParams) {
                                    Logger.log("LoginManager : getRequestParamsSuccess " + iGetRequestParams.getRequestParams());
                                    // Exchanges the SDK parameters for a OneKeyLoginModel whose
                                    // key is then sent as smsKey in the bind request.
                                    LoginRequest.oneKeyLoginGetPhoneNum(LoginService.getInstance().getRquestData(),
                                            iGetRequestParams.getRequestParams(), new IDataCallBackUseLogin<OneKeyLoginModel>() {
                                                @Override
                                                public void onSuccess(OneKeyLoginModel oneKeyLoginModel) {
                                                    // A null model ends the flow silently: no bind
                                                    // request is sent and no error is shown.
                                                    if(oneKeyLoginModel == null)
                                                        return;

                                                    // Both keys must be in the map before bindPhone
                                                    // runs, because bindPhone sends the whole map. The
                                                    // request then carries bizKey, smsKey and forceBind
                                                    // "true".
                                                    requestParams.put("bizKey", loginInfoModelNew.getBizKey());
                                                    requestParams.put("smsKey", oneKeyLoginModel.getKey());

                                                    bindPhone(true);
                                                }

                                                @Override
                                                public void onError(int i, String s) {
                                                    OneKeyLoginUtil.handleOneKeyLoginFail(s);
                                                }
                                            });
                                }

                                @Override
                                public void getRequestParamsFail(int i, String s) {
                                    // Same rule as the login flow: 1011 skips the shared failure
                                    // handling, and any other code runs it.
                                    if(i != 1011) {
                                        OneKeyLoginUtil.handleOneKeyLoginFail();
                                    }
                                }
                            });
                } else {
                    FragmentStarter.checkActivityAndStartFragment(
                            PhoneInputFragment.newInstance(true,loginInfoModelNew.getBizKey(), true));
                }

            }

            // Sends the bind request with forceBind written as the string "true" or "false". Both
            // callers in this class pass true.
            private void bindPhone(boolean forceBind) {
                requestParams.put("forceBind", forceBind + "");
                LoginRequest.bindPhone(LoginService.getInstance().getRquestData(),
                        requestParams, new IDataCallBackUseLogin<LoginInfoModelNew>() {
                            @Override
                            public void onSuccess(LoginInfoModelNew loginInfoModelNew) {
                                // Closes the one-key auth screen before handing off. The weak
                                // references passed next may already be null if the fragment or
                                // activity was released while the request was in flight.
                                QuickLoginUtil.finishAuthActivity();
                                OneKeyLoginUtil.handleLoginSuccess(loginInfoModelNew, fmWeakReference.get(),
                                        activityWeakReference.get());
                            }

                            @Override
                            public void onError(int i, String s) {
                                OneKeyLoginUtil.handleOneKeyLoginFail(s);
                            }
                        });
            }

            @Override
            public void gotoVerficate(LoginInfoModelNew loginInfoModelNew) {

            }

            @Override
            public void noSetPswd() {

            }

            @Override
            public void resetPsw(LoginInfoModelNew loginInfoModelNew) {

            }

            @Override
            public void accountFroze(String msg, long unfreezeTime) {

            }

            @Override
            public void alreadyBinded(LoginInfoModelNew loginInfoModelNew, IRequestData iRequestData,
                    String url, Map<String, String> map,
                    IDataCallBackUseLogin iDataCallBackUseLogin,
                    IRequestCallBack iRequestCallBack, String method) {
                // Shows the server's message in a confirm dialog. OK resends the bind with
                // forceBind "true" using the keys already in requestParams, and cancel has a null
                // listener, so it only closes the dialog.
                new DialogBuilder<>(activity)
                        .setMessage(loginInfoModelNew.getMsg())
                        .setCancelBtn(getString(R.string.main_chitchat_login_cancel), null)
                        .setOkBtn(getString(R.string.main_chitchat_login_sure), () ->
                                bindPhone(true)).showConfirm();
            }
        };
    }

    /**
     * Closes any open one-key auth screen first, since this method is also called from that
     * screen's callback. It then installs a new response handler and starts third-party login with
     * type 4. The same value 4 is returned by the ILoginHandler lambda given to the handler.
     */
    private void wxLogin() {
        QuickLoginUtil.finishAuthActivity();
        IHandleRequestCode requestCode = getHandlerRequestCode(requireActivity(),
                LoginFragment.this, () -> 4, false);
        // Replaces any earlier handler, so only the handler for the latest attempt stays reachable
        // from this fragment.
        mHandleRequestCode = requestCode;
        // The handler is stored in the field before being registered, so the weak reference given
        // to LoginRequest already has a strong owner.
        LoginRequest.setHandleRequestCode(new WeakReference<>(requestCode));
        LoginService.getInstance().loginWithThirdSdk(4, new MyThirdLoginFactory(),
                requireActivity(), new XMLoginCallBack() {
                    @Override
                    public void onLoginBegin() {

                    }

                    @Override
                    public void onXMLoginSuccess(LoginInfoModelNew loginInfoModelNew,
                            XmLoginInfo xmLoginInfo) {
                        // Set before the checks below, so every call to this callback marks the
                        // attempt as successful for the exit trace, even if the checks then return
                        // early.
                        isLoginSuccess = true;
                        // Hands off only with a live, non-finishing activity and a non-null model
                        // whose ret is 0. A nonzero ret, for example 1, returns here without
                        // further action.
                        if (getActivity() == null || getActivity().isFinishing() || loginInfoModelNew == null
                                || loginInfoModelNew.getRet() != 0) {
                            return;
                        }
                        // getActivity() was just checked non-null, so requireActivity does not
                        // throw here.
                        OneKeyLoginUtil.handleLoginSuccess(loginInfoModelNew, LoginFragment.this, requireActivity());
                    }

                    @Override
                    public void onLoginFailed(LoginFailMsg loginFailMsg) {
                        // Error code 1 shows the install-WeChat message string; a null message or
                        // any other code shows the general login-failure string.
                        if (loginFailMsg != null && loginFailMsg.getErrorCode() == 1) {
                            NotifyBar.showToast(getString(R.string.main_chitchat_login_install_wx));
                        } else {
                            NotifyBar.showToast(getString(R.string.main_chitchat_login_fail));
                        }
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Traces page exit on each pause. isSuccessful is the boolean turned into the string
        // "true" or "false" by concatenation.
        new XMTraceApi.Trace()
                .pageExit2(62568)
                .put("isSuccessful", "" + isLoginSuccess)
                .put("currPage", "登陆选择页面")
                .createTrace();
    }


    public void initOneKeyLogin(){
    }

    /**
     * Supplies a login strategy number to getHandlerRequestCode. wxLogin passes a lambda that
     * always returns 4.
     */
    public interface ILoginHandler {
        int getLoginStrategy();
    }
}
