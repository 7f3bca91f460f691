/*
 * Shows a centered notice with a single confirm button that dismisses it.
 */
package com.ximalaya.ting.android.host.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;

public class DyncNotSyncCircleDialog extends Dialog {
    private Context mContext;

    public DyncNotSyncCircleDialog(Context context) {
        super(context, R.style.DyncNotSyncCircleDialog);
        mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.host_dialog_dync_not_sync_circle);
        setCancelable(false);
        // In the platform Dialog, setCanceledOnTouchOutside(true) also makes the dialog cancelable
        // again, so after these two calls both the back key and an outside tap can close it.
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        // A transparent window background lets the layout's own background shape show without the
        // default dialog frame.
        window.setBackgroundDrawableResource(R.color.host_transparent);
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams param = window.getAttributes();
        // Leaves a 50dp margin on each side; for example, a 1080px-wide screen at density 3 gives
        // 1080 - 300 = 780px.
        param.width = BaseUtil.getScreenWidth(mContext) - BaseUtil.dp2px(mContext, 100);
        param.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(param);

        TextView okBtn = findViewById(R.id.host_tv_confirm_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
