/*
 * Creates small track-tag views from one layout resource. Every tag gets LinearLayout params of
 * wrap-content width and 16dp height, so it expects a LinearLayout parent. The public overloads
 * set the label through ViewStatusUtil, and one of them also applies a text color and an optional
 * background. Inflation uses the application context with no parent view.
 */
package com.ximalaya.ting.android.host.util.ui;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil;

public class TrackTagUtil {
    /**
     * Computed once, when the class loads, from the application context.
     */
    private static int DP16 = BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), 16);
    /**
     * The color and background are applied only if the layout has the tag text view. A null bg
     * keeps the layout's own background, but the color is always set.
     */
    public static View createTag(String str, int color, Drawable bg) {
        View tag = createTag();
        TextView textView = ((TextView)tag.findViewById(R.id.host_track_tag_text));
        ViewStatusUtil.setText(textView, str);
        if (textView != null) {
            textView.setTextColor(color);
            if (bg != null) {
                textView.setBackground(bg);
            }
        }
        return tag;
    }

    public static View createTag(String str) {
        View tag = createTag();
        ViewStatusUtil.setText(((TextView)tag.findViewById(R.id.host_track_tag_text)), str);
        return tag;
    }

    private static View createTag() {
        // With a null root the layout root's own params are dropped, so explicit params are
        // attached below.
        View inflate = LayoutInflater.from(BaseApplication.getMyApplicationContext())
                .inflate(R.layout.host_item_whole_album_track_tag, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DP16);
        inflate.setLayoutParams(lp);
        return inflate;
    }
}
