/*
 * Shows a confirmation dialog that cannot be dismissed by back or outside taps and closes only
 * from its OK button. newInstance sets the description text, and onCreateView builds a
 * transparent, centered window with that text. Closing the dialog forwards the dismissal to a
 * listener set through setOnDismissListener.
 */
package com.ximalaya.ting.android.host.fragment.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

/**
 * desc :权限确认弹窗
 */
public class PermissionConfirmDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * An empty value keeps whatever description text the layout defines.
     */
    public String des = "";
    private DialogInterface.OnDismissListener mOnDismissListener;

    public static PermissionConfirmDialog newInstance(String des) {
        PermissionConfirmDialog dialog = new PermissionConfirmDialog();
        dialog.des = des;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With cancel disabled, back and outside taps do nothing, so the OK button is the only way
        // to close it.
        setCancelable(false);

        Window window = getDialog().getWindow();
        // Without a window no view is built and the dialog shows no content.
        if (window == null) {
            return null;
        }

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.host_dialog_permission_confirm,
                (ViewGroup) window.findViewById(android.R.id.content),
                false);

        TextView desTv = view.findViewById(R.id.host_tv_dialog_des);
        if (!TextUtils.isEmpty(des)) {
            desTv.setText(des);
        }

        TextView okTv = view.findViewById(R.id.host_tv_dialog_ok);
        okTv.setOnClickListener(this);
        AutoTraceHelper.bindData(okTv, "default", "");

        WindowManager.LayoutParams params = window.getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Leaves a 50dp margin on each side; for example, a 1080px-wide screen at density 3 gives
        // 1080 - 300 = 780px.
        params.width = BaseUtil.getScreenWidth(getContext()) - BaseUtil.dp2px(getContext(), 50) * 2;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        return view;
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }

    /**
     * Runs the superclass dismissal first, then notifies the optional listener with the same
     * dialog.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }
}
