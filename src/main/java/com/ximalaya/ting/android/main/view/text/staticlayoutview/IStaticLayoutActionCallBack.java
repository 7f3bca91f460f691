/*
 * Lets a comment text view report user actions. Implementers must handle link taps, which come
 * with a URL, an index and the comment. Time display, time taps, rich node taps and span taps by
 * comment id default to doing nothing.
 */
package com.ximalaya.ting.android.main.view.text.staticlayoutview;

import com.ximalaya.ting.android.host.model.play.CommentModel;
import com.ximalaya.ting.android.host.model.play.CommentRichContentModel;

public interface IStaticLayoutActionCallBack {

    /**
     * 点击了链接
     */
    void onClickLinkView(String linkUrl, int index, CommentModel commentModel);

    /**
     * 展示了发表时间
     */
    default void onShowTimeView(CommentModel commentModel){}

    /**
     * 点击了时间区域
     */
    default void onClickTimeView(CommentModel commentModel){}

    /**
     * 点击了Node区域
     */
    default void onClickRichNode(CommentRichContentModel contentModel, CommentModel commentModel){}

    /**
     * 点击了span
     */
    default void onClickSpan(long commentId){}

}
