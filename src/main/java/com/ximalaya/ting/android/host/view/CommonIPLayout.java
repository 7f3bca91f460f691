/*
 * Inflates the region layout into itself and fills its single text view through setText.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.host.R;

public class CommonIPLayout extends LinearLayout {

    private TextView mTvIP;

    public CommonIPLayout(Context context) {
        super(context);
        init(context);
    }

    public CommonIPLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonIPLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        // With attachToRoot set to true, inflate returns this layout, so the id is looked up among
        // the inflated children.
        View v = LayoutInflater.from(context).inflate(R.layout.host_layout_common_region, this, true);
        mTvIP = v.findViewById(R.id.host_tv_ip);

    }

    /**
     * The null check keeps the call harmless if the inflated layout has no view with that id.
     */
    public void setText(String text) {
        if (mTvIP != null) {
            mTvIP.setText(text);
        }
    }

}
