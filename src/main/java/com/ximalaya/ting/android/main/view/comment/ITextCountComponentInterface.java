/*
 * Contract for a text-count component: it receives a view through initView and is then refreshed
 * through updateView with a comment-type flag and two counts.
 */
package com.ximalaya.ting.android.main.view.comment;

import android.view.View;

interface ITextCountComponentInterface extends IBaseComponentInterface {

    void initView(View view);

    /**
     * 更新组件view
     *
     * @param isCommentType
     * @param mTextCount
     * @param mTextCountAndHighLightText
     */
    void updateView(boolean isCommentType, int mTextCount, int mTextCountAndHighLightText);
}
