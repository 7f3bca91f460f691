/*
 * A dialog base class: on creation it drops the title bar and sets its content from either a
 * subclass layout id or a view passed to the constructor. It then applies an optional gravity,
 * makes the window full width with wrapped height, sets a slide-and-fade animation, and finally
 * calls the onMyCreate hook. Subclasses customize it through getLayoutId, onMyCreate and onClick.
 * The nested LiveDialogBuilder gathers text and callbacks and inflates a common layout. It then
 * builds an anonymous subclass that resizes the window to a centered 280dp box and, on a button
 * click, dismisses and then runs the matching callback.
 */
package com.ximalaya.ting.android.host.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.view.dialog.XmBaseDialog;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

/**
 * 简单弹窗.
 */
public class SimpleDialog extends XmBaseDialog implements View.OnClickListener{
    private View mContent;
    /**
     * -1 means no gravity was given, and onCreate then leaves the window gravity as the style sets
     * it.
     */
    private int mGravity = -1;
    /**
     * No content view is stored here, so onCreate sets content only if a subclass returns a
     * positive id from getLayoutId.
     */
    public SimpleDialog(Activity context) {
        super(context, R.style.host_bottom_action_dialog);
    }

    public SimpleDialog(Activity context, View view, int gravity) {
        super(context, R.style.host_bottom_action_dialog);
        mContent = view;
        mGravity = gravity;
    }

