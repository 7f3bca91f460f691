/*
 * Builds an alert-style dialog from the inflated framework_alert_dialog layout and shows it in one
 * of four button arrangements. The constructor creates the AlertDialog and caches the layout's
 * views. Chained setters either store text, callbacks and flags in fields or restyle the cached
 * views at once. showAlert, showWarning, showConfirm and showMultiButton each call initMain, which
 * shows the dialog, sizes and dims its window, installs layout_2 and applies the stored fields;
 * three of them then wire buttons that dismiss before running their callback. ViewUtil's
 * dialog-shown flag is set on show and cleared by the dismiss listener, and destory drops the
 * references so the builder cannot be shown again.
 */
package com.ximalaya.ting.android.framework.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Looper;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.firework.dialog.BaseDialogBuilder;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.R;
import com.ximalaya.ting.android.framework.manager.GlobalGrayManager;
import com.ximalaya.ting.android.framework.manager.StatusBarManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.ViewUtil;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;

import java.lang.ref.WeakReference;

/**
 * 类似系统默认样式的提示框
 */
public class DialogBuilder<T extends DialogBuilder> extends BaseDialogBuilder<T> {
    /**
     * Run by button clicks, the close icon, message taps and cancels; the button and message
     * handlers dismiss the dialog first, while the close icon runs it before dismissing.
     */
    public interface DialogCallback {
        void onExecute();
    }

