/*
 * Wraps the AndroidX alert dialog so that, after it is shown, FireworkApi decides whether it may
 * stay on screen. show() displays the dialog first, then takes the resource entry name of the
 * tag-marked id under the window's decor view as the dialog id. It builds a NativeDialog keyed by
 * the MD5 of that name and dismisses the dialog if tryShowNativeDialog refuses it. The nested
 * Builder records the page id, dialog title, visible title, ignore flag and context, and create()
 * copies them into the dialog. FireworkApi's showing flag is raised when the dialog passes the
 * gate or is already checked, and cleared on every dismiss.
 */
package com.ximalaya.ting.android.firework.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.MyAlertDialog;
import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.firework.FireworkApi;
import com.ximalaya.ting.android.firework.Util;
import com.ximalaya.ting.android.firework.model.NativeDialog;
import com.ximalaya.ting.android.timeutil.TimeService;

public class XmBaseV7AlertDialog extends MyAlertDialog implements IChecked {
    private boolean ignore;
    private String pageId;
    /**
     * Holds the Builder's dialog title; if it is still null at show time, it falls back to this
     * class's canonical name before going into the NativeDialog.
     */
    private String dialogClass;
    private boolean checked;
    private CharSequence realTitle;
    /**
     * Set only by the Builder's create; show uses it to look up the page id when none was given.
     */
    private Context activity;

    protected XmBaseV7AlertDialog(Context context) {
        super(context);
    }

    protected XmBaseV7AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected XmBaseV7AlertDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void setIgnore(boolean v) {
        ignore = v;
    }

    @Override
    public void setPageId(String v) {
        pageId = v;
    }

    @Override
    public void setDlgTitle(String dialogClass) {
        this.dialogClass = dialogClass;
    }

