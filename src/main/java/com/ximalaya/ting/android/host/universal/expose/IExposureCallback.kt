/*
 * Declares one no-argument show() hook for implementers to supply.
 */
package com.ximalaya.ting.android.host.universal.expose

interface IExposureCallback {

    fun show()
}
