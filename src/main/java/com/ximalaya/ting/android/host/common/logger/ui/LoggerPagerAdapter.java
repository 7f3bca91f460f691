/*
 * Renders each log message as a list row: its text in the tag's color, a formatted timestamp, and
 * the tag name.
 */
package com.ximalaya.ting.android.host.common.logger.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.common.logger.LoggerMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LoggerPagerAdapter extends HolderAdapter<LoggerMessage> {

    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public LoggerPagerAdapter(Context context, List<LoggerMessage> list) {
        super(context, list);
    }

    @Override
    public void bindViewDatas(BaseViewHolder holder, LoggerMessage loggerMessage, int pos) {
        final LoggerPagerAdapter.LogViewHolder logHolder = (LoggerPagerAdapter.LogViewHolder) holder;
        // The color comes from the cache's per-tag palette, so all rows of one tag share a color.
        logHolder.contentView.setTextColor(loggerMessage.color);
        logHolder.contentView.setText(loggerMessage.message);
        logHolder.timeView.setText(formatTime(loggerMessage.time));
        logHolder.tagView.setText(loggerMessage.tag);
    }

    private String formatTime(long time) {
        // A time of zero or less shows as an empty string rather than a date near the epoch.
        if (time <= 0) {
            return "";
        } else {
            // Formats as year-month-day hour:minute:second in the device's default time zone.
            return timeFormat.format(new Date(time));
        }
    }

    @Override
    public BaseViewHolder buildHolder(View convertView) {
        LoggerPagerAdapter.LogViewHolder holder = new LoggerPagerAdapter.LogViewHolder();
        holder.contentView = convertView.findViewById(R.id.live_log_pager_content);
        holder.timeView = convertView.findViewById(R.id.live_log_pager_time);
        holder.tagView = convertView.findViewById(R.id.live_log_pager_tag);
        // View lookups happen once per recycled row rather than on every bind.
        return holder;
    }

    @Override
    public int getConvertViewId() {
        return R.layout.live_item_common_log_pager;
    }

    private static class LogViewHolder extends BaseViewHolder {
        private TextView contentView;
        private TextView timeView;
        private TextView tagView;
    }

    @Override
    public void onClick(View view, LoggerMessage object, int pos, BaseViewHolder holder) {
    }
}
