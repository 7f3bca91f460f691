package com.ximalaya.ting.android.host.model.read;

/**
 * Where the user stopped reading a book: the book, the chapter and the position in it.
 */
public class BookHistoryCacheInfo {
    public long bookId;
    public long chapterId;
    public int lastReadingPosition;

    public BookHistoryCacheInfo() {
    }
    public BookHistoryCacheInfo(long bookId, long chapterId, int lastReadingPosition) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.lastReadingPosition = lastReadingPosition;
    }
}
