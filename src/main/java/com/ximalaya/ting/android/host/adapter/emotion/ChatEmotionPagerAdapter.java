/*
 * Builds the pages of the emotion keyboard, each one a GridView backed by a ChatEmotionAdapter
 * that covers one page of one emotion package. The page count and the mapping from pager position
 * to package and page come from the EmotionManage singleton. The constructor registers a change
 * listener with that singleton that calls notifyDataSetChanged; because getItemPosition returns
 * POSITION_NONE, every page is then rebuilt. removeEmotionListener unregisters that listener. Icon
 * clicks go to the IOnEmotionClick listener with the item and its absolute index in the package.
 */
package com.ximalaya.ting.android.host.adapter.emotion;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.emotion.EmotionManage;
import com.ximalaya.ting.android.host.manager.emotion.EmotionManage.EmotionItem;
import com.ximalaya.ting.android.host.manager.emotion.EmotionManage.EmotionPkgInfo;
import com.ximalaya.ting.android.host.view.keyboard.Utils;

public class ChatEmotionPagerAdapter extends PagerAdapter {

    private Context mContext;
    private IOnEmotionClick mOnEmotionClickListener;
    private EmotionManage.IEmotionChangeListener mEmotionListener;

    public ChatEmotionPagerAdapter(Context context) {
        mContext = context;

        if (mEmotionListener == null) {
            mEmotionListener = new EmotionManage.IEmotionChangeListener() {
                @Override
                public void emotionChanged() {
                    notifyDataSetChanged();
                }
            };
        }

        EmotionManage.getInstance().addEmotionChangeListener(mEmotionListener);
    }

    @Override
    public int getCount() {
        return EmotionManage.getInstance().getPagerCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is the GridView itself, so the value instantiateItem returns is compared
        // directly with the view.
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        final EmotionPkgInfo pkgInfo = EmotionManage.getInstance().getPkgInfoByPagePosition(position);
        // Positions the manager cannot map produce no page; destroyItem skips the null result
        // because it is not a View.
        if (pkgInfo == null)
            return null;
        final int pageIdInPkg = EmotionManage.getInstance().getPageIdInPkg(position, pkgInfo);
        if (pageIdInPkg == -1) {
            return null;
        }
        int padding = BaseUtil.dp2px(mContext,10);
        GridView gv = new GridView(mContext);
        gv.setGravity(Gravity.CENTER);
        gv.setNumColumns(pkgInfo.mColNum);
        gv.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Grid height is the default keyboard height minus the indicator dots, the package tab bar
        // and the split line.
        int emoHeight = Utils.getDefKeyboardHeight(mContext)
                - (int) mContext.getResources().getDimension(R.dimen.host_emotion_indicator_dot_height)
                - (int) mContext.getResources().getDimension(R.dimen.host_emotion_pkg_tab_height)
                - (int) mContext.getResources().getDimension(R.dimen.host_keyboard_split_line);
        int emotionItemHeight = BaseUtil.dp2px(mContext ,(pkgInfo.mHeight + pkgInfo.mEmotionNameSize));
        // Leftover height is shared among rows + 1 gaps; with 600px, 150px items and 3 rows, (600
        // - 450) / 4 - 1 = 36px.
        int verticalSpacing = (emoHeight - emotionItemHeight * pkgInfo.mRowNum) / (pkgInfo.mRowNum + 1)- 1;
        // Leftover width after the columns and both paddings is split between columns; with a
        // 1080px screen, 4 columns of 200px and 30px padding, (1080 - 800 - 60) / 3 = 73px.
        int horizontalSpacing = (BaseUtil.getScreenWidth(mContext)
                - pkgInfo.mColNum * BaseUtil.dp2px(mContext,pkgInfo.mWidth)
                - 2 * padding) / (pkgInfo.mColNum - 1);

        gv.setVerticalSpacing(verticalSpacing);
        gv.setHorizontalSpacing(horizontalSpacing);
        // Top and bottom padding equal the vertical spacing, giving the outer two gaps counted
        // above.
        gv.setPadding(padding, verticalSpacing, padding, verticalSpacing);
        gv.setSelector(R.color.host_transparent);
        AbsListView.LayoutParams logonSrlParam = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        gv.setLayoutParams(logonSrlParam);

        int start = pageIdInPkg * pkgInfo.mPageSize;
        // end is inclusive and capped by the package capacity; with page size 20 and capacity 45,
        // page 1 gives 20 to 39 and page 2 gives 40 to 44.
        int end = start + pkgInfo.mPageSize > pkgInfo.mPkgCap ? pkgInfo.mPkgCap - 1 : start + pkgInfo.mPageSize - 1;

        final ChatEmotionAdapter adapter = new ChatEmotionAdapter(mContext, start, end,pkgInfo);
        gv.setAdapter(adapter);
        container.addView(gv);
        //为 grid view 添加点击事件
        adapter.setOnItemClickListener(new ChatEmotionAdapter.IOnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is page-relative; start + position is the absolute index passed on,
                // and pageIdInPkg == 0 marks the first page.
                EmotionItem emo = (EmotionItem) adapter.getItem(position);
                if (mOnEmotionClickListener != null) {
                    mOnEmotionClickListener.onEmotionClick(emo, position, view, pageIdInPkg == 0, start + position,pkgInfo);
                }
            }
        });

        return gv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so package
        // changes show up.
        return POSITION_NONE;
    }

    public void setOnEmotionClickListener(IOnEmotionClick l) {
        mOnEmotionClickListener = l;
    }

    public interface IOnEmotionClick {
        void onEmotionClick(EmotionItem item, int position, View view, boolean isFirstPage, int abosluteIndex, EmotionPkgInfo pkgInfo);
    }


    /**
     * Call this when the pager is discarded so the singleton stops notifying this adapter; later
     * calls do nothing because the field is then null.
     */
    public void removeEmotionListener() {
        if (mEmotionListener != null) {
            EmotionManage.getInstance().removeEmotionChangeListener(mEmotionListener);
        }

        mEmotionListener = null;
    }

}
