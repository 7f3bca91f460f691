/*
 * Collects a phone number and country code, requires the agreement checkbox to be ticked, and asks
 * the server to send an SMS code before opening the code-entry screen. initUi wires the views,
 * reads the arguments and restores the last number and country code from MMKV, and onDestroyView
 * saves them again. A tap on the done button, or the keyboard's next action, passes the checkbox
 * gate and then calls sendSmsCode. sendSmsCode chains two callbacks: it first maps the number,
 * then sends the SMS to the mapped number, and both steps share mRequestingPhoneNum.
 */
package com.ximalaya.ting.android.account.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotix.ting.android.host.constants.ChitchatUrls;
import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.manager.ui.FragmentStarter;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.account.util.PhoneNumUtil;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.framework.util.StringUtil;
import com.ximalaya.ting.android.host.activity.login.IChooseCountryListener;
import com.ximalaya.ting.android.host.activity.web.WebActivity;
import com.ximalaya.ting.android.host.model.account.InternationalCodeModel;
import com.ximalaya.ting.android.host.util.server.NetworkUtils;
import com.ximalaya.ting.android.host.util.view.KeyboardAdjustHelper;
import com.ximalaya.ting.android.host.util.view.SoftInputUtil;
import com.ximalaya.ting.android.loginservice.LoginRequest;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

public class PhoneInputFragment extends BaseFragment2 implements View.OnClickListener, TextWatcher, TextView.OnEditorActionListener {
    private EditText mEditText;
    private View mBtnDone;
    private ImageView mIvCheck;
    private ImageView mIvClearInput;
    /**
     * Filled from the arguments in initUi; when true, sendSmsCode also passes wxBizKey on to
     * VerifyCodeInputFragment.
     */
    private boolean needBind = false;
    private String wxBizKey;
    /**
     * Has an effect only together with needBind, when it makes initUi show the bind prompt.
     */
    private boolean needShowToast = false;

    /**
     * Holds the trimmed input first and is replaced by the mapped number once mapping succeeds; it
     * is reset to null after navigating or on an error.
     */
    private String mRequestingPhoneNum;
    private TextView mTvCountryCodeSelect;
    /**
     * Stays "86" until initUi restores the saved code, and only "86" triggers the local
     * number-format check in sendSmsCode.
     */
    private String mCountryCode = "86";

