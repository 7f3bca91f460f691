/*
 * Builds and shows a centred, dimmed alert dialog with a scrollable message, an OK button, a
 * neutral button, a close icon and an optional go-to link; each of these dismisses the dialog and
 * then runs its own callback. The constructor creates the dialog and inflates the layout, and the
 * chained setters only store texts and callbacks. show() applies those stored values, so every
 * setter except setCancelBtn must run before show() to take effect. A shared static flag and
 * ViewUtil's dialog flag are raised by the show listener and cleared by the dismiss listener,
 * which then calls any outside dismiss listener.
 */
package com.calvotix.ting.android.host.view.other;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotix.ting.android.host.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.framework.util.ViewUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

public class HintFreeFlowDialog {

    /**
     * Static, so every instance shares it: it becomes true in onShow and false when any instance's
     * onDismiss runs.
     */
    public static boolean haveShowing;      //标记当前Dialog是否正显示着

    private AlertDialog dialog;
    private View layout;
    private TextView msgTv;
    private Button okBtn;
    private Button neutralBtn;

    private DialogBuilder.DialogCallback okCallback;
    private DialogBuilder.DialogCallback cancelCallback;
    private DialogBuilder.DialogCallback neutralCallback;

    /**
     * Defaults that show() uses when setMessage, setOkBtn or setNeutralBtn was not called.
     */
    private CharSequence message = "是否确认？";
    private String okBtnText = "确定";
    private String neutralBtnText = "忽略";

    private ImageView cancelBtn;
    private TextView freeflowGoto;
    private DialogBuilder.DialogCallback gotoCallback;
    /**
     * When false, show() hides the go-to link and never binds gotoCallback to it.
     */
    private boolean isShowGotoFree = false;

    private DialogInterface.OnDismissListener mDismissListener;

    public HintFreeFlowDialog(Activity activity) {
        // From API 11 the builder takes the menuDialog theme; older versions use the default
        // theme.
        if (Build.VERSION.SDK_INT >= 11)
            dialog = new AlertDialog.Builder(activity, R.style.menuDialog).create();
        else
            dialog = new AlertDialog.Builder(activity).create();
        // Inflated with no parent, because show() later installs it as the window's content. If
        // inflation yields null, show() does nothing.
        layout = LayoutInflater.from(activity).inflate(R.layout.host_hint_free_flow_dialog, null);
        if (layout != null) {
            msgTv = (TextView) layout.findViewById(R.id.msg_tv);

            cancelBtn = (ImageView) layout.findViewById(R.id.main_freeflow_close);
            okBtn = (Button) layout.findViewById(R.id.ok_btn);
            neutralBtn = (Button) layout.findViewById(R.id.neutral_btn);
            freeflowGoto = (TextView) layout.findViewById(R.id.main_freeflow_goto);
        }

        // The flags are raised here, when the window is actually shown, and cleared again in
        // onDismissListener.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                ViewUtil.setHasDialogShow(true);
                HintFreeFlowDialog.haveShowing = true;
            }
        });
    }

    public void show() {
        if (layout == null)
            return;

        dialog.show();
        // Attached on every show(), which replaces any listener set directly on the dialog;
        // outside listeners go through setOnDismissListener instead.
        dialog.setOnDismissListener(onDismissListener);
        // If the window gravity cannot be set, show() stops here, after the dialog is already
        // visible but before the layout, texts and click handlers are applied.
        try {
            dialog.getWindow().setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The inflated layout becomes the whole window content, so AlertDialog's own title and
        // button areas are not used.
        dialog.getWindow().setContentView(layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // The half-opacity dim behind the dialog is applied only from API 14.
        if (Build.VERSION.SDK_INT >= 14) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // 设置遮罩
            dialog.getWindow().setDimAmount(0.5f);
        }

        msgTv.setText(message);
        // Lets a long message scroll inside the TextView instead of being cut off.
        msgTv.setMovementMethod(ScrollingMovementMethod.getInstance());

        okBtn.setText(okBtnText);
        // Each handler dismisses the dialog and then runs its callback, if one was set.
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();

                if (okCallback != null)
                    okCallback.onExecute();
            }
        });
        AutoTraceHelper.bindData(okBtn, "");

        neutralBtn.setText(neutralBtnText);
        neutralBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();

                if (neutralCallback != null)
                    neutralCallback.onExecute();
            }
        });
        AutoTraceHelper.bindData(neutralBtn, "");

        // The close icon calls dismiss(), not cancel(), so the OnCancelListener from setCancelBtn
        // does not fire here; cancelCallback is called directly instead.
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();

                if (cancelCallback != null)
                    cancelCallback.onExecute();
            }
        });
        AutoTraceHelper.bindData(cancelBtn, "");

        if (isShowGotoFree) {
            freeflowGoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null)
                        dialog.dismiss();

                    if (gotoCallback != null)
                        gotoCallback.onExecute();
                }
            });
            AutoTraceHelper.bindData(freeflowGoto, "");

            freeflowGoto.setVisibility(View.VISIBLE);
        } else {
            freeflowGoto.setVisibility(View.GONE);
        }
    }

    /**
     * Clears both flags raised by the show listener, then forwards to the listener from
     * setOnDismissListener, if one is set.
     */
    private DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            ViewUtil.setHasDialogShow(false);
            HintFreeFlowDialog.haveShowing = false;

            if (mDismissListener != null) {
                mDismissListener.onDismiss(dialog);
            }
        }

    };

    /**
     * Only stored here; it runs from onDismissListener, which show() attaches.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {

        this.mDismissListener = listener;
    }


    public HintFreeFlowDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public HintFreeFlowDialog setOkBtn(String okText, DialogBuilder.DialogCallback callback) {
        this.okBtnText = okText;
        this.okCallback = callback;
        return this;
    }

    public HintFreeFlowDialog setNeutralBtn(String neutralText, DialogBuilder.DialogCallback callback) {
        this.neutralBtnText = neutralText;
        this.neutralCallback = callback;
        return this;
    }

    /**
     * Unlike the other setters, this acts on the dialog at once. Back-press and outside-touch
     * cancels reach the callback through the OnCancelListener, while the close icon reaches it
     * through cancelCallback in show(), so both routes end at the same callback.
     */
    public HintFreeFlowDialog setCancelBtn(final DialogBuilder.DialogCallback callback) {
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null)
                    callback.onExecute();
            }
        });

        this.cancelCallback = callback;
        return this;
    }

    public HintFreeFlowDialog setGotoFreeFill(DialogBuilder.DialogCallback callback) {

        this.gotoCallback = callback;
        return this;
    }

    /**
     * Despite its name this is a setter; show() reads the flag once, so it must be called before
     * show().
     */
    public HintFreeFlowDialog isShowGotoFree(boolean isShow) {

        this.isShowGotoFree = isShow;
        return this;
    }

    /**
     * Dismisses without running any button callback; the dismiss listener still clears the flags.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
