/*
 * Asks the user to confirm recording and offers three choices. Ignore just closes; yes runs the
 * agree callback and then closes; yes-and-remember also stores a true flag in MMKV under a fixed
 * key before closing. The callback has to be set with setAgreeCallback before a button is tapped,
 * and it is dropped when the view is destroyed.
 */
package com.ximalaya.chitchat.dialog;

import android.os.Bundle;
import android.view.View;

import com.calvotix.ting.android.host.fragment.other.BaseDialogFragmentNew;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;

public class RecordConfirmDialogFragment extends BaseDialogFragmentNew {
    private Runnable mAgreeCallback;

    public static RecordConfirmDialogFragment newInstance() {
        return new RecordConfirmDialogFragment();
    }

    @Override
    public int getContentViewId() {
        return R.layout.chitchat_dialog_record_confirm;
    }

    @Override
    protected void initFromArguments(Bundle arguments) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        findViewById(R.id.chitchat_btn_ignore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.chitchat_btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAgreeCallback != null) {
                    mAgreeCallback.run();
                }
                dismiss();
            }
        });

        findViewById(R.id.chitchat_btn_yes_and_remember).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAgreeCallback != null) {
                    mAgreeCallback.run();
                }
                // The stored flag is the only thing that separates this button from the plain yes
                // button; it is written after the callback has run.
                MmkvCommonUtil.getInstance(mContext).saveBoolean("key_chit_remember_agree_record", true);
                dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the callback here stops the fragment from holding the caller's Runnable once
        // its view is gone, so a later showing needs the callback set again.
        mAgreeCallback = null;
    }

    public void setAgreeCallback(Runnable agreeCallback) {
        mAgreeCallback = agreeCallback;
    }
}
