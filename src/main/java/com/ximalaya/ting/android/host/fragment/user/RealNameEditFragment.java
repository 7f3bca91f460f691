/*
 * Lets the user edit their real name and save it to the server. It follows the same flow as the
 * nickname screen: prefill from the "username" argument, confirm by tap or Done, skip unchanged
 * names, then submit. The request passes true to the shared update call. On success the server
 * reply, not the typed text, is stored through updateRealName.
 */
package com.ximalaya.ting.android.host.fragment.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.util.KeyboardAdjustHelper;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.framework.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.BasePageFragment;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.util.ArgumentReader;
import com.ximalaya.ting.android.host.util.view.SoftInputUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

public class RealNameEditFragment extends BasePageFragment implements View.OnClickListener {

    private View confirmButton;
    private EditText nameInput;
    private String newName;
    private String originalName;

    /**
     * Sets the confirm button's alpha only; emptiness is enforced again in onClick.
     */
    private final TextWatcher nameWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            confirmButton.setAlpha(s.length() > 0 ? 1 : 0.3F);
        }
    };

    private void submitUpdate() {
        showProgressDialog();
        // Captured at send time so the result handed back matches the request even if the text
        // changes meanwhile.
        newName = nameInput.getText().toString();

        // The true first argument is what makes this a real-name update instead of a nickname
        // update.
        CommonRequestM.updateUserName(
                true,
                newName,
                new IDataCallBack<String>() {
                    @Override
                    public void onSuccess(@Nullable String realName) {
                        // The reply value is stored as the real name before the canUpdateUi check,
                        // so the stored user changes even if this page has closed.
                        UserInfoManager.getInstance().updateRealName(realName);
                        if (!canUpdateUi()) return;
                        hideProgressDialog();
                        NotifyBar.showToast("更新成功");
                        // The caller gets the text that was sent, which may differ from the reply
                        // stored above.
                        setFinishCallBackData(newName);
                        finishFragment();
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (!canUpdateUi()) return;
                        hideProgressDialog();
                        // Shows the server message as a plain toast; the nickname screen uses the
                        // failure toast here.
                        NotifyBar.showToast(message);
                    }
                });
    }

    private void confirmChange() {
        if (!OneClickHelper.getInstance().onClick(confirmButton)) return;

        // An unchanged name closes the page with no request and no result data.
        if (nameInput.getText().toString().equals(originalName)) {
            finishFragment();
            return;
        }

        submitUpdate();
    }

    /**
     * The name is stored under "username" for initUi to read.
     */
    public static RealNameEditFragment newInstance(String name) {
        RealNameEditFragment f = new RealNameEditFragment();
        final Bundle b = new Bundle();
        b.putString("username", name);
        f.setArguments(b);
        return f;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_edit_real_name;
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initUi(Bundle bundle) {
        originalName = ArgumentReader.getString(this, "username");
        findViewById(R.id.main_iv_back).setOnClickListener(this);
        nameInput = (EditText) findViewById(R.id.main_et_value);
        confirmButton = findViewById(R.id.main_btn_continue);

        KeyboardAdjustHelper.with(mActivity)
                .customChildToRaiseUp(confirmButton)
                .startAutoAdjust((ViewGroup) findViewById(R.id.main_layout_content));

        // Attaching the watcher before setText lets the prefilled name raise the alpha from the
        // 0.3 set below.
        nameInput.addTextChangedListener(nameWatcher);
        nameInput.requestFocus();
        nameInput.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            // Done is routed through onClick so empty input is still ignored.
                            confirmButton.callOnClick();
                            return true;
                        }
                        return false;
                    }
                });

        confirmButton.setAlpha(0.3F);
        confirmButton.setOnClickListener(this);

        nameInput.setText(originalName);
        nameInput.setSelection(nameInput.length());
        // The soft keyboard is opened through doAfterAnimation instead of right away.
        doAfterAnimation(
                new IHandleOk() {
                    @Override
                    public void onReady() {
                        SoftInputUtil.showSoftInput(mContext, nameInput);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            // Needed because the dimmed button is not disabled.
            if (nameInput.getText().length() > 0) {
                confirmChange();
            }
        } else if (v.getId() == R.id.main_iv_back) {
            finishFragment();
        }
    }

    @Override
    protected int getContainerBackgroundColor() {
        return ContextCompat.getColor(mContext, R.color.white);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the page pauses.
        SoftInputUtil.hideSoftInput(mContext, nameInput);
    }
}
