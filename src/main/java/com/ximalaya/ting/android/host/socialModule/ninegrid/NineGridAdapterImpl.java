/*
 * Binds ImageInfoBean items to a nine-grid item layout, builds one NineGridHolderImpl for each
 * inflated view and clears its image when the grid hides the view. The factory returns a
 * SequentialGridGifAdapter and records whether mobile data is in use, and this flag is read again
 * on each data-set change. The actual binding is left to subclasses: the three-argument bindView
 * passes rule 0 to the four-argument one, which does nothing here.
 */
package com.ximalaya.ting.android.host.socialModule.ninegrid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.view.image.RoundImageView;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.model.community.ImageInfoBean;
import com.ximalaya.ting.android.host.socialModule.util.SocialUtil;

import java.util.List;

public class NineGridAdapterImpl extends NineGridLayoutAdapter<ImageInfoBean, NineGridAdapterImpl.NineGridHolderImpl> {
    /**
     * Set only by newGridAdapter and notifyDataSetChanged, so an adapter built directly with the
     * constructor reads false until the first notification.
     */
    private boolean mUseMobileData;

    public boolean isUseMobileData() {
        return mUseMobileData;
    }

    public static NineGridAdapterImpl newGridAdapter(Context mContext, List<ImageInfoBean> mPicUrls, boolean show, int type){
        NineGridAdapterImpl adapter = new SequentialGridGifAdapter(mContext, mPicUrls, show, type);
        adapter.mUseMobileData = SocialUtil.isUseingMobileData();
        return adapter;
    }

    public NineGridAdapterImpl(Context context, List<ImageInfoBean> infoList) {
        super(context, infoList);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.host_item_nine_grid_layout;

    }

    @Override
    protected NineGridHolderImpl buildViewHolder(int position, View view) {
        return new NineGridHolderImpl(view);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The flag is read again only after the super call returns, so anything that runs inside
        // that call still sees the previous value.
        mUseMobileData = SocialUtil.isUseingMobileData();
    }

    @Override
    public void bindView(NineGridHolderImpl holder, int position, ImageInfoBean mode) {
        // Rule 0 is the value that MultiRuleGridLayout gives to items outside the top row.
        bindView(holder,position,mode,0);
    }


    @Override
    public void bindView(NineGridHolderImpl holder,int position, ImageInfoBean mode,int type){



    }

    private  ImageInfoBean  getThumbUrl(int position){
        ImageInfoBean result = null;
        // Returns null when the thumbnail list is missing or the position is out of range.
        if (mThumbList != null && position >= 0 && position < mThumbList.size()){
           result = mThumbList.get(position);
        }
        return result;
    }

    private  ImageInfoBean getLargeUrl(int position){
        // Prefers the original-size list and falls back to the thumbnail entry, which is itself
        // null when the position is out of range.
        if (mOriginList != null && position >= 0 && position < mOriginList.size()){
            return mOriginList.get(position);
        }
        return getThumbUrl(position);
    }

    protected void showImageViewer(int position, View view) {
    }

    @Override
    public void hideView(int position, View view, ViewGroup parent) {
        super.hideView(position,view,parent);
        // The holder comes from the view tag set in NineGridLayoutAdapter.getView; clearing the
        // bitmap and the background drops the hidden item's image.
        NineGridHolderImpl holder = (NineGridHolderImpl) view.getTag();
        if (holder!=null && holder.mImageView != null){
            holder.mImageView.setImageBitmap(null);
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
            // Each part is looked up once by id, so later binds reuse these references.
            super(view);
            mImageView = view.findViewById(R.id.host_grid_layout_img);
            mGifTv = view.findViewById(R.id.host_grid_layout_gif);
            mProgressBar = view.findViewById(R.id.host_grid_layout_pb);
            mGridItemMask = view.findViewById(R.id.host_grid_layout_mask);
            mMaskItemTv = view.findViewById(R.id.host_mask_tv);
        }
    }


}