    /**
     * These getters return the views cached by the constructor, or null when it found no context;
     * changes made through them apply at once, but initMain may later overwrite the message text,
     * size and color.
     */
    public FrameLayout getTopBgLayout() {
        return topBgLayout;
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public TextView getMsgTv() {
        return msgTv;
    }

    public ImageView getDialogCloseIcon() {
        return vDialogCloseIcon;
    }

    public View getContentLayout() {
        return vContent;
    }

    /**
     * Receives the href of a link tapped in a message that was rendered as HTML, in place of the
     * link opening on its own.
     */
    public interface UrlCallback {
        void goToUrl(String url);
    }

    /**
     * Click and cancel handlers read these fields when they fire, not when they are wired, so
     * replacing a callback after showing still takes effect.
     */
    private DialogCallback okCallback;
    private DialogCallback cancelCallback;
    private DialogCallback neutralCallback;
    private UrlCallback urlCallback;
    private DialogCallback closeCallback;
    /**
     * Defaults used when no setter overrides them; a dialog that never calls setMessage shows the
     * default message.
     */
    private CharSequence title = "";
    private CharSequence message = "是否确认？";
    private String okBtnText = "确定";
    private String neutralBtnText = "忽略";
    private String cancelBtnText = "取消";
    private boolean useScrollingMovementMethod = true;
    private DialogInterface.OnKeyListener onKeyListener;
    private boolean cancelable = true;
    private boolean outsideTouchCancel = true;
    /**
     * Picks the callback for the dialog's cancel listener: while true, and cancelApplyToButton is
     * also true, cancelling runs cancelCallback like the cancel button; otherwise
     * outSideCancelCallback runs.
     */
    private boolean outsideTouchExecCallback = true;
    private boolean closeVisibility = false;
    /**
     * Set by the title setters; initMain shows the title and restyles the message only when this
     * is true.
     */
    private boolean titleVisibility = false;
    private boolean cancelApplyToButton = true;
    /**
     * Window width in px; 0 or less means the full display width.
     */
    private int specialWidthPx = -1;
    private RelativeLayout mRootLay;
    private RelativeLayout mContentLay;
    private ImageView vDialogCloseIcon;
    private FrameLayout topBgLayout;
    private View vContent;
    /**
     * One-shot request from setLayoutWidth to make vContent wrap its width; initMain clears it
     * after applying it.
     */
    private boolean needToFixWidth = false;
    private boolean fullScreen = false;
    private Context context;

    private AlertDialog dialog;
    /**
     * The inflated layout; it is null after destory or when the constructor had no context, and
     * initMain then returns without showing anything.
     */
    private View layout_2;

    /**
     * Applied to the message in initMain only when above 0, so the default -1 keeps the layout's
     * gravity; setMessage(text, Gravity.CENTER) passes 17 and is applied.
     */
    private int msgGravity = -1;

    private Button okBtn;
    private Button cancelBtn;
    private Button neutralBtn;
    private TextView msgTv;
    private TextView titleTv;
    private DialogCallback msgCallback;

    /**
     * Default dismiss listener, installed on the dialog by initMain; it clears the shared
     * dialog-shown flag that initMain set.
     */
    private DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            ViewUtil.setHasDialogShow(false);
            onDismissDoSomeThing();
        }
    };

    /**
     * Falls back to the top activity when context is null; if there is none it returns with the
     * dialog, layout and views all null, and the null checks in most setters and in initMain turn
     * later calls into no-ops.
     */
    public DialogBuilder(Context context) {
        super(context);
        if (context == null) {
            context = BaseApplication.getTopActivity();
            if (context == null) {
                return;
            }
        }

        this.context = context;

        // Only create() happens here; the dialog is displayed later from initMain.
        dialog = new AlertDialog.Builder(context).create();

        layout_2 = LayoutInflater.from(context).inflate(R.layout.framework_alert_dialog, null);

        if (layout_2 != null) {
            GlobalGrayManager.globalGray(layout_2);
            vContent = layout_2.findViewById(R.id.content_ll);
            mRootLay = layout_2.findViewById(R.id.framework_dialog_root_lay);
            topBgLayout = layout_2.findViewById(R.id.dialog_top_layout);
            mContentLay = layout_2.findViewById(R.id.framework_dialog_content_lay);
            vDialogCloseIcon = layout_2.findViewById(R.id.dialog_close_icon);
            msgTv = (TextView) layout_2.findViewById(R.id.msg_tv);
            titleTv = (TextView) layout_2.findViewById(R.id.title_tv);
            cancelBtn = (Button) layout_2.findViewById(R.id.cancel_btn);
            okBtn = (Button) layout_2.findViewById(R.id.ok_btn);
            // The ok button text is drawn fake-bold, and setTextBackground swaps its background
            // only in elderly mode.
            TextPaint okBtnPaint = okBtn.getPaint();
            if (okBtnPaint != null) {
                okBtnPaint.setFakeBoldText(true);
            }
            setTextBackground(okBtn, R.drawable.framework_round_bottom_btn_right_bg_selector_elderly);
            neutralBtn = (Button) layout_2.findViewById(R.id.neutral_btn);
        }
    }
    /**
     * Horizontal padding in px, applied to the root layout in initMain; 0 or less keeps the
     * layout's own padding.
     */
    private int leftAndRightPadding;

    public DialogBuilder setCloseVisible(boolean closeVisibility){
        this.closeVisibility = closeVisibility;
        return this;
    }

    /**
     * An empty or null title is still stored but does not switch visibility on, so a title
     * switched on earlier by setTitle or setTitleVisibility(true) stays visible and shows the
     * empty text.
     */
    public DialogBuilder setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleVisibility = true;
        }
        this.title = title;
        return this;
    }

    /**
     * 给标题设置富文本
     */
    public DialogBuilder setRichTitle(SpannableString title) {
        if (!TextUtils.isEmpty(title)) {
            titleVisibility = true;
        }
        this.title = title;
        return this;
    }

    /**
     * Overrides the flag that the title setters set; call it after setTitle to hide a title.
     */
    public DialogBuilder setTitleVisibility(boolean titleVisibility){
         this.titleVisibility = titleVisibility;
         return this;
    }
    /**
     * Unlike the String version, this switches the title on even when the resource string is
     * empty, and it does nothing without a context.
     */
    public DialogBuilder setTitle(int id) {
        if (context != null) {
            titleVisibility = true;
            title = context.getString(id);
        }
        return this;
    }
    /**
     * Without a context the flag is never set, so the content width is never changed.
     */
    public DialogBuilder setLayoutWidth(){
        if (context != null){
            needToFixWidth = true;
        }
        return this;
    }

    public DialogBuilder setMessage(CharSequence content) {
        message = content;
        return this;
    }
    /**
     * On a message tap the dialog is dismissed and then this callback runs; it is wired only on
     * the plain-text path in initMain, not when a UrlCallback is set.
     */
    public DialogBuilder setMesssage(DialogCallback msgCallback){
        this.msgCallback = msgCallback;
        return this;
    }
    public DialogBuilder setMessage(int id) {
        if (context != null) {
            message = context.getString(id);
        }
        return this;
    }

    /**
     * The gravity is stored and applied at show time, so it wins over an earlier direct
     * setMsgGravity call.
     */
    public DialogBuilder setMessage(CharSequence content, int gravity) {
        message = content;
        msgGravity = gravity;
        return this;
    }

    public DialogBuilder setMessage(int id, int gravity) {
        if (context != null) {
            message = context.getString(id);
        }
        msgGravity = gravity;
        return this;
    }

    /**
     * Styling setters like this act on the cached view at once instead of storing a field.
     */
    public DialogBuilder setContentLayoutBg(int resid) {
        if (vContent != null) {
            vContent.setBackgroundResource(resid);
        }
        return this;
    }

    public DialogBuilder setOkBtnBg(int resId) {
        if (okBtn != null) {
            okBtn.setBackgroundResource(resId);
        }
        return this;
    }

    public DialogBuilder setCancelBtnBg(int resId) {
        if (cancelBtn != null) {
            cancelBtn.setBackgroundResource(resId);
        }
        return this;
    }

    public DialogBuilder setOkBtn(String text) {
        okBtnText = text;
        return this;
    }

    /**
     * The argument goes straight to setTextColor, so it must be a color value rather than a
     * resource id; initMain replaces it with a grey when a title is visible.
     */
    public DialogBuilder setMsgTextColor(int resid) {
        if (msgTv != null)
            msgTv.setTextColor(resid);
        return this;
    }

    public DialogBuilder setTitleTextColor(int resid) {
        if (titleTv != null)
            titleTv.setTextColor(resid);
        return this;
    }

    public DialogBuilder setOkBtn(int id) {
        if (context != null) {
            okBtnText = context.getString(id);
        }
        return this;
    }

    /**
     * The background is applied at once, while the text and callback are stored for applyOk.
     */
    public DialogBuilder setOkBtn(String text, int btnBgDrawable, DialogCallback callback) {
        okBtnText = text;
        setOkBtnBg(btnBgDrawable);
        okCallback = callback;
        return this;
    }

    public DialogBuilder setOkBtn(String text, DialogCallback callback) {
        okBtnText = text;
        okCallback = callback;
        return this;
    }

    public DialogBuilder setOkBtn(DialogCallback callback) {
        okCallback = callback;
        return this;
    }

    public DialogBuilder setOkBtn(int id, DialogCallback callback) {
        if (context != null) {
            okBtnText = context.getString(id);
        }
        okCallback = callback;
        return this;
    }

    public DialogBuilder setNeutralBtn(String text, DialogCallback callback) {
        neutralBtnText = text;
        neutralCallback = callback;
        return this;
    }

    public DialogBuilder setNeutralBtn(int id, DialogCallback callback) {
        if (context != null) {
            neutralBtnText = context.getString(id);
        }
        neutralCallback = callback;
        return this;
    }

    public DialogBuilder setCancelBtn(String text, DialogCallback callback) {
        cancelBtnText = text;
        cancelCallback = callback;
        return this;
    }

    public DialogBuilder setCancelBtn(int id, DialogCallback callback) {
        if (context != null) {
            cancelBtnText = context.getString(id);
        }
        cancelCallback = callback;
        return this;
    }

    /**
     * Changes only the callback, keeping the default or previously set text.
     */
    public DialogBuilder setCancelBtn(DialogCallback callback) {
        cancelCallback = callback;
        return this;
    }

    public DialogBuilder setCancelBtn(String text) {
        cancelBtnText = text;
        return this;
    }

    public DialogBuilder setCancelBtn(int id) {
        if (context != null) {
            cancelBtnText = context.getString(id);
        }
        return this;
    }

    public DialogBuilder setCancelBtnTextColor(int color) {
        if (cancelBtn != null) {
            cancelBtn.setTextColor(color);
        }
        return this;
    }

    /**
     * The size is in sp, the unit of TextView.setTextSize(float); 0 or less is ignored.
     */
    public DialogBuilder setTitleTextSize(float textSize) {
        if (textSize > 0 && titleTv != null) {
            titleTv.setTextSize(textSize);
        }
        return this;
    }

    /**
     * Overwritten with 13 sp in initMain when a title is visible.
     */
    public DialogBuilder setMsgTextSize(float textSize) {
        if (textSize > 0 && msgTv != null) {
            msgTv.setTextSize(textSize);
        }
        return this;
    }

    /**
     * The scrolling movement method installed at show time replaces this unless
     * setUseScrollingMovementMethod(false) was called.
     */
    public DialogBuilder setMsgLinkMovementMethod() {
        if (msgTv != null) {
            msgTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return this;
    }

    /**
     * Takes Linkify mask constants such as Linkify.WEB_URLS; the message text is set later in
     * initMain, and links are found at that point.
     */
    public DialogBuilder setMsgLinkType(int linkType) {
        if (msgTv != null) {
            msgTv.setAutoLinkMask(linkType);
        }
        return this;
    }

    /**
     * Defaults to true; see initMain for how it interacts with link handling.
     */
    public DialogBuilder setUseScrollingMovementMethod(boolean useScrollingMovementMethod) {
        this.useScrollingMovementMethod = useScrollingMovementMethod;
        return this;
    }

    public DialogBuilder setMessageClickable(boolean isClickable) {
        if (msgTv != null) {
            msgTv.setClickable(isClickable);
        }
        return this;
    }

    /**
     * Applies one sp size to all three buttons; 0 or less is ignored.
     */
    public DialogBuilder setBtnTextSize(float textSize) {
        if (textSize > 0) {
            if (cancelBtn != null) {
                cancelBtn.setTextSize(textSize);
            }
            if (okBtn != null) {
                okBtn.setTextSize(textSize);
            }
            if (neutralBtn != null) {
                neutralBtn.setTextSize(textSize);
            }
        }
        return this;
    }

    /**
     * Reads the dimension as pixels and sets it in px, so the resource value is not scaled a
     * second time.
     */
    public DialogBuilder setTitleTextSizeId(int resid) {
        if (resid > 0) {
            if (titleTv != null && context != null)
                titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(resid));
        }
        return this;
    }

    /**
     * Sets the same padding above and below and zeroes the left and right padding; 0 or less is
     * ignored.
     */
    public DialogBuilder setMsgPaddingTopBottom(int padding) {
        if (padding > 0) {
            if (msgTv != null && context != null)
                msgTv.setPadding(0, padding, 0, padding);
        }

        return this;
    }

    public DialogBuilder setMsgPadding(int left, int top, int right, int bottom) {
        if (msgTv != null && context != null)
            msgTv.setPadding(left, top, right, bottom);

        return this;
    }

    public DialogBuilder setMsgTextSizeId(int resId) {
        if (resId > 0) {
            if (msgTv != null && context != null) {
                msgTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(resId));
            }
        }
        return this;
    }

    public DialogBuilder setMsgTextBold() {
        if (msgTv != null && context != null) {
            // Replaces the message typeface with a bold sans-serif-light.
            msgTv.setTypeface(Typeface.create("sans-serif-light", Typeface.BOLD));
        }
        return this;
    }

    /**
     * Converts the dimension once and applies the same px size to every button.
     */
    public DialogBuilder setBtnTextSizeId(int resId) {
        if (resId > 0) {
            if (context != null) {
                int px = context.getResources().getDimensionPixelSize(resId);
                if (cancelBtn != null) {
                    cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
                }
                if (okBtn != null) {
                    okBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
                }
                if (neutralBtn != null) {
                    neutralBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
                }
            }
        }
        return this;
    }

    public DialogBuilder setMsgMinLines(int lines) {
        if (msgTv != null) {
            msgTv.setMinLines(lines);
        }
        return this;
    }

    /**
     * Acts at once; a gravity passed through setMessage is applied later in initMain and wins.
     */
    public DialogBuilder setMsgGravity(int gravity) {
        if (msgTv != null) {
            msgTv.setGravity(gravity);
        }
        return this;
    }

    /**
     * Disabling also turns off outside-touch cancel and its callback; enabling restores neither,
     * so those must be set again.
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
     * Turning this off also clears outsideTouchExecCallback, so setOutsideTouchExecCallback(true)
     * followed by setOutsideTouchCancel(false) ends with the callback flag false, and turning this
     * back on leaves it false.
     */
    public DialogBuilder setOutsideTouchCancel(boolean cancel) {
        if (!cancel) {
            this.outsideTouchExecCallback = false;
        }
        this.outsideTouchCancel = cancel;
        return this;
    }

    /**
     * Matters only while outsideTouchCancel is true, because applyCancel sets no cancel listener
     * otherwise.
     */
    public DialogBuilder setOutsideTouchExecCallback(boolean execCallback) {
        this.outsideTouchExecCallback = execCallback;
        return this;
    }

    /**
     * A non-null value makes initMain render the message as HTML and send link taps here.
     */
    public DialogBuilder setUrlCallback(UrlCallback urlCallback) {
        this.urlCallback = urlCallback;
        return this;
    }

    public DialogBuilder setCloseCallback(DialogCallback closeCallback) {
        this.closeCallback = closeCallback;
        return this;
    }

    /**
     * Installed in initMain only when non-null, so it must be set before showing.
     */
    public DialogBuilder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        this.onKeyListener = onKeyListener;
        return this;
    }
    /**
     * Run on cancel instead of cancelCallback when outsideTouchExecCallback or cancelApplyToButton
     * is false.
     */
    private DialogCallback outSideCancelCallback;

    public DialogBuilder setOutSideCancelListener(DialogCallback outSideCancelCallback) {
        this.outSideCancelCallback = outSideCancelCallback;
        return this;
    }

    public DialogBuilder setOkBtnTextColor(int color) {
        return this;
    }

    /**
     * Passed to StatusBarManager.hideStatusBar in initMain, and used only below API 33.
     */
    public DialogBuilder setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }
    /**
     * 设置左右（距离屏幕）的间距，单位px
     */
    public DialogBuilder setLeftAndRightPadding(int padding) {
        // With 60, the full-width window keeps 60 px clear on each side, so the root layout's
        // content area narrows by 120 px.
        this.leftAndRightPadding = padding;
        return this;
    }

    /**
     * Shows a message-only dialog: the whole button row and its separators are hidden after
     * showing, so the user closes it through back, outside touch or the close icon, as the flags
     * allow; no cancel listener is set because applyCancel is not called.
     */
    public void showAlert() {
        setDialogId("dialog_builder_show_alert");
        initMain();
        if (layout_2 != null) {
            layout_2.findViewById(R.id.btn_border).setVisibility(View.GONE);
            layout_2.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
            layout_2.findViewById(R.id.btn_separator_border_1).setVisibility(View.GONE);
            layout_2.findViewById(R.id.neutral_btn).setVisibility(View.GONE);
            layout_2.findViewById(R.id.btn_separator_border_2).setVisibility(View.GONE);
            layout_2.findViewById(R.id.ok_btn).setVisibility(View.GONE);
        }
    }

    /**
     * Shows one pill-style ok button; neutral and cancel are hidden, but applyCancel still
     * installs the cancel listener, so back or an outside touch can run cancelCallback.
     */
    public void showWarning() {
        setDialogId("dialog_builder_show_warning");
        initMain();
        applyNeutral(false);
        applyCancel(false);
        applyOk(true);
        if (null != okBtn) {
            // btn_border becomes INVISIBLE rather than GONE, so it keeps its space in the layout.
            layout_2.findViewById(R.id.btn_border).setVisibility(View.INVISIBLE);
            okBtn.setBackgroundResource(R.drawable.framework_round40_orange_btn_bg_selector);
            setTextBackground(okBtn, R.drawable.framework_round40_orange_btn_bg_selector_elderly);
            // The side margins reuse the button height, so the button sits 40dp in from each side
            // and 23dp above the bottom; both values go through BaseUtil.dp2px with this context.
            int btnHeight = BaseUtil.dp2px(DialogBuilder.this.context, 40);
            int okLeftAndRightMargin = btnHeight;
            int bottomMargin = BaseUtil.dp2px(DialogBuilder.this.context, 23);
            ViewGroup.LayoutParams lp = this.okBtn.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).height = btnHeight;
                ((ViewGroup.MarginLayoutParams) lp).leftMargin = okLeftAndRightMargin;
                ((ViewGroup.MarginLayoutParams) lp).rightMargin = okLeftAndRightMargin;
                ((ViewGroup.MarginLayoutParams) lp).bottomMargin = bottomMargin;
                this.okBtn.requestLayout();
            }
        }
        // A single button needs no separator.
        refreshBorder(0);
    }

    /**
     * Ok plus cancel with one separator between them.
     */
    public void showConfirm() {
        setDialogId("dialog_builder_show_confirm");
        initMain();
        applyOk(true);
        applyCancel(true);
        applyNeutral(false);
        refreshBorder(1);
    }

    /**
     * All three buttons with two separators.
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
     * Clears the click and key listeners, detaches layout_2 from its parent and drops the
     * callbacks and view references; afterwards initMain returns early, so a new builder is needed
     * to show again.
     */
    public void destory() {
        if (layout_2 != null) {
            Button okBtn = (Button) layout_2.findViewById(R.id.ok_btn);
            if (okBtn != null) {
                okBtn.setOnClickListener(null);
            }
            Button cancelBtn = (Button) layout_2.findViewById(R.id.cancel_btn);
            if (cancelBtn != null) {
                cancelBtn.setOnClickListener(null);
            }
            Button neutralBtn = (Button) layout_2.findViewById(R.id.neutral_btn);
            if (neutralBtn != null) {
                neutralBtn.setOnClickListener(null);
            }
            onKeyListener = null;

            TextView msgTv = (TextView) layout_2.findViewById(R.id.msg_tv);
            msgTv.setMovementMethod(null);
        }

        if (dialog != null) {
            dialog.setOnKeyListener(null);
            // Removing every child of the parent detaches layout_2 from the dialog's window.
            if (layout_2.getParent() != null) {
                ((ViewGroup) layout_2.getParent()).removeAllViews();
            }
        }
        okCallback = null;
        cancelCallback = null;
        neutralCallback = null;
        urlCallback = null;
        closeCallback = null;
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
     * Shows the dialog and applies every stored setting, with the steps that need the window after
     * show(); nothing happens unless the context is an Activity that is not finishing and both
     * dialog and layout_2 exist.
     */
    private void initMain() {
        if (!(context instanceof Activity)) {
            // 只有activity才能弹出的dialog
            return;
        }

        if (((Activity) context).isFinishing()) {
            return;
        }

        if (dialog == null) {
            return;
        }

        if (layout_2 == null) {
            return;
        }

        // The padding goes on the root layout because the window spans the whole display width
        // below.
        if (mRootLay != null && leftAndRightPadding > 0) {
            mRootLay.setPadding(leftAndRightPadding, mRootLay.getPaddingTop(), leftAndRightPadding, mRootLay.getPaddingBottom());
        }
        show();
        ViewUtil.setHasDialogShow(true);
        // Installed on each show, so a listener given to setOnDismissListener takes effect only
        // for shows after that call.
        dialog.setOnDismissListener(onDismissListener);


        // The window is set up after show(); the content view set here replaces what the
        // AlertDialog placed in the window.
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();

            // With specialWidthPx at 0 or -1 on a 1080 px wide display the window is 1080 px wide;
            // setDialogWidth(800) gives 800 px.
            if (specialWidthPx > 0){
                layoutParams.width = specialWidthPx;
            } else {
                layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
            }
            window.setAttributes(layoutParams);

            window.setGravity(Gravity.CENTER);

            // Dims whatever is behind the dialog to half.
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(0.5f);

            window.setContentView(layout_2);
            if (Build.VERSION.SDK_INT < 33) {
                StatusBarManager.hideStatusBar(window, fullScreen);
            }
        }

        if (cancelable) {
            dialog.setCancelable(true);
        } else {
            dialog.setCancelable(false);
        }
        if (outsideTouchCancel) {
            dialog.setCanceledOnTouchOutside(true);
        } else {
            dialog.setCanceledOnTouchOutside(false);
        }
        // Applied once; clearing the flag keeps a later show from redoing it.
        if (needToFixWidth && vContent != null){
            ViewGroup.LayoutParams layoutParams = vContent.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            vContent.setLayoutParams(layoutParams);
            needToFixWidth = false;
        }
        if (onKeyListener != null) {
            dialog.setOnKeyListener(onKeyListener);
        }
        // The close icon runs closeCallback before dismissing through dismiss(), unlike the
        // buttons, which dismiss first.
        if (closeVisibility && vDialogCloseIcon != null){
            vDialogCloseIcon.setVisibility(View.VISIBLE);
            vDialogCloseIcon.setOnClickListener(view -> {
                if (closeCallback != null) {
                    closeCallback.onExecute();
                }
                DialogBuilder.this.dismiss();
            });
        }

        if (titleVisibility && titleTv != null){
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }

        // A visible title turns the message into secondary text of 13 sp and a grey color,
        // overriding earlier setMsgTextSize or setMsgTextColor calls.
        if (titleVisibility && msgTv != null){
            msgTv.setTextSize(13);
            msgTv.setTextColor(ContextCompat.getColor(context, R.color.framework_color_666666_888888));
        }

        // 内容部分
        if (urlCallback != null) {
            TextView msgTv = (TextView) layout_2.findViewById(R.id.msg_tv);
            // The message goes through toString(), so spans on a CharSequence message are lost and
            // the text is parsed as HTML; for "<a href=\"x\">here</a>" the dialog shows "here" and
            // a tap calls goToUrl("x").
            setTextWithHtml(msgTv, message.toString(), urlCallback);
        } else {
            TextView msgTv = (TextView) layout_2.findViewById(R.id.msg_tv);
            // The click listener is added only here; without msgCallback, a listener set through
            // setTextClickable stays.
            msgTv.setText(message);
            if (msgCallback != null){
                msgTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissDialog();
                        msgCallback.onExecute();
                    }
                });
            }
        }
        if (msgGravity > 0) {
            TextView msgTv = (TextView) layout_2.findViewById(R.id.msg_tv);
            msgTv.setGravity(msgGravity);
        }

        // Runs last, so its movement method replaces the LinkMovementMethod set by
        // setTextWithHtml, setMsgLinkMovementMethod or setTextClickable; link taps in the message
        // work only after setUseScrollingMovementMethod(false).
        if (useScrollingMovementMethod) {
            TextView msgTv = (TextView) layout_2.findViewById(R.id.msg_tv);
            msgTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
    }

    @Override
    public void show(){
        super.show();
    }

    /**
     * Replaces the default listener with one that still clears the dialog-shown flag before
     * calling dismissListener.
     */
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
     * Holds the listener weakly and skips it once collected, so the caller must keep its own
     * strong reference for it to run.
     */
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

    private void onDismissDoSomeThing(){

    }

    /**
     * count is the number of gaps between visible buttons: 0 hides both separators, 1 shows the
     * first, 2 shows both, and any other value changes nothing.
     */
    private void refreshBorder(int count) {
        if (layout_2 == null) {
            return;
        }
        if (count == 0) {
            layout_2.findViewById(R.id.btn_separator_border_1).setVisibility(View.GONE);
            layout_2.findViewById(R.id.btn_separator_border_2).setVisibility(View.GONE);
        } else if (count == 1) {
            layout_2.findViewById(R.id.btn_separator_border_1).setVisibility(View.VISIBLE);
            layout_2.findViewById(R.id.btn_separator_border_2).setVisibility(View.GONE);
        } else if (count == 2) {
            layout_2.findViewById(R.id.btn_separator_border_1).setVisibility(View.VISIBLE);
            layout_2.findViewById(R.id.btn_separator_border_2).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The text and listener are set at show time, so text changed after showing appears only on
     * the next show, while the callback field is read when the button is clicked.
     */
    private void applyOk(boolean visible) {
        if (layout_2 == null || context == null) {
            return;
        }
        if (visible) {
            Button btn = (Button) layout_2.findViewById(R.id.ok_btn);
            btn.setText(okBtnText);

            // The dialog is dismissed on the main thread before the callback, so code in
            // okCallback already sees isShowing() as false.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    if (okCallback != null) {
                        okCallback.onExecute();
                    }
                }
            });
            btn.setVisibility(View.VISIBLE);
        } else {
            layout_2.findViewById(R.id.ok_btn).setVisibility(View.GONE);
        }
    }

    private void applyNeutral(boolean visible) {
        if (layout_2 == null) {
            return;
        }
        if (visible) {
            Button btn = (Button) layout_2.findViewById(R.id.neutral_btn);
            btn.setText(neutralBtnText);
            btn.setVisibility(View.VISIBLE);

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    if (neutralCallback != null) {
                        neutralCallback.onExecute();
                    }
                }
            });
        } else {
            layout_2.findViewById(R.id.neutral_btn).setVisibility(View.GONE);
        }
    }

    /**
     * Wires the cancel button and also sets the dialog's cancel listener, which fires on back
     * press, outside touch or cancle(); a button click uses dismiss, not cancel, so cancelCallback
     * does not run twice.
     */
    private void applyCancel(boolean visible) {
        if (layout_2 == null || dialog == null) {
            return;
        }
        if (visible) {
            Button btn = (Button) layout_2.findViewById(R.id.cancel_btn);
            btn.setText(cancelBtnText);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    if (cancelCallback != null) {
                        cancelCallback.onExecute();
                    }
                }
            });
            btn.setVisibility(View.VISIBLE);
        } else {
            layout_2.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
        }

        // When outsideTouchCancel is false this method sets no cancel listener, so a back-press
        // cancel runs no callback unless a listener from an earlier show remains.
        if (outsideTouchCancel) {
            if (outsideTouchExecCallback && cancelApplyToButton) {
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (cancelCallback != null) {
                            cancelCallback.onExecute();
                        }
                    }
                });
            } else {
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (outSideCancelCallback != null) {
                            outSideCancelCallback.onExecute();
                        }
                    }
                });
            }
        }
    }

    /**
     * Consulted only while both outsideTouchCancel and outsideTouchExecCallback are true.
     */
    public DialogBuilder setcancelApplyToButton(boolean cancelApplyToButton) {
        this.cancelApplyToButton = cancelApplyToButton;
        return this;
    }

    public DialogBuilder setDialogWidth(int specialWidthPx) {
        this.specialWidthPx = specialWidthPx;
        return this;
    }

    /**
     * Stands in for a URLSpan so that a tap passes the href to the UrlCallback instead of opening
     * it.
     */
    private static class MyURLSpan extends ClickableSpan {

        private String mUrl;

        private UrlCallback mCallback;

        MyURLSpan(String url, UrlCallback callback) {
            mUrl = url;
            mCallback = callback;
        }

        @Override
        public void onClick(View widget) {
            if (mCallback != null) {
                mCallback.goToUrl(mUrl);
            }
        }
    }

    /**
     * Parses the HTML, then rebuilds the text: all spans are cleared and each original URLSpan
     * range gets a MyURLSpan, so links survive as spans while other formatting from the HTML is
     * dropped.
     */
    private static void setTextWithHtml(TextView tv, String html, final UrlCallback urlCallback) {
        tv.setText(Html.fromHtml(html));
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = tv.getText();
        // The rebuild runs only when the displayed text is Spannable; otherwise the parsed text
        // keeps its original URLSpans.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) tv.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();

            for (URLSpan url : urls) {
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL(), urlCallback);
                style.setSpan(myURLSpan, sp.getSpanStart(url),
                        sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            tv.setText(style);
        }
    }

    /**
     * Acts on the message view at once; initMain can later replace the movement method, and the
     * click listener too when msgCallback is set.
     */
    public DialogBuilder setTextClickable(View.OnClickListener onClickListener) {
        if (layout_2 == null) {
            return this;
        }
        TextView msgTv = (TextView) layout_2.findViewById(R.id.msg_tv);
        msgTv.setMovementMethod(LinkMovementMethod.getInstance());
        msgTv.setClickable(true);
        msgTv.setOnClickListener(onClickListener);
        return this;
    }

    /**
     * False before showing, after dismissal and after destory.
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Calls the base dismiss and then dismisses the AlertDialog directly; an exception from the
     * dialog's dismiss is printed and swallowed.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        dismissDialog();
    }

    private void dismissDialog() {
        try {
            if (dialog != null)
                dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Hands the AlertDialog to the base builder; it is null after destory or when no context was
     * found.
     */
    @Override
    protected Dialog getDialog() {
        return dialog;
    }

    /**
     * Unlike dismiss(), cancel() fires the cancel listener from applyCancel, so cancelCallback or
     * outSideCancelCallback may run.
     */
    public void cancle() {
        try {
            if (dialog != null)
                dialog.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View getView() {
        return layout_2;
    }

    public Button getCancelBtn() {
        return cancelBtn;
    }

    public Button getOkBtn() {
        return okBtn;
    }

    /**
     * MMKV key read by setTextBackground.
     */
    private static final String KEY_IS_ELDERLY_MODE = "key_is_elderly_mode";

    /**
     * Changes the background only when the elderly-mode flag in MMKV is true (default false);
     * otherwise the view keeps its background, and the drawable comes from the application's
     * resources without a theme.
     */
    public void setTextBackground(View view, int resId) {
        if (view == null) {
            return;
        }
        if (BaseApplication.getMyApplicationContext() == null) {
            return;
        }
        Resources resources = BaseApplication.getMyApplicationContext().getResources();
        if (resources == null) {
            return;
        }
        boolean isElderlyMode = MMKVUtil.getInstance().getBoolean(KEY_IS_ELDERLY_MODE, false);
        if (!isElderlyMode) {
            return;
        }
        view.setBackground(resources.getDrawable(resId));
    }

    public AlertDialog getAlertDialog() {
        return dialog;
    }
    /**
     * Appends the view to the framework_dialog_content_lay container; each call adds one more
     * child.
     */
    public DialogBuilder setContentView(View view){
        mContentLay.addView(view);
        return this;
    }
}
