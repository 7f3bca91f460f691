package com.ixsatix.editor.image.api

import android.content.Context
import android.os.Binder

import com.ixsatix.editor.image.utils.AuthCodeGenerator

/**
 * Extends Binder so an instance can be carried in a Bundle as an IBinder.
 */
abstract class IGDImageEditorSDKCallback : Binder() {

    /**
     * js交互回调
     *
     * @param type   消息类型
     * @param params 消息参数
     * */
    abstract fun onMessage(type: String, params: Map<String, String>): Any?

    interface AuthCallback {
        fun onSuccess(code: String)

        fun onFailure()
    }

    /**
     * 模板点击回调（切换到原生编辑器）
     *
     * @param templateId 模板标识
     * @param mode       需要打开的编辑器模式
     */
    abstract fun onTemplateClick(templateId: String, mode: EditorMode)

    /**
     * 编辑完成页完成保存回调
     *
     * @param workId          设计id
     * @param sourceId        来源id
     * @param imageUrl        图片地址
     */
    abstract fun onEditCompleted(workId: String, sourceId: String, imageUrl: String)

    /**
     * 编辑器销毁
     */
    open fun onEditorDestroyed() {}

    /**
     * 下载画布保存的结果
     * imageUrl : 保存完整图片的地址
     */
    abstract fun onDownloadEditResult(imageUrl : String)
    
    /**
     * 获取用户UID
     */
    abstract val uid: String

    /**
     * 获取授权码，结果通过 callback 回调
     * */
    open fun getAuthCode(context: Context, uid: String, callback: AuthCallback) {
        // By default this uses AuthCodeGenerator; override it to supply codes another way. The
        // result arrives through callback, not as a return value.
        AuthCodeGenerator.getAuthCode(context, uid, callback)
    }
}
