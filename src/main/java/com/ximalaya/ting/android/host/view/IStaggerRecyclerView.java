/*
 * Implemented by anything that can hand out the RecyclerView it holds.
 */
package com.ximalaya.ting.android.host.view;

import androidx.recyclerview.widget.RecyclerView;

public interface IStaggerRecyclerView{
    RecyclerView getStaggerRecyclerView();
}
