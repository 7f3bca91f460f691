/*
 * Dialog base class that, when shown, reports itself to a dialog monitor and asks FireworkApi
 * whether a native dialog may appear, dismissing itself if refused. The decision is keyed on the
 * resource entry name of a tagged view found in the window's decor view; when no such view exists,
 * the dialog stays up unchecked. The checked flag lets a builder or fragment that already ran the
 * check skip the repeat, and ignore skips the check entirely. show() raises FireworkApi's shared
 * showing flag and dismiss() clears it.
 */
package com.ximalaya.ting.android.firework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.firework.FireworkApi;
import com.ximalaya.ting.android.firework.Util;
import com.ximalaya.ting.android.firework.dialog.monitor.IDialogMonitor;
import com.ximalaya.ting.android.firework.model.NativeDialog;
import com.ximalaya.ting.android.timeutil.TimeService;

public class BaseDialog<T extends Dialog> extends Dialog implements IDialog<T>, IChecked {

    /**
     * Used to resolve the page id through FireworkApi when none was set.
     */
    private Context activity;

    /**
     * Only set by setTitle(CharSequence); passed to NativeDialog as the title.
     */
    private CharSequence realTitle;

    private boolean checked;
    private boolean ignore;

    private String pageId;
    private String dialogClass;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        activity = context;
        // The class name goes to dialogClass through setDialogId, not to the pageId field, which
        // stays null until set or resolved in show(). Short simple names fall back to the full
        // name: an anonymous subclass has an empty simple name and gets a name like "pkg.Host$1",
        // and a three-letter name like "Tip" also falls back.
        String pageId = this.getClass().getSimpleName();
        if (TextUtils.isEmpty(pageId) || pageId.length() <= 3) {
            pageId = this.getClass().getName();
        }
        setDialogId(pageId);
    }

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        activity = context;
        String pageId = this.getClass().getSimpleName();
        if (TextUtils.isEmpty(pageId) || pageId.length() <= 3) {
            pageId = this.getClass().getName();
        }
        setDialogId(pageId);
    }

    public BaseDialog(Context context) {
        super(context);
        activity = context;
        String pageId = this.getClass().getSimpleName();
        if (TextUtils.isEmpty(pageId) || pageId.length() <= 3) {
            pageId = this.getClass().getName();
        }
        setDialogId(pageId);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
    }

    @Override
    public void setTitle(CharSequence title) {
        realTitle = title;
        super.setTitle(title);
    }

    @Override
    public void show() {
        super.show();

        // The monitor is told before the ignore test, so ignored dialogs are still reported.
        IDialogMonitor.DEFAULT.onDialogShow(this);

        if (ignore) {
            return;
        }

        // Any exception during the check is swallowed, and the dialog stays shown.
        try {
            Window window = getWindow();
            if (window == null) {
                return;
            }
            View decorView = window.getDecorView();
            // Zero means no tagged view, so the dialog shows unchecked.
            int id = Util.findIdByTag(decorView);
            if (id == 0) {
                return;
            }
            String resourceName = getContext().getResources().getResourceEntryName(id);
            if (TextUtils.isEmpty(resourceName)) {
                return;
            }

            // Already approved by the wrapper that showed it, so only the showing flag is raised.
            if (checked) {
                FireworkApi.getInstance().setNtDialogIsShowing(true);
                return;
            }
            if (pageId == null) {
                pageId = FireworkApi.getInstance().getPageId(activity);
            }

            // The MD5 of the resource entry name serves as the dialog's id.
            NativeDialog nativeDialog = new NativeDialog(
                    Util.stringToMD5(resourceName),
                    pageId,
                    resourceName,
                    getRealTitle(),
                    dialogClass
            );
            // Refused: the dialog closes right after being shown, and dismiss() clears the showing
            // flag.
            if (!FireworkApi.getInstance().tryShowNativeDialog(nativeDialog)) {
                dismiss();
                return;
            }

            FireworkApi.getInstance().setNtDialogIsShowing(true);

            // Only frequency-controlled dialogs move the shared last-popup time.
            if (nativeDialog.isInFrequency()) {
                FireworkApi.getInstance().updateLastPopupTime(TimeService.currentTimeMillis());
            }

            if (!ignore && !checked) {
                Util.parseNativeCloseLog(pageId, resourceName, TimeService.currentTimeMillis());
            }
        } catch (Exception ignored ) {
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared after every dismiss, including the refusal path in show().
        FireworkApi.getInstance().setNtDialogIsShowing(false);
    }

    @Override
    public T setDialogId(Fragment pageId, String dialogId) {
        // An empty dialogId leaves both pageId and dialogClass unchanged.
        if (!TextUtils.isEmpty(dialogId)) {
            this.pageId = Util.getPageName(pageId);
            this.dialogClass = dialogId;
        }
        // Unchecked cast; T must be this dialog's own type for chaining to work.
        return (T) this;
    }

    @Override
    public T setDialogId(String pageId) {
        if (!TextUtils.isEmpty(pageId)) {
            this.dialogClass = pageId;
        }
        return (T) this;
    }

    @Override
    public T ignore() {
        ignore = true;
        return (T) this;
    }

    @Override
    public String getRealTitle() {
        if (realTitle != null) {
            return realTitle.toString();
        }
        return null;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void setIgnore(boolean ignore) {
        this.ignore = ignore;
    }

    @Override
    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    @Override
    public void setDlgTitle(String title) {
        this.dialogClass = title;
    }

    public String getPageId() {
        return pageId;
    }

    public String getDialogClass() {
        return dialogClass;
    }
}
