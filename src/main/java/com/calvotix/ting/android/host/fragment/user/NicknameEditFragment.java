/*
 * Screen for changing the signed-in user's nickname. initUi prefills the current name from the
 * arguments. The continue button or the keyboard's Done action leads through onClick to
 * requestUpdateNickname and requestEditNickname. Empty or unchanged text sends nothing, while
 * changed text goes to CommonRequestM.updateUserName behind a progress dialog. On success the sent
 * name is stored on the UserInfoManager user, returned as the finish result and the page closes;
 * on error the dialog is hidden and the message shown.
 */
package com.calvotix.ting.android.host.fragment.user;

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
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.util.SafeGetter;
import com.calvotix.ting.android.host.util.view.SoftInputUtil;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.host.util.view.KeyboardAdjustHelper;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

/**
 * 编辑昵称Fragment
 *
 */
public class NicknameEditFragment extends BasePageFragment implements View.OnClickListener {

    private EditText mEditText;
    private View mBtnContinue;

    private String mOldNickname;
    /**
     * Holds the text captured when the request starts, so the callbacks use exactly what was sent
     * even if the field is edited while waiting.
     */
    private String mRequestingNickname;

    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // This only dims the button and never disables it, so onClick must still reject empty
            // text. Example: clearing the field gives alpha 0.3, and typing one character gives
            // 1.0.
            mBtnContinue.setAlpha(s.length() > 0 ? 1.0f : 0.3f);
        }
    };

    public static NicknameEditFragment newInstance(String username) {
        NicknameEditFragment fragment = new NicknameEditFragment();
        Bundle bundle = new Bundle();
        // initUi reads this same key back as the current nickname.
        bundle.putString("username", username);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_edit_nickname;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        mOldNickname = SafeGetter.getStringFromArgument(this, "username");

        findViewById(R.id.main_iv_back).setOnClickListener(this);
        mEditText = (EditText) findViewById(R.id.main_et_value);
        mBtnContinue = findViewById(R.id.main_btn_continue);

        KeyboardAdjustHelper.with(mActivity)
                .customChildToRaiseUp(mBtnContinue)
                .startAutoAdjust((ViewGroup) findViewById(R.id.main_layout_content));

        // The watcher is attached before setText below, so prefilling the old name already runs
        // it. A non-empty old name brightens the button, while a null or empty one keeps the 0.3
        // alpha set further down.
        mEditText.addTextChangedListener(mTextWatcher);
        mEditText.requestFocus();
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the soft keyboard takes the same path as tapping continue, including the
                // empty-text check in onClick.
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    mBtnContinue.callOnClick();
                    return true;
                }
                return false;
            }
        });

        mBtnContinue.setAlpha(0.3f);
        mBtnContinue.setOnClickListener(this);
        mEditText.setText(mOldNickname);
        mEditText.setSelection(mEditText.length());

        // The keyboard is shown only after the page's enter animation has finished.
        doAfterAnimation(new IHandleOk() {
            @Override
            public void onReady() {
                SoftInputUtil.showSoftInput(mContext, mEditText);
            }
        });
    }

    @Override
    protected int getBackgroundColor() {
        return ContextCompat.getColor(mContext, R.color.white);
    }

    @Override
    protected void loadData() {

    }




    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the page loses the foreground.
        SoftInputUtil.hideSoftInput(mContext, mEditText);
    }

    @Override
    public void onClick(View v) {
        if(v == mBtnContinue) {
            if(mEditText.getText().length() > 0) {
                requestUpdateNickname();
            }

        } else if(v.getId() == R.id.main_iv_back) {  // 点返回按钮
            finishFragment();
        }
    }

    /**
     * 请求更新昵称
     */
    private void requestUpdateNickname() {
        // Taps that OneClickHelper rejects end here without sending a request.
        if (!OneClickHelper.getInstance().onClick(mBtnContinue)) {
            return;
        }

        String nickname = mEditText.getText().toString();
        // Example: with old name "Ann" and text "Ann", the page just closes and no request is
        // sent. A null old name never equals the text, so any non-empty input is sent.
        if(nickname.equals(mOldNickname)) {
            finishFragment();
            return;
        }

        requestEditNickname();
    }

    /**
     * 请求更改（编辑）用户昵称
     */
    private void requestEditNickname() {
        showProgressDialog();
        mRequestingNickname = mEditText.getText().toString();


        CommonRequestM.updateUserName(false, mRequestingNickname, new IDataCallBack<String>() {
            @Override
            public void onSuccess(String nickname) {
                // 更新本地用户
                // Stores the nickname that was sent; the reply passed in here is the whole body.
                LoginInfoModelNew user = UserInfoManager.getInstance().getUser();
                // The local user is updated before the canUpdateUi check, so the new name is
                // stored even if the page is already gone. When no user is held, nothing is stored
                // locally.
                if (user != null) {
                    user.setNickname(mRequestingNickname);
                    UserInfoManager.getInstance().setUser(user);
                }

                if (!canUpdateUi()) {
                    return;
                }
                hideProgressDialog();
                NotifyBar.showToast("更新成功");
                // Passes the sent name back to the opener before the page closes.
                setFinishCallBackData(mRequestingNickname);
                finishFragment();
            }

            @Override
            public void onError(int i, String s) {
                if (!canUpdateUi()) {
                    return;
                }

                hideProgressDialog();
                // The page stays open after a failure, so the user can edit and try again.
                NotifyBar.showFailToast(s);
            }
        });

    }

}
