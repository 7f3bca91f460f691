/*
 * Sends HTTP requests to backend endpoints before the user has agreed to the privacy terms. Every
 * call carries a randomly generated, locally persisted device id in place of real device
 * identifiers. Each public entry point picks a URL from UrlConstants and supplies a converter that
 * turns the response body into a model. getRequest or postRequest then builds the okhttp request,
 * and baseRequest adds the shared headers, runs the call asynchronously and posts every result or
 * error to the UI thread. Package name, version name, user agent and device id are computed lazily
 * and cached in fields of the singleton.
 */
package com.ximalaya.ting.android.host.manager.request

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import com.google.gson.Gson
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.host.model.ITingAbModel
import com.ximalaya.ting.android.host.model.RecommendAlbumModel
import com.ximalaya.ting.android.host.model.track.TrackM
import com.ximalaya.ting.android.host.util.common.DeviceUtil
import com.ximalaya.ting.android.host.util.constant.AppConstants
import com.ximalaya.ting.android.host.util.constant.UrlConstants
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.httputil.BaseBuilder
import com.ximalaya.ting.android.opensdk.httputil.BaseCall
import com.ximalaya.ting.android.opensdk.httputil.IHttpCallBack
import com.ximalaya.ting.android.opensdk.httputil.XimalayaException
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil
import com.ximalaya.ting.android.xmutil.Logger

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.LinkedHashMap
import java.util.UUID

import okhttp3.Request
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

object NoPrivacyRequest {

    /**
     * Lazily filled caches; an empty or null value means "not yet computed", so the next getter
     * call retries.
     */
    private var mPackageName: String? = null
    private var mVersionName: String? = null
    private var mUserAgent: String = ""

    @Throws(XimalayaException::class)
    fun getRecommendAlbumCards(params: Map<String, String>, callback: IDataCallBack<RecommendAlbumModel>) {
        val url = UrlConstants.getInstanse().queryRecommendAlbumCard()
        getRequest(url, params, callback, covertFunction = {
            RecommendAlbumModel(it)
        })
    }


    @Throws(XimalayaException::class)
    fun getItingAb(url: String, callback: IDataCallBack<ITingAbModel>) {
        // Parses the whole body with a new Gson instance into ITingAbModel; any parse exception is
        // reported through callback.onError by baseRequest.
        getRequest(url, emptyMap(), callback, { json -> Gson().fromJson(json, ITingAbModel::class.java) })
    }

    /**
     * Fire-and-forget POST with metaId fixed to "1"; both callback methods are empty, so failures
     * are silently dropped.
     */
    fun reportNotAgreeAndExit() {
        val url = UrlConstants.getInstanse().getNotAgreePrivacyReportUrl()
        val params = LinkedHashMap<String, String>()
        params["metaId"] = "1"
        postRequest(url, params, object :IDataCallBack<Boolean>{
            override fun onSuccess(data: Boolean?) {}
            override fun onError(code: Int, message: String?) {}
        }) { true }
    }

    /**
     * Reports a page view for the given metaId together with the random device id, ignoring the
     * outcome in the same way as reportNotAgreeAndExit.
     */
    fun postNoPrivacyPagePv(metaId: Long) {
        val params = hashMapOf<String, String>()
        params["metaId"] = metaId.toString()
        params["vDeviceId"] = getDeviceId()
        val url = UrlConstants.getInstanse().getNoPrivacyXdcsUrl()
        postRequest(url, params, object :IDataCallBack<Boolean>{
            override fun onSuccess(data: Boolean?) {}
            override fun onError(code: Int, message: String?) {}
        }) { true }
    }

    @Throws(XimalayaException::class)
    fun getTrackListByAlbumId(params: Map<String, String>, callback: IDataCallBack<List<TrackM>>) {
        val url = UrlConstants.getInstanse().getAlbumPlayList()
        // Builds one TrackM per element of "data" and copies the album title, id and image from
        // the top level onto each track's album, when it has one.
        getRequest(url, params, callback, { json ->
            val jSonObject = JSONObject(json)
            val trackList = ArrayList<TrackM>()
            val albumTitle = jSonObject.optString("albumTitle", "")
            val albumId = jSonObject.optLong("albumId", 0L)
            val albumImage = jSonObject.optString("albumImage", "")
            val jsonArray = jSonObject.optJSONArray("data")
            // A missing or empty "data" array yields an empty list, which is still delivered
            // through onSuccess.
            if (jsonArray != null && jsonArray.length() > 0) {
                for (i in 0 until jsonArray.length()) {
                    val trackObj = jsonArray.optJSONObject(i)
                    val track = TrackM(trackObj.toString())
                    track.album?.let {
                        it.albumTitle = albumTitle
                        it.albumId = albumId
                        it.coverUrlLarge = albumImage
                    }
                    trackList.add(track)
                }
            }
            return@getRequest trackList
        })
    }


