/*
 * Builder base that shows the dialog supplied by getDialog() and then runs the same FireworkApi
 * admission check as BaseDialog, dismissing the dialog if refused. On approval it marks an
 * IChecked dialog as checked and hands it the ignore flag, page id and resource name, then raises
 * the shared showing flag and writes a close log. Subclasses must return the same instance from
 * every getDialog() call, because show() calls it again and casts the later result after testing
 * only the first.
 */
package com.ximalaya.ting.android.firework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.firework.FireworkApi;
import com.ximalaya.ting.android.firework.Util;
import com.ximalaya.ting.android.firework.model.NativeDialog;
import com.ximalaya.ting.android.timeutil.TimeService;

public abstract class BaseDialogBuilder<T extends BaseDialogBuilder> implements IDialog<T> {
    private Context activity;
    private boolean ignore;
    private String pageId;
    private String dialogClass;

    public BaseDialogBuilder(Context context) {
        this.activity = context;
    }

    public void show() {
        Dialog alertDialog = getDialog();
        if (alertDialog != null) {
            // The dialog is shown before this check, so its own show() runs first.
            alertDialog.show();
        }
        if (alertDialog == null) {
            return;
        }
        if (ignore) {
            return;
        }
        try {
            Window window = alertDialog.getWindow();
            if (window == null) {
                return;
            }
            View decorView = window.getDecorView();
            int id = Util.findIdByTag(decorView);
            if (id == 0) {
                return;
            }
            String resourceName = alertDialog.getContext().getResources().getResourceEntryName(id);
            if (TextUtils.isEmpty(resourceName)) {
                return;
            }
            String realTitle = null;
            if (alertDialog instanceof IChecked) {
                realTitle = ((IChecked) alertDialog).getRealTitle();
            }
            if (pageId == null) {
                pageId = FireworkApi.getInstance().getPageId(activity);
            }
            // Falls back to the dialog's canonical class name, which is then kept for later shows.
            if (dialogClass == null) {
                dialogClass = alertDialog.getClass().getCanonicalName();
            }
            NativeDialog nativeDialog = new NativeDialog(
                    Util.stringToMD5(resourceName),
                    pageId,
                    resourceName,
                    realTitle,
                    dialogClass
            );
            if (!FireworkApi.getInstance().tryShowNativeDialog(nativeDialog)) {
                alertDialog.dismiss();
                return;
            }

            // Makes later show() calls on a BaseDialog only raise the showing flag.
            if (alertDialog instanceof IChecked) {
                ((IChecked) alertDialog).setChecked(true);
            }
            if (alertDialog instanceof IChecked) {
                IChecked checkedDialog = (IChecked) getDialog();
                checkedDialog.setIgnore(ignore);
                checkedDialog.setPageId(pageId);
                // The resource entry name becomes the dialog's dlgTitle, which BaseDialog stores
                // as dialogClass.
                checkedDialog.setDlgTitle(resourceName);
            }

            FireworkApi.getInstance().setNtDialogIsShowing(true);

            if (getDialog() != null) {
                if (!ignore) {
                    if (nativeDialog.isInFrequency()) {
                        FireworkApi.getInstance().updateLastPopupTime(TimeService.currentTimeMillis());
                    }
                    Util.parseNativeCloseLog(pageId, resourceName, TimeService.currentTimeMillis());
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Only clears the shared showing flag; closing the dialog is left to the caller.
     */
    public void dismiss() {
        FireworkApi.getInstance().setNtDialogIsShowing(false);
    }

    @Override
    public T setDialogId(String dialogId) {
        if (!TextUtils.isEmpty(dialogId)) {
            this.dialogClass = dialogId;
        }
        return (T) this;
    }

    @Override
    public T setDialogId(Fragment pageId, String dialogId) {
        if (!TextUtils.isEmpty(dialogId)) {
            this.pageId = Util.getPageName(pageId);
            this.dialogClass = dialogId;
        }
        return (T) this;
    }

    @Override
    public T ignore() {
        ignore = true;
        return (T) this;
    }

    /**
     * Called several times per show(); when it returns null, show() does nothing.
     */
    protected abstract Dialog getDialog();
}
