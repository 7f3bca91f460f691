/*
 * Gives a BaseDownloadTask the URL, target directory and file name for one remote typeface, and
 * turns its lifecycle hooks into DownloadCallback calls posted to the UI thread. Stop and error
 * both report onError, and completion reports onSuccess with the joined file path.
 */
package com.ximalaya.ting.android.host.util.common

import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.host.manager.record.BaseDownloadTask
import com.ximalaya.ting.android.xmutil.Logger

import java.io.File

class FontDownloadTask(
    private val mTypeface: RemoteTypefaceManager.RemoteTypeface,
    private val mDownloadUrl: String, // 下载地址
    private val mDirPath: String, // 文件存放目录
    private val mFileName: String // 文件名
) : BaseDownloadTask() {
    /**
     * Read inside each posted block, so whichever listener is set when the block runs receives the
     * event. A null listener drops it.
     */
    private var mDownloadCallback : DownloadCallback? = null

    override fun getDownloadUrl(): String {
        return mDownloadUrl
    }

    override fun isRefresh(): Boolean {
        return false
    }

    override fun getLocalPath(): String {
        return mDirPath
    }

    override fun getLocalName(): String {
        return mFileName
    }

    override fun handleStartDownload() {
        Logger.d("RemoteTypefaceManager","开始下载字体")
    }

    override fun handleStopDownload() {
        Logger.d("RemoteTypefaceManager","停止下载字体")
        HandlerManager.postOnUIThread {
            mDownloadCallback?.onError(mTypeface)
        }
    }

    override fun handleCompleteDownload() {
        Logger.d("RemoteTypefaceManager","字体下载完成")
        // 下载成功
        HandlerManager.postOnUIThread {
            // The path is directory, separator, then name; for example, "/data/fonts" and "a.ttf"
            // give "/data/fonts/a.ttf".
            mDownloadCallback?.onSuccess(mTypeface, "$mDirPath${File.separator}$mFileName")
        }
    }
    /**
     * Progress is not forwarded, so callers only ever see success or error.
     */
    override fun handleUpdateDownload(curr: Long, total: Long) {
        // 下载进度更新
    }

    override fun handleDownloadError(e: Exception, what: Int, extra: Int) {
        Logger.d("RemoteTypefaceManager","字体下载失败 ${e.message} what=$what extra=$extra")
        // 下载出错
        HandlerManager.postOnUIThread {
            mDownloadCallback?.onError(mTypeface)
        }
    }

    /**
     * 设置下载回调
     */
    fun setDownloadListener(callback: DownloadCallback?) {
        mDownloadCallback = callback
    }

    /**
     * Both methods receive the same RemoteTypeface the task was built with, so one callback can
     * serve several tasks.
     */
    interface DownloadCallback {
        /**
         * @param filePath 字体文件下载本地存储地址
         */
        fun onSuccess(typeface: RemoteTypefaceManager.RemoteTypeface, filePath: String)
        fun onError(typeface: RemoteTypefaceManager.RemoteTypeface)
    }
}
