/*
 * Splits its height into equal slots, one per index letter, and maps a touch's y position to a
 * slot. Rows arrive through setSourceDatas, where the data helper fills pinyin and tags and,
 * unless told the rows are already sorted, sorts the caller's list in place. refreshIndex then
 * rebuilds the letters, either from those rows or from the fixed list. A pressed letter is drawn
 * bold, appears in the optional text view and scrolls the list to the first row with that tag.
 * setDataHelper and setSourceDatasAlreadySorted only affect later setSourceDatas calls.
 */
package com.ximalaya.ting.android.host.view.bar.indexsidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The letter bar beside a list: touching a letter scrolls the list to the first row filed under
 * it and shows the letter in the "pressed" text view. Shows A–Z and # unless setNeedRealIndex(true),
 * then only the letters the rows have.
 */
public class IndexSideBar extends View {
    /**
     * The fixed list, 26 letters then #, is used until real rows are indexed and whenever real
     * indexing is off.
     */
    private static final String[] ALL_INDEX = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> mIndexDatas = new ArrayList<>(Arrays.asList(ALL_INDEX));
    private List<? extends BasePinYinData> mSourceDatas;
    /**
     * The default helper does no pinyin conversion, so rows must arrive with pinyinContent already
     * filled. setDataHelper replaces it and ignores null, so this field is never null.
     */
    private BaseIndexBarDataHelper mDataHelper = new BaseIndexBarDataHelper();
    private ListView mListView;
    private TextView mPressedShowTextView;
    private boolean mNeedRealIndex;
    private boolean mSourceDatasAlreadySorted;
    /**
     * The slot under the finger, or -1 when the bar is not being touched.
     */
    private int mPressedIndex = -1;

    public IndexSideBar(Context context) {
        this(context, null);
    }

    public IndexSideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setDataHelper(BaseIndexBarDataHelper dataHelper) {
        if (dataHelper != null) {
            mDataHelper = dataHelper;
        }
    }

    public void setListViewWithIndexBar(ListView listView) {
        mListView = listView;
    }

    public void setNeedRealIndex(boolean needRealIndex) {
        mNeedRealIndex = needRealIndex;
        refreshIndex();
    }

    public void setSourceDatasAlreadySorted(boolean alreadySorted) {
        mSourceDatasAlreadySorted = alreadySorted;
    }

    public void setSourceDatas(List<? extends BasePinYinData> sourceDatas) {
        mSourceDatas = sourceDatas;
        if (sourceDatas != null) {
            // Tags are written into the rows, and without the sorted flag the list's order
            // changes. The list is kept by reference, so later changes to it affect presses, but
            // the letters only update on the next setSourceDatas or setNeedRealIndex call.
            mDataHelper.convert(sourceDatas);
            if (!mSourceDatasAlreadySorted) {
                mDataHelper.sortSourceDatas(sourceDatas);
            }
        }
        refreshIndex();
    }

    public void setmPressedShowTextView(TextView pressedShowTextView) {
        mPressedShowTextView = pressedShowTextView;
    }

    private void refreshIndex() {
        mIndexDatas.clear();
        // With real indexing on but no rows yet, the fixed list is shown.
        if (mNeedRealIndex && mSourceDatas != null) {
            mDataHelper.getSortedIndexDatas(mSourceDatas, mIndexDatas);
        } else {
            mIndexDatas.addAll(Arrays.asList(ALL_INDEX));
        }
        requestLayout();
        invalidate();
    }

    private float itemHeight() {
        int count = mIndexDatas.size();
        // Slot height is the content height divided by the letter count, so 540 px with no padding
        // and 27 letters gives 20 px slots. Zero letters give 0, which makes both drawing and
        // touch handling bail out.
        return count == 0 ? 0 : (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        if (itemHeight <= 0) {
            return;
        }
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float x = getWidth() / 2f;
        for (int i = 0; i < mIndexDatas.size(); i++) {
            float centerY = getPaddingTop() + itemHeight * i + itemHeight / 2;
            // Shifts the baseline so the glyph's ascent-to-descent box is centred in the slot.
            float baseline = centerY - (fm.ascent + fm.descent) / 2;
            mPaint.setFakeBoldText(i == mPressedIndex);
            canvas.drawText(mIndexDatas.get(i), x, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = itemHeight();
        if (itemHeight <= 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // With 20 px slots, y = 105 falls in slot 5, which is "F" in the fixed list.
                // Touches above or below the bar are clamped to the first or last slot, so
                // dragging past an end keeps that letter.
                int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
                index = Math.max(0, Math.min(mIndexDatas.size() - 1, index));
                // The list only moves when the slot changes, not on every move event.
                if (index != mPressedIndex) {
                    mPressedIndex = index;
                    onIndexPressed(mIndexDatas.get(index));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release or cancel clears the highlight and hides the letter view; the list stays
                // where it was.
                mPressedIndex = -1;
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.GONE);
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void onIndexPressed(String tag) {
        if (mPressedShowTextView != null) {
            mPressedShowTextView.setVisibility(View.VISIBLE);
            mPressedShowTextView.setText(tag);
        }
        if (mListView == null || mSourceDatas == null) {
            return;
        }
        for (int i = 0; i < mSourceDatas.size(); i++) {
            BasePinYinData data = mSourceDatas.get(i);
            // The first match wins, which is the first row under that letter once the rows are
            // sorted. If no row has the tag, the letter is still shown but the list does not move.
            if (data != null && tag.equals(data.indexTag)) {
                // Header views come before the rows in the ListView, so their count is added to
                // the row index.
                mListView.setSelection(i + mListView.getHeaderViewsCount());
                return;
            }
        }
    }
}
