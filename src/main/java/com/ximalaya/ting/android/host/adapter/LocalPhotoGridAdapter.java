/*
 * Binds local image items to grid cells, with an optional camera entry in slot 0 that puts every
 * adapter position one ahead of its list index. getCount and getItem apply that offset, and
 * onClick undoes it before telling the listener which item was tapped. bindViewDatas shows either
 * the camera cell or a photo loaded from its thumbnail or full path. A photo cell also gets a
 * selection tag and, when selected, a darkening color filter. buildHolder sizes each cell to a
 * quarter of the screen width less the gaps.
 */
package com.ximalaya.ting.android.host.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.model.image.ImgItem;
import com.ximalaya.ting.android.host.util.common.ToolUtil;

import java.io.File;
import java.util.List;

public class LocalPhotoGridAdapter extends HolderAdapter<ImgItem> {
    private boolean showCamera;
    private OnSelectChangedListener selectListener;
    private int maxCount;

    private boolean alphaEnabled = true;
    ColorMatrix normalMatrix = new ColorMatrix();
    ColorMatrix selectedMatrix = new ColorMatrix();

    public interface OnSelectChangedListener {
        void onSelectChanged(int pos);
    }

    public LocalPhotoGridAdapter(Context context, List<ImgItem> list, boolean showCamera, OnSelectChangedListener l) {
        super(context, list);
        this.selectListener = l;
        this.showCamera = showCamera;

        normalMatrix = new ColorMatrix();
        // This 4x5 matrix keeps every channel and adds 1 to red, green and blue on the 0–255
        // scale, so unselected photos look like the source.
        normalMatrix.set(new float[] { 1, 0, 0, 0, 1, 0, 1, 0, 0, 1, 0, 0, 1, 0, 1, 0, 0, 0, 1, 0 });
        selectedMatrix = new ColorMatrix();
        // Subtracts 60 from red, green and blue and leaves alpha alone. For example, a pixel of
        // (200, 120, 40) becomes (140, 60, 0) after clamping, which dims selected photos.
        selectedMatrix.set(new float[] { 1, 0, 0, 0, -60, 0, 1, 0, 0, -60, 0, 0, 1, 0, -60, 0, 0, 0, 1, 0 });
    }

    @Override
    public int getConvertViewId() {
        return R.layout.host_item_local_photo;
    }

    public static class PhotoViewHolder extends BaseViewHolder {
        public ImageView photoView;
        public ImageView selectTagView;
        public RelativeLayout selectTagLayout;
        public ImageView cameraView;
        public View convertView;
    }

    @Override
    public void bindViewDatas(BaseViewHolder holder, ImgItem imgItem, final int position) {
        PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
        // With the camera shown, position 0 has no data item, so imgItem is null here because
        // getItem returns null for it.
        if (showCamera && position == 0) {
            // 如果显示照相机且当前是第一个位置，则显示照相机入口
            photoHolder.cameraView.setVisibility(View.VISIBLE);
            photoHolder.selectTagLayout.setVisibility(View.GONE);
            // Cells are recycled, so the filter set by a photo cell must be cleared or the camera
            // icon would show dimmed.
            photoHolder.photoView.setImageDrawable(context.getResources().getDrawable(R.drawable.host_image_camera_bg));
            photoHolder.photoView.clearColorFilter();
            // The camera cell drops to 0.6 opacity once setAlphaEnabled(false) is called.
            photoHolder.convertView.setAlpha(alphaEnabled ? 1f : 0.6f);
        } else {
            // 如果照相机没有显示，则显示选中或没有选中的tag
            ImageManager.from(context).displayImage(
                null,
                photoHolder.photoView,
                ToolUtil.addFilePrefix(
                    !TextUtils.isEmpty(imgItem.getThumbPath()) && new File(imgItem.getThumbPath()).exists() ?
                        imgItem.getThumbPath() : imgItem.getPath()),
                R.drawable.host_default_album_145,
                -1,
                0,
                0, null, null, false);
            // Passes the adapter position, not the list index; onClick removes the camera offset.
            setClickListener(photoHolder.selectTagLayout, imgItem, position, photoHolder);
            photoHolder.selectTagLayout.setVisibility(View.VISIBLE);
            photoHolder.cameraView.setVisibility(View.GONE);
            photoHolder.selectTagView.setImageResource(imgItem.isSelected() ? R.drawable.host_ic_photo_selected
                : R.drawable.host_ic_photo_unselected);
            if (imgItem.isSelected()) {
                photoHolder.photoView.setColorFilter(new ColorMatrixColorFilter(selectedMatrix));
            } else {
                photoHolder.photoView.setColorFilter(new ColorMatrixColorFilter(normalMatrix));
            }
            photoHolder.photoView.postInvalidate();
            // Opacity comes from the data item, so a recycled cell never keeps the camera cell's
            // value.
            photoHolder.convertView.setAlpha(imgItem.getAlpha());
        }
    }


