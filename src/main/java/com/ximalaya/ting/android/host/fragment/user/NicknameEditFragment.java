/*
 * Lets the user edit their nickname and save it to the server. initUi prefills the input from the
 * "username" argument and wires the back button, the confirm button and the keyboard's Done
 * action, which all meet in onClick. A non-empty, changed name goes through confirmChange to
 * submitUpdate. submitUpdate sends the name with the false flag, writes it into the stored user
 * and then closes the page with that name as the result. An unchanged name closes the page without
 * any request.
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
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.util.ArgumentReader;
import com.ximalaya.ting.android.host.util.view.SoftInputUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

public class NicknameEditFragment extends BasePageFragment implements View.OnClickListener {

    private View confirmButton;
    private EditText nameInput;
    private String newName;
    private String originalName;

    /**
     * Only dims the confirm button, to 0.3 alpha when the input is empty and full alpha otherwise;
     * the button stays clickable, so onClick repeats the emptiness check.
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
        // The sent text is kept in a field so the callbacks store and return exactly what was
        // sent, even if the input is edited while the request is pending.
        newName = nameInput.getText().toString();

        // The false first argument is the only difference from the real-name screen's request,
        // which passes true through the same call.
        CommonRequestM.updateUserName(
                false,
                newName,
                new IDataCallBack<String>() {
                    @Override
                    public void onSuccess(@Nullable String newRealName) {
                        // Runs before the canUpdateUi check, so the stored user info is updated
                        // even if this page is already gone. The nickname sent is stored; the
                        // reply passed in here is the whole body.
                        LoginInfoModelNew user = UserInfoManager.getInstance().getUser();
                        if (user != null) {
                            user.setNickname(newName);
                            UserInfoManager.getInstance().setUser(user);
                        }
                        // The stored user is already updated above, so leaving here after the page
                        // is gone skips only the UI work.
                        if (!canUpdateUi()) return;
                        hideProgressDialog();
                        NotifyBar.showToast("更新成功");
                        // The caller receives the name that was sent, not the server reply.
                        setFinishCallBackData(newName);
                        finishFragment();
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (!canUpdateUi()) return;
                        hideProgressDialog();
                        NotifyBar.showFailToast(message);
                    }
                });
    }

    private void confirmChange() {
        if (!OneClickHelper.getInstance().onClick(confirmButton)) return;

        // If the input matches the original (for example both "Tom"), the page closes without a
        // request. A null originalName never equals the input, so a request is sent in that case.
        if (nameInput.getText().toString().equals(originalName)) {
            finishFragment();
            return;
        }
        submitUpdate();
    }

    /**
     * The name is stored under "username", the key that initUi reads back.
     */
    public static NicknameEditFragment newInstance(String name) {
        NicknameEditFragment f = new NicknameEditFragment();
        final Bundle b = new Bundle();
        b.putString("username", name);
        f.setArguments(b);
        return f;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_edit_nickname;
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

        // Keeps the confirm button visible above the soft keyboard while the content layout
        // adjusts.
        KeyboardAdjustHelper.with(mActivity)
                .customChildToRaiseUp(confirmButton)
                .startAutoAdjust((ViewGroup) findViewById(R.id.main_layout_content));

        // The watcher is attached before setText below, so the prefilled name fires it and lifts
        // the 0.3 alpha set further down.
        nameInput.addTextChangedListener(nameWatcher);
        nameInput.requestFocus();
        nameInput.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            // Done goes through onClick, so the same empty check and
                            // duplicate-click check apply as for a tap.
                            confirmButton.callOnClick();
                            return true;
                        }
                        return false;
                    }
                });

        confirmButton.setAlpha(0.3F);
        confirmButton.setOnClickListener(this);

        nameInput.setText(originalName);
        // Puts the cursor after the prefilled name.
        nameInput.setSelection(nameInput.length());
        // Opening the keyboard is deferred to the base class's doAfterAnimation callback rather
        // than done immediately.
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
            // An empty input is ignored here, because the dimmed button still receives clicks.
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
        // Closes the keyboard whenever the page pauses, including when finishFragment leaves it.
        SoftInputUtil.hideSoftInput(mContext, nameInput);
    }
}
