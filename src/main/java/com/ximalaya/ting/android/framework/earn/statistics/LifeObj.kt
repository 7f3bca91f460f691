/*
 * One span of a page's visibility; getPageShowTime treats a null endTime as still open.
 */
package com.ximalaya.ting.android.framework.earn.statistics

data class LifeObj(val startTime: Long = System.currentTimeMillis()) {//起始时间
    var endTime: Long? = 0
}
