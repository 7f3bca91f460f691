/*
 * Pager adapter that builds one page per TransitionParams: an ImageItemView4LongImage when
 * isLongImage is set, otherwise an ImageItemView. Views are kept by position in mItemViewMap.
 * instantiateItem reuses them after detaching them from any old parent, and destroyItem only takes
 * them out of the pager, so page state survives paging. Each instantiated view exchanges the page
 * callback and display listener with the adapter. A prebuilt initial view can be seeded with
 * setInitItemView before the pager asks for its position.
 */
package com.ximalaya.ting.android.host.socialModule.imageviewer.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.viewpager.widget.PagerAdapter;

import com.ximalaya.ting.android.host.socialModule.imageviewer.transaction.AnimationCallback;
import com.ximalaya.ting.android.host.socialModule.imageviewer.transaction.ImageDisplayListener;
import com.ximalaya.ting.android.host.socialModule.imageviewer.transaction.TransitionParams;
import com.ximalaya.ting.android.host.socialModule.imageviewer.util.Utils;
import com.ximalaya.ting.android.host.util.common.ToolUtil;

import java.util.List;

public class ImageViewAdapter extends PagerAdapter {
    private List<TransitionParams> mViewDataList;
    /**
     * Entries outlive destroyItem; only clear empties the map.
     */
    private ArrayMap<Integer, IImageItemView> mItemViewMap = new ArrayMap<>();
    private AnimationCallback mAnimationCallback;
    private ImageDisplayListener mDisplayListener;

    public ImageViewAdapter(List<TransitionParams> viewDataList) {
        mViewDataList = viewDataList;
    }

    public void setInitItemView(int index, IImageItemView itemView){
        // The seeded view is returned as-is for that position instead of a new view.
        mItemViewMap.put(index, itemView);
    }

    private TransitionParams getItem(int position) {
        return Utils.getCollectionsData(mViewDataList, position);
    }

    @Override
    public int getCount() {
        return ToolUtil.isEmptyCollects(mViewDataList) ? 0 : mViewDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        TransitionParams data = getItem(position);
        IImageItemView view = mItemViewMap.get(position);
        if (view == null) {
            // A null item, for example an out-of-range position, gets a regular ImageItemView and
            // is never shown.
            if (data != null && data.isLongImage) {
                view = new ImageItemView4LongImage(collection.getContext());
            } else {
                view = new ImageItemView(collection.getContext());
            }
            mItemViewMap.put(position, view);
        } else {
            // A cached view may still have a parent, and a view can have only one, so it is
            // detached before addView.
            Utils.removeView(view.getView());
        }
        restoreAnimationCallback(view);
        collection.addView(view.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (data != null) {
            view.show(data);
        }
        return view;
    }

    /**
     * Fills whichever side is missing from the other; when both are set, neither changes. If the
     * adapter has no callback but a seeded view does, the adapter adopts it and passes it to every
     * later page that lacks one.
     */
    private void restoreAnimationCallback(IImageItemView itemView) {
        if (itemView == null) {
            return;
        }
        AnimationCallback adapterCallback = mAnimationCallback;
        AnimationCallback itemCallback = itemView.getPageCallback();
        if (itemCallback == null && adapterCallback != null) {
            itemView.setPageCallback(adapterCallback);
        }
        if (adapterCallback == null && itemCallback != null) {
            mAnimationCallback = itemCallback;
        }

        ImageDisplayListener displayListener = mDisplayListener;
        ImageDisplayListener itemDisplayListener = itemView.getDisplayListener();
        if (itemDisplayListener == null && mDisplayListener != null) {
            itemView.setDisplayListener(displayListener);
        }
        if (displayListener == null && itemDisplayListener != null) {
            mDisplayListener = itemDisplayListener;
        }
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // Removes the view from the pager only; it stays in the map for reuse.
        collection.removeView((View) view);
    }

    public IImageItemView getCurrentMoveView(int position) {
        return mItemViewMap.get(position);
    }

    public void clear() {
        if (mItemViewMap != null) {
            mItemViewMap.clear();
        }
        if (mViewDataList != null) {
            // Clears the list object passed to the constructor, which the caller also holds.
            mViewDataList.clear();
            notifyDataSetChanged();
        }
    }

    public void setAnimationCallback(AnimationCallback animationCallback) {
        // Applies only to views instantiated later that have no callback of their own.
        mAnimationCallback = animationCallback;
    }

    public void setDisplayListener(ImageDisplayListener displayListener) {
        mDisplayListener = displayListener;
    }
}
