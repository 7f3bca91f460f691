/*
 * Loads downloadable fonts listed in a remote config entry and applies them to TextViews. It keeps
 * three maps keyed by the font enum: fonts already loaded into memory, downloads in progress, and
 * TextViews waiting for a download to finish. A lookup checks memory first, then whether a
 * download is running, then the cache directory for files named fontName(md5 of url).ext. If no
 * usable URL is configured, any cached file for the font is used. If the hash of the current URL
 * matches a cached file, that file is loaded. Otherwise the old files are deleted and a
 * FontDownloadTask is queued, and the shared callback applies the result to the waiting views.
 */
package com.ximalaya.ting.android.host.util.common

import android.graphics.Typeface
import android.os.Environment
import android.widget.TextView

import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.framework.service.DownloadService
import com.ximalaya.ting.android.host.manager.record.DownloadManager
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk
import com.ximalaya.ting.android.player.MD5
import com.ximalaya.ting.android.xmutil.Logger

import java.io.File
import java.lang.ref.WeakReference
import java.util.LinkedList

import org.json.JSONArray

object RemoteTypefaceManager {
    const val TAG = "RemoteTypefaceManager"
    // 已下载的字体映射关系
    private val mExistedTypefaces = HashMap<RemoteTypeface, Typeface>()
    // 等待显示的TextView队列
    private val mWaitingTextViews = HashMap<RemoteTypeface, LinkedList<WeakReference<TextView>>>()

    /**
     * Limits the waiting list for each font. When the list is full, cleared weak references are
     * dropped first, and if it is still full the oldest entry is dropped.
     */
    private const val MAX_VIEW_CACHE_SIZE = 50

    // 远程字体
    enum class RemoteTypeface(val fontName: String, val chineseName: String) {
        /**
         * fontName must equal the "fontName" field in the config entry and the prefix of the
         * cached file names, or the font will not be found.
         */
        SourceHanSerifBold("SourceHanSerifCN-Bold", "思源宋体"),
    }

