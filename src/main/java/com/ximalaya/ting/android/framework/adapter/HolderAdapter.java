/*
 * Adapts a list of items to ListView rows using the view-holder pattern. getView inflates the
 * subclass's layout once per row view, keeps the holder built by buildHolder in the view's tag,
 * and hands each position's item to bindViewDatas. setClickListener and setLongClickListener store
 * the position, item and holder in keyed tags on a child view and register the adapter itself, so
 * the shared onClick/onLongClick read them back and forward them to the typed callbacks.
 * updateSingleItem and updateSingleItemByPos rebind one visible row in place instead of refreshing
 * the whole list.
 */
package com.ximalaya.ting.android.framework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.ximalaya.ting.android.framework.R;
import com.ximalaya.ting.android.framework.util.fixtoast.ToastCompat;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.List;

public abstract class HolderAdapter<T> extends AbstractAdapter<T> implements View.OnClickListener, View.OnLongClickListener {
    public HolderAdapter(Context context, List<T> listData) {
        super(context, listData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        // A fresh view gets its holder built once and stored as the plain tag; recycled views
        // reuse it, so buildHolder must return a holder matching the layout from getConvertViewId.
        if (convertView == null) {
            convertView = layoutInflater.inflate(getConvertViewId(), parent, false);
            holder = buildHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BaseViewHolder) convertView.getTag();
        }
        // A position at or past getCount throws in debug builds; otherwise the row is returned
        // unbound, still showing its previous contents.
        if (position < getCount()) {
            T t = (T) getItem(position);
            bindViewDatas(holder, t, position);
        } else {
            if (ConstantsOpenSdk.isDebug) {
                throw new RuntimeException(getClass().getName() + " error:getView listData:" + listData + "position:" + position);
            }
        }
        return convertView;
    }

    /**
     * 更新当个itemView
     *
     * @param listView that listView must have HeaderViewsCount
     * @param position position of listView, not includes HeaderView's position.
     */
    public void updateSingleItemByPos(ListView listView, int position) {
        int firstVisiblePos = listView.getFirstVisiblePosition();
        int lastVisiblePos = listView.getLastVisiblePosition();
        // The ListView counts headers in its positions, so the data index is shifted by the header
        // count before the visible-range test. Example: 2 headers, position 5, visible range 4..10
        // gives 7, which is inside, and child index 5 - 4 + 2 = 3.
        if ((listView.getHeaderViewsCount() + position) >= firstVisiblePos &&
                (listView.getHeaderViewsCount() + position) <= lastVisiblePos) {
            View view = listView.getChildAt(position - firstVisiblePos + listView.getHeaderViewsCount());
            updateViewItem(view, position);
        }
    }

    /**
     * 更新当个itemView
     *
     * @param listView that listView must have HeaderViewsCount
     */
    public void updateSingleItem(ListView listView, T t) {
        int firstVisiblePos = listView.getFirstVisiblePosition();
        int lastVisiblePos = listView.getLastVisiblePosition();
        int position = indexOf(t);
        // indexOf gives -1 when the item is not in the list; nothing is redrawn then.
        if (position == -1) {// 没有找到数据
            Logger.w("HolderAdapter", "没有找到数据，position == -1");
            return;
        }
        if ((listView.getHeaderViewsCount() + position) >= firstVisiblePos &&
                (listView.getHeaderViewsCount() + position) <= lastVisiblePos) {
            View view = listView.getChildAt(position - firstVisiblePos + listView.getHeaderViewsCount());
            updateViewItem(view, position);
        }
    }

    /**
     * @param position the item's position in listData, not including the ListView's HeaderView
     */
    public void updateViewItem(View itemView, int position) {
        // Debug builds throw on bad input so misuse shows up early; other builds return without
        // touching the view.
        if (listData == null) {
            if (ConstantsOpenSdk.isDebug) {
                throw new NullPointerException("your listData is Null");
            }
            return;
        }
        // Valid positions are 0 to size - 1; a null view means the row is not on screen.
        if (itemView == null || position < 0 || position > listData.size() - 1) {
            if (ConstantsOpenSdk.isDebug) {
                throw new NullPointerException("itemView == null Or position error; position = " +
                        position + " listData size = " + listData.size());
            }
            return;
        }
        // Only views whose tag is a holder, as set by getView, are rebound; any other tag is
        // skipped without error.
        if (itemView.getTag() instanceof BaseViewHolder) {
            BaseViewHolder holder = (BaseViewHolder) itemView.getTag();
            bindViewDatas(holder, listData.get(position), position);
        }
    }

    public abstract int getConvertViewId();

    public abstract BaseViewHolder buildHolder(View convertView);

    public abstract void bindViewDatas(BaseViewHolder holder, T t, int position);

    /**
     * Call this from bindViewDatas on each bind, so the tags always hold the row's current
     * position and item after the view is recycled.
     */
    public void setClickListener(View clickView, T object, int position, BaseViewHolder holder) {
        if (clickView == null) {
            return;
        }
        clickView.setOnClickListener(this);
        // Keyed tags are used so the plain tag, which getView uses for the row's holder, is not
        // overwritten when clickView is the row itself.
        clickView.setTag(R.id.framework_view_holder_position, new Integer(position));
        clickView.setTag(R.id.framework_view_holder_data, object);
        clickView.setTag(R.id.framework_view_holder, holder);
        AutoTraceHelper.bindData(clickView, object);
    }

    protected void setLongClickListener(View clickView, T object, int position, BaseViewHolder holder) {
        if (clickView == null) {
            return;
        }
        clickView.setTag(R.id.framework_view_holder_position, new Integer(position));
        clickView.setTag(R.id.framework_view_holder_data, object);
        clickView.setTag(R.id.framework_view_holder, holder);
        clickView.setOnLongClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Falls back to position 0 when the view has no Integer position tag.
        Integer i = 0;
        Object object = v.getTag(R.id.framework_view_holder_position);
        if (object instanceof Integer) {
            i = (Integer) object;
        }
        T t = (T) v.getTag(R.id.framework_view_holder_data);
        BaseViewHolder holder = (BaseViewHolder) v.getTag(R.id.framework_view_holder);
        onClick(v, t, i, holder);
    }

    @Override
    public boolean onLongClick(View v) {
        Integer i = 0;
        Object object = v.getTag(R.id.framework_view_holder_position);
        if (object instanceof Integer) {
            i = (Integer) object;
        }
        T t = (T) v.getTag(R.id.framework_view_holder_data);
        BaseViewHolder holder = (BaseViewHolder) v.getTag(R.id.framework_view_holder);
        return onLongClick(v, t, i, holder);
    }

    public abstract void onClick(View v, T t, int position, BaseViewHolder holder);

    /**
     * Returns false by default, so long presses are not consumed unless a subclass overrides this.
     */
    protected boolean onLongClick(View v, T t, int position, BaseViewHolder holder) {
        return false;
    }

    /**
     * Does nothing when the adapter has no context.
     */
    protected void showToast(String msg) {
        if (context != null) {
            ToastCompat.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static class BaseViewHolder {

    }
}
