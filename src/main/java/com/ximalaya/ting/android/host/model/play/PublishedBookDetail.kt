/*
 * Pairs a published book's details with a chapter reference, and either part may be null.
 */
package com.ximalaya.ting.android.host.model.play

data class PublishedBookDetail (
    var bookInfo: BookInfo? = null,
    var chapterInfo: PlayPageChapterInfo? = null
) {
    /**
     * Numeric fields default to zero and text fields to null when they are not set.
     */
    data class BookInfo (
        var bookId: Long = 0,
        var title: String? = null,
        var coverPath: String? = null,
        var author: String? = null,
        var categoryTitle: String? = null,
        var wordCount: Long = 0
    )

    data class PlayPageChapterInfo (
        var chapterId: Long = 0,
        var title: String? = null
    )
}
