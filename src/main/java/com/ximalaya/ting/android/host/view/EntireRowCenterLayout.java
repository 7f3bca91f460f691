/*
 * Lays out children in a grid with a fixed column count, centering each row horizontally on its
 * own so a short last row sits in the middle. onMeasure uses the widest row as the content width
 * and takes height from the first child's height times the row count. onLayout recomputes each
 * row's width the same way, then places visible children left to right from the centered start.
 * Gone children still take a grid slot, which decides the row later children fall into. The
 * setters only store values and do not request a new layout.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class EntireRowCenterLayout extends ViewGroup {
    // 列数
    private int mColumns = 1;

    // 水平网格间隔
    private int mHorizontalSpace;
    // 垂直网格间隔
    private int mVerticalSpace;

    public EntireRowCenterLayout(Context context) {
        super(context);
    }

    public EntireRowCenterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EntireRowCenterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHorizontalSpace(int horizontalSpace) {
        mHorizontalSpace = horizontalSpace;
    }

    public void setVerticalSpace(int verticalSpace) {
        mVerticalSpace = verticalSpace;
    }

    public void setColumns(int columns) {
        mColumns = columns;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        int wrapWidth = 0;
        int rowWidth = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (i % mColumns == 0) {
                rowWidth = 0;
            }
            if (child.getVisibility() != View.GONE) {
                rowWidth += child.getMeasuredWidth();
                // A gap follows every child except the last column and the last child overall.
                // With 3 columns, widths of 50 and a gap of 10, a full row is 50+10+50+10+50 =
                // 170.
                if (i % mColumns < mColumns - 1 && i + 1 < count) {
                    rowWidth += mHorizontalSpace;
                }
            }
            wrapWidth = Math.max(wrapWidth, rowWidth);
        }
        // Ceiling division: 7 children in 3 columns give 3 rows.
        int rowCount = count % mColumns == 0 ? (count / mColumns) : (count / mColumns + 1);

        // Every row is assumed to be as tall as the first child, and a vertical space is added
        // after each row, including the last.
        int childHeight = count > 0 ? getChildAt(0).getMeasuredHeight() : 0;
        int width = Math.max(wrapWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        int height = count > 0 ? getPaddingTop() + (rowCount * (childHeight + mVerticalSpace))
                + getPaddingBottom() : 0;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();

        int top = getPaddingTop();

        // Steps through children one row at a time; the inner loops stop early on a partial last
        // row.
        for (int row = 0; row < childCount; row += mColumns) {
            int totalWidth = 0;
            // 计算每行的总宽度
            for (int col = 0; col < mColumns; col++) {
                int curIndex = row + col;
                if(curIndex >= childCount) {
                    break;
                }
                View child = getChildAt(curIndex);
                if (child.getVisibility() != View.GONE) {
                    totalWidth += child.getMeasuredWidth();
                    if (col < mColumns - 1 && curIndex + 1 < childCount) {
                        // 不是最后一个，计算水平间隔
                        totalWidth += mHorizontalSpace;
                    }
                }
            }

            // 计算居中对齐的开始left
            int left = (getWidth() - totalWidth) >> 1;
            // 每行的高度（取该行最后一个可见子View的高度）
            int maxHeight = 0;

            // 布局每一行
            for (int col = 0; col < mColumns; col++) {
                int curIndex = row + col;
                if(curIndex >= childCount) {
                    break;
                }
                View child = getChildAt(curIndex);
                if (child.getVisibility() != View.GONE) {
                    child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());

                    left += child.getMeasuredWidth();
                    // Keeps the height of the last visible child in the row, which moves top down
                    // for the next row. A row where every child is gone leaves it at zero, so only
                    // the vertical space is added.
                    maxHeight = child.getMeasuredHeight();

                    if (col < mColumns - 1) {
                        // 不是最后一个，计算水平间隔
                        left += mHorizontalSpace;
                    }
                }
            }

            // 每一行之后，top标记需要增加
            top += (maxHeight + mVerticalSpace);

        }
    }

}