    /**
     * Reads a JSON array of {fontName, fontUrl} objects from the "ext_font_list" key in the "toc"
     * group, defaulting to "[]". Returns the first matching fontUrl, or null when nothing matches
     * or parsing throws. An entry without fontUrl yields "", which callers treat the same as no
     * URL.
     */
    private fun getLatestDownloadUrl(target: RemoteTypeface): String? {
        val string = ConfigureCenter.getInstance().getString("toc", "ext_font_list", "[]")
        try {
            val json = JSONArray(string)
            val size = json.length()
            for (i in 0 until size) {
                val temp = json.optJSONObject(i)
                if (temp.optString("fontName").equals(target.fontName)) {
                    return temp.optString("fontUrl")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    // 当前下载的字体对应的任务
    private val mDownloadingTasks = HashMap<RemoteTypeface, FontDownloadTask>()
    
    // 字体下载完成的回调
    private val mDownloadCallback = object : FontDownloadTask.DownloadCallback {
        // A missing file is routed to onError. On success the Typeface is cached, applied only to
        // waiting views whose references are still alive, and both entries are removed, so later
        // calls are served from memory.
        override fun onSuccess(typeface: RemoteTypeface, filePath: String) {
            val file = File(filePath)
            if (file.exists().not()) {
                onError(typeface)
                return
            }
            val newTypeface = Typeface.createFromFile(file)
            mExistedTypefaces[typeface] = newTypeface
            Logger.d(TAG, "使用刚下载的字体")
            mWaitingTextViews[typeface]?.forEach {
                it.get()?.includeFontPadding = false
                it.get()?.typeface = newTypeface
            }
            mWaitingTextViews.remove(typeface)
            mDownloadingTasks.remove(typeface)
        }

        // Waiting views are dropped without a font. Because the task entry is removed, the next
        // request scans the disk again and may start a new download.
        override fun onError(typeface: RemoteTypeface) {
            mWaitingTextViews.remove(typeface)
            mDownloadingTasks.remove(typeface)
        }

    }

    /**
     * Object members initialise in declaration order, so this path is set before the init block
     * below uses it.
     */
    private val mLocalDir = initLocalFontCachePath()

    /**
     * Deletes leftover .ttf.temp and .otf.temp files when the object is first used. Any error is
     * ignored so that the object can still be created.
     */
    init {
        try {
            val dir = mLocalDir
            val files = File(dir).listFiles()
            files?.forEach {
                if (it.name.endsWith(".ttf.temp") || it.name.endsWith(".otf.temp")) {
                    it.delete()
                }
            }
        } catch (e: Throwable) {

        }
    }

    /**
     * Prefers the download service's disk cache path plus remote_fonts. If that path is empty, it
     * falls back to the app's external Documents directory plus ting/host/remote_fonts.
     */
    private fun initLocalFontCachePath(): String {
        val diskPath = DownloadService.getDiskCachePath(ToolUtil.getCtx())
        return if (StringUtil.isEmpty(diskPath)) {
            val externalFile = ToolUtil.getCtx().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
            val dirPath = externalFile?.absolutePath ?: ""
            return dirPath + File.separator + "ting" + File.separator + "host" + File.separator + "remote_fonts"
        } else {
            diskPath + File.separator + "remote_fonts"
        }
    }

    /**
     * Returns a font only if it is available right away, and otherwise null. A running or newly
     * started download registers no view, so the caller must ask again later. Exceptions are
     * rethrown in debug builds and turned into null otherwise.
     */
    fun getTypefaceOrDownload(target: RemoteTypeface): Typeface? {
        return try {
            getTypefaceOrDownloadInternal(target)
        } catch (e: Exception) {
            if (ConstantsOpenSdk.isDebug) {
                throw e
            }
            null
        }
    }

    private fun getTypefaceOrDownloadInternal(target: RemoteTypeface): Typeface? {
        // 找到已加载的字体
        mExistedTypefaces[target]?.let { return it }
        // 找到已下载的字体
        val downloadDir = mLocalDir
        // 字体正在下载中，需要延迟设置
        if (mDownloadingTasks[target] != null) {
            return null
        }
        // Keeps only .ttf or .otf files whose text before the last '(' is the font name. For
        // example, "SourceHanSerifCN-Bold(abc).ttf" matches, while .temp files never do. listFiles
        // returns null if the directory is missing.
        val localNameList = File(downloadDir).listFiles { thisDir, name ->
            (name.endsWith(".ttf") || name.endsWith(".otf")) && name.substringBeforeLast('(') == target.fontName
        }

        // 字体尚未设置下载地址，直接使用用已下载的字体
        val downloadUrl = getLatestDownloadUrl(target)
        // With no URL, or a URL that does not end in .ttf or .otf, the first matching cached file
        // is used whatever its hash. listFiles gives no ordering guarantee.
        if (downloadUrl.isNullOrEmpty() || !(downloadUrl.endsWith(".ttf") || downloadUrl.endsWith(".otf"))) {
            if (!localNameList.isNullOrEmpty()) {
                // 使用已下载的字体
                val typeface = Typeface.createFromFile(localNameList[0])
                mExistedTypefaces[target] = typeface
                return typeface
            }
            return null
        }
        // 检查最新下载路径对应的文件是否存在
        val destFileName = MD5.md5(downloadUrl)
        // Takes the text between the last '(' and the last ')' of the name and compares it with
        // the URL hash.
        val file = localNameList?.find { file ->
            val left = file.name.lastIndexOf('(')
            val right = file.name.lastIndexOf(')')
            left >= 0 && right > left && file.name.substring(left + 1, right) == destFileName
        }
        // 文件存在，使用已下载的字体
        if (file != null) {
            val typeface = Typeface.createFromFile(file)
            mExistedTypefaces[target] = typeface
            Logger.d(TAG, "使用磁盘字体")
            return typeface
        }
        Logger.d(TAG, "删除旧文件，个数：" + (localNameList?.size ?: 0))
        // 文件不存在，先删除旧的字体文件
        localNameList?.forEach { it.delete() }

        // 再重新下载
        // 设置字体加载的监听
        val fileExt = downloadUrl.substringAfterLast('.')
        // The extension comes from the URL's last segment, which the check above limits to ttf or
        // otf.
        val task = FontDownloadTask(target, downloadUrl, downloadDir, "${target.fontName}(${destFileName}).$fileExt")
        task.setDownloadListener(mDownloadCallback)
        // The task is registered before the download starts, so calls made meanwhile see it as in
        // progress.
        mDownloadingTasks[target] = task
        // 开始下载
        DownloadManager.getInstance().download(task, true)
        return null
    }

    /**
     * Applies the font now if possible, or queues the view until the download finishes. Exceptions
     * are rethrown in debug builds and swallowed otherwise.
     */
    fun setRemoteTypeface(target: RemoteTypeface, textView: TextView?) {
        try {
            setRemoteTypefaceInternal(target, textView)
        } catch (e: Exception) {
            if (ConstantsOpenSdk.isDebug) {
                throw e
            }
        }
    }

    /**
     * Follows the same steps as getTypefaceOrDownloadInternal, but also records the view in the
     * waiting queue whenever a download is pending.
     */
    private fun setRemoteTypefaceInternal(target: RemoteTypeface, textView: TextView?) {
        textView ?: return
        // 找到已加载的字体
        mExistedTypefaces[target]?.let {
            textView?.includeFontPadding = false
            textView?.typeface = it
            Logger.d(TAG, "直接使用内存字体")
            return
        }
        // 字体正在下载中，需要延迟设置
        if (mDownloadingTasks[target] != null) {
            // 将待处理的TextView加入队列中
            val view = mWaitingTextViews[target]
            // Example with a cap of 50: with 50 entries of which 3 are cleared, 47 remain and
            // adding one gives 48. With all 50 alive, the first is removed and adding one gives
            // 50.
            if (view == null) {
                mWaitingTextViews[target] = LinkedList()
                mWaitingTextViews[target]?.add(WeakReference(textView))
            } else {
                // 避免重复加入
                if (view.none { it.get() == textView }) {
                    // 最大保留 MAX_VIEW_CACHE_SIZE 个 TextView 对象的引用，避免极端情况下造成内存泄漏
                    if (view.size >= MAX_VIEW_CACHE_SIZE) {
                        // 清除弱引用过期的元素
                        view.removeAll { it.get() == null }
                        if (view.size >= MAX_VIEW_CACHE_SIZE) {
                            // 如果对象仍然超过 MAX_VIEW_CACHE_SIZE，移除第一个对象
                            view.removeFirst()
                        }
                    }
                    mWaitingTextViews[target]?.addLast(WeakReference(textView))
                    Logger.d(TAG, "textView加入等待队列")
                }
            }
            return
        }
        // 找到已下载的字体
        val downloadDir = mLocalDir
        val localNameList = File(downloadDir).listFiles { thisDir, name ->
            (name.endsWith(".ttf") || name.endsWith(".otf")) && name.substringBeforeLast('(') == target.fontName
        }

        // 字体尚未设置下载地址，直接使用用已下载的字体
        val downloadUrl = getLatestDownloadUrl(target)
        if (downloadUrl.isNullOrEmpty() || !(downloadUrl.endsWith(".ttf") || downloadUrl.endsWith(".otf"))) {
            if (!localNameList.isNullOrEmpty()) {
                // 使用已下载的字体
                val typeface = Typeface.createFromFile(localNameList[0])
                mExistedTypefaces[target] = typeface
                textView?.includeFontPadding = false
                textView?.typeface = typeface
            }
            return
        }
        // 检查最新下载路径对应的文件是否存在
        val destFileName = MD5.md5(downloadUrl)
        val file = localNameList?.find { file ->
            val left = file.name.lastIndexOf('(')
            val right = file.name.lastIndexOf(')')
            left >= 0 && right > left && file.name.substring(left + 1, right) == destFileName
        }
        // 文件存在，使用已下载的字体
        if (file != null) {
            val typeface = Typeface.createFromFile(file)
            mExistedTypefaces[target] = typeface
            textView?.includeFontPadding = false
            textView?.typeface = typeface
            Logger.d(TAG, "使用磁盘字体")
            return
        }
        Logger.d(TAG, "删除旧文件，个数：" + (localNameList?.size ?: 0))
        // 文件不存在，先删除旧的字体文件
        localNameList?.forEach { it.delete() }

        // 再重新下载
        // 将待处理的TextView加入队列中
        mWaitingTextViews[target] = LinkedList()
        mWaitingTextViews[target]?.add(WeakReference(textView))
        // 设置字体加载的监听
        val fileExt = downloadUrl.substringAfterLast('.')
        val task = FontDownloadTask(target, downloadUrl, downloadDir, "${target.fontName}(${destFileName}).$fileExt")
        task.setDownloadListener(mDownloadCallback)
        mDownloadingTasks[target] = task
        // 开始下载
        DownloadManager.getInstance().download(task, true)
    }

}
