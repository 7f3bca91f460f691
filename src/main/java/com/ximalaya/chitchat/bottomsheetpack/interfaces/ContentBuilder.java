package com.ximalaya.chitchat.bottomsheetpack.interfaces;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

import com.ximalaya.chitchat.bottomsheetpack.base.DCDialogFragment;

/**
 * One part (header, content or footer) of a DCDialogFragment bottom sheet. The dialog builds it
 * once in onCreateView: the layout of getLayoutRes() is inflated and handed to init(view); after
 * that context, dialog and view are set. The dialog then tells it onShow, onAfterShow (once the
 * sheet first settles), onDismiss and onDestroyView.
 */
public abstract class ContentBuilder {

    private Context mContext;
    private DCDialogFragment mDialog;
    private View mView;
    private Object mShareData;

    @LayoutRes
    public abstract int getLayoutRes();

    /** Binds the inflated layout. */
    public abstract void init(View view);

    /** Refreshes a part of the content; type says which, data is the new value if any. */
    public abstract void updateContent(int type, Object data);

    /** Inflates the layout, binds it through init and returns it. */
    public View build(Context context, DCDialogFragment dialog) {
        mContext = context;
        mDialog = dialog;
        mView = createView(context);
        init(mView);
        return mView;
    }

    /** Makes the view of this part; by default it inflates getLayoutRes(). */
    protected View createView(Context context) {
        return LayoutInflater.from(context).inflate(getLayoutRes(), new FrameLayout(context), false);
    }

    /** True once build has run, so the views bound in init exist. */
    public boolean isBuilt() {
        return mView != null;
    }

    public Context getContext() {
        return mContext;
    }

    public DCDialogFragment getDialog() {
        return mDialog;
    }

    /** The view built from getLayoutRes(), or null before build. */
    public View getView() {
        return mView;
    }

    /** A view of this part by id, or null before build or when absent. */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return mView == null ? null : (T) mView.findViewById(id);
    }

    /** The data the dialog shares with its header, content and footer. */
    public Object getShareData() {
        return mShareData;
    }

    public void setShareData(Object shareData) {
        mShareData = shareData;
    }

    /** The sheet is shown (its behaviour is set up). */
    public void onShow() {
    }

    /** The sheet reached its first resting state (expanded or collapsed) after showing. */
    public void onAfterShow() {
    }

    public void onDismiss() {
    }

    public void onDestroyView() {
    }
}
