/*
 * Pairs a raw scheme code with its creation time in milliseconds, so it can be saved as JSON by
 * getJsonStr, read back by convert, and checked for age.
 */
package com.ximalaya.chit.sharecommand.model

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException

data class RawSchemeCode(val timestamp: Long = System.currentTimeMillis(), val rawSchemeCode: String) {

    companion object {
        /**
         * Two hours in milliseconds: 2 * 60 * 60 * 1000 = 7,200,000.
         */
        private const val EXPIRED_TIME = 2 * 60 * 60 * 1000L

        fun convert(rawCodeStr: String): RawSchemeCode? {
            return try {
                Gson().fromJson(rawCodeStr, RawSchemeCode::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }
        }
    }

    constructor(rawSchemeCode: String) : this(System.currentTimeMillis(), rawSchemeCode)

    fun isExpired() :Boolean {

        val currentTime = System.currentTimeMillis()
        // The comparison is strict, so a code exactly 7,200,000 ms old is not yet expired.
        return currentTime - timestamp > EXPIRED_TIME
    }

    fun getJsonStr() :String {
        val json = JsonObject()
        json.addProperty("timestamp", timestamp)
        json.addProperty("rawSchemeCode", rawSchemeCode)
        return json.toString()
    }
}
