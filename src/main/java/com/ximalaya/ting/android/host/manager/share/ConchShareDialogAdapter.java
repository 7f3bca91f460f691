package com.ximalaya.ting.android.host.manager.share;

import android.content.Context;

import com.ximalaya.ting.android.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.shareservice.ShareItem;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

import java.util.List;

public class ConchShareDialogAdapter extends ShareDialogAdapter {

    public ConchShareDialogAdapter(Context ctx, List<ShareItem> listData, boolean newType) {
        super(ctx, listData, newType);
    }

    @Override
    public int getConvertViewId() {
        // Replaces the parent's item layout; binding below still casts each holder to
        // ShareItemHolder.
        return R.layout.host_item_panel_share_grid_conch;
    }

    @Override
    public void bindViewDatas(HolderAdapter.BaseViewHolder holder,final ShareItem shareItem, final int position) {
        ShareItemHolder shareItemHolder = (ShareItemHolder) holder;
        shareItemHolder.iconView.setImageResource(shareItem.getIconResId());
        shareItemHolder.titleView.setText(shareItem.getTitle());
        // Only the icon, not the title, gets the click listener and trace data.
        setClickListener(shareItemHolder.iconView,shareItem, position, holder);
        AutoTraceHelper.bindData(shareItemHolder.iconView,shareItem);

    }
}
