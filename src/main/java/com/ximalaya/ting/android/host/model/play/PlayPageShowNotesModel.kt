/*
 * Holds one timed show-notes entry and formats its startAt offset through
 * DateTimeUtil.timeConversion for display.
 */
package com.ximalaya.ting.android.host.model.play

import com.ximalaya.ting.android.host.util.common.DateTimeUtil

data class PlayPageShowNotesModel (
    var id : Long,
    var startAt : Long,
    var bizType : String? = null,
    var contentType : String? = null,
    var summary : String? = null,
){

    fun getTimeStampStr() : String {
        return DateTimeUtil.timeConversion(startAt)
    }
}
