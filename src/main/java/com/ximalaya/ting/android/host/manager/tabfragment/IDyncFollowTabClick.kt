/*
 * Contract for tab clicks by type id and long id, plus a query for whether this is an aggregation
 * page.
 */
package com.ximalaya.ting.android.host.manager.tabfragment

interface IDyncFollowTabClick {
    fun isAggregationPage(): Boolean
    fun onTabClick(typeId: Int, id: Long)
}
