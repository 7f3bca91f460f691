/*
 * Share-panel grid adapter that reuses the parent share adapter and swaps in its own item layout.
 * Each cell shows the share type's icon and title. Only the icon is wired for clicks and trace
 * data.
 */
package com.ximalaya.ting.android.host.manager.share;

import android.content.Context;
import android.view.View;

import com.ximalaya.ting.android.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.shareservice.AbstractShareType;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

import java.util.List;

public class ConchShareDialogAdapter extends ShareDialogAdapter {

    public ConchShareDialogAdapter(Context ctx, List<AbstractShareType> listData, boolean newType) {
        super(ctx, listData, newType);
    }

    @Override
    public int getConvertViewId() {
        return R.layout.host_item_panel_share_grid_conch;
    }

    @Override
    public HolderAdapter.BaseViewHolder buildHolder(View convertView) {
        // bindViewDatas casts the holder back to ShareItemHolder, so this must keep returning that
        // type with these icon and title view ids.
        return new ShareItemHolder(convertView, R.id.main_group_share_img, R.id.main_group_share_title);
    }

    @Override
    public void bindViewDatas(HolderAdapter.BaseViewHolder holder,final AbstractShareType shareItem, final int position) {
        ShareItemHolder shareItemHolder = (ShareItemHolder) holder;
        shareItemHolder.iconView.setImageResource(shareItem.getIconResId());
        shareItemHolder.titleView.setText(shareItem.getTitle());
        // Click handling goes on the icon only, so tapping the title does nothing.
        setClickListener(shareItemHolder.iconView,shareItem, position, holder);
        AutoTraceHelper.bindData(shareItemHolder.iconView,shareItem);

    }
}