    @Override
    public void show() {
        // The dialog is displayed before the gate is asked, so a refused dialog is shown and then
        // dismissed below.
        super.show();
        // Ignored dialogs stay shown without raising FireworkApi's showing flag.
        if (ignore) {
            return;
        }

        try {
            Window window = getWindow();
            if (window == null) {
                return;
            }

            int id = Util.findIdByTag(window.getDecorView());
            // A zero id means no tagged view was found; the dialog stays shown with no gate check
            // and no flag change.
            if (id == 0) {
                return;
            }
            // An unknown id makes getResourceEntryName throw Resources.NotFoundException, which
            // the catch below swallows, leaving the dialog shown.
            String dlgId = getContext().getResources().getResourceEntryName(id);
            if (TextUtils.isEmpty(dlgId)) {
                return;
            }

            // Checked dialogs only raise the showing flag; no NativeDialog is built for them.
            if (checked) {
                FireworkApi.getInstance().setNtDialogIsShowing(true);
                return;
            }

            // A page id from setDialogId(Fragment, ...) wins; otherwise it is resolved from the
            // stored context.
            if (pageId == null) {
                pageId = FireworkApi.getInstance().getPageId(activity);
            }
            if (dialogClass == null) {
                dialogClass = getClass().getCanonicalName();
            }

            NativeDialog dialog = new NativeDialog(Util.stringToMD5(dlgId), pageId, dlgId,
                    getRealTitle(), dialogClass);
            // A refusal dismisses the already shown dialog, and dismiss also clears the showing
            // flag.
            if (!FireworkApi.getInstance().tryShowNativeDialog(dialog)) {
                dismiss();
                return;
            }

            FireworkApi.getInstance().setNtDialogIsShowing(true);
            if (dialog.isInFrequency()) {
                FireworkApi.getInstance().updateLastPopupTime(TimeService.currentTimeMillis());
            }

            if (!ignore && !checked) {
                // The close log is keyed by the resource entry name here, not by dialogClass.
                Util.parseNativeCloseLog(pageId, dlgId, TimeService.currentTimeMillis());
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void dismiss() {
        // Runs on every dismiss, including refusals in show and dialogs that never raised the
        // flag.
        super.dismiss();
        FireworkApi.getInstance().setNtDialogIsShowing(false);
    }

    @Override
    public String getRealTitle() {
        return realTitle != null ? realTitle.toString() : null;
    }

    @Override
    public void setChecked(boolean v) {
        checked = v;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Same self-typed chaining as the platform Builder, but setDialogId does not resolve a page id
     * and no called flag is tracked.
     */
    public static class Builder<T extends Builder> extends MyAlertDialog.Builder implements IDialog<T> {
        private String pageId;
        private String dialogTitle;
        private boolean ignore;
        private CharSequence realTitle;
        private Context activity;

        public Builder(Context context) {
            super(context);
            activity = context;
        }

        public Builder(Context context, int themeResId) {
            super(context, themeResId);
            activity = context;
        }

        @Override
        public T setTitle(CharSequence title) {
            realTitle = title;
            return (T) super.setTitle(title);
        }

        @Override
        public T setTitle(int titleId) {
            // A missing resource leaves realTitle as it was, while the id still goes to the
            // superclass.
            try {
                realTitle = activity.getText(titleId);
            } catch (Resources.NotFoundException ignored) {
            }
            return (T) super.setTitle(titleId);
        }

        @Override
        public T setMessage(CharSequence message) {
            return (T) super.setMessage(message);
        }

        @Override
        public T setMessage(int message) {
            return (T) super.setMessage(message);
        }

        @Override
        public T setIcon(int icon) {
            return (T) super.setIcon(icon);
        }

        @Override
        public T setIcon(Drawable icon) {
            return (T) super.setIcon(icon);
        }

        @Override
        public T setView(View view) {
            return (T) super.setView(view);
        }

        @Override
        public T setPositiveButton(CharSequence text, OnClickListener listener) {
            return (T) super.setPositiveButton(text, listener);
        }

        @Override
        public T setPositiveButton(int textId, OnClickListener listener) {
            return (T) super.setPositiveButton(textId, listener);
        }

        @Override
        public T setNeutralButton(CharSequence text, OnClickListener listener) {
            return (T) super.setNeutralButton(text, listener);
        }

        @Override
        public T setNeutralButton(int textId, OnClickListener listener) {
            return (T) super.setNeutralButton(textId, listener);
        }

        @Override
        public T setNegativeButton(CharSequence text, OnClickListener listener) {
            return (T) super.setNegativeButton(text, listener);
        }

        @Override
        public T setNegativeButton(int textId, OnClickListener listener) {
            return (T) super.setNegativeButton(textId, listener);
        }

        @Override
        public T setOnDismissListener(OnDismissListener onDismissListener) {
            return (T) super.setOnDismissListener(onDismissListener);
        }

        @Override
        public T setItems(CharSequence[] items, OnClickListener listener) {
            return (T) super.setItems(items, listener);
        }

        @Override
        public T setItems(int itemsId, OnClickListener listener) {
            return (T) super.setItems(itemsId, listener);
        }

        @Override
        public T setSingleChoiceItems(CharSequence[] items, int checkedItem, OnClickListener listener) {
            return (T) super.setSingleChoiceItems(items, checkedItem, listener);
        }

        @Override
        public T setSingleChoiceItems(int itemsId, int checkedItem, OnClickListener listener) {
            return (T) super.setSingleChoiceItems(itemsId, checkedItem, listener);
        }

        @Override
        public T setMultiChoiceItems(int itemsId, boolean[] checkedItems, OnMultiChoiceClickListener listener) {
            return (T) super.setMultiChoiceItems(itemsId, checkedItems, listener);
        }

        @Override
        public T setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, OnMultiChoiceClickListener listener) {
            return (T) super.setMultiChoiceItems(items, checkedItems, listener);
        }

        @Override
        public XmBaseV7AlertDialog create() {
            // The builder's dialogTitle lands in dialogClass, and activity is passed on so show
            // can resolve a page id later.
            XmBaseV7AlertDialog dlg = (XmBaseV7AlertDialog) super.create();
            dlg.pageId = pageId;
            dlg.dialogClass = dialogTitle;
            dlg.ignore = ignore;
            dlg.realTitle = realTitle;
            dlg.activity = activity;
            return dlg;
        }

        protected XmBaseV7AlertDialog createDialog(Context activity, int theme) {
            return new XmBaseV7AlertDialog(activity, theme);
        }

        @Override
        public T setDialogId(String dialogTitle) {
            // Only the title is stored. pageId stays as before and, if null, is looked up from the
            // context during show.
            if (!TextUtils.isEmpty(dialogTitle)) {
                this.dialogTitle = dialogTitle;
            }
            return (T) this;
        }

        @Override
        public T setDialogId(Fragment fragment, String dialogTitle) {
            // Null or empty titles are ignored; otherwise the fragment's page name becomes pageId.
            if (!TextUtils.isEmpty(dialogTitle)) {
                pageId = Util.getPageName(fragment);
                this.dialogTitle = dialogTitle;
            }
            return (T) this;
        }

        @Override
        public T ignore() {
            // Makes show return right after super.show, skipping the gate and the flag update.
            ignore = true;
            return (T) this;
        }

    }
}