    /**
     * The three argument keys must match those read in initUi, or the values silently fall back to
     * false and null.
     */
    public static PhoneInputFragment newInstance(boolean needBind, String wxBizKey, boolean needShowToast) {
        PhoneInputFragment fragment = new PhoneInputFragment();
        Bundle args = new Bundle();
        args.putBoolean("key_need_bind", needBind);
        args.putString("key_wx_bizkey", wxBizKey);
        args.putBoolean("key_bind_show", needShowToast);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTitle("");

        mEditText = (EditText) findViewById(R.id.main_et_phone);
        mTvCountryCodeSelect = (TextView) findViewById(R.id.main_country_code_select);
        // Without arguments the flags stay false and wxBizKey stays null, so the plain verify-code
        // path is used.
        if (getArguments() != null) {
            needBind = getArguments().getBoolean("key_need_bind", false);
            needShowToast = getArguments().getBoolean("key_bind_show", false);
            wxBizKey = getArguments().getString("key_wx_bizkey");
        }

        mIvClearInput = (ImageView) findViewById(R.id.main_iv_clear);
        mBtnDone = findViewById(R.id.main_btn_ok_input);
        mIvCheck = (ImageView) findViewById(R.id.main_check_iv);
        // Starts unticked each time the view is built, so the user must tick it again before
        // sendSmsCode can run.
        mIvCheck.setSelected(false);
        mIvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selected = mIvCheck.isSelected();
                mIvCheck.setSelected(!selected);
            }
        });


        mEditText.addTextChangedListener(this);
        mEditText.setOnEditorActionListener(this);
        mEditText.requestFocus();

        findViewById(R.id.main_tv_agreement).setOnClickListener(this);
        findViewById(R.id.main_tv_privacy).setOnClickListener(this);

        KeyboardAdjustHelper keyboardAdjustHelper = KeyboardAdjustHelper.with(mActivity);
        keyboardAdjustHelper.customChildToRaiseUp(mBtnDone).startAutoAdjust((ViewGroup) findViewById(R.id.main_layout_content));

        mIvClearInput.setOnClickListener(this);
        mBtnDone.setOnClickListener(this);

        // The text watcher is already attached at this point, so restoring the saved number also
        // runs afterTextChanged and sets the clear icon and the button alpha.
        mEditText.setText(MmkvCommonUtil.getInstance(mContext).getString("lastPhoneInput"));
        mEditText.setSelection(mEditText.length());

        mCountryCode = MmkvCommonUtil.getInstance(mContext).getString("last_country_code", "86");
        mTvCountryCodeSelect.setText("+" + mCountryCode);

        // The keyboard is opened only after the enter animation, through the IHandleOk callback.
        doAfterAnimation(new IHandleOk() {
            @Override
            public void onReady() {
                SoftInputUtil.showSoftInput(mContext, mEditText);
            }
        });

        if (needBind && needShowToast) {
            NotifyBar.showToast(getString(R.string.main_chitchat_login_bind_phone_pls));
        }

        mTvCountryCodeSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseCountryFragment chooseCountryFragment = new ChooseCountryFragment();
                chooseCountryFragment.setIChooseCountryListener(new IChooseCountryListener() {
                    @Override
                    public void onCountryChosenListener(InternationalCodeModel model) {

                        // A null model is ignored, so the previous code and label stay unchanged.
                        if (model != null) {
                            if (mTvCountryCodeSelect != null) {
                                mTvCountryCodeSelect.setText("+" + model.countryCode);
                                mCountryCode = model.countryCode;
                            }
                        }
                    }
                });

                FragmentStarter.checkActivityAndStartFragment(chooseCountryFragment);
            }
        });
    }


    @Override
    public int getTitleBarResourceId() {
        return R.id.main_title_bar;
    }

    @Override
    protected void loadData() {
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.main_fra_chitchat_phone_input;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saves the trimmed text and the current code so that initUi can restore them the next
        // time this view is built.
        MmkvCommonUtil.getInstance(mContext).saveString("lastPhoneInput", mEditText.getText().toString().trim());
        MmkvCommonUtil.getInstance(mContext).saveString("last_country_code", mCountryCode);
    }

    //禁止输入空格
    class SpaceFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            String speChat = " ";
            if (source.equals(speChat))
                return "";
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        // The links and the done button are matched by view id, while the clear icon is matched by
        // reference.
        if (v.getId() == R.id.main_tv_agreement) {
            Intent intent = new Intent(mActivity, WebActivity.class);
            intent.putExtra("extra_url", ChitchatUrls.getConchRuleAgreementUrl());
            startActivity(intent);
        } else if (v.getId() == R.id.main_tv_privacy) {
            Intent intent = new Intent(mActivity, WebActivity.class);
            intent.putExtra("extra_url", ChitchatUrls.getConchPrivacyPolicyUrl());
            startActivity(intent);
        } else if (v == mIvClearInput) {
            mEditText.setText("");
        } else if (v.getId() == R.id.main_btn_ok_input) {
            // The click is traced before the checkbox check, so taps that the check blocks are
            // still recorded.
            new XMTraceApi.Trace()
                    .click(62579)
                    .put("currPage", "手机登录页面")
                    .createTrace();
            if (!mIvCheck.isSelected()) {
                NotifyBar.showToast(getString(R.string.main_chitchat_login_agree_or_not));
                return;
            }
            sendSmsCode();
        }
    }

    private void sendSmsCode() {
        // Returns early when OneClickHelper rejects this click on mBtnDone, before any check or
        // request runs.
        if (!OneClickHelper.getInstance().onClick(mBtnDone))
            return;

        if (!NetworkUtils.isNetworkAvaliable(mContext)) {
            CustomToast.showToast(getString(R.string.main_chitchat_login_network_err));
            return;
        }

        Editable editable = mEditText.getText();
        if (editable == null) {
            return;
        }
        // Every space is removed, not only those at the ends: " 138 0000 0000 " becomes
        // "13800000000".
        String phoneNum = editable.toString().trim().replaceAll(" ", "");
        // Only code "86" gets the format check; other codes go straight to the emptiness check
        // below, which returns without a toast.
        if ("86".equals(mCountryCode) && !StringUtil.verifiPhone(phoneNum)) {
            CustomToast.showToast("请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(phoneNum)) {
            return;
        }
        mRequestingPhoneNum = phoneNum;
        // The dialog is hidden on every result that reaches the UI; when canUpdateUi() is false
        // the callbacks return without touching it.
        showProgressDialog(true, false, null);

        //1. 先进行手机号映射, 得到映射后的手机号
        PhoneNumUtil.mappingMobileNumber(phoneNum, mCountryCode, new IDataCallBack<String>() {
            @Override
            public void onSuccess(String mappedPhoneNum) {
                if (!canUpdateUi()) {
                    return;
                }
                // An empty mapped number ends the flow with no message, only hiding the dialog.
                if (TextUtils.isEmpty(mappedPhoneNum)) {
                    mRequestingPhoneNum = null;
                    hideProgressDialog();
                    return;
                }
                mRequestingPhoneNum = mappedPhoneNum;

                // 2. 用映射后的手机号来发验证码
                PhoneNumUtil.sendSms(requireActivity(), 1, mRequestingPhoneNum, new IDataCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean object) {
                        if (!canUpdateUi()) {
                            return;
                        }
                        hideProgressDialog();
                        // needBind chooses the newInstance overload, and only the bind path
                        // receives wxBizKey.
                        if (PhoneInputFragment.this.needBind) {
                            FragmentStarter.checkActivityAndStartFragment(VerifyCodeInputFragment.newInstance(mRequestingPhoneNum, wxBizKey, mCountryCode));
                        } else {
                            FragmentStarter.checkActivityAndStartFragment(VerifyCodeInputFragment.newInstance(mRequestingPhoneNum, mCountryCode));
                        }
                        mRequestingPhoneNum = null;
                    }

                    @Override
                    public void onError(int i, String s) {
                        // Reset before the canUpdateUi check, so the field is cleared even when
                        // the view is gone.
                        mRequestingPhoneNum = null;
                        if (!canUpdateUi()) {
                            return;
                        }
                        // The default error code shows the generic text "内部错误" in place of the
                        // server's message; any other code shows the message s.
                        String showMsg = LoginRequest.ERROR_CODE_DEFALUT == i ? "内部错误" : s;
                        CustomToast.showToast(showMsg);
                        hideProgressDialog();
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                mRequestingPhoneNum = null;
                if (!canUpdateUi()) {
                    return;
                }
                // Mapping failures follow the same rule: the default code gives the generic text
                // and other codes show errorMsg.
                String showErrorMsg = LoginRequest.ERROR_CODE_DEFALUT == errorCode ? "内部错误" : errorMsg;
                CustomToast.showToast(showErrorMsg);

                hideProgressDialog();
            }
        });
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // At alpha 0.3 the button only looks disabled; it still takes clicks, and sendSmsCode
        // handles empty input.
        boolean hasContent = editable.length() > 0;
        mIvClearInput.setVisibility(hasContent ? View.VISIBLE : View.INVISIBLE);
        mBtnDone.setAlpha(hasContent ? 1f : 0.3f);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The next action is routed through callOnClick, so it runs the same trace, checkbox gate
        // and SMS request as a tap; returning true consumes the action, and other actions fall
        // through to the default handling.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            mBtnDone.callOnClick();
            return true;
        }
        return false;
    }

}
