/*
 * Shows a four-column grid of local images, optionally led by a camera cell at position 0. When
 * mShowCamera is set, every index is shifted by one: getCount counts the extra cell, getItem
 * answers null for it, bindViewDatas paints it as a plain camera tile, and onClick reports
 * position minus one to the listener. mItemSize comes from the screen width in the constructor and
 * in onConfigurationChanged and is applied to the image view on creation and on every bind.
 * Selected photos get a darkening color filter, and the selection icon appears only when
 * mShowSelectCircle is on.
 */
package com.ximalaya.ting.android.host.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.model.image.ImgItem;
import com.ximalaya.ting.android.host.util.common.ToolUtil;

import java.io.File;
import java.util.List;

/**
 * 图片适配器
 */
public class ImageTtsGridAdapter extends HolderAdapter<ImgItem> {
    /**
     * 每个条目的宽高
     */
    private int mItemSize;

    /**
     * Called from onClick; a null listener means clicks go unreported.
     */
    private OnSelectChangedListener mListener;

    /**
     * When true, data item i is drawn at grid position i + 1.
     */
    private boolean mShowCamera;

    private boolean mShowSelectCircle;

    /**
     * Created once in the constructor and reused for every bound photo.
     */
    private ColorMatrixColorFilter mNormalColorFilter, mSelectColorFilter;

    public interface OnSelectChangedListener {
        void onSelectChanged(int id);
    }

    /**
     * Defaults showSelectCircle to false, so the icon stays hidden.
     */
    public ImageTtsGridAdapter(Context context, List<ImgItem> listItems, boolean showCamera, OnSelectChangedListener imageSelectedListener) {
        this(context, listItems, showCamera, false, imageSelectedListener);
    }

    public ImageTtsGridAdapter(Context context, List<ImgItem> listItems, boolean showCamera, boolean showSelectCircle, OnSelectChangedListener imageSelectedListener) {
        super(context, listItems);
        this.mListener = imageSelectedListener;
        this.mShowCamera = showCamera;
        this.mShowSelectCircle = showSelectCircle;
        // Four columns and five 1dp gaps share the width: at 1080px and density 3, (1080 - 3 * 5)
        // / 4 = 1065 / 4 = 266px, the fraction truncated.
        mItemSize = (BaseUtil.getScreenWidth(context) - BaseUtil.dp2px(context, 1) * 5) / 4;

        ColorMatrix cm = new ColorMatrix();
        float f = -60f;
        // The last column is added to each channel, so red, green and blue each drop by 60 while
        // alpha is kept: (200, 150, 100) becomes (140, 90, 40), clamping at 0.
        cm.set(new float[]{
                1, 0, 0, 0, f,
                0, 1, 0, 0, f,
                0, 0, 1, 0, f,
                0, 0, 0, 1, 0});
        mSelectColorFilter = new ColorMatrixColorFilter(cm);
        ColorMatrix cm1 = new ColorMatrix();
        float f1 = 1;
        // Identity weights plus an offset of 1 on the colour channels: (200, 150, 100) becomes
        // (201, 151, 101).
        cm1.set(new float[]{
                f1, 0, 0, 0, f1,
                0, f1, 0, 0, f1,
                0, 0, f1, 0, f1,
                0, 0, 0, f1, 0});
        mNormalColorFilter = new ColorMatrixColorFilter(cm1);
    }

    @Override
    public int getConvertViewId() {
        return R.layout.host_item_image;
    }

    @Override
    public BaseViewHolder buildHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.imageIv = (ImageView) convertView.findViewById(R.id.host_iv);
        viewHolder.selectedIv = (ImageView) convertView.findViewById(R.id.host_selected_tag);
        viewHolder.cameraTv = (TextView) convertView.findViewById(R.id.host_image_select_camera);
        viewHolder.layout = convertView.findViewById(R.id.host_img_select_item);

