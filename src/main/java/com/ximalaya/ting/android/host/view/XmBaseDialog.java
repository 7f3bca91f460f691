/*
 * Dialog that tells PlayPageDialogManager when it is shown and dismissed, passing true after show
 * and false after dismiss.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.content.DialogInterface;

import com.ximalaya.ting.android.host.manager.PlayPageDialogManager;

public class XmBaseDialog extends com.ximalaya.ting.android.framework.view.dialog.XmBaseDialog {

    /**
     * Subclasses clear this to show or dismiss without notifying the manager.
     */
    protected boolean needNotifyDialogStatus = true;

    public XmBaseDialog(Context context) {
        super(context);
    }

    public XmBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected XmBaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void show() {
        // The superclass runs first, so listeners hear about the dialog only after it is on
        // screen.
        super.show();
        if (needNotifyDialogStatus) {
            PlayPageDialogManager.INSTANCE.notifyXPlayPageDialogShowChangeListener(true);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (needNotifyDialogStatus) {
            PlayPageDialogManager.INSTANCE.notifyXPlayPageDialogShowChangeListener(false);
        }
    }

}
