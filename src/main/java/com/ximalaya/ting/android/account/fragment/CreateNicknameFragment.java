/*
 * Collects a nickname, registers it with the chat service, and uses the reply to decide which
 * screen comes next. `initUi` fills the field with the stored "nickName" value and dims the
 * confirm button while the field is empty. A confirm click, or the keyboard's Done action, reaches
 * `onClick`, which calls `requestRegister` only for non-empty text. `requestRegister` posts the
 * nickname and parses the reply into an `AccountStatusModel`. On success a banned account is
 * signed out and warned; otherwise the current user's nickname and several account fields are
 * stored, then navigation branches on the returned status and inviter type.
 */
package com.ximalaya.ting.android.account.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvotix.ting.android.host.constants.ChitchatUrls;
import com.calvotix.ting.android.host.fragment.BasePageFragment;
import com.calvotix.ting.android.host.manager.ActivityStarter;
import com.calvotix.ting.android.host.manager.XmCheckManager;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.manager.ui.FragmentStarter;
import com.calvotix.ting.android.host.model.account.AccountStatusModel;
import com.calvotix.ting.android.host.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.host.util.view.KeyboardAdjustHelper;
import com.ximalaya.ting.android.host.util.view.SoftInputUtil;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;

import java.util.HashMap;
import java.util.Map;

public class CreateNicknameFragment extends BasePageFragment implements View.OnClickListener {
    private EditText mEtInput;
    private TextView mTvErrorMessage;
    private View mBtnConfirm;