    @Throws(XimalayaException::class)
    fun getTrackInfo(trackId: Long, callback: IDataCallBack<Track>) {
        val param = hashMapOf<String, String>(
            "trackId" to trackId.toString(),
            "device" to "android",
            "trackQualityLevel" to "1")
        val url = UrlConstants.getInstanse().getTrackInfo()
        // Gives onSuccess(null) when "ret" is non-zero or the body is not valid JSON, because the
        // JSONException is caught here and does not reach baseRequest's error path.
        getRequest(url, param, callback, CommonRequestM.IRequestCallBack<Track> { json ->
            try {
                val jSonObject = JSONObject(json)
                if (jSonObject.optInt("ret") == 0) {
                    TrackM(jSonObject.optString("trackInfo"))
                } else {
                    null
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }
        })

        // Runs right after the request is queued, before any response, with the same URL and
        // parameters.
        CommonRequestM.traceBaseInfo(url, param)
    }



    @Throws(XimalayaException::class)
    private fun <T> getRequest(url: String, params: Map<String, String>, callback: IDataCallBack<T>,
                               covertFunction: CommonRequestM.IRequestCallBack<T>) {
        // The params map is handed to BaseBuilder, which builds the GET request from it.
        val builder = BaseBuilder.urlGet(url, params)
        baseRequest(builder, callback, covertFunction)
    }

    private fun <T> postRequest(url: String, params: Map<String, String>, callback: IDataCallBack<T>,
                                covertFunction: CommonRequestM.IRequestCallBack<T>) {
        val builder = BaseBuilder.urlPost(url, params)
        baseRequest(builder, callback, covertFunction)
    }

    /**
     * Shared execution path: applies the headers from getHeaders, runs the call through
     * BaseCall.doAsync, and routes every outcome through postOnUIThread. The callback therefore
     * always runs on the UI thread, never on the network thread.
     */
    private fun <T> baseRequest(
        builder: Request.Builder,
        callback: IDataCallBack<T>,
        covertFunction: CommonRequestM.IRequestCallBack<T>
    ) {
        //添加noPrivacy 请求需要的header
        val headers = getHeaders()
        headers?.let {
            for ((key, value) in it) {
                builder.header(key, value)
            }
        }

        BaseCall.getInstanse().doAsync(builder.build(), object : IHttpCallBack {
            override fun onFailure(errorCode: Int, errorMessage: String?) {
                postOnUIThread(Runnable {
                    callback.onError(errorCode, errorMessage)
                })
            }
            // A null response or an empty body becomes ERROR_CODE_DEFALUT. Exceptions thrown while
            // reading the body or inside covertFunction are logged and reported with their
            // message.
            override fun onResponse(response: Response?) {
                try {
                    val responseBody = response?.body()?.string()
                    if (responseBody.isNullOrEmpty()) {
                        postOnUIThread(Runnable {
                            callback.onError(BaseCall.ERROR_CODE_DEFALUT, "response is nul or empty")
                        })
                        return
                    }
                    // Conversion runs here, on the network callback thread, before the result is
                    // posted to the UI thread.
                    val result = covertFunction.success(responseBody)
                    postOnUIThread(Runnable {
                        callback.onSuccess(result)
                    })
                } catch (e: Exception) {
                    Logger.e(e)
                    postOnUIThread(Runnable {
                        callback.onError(BaseCall.ERROR_CODE_DEFALUT, e.message)
                    })
                }
            }
        })
    }




    fun postOnUIThread(runnable: Runnable) {
        HandlerManager.postOnUIThread(runnable)
    }

    /**
     * The insertion order of these headers is kept by the LinkedHashMap; builder.header replaces
     * any header of the same name already on the request.
     */
    private fun getHeaders(): Map<String, String> {
        val headers = LinkedHashMap<String, String>()
        val userAgent = getUserAgent()
        headers["user-agent"] = userAgent
        headers["Cookie"] = getCookie()
        headers["Cookie2"] = "\$version=1"
        headers["Accept"] = "*/*"
        return headers
    }

    /**
     * Cookie layout: environmentId&_device=<type>&<deviceId>&<version>; then, when logged in,
     * environmentId&_token=<uid>&<token>; then channel=<channel>;impl=<package>;osversion=<sdk>;.
     */
    private fun getCookie(): String {
        val urlBuilder = StringBuilder()
        urlBuilder.append(AppConstants.environmentId)
        urlBuilder.append("&_device=")
        urlBuilder.append(if (AppConstants.isPad) "androidpad" else "android")
        urlBuilder.append("&")
        urlBuilder.append(getDeviceId())
        urlBuilder.append("&")
        val versionName = getVersionName()
        // With an empty version name, the ";" is also skipped, so the value goes straight from the
        // trailing "&" to the next segment.
        if (!versionName.isNullOrEmpty()) {
            urlBuilder.append(versionName)
            urlBuilder.append(";")
        }
        val user = UserInfoMannage.getInstance().user
        val context = BaseApplication.getMyApplicationContext()
        // The token segment is added only when there is an application context, the user is logged
        // in, and a user object exists.
        if (context != null && UserInfoMannage.hasLogined() && user != null) {
            urlBuilder.append(AppConstants.environmentId)
            urlBuilder.append("&_token=")
            urlBuilder.append(user.uid)
            urlBuilder.append("&")
            urlBuilder.append(user.token)
            urlBuilder.append(";")
        }
        urlBuilder.append("channel=")
        try {
            // A failure reading the channel is logged and leaves "channel=" empty, so cookie
            // building continues.
            urlBuilder.append(DeviceUtil.getChannelInApk(getApplication()))
        } catch (e: Exception) {
            Logger.e(e)
        }
        urlBuilder.append(";")
        urlBuilder.append("impl=${getPackageName()};")
        urlBuilder.append("osversion=${Build.VERSION.SDK_INT};")
        return urlBuilder.toString()
    }

    /**
     * Built once and cached. Example: version "1.2.3" and model "Pixel 5" on SDK 30 gives
     * ting_1.2.3(Pixel+5,Android30). The model is URL-encoded, so spaces become "+".
     */
    private fun getUserAgent(): String {
        if (mUserAgent.isEmpty()) {
            val builder = StringBuilder()
            builder.append("ting_")
            builder.append(getVersionName() ?: "")
            builder.append("(")
            try {
                builder.append(URLEncoder.encode(Build.MODEL, "utf-8"))
            } catch (e: UnsupportedEncodingException) { }
            builder.append(",").append("Android${Build.VERSION.SDK_INT}").append(")")
            mUserAgent = builder.toString()
        }
        return mUserAgent
    }

    /**
     * Returns "" without caching when there is no context or package name. Otherwise it reads
     * versionName from PackageManager once and caches it.
     */
    private fun getVersionName(): String? {
        val context = getApplication()?:return ""
        val packageName = getPackageName()?:return ""
        if (mVersionName.isNullOrEmpty()) {
            try {
                mVersionName = context.packageManager.getPackageInfo(packageName, 0).versionName
                if (!mVersionName.isNullOrEmpty()) {
                    val split = mVersionName!!.split(".")
                    if (split.size > 3) {
                        var builder: StringBuilder? = null
                        for (i in 0..2) {
                            if (builder == null) {
                                builder = StringBuilder()
                                builder.append(split[i])
                            } else {
                                builder.append(".").append(split[i])
                            }
                        }
                        if (builder != null) {
                            mVersionName = builder.toString()
                        }
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // On NameNotFoundException mVersionName stays null, so the lookup is retried on
                // the next call.
                Logger.e(e)
            }
        }
        return mVersionName
    }

    /**
     * Cached only once a non-empty name is obtained; while no application context exists, this
     * returns null.
     */
    fun getPackageName(): String? {
        if (mPackageName.isNullOrEmpty()) {
            val context = getApplication()
            mPackageName = context?.packageName
        }
        return mPackageName
    }


    private fun getApplication(): Context? {
        val context = BaseApplication.getMyApplicationContext()
        return context?.applicationContext
    }


    /**
     * In-memory copy of the persisted random id, so storage is read at most once per process after
     * the id exists.
     */
    private var mRandomDeviceId: String? = null

    /**
     * Returns the cached id first, then the id stored under "key_no_privacy_random_device_id".
     * Only when neither exists does it create a new one, so the value stays stable across
     * launches.
     */
    fun getDeviceId(): String {
        mRandomDeviceId?.let { return it }
        val cache = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getString("key_no_privacy_random_device_id", "")
        if (cache.isNullOrEmpty()) {
            var result = UUID.randomUUID().toString()
            // replaceRange swaps the first four characters of the UUID for a fixed prefix. The
            // result keeps the UUID's 36-character length.
            result = result.replaceRange(0, 4, "xmly")
            MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveString("key_no_privacy_random_device_id", result)
            mRandomDeviceId = result
            return result
        }
        mRandomDeviceId = cache
        return cache
    }
}
