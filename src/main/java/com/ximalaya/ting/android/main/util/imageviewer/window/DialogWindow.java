/*
 * Shows the viewer in a full-screen dialog on the activity of the given context, or on the current
 * activity when the context has none. Each show builds a new dialog, connects the back key to the
 * dismiss listener's onPreDismiss and the dialog's own dismissal to onDismiss, and then shows it.
 * dismissReal only dismisses the dialog; onDismiss then follows from the dialog's dismiss
 * callback.
 */
package com.ximalaya.ting.android.main.util.imageviewer.window;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.main.util.imageviewer.ViewerContextProvider;
import com.ximalaya.ting.android.main.util.imageviewer.util.Utils;

/**
 * Viewer window in a transparent full-screen dialog (from the registered view handle, or a plain
 * translucent dialog). The back key asks the listener first (onPreDismiss).
 */
public class DialogWindow implements IContentViewWindow {

    private final Context mContext;
    private Dialog mDialog;
    private View mContentView;
    private IContentWindowDismissListener mDismissListener;

    public DialogWindow(Context context) {
        mContext = context;
    }

    @Override
    public void setOnDismissListener(IContentWindowDismissListener listener) {
        mDismissListener = listener;
    }

    @Override
    public void setWindowContentView(View contentView) {
        mContentView = contentView;
    }

    @Override
    public void show() {
        if (mContentView == null) {
            return;
        }
        Activity activity = findActivity(mContext);
        if (activity == null) {
            // The context may not wrap an activity, as with an application context; in that case
            // the registered current activity is used.
            activity = Utils.getCurrentActivity();
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The view must lose any old parent before it becomes the dialog's content.
        Utils.removeView(mContentView);
        // The provider's callback puts the content view into its dialog so that it fills the
        // dialog.
        mDialog = ViewerContextProvider.newTransparentDialog(activity, (d, savedInstanceState) -> {
            d.setContentView(mContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        });
        // If the provider gives no dialog, a plain translucent full-screen dialog holds the view
        // instead.
        if (mDialog == null) {
            mDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            mDialog.setContentView(mContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mDialog.setOnKeyListener((dialog, keyCode, event) -> {
            // Only the release of back acts; with no listener the dialog closes at once.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                if (mDismissListener != null) {
                    mDismissListener.onPreDismiss(DialogWindow.this);
                } else {
                    dismissReal();
                }
                return true;
            }
            // Other back events are consumed too, so the dialog's own back handling never cancels
            // it; other keys go on to the dialog.
            return keyCode == KeyEvent.KEYCODE_BACK;
        });
        // Every way the dialog closes ends here, so the listener's onDismiss comes from this
        // callback, not from dismissReal.
        mDialog.setOnDismissListener((DialogInterface dialog) -> {
            if (mDismissListener != null) {
                mDismissListener.onDismiss(DialogWindow.this);
            }
        });
        // A content view that listens for the dialog being shown is told directly.
        if (mContentView instanceof DialogInterface.OnShowListener) {
            mDialog.setOnShowListener((DialogInterface.OnShowListener) mContentView);
        }
        mDialog.show();
    }

    @Override
    public void dismissReal() {
        // Only a dialog that is showing is dismissed, so repeated calls do nothing.
        if (mDialog != null && mDialog.isShowing()) {
            try {
                mDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The activity's window is already gone.
                e.printStackTrace();
            }
        }
    }

    private static Activity findActivity(Context context) {
        // Walks the wrapper chain through getBaseContext until an activity turns up; a context
        // that is not a wrapper ends the walk with null. A theme wrapper around an activity yields
        // that activity.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