    @Override
    public void onClick(View view, ImgItem object, int pos, BaseViewHolder holder) {
        // Nothing is reported unless OneClickHelper accepts this click.
        if (OneClickHelper.getInstance().onClick(view)) {
            if (selectListener != null) {
                if (showCamera) {
                    // The camera takes position 0, so position 3 is list index 2.
                    selectListener.onSelectChanged(pos - 1);
                } else {
                    selectListener.onSelectChanged(pos);
                }
            }
        }
    }

    @Override
    public BaseViewHolder buildHolder(View convertView) {
        PhotoViewHolder holder = new PhotoViewHolder();
        holder.convertView = convertView;
        holder.photoView = (ImageView) convertView.findViewById(R.id.dynamic_iv_photo);
        holder.selectTagView = (ImageView) convertView.findViewById(R.id.dynamic_iv_selected_tag);
        holder.selectTagLayout = (RelativeLayout) convertView.findViewById(R.id.dynamic_rl_selected_tag);
        holder.cameraView = (ImageView) convertView.findViewById(R.id.dynamic_image_select_camera);

        int gap = BaseUtil.dp2px(context, 3);
        // Four columns need three gaps. On a 1080 px wide screen at density 3 the gap is 9 px, and
        // each cell is (1080 - 27) / 4 = 263 px after integer division.
        int temp = (BaseUtil.getScreenWidth(context) - 3 * gap) / 4;

        ViewGroup.LayoutParams cameraParams = holder.cameraView.getLayoutParams();
        // The camera and photo views get the same square size so both kinds of cell line up.
        cameraParams.width = temp;
        cameraParams.height = temp;
        holder.cameraView.setLayoutParams(cameraParams);

        ViewGroup.LayoutParams photoParams = holder.photoView.getLayoutParams();
        photoParams.width = temp;
        photoParams.height = temp;
        holder.photoView.setLayoutParams(photoParams);

        return holder;
    }

    public void setAlphaEnabled(boolean alphaEnabled) {
        this.alphaEnabled = alphaEnabled;
    }

    public void setSelectListener(OnSelectChangedListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public int getCount() {
        // 如果显示照相机，则多添加一个位置
        if (showCamera) {
            return super.getCount() + 1;
        } else {
            return super.getCount();
        }
    }

    @Override
    public Object getItem(int position) {
        // 如果显示照相机，则数据位置需要偏移一位
        if (showCamera) {
            // 第一个位置是照相机，没有对应的数据
            if (position == 0) {
                return null;
            } else {
                return super.getItem(position - 1);
            }
        } else {
            return super.getItem(position);
        }
    }

    @Override
    public void updateViewItem(View childView, int childPosition) {
        // The child's tag must be the holder made by buildHolder; null views and negative
        // positions are skipped.
        if (childView != null && childPosition >= 0) {
            Object object = childView.getTag();
            // childPosition is an adapter position, so getItem applies the camera offset and gives
            // null for the camera cell.
            bindViewDatas((BaseViewHolder) object, (ImgItem) getItem(childPosition), childPosition);
        }
    }
}
