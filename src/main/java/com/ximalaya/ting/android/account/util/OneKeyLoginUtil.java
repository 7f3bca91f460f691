/*
 * After a one-key login returns, this code stores the user, asks the server for the account status
 * and routes to the matching follow-up screen or to the main activity. The path runs
 * handleLoginSuccess, then requestCheckAccountStatus, then requestRegister only for status 0 or
 * for status 2 with inviter type 0. Both response handlers update the stored user's nickname and
 * write the status fields to MMKV under the same keys, so later screens read whichever response
 * arrived last. A ban response clears the stored user and shows an appeal dialog. Failures hide
 * the SDK loading animation, show a toast and send a login trace event through traceResult.
 */
package com.ximalaya.ting.android.account.util;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.calvotix.ting.android.host.constants.ChitchatUrls;
import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.manager.ActivityStarter;
import com.calvotix.ting.android.host.manager.XmCheckManager;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.manager.ui.FragmentStarter;
import com.calvotix.ting.android.host.model.account.AccountStatusModel;
import com.calvotix.ting.android.host.view.dialog.DialogBuilder;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.ximalaya.ting.android.account.fragment.CreateRealNameFragment;
import com.ximalaya.ting.android.account.fragment.InvitedSuccessByClubFragment;
import com.ximalaya.ting.android.account.fragment.InvitedSuccessFragment;
import com.ximalaya.ting.android.account.fragment.NicknameReadyFragment;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * @description: 一键登录
 */
public class OneKeyLoginUtil {

    public static final String TAG = "OneKeyLoginUtil";

    public static Boolean isOneKeyLogin = false;

    /**
     * Step labels become the start of the trace's textContent, e.g. STEP_LOGIN with the message
     * "timeout" gives "登录:timeout".
     */
    public static final String STEP_INIT = "SDK初始化";
    public static final String STEP_CONFIG = "开关配置";
    public static final String STEP_PERMISSION = "请求权限";
    public static final String STEP_OPEN = "唤起";
    public static final String STEP_LOGIN = "登录";

    public static final int MY_READ_PHONE_STATE = 0;


    /**
     * Any null argument counts as a failed login, which shows the generic toast and traces a
     * failure.
     */
    public static void handleLoginSuccess(final LoginInfoModelNew loginInfo, BaseFragment2 baseFragment2, FragmentActivity mActivity) {
        if (loginInfo == null || baseFragment2 == null || mActivity == null) {
            handleOneKeyLoginFail();
            return;
        }

        // Only ret 0 continues, and other values do nothing here. The user is stored before the
        // status check because the check's callback reads it back to update the nickname.
        if (loginInfo.getRet() == 0) {
            UserInfoManager.getInstance().setUser(loginInfo);
            requestCheckAccountStatus(baseFragment2, mActivity);
            traceResult(STEP_LOGIN, true);
        }
    }

