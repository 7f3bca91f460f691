/*
 * Arranges children in a grid of at most mColumns per row, filling rows in child order and
 * centering each row horizontally. The setters only store the spacing and column count. onMeasure
 * sizes the view from the widest row, and from the row count times the first child's height.
 * onLayout then walks the children again, row by row. The setters do not request a layout, so
 * their values apply on the next measure and layout pass.
 */
package com.calvotix.ting.android.host.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 满行居中的流式布局
 * 行和之间的间距相同，行内列直接的间距相同，都可以设置
 */
public class EntireRowCenterLayout extends ViewGroup {

    private int mVerticalSpace; //行间的间距
    private int mHorizontalSpace;   //列间的间距
    /**
     * Must be at least 1, because both layout passes divide by it and take remainders by it; zero
     * would throw an ArithmeticException.
     */
    private int mColumns = 1;       //每行最多多少个

    public EntireRowCenterLayout(Context context) {
        super(context);
    }

    public EntireRowCenterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EntireRowCenterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置列之间的间距
     *
     * @param horizontalSpace
     */
    public void setHorizontalSpace(int horizontalSpace) {
        mHorizontalSpace = horizontalSpace;
    }

    /**
     * 设置行之间的间距
     *
     * @param verticalSpace
     */
    public void setVerticalSpace(int verticalSpace) {
        mVerticalSpace = verticalSpace;
    }

    /**
     * 设置每行多少列
     *
     * @param columns
     */
    public void setColumns(int columns) {
        mColumns = columns;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childTotalCount = getChildCount();      //孩子总数
        int wrapHeight = 0;
        int wrapWidth = 0;
        int rowWidth = 0;

        //测量孩子
        for (int i = 0; i < childTotalCount; i++) {
            View childView = getChildAt(i);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            // Every mColumns children start a new row, so the row width restarts; a GONE child
            // still takes an index and so a slot in its row.
            if (i % mColumns == 0) {
                rowWidth = 0;
            }
            if (childView.getVisibility() != GONE) {
                rowWidth += childView.getMeasuredWidth();
                // Spacing follows a child only when it is neither the last column of its row nor
                // the last child overall.
                if (i % mColumns < mColumns - 1 && i + 1 < childTotalCount) {
                    rowWidth += mHorizontalSpace;
                }
            }
            wrapWidth = Math.max(wrapWidth, rowWidth);
        }

        //计算行数
        int realColumns = childTotalCount % mColumns;   //最后一行不满时的个数
        // The row count is the ceiling of children over columns; 5 children in 3 columns give 1
        // full row plus 1 partial row, so 2 rows.
        int rowCount = childTotalCount / mColumns;
        if (realColumns != 0) {
            rowCount++;
        }

        //each row uses the height of the first child for simple
        if (childTotalCount > 0) {
            View firstChild = getChildAt(0);
            int height = firstChild.getMeasuredHeight();

            // Every row, the last included, adds one vertical space; a 40px first child with 10px
            // spacing and 2 rows gives 100px before padding.
            wrapHeight = (height + mVerticalSpace) * rowCount + getPaddingTop() + getPaddingBottom();
        }

        //测量自己
        setMeasuredDimension(resolveSize(Math.max(wrapWidth + getPaddingLeft() + getPaddingRight(),
                getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(wrapHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int startLeft;
        int startTop = getPaddingTop();
        int index = 0;

        while (index < childCount) {
            int usedWidth = 0;
            int height = 0;
            for (int i = 0; i < mColumns; i++) {
                if ((index + i) < childCount) {
                    View childView = getChildAt(index + i);
                    if (childView.getVisibility() != GONE) {
                        usedWidth += childView.getMeasuredWidth();
                        if (i < mColumns - 1 && (index + i + 1) < childCount) {
                            usedWidth += mHorizontalSpace;
                        }
                    }
                }
            }

            // Half the leftover width centers the row; with getWidth() 300 and a 200px row, the
            // children start at x 50, and left and right padding are not considered.
            startLeft = (getWidth() - usedWidth) >> 1;
            for (int i = 0; i < mColumns; i++) {
                if ((index + i) < childCount) {
                    View childView = getChildAt(index + i);
                    if (childView.getVisibility() != GONE) {
                        childView.layout(startLeft, startTop, startLeft + childView.getMeasuredWidth(),
                                startTop + childView.getMeasuredHeight());
                        startLeft += childView.getMeasuredWidth();
                        // Row height comes from the last visible child in the row; a row of only
                        // GONE children leaves it 0, so the next row moves down by the vertical
                        // space alone.
                        height = childView.getMeasuredHeight();
                        if (i < mColumns - 1) {
                            startLeft += mHorizontalSpace;
                        }
                    }
                }
            }
            index += mColumns;
            startTop += height + mVerticalSpace;
        }
    }
}
