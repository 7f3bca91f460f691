/*
 * Captures the content container's size and screen position about 100 ms after the view is
 * created. On dismiss it rebuilds the drawing cache and passes the bitmap, mFinalImg and both
 * arrays to the handler, but only when the handler is an IMainFunctionAction.IDialogDismiss.
 * Subclasses supply the layout and may change the container id.
 */
package com.ximalaya.ting.android.host.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;

/**
 * 弹窗关闭的时候先截屏，交给关闭回调处理
 */
public abstract class CommonAnimDismissDialogFragment extends BaseDialogFragment {

    private Bitmap mFinalImg;
    private View mContainer;
    /**
     * Index 0 holds the measured width and index 1 the height; mLocations holds screen x and y,
     * filled by getLocationOnScreen.
     */
    private int[] mSizes = new int[2];
    private int[] mLocations = new int[2];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 不允许通过返回键或点击外部关闭
        setCancelable(false);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            getDialog().getWindow().setWindowAnimations(R.style.host_recommend_subscribe_dialog_anim);
        }

        View mView = inflater.inflate(getDialogLayout(), container, false);
        mContainer = mView.findViewById(getContainerId());
        // Delayed so that layout has run, because measured sizes read before the first layout pass
        // are zero.
        mContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                mContainer.setDrawingCacheEnabled(true);
                mContainer.buildDrawingCache();
                mSizes[0] = mContainer.getMeasuredWidth();
                mSizes[1] = mContainer.getMeasuredHeight();
                mContainer.getLocationOnScreen(mLocations);
            }
        }, 100);
        return mView;
    }

    protected int getContainerId() {
        return R.id.host_container;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The cache is rebuilt here so the bitmap reflects the dialog at dismissal, while
        // mLocations and mSizes carry what the delayed task recorded.
        if (mOnDestroyHandle != null && mOnDestroyHandle instanceof IMainFunctionAction.IDialogDismiss) {
            mContainer.setDrawingCacheEnabled(true);
            mContainer.buildDrawingCache();
            ((IMainFunctionAction.IDialogDismiss) mOnDestroyHandle).onReady(mContainer.getDrawingCache(), mFinalImg, mLocations, mSizes);
        }
        super.onDismiss(dialog);
    }


    protected abstract int getDialogLayout();


}
