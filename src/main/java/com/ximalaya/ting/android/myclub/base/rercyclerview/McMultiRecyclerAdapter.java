/*
 * Maps a list of items onto a RecyclerView whose rows can use different layouts, leaving four
 * hooks to subclasses. For each position, getItemViewType asks getMultiItemViewType for a type.
 * onCreateViewHolder inflates the layout that getMultiItemLayoutId returns for that type and
 * passes the view to createMultiViewHolder. onBindViewHolder then hands the item, its type and its
 * position to onBindMultiViewHolder. The list is kept by reference and can be swapped with
 * setValueList, so the rows change only after the adapter is notified.
 */
package com.ximalaya.ting.android.myclub.base.rercyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.xmtrace.widget.AbRecyclerViewAdapter;

import java.util.List;

public abstract  class McMultiRecyclerAdapter<T,VH extends McSuperRecyclerHolder> extends AbRecyclerViewAdapter<VH> {
    private Context mCtx;
    private List<T> mValueList;
    public McMultiRecyclerAdapter(Context ctx, List<T> data) {
        mCtx = ctx;
        mValueList = data;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        View view=LayoutInflater.from(mCtx).inflate(getMultiItemLayoutId(viewType),parent,false);

        return createMultiViewHolder(mCtx,view,viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The type is worked out again from the item rather than read from the holder, so it goes
        // through getMultiItemViewType on every bind.
        onBindMultiViewHolder(holder,getValue(position),getItemViewType(position),position);
    }

    @Override
    public int getItemCount() {
        // The list is read directly, so it must not be null whenever RecyclerView asks for the
        // count.
        return mValueList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getMultiItemViewType(getValue(position), position);
    }

    public List<T> getValueList() {

        return mValueList;
    }

    public void setValueList(List<T> mValueList) {
        // Only the reference is replaced, and nothing is notified here.
        this.mValueList = mValueList;
    }

    public T getValue(int position){
        // There is no bounds or null check here, unlike getItem, so an out-of-range position
        // throws.
        return getValueList().get(position);
    }

    @Override
    public Object getItem(int pos) {
        // Gives null instead of throwing for a null list or a bad index, for example pos 3 in a
        // list of size 3.
        if(mValueList != null && pos >= 0 && pos < mValueList.size()){
            return mValueList.get(pos);
        }
        return null;
    }

    public Context getContext() {
        return mCtx;
    }

    /**
     * 当{@link #onCreateViewHolder(ViewGroup, int)} 方法被调用时，将通过此方法
     * 返回view对应的viewholder
     * @param ctx
     * @param view
     * @param viewType
     * @return
     */
    public abstract VH createMultiViewHolder(Context ctx, View view, int viewType) ;

    /**
     * 当{@link #onBindViewHolder(RecyclerView.ViewHolder, int)} 方法被调用时，将通过此方法
     * 对视图进行附值
     * @param holder
     * @param data
     * @param viewType
     * @param position
     */
    public abstract void onBindMultiViewHolder(VH holder, T data,int viewType, int position);

    /**
     * 当{@link #onCreateViewHolder(ViewGroup, int)} 方法被调用时，将通过此方法
     * 得到视图布局id
     * @param viewType
     * @return
     */
    public abstract int getMultiItemLayoutId(int viewType);

    /**
     * 当{@link #getItemViewType(int)} 方法被调用时，将通过此方法
     * 得到视图类型
     * @param data
     * @param position
     * @return
     */
    public abstract int getMultiItemViewType(T data, int position);
}