    /**
     * Needs a logged-in user, since the status request follows setUser. The auth activity is
     * finished on every successful, non-null, non-ban response, but not on error.
     */
    public static void requestCheckAccountStatus(final BaseFragment2 baseFragment, final FragmentActivity mActivity) {
        CommonRequestM.checkAccountStatus(new IDataCallBack<AccountStatusModel>() {
            @Override
            public void onSuccess(AccountStatusModel accountStatusModel) {
                // If the fragment is gone, the result is treated as a failed login, because the
                // toast and trace in handleOneKeyLoginFail do not need the fragment.
                if (null == baseFragment || !baseFragment.canUpdateUi()) {
                    handleOneKeyLoginFail();
                    return;
                }
                baseFragment.hideProgressDialog();
                // A null model hides the progress dialog but leaves the auth page open and routes
                // nowhere.
                if (accountStatusModel == null) {
                    return;
                }
                // The user is cleared so a banned account keeps no session, and the auth page is
                // closed before the dialog opens on the fragment's context.
                if (accountStatusModel.isLoginBan()) {
                    UserInfoManager.getInstance().setUser(null);
                    OneKeyLoginManager.getInstance().finishAuthActivity();
                    showLoginBanDialog(baseFragment.getContext());
                    return;
                }

                // The nickname is copied into the stored user, and setUser is called again so the
                // change goes through the manager.
                LoginInfoModelNew user = UserInfoManager.getInstance().getUser();
                if (user != null) {
                    user.setNickname(accountStatusModel.getNickname());
                    UserInfoManager.getInstance().setUser(user);
                }
                Context context = BaseApplication.getMyApplicationContext();
                // These keys match the ones requestRegister writes, so screens reading them do not
                // care which request produced the values.
                MmkvCommonUtil.getInstance(context).saveInt("accountStatus", accountStatusModel.getStatus());
                MmkvCommonUtil.getInstance(context).saveString("inviterName", accountStatusModel.getInviterName());
                MmkvCommonUtil.getInstance(context).saveString("inviterAvatar", accountStatusModel.getInviterAvatar());
                MmkvCommonUtil.getInstance(context).saveString("nickName", accountStatusModel.getNickname());
                MmkvCommonUtil.getInstance(context).saveString("realName", accountStatusModel.getRealName());
                MmkvCommonUtil.getInstance(context).saveString("userAvatar", accountStatusModel.getAvatar());
                // inviterType is written here only when it is 1, so for other types any value
                // stored earlier stays.
                if (accountStatusModel.getInviterType() == 1) {
                    MmkvCommonUtil.getInstance(context).saveInt("inviterType", 1);
                    MmkvCommonUtil.getInstance(context).saveString("inviterClubName", accountStatusModel.getInviterClubName());
                    MmkvCommonUtil.getInstance(context).saveString("inviterClubLogo", accountStatusModel.getInviterClubLogo());
                }
                // Status 0 registers, 1 opens the nickname screen, 2 depends on inviter type and 3
                // opens the main activity. Any other status routes nowhere, but the auth page is
                // still closed.
                if (accountStatusModel.getStatus() == 0) {
                    requestRegister(baseFragment, mActivity, context);
                } else if (accountStatusModel.getStatus() == 1) {
                    FragmentStarter.checkActivityAndStartFragment(NicknameReadyFragment.newInstance());
                } else if (accountStatusModel.getStatus() == 2) {
                    // Inviter type 1 shows the club invitation with name and logo, and 0 registers
                    // first. Any other type, e.g. 2, shows the personal invitation with name and
                    // avatar.
                    if (accountStatusModel.getInviterType() == 1) {
                        FragmentStarter.checkActivityAndStartFragment(InvitedSuccessByClubFragment.newInstance(
                                accountStatusModel.getInviterName(), accountStatusModel.getInviterClubName(), accountStatusModel.getInviterClubLogo()));
                    } else if (accountStatusModel.getInviterType() == 0) {
                        requestRegister(baseFragment, mActivity, context);
                    } else {
                        FragmentStarter.checkActivityAndStartFragment(InvitedSuccessFragment.newInstance(accountStatusModel.getInviterName(), accountStatusModel.getInviterAvatar()));
                    }
                } else if (accountStatusModel.getStatus() == 3) {
                    if (mActivity != null) {
                        ActivityStarter.startMainActivity(mActivity, true);
                    } else {
                        NotifyBar.showToast("mActivity为空");
                    }
                }
                OneKeyLoginManager.getInstance().finishAuthActivity();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // On error the auth page stays open and only the server's message is shown.
                if (null == baseFragment || !baseFragment.canUpdateUi()) {
                    return;
                }
                baseFragment.hideProgressDialog();
                CustomToast.showToast(errorMsg);
            }
        });
    }


    /**
     * The cancel button, labelled for appeal, opens the customer service page. The confirm button
     * has no callback.
     */
    private static void showLoginBanDialog(Context context) {
        new DialogBuilder<>(context).setTitle(com.ximalaya.ting.android.main.R.string.host_login_ban_dialog_title)
                .setMessage(com.ximalaya.ting.android.main.R.string.host_login_ban_dialog_message)
                .setCancelBtn("申诉", new DialogBuilder.DialogCallback() {
                    @Override
                    public void onExecute() {
                        XmCheckManager.openXmCustomerServicePage();
                    }
                }).setOkBtn("确认").showConfirm();
    }


    /**
     * Reports a generic failure and leaves the auth page open so the user can choose another
     * method.
     */
    public static void handleOneKeyLoginFail() {
        OneKeyLoginManager.getInstance().setLoadingVisibility(false);  // 设置隐藏掉加载动画
        LoginToast.showToast("登录失败，请选择其它登录方式");
        traceResult(STEP_LOGIN, false);
    }

    /**
     * A null message falls back to the generic failure. Otherwise the message is shown and also
     * added to the trace text.
     */
    public static void handleOneKeyLoginFail(String errMsg) {
        if (errMsg == null) {
            handleOneKeyLoginFail();
            return;
        }
        OneKeyLoginManager.getInstance().setLoadingVisibility(false);  // 设置隐藏掉加载动画
        LoginToast.showToast(errMsg);
        traceResult(STEP_LOGIN, false, errMsg);
    }

