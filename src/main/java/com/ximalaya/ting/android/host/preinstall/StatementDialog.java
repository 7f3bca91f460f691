/*
 * Builds the statement dialog, sizes it to the screen, and passes its confirm and cancel clicks to
 * listeners the caller supplies. For preinstall builds the constructor adds a sentence naming the
 * preinstall company to the third paragraph. When that company's record sets showCancelButton, the
 * constructor also hides the single confirm button and close icon and shows a two-button row
 * instead. Key events go first to a listener stored in this class rather than in the base dialog.
 */
package com.ximalaya.ting.android.host.preinstall;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotix.ting.android.host.preinstall.PreInstallInfo;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.view.dialog.XmBaseDialog;
import com.ximalaya.ting.android.host.R;

import java.util.Locale;

public class StatementDialog extends XmBaseDialog implements View.OnClickListener {
    private View.OnClickListener mPositiveListener;
    private View.OnClickListener mNegativeListener;
    /**
     * Kept here instead of being passed to the superclass, so it is consulted only through
     * onKeyDown.
     */
    private DialogInterface.OnKeyListener mKeyListener;

    public StatementDialog(Context context) {
        super(context, R.style.host_statement_dialog);
        setContentView(R.layout.host_dialog_layout_3g_notify);

        View root = findViewById(R.id.host_rl_root);
        // Width is the screen width minus 60dp; for example, a 1080px screen at density 3 gives
        // 1080 - 180 = 900px.
        root.getLayoutParams().width = BaseUtil.getScreenWidth(context) - BaseUtil.dp2px(context, 60.0F);

        TextView tvConfirm = (TextView) findViewById(R.id.host_tv_confirm);
        tvConfirm.setOnClickListener(this);
        ImageView ivCancel = (ImageView) findViewById(R.id.host_iv_cancel);
        ivCancel.setOnClickListener(this);

        // 预装包：追加免责声明
        if (PreInstallUtil.isPreInstallApk(context)) {
            TextView s3 = (TextView) findViewById(R.id.host_tv_statement_p3);
            String companyName = PreInstallUtil.getPreInstallCompanyName(context);
            String str = String.format(Locale.US, "示例应用本身引发的法律责任由示例公司自行承担，与%s无关。", companyName);
            // Appends the disclaimer to the paragraph's existing text instead of replacing it.
            s3.setText(s3.getText().toString() + str);

            PreInstallInfo preInstallInfo = PreInstallManager.getInstance(context).getCurrentInfo();
            // In the table only the vivo record sets showCancelButton, so only that channel gets
            // the two-button row.
            if (preInstallInfo != null && preInstallInfo.showCancelButton) {
                tvConfirm.setVisibility(View.GONE);
                ivCancel.setVisibility(View.GONE);
                findViewById(R.id.host_ll_action_container).setVisibility(View.VISIBLE);
                findViewById(R.id.host_tv_cancel_2).setOnClickListener(this);
                findViewById(R.id.host_tv_confirm_2).setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both cancel views go to the negative listener and both confirm views to the positive
        // one, so callers handle both layouts the same way; a listener left unset makes the click
        // do nothing.
        int id = v.getId();
        if (id == R.id.host_iv_cancel || id == R.id.host_tv_cancel_2) {
            if (mNegativeListener != null) {
                mNegativeListener.onClick(v);
            }
        } else if (id == R.id.host_tv_confirm || id == R.id.host_tv_confirm_2) {
            if (mPositiveListener != null) {
                mPositiveListener.onClick(v);
            }
        }
    }

    public void setPositiveButtonClickListener(View.OnClickListener listener) {
        mPositiveListener = listener;
    }

    public void setNegativeButtonClickListener(View.OnClickListener listener) {
        mNegativeListener = listener;
    }

    /**
     * Stores the listener without calling super, so the base dialog never receives it and
     * onKeyDown applies it instead.
     */
    @Override
    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        mKeyListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A listener that returns true consumes the key, for example to keep Back from closing the
        // dialog; otherwise the default handling runs.
        if (mKeyListener != null && mKeyListener.onKey(this, keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
