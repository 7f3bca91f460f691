/*
 * Records show and hide times per page name: showPage appends a new LifeObj to that page's list,
 * and hidePage closes the latest entry or drops it if it was too short.
 */
package com.ximalaya.ting.android.framework.earn.statistics

import java.util.ArrayList
import java.util.HashMap

class PageObj {
    val pagesLifeList = HashMap<String, ArrayList<LifeObj>>()

    fun showPage(pageName: String) {
        val list = pagesLifeList.getOrPut(pageName) { ArrayList<LifeObj>() }
        list.add(LifeObj())
    }

    /**
    * @return 是否有效显示
    * */
    fun hidePage(pageName: String): Boolean {
        val list = pagesLifeList[pageName] ?: return false
        val last = list.lastOrNull() ?: return false
        val hideTime = System.currentTimeMillis()
        // Example: a page shown at 1000 ms and hidden at 1400 ms lasted 400 ms, so its entry is
        // removed and false is returned.
        return if (hideTime - last.startTime >= 500) { //500ms内的不算活跃，忽略
            last.endTime = hideTime
            true
        } else {
            list.remove(last)
            false
        }
    }


}
