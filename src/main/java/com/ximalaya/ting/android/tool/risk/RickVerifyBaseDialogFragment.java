/*
 * DialogFragment base that guards against showing the same dialog twice and against state-loss
 * crashes during show and dismiss. An isAdd flag is set before the add transaction commits and is
 * combined with isAdded() in isAddFix, which covers the gap before the manager attaches the
 * fragment. The flag is cleared on dismiss, cancel, destroy or a failed show. Showing sets the
 * same private flags that DialogFragment.show sets, through reflection, and then commits with the
 * state-loss-tolerant variants.
 */
package com.ximalaya.ting.android.tool.risk;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Field;

public class RickVerifyBaseDialogFragment extends DialogFragment{

    /**
     * Manager last used to show the dialog. Dismissal only reaches the framework once one has been
     * recorded.
     */
    private FragmentManager mManager;
    /**
     * Marks a show as requested even before the transaction has attached the fragment.
     */
    private boolean isAdd = false;

    public void setIsAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }


    /**
     * True while a show is pending or the fragment is attached. For two quick show calls, the
     * first sets isAdd, so the second returns before adding.
     */
    public boolean isAddFix(){
        return isAdd || isAdded();
    }

    /**
     * Routes to the synchronous state-loss variant, so the fragment is attached by the time this
     * returns.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        mManager = manager;
        if (!isAddFix()) {
            setIsAdd(true);
            showNowAllowingStateLoss(manager, tag);
        }
    }

    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        mManager = manager;
        if (isAddFix()) {
            return;
        }
        setIsAdd(true);
        try{
            // If either field cannot be found or set, the catch clears isAdd and no transaction is
            // committed.
            Field mDismiss = DialogFragment.class.getDeclaredField("mDismissed");
            mDismiss.setAccessible(true);
            mDismiss.setBoolean(this, false);
            Field mShown = DialogFragment.class.getDeclaredField("mShownByMe");
            mShown.setAccessible(true);
            mShown.setBoolean(this, true);
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            // This commit is asynchronous, so isAdded() stays false until the manager runs it;
            // isAdd covers that window.
            ft.commitAllowingStateLoss();
        }catch(Exception e){
            e.printStackTrace();
            setIsAdd(false);
        }
    }


    @Override
    public void showNow(FragmentManager manager, String tag) {
        mManager = manager;
        if (!isAddFix()) {
            setIsAdd(true);
            showNowAllowingStateLoss(manager, tag);
        }
    }


    /**
     * Same as showAllowingStateLoss, except it does not skip when already added or pending, and the
     * commit runs synchronously, so the fragment is attached when this returns.
     */
    public void showNowAllowingStateLoss(FragmentManager manager, String tag) {
        mManager = manager;
        if (!isAddFix()) {
            setIsAdd(true);
        }
        try{
            Field mDismiss = DialogFragment.class.getDeclaredField("mDismissed");
            mDismiss.setAccessible(true);
            mDismiss.setBoolean(this, false);
            Field mShown = DialogFragment.class.getDeclaredField("mShownByMe");
            mShown.setAccessible(true);
            mShown.setBoolean(this, true);
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitNowAllowingStateLoss();
        }catch(Exception e){
            e.printStackTrace();
            setIsAdd(false);
        }
    }

    /**
     * Does nothing unless attached. With no recorded manager, only the flag is cleared.
     */
    @Override
    public void dismiss() {
        if (isAdded()) {
            if (mManager != null) {
                dismissAllowingStateLoss();
            }
            setIsAdd(false);
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (isAdded()) {
            if (mManager != null) {
                super.dismissAllowingStateLoss();
            }
            setIsAdd(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setIsAdd(false);
    }

    /**
     * True only while the fragment is attached and is neither being removed nor detached.
     */
    public boolean canUpdateUi() {
        return isAdded() && !isRemoving() && !isDetached();
    }

    @Override
    public void onStart() {
        try {
            super.onStart();
        }catch (Exception e){
            e.printStackTrace();
            dismiss();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if ( getActivity() == null ) {
            return;
        }
        getActivity().startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        setIsAdd(false);
    }
}
