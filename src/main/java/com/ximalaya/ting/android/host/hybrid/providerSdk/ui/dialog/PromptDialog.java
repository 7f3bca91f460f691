/*
 * A centered prompt with an optional title, a message, a text field and OK and Cancel buttons.
 * Both buttons pass the field's current text to their own listener, then dismiss. Callers tell the
 * outcome apart by which listener fired. Values are stored by the setters and applied once in
 * onCreate, so they must be set before show.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.view.dialog.XmBaseDialog;
import com.ximalaya.ting.android.host.R;

/**
 * JsSdk 弹框样式
 *
 */
public class PromptDialog extends XmBaseDialog {
    private String mTitle;
    private String mMessage;
    private TextView mTvTitle;
    private TextView mTvMessage;
    private EditText mEditText;
    private Button mBtnOK;
    private Button mBtnCancel;

    private String mDefaultText;
    private String mBtnOkText;
    private OnPromptClick mBtnOkClickListener;
    private String mBtnCancelText;
    private OnPromptClick mBtnCancelListener;

    public PromptDialog(Context context) {
        super(context, R.style.host_share_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initUI();
        initView();
        apply();
    }

    private void apply() {
        // The title and its border appear only for a non-empty title; otherwise they keep the
        // layout's visibility.
        if (!TextUtils.isEmpty(mTitle)) {
            mTvTitle.setText(mTitle);
            mTvTitle.setVisibility(View.VISIBLE);
            findViewById(R.id.title_border).setVisibility(View.VISIBLE);
        }
        // Message and button labels are set unconditionally. A null value shows as empty text.
        mTvMessage.setText(mMessage);
        if (!TextUtils.isEmpty(mDefaultText)) {
            mEditText.setText(mDefaultText);
            mEditText.setSelection(mDefaultText.length());
        }
        mBtnOK.setText(mBtnOkText);
        mBtnCancel.setText(mBtnCancelText);
        mBtnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBtnOkClickListener != null) {
                    mBtnOkClickListener.onClick(mEditText.getText().toString());
                }
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        // Cancel also passes the current text, so its listener sees what was typed.
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBtnCancelListener != null) {
                    mBtnCancelListener.onClick(mEditText.getText().toString());
                }
                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setDefaultText(String defaultText) {
        mDefaultText = defaultText;
    }

    public void setBtnOkListener(String okText, OnPromptClick okListener) {
        mBtnOkText = okText;
        mBtnOkClickListener = okListener;
    }

    public void setBtnCancelListener(String cancelText, OnPromptClick cancelListener) {
        mBtnCancelText = cancelText;
        mBtnCancelListener = cancelListener;
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.title_tv);
        mTvMessage = (TextView) findViewById(R.id.msg_tv);
        mEditText = (EditText) findViewById(R.id.edit_input);
        mBtnOK = (Button) findViewById(R.id.ok_btn);
        mBtnCancel = (Button) findViewById(R.id.cancel_btn);
    }

    private void initUI() {
        setContentView(R.layout.hybrid_dialog_prompt);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.host_popup_window_from_bottom_animation);
        // An outside touch cancels without calling either listener.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Callback that receives the field's text from whichever button was pressed.
     */
    public interface OnPromptClick {
        void onClick(String text);
    }
}
