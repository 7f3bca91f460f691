/*
 * Base adapter for bottom-dialog rows built from BaseDialogModel. Every row uses one layout and
 * shows an icon and title chosen by the model's checked flag. The divider is hidden on the first
 * row, and the row then goes to bindExtraView so subclasses can fill their own views. addData
 * appends to the list given to the constructor and refreshes. A scale type set through
 * setScaleType is applied to the icon on every later bind.
 */
package com.ximalaya.ting.android.host.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.model.dialog.BaseDialogModel;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Description: 底部弹出窗适配器基类
 */
public abstract class BaseBottonDialogAdapter extends HolderAdapter<BaseDialogModel> {

    /**
     * Kept from the constructor so addData and getDataList work on it; a new list is created here
     * only when the constructor got null.
     */
    private List<BaseDialogModel> mDataList;
    /**
     * Null leaves the icon's scale type as the layout defines it.
     */
    private ImageView.ScaleType mScaleType;

    public BaseBottonDialogAdapter(Context context, List<BaseDialogModel> list) {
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

    public void setScaleType(ImageView.ScaleType scaleType){
        this.mScaleType = scaleType;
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
    public void bindViewDatas(BaseViewHolder holder, BaseDialogModel baseDialogModel, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        if (mScaleType != null){
            viewHolder.icon.setScaleType(mScaleType);
        }

        if (baseDialogModel != null) {
            // Stores the model on the row view under the framework's data tag, so code holding
            // only the view can read the model back.
            viewHolder.item.setTag(com.ximalaya.ting.android.framework.R.id.framework_view_holder_data, baseDialogModel);
            // For example, a checked model with checkedResId 0 takes the else branch below and
            // shows no icon, even if resId is set.
            int resId = baseDialogModel.checked ? baseDialogModel.checkedResId : baseDialogModel.resId;

            // Cleared first because a recycled row may still carry the previous model's filter.
            // The filter is then reapplied only when an icon exists and hasColorFilter is set.
            viewHolder.icon.clearColorFilter();
            if (resId > 0) {
                viewHolder.icon.setImageResource(resId);
                if (baseDialogModel.hasColorFilter) {
                    viewHolder.icon.setColorFilter(baseDialogModel.color);
                }
            } else {
                viewHolder.icon.setImageDrawable(null);
            }

            String title = baseDialogModel.checked ? baseDialogModel.checkedTitle : baseDialogModel.title;
            if (!TextUtils.isEmpty(title)) {
                viewHolder.title.setText(title);
            }
        }

        if (viewHolder.divider != null) {
            // The first row's divider is made invisible rather than gone, so the row keeps the
            // divider's space.
            if (position == 0) {
                viewHolder.divider.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }
        }

        // Called even when the model is null, so overrides must cope with a null model.
        bindExtraView(holder, baseDialogModel, position);
    }

    public abstract void bindExtraView(BaseViewHolder holder, BaseDialogModel baseDialogModel, int position);

    public List<BaseDialogModel> getDataList() {
        return mDataList;
    }

    @Override
    public void onClick(View v, BaseDialogModel model, int position, BaseViewHolder holder) {

    }

    /**
     * titleExtra, divider and redDot are nullable because findViewById returns null when the
     * layout lacks those ids; of these, this class binds only divider.
     */
    public static class ViewHolder extends HolderAdapter.BaseViewHolder {
        public View item;
        public TextView title;
        @Nullable
        public TextView titleExtra;
        public ImageView icon;
        @Nullable
        public View divider;
        @Nullable
        public ImageView redDot;

        public ViewHolder(View convertView) {
            item = convertView;
            title = convertView.findViewById(R.id.host_tv_title);
            titleExtra = convertView.findViewById(R.id.host_tv_title_extra);
            icon = convertView.findViewById(R.id.host_iv_icon);
            redDot = convertView.findViewById(R.id.host_red_dot);
            divider = convertView.findViewById(R.id.host_divider);
        }
    }
}
