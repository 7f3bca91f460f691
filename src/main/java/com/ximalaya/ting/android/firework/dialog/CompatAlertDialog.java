/*
 * Wraps a platform AlertDialog, built through the nested Builder, and applies the FireworkApi
 * admission check when it is shown. Builder mirrors AlertDialog.Builder calls and also records the
 * title text, ignore flag, page id, dialog id and dismiss listener. create() copies these into a
 * new wrapper, and it is the only way to get one because the constructor is private. show()
 * displays the dialog, finds the tagged view's resource entry name, asks FireworkApi, and
 * dismisses the dialog on refusal. On approval it raises the shared showing flag and installs a
 * dismiss listener that clears the flag and forwards to the caller's listener.
 */
package com.ximalaya.ting.android.firework.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.firework.FireworkApi;
import com.ximalaya.ting.android.firework.Util;
import com.ximalaya.ting.android.firework.model.NativeDialog;
import com.ximalaya.ting.android.timeutil.TimeService;

public class CompatAlertDialog implements IChecked {

    /**
     * Set once by Builder.create(); show() does nothing while it is null.
     */
    private AlertDialog alertDialog;
    private Context activity;

    /**
     * Copied from Builder, where only setTitle(int) fills it.
     */
    private CharSequence realTitle;

    private boolean checked;
    private boolean ignore;

    private String pageId;
    private String dialogClass;
    /**
     * The caller's listener, forwarded to by the listener that show() installs.
     */
    private DialogInterface.OnDismissListener dismissListener;

    private CompatAlertDialog() {
    }

