/*
 * Callback that decides how many grid spans an item takes, from its layout manager, view type and
 * position.
 */
package com.ximalaya.ting.android.host.adapter.base.listener;

import androidx.recyclerview.widget.GridLayoutManager;

public interface GridSpanSizeLookup {
    int getSpanSize(GridLayoutManager gridLayoutManager, int viewType, int position);
}
