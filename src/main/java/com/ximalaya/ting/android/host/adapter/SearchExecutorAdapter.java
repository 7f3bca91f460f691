/*
 * Lists member suggestions by name, each row showing the same fixed search icon. The holder finds
 * the icon and title once per inflated row, bindViewDatas fills them, and clicks do nothing.
 */
package com.ximalaya.ting.android.host.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.model.Member;

import java.util.List;

public class SearchExecutorAdapter extends HolderAdapter<Member> {

    public SearchExecutorAdapter(Context context, List<Member> listItems) {
        super(context, listItems);
    }

    @Override
    public int getConvertViewId() {
        return R.layout.host_search_executor_suggest;
    }

    @Override
    public BaseViewHolder buildHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public void bindViewDatas(BaseViewHolder holder, Member model, int position) {
        ViewHolder holder1 = (ViewHolder) holder;
        // Set on every bind regardless of model, so recycled rows never show another image.
        holder1.mCover.setImageResource(R.drawable.host_square_search);
        holder1.mTitle.setText(model.getName());
    }

    @Override
    public void onClick(View view, Member item, int position, BaseViewHolder viewHolder) {
    }

    /**
     * Inner holder that caches the cover and title views found when the row is inflated.
     */
    class ViewHolder extends BaseViewHolder {
        ImageView mCover;
        TextView mTitle;

        public ViewHolder(View convertView) {
            mCover = (ImageView) convertView.findViewById(R.id.host_iv_cover);
            mTitle = (TextView) convertView.findViewById(R.id.host_item_search_suggest_title);
        }
    }
}
