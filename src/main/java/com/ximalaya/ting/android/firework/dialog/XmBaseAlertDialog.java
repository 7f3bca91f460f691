/*
 * Wraps the platform alert dialog so that showing it first asks FireworkApi whether this dialog
 * may appear. The nested Builder records a page id, a dialog title, the visible title and an
 * ignore flag, and create() copies them into the dialog. show() builds a NativeDialog from those
 * keys, calls tryShowNativeDialog, and only displays the dialog when that returns true.
 * FireworkApi's showing flag is raised when the dialog is displayed and cleared in dismiss().
 * Dialogs marked ignored or checked skip the gate and show at once.
 */
package com.ximalaya.ting.android.firework.dialog;

import android.app.MySysAlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.firework.FireworkApi;
import com.ximalaya.ting.android.firework.Util;
import com.ximalaya.ting.android.firework.model.NativeDialog;
import com.ximalaya.ting.android.timeutil.TimeService;

class XmBaseAlertDialog extends MySysAlertDialog implements IChecked {
    private boolean ignore;
    private String pageId;
    private String dialogTitle;
    private boolean checked;
    /**
     * True once the Builder's setDialogId accepted a non-empty title; show passes it to
     * Util.checkCalledForDebug.
     */
    private boolean called;
    /**
     * The visible title captured by the Builder's setTitle, exposed as a String through
     * getRealTitle for the NativeDialog record.
     */
    private CharSequence realTitle;

    protected XmBaseAlertDialog(Context context) {
        super(context);
    }

    protected XmBaseAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected XmBaseAlertDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void show() {
        // Every exception in show is caught and dropped, including one from super.show, so a
        // failure never propagates to the caller.
        try {
            // Bypass path: ignored or already checked dialogs are shown with no gate decision and
            // without the frequency and close-log updates below.
            if (ignore || checked) {
                super.show();
                FireworkApi.getInstance().setNtDialogIsShowing(true);
                return;
            }
            Util.checkCalledForDebug(getContext(), this, called, pageId, dialogTitle);
            // The id is derived from pageId and dialogTitle as they stand now, and its MD5 is the
            // NativeDialog's key, so dialogs with the same page and title share one key.
            String id = Util.getDialogId(pageId, dialogTitle);
            NativeDialog dialog = new NativeDialog(Util.stringToMD5(id), pageId, id,
                    getRealTitle(), dialogTitle);
            // When FireworkApi refuses the dialog, show returns before super.show, so the dialog
            // never appears and the showing flag is left untouched.
            if (!FireworkApi.getInstance().tryShowNativeDialog(dialog)) {
                return;
            }

            // The flag is raised before super.show on this path, so it is already true while the
            // dialog is being displayed.
            FireworkApi.getInstance().setNtDialogIsShowing(true);
            super.show();
            // Only a dialog the gate reports as frequency-limited updates the last popup time,
            // using TimeService's clock.
            if (dialog.isInFrequency()) {
                FireworkApi.getInstance().updateLastPopupTime(TimeService.currentTimeMillis());
            }

            if (!ignore && !checked) {
                // Missing keys are filled from Util.getDialogIdFromTag only when both returned
                // entries are non-null. This runs after the NativeDialog was built, so the
                // recovered values reach saveDialogTitle and parseNativeCloseLog but not the id
                // already checked.
                if (pageId == null || dialogTitle == null) {
                    String[] idAndTitle = Util.getDialogIdFromTag(this);
                    if (idAndTitle != null && idAndTitle[0] != null && idAndTitle[1] != null) {
                        pageId = idAndTitle[0];
                        dialogTitle = idAndTitle[1];
                    }
                }
                Util.saveDialogTitle(pageId, dialogTitle, this);
                Util.parseNativeCloseLog(pageId, dialogTitle, TimeService.currentTimeMillis());
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void dismiss() {
        // Clears FireworkApi's showing flag on every dismiss, including for dialogs that took the
        // bypass path.
        super.dismiss();
        FireworkApi.getInstance().setNtDialogIsShowing(false);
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
    public void setDlgTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    @Override
    public void setChecked(boolean v) {
        checked = v;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public String getRealTitle() {
        return realTitle != null ? realTitle.toString() : null;
    }

    /**
     * T is the builder's own subtype, so the unchecked (T) casts let chained setters return the
     * subclass; each override delegates to the superclass.
     */
    public static class Builder<T extends Builder> extends MySysAlertDialog.Builder implements IDialog<T> {
        private String pageId;
        private String dialogTitle;
        private boolean called;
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
            // If the resource is missing, realTitle keeps any earlier value and the id is still
            // passed to the superclass.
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
        public T setCancelable(boolean cancelable) {
            return (T) super.setCancelable(cancelable);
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
        public XmBaseAlertDialog create() {
            // The cast expects the superclass to build this dialog through createDialog below.
            // Fields are copied once here, so Builder changes made after create do not reach this
            // dialog, and checked always starts false.
            XmBaseAlertDialog alertDialog = (XmBaseAlertDialog) super.create();
            alertDialog.pageId = pageId;
            alertDialog.dialogTitle = dialogTitle;
            alertDialog.called = called;
            alertDialog.ignore = ignore;
            alertDialog.realTitle = realTitle;
            return alertDialog;
        }

        protected XmBaseAlertDialog createDialog(Context activity, int theme) {
            return new XmBaseAlertDialog(activity, theme);
        }

        @Override
        public T setDialogId(String dialogTitle) {
            // Null or empty titles leave all keys unchanged. Otherwise pageId comes from
            // FireworkApi for the Builder's context, and called is set for the debug check in
            // show.
            if (!TextUtils.isEmpty(dialogTitle)) {
                called = true;
                pageId = FireworkApi.getInstance().getPageId(activity);
                this.dialogTitle = dialogTitle;
            }
            return (T) this;
        }

        @Override
        public T setDialogId(Fragment fragment, String dialogTitle) {
            // Same rule as above, but the page id is taken from the fragment through
            // Util.getPageName.
            if (!TextUtils.isEmpty(dialogTitle)) {
                called = true;
                pageId = Util.getPageName(fragment);
                this.dialogTitle = dialogTitle;
            }
            return (T) this;
        }

        @Override
        public T ignore() {
            // Makes the created dialog skip the FireworkApi gate in show.
            ignore = true;
            return (T) this;
        }
    }
}
