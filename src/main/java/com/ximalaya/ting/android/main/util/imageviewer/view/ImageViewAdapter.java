/*
 * Supplies ViewPager pages from a list of TransitionParams. It creates one ImageItemView per
 * position and caches it in a position-keyed map, so the same view is reused whenever the pager
 * asks for that position again. A caller may seed a position with a ready-made view before the
 * adapter is attached, and instantiateItem then shows that view instead of building a new one.
 * Each time a page is instantiated, the adapter and the page view share their animation callback
 * and display listener, so whichever side already holds one passes it to the other.
 */
package com.ximalaya.ting.android.main.util.imageviewer.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.viewpager.widget.PagerAdapter;

import com.ximalaya.ting.android.main.util.imageviewer.transaction.AnimationCallback;
import com.ximalaya.ting.android.main.util.imageviewer.transaction.ImageDisplayListener;
import com.ximalaya.ting.android.main.util.imageviewer.transaction.TransitionParams;
import com.ximalaya.ting.android.main.util.imageviewer.util.Utils;

import java.util.List;

/**
 * @ClassName ImageViewAdapter
 * @Description 分组之间切换Adapter
 */
 public class ImageViewAdapter extends PagerAdapter{
    private List<TransitionParams> mViewDataList;
    /**
     * Views stay here after destroyItem removes them from the container, so the map grows up to
     * one entry per visited position and later visits reuse the cached view.
     */
    private ArrayMap<Integer,ImageItemView> mItemViewMap = new ArrayMap<>();
    private AnimationCallback mAnimationCallback;
    private ImageDisplayListener mDisplayListener ;

    public ImageViewAdapter(List<TransitionParams> viewDataList) {
        this.mViewDataList=viewDataList;
    }

    public void setInitItemView(int position,ImageItemView itemView){
        mItemViewMap.put(position,itemView);
    }

    private TransitionParams getItem(int position){
        return Utils.getCollectionsData(mViewDataList,position);
    }

    @Override
    public int getCount() {
        return Utils.getSize(mViewDataList);
    }
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageItemView itemView = mItemViewMap.get(position);
        if (itemView == null) {
            itemView = new ImageItemView(container.getContext());  //此处可以为PhotoView
            mItemViewMap.put(position, itemView);
        }else{
            // A cached view may still have a parent from an earlier pass, and Android throws if a
            // child that has a parent is added to another container, so it goes through
            // Utils.removeView first.
            Utils.removeView(itemView);
        }
        restoreAnimationCallback(itemView);
        // -1 is MATCH_PARENT, so the page fills the pager in both directions.
        container.addView(itemView, new ViewGroup.LayoutParams(-1, -1));
        itemView.show(getItem(position));
        return itemView;
    }
    /**
     * Syncs each field in both directions: an empty item slot takes the adapter's value, and an
     * empty adapter slot adopts the item's value. If both are set or both are null, nothing
     * changes.
     */
    private void restoreAnimationCallback(ImageItemView itemview){
        if (itemview==null){
            return;
        }
        AnimationCallback adapterCallback = mAnimationCallback;
        AnimationCallback callback = itemview.getPageCallback();
        if (callback==null&&adapterCallback!=null){
            itemview.setPageCallback(adapterCallback);
        }
        if (adapterCallback==null&&callback!=null){
            mAnimationCallback=callback;
        }

        ImageDisplayListener adapterDisplay = mDisplayListener;
        ImageDisplayListener display = itemview.getDisplayListener();
        if (display==null&&adapterDisplay!=null){
            itemview.setDisplayListener(adapterDisplay);
        }
        if (adapterDisplay==null&&display!=null){
            mDisplayListener=display;
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object obj) {
        container.removeView((View) obj);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // page key.
        return view==object;
    }

    public ImageItemView getCurrentMoveView(int position){
        return mItemViewMap.get(position);
    }

    public void setAnimationCallback(AnimationCallback el){
        this.mAnimationCallback=el;
    }

    public void setDisplayListener(ImageDisplayListener listener){
        this.mDisplayListener=listener;
    }
}
