/*
 * Plain holder of a card id and name with start and end minutes.
 */
package com.ximalaya.ting.android.host.model.topic

class PredictProgramme {
    var cardId = 0
    var cardName = ""
    var startMinute = 0L     // 开始时间
    var endMinute = 0L       // 结束时间
}
