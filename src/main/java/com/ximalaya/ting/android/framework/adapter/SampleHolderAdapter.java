/*
 * Minimal working example of HolderAdapter. It shows each string in the platform's list item
 * layout and attaches the adapter's click handling to the text view, whose click callback does
 * nothing.
 */
package com.ximalaya.ting.android.framework.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public class SampleHolderAdapter extends HolderAdapter<String> {

    public SampleHolderAdapter(Context context, List<String> listData) {
        super(context, listData);
    }

    @Override
    public int getConvertViewId() {
        return android.R.layout.activity_list_item;
    }

    @Override
    public BaseViewHolder buildHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.tv = convertView.findViewById(android.R.id.text1);
        return holder;
    }

    @Override
    public void bindViewDatas(BaseViewHolder holder, String s, int position) {
        ViewHolder h = (ViewHolder) holder;
        // The click tags are refreshed on every bind because the same TextView is reused for
        // different positions.
        setClickListener(h.tv, s, position, h);
        h.tv.setText(s);
    }

    @Override
    public void onClick(View v, String s, int position, BaseViewHolder holder) {

    }

    private static class ViewHolder extends BaseViewHolder {
        TextView tv;
    }


}
