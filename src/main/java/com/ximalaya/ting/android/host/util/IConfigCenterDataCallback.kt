/*
 * A generic callback that delivers a possibly null result, or signals failure with no details.
 */
package com.ximalaya.ting.android.host.util

interface IConfigCenterDataCallback<T> {
    fun onSuccess(data: T?)
    fun onFail()
}
