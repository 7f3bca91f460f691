package com.ixsatix.editor.image.api

interface IGDImageEditorSDK {
    /**
     * 清除sdk配置及缓存，如果模板标识、AK、SK等初始化参数有更新，需要调用该方法
     */
    fun clearCache()

    /**
     * 关闭页面
     */
    fun dismiss()

    /**
     * params is the raw query without "?", with pairs joined by "&". thirdParty is appended unless
     * the text already contains it.
     */
    fun openPage(path: String, params: String)

    /**
     * open Web Page
     *
     * @param path
     * @param params
     */
    fun openPage(path: String, params: Map<String, String>? = null)

    /**
     * 打开完成页
     *
     * @param workId   作品或模板id （作品id或者模板id）
     * @param sourceId 0-默认是使用workId初始化，模板触发使用模板id初始化
     * @param imageUrl 预览图id
     */
    fun openCompletePage(workId: String, sourceId: String, imageUrl: String)

    /**
     * 打开原生编辑器
     *
     * @param templateId 模版id
     * @param mode       编辑器模式
     */
    fun openImageEditor(templateId: String, mode: EditorMode)

    /**
     * 打开H5模版中心页面
     */
    fun openTemplateCenter()

    /**
     * 设置回调
     *
     * @param callback 回调
     */
    fun setCallback(callback: IGDImageEditorSDKCallback?)

    /**
     * 设置日志状态
     *
     * @param enable 是否启用
     */
    fun setLogEnable(enable: Boolean)
}
