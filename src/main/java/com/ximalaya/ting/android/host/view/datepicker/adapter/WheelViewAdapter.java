/*
 * Contract a wheel view uses to get row views by index, an empty row view and the row count, and
 * to register observers of data changes.
 */
package com.ximalaya.ting.android.host.view.datepicker.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    public View getEmptyItem(View convertView, ViewGroup parent);

    public View getItem(int index, View convertView, ViewGroup parent);

    public int getItemsCount();

    public void registerDataSetObserver(DataSetObserver observer);

    public void unregisterDataSetObserver(DataSetObserver observer);
}
