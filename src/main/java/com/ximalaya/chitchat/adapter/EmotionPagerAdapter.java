/*
 * Splits EmotionUtil's emotions into pages for a ViewPager, with 27 emotions plus a delete cell on
 * each page. The constructor builds every page up front as a GridView backed by an EmotionAdapter
 * over its slice. Grid spacing comes from the pager height resource and the screen width.
 * instantiateItem and destroyItem only attach and detach these prebuilt views, so pages are never
 * rebuilt.
 */
package com.ximalaya.chitchat.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.util.view.EmotionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天内容输入框的--表情框界面数据适配器
 */
public class EmotionPagerAdapter extends PagerAdapter {
    /**
     * 表情的尺寸单位dp
     */
    public static final int EMOTION_SIZE = 35;
    /**
     * 4 rows × 7 columns gives 28 cells per page.
     */
    public static final int EMOTION_ROW_NUMBER = 4;
    public static final int EMOTION_COL_NUMBER = 7;

    private final Context mContext;
    private final EmotionUtil mEmotionUtil;
    private final List<View> mPages = new ArrayList<>();
    private int pagerHeight;

    public EmotionPagerAdapter(Context context, AdapterView.OnItemClickListener listener) {
        mContext = context;
        mEmotionUtil = EmotionUtil.getInstance();
        mPages.clear();
        // pageCount is emotionCount divided by 27, rounded up. With 100 emotions that is 3 full
        // pages plus 1 page for the remaining 19, so 4 pages. With 81 emotions it is exactly 3.
        int emotionCount = mEmotionUtil.getEmotionCount();
        // 每页最后一格留给删除按钮
        int pageCount = emotionCount % ((EMOTION_ROW_NUMBER * EMOTION_COL_NUMBER) - 1) == 0
                ? emotionCount / ((EMOTION_ROW_NUMBER * EMOTION_COL_NUMBER) - 1)
                : emotionCount / ((EMOTION_ROW_NUMBER * EMOTION_COL_NUMBER) - 1) + 1;
        pagerHeight = getEmotionPagerHeight();
        int padding = BaseUtil.dp2px(mContext, 10);
        // The height left over after four rows of icons is split into five equal gaps: top
        // padding, three row gaps and bottom padding. For example, (600px − 4 × 105px) / 5 = 36px.
        int vertPadding = (pagerHeight -
                BaseUtil.dp2px(mContext, EMOTION_SIZE) * EMOTION_ROW_NUMBER) / 5;
        int v_spacing = vertPadding;
        // The screen width, minus seven icons and the 10dp side padding on each side, is shared
        // among the six gaps between columns.
        int horizontalPadding = (BaseUtil.getScreenWidth(mContext) -
                BaseUtil.dp2px(mContext, EMOTION_SIZE) * EMOTION_COL_NUMBER - padding * 2) /
                (EMOTION_COL_NUMBER - 1);
        for (int i = 0; i < pageCount; i++) {
            // Page i covers [27i, 27i + 27), clamped to emotionCount. With 100 emotions, page 3
            // covers 81–99.
            int start = i * (EMOTION_ROW_NUMBER * EMOTION_COL_NUMBER - 1);
            int end = (i + 1) * (EMOTION_ROW_NUMBER * EMOTION_COL_NUMBER - 1);
            if (end > emotionCount) {
                end = emotionCount;
            }
            GridView gridView = new GridView(mContext);
            gridView.setGravity(Gravity.CENTER);
            gridView.setNumColumns(EMOTION_COL_NUMBER);
            gridView.setVerticalSpacing(v_spacing);
            gridView.setHorizontalSpacing(horizontalPadding);
            gridView.setPadding(padding, vertPadding, padding, vertPadding);
            gridView.setSelector(R.color.host_transparent);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            gridView.setLayoutParams(params);
            gridView.setAdapter(new EmotionAdapter(mContext, start, end));
            // One listener is shared by every page. The position it receives is the cell index
            // within the page; EmotionAdapter.getGlobalPosition maps it to the emotion index, and
            // position 27 is the delete cell.
            gridView.setOnItemClickListener(listener);
            mPages.add(gridView);
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the view; the page stays in mPages so instantiateItem can add the same
        // view again.
        container.removeView((View) mPages.get(position));
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page's view is also its key object, so a plain identity check is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mPages.get(position);
        container.addView(view);
        return view;
    }

    /**
     * Height read from the dimension resource in the constructor and used there for the spacing.
     */
    public int getPagerHeight() {
        return pagerHeight;
    }

    /**
     * 表情面板高度取自尺寸资源
     */
    private int getEmotionPagerHeight() {
        return (int) mContext.getResources().getDimension(R.dimen.host_emotion_pager_height);
    }

    private int getBelowEmotionViewHeight() {
        return (int) mContext.getResources().getDimension(R.dimen.host_emotion_indicator_dot_height);
    }

    /**
     * 表情内容编辑监听抽象接口
     */
    public interface OnEditContentListener {
        /**
         * 向编辑框插入内容
         * @param emotion_code 表情的代码
         * @param drawable 表情图片
         */
        void insert(String emotion_code, Drawable drawable);

        /**
         * 删除内容
         */
        void remove();
    }
}
