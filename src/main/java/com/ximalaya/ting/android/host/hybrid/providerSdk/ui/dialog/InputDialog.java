/*
 * A full-width input sheet pinned to the bottom of the screen, with no dimming, that returns the
 * typed text to one listener. Callers set the hint, input type, max length, default text and OK
 * label or listener before the dialog is shown. onCreate builds the window, then looks up the
 * views, then copies the stored fields onto them. Setters called after that first creation are not
 * applied. The OK button and the keyboard's send, done or enter actions all take the same path:
 * notify the listener with the current text, then dismiss.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.view.dialog.XmBaseDialog;
import com.ximalaya.ting.android.host.R;

/**
 * JsSdk 弹框样式
 *
 */
public class InputDialog extends XmBaseDialog {

    private EditText mEditText;
    private TextView mTvOK;

    private String mPlaceHolderText;
    private String mInputType;
    private String mDefaultText;
    /**
     * Zero, the default, installs no length filter and skips truncating the default text.
     */
    private int mMaxLength;
    private String mBtnOkText;
    /**
     * Receives the field's text on OK or a submitting editor action; null means the dialog only
     * dismisses.
     */
    private OnPromptClick mBtnOkClickListener;

    public InputDialog(Context context) {
        super(context, R.style.host_share_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initUI sets the content view that initView searches, and apply needs the
        // views initView found.
        initUI();
        initView();
        apply();
    }

    private void apply() {
        if (!TextUtils.isEmpty(mPlaceHolderText)) {
            mEditText.setHint(mPlaceHolderText);
        }
        if (!TextUtils.isEmpty(mBtnOkText)) {
            mTvOK.setText(mBtnOkText);
        }
        if (!TextUtils.isEmpty(mInputType)) {
            // Only "number" and "password" are recognised; any other value keeps the layout's
            // input type.
            if ("number".equals(mInputType)) {
                mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if ("password".equals(mInputType)) {
                // The password variation only takes effect when combined with the text class.
                mEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
            }
        }
        if (0 != mMaxLength) {
            mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(mMaxLength) });
        }
        if (!TextUtils.isEmpty(mDefaultText)) {
            // Truncating first keeps the cursor index valid. With a max of 5 and "abcdefgh", the
            // length filter would store "abcde", and setSelection(8) would be out of range.
            if (mDefaultText.length() > mMaxLength && mMaxLength > 0) {
                mDefaultText = mDefaultText.substring(0, mMaxLength);
            }
            mEditText.setText(mDefaultText);
            mEditText.setSelection(mDefaultText.length());
        }
        mTvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it sees the text while the dialog is still
                // up.
                if (mBtnOkClickListener != null) {
                    mBtnOkClickListener.onClick(mEditText.getText().toString());
                }
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The event may be null for IME actions, so it is checked first. Only key-down
                // counts, so one Enter press does not submit twice.
                boolean isEnter = event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN;
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || isEnter) {
                    if (mBtnOkClickListener != null) {
                        mBtnOkClickListener.onClick(mEditText.getText().toString());
                    }
                    if (isShowing()) {
                        dismiss();
                    }
                    handled = true;
                }
                // Returning false for other actions leaves them to the default editor handling.
                return handled;
            }
        });
        // Focus on the field, combined with SOFT_INPUT_STATE_VISIBLE, brings the keyboard up on it
        // when the dialog opens.
        mEditText.requestFocus();
    }

    public void setPlaceHolderText(String placeHolderText) {
        mPlaceHolderText = placeHolderText;
    }

    public void setInputType(String inputType) {
        mInputType = inputType;
    }

    public void setMaxLength(int maxLength) {
        mMaxLength = maxLength;
    }

    public void setDefaultText(String defaultText) {
        mDefaultText = defaultText;
    }

    public void setBtnOkListener(String okText, OnPromptClick okListener) {
        mBtnOkText = okText;
        mBtnOkClickListener = okListener;
    }

    private void initView() {
        mEditText = (EditText) findViewById(R.id.edit_input);
        mTvOK = (TextView) findViewById(R.id.ok_btn);
    }

    private void initUI() {
        setContentView(R.layout.hybrid_dialog_input);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Asks for the soft keyboard to be shown when the window gains focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.host_popup_window_from_bottom_animation);
        // An outside touch cancels without calling the OK listener.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Callback that receives the field's text when the user submits.
     */
    public interface OnPromptClick {
        void onClick(String text);
    }
}
