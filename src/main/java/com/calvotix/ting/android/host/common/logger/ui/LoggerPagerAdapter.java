/*
 * Binds LoggerMessage rows for the log page: HolderAdapter inflates the row layout, buildHolder
 * caches its three text views, and bindViewDatas fills them from each message. CommonLiveLogPage
 * passes in its own mMessages list and calls notifyDataSetChanged after each change.
 */
package com.calvotix.ting.android.host.common.logger.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calvotix.ting.android.host.common.logger.LoggerMessage;
import com.ximalaya.ting.android.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.host.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LoggerPagerAdapter extends HolderAdapter<LoggerMessage> {

    /**
     * One formatter per adapter, used only from bindViewDatas through countTimeNew. It formats
     * year-month-day hour:minute:second in the default time zone.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
    public LoggerPagerAdapter(Context context, List<LoggerMessage> list) {
        super(context, list);
    }

    @Override
    public int getConvertViewId() {
        return R.layout.live_item_common_log_pager;
    }

    @Override
    public BaseViewHolder buildHolder(View convertView) {
        MessageHolder messageHolder = new MessageHolder();
        // No cast is written here because findViewById's generic return type infers TextView.
        messageHolder.mTextView = convertView.findViewById(R.id.live_log_pager_content);
        messageHolder.mTimeTv = (TextView) convertView.findViewById(R.id.live_log_pager_time);
        messageHolder.mTag = (TextView) convertView.findViewById(R.id.live_log_pager_tag);
        return messageHolder;
    }

    @Override
    public void onClick(View v, LoggerMessage loggerMessage, int position, BaseViewHolder holder) {

    }

    @Override
    public void bindViewDatas(BaseViewHolder holder, LoggerMessage loggerMessage, int position) {
        MessageHolder holderReal = (MessageHolder) holder;
        // Only the message text takes the message's color; the time and tag keep the colors set in
        // the row layout.
        holderReal.mTextView.setTextColor(loggerMessage.color);
        holderReal.mTextView.setText(loggerMessage.message);
        holderReal.mTimeTv.setText(countTimeNew(loggerMessage.time));
        holderReal.mTag.setText(loggerMessage.tag);
    }

    private String countTimeNew(long time) {
        // A zero or negative time shows as blank instead of being formatted as the epoch.
        if (time <= 0) {
            return "";
        }
        return mSimpleDateFormat.format(new Date(time));
    }

    private static class MessageHolder extends BaseViewHolder {
        private TextView mTextView;
        private TextView mTimeTv;
        private TextView mTag;
    }
}
