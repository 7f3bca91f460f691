/*
 * Fills one page of the emotion grid with a fixed 28 cells. The page owns a slice of EmotionUtil's
 * emotion list. A cell whose local position is below the slice length shows the emotion at start +
 * position. The last cell shows the delete button, and every other cell is left blank.
 */
package com.ximalaya.chitchat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.util.view.EmotionUtil;

public class EmotionAdapter extends BaseAdapter {
    private Context mContext;
    private int mStart;
    private int mEnd;
    /**
     * start is inclusive and end is exclusive, both indexes into EmotionUtil's global list.
     */
    public EmotionAdapter(Context context, int start, int end) {
        this.mContext = context;
        this.mStart = start;
        this.mEnd = end;
    }

    /**
     * 获取表情数量
     */
    public int getEmotionCount() {
        return mEnd - mStart;
    }

    /**
     * 获取表情在表情列表中的位置
     */
    public int getGlobalPosition(int localPosition) {
        return localPosition + mStart;
    }

    @Override
    public int getCount() {
        // Always 4 × 7 = 28, however many emotions the page holds, so a short page is padded with
        // blank cells.
        return EmotionPagerAdapter.EMOTION_ROW_NUMBER * EmotionPagerAdapter.EMOTION_COL_NUMBER;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv;
        // Builds a fixed-size square ImageView only when no view can be reused; a recycled view
        // keeps its size.
        if (convertView == null) {
            iv = new ImageView(mContext);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            convertView = iv;
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    BaseUtil.dp2px(mContext, EmotionPagerAdapter.EMOTION_SIZE),
                    BaseUtil.dp2px(mContext, EmotionPagerAdapter.EMOTION_SIZE));
            iv.setLayoutParams(params);
        } else {
            iv = (ImageView)convertView;
        }

        // Emotions are checked first. Pages get at most 27 emotions, so cell 27 stays free for
        // delete. With 10 emotions, cells 0–9 show icons, 10–26 are blank and 27 is delete.
        if (position < getEmotionCount()) {
            iv.setImageResource(EmotionUtil.getInstance().getEmotionIconIdAt(getGlobalPosition(position)));
            iv.setContentDescription(EmotionUtil.getInstance().getEmotionNameAt(getGlobalPosition(position)));
        } else if (position == (getCount() - 1)) {
            iv.setImageResource(R.drawable.host_delete_selector);
            iv.setContentDescription("删除");
        } else {
            // Clears both fields because a recycled view may still show another cell's icon.
            iv.setContentDescription("");
            iv.setImageDrawable(null);
        }
        return convertView;
    }
}
