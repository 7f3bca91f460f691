package com.ximalaya.ting.android.host.manager.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.adapter.HolderAdapter;

/**
 * The holder of one share target in the grid: its icon and its title.
 */
public class ShareItemHolder extends HolderAdapter.BaseViewHolder {
    public final ImageView iconView;
    public final TextView titleView;

    public ShareItemHolder(View itemView, int iconId, int titleId) {
        iconView = (ImageView) itemView.findViewById(iconId);
        titleView = (TextView) itemView.findViewById(titleId);
    }
}
