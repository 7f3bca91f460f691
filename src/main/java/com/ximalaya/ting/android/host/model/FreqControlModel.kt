/*
 * Named frequency settings; the two intervals default to 7 days and 1 day in milliseconds.
 */
package com.ximalaya.ting.android.host.model

data class FreqControlModel(
    var name: String
){
    var cardDimenInterval = 7 * 24 * 60 * 60 * 1000L

    var numberOfConsecutiveClick = 4

    var albumDimenInterval = 24 * 60 * 60 * 1000L
}
