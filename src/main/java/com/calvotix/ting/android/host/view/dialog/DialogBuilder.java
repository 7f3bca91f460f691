/*
 * Builds and shows a centered, dimmed alert dialog from one shared layout: an optional title, a
 * message, an optional checkbox and up to three buttons. The constructor picks an Activity
 * context, creates an AlertDialog, inflates the layout and keeps references to its views. Setters
 * either store a value for later or write straight to a view. Each show method calls initMain,
 * which shows the dialog, sizes its window and fills the title, message and checkbox. It then
 * calls applyOk, applyCancel and applyNeutral to set button visibility, clicks and cancel routing,
 * and refreshBorder to set the separators; destory releases everything.
 */
package com.calvotix.ting.android.host.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.ximalaya.ting.android.firework.dialog.BaseDialogBuilder;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.StatusBarManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.ViewUtil;
import com.ximalaya.ting.android.host.R;

import java.lang.ref.WeakReference;

/**
 * 应用层公用的弹框，范围：普通确认框、带有对号方框的确认框
 */
public class DialogBuilder<T extends DialogBuilder> extends BaseDialogBuilder<T> {

    /**
     * Root of the inflated layout, used by every show method and view setter. It is null when the
     * constructor found no Activity, and again after destory.
     */
    protected View layout_2;
    protected TextView cancelBtn;
    protected TextView okBtn;
    protected TextView neutralBtn;
    protected TextView msgTv;
    protected TextView titleTv;
    /**
     * Shown only when setCheckBox supplied non-null text; otherwise initMain hides it.
     */
    protected MaterialCheckBox checkBox;
    private String title = "";
    private CharSequence message = "是否确认？";
    private String okBtnText = "确定";
    private String neutralBtnText = "我知道";
    private String cancelBtnText = "取消";
    /**
     * Holds a color resource id, not a color value; applyOk resolves it through ContextCompat, and
     * 0 means keep the layout's color.
     */
    private int okBtnTextColor;
    private String checkboxText;
    private boolean checkboxChecked = true;
    private boolean useScrollingMovementMethod = true;
    private boolean cancelable = true;
    private boolean outsideTouchCancel = true;
    /**
     * Together with outsideTouchCancel and cancelApplyToButton, decides in applyCancel whether a
     * cancel runs cancelCallback or outSideCancelCallback.
     */
    private boolean outsideTouchExecCallback = true;
    private boolean titleVisibility = false;
    private boolean cancelApplyToButton = true;
    private boolean needToFixWidth = false;
    private boolean fullScreen = false;
    /**
     * -1 marks that no gravity was chosen; initMain applies only values above 0, so
     * Gravity.NO_GRAVITY (0) is ignored as well.
     */
    private int msgGravity = -1;
    private DialogCallback okCallback;
    private DialogCallback neutralCallback;
    private DialogCallback cancelCallback;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private UrlCallback urlCallback;
    private DialogInterface.OnKeyListener onKeyListener;
    private DialogCallback outSideCancelCallback;
    private Context context;
    /**
     * Created once in the constructor and reused by every show call; destory sets it to null.
     */
    private AlertDialog dialog;
    /**
     * The default listener clears the global dialog-shown flag that initMain sets.
     * setOnDismissListener replaces this whole object, and initMain is where it is attached, so a
     * replacement must happen before a show method.
     */
    private DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            ViewUtil.setHasDialogShow(false);
            onDismissDoSomeThing();
        }
    };

    @Override
    protected Dialog getDialog() {
        return dialog;
    }

    public DialogBuilder(Context context) {
        super(context instanceof Activity ? context : BaseApplication.getTopActivity());
        // The Activity test runs twice: once to pick what the superclass gets, and here, with an
        // assignment inside the condition, to swap a non-Activity context for the top Activity.
        // With none available it returns early, leaving context, dialog and every view field null,
        // which is why nearly every method checks for null.
        if(!(context instanceof Activity) && (context = BaseApplication.getTopActivity()) == null){
            return;
        }
        this.context = context;
        // The AlertDialog gets no content from its builder; initMain later sets layout_2 as the
        // window's content.
        dialog = new AlertDialog.Builder(context).create();
        // Inflated without a parent, so the root's layout attributes only take effect once it
        // becomes window content.
        layout_2 = LayoutInflater.from(context).inflate(R.layout.framework_alert_dialog, null);
        if (layout_2 != null) {
            checkBox = layout_2.findViewById(R.id.checkbox);
            msgTv = layout_2.findViewById(R.id.msg_tv);
            titleTv = layout_2.findViewById(R.id.title_tv);
            cancelBtn = layout_2.findViewById(R.id.cancel_btn);
            okBtn = layout_2.findViewById(R.id.ok_btn);
            neutralBtn = layout_2.findViewById(R.id.neutral_btn);
        }
    }

    /**
     * An empty or null title is stored but leaves titleVisibility as it was, so a title made
     * visible earlier stays visible with empty text.
     */
    public DialogBuilder setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            this.titleVisibility = true;
        }
        this.title = title;
        return this;
    }

    public DialogBuilder setTitleVisibility(boolean titleVisibility) {
        this.titleVisibility = titleVisibility;
        return this;
    }

    /**
     * The string is resolved at once, so with no context neither the text nor the visibility
     * changes.
     */
    public DialogBuilder setTitle(int title) {
        if (context != null) {
            this.titleVisibility = true;
            this.title = context.getString(title);
        }
        return this;
    }

    /**
     * Only raises a flag; initMain then makes content_ll wrap its content at show time and clears
     * the flag.
     */
    public DialogBuilder setLayoutWidth() {
        if (context == null) {
            return this;
        }
        this.needToFixWidth = true;
        return this;
    }

    /**
     * The message must stay non-null, because initMain reads its length. When a urlCallback is set
     * it is parsed as HTML through toString, so spans in a passed CharSequence are lost.
     */
    public DialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public DialogBuilder setMessage(int message) {
        if (context != null) {
            this.message = context.getString(message);
        }
        return this;
    }

    public DialogBuilder setMessage(CharSequence message, int gravity) {
        this.message = message;
        this.msgGravity = gravity;
        return this;
    }

    /**
     * With no context the earlier message is kept, but the gravity is still stored.
     */
    public DialogBuilder setMessage(int message, int gravity) {
        if (context != null) {
            this.message = context.getString(message);
        }
        this.msgGravity = gravity;
        return this;
    }

    public DialogBuilder setOkBtn(String title) {
        this.okBtnText = title;
        return this;
    }

    /**
     * Setters like this one write straight to the inflated views rather than to a field. They take
     * effect before show, but do nothing when the constructor returned early or after destory.
     */
    public DialogBuilder setMsgTextColor(@ColorInt int msgTxtColor) {
        if (msgTv != null) {
            msgTv.setTextColor(msgTxtColor);
        }
        return this;
    }

    /**
     * This direct color is replaced at show time when a color resource id was given through
     * setOkBtn(String, int, DialogCallback).
     */
    public DialogBuilder setOkBtnTextColor(@ColorInt int okTxtColor) {
        if (okBtn != null) {
            okBtn.setTextColor(okTxtColor);
        }
        return this;
    }

    public DialogBuilder setCheckBox(String text, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        this.checkboxText = text;
        this.checkboxChecked = checked;
        this.checkedChangeListener = listener;
        return this;
    }

    public DialogBuilder setOkBtn(int title) {
        if (context != null) {
            this.okBtnText = context.getString(title);
        }
        return this;
    }

    /**
     * The color argument is stored as a resource id and resolved in applyOk only when the OK
     * button is shown.
     */
    public DialogBuilder setOkBtn(String title, int titleColorId, DialogCallback callback) {
        this.okBtnText = title;
        this.okCallback = callback;
        this.okBtnTextColor = titleColorId;
        return this;
    }

    public DialogBuilder setOkBtn(String title, DialogCallback callback) {
        this.okBtnText = title;
        this.okCallback = callback;
        return this;
    }

    public DialogBuilder setOkBtn(DialogCallback callback) {
        this.okCallback = callback;
        return this;
    }

    public DialogBuilder setOkBtn(int title, DialogCallback callback) {
        if (context != null) {
            this.okBtnText = context.getString(title);
        }
        this.okCallback = callback;
        return this;
    }

    public DialogBuilder setNeutralBtn(String title, DialogCallback callback) {
        this.neutralBtnText = title;
        this.neutralCallback = callback;
        return this;
    }

    public DialogBuilder setNeutralBtn(int title, DialogCallback callback) {
        if (context != null) {
            this.neutralBtnText = context.getString(title);
        }
        this.neutralCallback = callback;
        return this;
    }

    public DialogBuilder setCancelBtn(String title, DialogCallback callback) {
        this.cancelBtnText = title;
        this.cancelCallback = callback;
        return this;
    }

    public DialogBuilder setCancelBtn(int title, DialogCallback callback) {
        if (context != null) {
            this.cancelBtnText = context.getString(title);
        }
        this.cancelCallback = callback;
        return this;
    }

    public DialogBuilder setCancelBtn(DialogCallback callback) {
        this.cancelCallback = callback;
        return this;
    }

    public DialogBuilder setCancelBtn(String title) {
        this.cancelBtnText = title;
        return this;
    }

    public DialogBuilder setCancelBtn(int title) {
        if (context != null) {
            this.cancelBtnText = context.getString(title);
        }
        return this;
    }

    public DialogBuilder setCancelBtnTextColor(@ColorInt int cancelBtnColor) {
        if (cancelBtn != null) {
            cancelBtn.setTextColor(cancelBtnColor);
        }
        return this;
    }

    public DialogBuilder setTitleTextSize(float titleTextSize) {
        if (titleTextSize > 0 && titleTv != null) {
            titleTv.setTextSize(titleTextSize);
        }
        return this;
    }

    /**
     * Uses TextView's default scaled units. initMain later forces 16 when the message has fewer
     * than 20 characters, replacing a size set here.
     */
    public DialogBuilder setMsgTextSize(float msgTextSize) {
        if (msgTextSize > 0 && msgTv != null) {
            msgTv.setTextSize(msgTextSize);
        }
        return this;
    }

    /**
     * Replaced in initMain when useScrollingMovementMethod is true, which is the default.
     */
    public DialogBuilder setMsgLinkMovementMethod() {
        if (msgTv != null) {
            msgTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return this;
    }

    /**
     * 设置msgTv的link动作
     */
    public DialogBuilder setMsgLinkType(int mask) {
        if (msgTv != null) {
            msgTv.setAutoLinkMask(mask);
        }
        return this;
    }

    public DialogBuilder setUseScrollingMovementMethod(boolean useScrollingMovementMethod) {
        this.useScrollingMovementMethod = useScrollingMovementMethod;
        return this;
    }

    /**
     * 设置msg的点击事件是否可用
     */
    public DialogBuilder setMessageClickable(boolean clickable) {
        if (msgTv != null) {
            msgTv.setClickable(clickable);
        }
        return this;
    }

    public DialogBuilder setBtnTextSize(float btnTextSize) {
        if (btnTextSize > 0) {
            if (cancelBtn != null) {
                cancelBtn.setTextSize(btnTextSize);
            }
            if (okBtn != null) {
                okBtn.setTextSize(btnTextSize);
            }
            if (neutralBtn != null) {
                neutralBtn.setTextSize(btnTextSize);
            }
        }
        return this;
    }

    /**
     * The dimension is already converted to whole pixels, so COMPLEX_UNIT_PX keeps it from being
     * scaled a second time.
     */
    public DialogBuilder setTitleTextSizeId(int titleTextSizeResId) {
        if (titleTextSizeResId > 0 && titleTv != null && context != null) {
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(titleTextSizeResId));
        }
        return this;
    }

    /**
     * dimen is raw pixels; left and right padding are reset to 0.
     */
    public DialogBuilder setMsgPaddingTopBottom(int dimen) {
        if (dimen > 0 && msgTv != null && context != null) {
            msgTv.setPadding(0, dimen, 0, dimen);
        }
        return this;
    }

    public DialogBuilder setMsgTextSizeId(int msgTextSizeResId) {
        if (msgTextSizeResId > 0 && msgTv != null && context != null) {
            msgTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(msgTextSizeResId));
        }
        return this;
    }

    /**
     * One resource lookup is shared by all three buttons, so they end up with identical pixel
     * sizes.
     */
    public DialogBuilder setBtnTextSizeId(int btnTextSizeResId) {
        if (btnTextSizeResId > 0 && context != null) {
            int btnTextSize = context.getResources().getDimensionPixelSize(btnTextSizeResId);
            if (cancelBtn != null) {
                cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
            }
            if (okBtn != null) {
                okBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
            }
            if (neutralBtn != null) {
                neutralBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
            }
        }
        return this;
    }

    public DialogBuilder setMsgMinLines(int minLines) {
        if (msgTv != null) {
            msgTv.setMinLines(minLines);
        }
        return this;
    }

    /**
     * Applied at once; a gravity above 0 stored through setMessage(..., gravity) is applied later
     * in initMain and wins.
     */
    public DialogBuilder setMsgGravity(int gravity) {
        if (msgTv != null) {
            msgTv.setGravity(gravity);
        }
        return this;
    }

    /**
     * Turning cancel off also turns off outside-touch cancel and its callback. Turning it back on
     * restores neither, so they must be re-enabled on their own.
     */
    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (!cancelable) {
            setOutsideTouchCancel(false);
            setOutsideTouchExecCallback(false);
        }
        return this;
    }

    /**
     * Disabling also clears outsideTouchExecCallback; enabling leaves that flag as it was.
     */
    public DialogBuilder setOutsideTouchCancel(boolean outsideTouchCancel) {
        if (!outsideTouchCancel) {
            this.outsideTouchExecCallback = outsideTouchCancel;
        }
        this.outsideTouchCancel = outsideTouchCancel;
        return this;
    }

    public DialogBuilder setOutsideTouchExecCallback(boolean outsideTouchExecCallback) {
        this.outsideTouchExecCallback = outsideTouchExecCallback;
        return this;
    }

    /**
     * With this set, initMain parses the message as HTML and sends link taps to the callback
     * through MyURLSpan.
     */
    public DialogBuilder setUrlCallback(UrlCallback urlCallback) {
        this.urlCallback = urlCallback;
        return this;
    }

    public DialogBuilder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        this.onKeyListener = onKeyListener;
        return this;
    }

    /**
     * Runs on a cancel only when outside-touch cancel is on and either outsideTouchExecCallback or
     * cancelApplyToButton is false.
     */
    public DialogBuilder setOutSideCancelListener(DialogCallback outSideCancelCallback) {
        this.outSideCancelCallback = outSideCancelCallback;
        return this;
    }

    public DialogBuilder setFullScreen(boolean isFullScreen){
        this.fullScreen = isFullScreen;
        return this;
    }

    /**
     * 显示弹框
     * 三个按钮都不显示
     */
    public void showAlert() {
        setDialogId("dialog_builder_show_alert");
        initMain();
        // The buttons are hidden after initMain has run. applyCancel is never called here, so this
        // path installs no cancel listener.
        if (this.layout_2 != null) {
            this.layout_2.findViewById(R.id.btn_border).setVisibility(View.GONE);
            this.layout_2.findViewById(R.id.btn_layout).setVisibility(View.GONE);
        }
    }

    /**
     * 显示弹框
     * 控制取消按钮没显示，显示确定按钮
     */
    public void showWarning() {
        setDialogId("dialog_builder_show_warning");
        initMain();
        // The cancel button is hidden, but applyCancel still installs the dialog's cancel listener
        // according to the outside-touch flags.
        applyNeutral(false);
        this.applyCancel(false);
        this.applyOk(true);
        if (layout_2 != null) {
            layout_2.findViewById(R.id.ok_btn).setBackgroundResource(R.drawable.framework_round_bottom_btn_bg_selector);
        }
        // Zero hides both separators, since only one button remains.
        this.refreshBorder(0);
    }

    /**
     * 显示弹框
     * 两个按钮都显示
     */
    public void showConfirm() {
        setDialogId("dialog_builder_show_confirm");
        initMain();
        applyOk(true);
        applyCancel(true);
        applyNeutral(false);
        // The count is the number of separators to show: one between two buttons, two among three.
        refreshBorder(1);
    }

    /**
     * 显示弹框
     * 三个按钮都显示
     */
    public void showMultiButton() {
        setDialogId("dialog_builder_show_multi_button");
        initMain();
        applyOk(true);
        applyCancel(true);
        applyNeutral(true);
        refreshBorder(2);
    }

    /**
     * 只显示中间部分按钮
     */
    public void showNeutralButton() {
        // This shares its dialog id with showMultiButton.
        setDialogId("dialog_builder_show_multi_button");
        initMain();
        applyOk(false);
        applyCancel(false);
        applyNeutral(true);
        refreshBorder(0);
    }

    /**
     * 判断是否正在显示
     */
    public boolean isShowing() {
        If:{
            // Returns true only when a dialog exists and reports itself showing; after destory it
            // is always false.
            if (dialog == null || !dialog.isShowing()){
                break If;
            }
            return true;
        }
        return false;
    }

    @Override
    public void dismiss() {
        // The superclass dismiss runs first, then the AlertDialog itself, which fires the
        // installed onDismissListener.
        super.dismiss();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 取消弹框
     */
    public void cancle() {
        // Unlike dismiss, this fires the OnCancelListener from applyCancel, so cancelCallback or
        // outSideCancelCallback may run; Dialog.cancel then dismisses as well.
        if (dialog != null) {
            dialog.cancel();
        }
    }

    public View getView() {
        return this.layout_2;
    }

    /**
     * Releases listeners, callbacks and view references. Afterwards show methods return early and
     * view setters do nothing, so the builder cannot be shown again.
     */
    public void destory() {
        Layout:{
            if (layout_2 == null){
                break Layout;
            }
            TextView okButton = layout_2.findViewById(R.id.ok_btn);
            If:{
                if (okButton == null){
                    break If;
                }
                okButton.setOnClickListener(null);
            }
            TextView cancelButton = layout_2.findViewById(R.id.cancel_btn);
            If:{
                if (cancelButton == null){
                    break If;
                }
                cancelButton.setOnClickListener(null);
            }
            TextView neutralButton = layout_2.findViewById(R.id.neutral_btn);
            If:{
                if (neutralButton == null){
                    break If;
                }
                neutralButton.setOnClickListener(null);
            }
            onKeyListener = null;
            TextView messageView = layout_2.findViewById(R.id.msg_tv);
            // Assumes the layout contains msg_tv.
            messageView.setMovementMethod(null);
        }
        Dialog:{
            if (dialog == null){
                break Dialog;
            }
            dialog.setOnKeyListener(null);
            If:{
                if (layout_2.getParent() == null){
                    break If;
                }
                ViewGroup parent = (ViewGroup) layout_2.getParent();
                // This empties the whole parent, removing layout_2 together with any sibling views
                // it holds.
                parent.removeAllViews();
            }
        }
        okCallback = null;
        cancelCallback = null;
        neutralCallback = null;
        urlCallback = null;
        dialog = null;
        layout_2 = null;
        cancelBtn = null;
        okBtn = null;
        neutralBtn = null;
        msgTv = null;
        titleTv = null;
        ViewUtil.flushStackLocalLeaks(Looper.getMainLooper());
    }

    /**
     * Does nothing unless context is an Activity that is not finishing and both the dialog and
     * layout exist. The show methods still run their button helpers afterwards.
     */
    private void initMain() {
        If:{
            if (!(this.context instanceof Activity)){
                break If;
            }
            if (this.context == null || ((Activity)this.context).isFinishing()) {
                break If;
            }
            if (dialog == null || layout_2 == null) {
                break If;
            }
            // Window setup below runs after show() and after the global dialog-shown flag is
            // raised; the dismiss listener lowers that flag again.
            this.show();
            ViewUtil.setHasDialogShow(true);
            // Attached only here, so a setOnDismissListener call after a show method never reaches
            // this dialog.
            dialog.setOnDismissListener(onDismissListener);
            Window window = dialog.getWindow();
            if (window != null) {
                // Padding is cleared first, so the padding term in the width is 0. On a 1080 px
                // screen where 104 dp is 312 px, the width is 1080 - 312 + 0 * 2 = 768 px.
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.dimAmount = 0.5f;
                lp.width = BaseUtil.getScreenWidth(this.context) - BaseUtil.dp2px(this.context, 104) + window.getDecorView().getPaddingLeft() * 2;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;
                window.setAttributes(lp);
                // A transparent window background lets the layout draw its own background.
                window.setBackgroundDrawableResource(R.color.framework_transparent);
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setContentView(layout_2);
                StatusBarManager.hideStatusBar(window, fullScreen);
            }
            dialog.setCancelable(this.cancelable);
            dialog.setCanceledOnTouchOutside(this.outsideTouchCancel);
            if (this.needToFixWidth) {
                LinearLayout llContent = (LinearLayout) this.layout_2.findViewById(R.id.content_ll);
                ViewGroup.LayoutParams params = llContent.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                llContent.setLayoutParams(params);
                // Cleared after one use; the wrap-content params stay on the view for later shows.
                this.needToFixWidth = false;
            }
            // Only set when non-null, so it never clears a listener already on the dialog.
            if (onKeyListener != null) {
                dialog.setOnKeyListener(onKeyListener);
            }
            // When false, title_tv keeps whatever visibility the layout gives it.
            if (titleVisibility) {
                ((TextView) this.layout_2.findViewById(R.id.title_tv)).setText(this.title);
                this.layout_2.findViewById(R.id.title_tv).setVisibility(View.VISIBLE);
            }
            TextView msgTv = (TextView) this.layout_2.findViewById(R.id.msg_tv);
            // Short messages get a forced size of 16. A 10-character message shows at 16 even
            // after setMsgTextSize(14); a 25-character one keeps 14.
            if (this.message.length() < 20) {
                msgTv.setTextSize(16);
            }
            if (this.urlCallback == null) {
                msgTv.setText(message);
            } else {
                setTextWithHtml(msgTv, message.toString(), this.urlCallback);
            }

            if (msgGravity > 0) {
                ((TextView) this.layout_2.findViewById(R.id.msg_tv)).setGravity(this.msgGravity);
            }
            // This replaces the link movement method installed by setTextWithHtml or
            // setMsgLinkMovementMethod.
            if (useScrollingMovementMethod) {
                ((TextView) this.layout_2.findViewById(R.id.msg_tv)).setMovementMethod(ScrollingMovementMethod.getInstance());
            }
            if (this.checkboxText != null) {
                checkBox.setText(this.checkboxText);
                checkBox.setChecked(this.checkboxChecked);
                checkBox.setOnCheckedChangeListener(checkedChangeListener);
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
            return;
        }
    }

    /**
     * Only delegates; initMain calls it before configuring the window.
     */
    @Override
    public void show() {
        super.show();
    }

    /**
     * Wraps the given listener between clearing the dialog-shown flag and the empty hook.
     * dismissListener is called without a null check, so it must be non-null.
     */
    @SuppressWarnings({"unchecked", "WeakerAccess"})
    public void setOnDismissListener(final DialogInterface.OnDismissListener dismissListener) {
        this.onDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.setHasDialogShow(false);
                dismissListener.onDismiss(dialog);
                onDismissDoSomeThing();
            }
        };
    }

    /**
     * Same as above, but holds the listener weakly and skips it once it has been collected or when
     * the reference itself is null.
     */
    @SuppressWarnings({"unchecked", "WeakerAccess"})
    public void setOnDismissListener(final WeakReference<DialogInterface.OnDismissListener> dismissListenerWeakReference) {
        this.onDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.setHasDialogShow(false);
                if (dismissListenerWeakReference != null && dismissListenerWeakReference.get() != null) {
                    dismissListenerWeakReference.get().onDismiss(dialog);
                }
                onDismissDoSomeThing();
            }
        };
    }

    private void onDismissDoSomeThing() {
    }

    /**
     * Values other than 0, 1 or 2 leave both separators unchanged.
     */
    private void refreshBorder(int count) {
        if (this.layout_2 == null) {
            return;
        }
        if (count == 0) {
            this.layout_2.findViewById(R.id.btn_separator_border_1).setVisibility(View.GONE);
            this.layout_2.findViewById(R.id.btn_separator_border_2).setVisibility(View.GONE);
        } else if (count == 1) {
            this.layout_2.findViewById(R.id.btn_separator_border_1).setVisibility(View.VISIBLE);
            this.layout_2.findViewById(R.id.btn_separator_border_2).setVisibility(View.GONE);
        } else if (count == 2) {
            this.layout_2.findViewById(R.id.btn_separator_border_1).setVisibility(View.VISIBLE);
            this.layout_2.findViewById(R.id.btn_separator_border_2).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Skipped when context is null, because resolving okBtnTextColor needs it.
     */
    private void applyOk(boolean show) {
        If:{
            if (this.layout_2 == null){
                break If;
            }
            if (this.context == null) {
                break If;
            }
            if (show) {
                TextView okTv = (TextView) this.layout_2.findViewById(R.id.ok_btn);
                okTv.setText(this.okBtnText);
                if (this.okBtnTextColor != 0) {
                    okTv.setTextColor(ContextCompat.getColor(this.context, this.okBtnTextColor));
                }
                okTv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // The dialog is dismissed before the callback, so the callback runs with
                        // the dialog already closing. Using dismiss rather than cancel keeps the
                        // OnCancelListener from also firing.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (okCallback != null) {
                            okCallback.onExecute();
                        }
                    }
                });
                okTv.setVisibility(View.VISIBLE);
            } else {
                this.layout_2.findViewById(R.id.ok_btn).setVisibility(View.GONE);
            }
            return;
        }
    }

    /**
     * Unlike applyOk and applyCancel, this checks only the layout, not context or dialog.
     */
    private void applyNeutral(boolean show) {
        if (this.layout_2 == null) {
            return;
        }
        if (show) {
            TextView nuetralTv = (TextView) this.layout_2.findViewById(R.id.neutral_btn);
            nuetralTv.setText(this.neutralBtnText);
            // When shown, the neutral button is made visible, whatever the layout defines.
            nuetralTv.setVisibility(View.VISIBLE);
            nuetralTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (neutralCallback != null) {
                        neutralCallback.onExecute();
                    }
                }
            });
        } else {
            this.layout_2.findViewById(R.id.neutral_btn).setVisibility(View.GONE);
        }
    }

    /**
     * Needs the dialog as well as the layout, because it installs the dialog's OnCancelListener.
     */
    private void applyCancel(boolean show) {
        If:{
            if (this.layout_2 == null){
                break If;
            }
            if (dialog == null) {
                break If;
            }
            if (show) {
                TextView cancelTv = (TextView) this.layout_2.findViewById(R.id.cancel_btn);
                cancelTv.setText(this.cancelBtnText);
                cancelTv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Dismissing, not cancelling, means cancelCallback runs once from the
                        // click and not again from the cancel listener.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (cancelCallback != null) {
                            cancelCallback.onExecute();
                        }
                    }
                });
                cancelTv.setVisibility(View.VISIBLE);
            } else {
                this.layout_2.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
            }
            Cancel:{
                // With outside-touch cancel off, no listener is installed here, so a back-key
                // cancel runs no callback from this builder.
                if (!outsideTouchCancel){
                    break Cancel;
                }
                // With the defaults (all flags true), any cancel, whether back key, outside touch
                // or cancle(), runs cancelCallback. After setcancelApplyToButton(false), the same
                // cancel runs outSideCancelCallback instead.
                if (this.outsideTouchExecCallback && this.cancelApplyToButton) {
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface arg1) {
                            if (cancelCallback != null) {
                                cancelCallback.onExecute();
                            }
                        }
                    });
                    break Cancel;
                }
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface arg1) {
                        if (outSideCancelCallback != null) {
                            outSideCancelCallback.onExecute();
                        }
                    }
                });
                return;
            }
            return;
        }
    }

    /**
     * Read only by applyCancel, so it must be set before a show method that calls it.
     */
    public DialogBuilder setcancelApplyToButton(boolean cancelApplyToButton) {
        this.cancelApplyToButton = cancelApplyToButton;
        return this;
    }

    /**
     * Run after a button click has dismissed the dialog, or from the cancel listener.
     */
    public interface DialogCallback {
        void onExecute();
    }

    /**
     * Receives the href of a tapped link from the HTML message.
     */
    public interface UrlCallback {
        void goToUrl(String url);
    }

    /**
     * Parses msg as HTML and rebuilds its spans so that links call back into the app and only link
     * and color styling survive.
     */
    private static void setTextWithHtml(TextView textView, String msg, final UrlCallback callback) {
        textView.setText(Html.fromHtml(msg));
        textView.setHighlightColor(Color.TRANSPARENT);
        // Setting a movement method makes TextView keep its text as Spannable, so the instanceof
        // check below normally passes.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence etext = textView.getText();
        if (etext instanceof Spannable) {
            int end = etext.length();
            Spannable sp = (Spannable) textView.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);

            ForegroundColorSpan[] fSpans = sp.getSpans(0, end, ForegroundColorSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(sp);
            // The copy keeps the text, but clearSpans drops every span. Only URL and
            // foreground-color spans are put back, so bold or other HTML styling is lost.
            style.clearSpans();
            for (URLSpan span : urls) {
                MyURLSpan myURLSpan = new MyURLSpan(span.getURL(), callback);
                // Positions come from the original spannable; they stay valid because the copy
                // holds the same characters.
                style.setSpan(myURLSpan, sp.getSpanStart(span), sp.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            for (ForegroundColorSpan span : fSpans) {
                style.setSpan(span, sp.getSpanStart(span), sp.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            textView.setText(style);
        }
    }

    /**
     * Replaces each HTML URLSpan so a tap hands the URL to UrlCallback instead of opening it.
     */
    private static class MyURLSpan extends ClickableSpan {

        private String mUrl;
        private UrlCallback mCallback;

        public MyURLSpan(String url, UrlCallback callback) {
            mUrl = url;
            mCallback = callback;
        }

        @Override
        public void onClick(View widget) {
            if (mCallback != null) {
                mCallback.goToUrl(mUrl);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Together with the transparent highlight color set in setTextWithHtml, links show no
            // underline and no tap background.
            ds.setUnderlineText(false);
            ds.bgColor = Color.TRANSPARENT;
        }
    }

}