    public void show() {
        if (alertDialog != null) {
            alertDialog.show();
        } else {
            return;
        }

        if (ignore) {
            return;
        }

        // These lookups run outside the try block below, so an exception they throw is not
        // swallowed.
        Window window = alertDialog.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        int id = Util.findIdByTag(decorView);
        if (id == 0) {
            return;
        }
        try {
            String resourceName = alertDialog.getContext().getResources().getResourceEntryName(id);
            if (TextUtils.isEmpty(resourceName)) {
                return;
            }

            // Empty strings count as unset here, as well as null.
            if (TextUtils.isEmpty(pageId)) {
                pageId = FireworkApi.getInstance().getPageId(activity);
            }
            if (TextUtils.isEmpty(dialogClass)) {
                dialogClass = alertDialog.getClass().getCanonicalName();
            }

            NativeDialog nativeDialog = new NativeDialog(
                    Util.stringToMD5(resourceName),
                    pageId,
                    resourceName,
                    getRealTitle(),
                    dialogClass
            );
            // Refused before the forwarding listener is installed, so this dismissal reaches only
            // the listener the AlertDialog got from its builder.
            if (!FireworkApi.getInstance().tryShowNativeDialog(nativeDialog)) {
                alertDialog.dismiss();
                return;
            }

            FireworkApi.getInstance().setNtDialogIsShowing(true);
            // Captured into a final local so the anonymous listener can use it. Replacing the
            // dialog's listener means the caller's listener is then reached only through this
            // forwarding, once per dismiss.
            final DialogInterface.OnDismissListener userDismissListener = dismissListener;
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    FireworkApi.getInstance().setNtDialogIsShowing(false);
                    if (userDismissListener != null) {
                        userDismissListener.onDismiss(dialog);
                    }
                }
            });

            // Only frequency-controlled dialogs move the last-popup time.
            if (nativeDialog.isInFrequency()) {
                FireworkApi.getInstance().updateLastPopupTime(TimeService.currentTimeMillis());
            }

            if (!ignore) {
                Util.parseNativeCloseLog(pageId, resourceName, TimeService.currentTimeMillis());
            }
        } catch (Exception ignored) {
        }
    }

    public AlertDialog getAlertDialog() {
        return alertDialog;
    }

    @Override
    public String getRealTitle() {
        if (realTitle != null) {
            return realTitle.toString();
        }
        return null;
    }

    /**
     * Always false, and the setters below store nothing. The wrapper is not a Dialog, so the
     * instanceof checks in builders and fragments never match it.
     */
    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public void setChecked(boolean checked) {
    }

    @Override
    public void setIgnore(boolean ignore) {
    }

    @Override
    public void setPageId(String pageId) {
    }

    @Override
    public void setDlgTitle(String dlgTitle) {
    }

    /**
     * Fluent builder over AlertDialog.Builder; T lets subclasses chain their own methods through
     * unchecked casts of this.
     */
    public static class Builder<T extends Builder> implements IDialog<T> {
        private AlertDialog.Builder builder;
        /**
         * Text of the title resource, read in setTitle(int).
         */
        private CharSequence realTitle;

        private Context activity;

        private boolean ignore;

        private String pageId;
        private String dialogClass;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context, int theme) {
            builder = new AlertDialog.Builder(context, theme);
            activity = context;
        }

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
            activity = context;
        }

        /**
         * Does not record realTitle, so a title set this way reaches NativeDialog as null.
         */
        public T setTitle(CharSequence title) {
            builder.setTitle(title);
            return (T) this;
        }

        public T setTitle(int titleId) {
            // A missing resource leaves realTitle as it was, yet the id is still passed to the
            // builder below.
            try {
                realTitle = activity.getText(titleId);
            } catch (Resources.NotFoundException ignored) {
            }

            builder.setTitle(titleId);
            return (T) this;
        }

        public T setMessage(CharSequence message) {
            builder.setMessage(message);
            return (T) this;
        }

        public T setMessage(int messageId) {
            builder.setMessage(messageId);
            return (T) this;
        }

        public T setIcon(int iconId) {
            builder.setIcon(iconId);
            return (T) this;
        }

        public T setIcon(Drawable icon) {
            builder.setIcon(icon);
            return (T) this;
        }

        public T setView(int layoutResId) {
            // AlertDialog.Builder.setView(int) exists from API 21; below that the layout is
            // dropped and the dialog gets no custom view.
            if (Build.VERSION.SDK_INT >= 21) {
                builder.setView(layoutResId);
            }
            return (T) this;
        }

        public T setView(View view) {
            builder.setView(view);
            return (T) this;
        }

        public T setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return (T) this;
        }

        public T setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return (T) this;
        }

        public T setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNeutralButton(text, listener);
            return (T) this;
        }

        public T setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setNeutralButton(textId, listener);
            return (T) this;
        }

        public T setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return (T) this;
        }

        public T setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(textId, listener);
            return (T) this;
        }

        public T setOnDismissListener(DialogInterface.OnDismissListener listener) {
            // AlertDialog.Builder.setOnDismissListener exists from API 17; below that the listener
            // is neither set nor recorded, so it is never called.
            if (Build.VERSION.SDK_INT >= 17) {
                builder.setOnDismissListener(listener);
                dismissListener = listener;
            }
            return (T) this;
        }

        public T setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return (T) this;
        }

        public T setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            builder.setItems(items, listener);
            return (T) this;
        }

        public T setItems(int itemsId, DialogInterface.OnClickListener listener) {
            builder.setItems(itemsId, listener);
            return (T) this;
        }

        public T setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            builder.setSingleChoiceItems(items, checkedItem, listener);
            return (T) this;
        }

        public T setSingleChoiceItems(int itemsId, int checkedItem, DialogInterface.OnClickListener listener) {
            builder.setSingleChoiceItems(itemsId, checkedItem, listener);
            return (T) this;
        }

        public T setMultiChoiceItems(int itemsId, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
            builder.setMultiChoiceItems(itemsId, checkedItems, listener);
            return (T) this;
        }

        public T setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
            builder.setMultiChoiceItems(items, checkedItems, listener);
            return (T) this;
        }

        @Override
        public T setDialogId(String pageId) {
            // Despite the parameter name, the value becomes dialogClass, and pageId is left alone.
            if (!TextUtils.isEmpty(pageId)) {
                dialogClass = pageId;
            }
            return (T) this;
        }

        @Override
        public T setDialogId(Fragment pageId, String dialogId) {
            // An empty dialogId leaves both fields unchanged.
            if (!TextUtils.isEmpty(dialogId)) {
                this.dialogClass = dialogId;
                this.pageId = Util.getPageName(pageId);
            }
            return (T) this;
        }

        @Override
        public T ignore() {
            ignore = true;
            return (T) this;
        }

        /**
         * Each call builds a new AlertDialog and snapshots the current settings into a new
         * wrapper; later setter calls do not change wrappers already created.
         */
        public CompatAlertDialog create() {
            CompatAlertDialog compatAlertDialog = new CompatAlertDialog();
            compatAlertDialog.alertDialog = builder.create();
            compatAlertDialog.activity = activity;
            compatAlertDialog.realTitle = realTitle;
            compatAlertDialog.ignore = ignore;
            compatAlertDialog.pageId = pageId;
            compatAlertDialog.dialogClass = dialogClass;
            compatAlertDialog.dismissListener = dismissListener;
            return compatAlertDialog;
        }

    }
}
