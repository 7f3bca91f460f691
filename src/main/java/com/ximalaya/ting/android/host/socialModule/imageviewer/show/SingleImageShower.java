/*
 * Shows a preview from its own ordered list of TransitionParams instead of the position maps.
 * setImageData saves a view's transition state right away and appends the params. startPreView
 * passes the given position straight through as an index into that list, without the click
 * debounce or key lookup.
 */
package com.ximalaya.ting.android.host.socialModule.imageviewer.show;

import android.app.Activity;
import android.widget.ImageView;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.socialModule.imageviewer.transaction.TransitionMagic;
import com.ximalaya.ting.android.host.socialModule.imageviewer.transaction.TransitionParams;

import java.util.ArrayList;

/**
 * 展示单独的imageView项
 */
public class SingleImageShower extends ImageShower {
    /**
     * Created on the first valid setImageData call, so it is null until then.
     */
    private ArrayList<TransitionParams> mParamsArrayList;

    /**
     * Null params are skipped entirely, and a null view still appends the params without saving
     * transition state.
     */
    public ImageShower setImageData(ImageView imageView, TransitionParams transitionParams) {
        if (transitionParams == null) {
            return this;
        }
        if (mParamsArrayList == null) {
            mParamsArrayList = new ArrayList<>();
        }
        if (imageView != null) {
            TransitionMagic.saveTransactionParams(
                    imageView, transitionParams);
        }

        mParamsArrayList.add(transitionParams);
        return this;
    }

    @Override
    public void startPreView(int realPosition) {
        Activity curActivity = BaseApplication.getTopActivity();
        if (null == curActivity || curActivity.isFinishing() || curActivity.isDestroyed()) {
            return;
        }
        // realPosition is used directly as a list index, and the list may be null if setImageData
        // never added anything.
        startShow(realPosition, curActivity, mParamsArrayList);
    }
}
