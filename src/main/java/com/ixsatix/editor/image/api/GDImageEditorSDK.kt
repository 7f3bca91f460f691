/*
 * Public entry point that forwards every interface call unchanged to one ImageEditorSdkImpl bound
 * to the Activity passed in. The implementation is created lazily on the first call. Because all
 * calls share that instance, a callback set through setCallback is the one handed to pages opened
 * afterwards.
 */
package com.ixsatix.editor.image.api

import android.app.Activity

import com.ixsatix.editor.image.ImageEditorSdkImpl

/**
 * 图片编辑器sdk，提供三个功能：打开h5模板中心页面，打开原生编辑器页面，打开完成页面
 */
class GDImageEditorSDK(context: Activity) : IGDImageEditorSDK {

    /**
     * Built at most once, on first access; Kotlin's default lazy is synchronized, so concurrent
     * first calls still share one instance.
     */
    private val mImageEditor: ImageEditorSdkImpl by lazy {
        ImageEditorSdkImpl(context)
    }

    /**
     * 清除sdk配置及缓存，如果模板标识、AK、SK等初始化参数有更新，需要调用该方法
     */
    override fun clearCache() {
        mImageEditor.clearCache()
    }

    /**
     * 关闭页面
     */
    override fun dismiss() {
        return mImageEditor.dismiss()
    }

    /**
     * 打开完成页
     *
     * @param workId   作品或模板id （作品id或者模板id）
     * @param sourceId 默认是使用workId初始化，模板触发使用模板id初始化
     * @param imageUrl 预览图id
     */
    @Deprecated("旧版打开完成页接口")
    override fun openCompletePage(workId: String, sourceId: String, imageUrl: String) {
        return mImageEditor.openCompletePage(workId, sourceId, imageUrl)
    }

    /**
     * 打开原生编辑器
     *
     * @param templateId 模版id
     * @param mode       编辑器模式
     */
    @Deprecated("旧版打开编辑器接口")
    override fun openImageEditor(templateId: String, mode: EditorMode) {
        mImageEditor.openImageEditor(templateId, mode)
    }

    override fun openPage(
        path: String,
        params: Map<String, String>?
    ) {
        mImageEditor.openPage(path, params)
    }

    /**
     * 打开H5模版中心页面
     */
    @Deprecated("旧版打开模版中心接口")
    override fun openTemplateCenter() {
        mImageEditor.openTemplateCenter()
    }

    /**
     * 设置回调
     *
     * @param callback 回调
     */
    override fun setCallback(callback: IGDImageEditorSDKCallback?) {
        mImageEditor.setCallback(callback)
    }

    /**
     * 设置日志状态
     *
     * @param enable 是否启用
     */
    override fun setLogEnable(enable: Boolean) {
        mImageEditor.setLogEnable(enable)
    }

    /**
     * Raw query string overload. Unlike the map overload, it adds no thirdCateId and appends
     * thirdParty only when the string lacks it.
     */
    override fun openPage(path: String, params: String) {
        mImageEditor.openPage(path, params)
    }
}
