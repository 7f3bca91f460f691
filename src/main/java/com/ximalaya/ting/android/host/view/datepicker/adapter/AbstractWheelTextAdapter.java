package com.ximalaya.ting.android.host.view.datepicker.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A WheelViewAdapter whose rows are single-line TextViews showing getItemText(index); subclasses
 * style them in configureTextView.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    protected final Context context;
    private final List<DataSetObserver> mObservers = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /** The text of the row at index, or null outside the data. */
    public abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        CharSequence text = getItemText(index);
        textView.setText(text == null ? "" : text);
        configureTextView(textView);
        configureTextView(textView, index);
        return textView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        textView.setText("");
        configureTextView(textView);
        return textView;
    }

    /** Style of every row: grey, centred, 18sp, one line. */
    protected void configureTextView(TextView view) {
        view.setTextColor(Color.parseColor("#666666"));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(18);
        view.setLines(1);
        view.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
    }

    /** Style of the row at position; by default nothing more than configureTextView. */
    protected void configureTextView(TextView view, int position) {
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservers.remove(observer);
    }

    /** Tells the wheels showing this adapter that its data changed. */
    protected void notifyDataChangedEvent() {
        for (DataSetObserver observer : new ArrayList<>(mObservers)) {
            observer.onChanged();
        }
    }
}
