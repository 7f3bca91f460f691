package com.ximalaya.ting.android.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** A list adapter over a list of items. */
public abstract class AbstractAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> listData;
    protected LayoutInflater layoutInflater;

    public AbstractAdapter(Context context, List<T> listData) {
        this.context = context;
        this.listData = listData;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public Object getItem(int position) {
        if (listData == null || position < 0 || position >= listData.size()) {
            return null;
        }
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Position of t in listData, or -1 when absent (or there is no data). */
    public int indexOf(T t) {
        return listData == null ? -1 : listData.indexOf(t);
    }

    public List<T> getListData() {
        return listData;
    }

    public void setListData(List<T> listData) {
        this.listData = listData;
    }

    /** Appends the items and redraws. */
    public void addListData(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        if (listData == null) {
            listData = new ArrayList<>();
        }
        listData.addAll(data);
        notifyDataSetChanged();
    }

    /** Removes the item at the position and redraws. */
    public void deleteListData(int position) {
        if (listData != null && position >= 0 && position < listData.size()) {
            listData.remove(position);
            notifyDataSetChanged();
        }
    }

    /** Empties the list and redraws. */
    public void clear() {
        if (listData != null) {
            listData.clear();
            notifyDataSetChanged();
        }
    }
}