    /**
     * Posts an empty JSON body to the register endpoint and parses the reply with SHAREGSON into
     * an AccountStatusModel. baseFragment must be non-null because it is dereferenced at once, and
     * both call sites check it first.
     */
    private static void requestRegister(final BaseFragment2 baseFragment, final FragmentActivity mActivity, Context mContext) {
        baseFragment.showProgressDialog();
        Map<String, String> params = new HashMap<>();
        CommonRequestM.basePostRequestParmasToJson(ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v2/register", params, new IDataCallBack<AccountStatusModel>() {
            @Override
            public void onSuccess(AccountStatusModel accountStatusModel) {
                // If the fragment can no longer update the UI, the result is dropped, so nothing
                // is stored or routed.
                if (!baseFragment.canUpdateUi()) {
                    return;
                }
                baseFragment.hideProgressDialog();
                if (accountStatusModel == null) {
                    return;
                }
                // A ban clears the stored user and shows the dialog. The auth page is left as it
                // is.
                if (accountStatusModel.isLoginBan()) {
                    UserInfoManager.getInstance().setUser(null);
                    showLoginBanDialog(baseFragment.getContext());
                    return;
                }
                LoginInfoModelNew user = UserInfoManager.getInstance().getUser();
                if (user != null) {
                    user.setNickname(accountStatusModel.getNickname());
                    UserInfoManager.getInstance().setUser(user);
                }
                // The same keys as the status check, except that inviterType is always written
                // here.
                MmkvCommonUtil.getInstance(mContext).saveInt("accountStatus", accountStatusModel.getStatus());
                MmkvCommonUtil.getInstance(mContext).saveString("inviterName", accountStatusModel.getInviterName());
                MmkvCommonUtil.getInstance(mContext).saveString("inviterAvatar", accountStatusModel.getInviterAvatar());
                MmkvCommonUtil.getInstance(mContext).saveString("nickName", accountStatusModel.getNickname());
                MmkvCommonUtil.getInstance(mContext).saveString("realName", accountStatusModel.getRealName());
                MmkvCommonUtil.getInstance(mContext).saveInt("inviterType", accountStatusModel.getInviterType());
                if (accountStatusModel.getInviterType() == 1) {
                    MmkvCommonUtil.getInstance(mContext).saveString("inviterClubName", accountStatusModel.getInviterClubName());
                    MmkvCommonUtil.getInstance(mContext).saveString("inviterClubLogo", accountStatusModel.getInviterClubLogo());
                }
                // Status 0 has no branch here. Status 2 with inviter type 0 opens
                // CreateRealNameFragment instead of registering again. The auth activity is not
                // finished in this callback.
                if (accountStatusModel.getStatus() == 1) {
                    FragmentStarter.checkActivityAndStartFragment(NicknameReadyFragment.newInstance());
                } else if (accountStatusModel.getStatus() == 2) {
                    if (accountStatusModel.getInviterType() == 1) {
                        FragmentStarter.checkActivityAndStartFragment(InvitedSuccessByClubFragment.newInstance(
                                accountStatusModel.getInviterName(), accountStatusModel.getInviterClubName(), accountStatusModel.getInviterClubLogo()));
                    } else if (accountStatusModel.getInviterType() == 0) {
                        FragmentStarter.checkActivityAndStartFragment(new CreateRealNameFragment());
                    } else {
                        FragmentStarter.checkActivityAndStartFragment(InvitedSuccessFragment.newInstance(accountStatusModel.getInviterName(), accountStatusModel.getInviterAvatar()));
                    }
                } else if (accountStatusModel.getStatus() == 3) {
                    ActivityStarter.startMainActivity(mActivity, true);
                }
            }

            @Override
            public void onError(int code, String message) {
                // Errors are shown through NotifyBar, unlike the status check, which uses
                // CustomToast.
                if (!baseFragment.canUpdateUi()) {
                    return;
                }
                baseFragment.hideProgressDialog();
                NotifyBar.showToast(message);
            }
        }, json -> CommonRequestM.SHAREGSON.fromJson(json, AccountStatusModel.class));
    }


    /**
     * Traces with no error text, so textContent is just the step label.
     */
    public static void traceResult(String step, boolean isSuc) {
        traceResult(step, isSuc, null);
    }


    /**
     * The text is the step, then ":" and errMsg when errMsg is present. For example, ("登录", false,
     * "timeout") gives "登录:timeout", and with both strings null it is "". The event is built
     * inside the action passed to TraceInitHelper.runTraceAction.
     */
    public static void traceResult(String step, boolean isSuc, String errMsg) {
        TraceInitHelper.getInstance().runTraceAction(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                StringBuilder sb = new StringBuilder();
                if (step != null) {
                    sb.append(step);
                }
                if (errMsg != null) {
                    sb.append(":");
                    sb.append(errMsg);
                }
                new XMTraceApi.Trace()
                        .setMetaId(68850)
                        .setServiceId("others")
                        .put("isSuccessful", String.valueOf(isSuc))
                        .put("textContent", sb.toString())
                        .createTrace();
                Logger.d(TAG, isSuc + "--" + sb);
                // Returns null because the action is a Java implementation of Function0<Unit>.
                return null;
            }
        });
    }
}
