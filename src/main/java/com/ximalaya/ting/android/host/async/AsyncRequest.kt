/*
 * Wraps CommonRequestM's callback requests as suspend functions that turn JSON responses into a
 * reified type. The public inline functions pass T::class.java to the _internal helpers, which
 * suspend in suspendCancellableCoroutine until an IDataCallBack fires. Most helpers parse the body
 * as a CommonResponse parameterized by the target type and return only its data field, while
 * getRaw parses the body as the type itself. An error callback, a null result or null data ends
 * the call with RespException.
 */
package com.ximalaya.ting.android.host.async

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.host.util.GsonUtils
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import java.lang.reflect.Type
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine

object AsyncRequest {

    /**
     * Because this is public inline with reified T, T is resolved at each call site, and the
     * helpers it calls must be public, since public inline bodies can only reach public API.
     */
    inline suspend fun <reified T : Any> get(
        url: String,
        params: Map<String, String>? = null
    ): T {
        // T::class.java carries no type arguments, so a T such as List<Item> reaches Gson without
        // its element type.
        return _internalGet(T::class.java, url, params)
    }

    /**
     * Unlike get, the body is parsed directly as T with no envelope to unwrap.
     */
    inline suspend fun <reified T : Any> getRaw(
        url: String,
        params: Map<String, String>? = null
    ): T {
        return _internalGetRaw(T::class.java, url, params)
    }

    /**
     * Same as get, but may first wait a random time.
     */
    suspend inline fun <reified T : Any> get(
        url: String,
        params: Map<String, String>?,
        randomDelay: Long = 0
    ): T {
        // wait a random time in [0, randomDelay) before requesting
        if (randomDelay > 0) {
            // Math.random() lies in [0, 1), so with randomDelay 1000 a draw of 0.25 waits 250 ms,
            // and cancellation during the delay skips the request.
            delay((randomDelay * Math.random()).toLong())
        }
        return _internalGet(T::class.java, url, params)
    }

    suspend inline fun <reified T : Any> post(url: String, params: Map<String, String>?): T {
        return _internalPost(T::class.java, url, params)
    }

    suspend inline fun <reified T : Any> postStr(url: String, postData: String): T {
        return _internalPostWithStr(T::class.java, url, postData)
    }

    val gson = Gson()

    /**
     * Parses the whole response as the given type, with no CommonResponse envelope.
     */
    suspend fun <T> _internalGetRaw(
        type: Type,
        url: String,
        params: Map<String, String>?
    ): T {
        // Stays suspended until one of the two callbacks resumes it, or until the caller cancels.
        return suspendCancellableCoroutine { cont ->
            CommonRequestM.baseGetRequest(
                url, params, object : IDataCallBack<T> {
                    override fun onSuccess(data: T?) {
                        // Callbacks that arrive after cancellation are dropped instead of
                        // resuming.
                        if (cont.isCancelled) {
                            return
                        }
                        // A null parse result fails with a no-argument RespException, so callers
                        // never receive a null T.
                        if (data != null) {
                            cont.resume(data)
                        }else {
                            cont.resumeWithException(RespException())
                        }
                    }

                    override fun onError(code: Int, message: String?) {
                        if (cont.isCancelled) {
                            return
                        }
                        cont.resumeWithException(RespException(code, message))
                    }
                }, object : CommonRequestM.IRequestCallBack<T> {
                    // Converts the response string into the requested type using the captured
                    // reflective type.
                    override fun success(s: String): T? {
                        return GsonUtils.parseType(s, type)
                    }
                })
        }
    }

    /**
     * Expects an envelope whose data field holds the target type, and returns only that field.
     */
    suspend fun <T> _internalGet(
        type: Type,
        url: String,
        params: Map<String, String>?
    ): T {
        return suspendCancellableCoroutine { cont ->
            CommonRequestM.baseGetRequest(
                url, params, object : IDataCallBack<CommonResponse<T?>> {
                    override fun onSuccess(data: CommonResponse<T?>?) {
                        if (cont.isCancelled) {
                            return
                        }
                        if (data?.data != null) {
                            // Only a present envelope with non-null data resumes with a value.
                            cont.resume(data.data as T)
                        } else {
                            // A missing envelope and null data both end in the same no-argument
                            // RespException.
                            cont.resumeWithException(RespException())
                        }
                    }

                    override fun onError(code: Int, message: String?) {
                        if (cont.isCancelled) {
                            return
                        }
                        // The callback's code and message are carried into the RespException.
                        cont.resumeWithException(RespException(code, message))
                    }
                }, object : CommonRequestM.IRequestCallBack<CommonResponse<T?>> {
                    override fun success(s: String): CommonResponse<T?>? {
                        // Builds CommonResponse<type> at runtime, so with type Foo Gson fills data
                        // as a Foo rather than a generic map.
                        val t = TypeToken.getParameterized(CommonResponse::class.java, type).type
                        return GsonUtils.parseType(s, t)
                    }
                })
        }
    }

    /**
     * Same envelope handling as _internalGet, but sends params through basePostRequest.
     */
    suspend fun <T> _internalPost(
        type: Type,
        url: String,
        params: Map<String, String>?
    ): T {
        return suspendCancellableCoroutine { cont ->
            CommonRequestM.basePostRequest(
                url, params, object : IDataCallBack<CommonResponse<T?>> {
                    override fun onSuccess(data: CommonResponse<T?>?) {
                        if (data?.data != null) {
                            cont.resume(data.data as T)
                        } else {
                            cont.resumeWithException(RespException())
                        }
                    }

                    override fun onError(code: Int, message: String?) {
                        cont.resumeWithException(RespException(code, message))
                    }
                }, object : CommonRequestM.IRequestCallBack<CommonResponse<T?>> {
                    override fun success(s: String): CommonResponse<T?>? {
                        val t = TypeToken.getParameterized(CommonResponse::class.java, type).type
                        return GsonUtils.parseType(s, t)
                    }
                })
        }
    }

    /**
     * Sends postData as one string instead of a parameter map, and unwraps the response like the
     * other envelope calls.
     */
    suspend fun <T> _internalPostWithStr(
        type: Type,
        url: String,
        postData: String
    ): T {
        return suspendCancellableCoroutine { cont ->
            CommonRequestM.basePostRequestWithStr(
                url, postData, object : IDataCallBack<CommonResponse<T?>> {
                    override fun onSuccess(data: CommonResponse<T?>?) {
                        if (data?.data != null) {
                            cont.resume(data.data as T)
                        } else {
                            cont.resumeWithException(RespException())
                        }
                    }

                    override fun onError(code: Int, message: String?) {
                        cont.resumeWithException(RespException(code, message))
                    }
                }, object : CommonRequestM.IRequestCallBack<CommonResponse<T?>> {
                    override fun success(s: String): CommonResponse<T?>? {
                        val t = TypeToken.getParameterized(CommonResponse::class.java, type).type
                        return GsonUtils.parseType(s, t)
                    }
                })
        }
    }


}
