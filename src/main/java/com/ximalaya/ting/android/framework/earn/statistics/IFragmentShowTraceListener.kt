/*
 * Declares one callback that receives a traced fragment's page name.
 */
package com.ximalaya.ting.android.framework.earn.statistics

interface IFragmentShowTraceListener {
    fun onFragmentShowTrace(pageName: String)
}
