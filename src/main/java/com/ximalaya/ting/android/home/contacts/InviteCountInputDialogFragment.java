/*
 * Dialog asking how many invitation slots to put into one link, reporting the chosen number
 * through an IDataCallBack. The remaining slot count arrives in the arguments and caps the input;
 * the callback is held as a field and cleared in onDestroyView, so a destroyed dialog reports
 * nothing. Typing is normalised by afterTextChanged, and confirm validates the number before
 * calling back and dismissing.
 */
package com.ximalaya.ting.android.home.contacts;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.calvotix.ting.android.host.fragment.other.BaseDialogFragmentNew;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

public class InviteCountInputDialogFragment extends BaseDialogFragmentNew
        implements View.OnClickListener, TextWatcher {
    private int mRestInviteCount;
    private EditText mEtValue;
    private IDataCallBack<Integer> mDataCallBack;

    public static InviteCountInputDialogFragment newInstance(int restInviteCount, IDataCallBack<Integer> dataCallBack) {
        InviteCountInputDialogFragment fragment = new InviteCountInputDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("restInviteCount", restInviteCount);
        fragment.setArguments(bundle);
        // The callback is set on the instance directly, not in the bundle, since it cannot be
        // stored in a Bundle.
        fragment.mDataCallBack = dataCallBack;
        return fragment;
    }

    @Override
    protected void initFromArguments(Bundle bundle) {
        mRestInviteCount = bundle.getInt("restInviteCount");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEtValue = findViewById(R.id.main_et_value);
        // Prefills the smaller of the remaining count and 10, e.g. 3 left shows 3, 40 left shows
        // 10; the cursor goes to the end.
        mEtValue.setText(String.valueOf(Math.min(mRestInviteCount, 10)));
        mEtValue.setSelection(mEtValue.length());
        findViewById(R.id.main_tv_cancel).setOnClickListener(this);
        findViewById(R.id.main_tv_confirm).setOnClickListener(this);

        mEtValue.addTextChangedListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mDataCallBack = null;
    }

    @Override
    public int getContentViewId() {
        return R.layout.main_dialog_invite_count_input;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_tv_cancel) {
            dismiss();
        } else {
            String valueStr = mEtValue.getText().toString();
            // An empty field makes confirm do nothing, with no toast and no dismissal.
            if (TextUtils.isEmpty(valueStr)) {
                return;
            }
            int value;
            try {
                value = Integer.parseInt(valueStr);
            } catch (NumberFormatException e) {
                CustomToast.showFailToast("输入的格式不正确");
                return;
            }
            // Checks run in order: range 1 to 100 first, then the remaining quota, so 150 with 200
            // left still fails the range check.
            if (value < 1 || value > 100) {
                CustomToast.showFailToast("每个链接最只能包含1~100个邀请名额哦");
                return;
            }

            if (value > mRestInviteCount) {
                CustomToast.showFailToast("你的剩余邀请名额数量不够哦");
                return;
            }

            if (mDataCallBack != null) {
                mDataCallBack.onSuccess(value);
            }
            dismiss();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Rewrites the text to its parsed form, e.g. "007" becomes "7"; setText fires this watcher
     * again, but the second pass finds equal strings and stops.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.length() == 0) {
            return;
        }
        String curStr = editable.toString();
        int value;
        try {
            value = Integer.parseInt(editable.toString());
        } catch (NumberFormatException e) {
            return;
        }
        String newStr = String.valueOf(value);
        if (!curStr.equals(newStr)) {
            mEtValue.setText(newStr);
            mEtValue.setSelection(mEtValue.length());
        }
    }
}
