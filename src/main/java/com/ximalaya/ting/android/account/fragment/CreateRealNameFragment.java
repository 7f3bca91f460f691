/*
 * Collects a real name, sends it through `MainAccountRequest.createRealName`, and on success
 * stores the returned token on the current user before opening `UploadHeadCoverFragment`. `initUi`
 * prefills the field from the stored "realName" value, which `CreateNicknameFragment` writes. A
 * text watcher dims the continue button while the field is empty. The keyboard's Next action and
 * the continue button both lead to `onClick`, which submits only non-empty text. Failures are
 * shown as a toast.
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

import com.calvotix.ting.android.host.fragment.BasePageFragment;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.calvotix.ting.android.host.manager.ui.FragmentStarter;
import com.ximalaya.ting.android.account.request.MainAccountRequest;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.host.util.view.KeyboardAdjustHelper;
import com.ximalaya.ting.android.host.util.view.SoftInputUtil;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;

public class CreateRealNameFragment extends BasePageFragment implements View.OnClickListener {
    private EditText mEditText;
    private View mBtnContinue;

    @Override
    protected void initUi(Bundle savedInstanceState) {
        findViewById(R.id.main_iv_back).setOnClickListener(this);
        mEditText = (EditText) findViewById(R.id.main_et_value);
        mBtnContinue = findViewById(R.id.main_btn_continue);
        // Starts dimmed. Because the watcher is added before `setText`, a non-empty prefilled name
        // raises the alpha to 1.0.
        mBtnContinue.setAlpha(0.3f);

        KeyboardAdjustHelper.with(mActivity)
                .customChildToRaiseUp(mBtnContinue)
                .startAutoAdjust((ViewGroup) findViewById(R.id.main_layout_content));

        mEditText.addTextChangedListener(mTextWatcher);
        mEditText.requestFocus();
        // Next, not Done, is the submitting action here; it goes through `callOnClick` so the
        // empty check and one-click guard still apply.
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_NEXT){
                    mBtnContinue.callOnClick();
                    return true;
                }
                return false;
            }
        });
        // The cursor is placed after the prefilled text so typing appends to it.
        String realName = MmkvCommonUtil.getInstance(mContext).getString("realName");
        mEditText.setText(realName);
        mEditText.setSelection(mEditText.length());
        mBtnContinue.setOnClickListener(this);

        doAfterAnimation(new IHandleOk() {
            @Override
            public void onReady() {
                SoftInputUtil.showSoftInput(mContext, mEditText);
            }
        });
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.main_fra_chitchat_create_real_name;
    }

    @Override
    protected int getBackgroundColor() {
        return ContextCompat.getColor(mContext, R.color.white);
    }

    @Override
    public void onClick(View v) {
        // An empty field makes the tap do nothing; otherwise the keyboard is hidden before the
        // request starts.
        if(v == mBtnContinue){
            if(mEditText.getText().length() > 0){
                SoftInputUtil.hideSoftInput(mContext, mEditText);
                requestCreateRealName();
            }
        }else if(v.getId() == R.id.main_iv_back){
            finishFragment();
        }
    }

    @Override
    protected void loadData() {

    }

    /**
     * Same dimming rule as the nickname page: alpha 1.0 for any text, 0.3 when empty.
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
            mBtnContinue.setAlpha(s.length() > 0 ? 1.0f : 0.3f);
        }
    };
    private String mRequestingRealName;

    private void requestCreateRealName(){
        // Returns early when `OneClickHelper` rejects the click, with the edit text as the key
        // view.
        if(!OneClickHelper.getInstance().onClick(mEditText)){
            return;
        }

        showProgressDialog();
        mRequestingRealName = mEditText.getText().toString();
        // The callback receives a token string rather than a model.
        MainAccountRequest.createRealName(mRequestingRealName, new IDataCallBack<String>() {
            @Override
            public void onSuccess(String token) {
                if(!canUpdateUi()){
                    return;
                }

                hideProgressDialog();
                // The token replaces the stored user's token, and navigation happens only when a
                // user exists. With no user, the dialog is hidden and the page stays open.
                LoginInfoModelNew user = UserInfoManager.getInstance().getUser();
                if(user != null){
                    user.setToken(token);
                    UserInfoManager.getInstance().setUser(user);

                    FragmentStarter.checkActivityAndStartFragment(new UploadHeadCoverFragment());
                }
            }

            @Override
            public void onError(int code, String message) {
                if(!canUpdateUi()){
                    return;
                }

                hideProgressDialog();
                // Errors are reported as a toast; the field keeps its text so the user can retry.
                CustomToast.showToast(message);
            }
        });
    }
}
