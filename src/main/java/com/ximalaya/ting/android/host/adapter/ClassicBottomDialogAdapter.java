/*
 * Binds BaseDialogModel items to rows of a fixed bottom-dialog layout. Each row shows an optional
 * icon, a title, an extra text and an optional arrow. The icon and title come from the model's
 * checked or unchecked fields, and a non-null type overrides the icon and fills in an empty title.
 * addData appends to the constructor's list and refreshes; clicks are not handled.
 */
package com.ximalaya.ting.android.host.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.model.dialog.BaseDialogModel;

import java.util.ArrayList;
import java.util.List;

public class ClassicBottomDialogAdapter extends HolderAdapter<BaseDialogModel> {
    private List<BaseDialogModel> mDataList;

    public ClassicBottomDialogAdapter(Context context, List<BaseDialogModel> list) {
        super(context, list);
        mDataList = list;
    }

    public void addData(BaseDialogModel baseDialogModel){
        if(baseDialogModel == null){
            return;
        }
        if(mDataList == null){
            mDataList = new ArrayList<>();
        }
        mDataList.add(baseDialogModel);
        notifyDataSetChanged();
    }

    @Override
    public final int getConvertViewId() {
       return R.layout.host_item_bottom_dialog;
    }

    @Override
    public BaseViewHolder buildHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public void bindViewDatas(BaseViewHolder holder, BaseDialogModel baseDialogModel, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        if (baseDialogModel != null) {
            viewHolder.item.setTag(com.ximalaya.ting.android.framework.R.id.framework_view_holder_data, baseDialogModel);
            // Example: a checked model with an empty checkedTitle and a type set gets
            // type.drawableId as its icon and type.title as its title. With checkedTitle "A" it
            // keeps "A" but still takes the type's icon.
            int resId = baseDialogModel.checked ? baseDialogModel.checkedResId : baseDialogModel.resId;
            String title = baseDialogModel.checked ? baseDialogModel.checkedTitle : baseDialogModel.title;
            if (baseDialogModel.type != null) {
                resId = baseDialogModel.type.drawableId;
                title = TextUtils.isEmpty(title) ? baseDialogModel.type.title : title;
            }

            // A zero or negative id hides the icon with GONE, so it takes no space in the row.
            if (resId > 0) {
                viewHolder.icon.setImageResource(resId);
                viewHolder.icon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.icon.setVisibility(View.GONE);
            }
            // In dark mode every icon is tinted with one fixed color, whatever the model holds.
            if(BaseFragmentActivity.sIsDarkMode){
                viewHolder.icon.setColorFilter(context.getResources().getColor(R.color.host_color_dcdcdc));
            }

            // The title, text color, extra text and arrow are set on every bind, so a recycled row
            // keeps none of these from its previous model.
            viewHolder.title.setText(title == null ? "" : title);

            // 1 means no custom text color, use the default one
            if (baseDialogModel.textColor != 1) {
                // textColor is used as a color value here, not as a resource id.
                viewHolder.title.setTextColor(baseDialogModel.textColor);
            } else {
                viewHolder.title.setTextColor(context.getResources().getColor(R.color.host_color_333333_dcdcdc));
            }

            viewHolder.extra.setText(baseDialogModel.extraTitle != null ? baseDialogModel.extraTitle : "");
            viewHolder.nextIcon.setVisibility(baseDialogModel.showArrow ? View.VISIBLE : View.GONE);
        }
    }

    public List<BaseDialogModel> getDataList() {
        return mDataList;
    }

    @Override
    public void onClick(View v, BaseDialogModel model, int position, BaseViewHolder holder) {

    }

    /**
     * Looks up all five views once per row. Binding uses title, extra, icon and nextIcon without
     * null checks, so the layout must contain those ids.
     */
    public static class ViewHolder extends HolderAdapter.BaseViewHolder {
        public View item;
        public TextView title;
        public TextView extra;
        public ImageView icon;
        public ImageView nextIcon;

        public ViewHolder(View convertView) {
            item = convertView;
            title = convertView.findViewById(R.id.host_tv_title);
            extra = convertView.findViewById(R.id.host_tv_extra);
            icon = convertView.findViewById(R.id.host_iv_icon);
            nextIcon = convertView.findViewById(R.id.host_iv_arrow);
        }
    }
}
