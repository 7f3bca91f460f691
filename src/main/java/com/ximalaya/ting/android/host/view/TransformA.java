/*
 * ViewPager page transformer that shrinks, fades and lowers pages as they leave the center, and
 * slides side pages toward it so that neighbours show beside the current page. Only the page
 * exactly at position 0 stays clickable.
 */
package com.ximalaya.ting.android.host.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.android.framework.util.BaseUtil;

public class TransformA implements ViewPager.PageTransformer {

    /**
     * The pager argument is not used.
     */
    public TransformA(ViewPager viewPager) {

    }

    @Override
    public void transformPage(View view, float position) {
        // Scale is 1 - 0.2 * |position|, so the centered page is 1 and a page one slot away is
        // 0.8. Alpha follows the scale only within half a slot of center and is 1 beyond it, and a
        // Z of scale * 10 keeps the center page above its neighbours.
        if (position <= 0f) {
            float scaleX = 1 + 0.2f * position;
            if (position > -0.5) {
                view.setAlpha(scaleX);
            } else {
                view.setAlpha(1);
            }

            if (Float.isNaN(scaleX)) {
                scaleX = 0;
            }
            view.setScaleX(scaleX);
            view.setScaleY(scaleX);
            view.setZ(scaleX * 10);
        } else {
            float scaleX = 1 - 0.2f * position;
            if (position < 0.5) {
                view.setAlpha(scaleX);
            } else {
                view.setAlpha(1);
            }

            if (Float.isNaN(scaleX)) {
                scaleX = 0;
            }
            view.setScaleX(scaleX);
            view.setScaleY(scaleX);
            view.setZ(scaleX * 10);
        }

        int width = view.getWidth();

        // Example: width 800, screen width 1080 and 16 dp = 48 px give (1080 - 96 - 800) / 2 = 92
        // and distance 720 - 92 = 628, so a page at position 1 moves 628 px left.
        int distance = (int) (width * 0.9 - (BaseUtil.getScreenWidth(view.getContext())
                - BaseUtil.dp2px(view.getContext(), 16) * 2 - width) / 2f);
        view.setTranslationX(-1 * distance * position);

        if (position == 0) {
            view.setClickable(true);
        } else {
            view.setClickable(false);
        }
    }
}