    /**
     * Attaches an empty argument bundle; `initUi` never reads its bundle parameter.
     */
    public static CreateNicknameFragment newInstance(){
        CreateNicknameFragment fragment = new CreateNicknameFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initUi(Bundle bundle) {
        findViewById(R.id.main_iv_back).setOnClickListener(this);
        mEtInput = (EditText) findViewById(R.id.main_et_value);
        mEtInput.setOnClickListener(this);
        mTvErrorMessage = (TextView) findViewById(R.id.main_tv_error_message);
        mBtnConfirm = findViewById(R.id.main_btn_continue);

        KeyboardAdjustHelper.with(mActivity)
                .customChildToRaiseUp(mBtnConfirm)
                .startAutoAdjust((ViewGroup) findViewById(R.id.main_layout_content));

        // The alpha only signals the empty state: clicks still reach `onClick`, and `onClick`
        // ignores an empty field.
        mBtnConfirm.setAlpha(0.3f);
        mBtnConfirm.setOnClickListener(this);

        mEtInput.addTextChangedListener(mTextWatcher);
        mEtInput.requestFocus();
        // Done is routed through `callOnClick`, so submitting from the keyboard passes the same
        // empty check and one-click guard as tapping the button.
        mEtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    mBtnConfirm.callOnClick();
                    return true;
                }
                return false;
            }
        });
        // The watcher is added before `setText`, so a non-empty stored nickname immediately raises
        // the button to full alpha. The cursor is then moved to the end of the prefilled text. The
        // value comes from the "nickName" key that a successful registration writes.
        String nickName = MmkvCommonUtil.getInstance(mContext).getString("nickName");
        mEtInput.setText(nickName);
        mEtInput.setSelection(mEtInput.length());
        // The keyboard is opened from the `doAfterAnimation` callback rather than directly here.
        doAfterAnimation(new IHandleOk() {
            @Override
            public void onReady() {
                SoftInputUtil.showSoftInput(mContext, mEtInput);
            }
        });
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.main_fra_chitchat_create_nickname;
    }

    @Override
    protected int getBackgroundColor() {
        return ContextCompat.getColor(mContext, R.color.white);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        // Back closes the page. Confirm hides the keyboard and submits only when the field has
        // text. Tapping the field refocuses it and reopens the keyboard.
        if(v.getId() == R.id.main_iv_back){
            finishFragment();
        }else if(v == mBtnConfirm){
            if(mEtInput.length() > 0) {
                SoftInputUtil.hideSoftInput(mContext, mEtInput);
                requestRegister();
            }
        }else if(v.getId() == R.id.main_et_value){
            mEtInput.requestFocus();
            SoftInputUtil.showSoftInput(mContext, mEtInput);
        }
    }

    /**
     * Only `afterTextChanged` acts: deleting the last character sets alpha to 0.3, and typing one
     * character sets it to 1.0.
     */
    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mBtnConfirm.setAlpha(s.length() > 0 ? 1.0f : 0.3f);
        }
    };
    /**
     * Snapshot of the field text at the moment `requestRegister` sends it.
     */
    private String mRequestingNickname;

    private void requestRegister(){
        // Returns early when `OneClickHelper` rejects the click on the confirm button.
        if(!OneClickHelper.getInstance().onClick(mBtnConfirm)){
            return;
        }

        mRequestingNickname = mEtInput.getText().toString();
        showProgressDialog();
        // The body carries a single "nickname" entry posted to the register path under the chat
        // base URL.
        Map<String, String> params = new HashMap<>();
        params.put("nickname", mRequestingNickname);
        String url = ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/register";
        CommonRequestM.basePostRequestParmasToJson(url, params, new IDataCallBack<AccountStatusModel>() {
            @Override
            public void onSuccess(AccountStatusModel model) {
                // Callbacks can arrive after the page has left, so views are touched only when
                // `canUpdateUi` allows it.
                if(!canUpdateUi()){
                    return;
                }

                hideProgressDialog();
                // A null model hides the progress dialog but stores nothing and does not navigate,
                // leaving the user on this page.
                if(model == null){
                    return;
                }

                // A banned account is signed out and returns here, before any stored value is
                // updated.
                if(model.isLoginBan()){
                    UserInfoManager.getInstance().setUser(null);
                    showLoginBanDialog();
                    return;
                }

                // The nickname applied to the user is the one the server returns, not the typed
                // text.
                LoginInfoModelNew user = UserInfoManager.getInstance().getUser();
                if(user != null){
                    user.setNickname(model.getNickname());
                    UserInfoManager.getInstance().setUser(user);
                }
                // These values are saved before navigating. "nickName" prefills this page, and
                // "realName" prefills `CreateRealNameFragment`.
                MmkvCommonUtil.getInstance(mContext).saveInt("accountStatus", model.getStatus());
                MmkvCommonUtil.getInstance(mContext).saveString("inviterName", model.getInviterName());
                MmkvCommonUtil.getInstance(mContext).saveString("inviterAvatar", model.getInviterAvatar());
                MmkvCommonUtil.getInstance(mContext).saveString("nickName", model.getNickname());
                MmkvCommonUtil.getInstance(mContext).saveString("realName", model.getRealName());
                SoftInputUtil.hideSoftInput(mContext, mEtInput);

                // The inviter type is always saved, but club name and logo are written only when
                // the type is 1; for other types any earlier club values stay stored.
                MmkvCommonUtil.getInstance(mContext).saveInt("inviterType", model.getInviterType());
                if (model.getInviterType() == 1) {
                    MmkvCommonUtil.getInstance(mContext).saveString("inviterClubName", model.getInviterClubName());
                    MmkvCommonUtil.getInstance(mContext).saveString("inviterClubLogo", model.getInviterClubLogo());
                }

                // Routing example: status 2 with inviter type 0 opens `CreateRealNameFragment`,
                // and status 2 with type 1 opens the club invite screen. Status 2 with any other
                // type opens the personal invite screen. Status 1 opens `NicknameReadyFragment`,
                // and status 3 starts the main activity. Any other status stays on this page after
                // the values above have been stored.
                if(model.getStatus() == 1){
                    FragmentStarter.checkActivityAndStartFragment(NicknameReadyFragment.newInstance());
                }else if(model.getStatus() == 2){
                    if (model.getInviterType() == 1) {
                        FragmentStarter.checkActivityAndStartFragment(InvitedSuccessByClubFragment.newInstance(model.getInviterName(), model.getInviterClubName(), model.getInviterClubLogo()));
                    } else if (model.getInviterType() == 0) {
                        FragmentStarter.checkActivityAndStartFragment(new CreateRealNameFragment());
                    } else {
                        FragmentStarter.checkActivityAndStartFragment(InvitedSuccessFragment.newInstance(model.getInviterName(), model.getInviterAvatar()));
                    }
                }else if(model.getStatus() == 3){
                    ActivityStarter.startMainActivity(mActivity, true);
                }
            }

            @Override
            public void onError(int code, String message) {
                if(!canUpdateUi()){
                    return;
                }

                hideProgressDialog();
                // The server message is shown inline under the field rather than as a toast.
                mTvErrorMessage.setText(message);
            }
        }, new CommonRequestM.IRequestCallBack<AccountStatusModel>() {
            @Override
            public AccountStatusModel success(String responseStr) throws Exception {
                return CommonRequestM.SHAREGSON.fromJson(responseStr, AccountStatusModel.class);
            }
        });
    }

    /**
     * Shown after the user has been cleared. The cancel button opens the customer service page,
     * and the OK button has no callback.
     */
    private void showLoginBanDialog(){
        new DialogBuilder<>(mContext)
                .setTitle(R.string.host_login_ban_dialog_title)
                .setMessage(R.string.host_login_ban_dialog_message)
                .setCancelBtn("申诉", new DialogBuilder.DialogCallback() {
                    @Override
                    public void onExecute() {
                        XmCheckManager.openXmCustomerServicePage();
                    }
                })
                .setOkBtn("确认")
                .showConfirm();
    }
}
