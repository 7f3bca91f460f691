/*
 * Builds web page addresses for the image editor and opens them in GDImageEditorActivity, passing
 * along the callback last given to setCallback. The string openPage appends a raw query string to
 * the generated base URL. The map openPage goes through getFinalUrlBuilder instead, which adds
 * thirdParty and, for the template and design paths, thirdCateId from the stored config before the
 * caller's pairs. The template center, editor and complete page helpers are fixed-path wrappers
 * over the map overload, and config values are read again through ReadConfigUtil on every use.
 */
package com.ixsatix.editor.image

import android.app.Activity
import android.net.Uri
import android.text.TextUtils

import com.ixsatix.editor.image.api.EditorMode
import com.ixsatix.editor.image.api.IGDImageEditorSDK
import com.ixsatix.editor.image.api.IGDImageEditorSDKCallback
import com.ixsatix.editor.image.config.GDUrls
import com.ixsatix.editor.image.utils.CacheManager
import com.ixsatix.editor.image.utils.LogUtils
import com.ixsatix.editor.image.utils.ReadConfigUtil

internal class ImageEditorSdkImpl(private val mContext: Activity) : IGDImageEditorSDK {

    /**
     * Null until setCallback runs; the value held at the moment a page opens is the one
     * GDImageEditorActivity.start receives.
     */
    private var callback: IGDImageEditorSDKCallback? = null

    /**
     * 获取初始化传入的thirdCateId
     */
    private fun readThirdCateId(): String? {
        return ReadConfigUtil.read(mContext)?.thirdCateId
    }

    /**
     * 获取初始化传入的thirdParty
     */
    private fun readThirdParty(): String {
        // Falls back to "app_sdk" when ReadConfigUtil.read returns null.
        return ReadConfigUtil.read(mContext)?.thirdParty ?: "app_sdk"
    }

    /**
     * 清除sdk配置及缓存，如果模板标识、AK、SK等初始化参数有更新，需要调用该方法
     */
    override fun clearCache() {
        LogUtils.d(TAG, "clearCache")
        CacheManager.getInstance(mContext, "gd_image_editor_sdk").clear()
    }

    /**
     * 关闭页面
     */
    override fun dismiss() {
        GDImageEditorActivity.finishAll()
    }

    override fun openPage(path: String, params: String) {
        // Shadowed as a var so thirdParty can be appended. The check is a plain substring test, so
        // "thirdParty" anywhere in the string, even inside a value, skips the append.
        var params = params
        if (!params.contains("thirdParty")) {
            params += "&thirdParty=" + readThirdParty()
        }
        val openingUrl = GDUrls.generateUrl(mContext, path) + "?" + params
        GDImageEditorActivity.start(mContext, openingUrl, callback)
    }

    /**
     * 打开H5模版中心页面
     */
    override fun openTemplateCenter() {
        // The cast selects the map overload with no extra params, so only thirdParty and any
        // configured thirdCateId end up in the query.
        openPage("/wap/templates", null as Map<String, String>?)
    }

    /**
     * 设置回调
     * 回调内容包括:
     * 1. 获取登录标识/token
     * 2. 模板点击回调（切换到原生编辑器）
     * 3. js交互回调
     * 4. 完成完成页保存成功回调
     *
     * @param callback 回调
     */
    override fun setCallback(callback: IGDImageEditorSDKCallback?) {
        this.callback = callback
    }

    /**
     * 设置日志状态
     *
     * @param enable 是否启用
     */
    override fun setLogEnable(enable: Boolean) {
        LogUtils.setShowLog(enable)
    }

    /**
     * 获取地址
     *
     * @param path
     * @param params
     * @return
     */
    private fun getFinalUrlBuilder(
        path: String,
        params: Map<String, String>?
    ): Uri.Builder {
        val url = GDUrls.generateUrl(mContext, path) + "?"
        LogUtils.d(TAG, "url: $url")
        // The configured thirdParty is added first unless params has its own thirdParty key,
        // which is then appended with the other params.
        val buildUpon = if (params?.containsKey("thirdParty") == true) Uri.parse(url).buildUpon() else buildUriWithThirdParty(url)
        // Only these two paths get thirdCateId. A caller-supplied thirdCateId wins, and an empty
        // or missing configured value adds nothing. Example: openImageEditor("42", mode) yields
        // base?thirdParty=<configured or app_sdk>&thirdCateId=<configured>&id=42&mode=<mode.mode>.
        if (path == "/wap/templates" || path == "/wap/design") {
            //从配置文件获取
            val thirdCateId = readThirdCateId()
            if (!TextUtils.isEmpty(thirdCateId) && (params == null || !params.containsKey("thirdCateId"))) {
                buildUpon.appendQueryParameter("thirdCateId", thirdCateId)
            }
        }
        params?.forEach { (key, value) ->
            buildUpon.appendQueryParameter(key, value)
        }
        return buildUpon
    }

    /**
     * Maps workId to the "templateId" query key and imageUrl to "image"; this path gets no
     * thirdCateId.
     */
    override fun openCompletePage(workId: String, sourceId: String, imageUrl: String) {
        openPage(
            "/wap/complet", mapOf(
                "templateId" to workId,
                "sourceId" to sourceId,
                "image" to imageUrl
            )
        )
    }

    /**
     * 打开原生编辑器
     */
    override fun openImageEditor(templateId: String, mode: EditorMode) {
        openPage("/wap/design", mapOf("id" to templateId, "mode" to mode.mode))
    }

    /**
     * open Web Page
     *
     * @param path
     * @param params
     */
    override fun openPage(path: String, params: Map<String, String>?) {
        val url: String = getFinalUrlBuilder(path, params).toString()
        GDImageEditorActivity.start(mContext, url, callback)
    }

    private fun buildUriWithThirdParty(url: String): Uri.Builder {
        val uriBuilder = Uri.parse(url).buildUpon()
        uriBuilder.appendQueryParameter("thirdParty", readThirdParty())
        return uriBuilder
    }

    companion object {

        private const val TAG = "GDImageEditorSDKImpl"
    }
}
