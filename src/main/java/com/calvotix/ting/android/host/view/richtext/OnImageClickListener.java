package com.calvotix.ting.android.host.view.richtext;

import java.util.List;

/**
 *
 * 图片的点击回调，当图片被点击之后，会获得所有图片url的列表和被点击的位置
 *
 */
public interface OnImageClickListener {

    /**
     * 图片被点击后调用，用于决定点击行为
     *
     * @param imageUrls 包含了所有图片的url集合
     * @param position  被点击的位置
     */
    void imageClicked(List<String> imageUrls, int position);
}
