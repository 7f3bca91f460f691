/*
 * Keeps an in-memory, newest-first list of at most 50 search-bar words that were shown, each with
 * the time it was added. Each add persists the whole list to MMKV as one string. The single
 * instance is created by the holder object on the first getInstance call.
 */
package com.ximalaya.ting.android.host.manager

import com.ximalaya.ting.android.host.model.search.SearchHotWordNew
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 记录搜索框曝光词数据
 */
class SearchBarWordExposureForSearchManager {

    companion object {
        fun getInstance(): SearchBarWordExposureForSearchManager {
            return SingleTonHolder.INSTANCE
        }
    }

    private object SingleTonHolder {
        val INSTANCE = SearchBarWordExposureForSearchManager()
    }

    /**
     * Iteration runs over a snapshot, so removing an entry inside the loop in
     * addSearchBarWordExposureRecord does not throw.
     */
    private var mSearchBarWordExposureRecordList = CopyOnWriteArrayList<SearchHotWordNew>()

    fun addSearchBarWordExposureRecord(searchWord: String?) {
        if (searchWord.isNullOrEmpty()) return
        // Removing an existing entry for the same word moves that word to the front with a fresh
        // timestamp instead of duplicating it.
        for (searchHotWordNew in mSearchBarWordExposureRecordList) {
            if (searchHotWordNew.searchWord == searchWord) {
                mSearchBarWordExposureRecordList.remove(searchHotWordNew)
                break
            }
        }
        // Trims before inserting. Example: with 50 entries, index 49 (the oldest) is removed and
        // the new word makes 50 again.
        if (mSearchBarWordExposureRecordList.size > 49) {
            mSearchBarWordExposureRecordList.removeAt(49)
        }
        val searchHotWordNew = SearchHotWordNew()
        searchHotWordNew.timeStamp = System.currentTimeMillis();
        searchHotWordNew.searchWord = searchWord
        mSearchBarWordExposureRecordList.add(0, searchHotWordNew)
        MMKVUtil.getInstance().saveString(
            "key_recent_search_bar_word_exposure_record",
            getSearchBarWordAndTimeStr(mSearchBarWordExposureRecordList)
        )
    }

    /**
     * Builds a bracketed list such as ["a:100","b:90"]. An empty list yields an empty string, and
     * entries with an empty word are skipped.
     */
    private fun getSearchBarWordAndTimeStr(searchBarWordExposureRecordList: List<SearchHotWordNew>): String {
        if (searchBarWordExposureRecordList.isEmpty()) {
            return ""
        }

        val stringBuilder = StringBuilder()
        stringBuilder.append("[")
        for ((index, searchHotWordNew) in searchBarWordExposureRecordList.withIndex()
            ) {
            if (!searchHotWordNew.searchWord.isNullOrEmpty()) {
                stringBuilder.append("\"")
                    .append(searchHotWordNew.searchWord)
                    .append(":")
                    .append(searchHotWordNew.timeStamp)
                    .append("\"")
                if (index < searchBarWordExposureRecordList.size -1){
                    stringBuilder.append(",")
                }
            }
        }
        stringBuilder.append("]")
        return stringBuilder.toString()
    }
}
