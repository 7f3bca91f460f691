/*
 * DialogFragment base that reports shows to a dialog monitor and, once its dialog exists, applies
 * the FireworkApi admission check, dismissing itself if refused. The show methods remember the
 * manager or transaction and notify the monitor through a 200 ms debounce, which onResume also
 * uses. onActivityCreated runs the check using the tagged view's resource entry name. It marks an
 * IChecked dialog as checked so that dialog does not check again, and saves whether the dialog is
 * frequency-controlled. onResume, onDismiss, onCancel and dismissAllowingStateLoss then keep
 * FireworkApi's shared showing flag, the last-popup time and the close log up to date.
 */
package com.ximalaya.ting.android.firework.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ximalaya.ting.android.firework.FireworkApi;
import com.ximalaya.ting.android.firework.Util;
import com.ximalaya.ting.android.firework.dialog.monitor.IDialogMonitor;
import com.ximalaya.ting.android.firework.model.NativeDialog;
import com.ximalaya.ting.android.timeutil.TimeService;

import java.lang.reflect.Field;

public abstract class FireworkBaseDialogFragment<T extends DialogFragment> extends DialogFragment implements IDialog<T> {
    private String pageId;
    private String dialogClass;
    private boolean ignore;
    /**
     * Set in onActivityCreated from the approved NativeDialog and read by onResume.
     */
    private boolean inFrequency = false;
    /**
     * Time of the last accepted monitor report; it starts at 0, so the first report always passes.
     */
    private long lastTime;


