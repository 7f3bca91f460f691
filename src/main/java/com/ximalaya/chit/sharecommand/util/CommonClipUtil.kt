/*
 * Reads and writes the system clipboard as plain text and swallows any exception. Writing null
 * clears the clipboard by setting an empty clip. Reading takes the text of the first clip item and
 * passes it to a callback, posted to the decor view on Android 10 and above.
 */
package com.ximalaya.chit.sharecommand.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build

/**
 * 剪贴板工具类
 */
object CommonClipUtil {

    /**
     * This works through the null branch of writeDataOnClipboard, which only writes when a clip
     * already exists.
     */
    fun clearClipBoard(context: Context) {
        writeDataOnClipboard(context, null)
    }

    /**
     * 将内容写入系统剪贴板
     *
     * @param data 要复制的内容
     */
    fun writeDataOnClipboard(context: Context, data: Any?) {
        try {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The write is skipped only when there is nothing to clear and nothing to set.
            if (clipboard.hasPrimaryClip() || data != null) {
                // Null data stores an empty label and empty text. Other data is stored through
                // toString under the label MyClub.
                val clipData = ClipData.newPlainText(if (data == null) "" else "MyClub", data?.toString() ?: "")
                clipboard.setPrimaryClip(clipData)
            }
        } catch (e: Exception) {
        }

    }

    private fun getClipContent(activity: Activity): String? {
        try {
            (activity.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.let { cmb ->
                if (!cmb.hasPrimaryClip()) {
                    return null
                }

                val primaryClip = cmb.primaryClip
                if (primaryClip == null || primaryClip.itemCount < 1) {
                    // 如果剪贴板没有内容 。则可以不用执行。
                } else {
                    // 获取第一个ClipData item
                    val item = primaryClip.getItemAt(0)
                    val charSequence = item?.text
                    // A first item with no text yields an empty string, not null.
                    return (charSequence ?: "").toString()
                }
            }
        } catch (e: Exception) {

        }
        return null
    }

    /**
     * 获取剪贴板内容
     */
    fun getClipContent(activity: Activity, callback: IGetClipContentCallback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On API 29 and above the read runs later through the decor view's message queue. If
            // the window or decor view is null, the callback is never called.
            activity.window?.decorView?.post {
                callback.onGetClipContent(getClipContent(activity))
            }
        } else {
            callback.onGetClipContent(getClipContent(activity))
        }
    }
}
