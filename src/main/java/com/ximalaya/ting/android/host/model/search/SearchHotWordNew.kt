/*
 * A search word plus timestamp. Equality and hash use only searchWord, so entries differing just
 * in timeStamp count as duplicates in sets and lookups.
 */
package com.ximalaya.ting.android.host.model.search

class SearchHotWordNew {
    var timeStamp: Long = 0
    var searchWord:String? = null
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other == null)
            return false
        // An exact class match means subclass instances never compare equal.
        if (javaClass != other.javaClass)
            return false
        val shwn = other as SearchHotWordNew
        return this.searchWord == shwn.searchWord
    }

    override fun hashCode(): Int {
        // A null word hashes to 31.
        return 31 + (searchWord?.hashCode() ?: 0)
    }

}
