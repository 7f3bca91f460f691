/*
 * Keeps the reading progress of recent books, where each entry is a book id, a chapter id and a
 * reading position, and converts that list to and from one compact string. The constructor parses
 * records of the form bookId-chapterId-position joined by commas. addOrChangeInfo updates an entry
 * or appends a new one, queryInfo finds an entry by book id, and toString writes the list back in
 * the same form. The list keeps at most BOOK_HISTORY_NUM entries with the oldest first, so a new
 * book pushes the oldest one out.
 */
package com.ximalaya.ting.android.host.model.read;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.host.util.common.ToolUtil;

import java.util.ArrayList;
import java.util.List;

public class BookHistoryCacheData {

    /**
     * 历史记录本地保存数量
     */
    private static final int BOOK_HISTORY_NUM = 88;

    /**
     * Null until a non-empty string is parsed or addOrChangeInfo runs; entries stay in insertion
     * order, so index 0 is the oldest.
     */
    private List<BookHistoryCacheInfo> list;

    public BookHistoryCacheData(String cacheString) {
        parseString(cacheString);
    }

    private void parseString(String cacheString) {
        if (TextUtils.isEmpty(cacheString)) {
            return;
        }
        String[] cacheLists = cacheString.split(",");
        if (cacheLists.length <= 0) {
            return;
        }
        list = new ArrayList<>();
        for (String cacheList : cacheLists) {
            // A record is kept only if it splits into exactly three parts: "12-3-40" gives one
            // entry, while "12-3-" gives two parts, because split drops trailing empty strings,
            // and is skipped.
            String[] cacheData = cacheList.split("-");
            if (isBookHistoryAvailable(cacheData)) {
                // Each part must parse as a number, or parseLong or parseInt throws
                // NumberFormatException out of the constructor.
                BookHistoryCacheInfo historyInfo = new BookHistoryCacheInfo(Long.parseLong(cacheData[0]), Long.parseLong(cacheData[1]), Integer.parseInt(cacheData[2]));
                list.add(historyInfo);
            }
        }
    }

    /**
     * An entry with the same book id is updated in place and keeps its position in the list; only
     * a new book id is appended, and null is ignored.
     */
    public void addOrChangeInfo(BookHistoryCacheInfo info) {
        if (info == null) {
            return;
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        boolean hasData = true;
        for (BookHistoryCacheInfo bookHistoryCacheInfo : list) {
            if (bookHistoryCacheInfo.bookId == info.bookId) {
                bookHistoryCacheInfo.chapterId = info.chapterId;
                bookHistoryCacheInfo.lastReadingPosition = info.lastReadingPosition;
                hasData = false;
                break;
            }
        }
        if (hasData) {
            list.add(info);
            // Trims from the front so the newest entries remain: with 89 entries, subList(0,
            // 1).clear() removes the single oldest one.
            if(list.size() > BOOK_HISTORY_NUM){
                list.subList(0, list.size() - BOOK_HISTORY_NUM).clear();
            }
        }
    }

    /**
     * Returns the first entry with this book id, or null when the list is null, empty or has no
     * match.
     */
    public BookHistoryCacheInfo queryInfo(long bookId) {
        if (ToolUtil.isEmptyCollects(list)) {
            return null;
        }
        for (BookHistoryCacheInfo bookHistoryCacheInfo : list) {
            if (bookHistoryCacheInfo != null && bookHistoryCacheInfo.bookId == bookId) {
                return bookHistoryCacheInfo;
            }
        }
        return null;
    }

    /**
     * Writes the entries in the form the constructor parses, for example "12-3-40,15-1-0", and
     * returns null instead of an empty string when there are no entries.
     */
    @Override
    public String toString() {
        if (ToolUtil.isEmptyCollects(list)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            BookHistoryCacheInfo cacheInfo = list.get(i);
            sb.append(cacheInfo.bookId).append("-").append(cacheInfo.chapterId).append("-").append(cacheInfo.lastReadingPosition);
            if (i < list.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Checks only that there are three non-empty parts, not that they are numeric.
     */
    private boolean isBookHistoryAvailable(String[] cacheData) {
        if (cacheData.length != 3)
            return false;

        return !TextUtils.isEmpty(cacheData[0]) && !TextUtils.isEmpty(cacheData[1]) && !TextUtils.isEmpty(cacheData[2]);
    }

}
