/*
 * Runs the SMS code entry screen. It either finishes a phone-number login or, when built with a
 * bind key, verifies the SMS and binds the phone. A complete code or the keyboard's done key
 * clicks the confirm button, and onClick passes the code to requestVerifySmsCode. That method
 * either calls LoginService.loginQuick, whose result arrives in mLoginCallBack, or runs verifySms
 * and then bindPhone; both paths meet in handleLoginSuccess. From there requestCheckAccountStatus,
 * and for some statuses requestRegister, save profile fields to MMKV and pick the next screen from
 * the returned status and inviter type.
 */
package com.ximalaya.ting.android.account.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.calvotix.ting.android.host.constants.ChitchatUrls;
import com.calvotix.ting.android.host.fragment.BasePageFragment;
import com.calvotix.ting.android.host.manager.ActivityStarter;
import com.calvotix.ting.android.host.manager.XmCheckManager;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.manager.ui.FragmentStarter;
import com.calvotix.ting.android.host.model.account.AccountStatusModel;
import com.calvotix.ting.android.host.util.NetConnectChecker;
import com.calvotix.ting.android.host.util.SafeGetter;
import com.calvotix.ting.android.host.view.dialog.DialogBuilder;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.account.util.LoginToast;
import com.ximalaya.ting.android.account.util.PhoneNumUtil;
import com.ximalaya.ting.android.account.view.TimerView;
import com.ximalaya.ting.android.account.view.VerifyCodeInputView;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.host.util.view.KeyboardAdjustHelper;
import com.ximalaya.ting.android.host.util.view.SoftInputUtil;
import com.ximalaya.ting.android.loginservice.LoginRequest;
import com.ximalaya.ting.android.loginservice.LoginService;
import com.ximalaya.ting.android.loginservice.XMLoginCallBack;
import com.ximalaya.ting.android.loginservice.XmLoginInfo;
import com.ximalaya.ting.android.loginservice.base.IDataCallBackUseLogin;
import com.ximalaya.ting.android.loginservice.base.LoginFailMsg;
import com.ximalaya.ting.android.loginservice.model.VerifySmsResponse;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.quicklogin.QuickLoginUtil;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles its own back, resend and confirm clicks and the code input view's state events. The
 * arguments bundle decides between plain login and bind mode.
 */
