/*
 * Previews params given one by one, without using ImageShower's holder map. setImageData appends
 * to a list, and startPreView opens the pager on it at the given index, without the parent's
 * debounce or animation check.
 */
package com.ximalaya.ting.android.main.util.imageviewer.show;

import android.app.Activity;
import android.widget.ImageView;

import com.ximalaya.ting.android.main.util.imageviewer.transaction.TransitionMagic;
import com.ximalaya.ting.android.main.util.imageviewer.transaction.TransitionParams;
import com.ximalaya.ting.android.main.util.imageviewer.util.Utils;
import com.ximalaya.ting.android.main.util.imageviewer.view.MainViewerPager;

import java.util.ArrayList;
import java.util.List;

public class SingleImageShower extends ImageShower {

    private List<TransitionParams> mParamsArrayList;


    public ImageShower setImageData(ImageView fromView, TransitionParams params) {
        // Null params are ignored. With a view, params first go through
        // TransitionMagic.saveTransactionParams; without one, they are stored as given.
        if (params == null) {
            return this;
        }
        if (mParamsArrayList == null) {
            mParamsArrayList = new ArrayList<>();
        }
        if (fromView != null) {
            TransitionMagic.saveTransactionParams(fromView, params);
        }
        mParamsArrayList.add(params);
        return this;
    }

    @Override
    public void startPreView(int realPosition) {
        Activity activity = Utils.getCurrentActivity();
        MainViewerPager pager = activity != null ? new MainViewerPager(activity) : null;
        if (pager == null) {
            return;
        }
        pager.setImageDataList(mParamsArrayList);
        // realPosition indexes the order of setImageData calls, so the third call's params are at
        // index 2.
        pager.startPreView(realPosition);
    }
}