    private FragmentManager manager;
    private FragmentTransaction transaction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The class-based name is only a default: an id the caller set through setDialogId
        // before onCreate is kept.
        String pageId = this.getClass().getSimpleName();
        if (TextUtils.isEmpty(pageId) || pageId.length() <= 3) {
            pageId = this.getClass().getName();
        }
        inFrequency = false;
        if (TextUtils.isEmpty(dialogClass)) {
            setDialogId(pageId);
        }
    }

    /**
     * Returns true if the last accepted call was within 200 ms, and does not update lastTime in
     * that case. For example, calls at 1000, 1150 and 1300 ms return false, true and false,
     * because 150 ≤ 200 and 300 > 200 are both measured from 1000.
     */
    private boolean isTooFrequency() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastTime > 200) {
            lastTime = currentTime;
            return false;
        }
        return true;
    }

    /**
     * Without the debounce, a show() quickly followed by onResume would report the same appearance
     * twice.
     */
    private void tellDialogMonitorShow() {
        if (isTooFrequency()) return;
        IDialogMonitor.DEFAULT.onDialogFragmentShow(FireworkBaseDialogFragment.this);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        this.manager = manager;
        super.show(manager, tag);
        tellDialogMonitorShow();
    }

    @Override
    public void showNow(FragmentManager manager, String tag) {
        this.manager = manager;
        super.showNow(manager, tag);
        tellDialogMonitorShow();
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        this.transaction = transaction;
        int result = super.show(transaction, tag);
        tellDialogMonitorShow();
        return result;
    }

    /**
     * Sets the private mDismissed and mShownByMe fields of DialogFragment through reflection,
     * matching what DialogFragment.show sets. It then commits with commitAllowingStateLoss, so
     * adding after state is saved does not throw. If either field is missing, the exception is
     * printed and the fragment is not added.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        this.manager = manager;
        try {
            Field DISMISSED_field = DialogFragment.class.getDeclaredField("mDismissed");
            DISMISSED_field.setAccessible(true);
            DISMISSED_field.setBoolean(this, false);
            Field SHOWN_field = DialogFragment.class.getDeclaredField("mShownByMe");
            SHOWN_field.setAccessible(true);
            SHOWN_field.setBoolean(this, true);
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(FireworkBaseDialogFragment.this, tag);
            ft.commitAllowingStateLoss();
            tellDialogMonitorShow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as showAllowingStateLoss, but commits synchronously with commitNowAllowingStateLoss.
     */
    public void showNowAllowingStateLoss(FragmentManager manager, String tag) {
        this.manager = manager;
        try {
            Field DISMISSED_field = DialogFragment.class.getDeclaredField("mDismissed");
            DISMISSED_field.setAccessible(true);
            DISMISSED_field.setBoolean(this, false);
            Field SHOWN_field = DialogFragment.class.getDeclaredField("mShownByMe");
            SHOWN_field.setAccessible(true);
            SHOWN_field.setBoolean(this, true);
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(FireworkBaseDialogFragment.this, tag);
            ft.commitNowAllowingStateLoss();
            tellDialogMonitorShow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (TextUtils.isEmpty(dialogClass)) {
            dialogClass = this.getClass().getCanonicalName();
        }

        if (ignore) {
            return;
        }

        Dialog dialog = getDialog();
        // No dialog exists, for example when the fragment is not shown as a dialog, so nothing is
        // checked.
        if (dialog == null) {
            return;
        }
        try {
            Window window = dialog.getWindow();
            if (window == null) {
                return;
            }
            View decorView = window.getDecorView();
            // Zero means no tagged view, and the fragment stays up unchecked.
            int id = Util.findIdByTag(decorView);
            if (id == 0) {
                return;
            }
            String resourceName = dialog.getContext().getResources().getResourceEntryName(id);
            if (TextUtils.isEmpty(resourceName)) {
                return;
            }

            String realTitle = null;
            if (dialog instanceof IChecked) {
                realTitle = ((IChecked) dialog).getRealTitle();
            }
            if (TextUtils.isEmpty(pageId)) {
                pageId = FireworkApi.getInstance().getPageId(getContext());
            }
            if (TextUtils.isEmpty(dialogClass)) {
                dialogClass = this.getClass().getCanonicalName();
            }
            NativeDialog nativeDialog = new NativeDialog(
                    Util.stringToMD5(resourceName),
                    pageId,
                    resourceName,
                    realTitle,
                    dialogClass
            );

            // Refused: dismissAllowingStateLoss closes the fragment, clears the showing flag and
            // writes a close log unless ignored.
            if (!FireworkApi.getInstance().tryShowNativeDialog(nativeDialog)) {
                dismissAllowingStateLoss();
                return;
            }

            // Marks an IChecked dialog such as BaseDialog as approved, so its own show() only
            // raises the showing flag, and hands it the page id and resource name.
            if (dialog instanceof IChecked) {
                ((IChecked) dialog).setChecked(true);
                IChecked checkedDialog = (IChecked) getDialog();
                checkedDialog.setIgnore(ignore);
                checkedDialog.setPageId(pageId);
                checkedDialog.setDlgTitle(resourceName);
            }

            FireworkApi.getInstance().setNtDialogIsShowing(true);
            // Saved so that each later onResume moves the last-popup time as well.
            inFrequency = nativeDialog.isInFrequency();
            if (!ignore) {
                if (nativeDialog.isInFrequency()) {
                    FireworkApi.getInstance().updateLastPopupTime(TimeService.currentTimeMillis());
                }
                Util.parseNativeCloseLog(pageId, resourceName, TimeService.currentTimeMillis());
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        FireworkApi.getInstance().setNtDialogIsShowing(false);

        // Here the close log is keyed by pageId and dialogClass, whereas the show path uses the
        // resource entry name.
        if (!ignore) {
            Util.parseNativeCloseLog(pageId, dialogClass, TimeService.currentTimeMillis());
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        FireworkApi.getInstance().setNtDialogIsShowing(false);
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        FireworkApi.getInstance().setNtDialogIsShowing(false);

        if (!ignore) {
            Util.parseNativeCloseLog(pageId, dialogClass, TimeService.currentTimeMillis());
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume, so returning to a visible dialog raises the showing flag again
        // and, through the debounce, reports to the monitor again.
        tellDialogMonitorShow();
        FireworkApi.getInstance().setNtDialogIsShowing(true);
        super.onResume();
        Util.saveDialogTitle(pageId, dialogClass, getDialog());
        // Only true after an approved, frequency-controlled check in onActivityCreated.
        if (inFrequency) {
            FireworkApi.getInstance().updateLastPopupTime(TimeService.currentTimeMillis());
        }
    }

    @Override
    public T setDialogId(Fragment pageId, String dialogId) {
        // An empty dialogId leaves both fields unchanged.
        if (!TextUtils.isEmpty(dialogId)) {
            this.pageId = Util.getPageName(pageId);
            this.dialogClass = dialogId;
        }
        return (T) this;
    }

    @Override
    public T setDialogId(String pageId) {
        // Despite the parameter name, the value becomes dialogClass; an id set before onCreate is
        // kept by it.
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

    public String getPageId() {
        return pageId;
    }

    public String getDialogClass() {
        return dialogClass;
    }
}