        // Also repeated in bindViewDatas, so a view recycled after onConfigurationChanged takes
        // the new size.
        ViewGroup.LayoutParams lp = viewHolder.imageIv.getLayoutParams();
        lp.width = lp.height = mItemSize;
        viewHolder.imageIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return viewHolder;
    }

    @Override
    public void onClick(View view, ImgItem imgItem, int position, BaseViewHolder viewHolder) {
        if (OneClickHelper.getInstance().onClick(view)) {
            if (mListener != null) {
                // For example grid position 2 is reported as data index 1; position 0 would be
                // reported as -1.
                if (mShowCamera) {
                    mListener.onSelectChanged(position - 1);
                } else {
                    mListener.onSelectChanged(position);
                }
            }
        }
    }

    @Override
    public void bindViewDatas(BaseViewHolder holder, ImgItem model, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ViewGroup.LayoutParams lp = viewHolder.imageIv.getLayoutParams();
        lp.width = lp.height = mItemSize;
        // This branch does not touch model, which is null when updateViewItem binds position 0.
        if (mShowCamera && position == 0) {
            viewHolder.cameraTv.setVisibility(View.VISIBLE);
            ColorDrawable drawable = new ColorDrawable();
            drawable.setColor(Color.parseColor("#343535"));
            viewHolder.imageIv.setImageDrawable(drawable);
            viewHolder.layout.setContentDescription("拍摄图片");
            ImageManager.from(context).clearTag(viewHolder.imageIv);
            // Removes any darkening a recycled photo cell left on the view.
            viewHolder.imageIv.clearColorFilter();
            viewHolder.selectedIv.setVisibility(View.GONE);
        } else {
            // Uses the full image if its file exists, else the thumbnail path, loaded at mItemSize
            // on both sides.
            String url = new File(model.getPath()).exists() ? model.getPath() : model.getThumbPath();
            ImageManager.from(context).displayImage(null, viewHolder.imageIv, ToolUtil.addFilePrefix(url), R.drawable.host_default_album, -1, mItemSize, mItemSize, null,
                    null, false, false, false, true, null, true);

            if (mShowSelectCircle) {
                viewHolder.selectedIv.setVisibility(View.VISIBLE);
                // Registered again on each bind so the click reports this cell's model and
                // position.
                setClickListener(viewHolder.selectedIv, model, position, viewHolder);
                viewHolder.selectedIv.setContentDescription(model.isSelected() ? "已选择" : "未选择");
                viewHolder.selectedIv.setImageResource(model.isSelected() ? R.drawable.host_img_selected_small : R.drawable.host_img_unselected_small);
            } else {
                viewHolder.selectedIv.setVisibility(View.GONE);
            }
            viewHolder.layout.setContentDescription("图片" + position + "  点击图片右上角选择");

            viewHolder.cameraTv.setVisibility(View.GONE);
            // Applying a filter to every photo cell overwrites darkening carried over by
            // recycling.
            viewHolder.imageIv.setColorFilter(model.isSelected() ? mSelectColorFilter : mNormalColorFilter);
        }
    }

    @Override
    public int getCount() {
        // Four images with the camera cell give five cells.
        if (mShowCamera) return super.getCount() + 1;
        return super.getCount();
    }

    @Override
    public Object getItem(int position) {
        if (mShowCamera) {
            if (position == 0) {
                return null;
            }
            return super.getItem(position - 1);
        } else {
            return super.getItem(position);
        }
    }

    /**
     * 只更新单个条目
     */
    @Override
    public void updateViewItem(View convertView, int position) {
        // Binds just one existing view, taking its holder from the view tag.
        if (convertView != null && position >= 0) {
            BaseViewHolder holder = (BaseViewHolder) convertView.getTag();
            ImgItem model = (ImgItem) getItem(position);
            bindViewDatas(holder, model, position);
        }
    }

    /**
     * 设置选择监听
     */
    public void setSelectChangedListener(OnSelectChangedListener listener) {
        mListener = listener;
    }

    /**
     * 配置变化时重新计算条目尺寸并刷新
     */
    public void onConfigurationChanged() {
        mItemSize = (BaseUtil.getScreenWidth(context) - BaseUtil.dp2px(context, 1) * 5) / 4;
        // Rebinding through notifyDataSetChanged lets bindViewDatas apply the recomputed size.
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseViewHolder {
        private ImageView imageIv;
        private ImageView selectedIv;
        private TextView cameraTv;
        private View layout;
    }
}
