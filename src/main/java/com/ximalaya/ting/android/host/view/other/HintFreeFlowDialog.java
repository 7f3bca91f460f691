/*
 * Builds and shows a centred pop-up from a custom layout with a message, a confirm button, a
 * second button, a close image and an optional "free traffic" button, each of which dismisses the
 * dialog and then runs its own DialogCallback. Chained setters only store text and callbacks in
 * fields; show() reads them, so they must be called before show() to take effect. Showing sets the
 * static haveShowing flag and ViewUtil's dialog flag, and dismissal clears them. While shown, the
 * object is registered for activity lifecycle events, so the same cleanup also runs if the
 * creating activity is destroyed.
 */
package com.ximalaya.ting.android.host.view.other;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.R;
import com.ximalaya.ting.android.framework.util.ViewUtil;
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder.DialogCallback;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

import java.lang.ref.WeakReference;

/**
 * 自定义提示弹窗
 */
public class HintFreeFlowDialog implements Application.ActivityLifecycleCallbacks {

    /**
     * Fallback label: used when the button text passed in is null or empty, and returned by
     * getGotoFreeText() when the configuration check fails.
     */
    public final static String DEFAULT_GOTO_FREE_TEXT = "我要免流量";
    public static final String KING_CARD_GOTO_FREE_TEXT = "免费领取大王卡";

    /**
     * Process-wide flag shared by all instances: set by the show listener and cleared in
     * onDismissCallBack, so it reflects the last instance shown or dismissed.
     */
    public static boolean haveShowing = false;

    /**
     * 显示的内容
     */
    private CharSequence message = "是否确认？";
    /**
     * 确定按钮显示的文字
     */
    private String okBtnText = "确定";
    /**
     * 第二个按钮显示的文字
     */
    private String neutralBtnText = "忽略";
    /**
     * 是否显示免流量按钮
     */
    private boolean isShowGotoFree = false;
    /**
     * 免流量按钮显示的文字
     */
    private String gotoFreeText = "我要免流量";

    /**
     * 免流量按钮回调
     */
    private DialogCallback gotoCallback;
    /**
     * 确定按钮回调
     */
    private DialogCallback okCallback;
    /**
     * 忽略按钮回调
     */
    private DialogCallback neutralCallback;
    /**
     * 取消动作回调
     */
    private DialogCallback cancelCallback;
    /**
     * These views are looked up once in the constructor; they stay null if inflation returns null,
     * which is why show() bails out early in that case.
     */
    private AlertDialog dialog;
    private View dialogView;
    private TextView msgTv;
    private ImageView cancelBtn;
    private Button okBtn;
    private Button neutralBtn;
    private TextView freeflowGoto;
    /**
     * 弹窗消失回调
     */
    private OnDismissListener mDismissListener;

