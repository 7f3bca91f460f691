/*
 * Rebate-related intro data: albums and second-level categories with messages, plus intro texts
 * and comment templates split by whether a store is linked.
 */
package com.ximalaya.ting.android.host.model

data class CommentIntroduceData(
    //已加入返利的专辑
    val album: List<Info>?,
    //关联了返利的二级分类
    val category: List<Info>?,
    //关联了返利的一级分类的唯一简介模版
    val comment_introducer_with_store: String?,
    //未关联了返利的一级分类的唯一简介模版
    val comment_introducer_without_store: String?,
    //关联了返利的一级分类的评论模版
    val no_comment_introducer_with_store: List<TemplateInfo>?,
    //未关联了返利的一级分类的评论模版
    val no_comment_introducer_without_store: List<TemplateInfo>?
) {
    /**
     * Defaults of 0 and empty text let these entries be built with no arguments.
     */
    data class Info(val id: Long = 0, val message: String = "")

    data class TemplateInfo(val templateId: Long = 0, val templateMessage: String = "")
}
