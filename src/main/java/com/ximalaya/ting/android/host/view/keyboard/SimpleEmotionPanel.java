/*
 * Lays out the emotion icons from EmotionUtil as swipeable grid pages with a dot indicator, and
 * reports taps to an EmotionClickListener. init inflates the layout and builds an
 * EmotionPagerAdapter, whose constructor creates every GridView page up front. Each page gets an
 * EmotionAdapter holding its slice of global indices. A tap on a cell goes through
 * mEmotionClickListener, which maps the cell to a global index and calls insertEmotion, or calls
 * delete for the last cell.
 */
package com.ximalaya.ting.android.host.view.keyboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.view.pageindicator.CirclePageIndicator;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.util.view.EmotionUtil;

import java.util.ArrayList;
import java.util.List;

public class SimpleEmotionPanel extends FrameLayout {

    private ViewPager mEmotionVp;
    private CirclePageIndicator mIndicator;
    private List<View> mPages = new ArrayList<View>();
    private EmotionPagerAdapter mAdapter;
    private EmotionUtil mEmotionUtil;

    public SimpleEmotionPanel(Context context) {
        super(context);
        init();
    }

    public SimpleEmotionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleEmotionPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Must be set before the pager adapter is created, because its constructor reads the
        // emotion count. mEmotionClickListener is a field initializer, so it is already assigned
        // here, since initializers run before the constructor body.
        mEmotionUtil = EmotionUtil.getInstance();
        View view = View.inflate(getContext(), R.layout.host_layout_simple_emotion_panel, this);
        mEmotionVp = (ViewPager) view.findViewById(R.id.host_emotion_view_pager);
        mAdapter = new EmotionPagerAdapter();
        mEmotionVp.setAdapter(mAdapter);

