/*
 * Turns the OkHttp result of the authorization request into a call on the SDK's AuthCallback. A
 * network error, a missing body or unparsable JSON ends in onFailure; otherwise the code field
 * goes to onSuccess.
 */
package com.ixsatix.editor.image.utils

import com.ixsatix.editor.image.api.IGDImageEditorSDKCallback
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * Because the request is enqueued, both methods run on an OkHttp worker thread, so the
 * AuthCallback is called off the main thread.
 */
internal class AuthCodeCallback(private val callback: IGDImageEditorSDKCallback.AuthCallback) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
        callback.onFailure()

    }

    override fun onResponse(call: Call, response: Response) {
        val responseBody: ResponseBody? = response.body()
        if (null == responseBody) {
            callback.onFailure()
            return
        }
        // string() consumes the body, so it is read once here and the result is reused for logging
        // and parsing.
        val data: String = responseBody.string()
        LogUtils.d("AuthCodeGenerator", "onResponse data:$data")
        try {
            val root: JSONObject = JSONObject(data)
            // optString does not throw on a missing key, so a JSON reply without code still
            // reaches onSuccess.
            val code: String = root.optString("code")
            callback.onSuccess(code)
        } catch (e: JSONException) {
            e.printStackTrace()
            callback.onFailure()
        }
    }
}
