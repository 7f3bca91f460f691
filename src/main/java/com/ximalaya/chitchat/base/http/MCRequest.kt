/*
 * Turns callback-based HTTP calls on CommonRequestM into suspending calls that return only the
 * data field of a CommonResponse envelope. Each public inline reified function captures the full
 * generic Type of T with TypeToken and hands it to a matching @PublishedApi internal worker. Each
 * worker suspends with suspendCancellableCoroutine and builds two callbacks. The first, a parser,
 * decodes the raw body with the shared Gson as CommonResponse of that Type. The second resumes the
 * coroutine with the envelope's data, or with a RespException on a null envelope or an error.
 */
package com.ximalaya.chitchat.base.http

import com.calvotix.ting.android.host.model.base.CommonResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import java.lang.reflect.Type
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine

object MCRequest {

    /**
     * The single Gson instance that all three workers' parsers use.
     */
    val gson = Gson()

    /**
     * @param randomDelay 随机延迟[0, randomDelay)毫秒
     */
    @JvmOverloads
    suspend inline fun <reified T> get(
        url: String,
        params: Map<String, String>,
        randomDelay: Long = 0,
    ): T {
        //进行随机延迟
        if (randomDelay > 0) {
            // The scaled value is truncated by toLong, so randomDelay 1000 with Math.random() 0.37
            // waits 370 ms, and the wait always stays below randomDelay.
            delay((randomDelay * Math.random()).toLong())
        }
        // The full type of T is kept, type arguments included: for List<X> the data field is
        // parsed as X items.
        val type: Type = object : TypeToken<T>() {}.type
        // Inline and reified are needed here because a plain generic T would be erased before a
        // Type could be taken from it.
        return _internalGet(type, url, params)
    }

    suspend inline fun <reified T> post(url: String, params: Map<String, String>): T {
        val type: Type = object : TypeToken<T>() {}.type
        return _internalPost(type, url, params)
    }

    suspend inline fun <reified T> postStr(url: String, postData: String): T {
        val type: Type = object : TypeToken<T>() {}.type
        return _internalPostWithStr(type, url, postData)
    }

    @PublishedApi
    internal suspend fun <T> _internalGet(
        type: Type,
        url: String,
        params: Map<String, String>,
    ): T = suspendCancellableCoroutine { con ->

        val iDataCallBack = object : IDataCallBack<CommonResponse<T>> {
            override fun onSuccess(data: CommonResponse<T>?) {
                // If the caller's coroutine was already cancelled, a late callback returns here
                // without touching the continuation.
                if (con.isCancelled) {
                    return
                }
                // A null envelope is reported as a RespException built with no code or message.
                if (data != null) {
                    con.resume(data.data)
                } else {
                    con.resumeWithException(RespException())
                }
            }

            override fun onError(
                code: Int,
                message: String?,
            ) {
                if (con.isCancelled) {
                    return
                }

                // Transport or server failures carry the callback's code and message in the
                // RespException.
                con.resumeWithException(RespException(code, message))
            }
        }

        val requestCallBack = object : CommonRequestM.IRequestCallBack<CommonResponse<T>> {
            override fun success(response: String?): CommonResponse<T> {
                // getParameterized wraps the caller's Type in the envelope, so a Type of List<X>
                // gives CommonResponse<List<X>>.
                return gson.fromJson(response, TypeToken.getParameterized(CommonResponse::class.java,
                    type).type)
            }
        }

        // The request starts inside the suspend block, and the coroutine stays suspended until one
        // of the IDataCallBack methods resumes it.
        CommonRequestM.baseGetRequest(url, params, iDataCallBack, requestCallBack)
    }

    @PublishedApi
    internal suspend fun <T> _internalPost(
        type: Type,
        url: String,
        params: Map<String, String>,
    ): T = suspendCancellableCoroutine { con ->

        val iDataCallBack = object : IDataCallBack<CommonResponse<T>> {
            override fun onSuccess(data: CommonResponse<T>?) {
                if (data != null) {
                    con.resume(data.data)
                } else {
                    con.resumeWithException(RespException())
                }
            }

            override fun onError(
                code: Int,
                message: String?,
            ) {
                con.resumeWithException(RespException(code, message))
            }
        }

        val requestCallBack = object : CommonRequestM.IRequestCallBack<CommonResponse<T>> {
            override fun success(response: String?): CommonResponse<T> {
                return gson.fromJson(response, TypeToken.getParameterized(CommonResponse::class.java,
                    type).type)
            }
        }
        // Same envelope handling as the get worker, but the params map goes to basePostRequest.
        CommonRequestM.basePostRequest(url, params, iDataCallBack, requestCallBack)
    }

    @PublishedApi
    internal suspend fun <T> _internalPostWithStr(
        type: Type,
        url: String,
        postData: String,
    ): T = suspendCancellableCoroutine { con ->

        val iDataCallBack = object : IDataCallBack<CommonResponse<T>> {
            override fun onSuccess(data: CommonResponse<T>?) {
                if (data != null) {
                    con.resume(data.data)
                } else {
                    con.resumeWithException(RespException())
                }
            }

            override fun onError(
                code: Int,
                message: String?,
            ) {
                con.resumeWithException(RespException(code, message))
            }
        }

        val requestCallBack = object : CommonRequestM.IRequestCallBack<CommonResponse<T>> {
            override fun success(response: String?): CommonResponse<T> {
                return gson.fromJson(response, TypeToken.getParameterized(CommonResponse::class.java,
                    type).type)
            }
        }

        // The caller's raw postData string goes to basePostRequestWithStr in place of a params
        // map.
        CommonRequestM.basePostRequestWithStr(url, postData, iDataCallBack, requestCallBack)
    }

}
