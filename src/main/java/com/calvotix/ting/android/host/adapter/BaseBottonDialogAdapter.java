/*
 * Base adapter for bottom-dialog rows built from BaseDialogModel. It inflates a fixed item layout
 * and fills icon, tint and title from the model. It then hands every row to the subclass's
 * bindExtraView for anything else, such as the extra title and red dot views the holder also looks
 * up.
 */
package com.calvotix.ting.android.host.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotix.ting.android.host.model.dialog.BaseDialogModel;
import com.ximalaya.ting.android.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.host.R;

import java.util.List;

public abstract class BaseBottonDialogAdapter extends HolderAdapter<BaseDialogModel> {

    private List<BaseDialogModel> mDataList;

    public BaseBottonDialogAdapter(Context context, List<BaseDialogModel> listData) {
        super(context, listData);
        mDataList = listData;
    }

    @Override
    public int getConvertViewId() {
        return R.layout.host_item_base_bottom_dialog;
    }

    @Override
    public BaseViewHolder buildHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public void bindViewDatas(BaseViewHolder viewHolder, BaseDialogModel t, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        if (t != null) {
            // Stores the model on the row view under framework_view_holder_data, where it can be
            // read back from the view alone.
            holder.item.setTag(R.id.framework_view_holder_data, t);
            if (t.resId > 0) {
                holder.icon.setImageResource(t.resId);
                if (t.hasColorFilter) {
                    holder.icon.setColorFilter(t.color);
                } else {
                    holder.icon.clearColorFilter();
                }
            } else {
                // Rows are recycled, so a model without an icon must clear both the image and any
                // tint left from an earlier row.
                holder.icon.setImageDrawable(null);
                holder.icon.clearColorFilter();
            }
            // An empty title leaves the TextView's current text untouched.
            if (!TextUtils.isEmpty(t.title)) {
                holder.title.setText(t.title);
            }
        }
        // Runs even when t is null, so subclass implementations must accept a null model.
        bindExtraView(viewHolder, t, position);

    }

    public abstract void bindExtraView(BaseViewHolder viewHolder, BaseDialogModel t, int position);

    @Override
    public void onClick(View v, BaseDialogModel t, int position, BaseViewHolder viewHolder) {

    }

    public static class ViewHolder extends BaseViewHolder {
        public View item;
        public TextView title;
        public TextView titleExtra;
        public ImageView icon;
        public ImageView redDot;

        public ViewHolder(View item) {
            this.item = item;
            title = item.findViewById(R.id.host_tv_title);
            titleExtra= item.findViewById(R.id.host_tv_title_extra);
            icon = item.findViewById(R.id.host_iv_icon);
            redDot = item.findViewById(R.id.host_red_dot);
        }
    }
}
