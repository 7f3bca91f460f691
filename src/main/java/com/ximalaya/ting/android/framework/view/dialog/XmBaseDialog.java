package com.ximalaya.ting.android.framework.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.ximalaya.ting.android.framework.util.ViewUtil;

/**
 * Base of the app's dialogs: while one shows, the app-wide "a dialog is showing" flag
 * ({@link ViewUtil#haveDialogIsShowing}) is set, so other pop-ups wait. T is the dialog's own type.
 */
public class XmBaseDialog<T> extends Dialog {
    private String mDialogId;

    public XmBaseDialog(Context context) {
        super(context);
    }

    public XmBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected XmBaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /** 弹窗名字，不填则使用类名 */
    public T setDialogId(String dialogId) {
        mDialogId = dialogId;
        return (T) this;
    }

    public String getDialogId() {
        return TextUtils.isEmpty(mDialogId) ? getClass().getName() : mDialogId;
    }

    @Override
    public void show() {
        super.show();
        ViewUtil.setHasDialogShow(true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        ViewUtil.setHasDialogShow(false);
    }
}
