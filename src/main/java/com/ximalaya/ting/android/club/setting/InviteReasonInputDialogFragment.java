/*
 * Dialog where the user types a reason and sends a request to invite another user into a club. The
 * club and user ids travel in the arguments and are read in initFromArguments. A text watcher
 * keeps a character counter current, and confirm sends the trimmed text through requestInvite. A
 * callback set with setSuccessCallback runs only after a successful request, before the dialog
 * closes, and is dropped in onDestroyView.
 */
package com.ximalaya.ting.android.club.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvotix.ting.android.host.fragment.other.BaseDialogFragmentNew;
import com.calvotix.ting.android.host.model.base.CommonResponse;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.home.request.MainHomeRequestM;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

/**
 * <p>邀请加入的理由输入框
 */
public class InviteReasonInputDialogFragment extends BaseDialogFragmentNew implements View.OnClickListener {
    private long mClubId;
    private long mUserId;
    private EditText mEditText;
    private TextView mTvCharsCount;
    private IHandleOk mSuccessCallback;

    public static InviteReasonInputDialogFragment newInstance(long clubId, long userId) {
        InviteReasonInputDialogFragment inputDialogFragment = new InviteReasonInputDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("club_id", clubId);
        bundle.putLong("uid", userId);
        inputDialogFragment.setArguments(bundle);
        return inputDialogFragment;
    }

    @Override
    protected void initFromArguments(Bundle bundle) {
        // A missing key gives 0.
        mClubId = bundle.getLong("club_id");
        mUserId = bundle.getLong("uid");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEditText = view.findViewById(R.id.main_et_value);
        mTvCharsCount = view.findViewById(R.id.main_tv_chars_count);
        findViewById(R.id.main_tv_cancel).setOnClickListener(this);
        findViewById(R.id.main_tv_confirm).setOnClickListener(this);

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length out of 140, such as "12/140"; this watcher only
                // displays the count and does not cut the text.
                mTvCharsCount.setText(s.length() + "/140");

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mSuccessCallback = null;
    }

    @Override
    public int getContentViewId() {
        return R.layout.main_home_club_dialog_invite_reason;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.main_tv_cancel) {
            dismiss();
        } else if (id == R.id.main_tv_confirm) {
            requestInvite();
        }
    }

    void setSuccessCallback(IHandleOk successCallback) {
        mSuccessCallback = successCallback;
    }

    private void requestInvite() {
        // Surrounding spaces are trimmed; an empty reason is still sent.
        String content = mEditText.getText().toString().trim();
        showProgressDialog();
        MainHomeRequestM.inviteToClub(mClubId, mUserId, content, new IDataCallBack<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse commonResponse) {
                // If the UI can no longer be updated, this returns before hiding the progress
                // dialog or running the success callback.
                if (!canUpdateUi()) {
                    return;
                }
                hideProgressDialog();
                // The callback runs before dismiss, so the caller learns of the success while the
                // dialog is still attached.
                if (mSuccessCallback != null) {
                    mSuccessCallback.onReady();
                }
                dismiss();
                NotifyBar.showToast("已发送邀请，等待管理员审批，我们将通过站内信反馈结果");
            }

            @Override
            public void onError(int i, String s) {
                if (!canUpdateUi()) {
                    return;
                }
                hideProgressDialog();
                // The error toast shows the server message as given.
                NotifyBar.showToast(s);
            }
        });
    }
}