        mIndicator = (CirclePageIndicator) view.findViewById(R.id.host_indicator_dot);
        mIndicator.setViewPager(mEmotionVp);
    }


    private static final int EMOTION_SIZE = 35;
    private static final int EMOTION_COL_NUBMER = 7;
    private static final int EMOTION_ROW_NUMBER = 4;

    class EmotionPagerAdapter extends PagerAdapter {

        EmotionPagerAdapter() {
            mPages.clear();
            final int emotionNum = mEmotionUtil.getEmotionCount();
            // the last cell of each page holds the delete button
            final int pageCapacity = (EMOTION_COL_NUBMER * EMOTION_ROW_NUMBER) - 1;
            // Ceiling division: 60 emotions at 27 per page gives 60 % 27 = 6, so 1 + 2 = 3 pages,
            // the last holding indices 54 to 59. A count of zero makes no pages.
            final int pageNum = 0 == emotionNum % pageCapacity ? emotionNum / pageCapacity : (1 + emotionNum / pageCapacity);

            final int emotionsKeyboardHeight = (int) getResources().getDimension(R.dimen.host_emotion_pager_height);
            final int realEmotionKeyboardHeight = EmotionUtil.getKeyboardHeight(getContext());
            // Uses the stored keyboard height less the indicator row when it is greater than zero,
            // otherwise the fixed pager height dimension.
            final int realEmotionViewPagerHeight = realEmotionKeyboardHeight > 0 ? (realEmotionKeyboardHeight - (int) getResources().getDimension(R.dimen.host_emotion_indicator_dot_height)) : emotionsKeyboardHeight;
            final int padding = BaseUtil.dp2px(getContext(), 10);
            // Spreads the height left after four 35dp rows over five gaps: top padding, three row
            // gaps and bottom padding. Example at 2x density: 400 px tall, 4 × 70 = 280, so (400 −
            // 280) / 5 = 24 px.
            final int vspace = (realEmotionViewPagerHeight - BaseUtil.dp2px(getContext(), EMOTION_SIZE) * EMOTION_ROW_NUMBER) / (EMOTION_ROW_NUMBER + 1);
            // Takes the screen width minus seven cells and two 10dp side paddings, split over the
            // six gaps between columns. Example at 2x: (1080 − 490 − 40) / 6 = 91 px.
            final int hspace = (BaseUtil.getScreenWidth(getContext()) - BaseUtil.dp2px(getContext(), EMOTION_SIZE) * EMOTION_COL_NUBMER - padding * 2) / (EMOTION_COL_NUBMER - 1);
            for (int i = 0; i < pageNum; i++) {
                final int startIndex = i * pageCapacity;
                // The end index is exclusive and clamped so the last page stops at the total
                // count.
                int endIndex = (i + 1) * pageCapacity;
                if (endIndex > emotionNum) {
                    endIndex = emotionNum;
                }
                GridView emotionSmileGv = new GridView(getContext());
                emotionSmileGv.setGravity(Gravity.CENTER);
                emotionSmileGv.setNumColumns(EMOTION_COL_NUBMER);
                emotionSmileGv.setVerticalSpacing(vspace);
                emotionSmileGv.setHorizontalSpacing(hspace);

                emotionSmileGv.setPadding(padding, vspace, padding, vspace);
                emotionSmileGv.setSelector(R.color.host_transparent);
                emotionSmileGv.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                EmotionAdapter emotionAdapter = new EmotionAdapter(i, startIndex, endIndex);
                emotionSmileGv.setAdapter(emotionAdapter);
                // One listener serves every page; it casts each grid's adapter to EmotionAdapter.
                emotionSmileGv.setOnItemClickListener(mEmotionClickListener);
                mPages.add(emotionSmileGv);
            }

        }

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mPages.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView(mPages.get(position));
        }
    }

    class EmotionAdapter extends BaseAdapter {

        private int mPage;
        private int mStart;
        private int mEnd;

        EmotionAdapter(int page, int begin, int end) {
            mPage = page;
            mStart = begin;
            mEnd = end;
        }

        @Override
        public int getCount() {
            // Always a full 28-cell grid, so the delete button lands on the last cell even on a
            // partly filled page.
            return (EMOTION_COL_NUBMER * EMOTION_ROW_NUMBER);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        int getEmotionCount() {
            return mEnd - mStart;
        }

        /**
         * Maps a cell on this page to the index in EmotionUtil; e.g. cell 4 on a page starting at
         * 27 gives 31.
         */
        int getGlobalPosition(int position) {
            return mStart + position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View ret = convertView;
            ImageView emotionIv;
            // Recycled cells are reused as ImageViews; only new ones get the 35dp size and
            // fit-center scaling.
            if (ret == null) {
                emotionIv = new ImageView(getContext());
                emotionIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                emotionIv.setLayoutParams(new AbsListView.LayoutParams(BaseUtil.dp2px(getContext(), EMOTION_SIZE), BaseUtil.dp2px(getContext(), EMOTION_SIZE)));
                ret = (View) emotionIv;
            } else {
                emotionIv = (ImageView) ret;
            }
            // Cells past this page's emotions are blank, except the last, which shows delete. A
            // blank cell must clear its image because a recycled view may still hold an old icon.
            if (position < getEmotionCount()) {
                emotionIv.setImageResource(mEmotionUtil.getEmotionIconIdAt(getGlobalPosition(position)));
            } else if (position == getCount() - 1) {
                emotionIv.setImageResource(R.drawable.host_delete_selector);
            } else {
                emotionIv.setImageDrawable(null);
            }
            return ret;
        }
    }

    private EmotionClickListener mListener;

    /**
     * insertEmotion gets the emotion's name and icon drawable from EmotionUtil; delete is called
     * from the last cell of a page.
     */
    public interface EmotionClickListener {
        void delete();

        void insertEmotion(String emotion, Drawable drawable);
    }

    public void setEmotionClickListener(EmotionClickListener listener) {
        mListener = listener;
    }

    private AdapterView.OnItemClickListener mEmotionClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            EmotionAdapter adapter = (EmotionAdapter) parent.getAdapter();
            // Taps on blank cells match neither branch and do nothing; with no listener set, all
            // taps are ignored.
            if (position < adapter.getEmotionCount()) {
                final int realPosition = adapter.getGlobalPosition(position);
                String name = mEmotionUtil.getEmotionNameAt(realPosition);
                Drawable emotion = mEmotionUtil.getEmotionIconAt(realPosition);
                if (mListener != null) {
                    mListener.insertEmotion(name, emotion);
                }
            } else if (position == adapter.getCount() - 1) {
                if (mListener != null) {
                    mListener.delete();
                }
            }
        }
    };

}
