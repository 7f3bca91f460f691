/*
 * Shows an endlessly scrolling vertical ticker of avatar-and-name rows that the user cannot drag.
 * setDataForView copies the given models, pads them with blank rows and hands the result to the
 * inner adapter, whose item count is Integer.MAX_VALUE and whose getItem folds every position back
 * onto the models with a modulo. A WeakHandler then scrolls the ListView by 50dp every two seconds
 * and reposts itself, so the rows seem to cycle forever. cancel, which runs on detach and before
 * each new data set, removes the pending message to stop that loop. A scroll listener fades the
 * top row as it leaves the view.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.view.image.RoundImageView;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.model.ad.PKBannerBarrageModel;
import com.ximalaya.ting.android.host.util.common.ToolUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PollingBarrageView  extends RelativeLayout {

    private Context mContext;

    /**
     * Used both as the number of blank rows put before the first model and as the minimum number
     * of entries the models are padded to.
     */
    private static final int DEFAULT_ITEM_VISIBLE_COUNT = 3;
    private static final int DEFAULT_MSG_WHAT = 0x88;
    /**
     * Serves as both the duration of each smoothScrollBy and the delay before the next one, so the
     * scrolls run back to back with no pause.
     */
    private static final int DEFAULT_SCROLL_UNIT_TIME = 2000;

    private ListView mListView;
    private Handler mHandler;
    private BarrageAdapter mAdapter;
    /**
     * Holds the models plus any null padding, and getItem cycles through it; mNeededModels is
     * three nulls followed by these entries and is the adapter's data.
     */
    private List<PKBannerBarrageModel> mOriginModels;
    private List<PKBannerBarrageModel> mNeededModels;

    public PollingBarrageView(Context context) {
        this(context, null);
    }

    public PollingBarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PollingBarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        mListView = new ListView(mContext);
        // The list has a fixed 63dp height, with 8dp transparent gaps between rows.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, BaseUtil.dp2px(mContext, 63));
        mListView.setLayoutParams(lp);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        mListView.setDivider(colorDrawable);
        mListView.setDividerHeight(BaseUtil.dp2px(mContext, 8));
        addView(mListView);
        mAdapter = new BarrageAdapter(mContext, null);
        mListView.setAdapter(mAdapter);
        // 伪循环需要移动的距离
        int distance = BaseUtil.dp2px(mContext, 50);
        mHandler = new WeakHandler(this, distance);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The top child's opacity follows how much of it is still below the list's top
                // edge, offset by 10dp. With its bottom 10dp below the top the alpha is 0, and
                // with its bottom at 10dp plus its height the alpha is 1. Child 0 is the first
                // visible row, not adapter position 0.
                View v = mListView.getChildAt(0);
                if(v != null) {
                    int offset = v.getBottom();
                    int halfItemHeight = BaseUtil.dp2px(mContext, 10);
                    v.setAlpha((offset - halfItemHeight) * 1.0f / v.getHeight());
                }
            }
        });
    }

    /**
     * Empty or null input leaves the current data and scroll loop as they are. Example with models
     * A and B: mOriginModels becomes [A, B, null] and mNeededModels becomes [null, null, null, A,
     * B, null]. getItem then yields null for positions 0–2, A at 3, B at 4, null at 5 and A again
     * at 6.
     */
    public void setDataForView(List<PKBannerBarrageModel> list) {
        if (ToolUtil.isEmptyCollects(list)) {
            return;
        }
        mOriginModels = new ArrayList<>();
        mNeededModels = new ArrayList<>();
        mOriginModels.addAll(list);

        if (mOriginModels.size() < DEFAULT_ITEM_VISIBLE_COUNT) {
            int len = DEFAULT_ITEM_VISIBLE_COUNT - mOriginModels.size();
            for (int i = 0; i < len; i++) {
                mOriginModels.add(null);
            }
        }

        for(int i=0;i<DEFAULT_ITEM_VISIBLE_COUNT;i++){
            mNeededModels.add(null);
        }
        mNeededModels.addAll(mOriginModels);
        mAdapter.setListData(mNeededModels);
        mAdapter.notifyDataSetChanged();
        // Removing any pending message first keeps a single scroll loop running when data is set
        // more than once.
        cancel();
        mHandler.sendEmptyMessage(DEFAULT_MSG_WHAT);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the reposting loop so that no scroll is queued for a detached view.
        cancel();
        super.onDetachedFromWindow();
    }

    public void cancel() {
        if (mHandler != null) {
            mHandler.removeMessages(DEFAULT_MSG_WHAT);
        }
    }

    /**
     * Adds a 5dp strip at the top that fades from the given colour to transparent. It is drawn
     * over the list because it is added after it, and each call adds another strip.
     */
    public void setShaderView(int color) {
        ImageView view = new ImageView(mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, BaseUtil.dp2px(mContext, 5));
        view.setLayoutParams(lp);
        int[] colors = {color, 0x00ffffff};
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        view.setImageDrawable(drawable);
        addView(view);
    }

    /**
     * Claiming every touch keeps it from the ListView and its rows, so the user cannot scroll or
     * tap the ticker.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * The weak reference lets the view be collected while a delayed message is still pending; once
     * the view is gone nothing is reposted, so the loop ends.
     */
    static class WeakHandler extends Handler {
        private WeakReference<PollingBarrageView> mReference;
        private int step;

        private WeakHandler(PollingBarrageView view, int step) {
            mReference = new WeakReference<PollingBarrageView>(view);
            this.step = step;
        }

        @Override
        public void handleMessage(Message msg) {
            if (mReference == null) {
                return;
            }

            PollingBarrageView view = mReference.get();
            if(view != null) {
                // Scroll and repost share the same 2000ms, so each scroll finishes just as the
                // next one is posted.
                view.mListView.smoothScrollBy(step, DEFAULT_SCROLL_UNIT_TIME);
                view.mHandler.sendEmptyMessageDelayed(DEFAULT_MSG_WHAT, DEFAULT_SCROLL_UNIT_TIME);
            }
        }
    }

    class BarrageAdapter extends HolderAdapter<PKBannerBarrageModel> {

        public BarrageAdapter(Context ctx, List<PKBannerBarrageModel> list) {
            super(ctx, list);
        }

        @Override
        public int getCount() {
            // The huge count lets the list keep scrolling for as long as the handler runs; getItem
            // maps each position back onto the models.
            return Integer.MAX_VALUE;
        }

        @Override
        public Object getItem(int position) {
            // Before setDataForView has run, every position is blank. After it has run the list
            // holds at least six entries, because the models are padded to three and then prefixed
            // by three nulls.
            if(ToolUtil.isEmptyCollects(mNeededModels) || mNeededModels.size() < (DEFAULT_ITEM_VISIBLE_COUNT * 2)) {
                return null;
            }
            if (position < DEFAULT_ITEM_VISIBLE_COUNT) {
                return null;
            } else {
                //可能不整除
                return mOriginModels.get((position - DEFAULT_ITEM_VISIBLE_COUNT) % mOriginModels.size());
            }

        }

        @Override
        public int getConvertViewId() {
            return R.layout.host_pk_barrage_item;
        }

        @Override
        public BaseViewHolder buildHolder(View convertView) {
            return new ViewHolder(convertView);
        }

        @Override
        public void bindViewDatas(BaseViewHolder baseholder, PKBannerBarrageModel model, int position) {
            if (!(baseholder instanceof ViewHolder)) {
                return;
            }
            ViewHolder holder = (ViewHolder) baseholder;
            holder.itemLayout.setAlpha(1.0f);
            // INVISIBLE rather than GONE keeps the row's height, so padding rows still take up
            // space as the list scrolls.
            if (model != null) { //model null 的时候  显示无逻辑
                holder.itemLayout.setVisibility(VISIBLE);
                ImageManager.from(mContext).displayImage(holder.imageView, model.getLogo(), R.drawable.host_default_avatar_88);
                holder.nameView.setText(model.getNickName());
            } else {
                holder.itemLayout.setVisibility(INVISIBLE);
            }
        }

        @Override
        public void onClick(View convertView, PKBannerBarrageModel model, int position, BaseViewHolder holder) {

        }
    }


    private static class ViewHolder extends HolderAdapter.BaseViewHolder {

        RoundImageView imageView;
        TextView nameView;
        RelativeLayout itemLayout;

        public ViewHolder(View convertView) {
            imageView = convertView.findViewById(R.id.host_barrage_mate_ic);
            nameView = convertView.findViewById(R.id.host_barrage_name_view);
            itemLayout = convertView.findViewById(R.id.host_barrage_item_layout);
        }
    }

}
