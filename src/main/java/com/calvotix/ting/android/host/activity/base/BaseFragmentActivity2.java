/*
 * Adds a progress dialog that is created on first use and then reused, plus an empty hook for
 * clearing stacked fragments. showProgressDialog sets the dialog up again on every call;
 * hideProgressDialog dismisses it if it exists.
 */
package com.calvotix.ting.android.host.activity.base;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import com.calvotix.ting.android.host.view.dialog.CommonProgressDialog;

public abstract class BaseFragmentActivity2 extends com.ximalaya.ting.android.host.activity.base.BaseFragmentActivity2 {

    /**
     * Created on the first showProgressDialog call and never cleared here, so its settings and
     * listener carry over between calls.
     */
    private CommonProgressDialog mProgressDialog;

    public void showProgressDialog() {
        showProgressDialog(true, true, null);
    }

    public void showProgressDialog(boolean cancelable, boolean delay, DialogInterface.OnDismissListener dismissListener) {
        if (mProgressDialog == null) {
            mProgressDialog = new CommonProgressDialog(this);
        }
        mProgressDialog.setCancelable(cancelable);
        // A null listener leaves any earlier listener in place.
        if (dismissListener != null) {
            mProgressDialog.setOnDismissListener(dismissListener);
        }
        // If the dialog is already showing, only cancelable and the listener change; it is not
        // shown a second time.
        if (!mProgressDialog.isShowing()) {
            if (delay)
                mProgressDialog.delayShow();
            else
                mProgressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }



    /**
     * Removes the fragments stacked above current; activities with a fragment stack (MainActivity)
     * override it, the others have none.
     */
    public void clearFragmentsAbove(Fragment current) {

    }
}
