/*
 * Shows a centered, full-width dialog with body text from setMessage, a close icon and a confirm
 * button. The close icon only dismisses. The confirm button records a trace carrying the stored
 * code and the button label, opens the login flow through UserInfoMannage.gotoLogin, then
 * dismisses. setMessage has to run before the dialog is first created, because onCreate copies
 * mMessage into the view only once.
 */
package com.ximalaya.ting.android.host.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.view.dialog.XmBaseDialog;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

public class LoginOutStrategyDialog extends XmBaseDialog implements View.OnClickListener {

    private ImageView mCancleBtn;
    private TextView mDownloadBtn;
    public static final String TAG = "ADAppDownloadRemindDialogFragment";
    private String mMessage;
    private TextView mTitle;
    /**
     * Code passed in with the message; it is used only as the logoutCode value of the
     * confirm-click trace.
     */
    private int mLoginOut;

    public LoginOutStrategyDialog(Context context) {
        super(context);
    }


    public void setMessage(String desc, int loginCode) {
        this.mMessage = desc;
        this.mLoginOut = loginCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before any content is set, so this call comes
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if (null != getWindow()) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            getWindow().setAttributes(params);
        }
        setContentView(R.layout.host_layout_loging_out_strategy);

        mTitle = (TextView) findViewById(R.id.login_sub_title);
        mTitle.setText(mMessage);
        // Lets link spans in the message react to taps. A highlight color of 0 is fully
        // transparent, so a tapped link shows no background flash.
        mTitle.setMovementMethod(LinkMovementMethod.getInstance());
        mTitle.setHighlightColor(0);
        mCancleBtn = (ImageView) findViewById(R.id.login_cancel);
        mDownloadBtn = (TextView) findViewById(R.id.login_ok);
        // Each button is null-checked, so a layout lacking either id still shows the message, just
        // without a listener for that button.
        if (mCancleBtn != null) {
            mCancleBtn.setOnClickListener(this);
            AutoTraceHelper.bindData(mCancleBtn, "");
        }
        if (mDownloadBtn != null) {
            mDownloadBtn.setOnClickListener(this);
            AutoTraceHelper.bindData(mDownloadBtn, "");
        }
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_cancel) {
            dismiss();
        } else if (id == R.id.login_ok) {
            // If the button was never found, the trace uses a fixed label instead. The code is
            // sent as its decimal string, so 401 becomes "401".
            new XMTraceApi.Trace()
                    .setMetaId(44980)
                    .setServiceId("dialogClick")
                    .put("logoutCode",mLoginOut + "")
                    .put("item", mDownloadBtn != null ? mDownloadBtn.getText().toString() : "去登录")
                    .createTrace();
            UserInfoMannage.gotoLogin(getContext());
            dismiss();
        }
    }
}
