/*
 * Supplies the text for each wheel row from a list. getItemText turns an index into that item's
 * text: CharSequence items are returned as they are, and other items are converted with toString.
 * getItemsCount reports the list size. configureTextView gives every row the same style: grey,
 * centred, single-line, normal 18 sp text.
 */
package com.ximalaya.ting.android.host.view.datepicker.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

import com.ximalaya.ting.android.host.R;

import java.util.List;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    /**
     * Held as passed, so later changes to the list show up in the next count or text lookup; it
     * must be non-null because size() is read directly.
     */
    private List<T> items;

    public ArrayWheelAdapter(Context context, List<T> list) {
        super(context);
        this.items = list;
    }

    @Override
    public CharSequence getItemText(int n) {
        // An index outside 0..size-1 yields null instead of throwing; with 3 items, index 3
        // returns null.
        if (n >= 0 && n < this.items.size()) {
            Object object = this.items.get(n);
            if (object instanceof CharSequence) {
                return (CharSequence)object;
            }
            return object.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return this.items.size();
    }

    @Override
    protected void configureTextView(TextView textView) {
        textView.setTextColor(textView.getContext().getResources().getColor(R.color.host_color_666666));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(18.0f);
        textView.setLines(1);
        textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
    }
}
