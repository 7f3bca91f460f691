/*
 * Interface for a pager that previews a list of transition items from a start position and can
 * dismiss its window.
 */
package com.ximalaya.ting.android.main.util.imageviewer.view;

import com.ximalaya.ting.android.main.util.imageviewer.transaction.TransitionParams;

import java.util.List;

public interface IImageViewPager {

    void startPreView(int position);

    void dismissWindow();

    void setImageDataList(List<TransitionParams> list);

    List<TransitionParams> getViewDataList();
}
