/*
 * Generic callback that reports either an optional value or an error code with a non-null message.
 */
package com.ximalaya.ting.android.myclub.listener

interface ISendResultCallback<T> {
    fun onSuccess(t: T?)

    fun onError(errorCode: Int, errorMessage: String)
}