public class VerifyCodeInputFragment extends BasePageFragment implements View.OnClickListener,
        VerifyCodeInputView.IInputStateListener {

    /**
     * Countdown view for resending the SMS. It starts when the enter animation ends and again
     * after each successful resend, and its enableClick decides whether a tap resends.
     */
    private TimerView mTvResendCode;
    private VerifyCodeInputView mVerifyCodeInputView;
    /**
     * Confirm button. It is also clicked in code when the code is complete or the keyboard's done
     * key is pressed, so every submit passes through onClick and its one-click guard.
     */
    private View mBtnConfirm;

    private String mRequestingCode;
    /**
     * Phone number from the arguments, used for resending the SMS, as the mobile parameter of
     * verifySms and for loginQuick.
     */
    private String mPhoneNum;
    private String mCountryCode;


    /**
     * Builds the plain login screen: without key_need_bind, confirm goes straight to loginQuick.
     */
    public static VerifyCodeInputFragment newInstance(String phoneNum, String code) {
        VerifyCodeInputFragment fragment = new VerifyCodeInputFragment();
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phoneNum);
        bundle.putString("countryCode", code);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the bind screen. key_need_bind is set to true so requestVerifySmsCode takes the
     * verify-then-bind branch, and bizk is stored under key_wx_bizkey to be sent later as the
     * bizKey of bindPhone.
     */
    public static VerifyCodeInputFragment newInstance(String phoneNum, String bizk, String code) {
        VerifyCodeInputFragment fragment = new VerifyCodeInputFragment();
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phoneNum);
        bundle.putString("countryCode", code);
        bundle.putString("key_wx_bizkey", bizk);
        bundle.putBoolean("key_need_bind", true);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initUi(Bundle savedInstanceState) {

        // Page-view trace for entering the screen; onDestroyView emits the exit trace with the
        // same currPage value.
        new XMTraceApi.Trace()
                .pageView(62570, "手机登录页面")
                .put("currPage", "手机登录页面")
                .createTrace();

        // Both keys are written by each newInstance overload; the fields stay null until initUi
        // runs.
        mPhoneNum = SafeGetter.getStringFromArgument(this, "phoneNumber");
        mCountryCode = SafeGetter.getStringFromArgument(this, "countryCode");

        findViewById(R.id.main_iv_back).setOnClickListener(this);
        mVerifyCodeInputView = (VerifyCodeInputView) findViewById(R.id.main_input_area);
        mTvResendCode = (TimerView) findViewById(R.id.main_tv_resend_code);
        mBtnConfirm = findViewById(R.id.main_btn_ok_input);

        // Raises the confirm button inside main_layout_content as the soft keyboard appears, so it
        // stays reachable while typing.
        KeyboardAdjustHelper.with(mActivity).customChildToRaiseUp(mBtnConfirm).
                startAutoAdjust((ViewGroup) findViewById(R.id.main_layout_content));

        mVerifyCodeInputView.setInputStateListener(this);
        mTvResendCode.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);

        // Focus is requested now so the keyboard shown after the animation targets the inner edit
        // text.
        if (mVerifyCodeInputView.getInnerEditText() != null) {
            mVerifyCodeInputView.getInnerEditText().requestFocus();
        }

        //动画结束后自动弹出键盘
        doAfterAnimation(new IHandleOk() {
            @Override
            public void onReady() {
                // The resend countdown starts only once the enter animation is done, together with
                // the keyboard.
                SoftInputUtil.showSoftInput(mContext, mVerifyCodeInputView.getInnerEditText());
                mTvResendCode.start();
            }
        });
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.main_fra_chitchat_verify_code;
    }

    @Override
    protected int getBackgroundColor() {
        return ContextCompat.getColor(mContext, R.color.white);
    }

    @Override
    public void onClick(View v) {
        // When OneClickHelper returns false the click is dropped. This also applies to the
        // callOnClick calls from onStateChanged and onKeyboardDoneClick.
        if (!OneClickHelper.getInstance().onClick(v)) {
            return;
        }
        if (v.getId() == R.id.main_iv_back) {
            finishFragment();
        } else if (v == mTvResendCode) {
            // Resend works only when the timer allows a click. With no network it returns without
            // clearing the input.
            if (mTvResendCode.enableClick()) {
                if (NetConnectChecker.isNetNotWork()) {
                    return;
                }
                // Old digits are cleared before the new SMS is requested. The timer restarts only
                // after the send succeeds; on error the server message is toasted and the timer is
                // left as it is.
                mVerifyCodeInputView.clearAll();
                PhoneNumUtil.sendSms(requireActivity(), 1, mPhoneNum, new IDataCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        CustomToast.showToast(" 发送成功");
                        mTvResendCode.start();
                    }

                    @Override
                    public void onError(int code, String s) {
                        CustomToast.showToast(s);
                    }
                });
            }
        } else if (v == mBtnConfirm) {

            // Each confirm, including automatic ones, emits this page-view trace before the code
            // is checked for emptiness.
            new XMTraceApi.Trace()
                    .pageView(62575, "手机验证码页面")
                    .put("currPage", "手机验证码页面")
                    .createTrace();

            // An empty code sends nothing and shows no message; a non-empty code starts the
            // verification chain.
            String code = mVerifyCodeInputView.getCompleteString();
            if (!TextUtils.isEmpty(code)) {
                requestVerifySmsCode(code);
            }
        }
    }

    /**
     * Shows the progress dialog, which stays up until a later step hides it, then picks a branch
     * from the arguments. In bind mode it calls verifySms with mobile and code, then bindPhone
     * with the stored bind key, the returned bizKey as smsKey and forceBind true. A bindPhone
     * success finishes the quick-login auth activity and goes to handleLoginSuccess. Otherwise
     * loginQuick is called and mLoginCallBack handles its result.
     */
    private void requestVerifySmsCode(String code) {

        showProgressDialog(true, false, null);

        Map<String, String> params = new HashMap<>();
        params.put("mobile", mPhoneNum);
        params.put("code", code);

        if (getArguments() != null && getArguments().getBoolean("key_need_bind")) {
            LoginRequest.verifySms(LoginService.getInstance().getRquestData(), params, new IDataCallBackUseLogin<VerifySmsResponse>() {
                @Override
                public void onSuccess(VerifySmsResponse verifySmsResponse) {

                    // Returns without hiding the dialog once the fragment can no longer update its
                    // UI.
                    if (!canUpdateUi()) {
                        return;
                    }
                    // A null response or a blank bizKey hides the dialog and shows no message.
                    if (verifySmsResponse != null && !TextUtils.isEmpty(verifySmsResponse.getBizKey())) {
                        Map<String, String> params = new HashMap<>();
                        params.put("bizKey", getArguments().getString("key_wx_bizkey"));
                        params.put("smsKey", verifySmsResponse.getBizKey());
                        params.put("forceBind", "true");

                        LoginRequest.bindPhone(LoginService.getInstance().getRquestData(), params, new IDataCallBackUseLogin<LoginInfoModelNew>() {
                            @Override
                            public void onSuccess(LoginInfoModelNew loginInfoModelNew) {
                                QuickLoginUtil.finishAuthActivity();
                                handleLoginSuccess(loginInfoModelNew);
                            }

                            @Override
                            public void onError(int code, String s) {
                                // A bind failure shows the server message through LoginToast,
                                // while the verify failure below uses CustomToast.
                                hideProgressDialog();
                                LoginToast.showToast(s);
                            }
                        });


                    } else {
                        hideProgressDialog();
                    }

                }

                @Override
                public void onError(int code, String s) {

                    if (!canUpdateUi()) {
                        return;
                    }

                    hideProgressDialog();
                    CustomToast.showToast(s);
                }

            });

        } else {
            LoginService.getInstance().loginQuick(requireActivity(), mPhoneNum, code, mLoginCallBack);
        }

    }

    private void requestLogin(String code) {
        showProgressDialog(true, false, null);
        LoginService.getInstance().loginQuick(requireActivity(), mPhoneNum, code, mLoginCallBack);
    }

    /**
     * Receives the loginQuick result. Only onXMLoginSuccess and onLoginFailed act; the other two
     * callbacks are empty.
     */
    private final XMLoginCallBack mLoginCallBack = new XMLoginCallBack() {
        @Override
        public void onXMLoginSuccess(LoginInfoModelNew result, XmLoginInfo XmLoginInfo) {

            if (!canUpdateUi()) {
                return;
            }
            handleLoginSuccess(result);
        }

        @Override
        public void onLoginSuccess(XmLoginInfo XmLoginInfo) {

        }

        @Override
        public void onLoginBegin() {
        }

        @Override
        public void onLoginFailed(LoginFailMsg loginFailMsg) {

            if (!canUpdateUi()) {
                return;
            }
            hideProgressDialog();
            // Error code 50005 gets a confirm dialog on the top activity with the server message;
            // any other code gets a toast.
            if (loginFailMsg.getErrorCode() == 50005) {
                new DialogBuilder<>(MainApplication.getTopActivity())
                        .setMessage(loginFailMsg.getErrorMsg())
                        .showConfirm();
            } else {
                CustomToast.showToast(loginFailMsg.getErrorMsg());
            }
        }
    };

    private void handleLoginSuccess(LoginInfoModelNew model) {

        if (model == null) {
            hideProgressDialog();
            return;
        }
        // Only ret 0 stores the user and moves on to the account status check. Any other ret, or a
        // null model, hides the progress dialog and returns.
        if (model.getRet() == 0) {
            UserInfoManager.getInstance().setUser(model);
            requestCheckAccountStatus();
        } else {
            hideProgressDialog();
        }
    }

    /**
     * Asks the server for the account status after the user has been stored. A null model only
     * hides the dialog; a banned account clears the stored user and shows the ban dialog.
     * Otherwise status picks the next step: 0 registers, 1 opens the nickname screen, 2 branches
     * on inviter type, 3 starts the main activity, and any other value starts no screen.
     */
    private void requestCheckAccountStatus() {
        CommonRequestM.checkAccountStatus(new IDataCallBack<AccountStatusModel>() {
            @Override
            public void onSuccess(AccountStatusModel model) {

                if (!canUpdateUi()) {
                    return;
                }
                hideProgressDialog();
                if (model == null) {
                    return;
                }

                if (model.isLoginBan()) {
                    UserInfoManager.getInstance().setUser(null);
                    showLoginBanDialog();
                    return;
                }
                // The server nickname is written into the stored user and set again, so later
                // reads from UserInfoManager see it.
                LoginInfoModelNew user = UserInfoManager.getInstance().getUser();
                if (user != null) {
                    user.setNickname(model.getNickname());
                    UserInfoManager.getInstance().setUser(user);
                }

                // All six values are written before any navigation below starts.
                MmkvCommonUtil.getInstance(mContext).saveInt("accountStatus", model.getStatus());
                MmkvCommonUtil.getInstance(mContext).saveString("inviterName", model.getInviterName());
                MmkvCommonUtil.getInstance(mContext).saveString("inviterAvatar", model.getInviterAvatar());
                MmkvCommonUtil.getInstance(mContext).saveString("nickName", model.getNickname());
                MmkvCommonUtil.getInstance(mContext).saveString("realName", model.getRealName());
                MmkvCommonUtil.getInstance(mContext).saveString("userAvatar", model.getAvatar());

                //隐藏键盘
                SoftInputUtil.hideSoftInput(mContext, mVerifyCodeInputView.getInnerEditText());

                // inviterType and the club fields are saved here only for inviter type 1;
                // requestRegister saves inviterType for every value.
                if (model.getInviterType() == 1) {
                    MmkvCommonUtil.getInstance(mContext).saveInt("inviterType", 1);
                    MmkvCommonUtil.getInstance(mContext).saveString("inviterClubName", model.getInviterClubName());
                    MmkvCommonUtil.getInstance(mContext).saveString("inviterClubLogo", model.getInviterClubLogo());
                }
                if (model.getStatus() == 0) {
                    requestRegister();
                } else if (model.getStatus() == 1) {
                    FragmentStarter.checkActivityAndStartFragment(NicknameReadyFragment.newInstance());
                } else if (model.getStatus() == 2) {
                    //跳转成功页面
                    if (model.getInviterType() == 1) {
                        FragmentStarter.checkActivityAndStartFragment(InvitedSuccessByClubFragment.newInstance(model.getInviterName(), model.getInviterClubName(), model.getInviterClubLogo()));
                    } else if (model.getInviterType() == 0) {
                        requestRegister();
                    } else {
                        FragmentStarter.checkActivityAndStartFragment(InvitedSuccessFragment.newInstance(model.getInviterName(), model.getInviterAvatar()));
                    }
                } else if (model.getStatus() == 3) { //首页
                    ActivityStarter.startMainActivity(mActivity, true);
                }
                // Reached for every status that got past the null and ban checks, including
                // statuses that start no screen.
                QuickLoginUtil.finishAuthActivity();
            }

            @Override
            public void onError(int code, String message) {
                if (!canUpdateUi()) {
                    return;
                }
                hideProgressDialog();
                CustomToast.showToast(message);
            }
        });

    }

    /**
     * The cancel button hides the keyboard and opens the customer service page; no action is
     * attached to the OK button here.
     */
    private void showLoginBanDialog() {
        new DialogBuilder<>(mContext)
                .setTitle(R.string.host_login_ban_dialog_title)
                .setMessage(R.string.host_login_ban_dialog_message)
                .setCancelBtn("申诉", () -> {
                    SoftInputUtil.hideSoftInput(mContext, mVerifyCodeInputView.getInnerEditText());
                    XmCheckManager.openXmCustomerServicePage();
                }).setOkBtn("确认")
                .showConfirm();
    }

    /**
     * Alpha is 1.0 when all digits are entered and 0.3 otherwise. The button is never disabled, so
     * a tap on an incomplete code still reaches onClick. A complete code submits at once through
     * callOnClick.
     */
    @Override
    public void onStateChanged(boolean isComplete, String result) {

        mBtnConfirm.setAlpha(isComplete ? 1.0f : 0.3f);

        if (isComplete) {
            mBtnConfirm.callOnClick();
        }
    }

    /**
     * The keyboard's done key submits through the same confirm path and relies on the empty-code
     * check there.
     */
    @Override
    public void onKeyboardDoneClick(String result) {
        mBtnConfirm.callOnClick();
    }


    /**
     * Empty: nothing is loaded up front, and every request starts from a user action.
     */
    @Override
    protected void loadData() {

    }

    /**
     * Posts an empty JSON parameter map to the register endpoint and parses the reply into
     * AccountStatusModel with SHAREGSON. The handling follows requestCheckAccountStatus with these
     * differences: status 0 is not handled, inviter type 0 under status 2 opens
     * CreateRealNameFragment instead of registering again, and the quick-login auth activity is
     * not finished here.
     */
    private void requestRegister() {
        // The dialog is shown again because requestCheckAccountStatus hid it before calling here.
        showProgressDialog();
        HashMap<String, String> param = new HashMap<>();
        String url = ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v2/register";
        CommonRequestM.basePostRequestParmasToJson(url, param, new IDataCallBack<AccountStatusModel>() {
            @Override
            public void onSuccess(AccountStatusModel model) {

                if (!canUpdateUi()) {
                    return;
                }
                hideProgressDialog();
                if (model == null) {
                    return;
                }

                // The user set during login is cleared before the ban dialog shows.
                if (model.isLoginBan()) {
                    UserInfoManager.getInstance().setUser(null);
                    showLoginBanDialog();
                    return;
                }

                LoginInfoModelNew user = UserInfoManager.getInstance().getUser();
                if (user != null) {
                    user.setNickname(model.getNickname());
                    UserInfoManager.getInstance().setUser(user);
                }

                MmkvCommonUtil.getInstance(mContext).saveInt("accountStatus", model.getStatus());
                MmkvCommonUtil.getInstance(mContext).saveString("inviterName", model.getInviterName());
                MmkvCommonUtil.getInstance(mContext).saveString("inviterAvatar", model.getInviterAvatar());
                MmkvCommonUtil.getInstance(mContext).saveString("nickName", model.getNickname());
                MmkvCommonUtil.getInstance(mContext).saveString("realName", model.getRealName());
                MmkvCommonUtil.getInstance(mContext).saveInt("inviterType", model.getInviterType());
                if (model.getInviterType() == 1) {
                    MmkvCommonUtil.getInstance(mContext).saveString("inviterClubName", model.getInviterClubName());
                    MmkvCommonUtil.getInstance(mContext).saveString("inviterClubLogo", model.getInviterClubLogo());
                }
                if (model.getStatus() == 1) {
                    //跳到昵称页面
                    FragmentStarter.checkActivityAndStartFragment(NicknameReadyFragment.newInstance());
                } else if (model.getStatus() == 2) {
                    //跳转成功页面
                    if (model.getInviterType() == 1) {
                        FragmentStarter.checkActivityAndStartFragment(InvitedSuccessByClubFragment.newInstance(model.getInviterName(), model.getInviterClubName(), model.getInviterClubLogo()));
                    } else if (model.getInviterType() == 0) {
                        FragmentStarter.checkActivityAndStartFragment(new CreateRealNameFragment());
                    } else {
                        FragmentStarter.checkActivityAndStartFragment(InvitedSuccessFragment.newInstance(model.getInviterName(), model.getInviterAvatar()));
                    }
                } else if (model.getStatus() == 3) {
                    ActivityStarter.startMainActivity(mActivity, true);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (!canUpdateUi()) {
                    return;
                }
                hideProgressDialog();
                // Register errors use NotifyBar rather than CustomToast.
                NotifyBar.showToast(message);
            }
        }, json -> CommonRequestM.SHAREGSON.fromJson(json, AccountStatusModel.class));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The exit event uses the same currPage name as the page view in initUi; confirm taps emit
        // a separate page view under a different page name.
        new XMTraceApi.Trace()
                .pageExit2(62571)
                .put("currPage", "手机登录页面")
                .createTrace();
    }
}
