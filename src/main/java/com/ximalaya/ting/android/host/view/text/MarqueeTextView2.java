/*
 * TextView that always reports itself focused, so a marquee ellipsis keeps scrolling without
 * holding input focus.
 */
package com.ximalaya.ting.android.host.view.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView2 extends TextView {
    public MarqueeTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @return 始终视为已获取焦点，使跑马灯持续滚动
     */
    @Override
    public boolean isFocused() {
        return true;
    }

}
