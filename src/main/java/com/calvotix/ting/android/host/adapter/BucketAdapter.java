/*
 * Shows a list of image buckets. Each row has the bucket name, its image count followed by the 张
 * suffix, and a 60dp cover loaded from the first image in the bucket. Holder views are looked up
 * once in buildHolder and reused by bindViewDatas.
 */
package com.calvotix.ting.android.host.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotix.ting.android.host.model.image.ImgBucket;
import com.calvotix.ting.android.host.model.image.ImgItem;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;

import java.util.List;

public class BucketAdapter extends HolderAdapter<ImgBucket> {

    public BucketAdapter(Context _context, List<ImgBucket> datas) {
        super(_context, datas);
    }

    @Override
    public int getConvertViewId() {
        return R.layout.host_item_bucket_list;
    }

    @Override
    public BaseViewHolder buildHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.coverIv = convertView.findViewById(R.id.iv_cover);
        // The tag and the center-crop scale type are set once per inflated view, not on each bind.
        holder.coverIv.setTag(R.id.framework_default_in_src, true);
        holder.coverIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.titleTv = (TextView) convertView.findViewById(R.id.host_tv_title);
        holder.countTv = (TextView) convertView.findViewById(R.id.main_tv_count);
        return holder;
    }

    @Override
    public void bindViewDatas(BaseViewHolder viewHolder, ImgBucket t, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // A null bucket name shows as an empty string rather than the text null.
        holder.titleTv.setText(t.getBucketName() == null ? "" : t.getBucketName());
        holder.countTv.setText(t.getCount() + "张");
        // A bucket with no images returns here, so no cover load is started and the get(0) below
        // never runs on an empty list.
        if (t.getImageList().isEmpty()){
            return;
        }
        String thumbPath = ((ImgItem) t.getImageList().get(0)).getThumbPath();
        // Prefers the thumbnail path and falls back to the full image path only when the thumbnail
        // is null or empty. The chosen path is given a file prefix and decoded at 60dp both ways,
        // with host_default_album_145 as placeholder.
        String path = TextUtils.isEmpty(thumbPath) ? ((ImgItem) t.getImageList().get(0)).getPath() : thumbPath;
        ImageManager.from(context).displayImage(holder.coverIv, ToolUtil.addFilePrefix(path), R.drawable.host_default_album_145,
                BaseUtil.dp2px(context, 60), BaseUtil.dp2px(context, 60));
    }

    @Override
    public void onClick(View v, ImgBucket t, int position,
                        BaseViewHolder viewHolder) {

    }

    private class ViewHolder extends BaseViewHolder {
        private ImageView coverIv;
        private TextView titleTv;
        private TextView countTv;
    }
}
