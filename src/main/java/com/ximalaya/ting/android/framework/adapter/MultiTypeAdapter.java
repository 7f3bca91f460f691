/*
 * Extends the holder adapter to rows with several layouts. Subclasses register each item type with
 * its layout through addTypeAndItemLayoutId, then getDataTypeByPosition picks the type for a row.
 * That type selects the layout to inflate, the holder to build and the bind callback, and it is
 * mapped to the 0-based view type index that ListView uses to recycle views. Clicks routed through
 * setClickListener reach the listener set with setItemClickListener.
 */
package com.ximalaya.ting.android.framework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;

import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

import java.util.List;

/**
 * 支持多布局的类型
 */
public abstract class MultiTypeAdapter<T> extends HolderAdapter<T> {
    /**
     * Item type to layout resource id.
     */
    private ArrayMap<Integer, Integer> mResources = new ArrayMap<>();
    /**
     * Item type to the view type index ListView expects, in the range 0 to count - 1.
     */
    private ArrayMap<Integer, Integer> mViewType = new ArrayMap<>();
    private IMultiTypeItemClickListener<T> mItemClickListener;
    private int mCurrentAddType;

    public MultiTypeAdapter(Context context, List<T> listData) {
        super(context, listData);
    }

    public Context getContext() {
        return context;
    }

    protected void addTypeAndItemLayoutId(int itemType, int layoutId) {
        // Each new type gets the current count as its index. Example: registering types 7 then 3
        // gives 7→0 and 3→1, with a type count of 2. Register every type before the adapter is set
        // on the ListView, because the ListView reads getViewTypeCount at that point.
        mViewType.put(itemType, mResources.size());
        mResources.put(itemType, layoutId);
        if (ConstantsOpenSdk.isDebug && mViewType.size() != mResources.size()) {
            throw new IllegalArgumentException("viewType count must equals to resource count !!");
        }
    }

    /**
     * getView below does not use this, buildHolder or bindViewDatas; the type-based methods
     * replace them.
     */
    @Override
    public int getConvertViewId() {
        return 0;
    }

    /**
     * Returns null for a null list or an out-of-range position instead of throwing.
     */
    protected T getPositionData(int position){
        if (listData!=null && position>=0 && position<listData.size()){
            return listData.get(position);
        }
        return null;
    }

    /**
     * updateViewItem in HolderAdapter calls this, so single-item updates rebind nothing unless a
     * subclass overrides it.
     */
    @Override
    public void bindViewDatas(BaseViewHolder holder, T t, int position) {
        //no code
    }

    @Override
    public BaseViewHolder buildHolder(View convertView) {
        return null;
    }

    protected abstract BaseViewHolder buildHolderByType(int itemType, View convertView);

    protected abstract void bindDataByType(BaseViewHolder holder, int type, T t, int position);

    protected abstract int getDataTypeByPosition(int position);

    @Override
    public void onClick(View v, T t, int position, BaseViewHolder holder) {
        // Without a listener, clicks are ignored.
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(v, position, t, holder);
        }
    }

    @Override
    public int getViewTypeCount() {
        return mResources.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type = getDataTypeByPosition(position);
        return mViewType.get(type);
    }

    private int getResIdByPosition(int position) {
        int type = getDataTypeByPosition(position);
        return mResources.get(type);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getDataTypeByPosition(position);
        BaseViewHolder holder;
        // A recycled convertView comes from the ListView's pool for this position's view type, so
        // its tag holds a holder built for the same type.
        if (convertView == null) {
            convertView = layoutInflater.inflate(getResIdByPosition(position), parent, false);
            holder = buildHolderByType(type, convertView);
            convertView.setTag(holder);
        } else {
            holder = (BaseViewHolder) convertView.getTag();
        }
        if (position < getCount()) {
            T t = (T) getItem(position);
            bindDataByType(holder, type, t, position);
        } else {
            if (ConstantsOpenSdk.isDebug) {
                throw new RuntimeException(getClass().getName() + " error:getView listData:" + listData + "position:" + position);
            }
        }
        return convertView;
    }

    public void setItemClickListener(IMultiTypeItemClickListener<T> itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public interface IMultiTypeItemClickListener<T> {
        public void onItemClick(View v, int position, T t, BaseViewHolder holder);
    }
}
