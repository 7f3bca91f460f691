/*
 * Maps a list of image metadata entries onto the cells of a nine-grid layout, inflating one item
 * layout per cell and wrapping each cell view in a holder that caches its image, GIF label,
 * progress bar and mask views. The static factory builds the sequential GIF subclass and records
 * whether mobile data is in use. notifyDataSetChanged refreshes that flag after the base refresh,
 * and isUseMobileData exposes it. Hiding a cell clears its image and background.
 */
package com.ximalaya.ting.android.host.socialModule.ninegrid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.view.image.RoundImageView;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.model.community.DyncImageInfoBean;
import com.ximalaya.ting.android.host.socialModule.util.DyncSocialUtil;

import java.util.List;

public class DyncNineGridAdapterImpl extends NineGridLayoutAdapter<DyncImageInfoBean.Metas, DyncNineGridAdapterImpl.NineGridHolderImpl> {
    /**
     * Cached result of DyncSocialUtil.isUseingMobileData(), read through isUseMobileData().
     */
    private boolean mUseMobileData;

    public static DyncNineGridAdapterImpl newGridAdapter(Context context, List<DyncImageInfoBean.Metas> thumbImageUrls, boolean showGif, int mediaType) {
        // showGif and mediaType reach only the subclass constructor; the base constructor here
        // takes just the context and list.
        DyncNineGridAdapterImpl adapter = new DyncSequentialGridGifAdapter(context, thumbImageUrls, showGif, mediaType);
        adapter.mUseMobileData = DyncSocialUtil.isUseingMobileData();
        return adapter;
    }

    public DyncNineGridAdapterImpl(Context context, List<DyncImageInfoBean.Metas> imageInfoList) {
        super(context, imageInfoList);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.host_item_nine_grid_layout;
    }

    @Override
    protected NineGridHolderImpl buildViewHolder(int index, View view) {
        return new NineGridHolderImpl(view);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Re-read after the base refresh so the flag matches the current network state on each
        // data change.
        mUseMobileData = DyncSocialUtil.isUseingMobileData();
    }

    @Override
    public void bindView(NineGridHolderImpl nineGridHolderImpl, int index, DyncImageInfoBean.Metas metas) {
        // Delegates with an imageWidth of 0.
        bindView(nineGridHolderImpl, index, metas, 0);
    }

    @Override
    public void bindView(NineGridHolderImpl nineGridHolderImpl, int index, DyncImageInfoBean.Metas metas,
                          int imageWidth) {

    }

    private DyncImageInfoBean.Metas getThumbUrl(int index) {
        // Returns null for a null list or an index outside 0 to size minus one, so a list of 3
        // yields null for index 3.
        return mThumbList != null && index >= 0 && index < mThumbList.size() ? mThumbList.get(index) : null;
    }

    private DyncImageInfoBean.Metas getLargeUrl(int index) {
        // Falls back to the thumbnail entry when the origin list is null or too short, and so may
        // still return null.
        return mOriginList != null && index >= 0 && index < mOriginList.size() ? mOriginList.get(index) : getThumbUrl(index);
    }


    protected void showImageViewer(int index, View imageView) {

    }

    @Override
    public void hideView(int index, View view, ViewGroup panel) {
        super.hideView(index, view, panel);
        // The holder is read from the view tag; when the tag is null, nothing further is cleared.
        DyncNineGridAdapterImpl.NineGridHolderImpl holder = (DyncNineGridAdapterImpl.NineGridHolderImpl) view.getTag();
        if (holder != null && holder.mImageView != null) {
            holder.mImageView.setImageBitmap(null);
            // Resource id 0 removes the background, so the hidden cell keeps neither the previous
            // bitmap nor its background.
            holder.mImageView.setBackgroundResource(0);
        }

    }


    public static class NineGridHolderImpl extends NineGridHolder {
        RoundImageView mImageView;
        TextView mGifTv;
        ProgressBar mProgressBar;
        ViewGroup mGridItemMask;
        TextView mMaskItemTv;

        public NineGridHolderImpl(View view) {
            super(view);
            // Each cast assumes the item layout declares these ids with matching view types.
            this.mImageView = (RoundImageView) view.findViewById(R.id.host_grid_layout_img);
            this.mGifTv = (TextView) view.findViewById(R.id.host_grid_layout_gif);
            this.mProgressBar = (ProgressBar) view.findViewById(R.id.host_grid_layout_pb);
            this.mGridItemMask = (ViewGroup) view.findViewById(R.id.host_grid_layout_mask);
            this.mMaskItemTv = (TextView) view.findViewById(R.id.host_mask_tv);
        }
    }
    public boolean isUseMobileData() {
        return mUseMobileData;
    }
}
