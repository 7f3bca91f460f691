/*
 * Installs exception handlers on both pull-to-refresh list view classes, and each handler reports
 * the caught exception to Bugly's CrashReport. Each lambda returns !ConstantsOpenSdk.isDebug,
 * which is true in release builds and false in debug builds. unRegisterRefreshException removes
 * both handlers by passing null.
 */
package com.ximalaya.ting.android.host.manager

import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.tencent.bugly.crashreport.CrashReport
import com.ximalaya.ting.android.framework.view.refreshload.PullToRefreshNestedListView
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk

import kotlin.jvm.JvmStatic

object ListRefreshCatchException {
    @JvmStatic
    fun registerRefreshException(){
        PullToRefreshListView.setListViewCatchException { exception ->
            CrashReport.postCatchedException(exception)
            return@setListViewCatchException !ConstantsOpenSdk.isDebug
        }
        PullToRefreshNestedListView.setListViewCatchException { exception->
            CrashReport.postCatchedException(exception)
            return@setListViewCatchException !ConstantsOpenSdk.isDebug
        }
    }

    @JvmStatic
    fun unRegisterRefreshException(){
        PullToRefreshListView.setListViewCatchException(null)
        PullToRefreshNestedListView.setListViewCatchException(null)
    }
}