    public SimpleDialog(Context context, View view, int gravity, int style) {
        // A style of 0 falls back to the bottom action style, which is what the builder passes
        // when setStyle was never called.
        super(context, 0 == style ? R.style.host_bottom_action_dialog : style);
        mContent = view;
        mGravity = gravity;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A positive layout id takes precedence over the constructor view; the view is used only
        // when getLayoutId returns 0 or less.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        } else if (mContent != null){
            setContentView(mContent);
        }
        Window dialogWindow = getWindow();
        // Without a window, gravity, size, animation and the onMyCreate hook are all skipped.
        if (null == dialogWindow) {
            return;
        }
        if (-1 != mGravity) {
            dialogWindow.setGravity(mGravity);
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.host_bottom_slide_and_fade_animation); // 添加动画
        // Runs last so a subclass can replace the width, gravity and animation set above, as the
        // builder's dialog does.
        onMyCreate();
    }

    /**
     * Default 0 tells onCreate to use the view given to the constructor.
     */
    public int getLayoutId() {
        return 0;
    }

    public void onMyCreate() {
    }

    /**
     * Empty default, so subclass overrides can call super safely; the builder registers the dialog
     * itself as the buttons' listener.
     */
    @Override
    public void onClick(View v) {

    }

    public interface IDialogInterface {
        void onExecute();
    }

    /**
     * Setters return the builder for chaining, and each value is read only when build runs. Each
     * build inflates a fresh layout and returns a new dialog.
     */
    public static class LiveDialogBuilder {
        private Context mContext;
        private String title;
        private String message;
        private boolean showCloseBtn = true;
        //execute other business
        public IDialogInterface closeInterface;
        public IDialogInterface okInterface;
        public IDialogInterface cancelInterface;
        public String okText;
        public String cancelText;
        /**
         * Passed to the constructor, but the built dialog's onMyCreate sets center gravity again
         * afterwards.
         */
        public int mGravity = Gravity.CENTER;
        private int style = 0;

        public LiveDialogBuilder(Context context) {
            // A null context falls back to the application context for inflation and dp
            // conversion.
            if (null == context) {
                mContext = BaseApplication.getMyApplicationContext();
            } else {
                mContext = context;
            }
        }

        public LiveDialogBuilder setStyle(int style) {
            this.style = style;
            return this;
        }

        public LiveDialogBuilder setTitle(String msg) {
            title = msg;
            return this;
        }

        public LiveDialogBuilder setMessage(String msg) {
            message = msg;
            return this;
        }

        public LiveDialogBuilder setShowCloseBtn(boolean show) {
            showCloseBtn = show;
            return this;
        }

        public LiveDialogBuilder setCloseInterface(IDialogInterface interf) {
            closeInterface = interf;
            return this;
        }

        public LiveDialogBuilder setOkInterface(String okText, IDialogInterface interf) {
            okInterface = interf;
            this.okText = okText;
            return this;
        }
        public LiveDialogBuilder setCancelInterface(String cancelText, IDialogInterface interf) {
            cancelInterface = interf;
            this.cancelText = cancelText;
            return this;
        }

        /**
         * Holds only the dialog from the most recent build; dismiss does nothing before build or
         * when that dialog is not showing.
         */
        private Dialog mDialog;
        public void dismiss() {
            if (null != mDialog && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
        public Dialog build() {
            ViewGroup content = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.host_simple_dialog_common, null);
            final SimpleDialog dialog = new SimpleDialog(mContext, content, mGravity, style) {
                @Override
                public void onMyCreate() {
                    super.onMyCreate();
                    Window dialogWindow = getWindow();
                    if (null != dialogWindow) {
                        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                        // A fixed 280dp width replaces the full width set in onCreate, and the
                        // default dialog animation replaces the slide-and-fade one.
                        lp.width = BaseUtil.dp2px(LiveDialogBuilder.this.mContext, 280);
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        dialogWindow.setGravity(Gravity.CENTER);
                        dialogWindow.setAttributes(lp);
                        dialogWindow.setWindowAnimations(android.R.style.Animation_Dialog);
                    }
                }

                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    // Each of the three buttons dismisses first and then runs its callback if one
                    // is set; clicks from other ids do nothing.
                    int id = v.getId();
                    if (id == R.id.host_cancel) {
                        dismiss();
                        if (cancelInterface != null) {
                            cancelInterface.onExecute();
                        }
                    } else if (id == R.id.host_ok) {
                        dismiss();
                        if (okInterface != null) {
                            okInterface.onExecute();
                        }
                    } else if (id == R.id.host_close) {
                        dismiss();
                        if (closeInterface != null) {
                            closeInterface.onExecute();
                        }
                    }
                }
            };
            TextView tvCancel = (TextView) content.findViewById(R.id.host_cancel);
            TextView tvOK = (TextView) content.findViewById(R.id.host_ok);
            View tvClose = content.findViewById(R.id.host_close);
            TextView tvMessage = (TextView) content.findViewById(R.id.host_message);
            tvCancel.setOnClickListener(dialog);
            tvOK.setOnClickListener(dialog);
            tvClose.setOnClickListener(dialog);
            TextView title = (TextView) content.findViewById(R.id.host_title);
            // Empty or null texts keep the labels defined in the layout.
            if (!TextUtils.isEmpty(okText)) {
                tvOK.setText(okText);
            }
            if (!TextUtils.isEmpty(cancelText)) {
                tvCancel.setText(cancelText);
            }
            // A missing title or message hides that view entirely with GONE, so it takes no space.
            if (TextUtils.isEmpty(this.title)) {
                title.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);
                title.setText(this.title);
            }
            if (TextUtils.isEmpty(message)) {
                tvMessage.setVisibility(View.GONE);
            } else {
                tvMessage.setText(message);
                tvMessage.setVisibility(View.VISIBLE);
            }
            // INVISIBLE rather than GONE keeps the close button's space, so the layout around it
            // does not shift.
            if (!showCloseBtn) {
                tvClose.setVisibility(View.INVISIBLE);
            }
            // Stored so the builder's own dismiss can close this dialog later.
            mDialog = dialog;
            AutoTraceHelper.bindData(tvCancel, "");
            AutoTraceHelper.bindData(tvOK, "");
            AutoTraceHelper.bindData(tvClose, "");
            return dialog;
        }
    }

}
