/*
 * Holds the details of one web fiction book as Gson fills them in from JSON, each property bound
 * by @SerializedName to the key of the same name.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.annotations.SerializedName

/**
 * The no-argument constructor sets every default, so a key missing from the JSON leaves numbers at
 * 0, bookCaseStatus false and strings null.
 */
class WebFictionBookDetail {
    /** 书名 */
    @SerializedName("bookName")
    var bookName: String? = null

    /** 书id */
    @SerializedName("bookId")
    var bookId: Long = 0

    /** 一级分类名 */
    @SerializedName("firstCateName")
    var firstCateName: String? = null

    /** 作者名 */
    @SerializedName("authorName")
    var authorName: String? = null

    /** 字数 */
    @SerializedName("wordNum")
    var wordNum: String? = null

    /** 阅读进度 */
    @SerializedName("schedule")
    var schedule: Int = 0

    /** 是否加入书架 */
    @SerializedName("bookCaseStatus")
    var bookCaseStatus: Boolean = false

    /** 章节名 */
    @SerializedName("chapterName")
    var chapterName: String? = null

    /** 章节id */
    @SerializedName("firstChapterId")
    var firstChapterId: Long = 0

    /** 正文内容 */
    @SerializedName("content")
    var content: String? = null

    /** 书封面 */
    @SerializedName("bookCover")
    var bookCover: String? = null

    /** h5页面链接 */
    @SerializedName("landingUrl")
    var landingUrl: String? = null
}
