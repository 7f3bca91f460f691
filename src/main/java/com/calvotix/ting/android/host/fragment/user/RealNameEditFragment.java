/*
 * Screen for entering or changing the user's real name, built like the nickname screen. initUi
 * prefills the old name from the arguments and picks a heading. The continue button or Done key
 * reaches requestUpdateRealName, which sends only non-empty, changed text through
 * CommonRequestM.updateUserName, called here with true. On success UserInfoManager.updateRealName
 * gets the value from the reply, while the toast, finish result and close use the sent text kept
 * in mRequestingRealName. On error the dialog is hidden and the message is shown.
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
import com.ximalaya.ting.android.host.util.view.KeyboardAdjustHelper;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

/**
 * 编辑真实姓名Fragment
 *
 */
public class RealNameEditFragment extends BasePageFragment implements View.OnClickListener {

    private EditText mEditText;
    private TextView mNameText;
    private View mBtnContinue;

    private String mOldRealName;
    private String mRequestingRealName;

    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Unlike the nickname screen, this also disables the button. Example: with old name
            // "Li", text "Li" leaves it dimmed and disabled, "Lin" enables it, and empty text
            // disables it. A null old name never matches, so any non-empty text enables it.
            if (s.length() > 0 && !s.toString().equals(mOldRealName)) {
                mBtnContinue.setAlpha(1.0f);
                mBtnContinue.setEnabled(true);
            } else {
                mBtnContinue.setAlpha(0.3f);
                mBtnContinue.setEnabled(false);
            }
        }
    };

    public static RealNameEditFragment newInstance(String username) {
        RealNameEditFragment fragment = new RealNameEditFragment();
        Bundle bundle = new Bundle();
        // The old real name travels under the "username" key, which initUi reads back as
        // mOldRealName.
        bundle.putString("username", username);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_edit_real_name;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        mOldRealName = SafeGetter.getStringFromArgument(this, "username");

        findViewById(R.id.main_iv_back).setOnClickListener(this);
        mEditText = (EditText) findViewById(R.id.main_et_value);
        mNameText = (TextView) findViewById(R.id.main_tv_name);
        mBtnContinue = findViewById(R.id.main_btn_continue);

        KeyboardAdjustHelper.with(mActivity)
                .customChildToRaiseUp(mBtnContinue)
                .startAutoAdjust((ViewGroup) findViewById(R.id.main_layout_content));

        // The watcher is added before setText below, so prefilling the old name runs it at once.
        // This leaves the button disabled until the text differs from that name.
        mEditText.addTextChangedListener(mTextWatcher);
        mEditText.requestFocus();
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // callOnClick calls the listener directly, even while the button is disabled, so
                // onClick's own checks also guard this Done path.
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    mBtnContinue.callOnClick();
                    return true;
                }
                return false;
            }
        });

        mBtnContinue.setAlpha(0.3f);
        mBtnContinue.setEnabled(false);
        mBtnContinue.setOnClickListener(this);
        mEditText.setText(mOldRealName);
        // A non-empty old name gets the update heading; a null or empty one gets the enter
        // heading.
        if (mOldRealName != null && !mOldRealName.isEmpty()) {
            mNameText.setText(getString(R.string.host_chitchat_title_update_real_name));
        } else {
            mNameText.setText(getString(R.string.host_chitchat_title_enter_real_name));
        }
        mEditText.setSelection(mEditText.length());

        // The keyboard is shown only after the enter animation has finished.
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
            // This length check is needed because a Done press can reach here while the button is
            // disabled.
            if(mEditText.getText().length() > 0) {
                requestUpdateRealName();
            }

        } else if(v.getId() == R.id.main_iv_back) {  // 点返回按钮
            finishFragment();
        }
    }

    /**
     * 请求更新真实姓名
     */
    private void requestUpdateRealName() {
        if (!OneClickHelper.getInstance().onClick(mBtnContinue)) {
            return;
        }

        String realName = mEditText.getText().toString();
        // Unchanged text closes the page with no request. This case can arrive through the Done
        // key even though the button shows it as disabled.
        if(realName.equals(mOldRealName)) {
            finishFragment();
            return;
        }

        requestEditRealName();
    }

    /**
     * 请求更改（编辑）用户真实姓名
     */
    private void requestEditRealName() {
        showProgressDialog();
        // Keeps the sent text so the finish result matches the request even if the field changes
        // while waiting.
        mRequestingRealName = mEditText.getText().toString();


        CommonRequestM.updateUserName(true, mRequestingRealName, new IDataCallBack<String>() {
            @Override
            public void onSuccess(String realName) {
                // 更新本地用户
                UserInfoManager.getInstance().updateRealName(realName);

                // The real name was already stored from the reply before this check, so it is
                // saved even if the page is gone. Only UI work follows.
                if (!canUpdateUi()) {
                    return;
                }
                hideProgressDialog();
                NotifyBar.showToast("更新成功");
                // Hands back the sent text, not the reply value stored locally above.
                setFinishCallBackData(mRequestingRealName);
                finishFragment();
            }

            @Override
            public void onError(int i, String s) {
                if (!canUpdateUi()) {
                    return;
                }

                hideProgressDialog();
                // Unlike the nickname screen, the error goes through plain showToast. The page
                // stays open so the user can retry.
                NotifyBar.showToast(s);
            }
        });

    }

}
