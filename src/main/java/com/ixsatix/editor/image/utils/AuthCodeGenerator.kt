/*
 * Requests an authorization code for a user id from the auth endpoint. requestAuthCode reads the
 * access key and secret, builds a JSON body holding the uid, and signs method, path, timestamp and
 * body with HMAC-SHA1. It then posts the body with timestamp, access key and signature headers.
 * Setup errors reach the AuthCallback at once, while the reply arrives later through
 * AuthCodeCallback.
 */
package com.ixsatix.editor.image.utils

import android.content.Context
import android.util.Base64
import android.widget.Toast
import com.ixsatix.editor.image.api.IGDImageEditorSDKCallback
import com.ixsatix.editor.image.config.GDUrls
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * 授权码生成工具类
 */
object AuthCodeGenerator {
    /**
     * Returns null when ReadConfigUtil yields no config, and requestAuthCode turns that into a
     * toast plus onFailure.
     */
    private fun readAkSk(context: Context): Pair<String, String>? {
        val config = ReadConfigUtil.read(context) ?: return null
        return Pair(config.ak, config.sk)
    }


    private fun requestAuthCode(context: Context, uid: String, callback: IGDImageEditorSDKCallback.AuthCallback) {
        val akSk = readAkSk(context)
        if (akSk == null) {
            Toast.makeText(context, "GDImageEditorSDKConfiguration.plist ak/sk配置信息读取失败", Toast.LENGTH_SHORT).show()
            callback.onFailure()
            return
        }
        val ak = akSk.first
        val sk = akSk.second
        val httpClient = OkHttpClient()
        val JSON: MediaType = MediaType.parse("application/json;charset=utf-8")!!
        val jsonBody = JSONObject()
        try {
            // A failed put is only logged, and the request still goes out.
            jsonBody.put("uid", uid)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The timestamp is in whole seconds, so 12345678 ms gives "12345". The same string is
        // signed and sent as X-Timestamp.
        val timeStampString: String = (System.currentTimeMillis() / 1000).toString()
        LogUtils.d("AuthCodeGenerator", "timeStamp:$timeStampString")
        // With uid u1 and timestamp 12345, this gives
        // POST@/sso/oauth/authorize/sdk/@@12345@{"uid":"u1"}. The same JSON text is posted as the
        // body below.
        val requestRaw = "POST@" + GDUrls.Path.AUTH + "@@" + timeStampString + "@" + jsonBody
        //打印日志
        LogUtils.d("AuthCodeGenerator", "body:$jsonBody")
        LogUtils.d("AuthCodeGenerator", "requestRaw:$requestRaw")
        //计算签名
        val signature: String = hmacSha1Base64(requestRaw, sk).trim { it <= ' ' }
        LogUtils.d("AuthCodeGenerator", "signature:$signature")
        val body: RequestBody = RequestBody.create(JSON, jsonBody.toString())
        //根据地址生成url
        val url = GDUrls.generateUrl(context, GDUrls.Path.AUTH)
        val request: Request = Request.Builder()
            .url(url)
            .addHeader("Content-Type", "application/json")
            .addHeader("X-Timestamp", timeStampString)
            .addHeader("X-AccessKey", ak)
            .addHeader("X-Signature", signature)
            .post(body)
            .build()
        // enqueue returns at once, and the outcome reaches AuthCodeCallback later.
        httpClient.newCall(request).enqueue(AuthCodeCallback(callback))
    }

    /**
     * 获取授权码
     */
    fun getAuthCode(context: Context, uid: String, callback: IGDImageEditorSDKCallback.AuthCallback) {
        // Exceptions thrown while building the request, such as during config reading or signing,
        // end here as a toast plus onFailure. Toasts need a thread with a Looper.
        try {
            requestAuthCode(context, uid, callback)
        } catch (e: Exception) {
            Toast.makeText(context, "getAuthCode出错", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
            callback.onFailure()
        }
    }

    /**
     * signature算法
     */
    fun hmacSha1Base64(data: String, key: String): String {
        // Kotlin's toByteArray uses UTF-8 for both the key and the data.
        val signingKey = SecretKeySpec(key.toByteArray(), "HmacSHA1")
        val mac: Mac = Mac.getInstance("HmacSHA1")
        mac.init(signingKey)
        val rawHmac: ByteArray = mac.doFinal(data.toByteArray())
        // The 20-byte HMAC-SHA1 digest becomes 28 Base64 characters. NO_WRAP keeps line breaks out
        // of the header value.
        val signatureBytes = Base64.encode(rawHmac, Base64.NO_WRAP)
        return String(signatureBytes)
    }
}
