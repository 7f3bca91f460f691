/*
 * Binds image-folder buckets to list rows. Each row shows the folder name, its image count and a
 * cover taken from the first image in the bucket. The cover is loaded through ImageManager at 60dp
 * square, with a default album drawable as placeholder. Clicks are not handled.
 */
package com.ximalaya.ting.android.host.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.model.image.ImgBucket;
import com.ximalaya.ting.android.host.model.image.ImgItem;
import com.ximalaya.ting.android.host.util.common.ToolUtil;

import java.util.List;

/**
 * 图片文件夹bucket列表
 *
 */
public class BucketAdapter extends HolderAdapter<ImgBucket> {
    public BucketAdapter(Context context, List<ImgBucket> list) {
        super(context, list);
    }

    @Override
    public int getConvertViewId() {
        return R.layout.host_item_bucket_list;
    }

    @Override
    public BaseViewHolder buildHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.coverIv =  convertView.findViewById(R.id.iv_cover);
        // The tag is set once per holder here, not on every bind, since the holder is reused for
        // each row it shows.
        holder.coverIv.setTag(com.ximalaya.ting.android.framework.R.id.framework_default_in_src, true);
        holder.coverIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.titleTv = convertView.findViewById(R.id.host_tv_title);
        holder.countTv = convertView.findViewById(R.id.main_tv_count);
        return holder;
    }

    @Override
    public void bindViewDatas(BaseViewHolder vh, ImgBucket model, int position) {
        ViewHolder holder = (ViewHolder) vh;
        holder.titleTv.setText(model.getBucketName() == null ? "" : model.getBucketName());
        // The count is followed by a fixed unit suffix, for example 12 is shown as "12张".
        holder.countTv.setText(model.getCount() + "张");
        //List为空时的处理
        if (model.getImageList().isEmpty()) {
            return;
        }
        // Prefers the thumbnail path and falls back to the full image path when the thumbnail is
        // null or empty. The cast expects the list to hold ImgItem objects.
        String uri = ((ImgItem) model.getImageList().get(0)).getThumbPath();
        if (TextUtils.isEmpty(uri)) {
            uri = ((ImgItem) model.getImageList().get(0)).getPath();
        }
        // The path gets a file prefix through ToolUtil.addFilePrefix, and both size arguments are
        // 60dp in pixels, for example 180px at a density of 3.
        ImageManager.from(context).displayImage(holder.coverIv, ToolUtil.addFilePrefix(uri), R.drawable.host_default_album,
                BaseUtil.dp2px(context, 60), BaseUtil.dp2px(context, 60) );
    }

    @Override
    public void onClick(View v, ImgBucket model, int position, BaseViewHolder holder) {
    }

    /**
     * Holds the three row views, found once in buildHolder.
     */
    private class ViewHolder extends BaseViewHolder {
        private ImageView coverIv;
        private TextView titleTv;
        private TextView countTv;
    }
}