    /**
     * Single listener instance that routes every dismissal, whether from a button, back, an
     * outside touch or dismiss(), into onDismissCallBack.
     */
    private OnDismissListener onDismissListener = new OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            onDismissCallBack(dialog);
        }
    };

    /**
     * Held weakly because this object is registered with the application while shown, and that
     * registration should not keep the activity reachable; it is compared only in
     * onActivityDestroyed.
     */
    private WeakReference<Activity> mActivity;

    public HintFreeFlowDialog(Activity activity) {
        // The styled builder constructor needs API 11 or higher; older systems get the default
        // theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dialog = new AlertDialog.Builder(activity, R.style.menuDialog).create();
        } else {
            dialog = new AlertDialog.Builder(activity).create();
        }
        mActivity = new WeakReference<>(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        dialogView = inflater.inflate(com.ximalaya.ting.android.host.R.layout.host_hint_free_flow_dialog, null);
        if (dialogView != null) {
            msgTv = dialogView.findViewById(com.ximalaya.ting.android.host.R.id.msg_tv);
            cancelBtn = dialogView.findViewById(com.ximalaya.ting.android.host.R.id.main_freeflow_close);
            okBtn = dialogView.findViewById(com.ximalaya.ting.android.host.R.id.ok_btn);
            neutralBtn = dialogView.findViewById(com.ximalaya.ting.android.host.R.id.neutral_btn);
            freeflowGoto = dialogView.findViewById(com.ximalaya.ting.android.host.R.id.main_freeflow_goto);
        }
        // Fires for each show, so the flags are set again even if an earlier dismissal cleared
        // them.
        dialog.setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface arg0) {
                ViewUtil.setHasDialogShow(true);
                haveShowing = true;
            }
        });
    }

    /**
     * Common cleanup for both normal dismissal and destruction of the owning activity: it clears
     * both flags, forwards to the caller's listener and then unregisters this object from
     * lifecycle callbacks.
     */
    private void onDismissCallBack(DialogInterface dialog) {
        ViewUtil.setHasDialogShow(false);
        haveShowing = false;
        if (mDismissListener != null)
            mDismissListener.onDismiss(dialog);
        MainApplication.getInstance().removeActivityLifeListener(HintFreeFlowDialog.this);
    }

    public void show() {
        if (dialogView == null)
            return;
        // The window content is replaced only after show(), because AlertDialog installs its own
        // content when it is first shown, which would otherwise overwrite dialogView.
        dialog.show();
        dialog.setOnDismissListener(onDismissListener);
        // Registration pairs with the removal in onDismissCallBack; each show adds it again.
        MainApplication.getInstance().addActivityLifeListener(this);
        if (dialog.getWindow()!=null){
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setContentView(dialogView);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                dialog.getWindow().setDimAmount(0.5f);
            }
        }

        // Cancelling by back or by an outside touch fires the cancel listener installed by
        // setCancelBtn, then dismissal.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        //设置弹窗提示文本
        msgTv.setText(message);
        // Lets a long message scroll inside the text view instead of stretching the dialog.
        msgTv.setMovementMethod(ScrollingMovementMethod.getInstance());

        okBtn.setText(okBtnText);
        okBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing before running the callback means the dismiss listener and the flag
                // reset happen before the callback's own work.
                if (dialog != null)
                    dialog.dismiss();
                if (okCallback != null)
                    okCallback.onExecute();
            }
        });
        AutoTraceHelper.bindData(okBtn, "");

        neutralBtn.setText(neutralBtnText);
        neutralBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
                if (neutralCallback != null)
                    neutralCallback.onExecute();
            }
        });
        AutoTraceHelper.bindData(neutralBtn, "");

        // The close image calls cancelCallback directly rather than cancelling the dialog, so the
        // cancel listener does not also fire for this path.
        cancelBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
                if (cancelCallback != null)
                    cancelCallback.onExecute();
            }
        });
        AutoTraceHelper.bindData(cancelBtn, "");
        // When hidden, the button is GONE and has no click listener bound.
        if (isShowGotoFree) {
            freeflowGoto.setText(TextUtils.isEmpty(gotoFreeText) ? DEFAULT_GOTO_FREE_TEXT : gotoFreeText);
            freeflowGoto.setOnClickListener(new OnClickListener() {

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

    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.mDismissListener = dismissListener;
    }

    /**
     * 设置显示的内容
     *
     * @param message
     * @return
     */
    public HintFreeFlowDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    /**
     * 设置确定按钮显示的文字
     *
     * @param okText
     * @param callback
     * @return
     */
    public HintFreeFlowDialog setOkBtn(String okText, DialogCallback callback) {
        this.okBtnText = okText;
        this.okCallback = callback;
        return this;
    }

    /**
     * 第二个按钮显示的文字
     *
     * @param neutralText
     * @param callback
     * @return
     */
    public HintFreeFlowDialog setNeutralBtn(String neutralText, DialogCallback callback) {
        this.neutralBtnText = neutralText;
        this.neutralCallback = callback;
        return this;
    }

    /**
     * 撤销按钮
     *
     * @param cancelCallback
     */
    public HintFreeFlowDialog setCancelBtn(final DialogCallback cancelCallback) {
        // Covers back-press and outside-touch cancels; cancelCallback is stored as well so the
        // close image can call the same callback.
        dialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelCallback != null) {
                    cancelCallback.onExecute();
                }
            }
        });
        this.cancelCallback = cancelCallback;
        return this;
    }

    /**
     * 点击免流量按钮的回调
     *
     * @param callback
     * @return
     */
    public HintFreeFlowDialog setGotoFreeFill(DialogCallback callback) {
        this.gotoCallback = callback;
        return this;
    }

    /**
     * 是否显示免流量按钮
     *
     * @param isShow
     * @return
     */
    public HintFreeFlowDialog isShowGotoFree(boolean isShow) {
        this.isShowGotoFree = isShow;
        // The label is resolved from configuration at the moment of this call, not at show() time.
        this.gotoFreeText = getGotoFreeText();
        return this;
    }

    /**
     * 是否显示免流量按钮，并且设置按钮文本
     *
     * @param isShow
     * @param gotoFreeText
     * @return
     */
    public HintFreeFlowDialog isShowGotoFree(boolean isShow, String gotoFreeText) {
        this.isShowGotoFree = isShow;
        // A null or empty text here falls back to DEFAULT_GOTO_FREE_TEXT in show().
        this.gotoFreeText = gotoFreeText;
        return this;
    }

    public void dismiss() {
        if (dialog != null)
            dialog.dismiss();
    }

    public static String getGotoFreeText() {
        return (isKingCardConfig() ? KING_CARD_GOTO_FREE_TEXT : DEFAULT_GOTO_FREE_TEXT);
    }

    public static boolean isKingCardConfig() {
        // True only when the string read from ConfigureCenter for group "toc", key "pop_liuliang"
        // equals this literal exactly; any other value selects the default label.
        return "大王卡".equals(ConfigureCenter.getInstance().getString("toc", "pop_liuliang", "运营商专区"));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Reacts only to the activity that created the dialog; it runs the dismissal cleanup
        // without calling dialog.dismiss(), and any exception is printed rather than thrown.
        if (mActivity != null && mActivity.get() == activity) {
            try {
                onDismissCallBack(dialog);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
