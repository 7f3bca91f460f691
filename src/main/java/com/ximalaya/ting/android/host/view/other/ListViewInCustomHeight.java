/*
 * A ListView whose measured height is capped at 200 dp, converted by BaseUtil.dp2px, whatever
 * height the parent offers; shorter content measures shorter.
 */
package com.ximalaya.ting.android.host.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.ximalaya.ting.android.framework.util.BaseUtil;

/**
 * 高度可设置的listview
 *
 */
public class ListViewInCustomHeight extends ListView {

    /**
     * The initial 100 is always overwritten in init() by every constructor.
     */
    private int mMaxHeight = 100;

    public ListViewInCustomHeight(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ListViewInCustomHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ListViewInCustomHeight(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mMaxHeight = BaseUtil.dp2px(context, 200);
    }

    /**
     * 重写该方法，将ListView的高度限制在最大高度以内
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's heightMeasureSpec is discarded, so the cap holds even when the parent would
        // allow more, or asks for an exact height.
        int expandSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
