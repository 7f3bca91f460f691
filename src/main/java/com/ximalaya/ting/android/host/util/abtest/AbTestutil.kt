/*
 * Keeps a debug A/B-experiment setting in key-value storage (an experiment id prefix, an on/off
 * switch and a delay in milliseconds) and builds a callback that reacts to each reported
 * xabtestId. When the switch is on and the reported id starts with the stored id plus an
 * underscore, the callback captures the top activity on the UI thread. After the stored delay, a
 * background task saves the capture into an abtest_img_cache folder under that activity's cache
 * directory. The saved image is uploaded and the folder cleared. The upload's id and URL are then
 * sent with the xabtestId and a timestamp through CommonRequestM.abtestDebugTrigger.
 */
package com.ximalaya.ting.android.host.util.abtest

import android.content.Context
import android.text.TextUtils
import androidx.collection.ArrayMap
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.framework.util.FileUtil
import com.ximalaya.ting.android.host.data.request.UploadPhotoManager
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.host.util.view.LocalImageUtil
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil
import com.ximalaya.ting.android.upload.common.UploadType
import com.ximalaya.ting.android.upload.model.UploadItem
import com.ximalaya.ting.android.xmabtest.ABTestConfig
import com.ximalaya.ting.android.xmutil.Logger
import java.io.File

/**
 * Storage key for the experiment id prefix that reported ids are matched against.
 */
private const val ABTEST_EXP_ID = "abtest_EXP_ID"

/**
 * Storage key for the boolean switch that enables matching.
 */
private const val ABTEST_EXP_SWITCH = "abtest_EXP_switch"

/**
 * Storage key for the delay, in milliseconds, between capture and saving.
 */
private const val ABTEST_EXP_TIME = "abtest_EXP_TIME"

/**
 * A null context falls back to the application context, so every accessor below accepts null.
 */
private fun getMmkvUtil(context: Context?): MmkvCommonUtil = context?.let {
    MmkvCommonUtil.getInstance(context)
} ?: MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext())

/**
 * Returns null when no id has been stored.
 */
fun getExperId(context: Context?): String? {
    return getMmkvUtil(context).getString(ABTEST_EXP_ID, null)
}

fun setExperId(context: Context?, id: String) {
    getMmkvUtil(context).saveString(ABTEST_EXP_ID, id)
}

/**
 * Only flips the switch; the stored id and delay are kept.
 */
fun closeExperId(context: Context?) {
    getMmkvUtil(context).saveBoolean(ABTEST_EXP_SWITCH, false)
}

fun openExperId(context: Context?) {
    getMmkvUtil(context).saveBoolean(ABTEST_EXP_SWITCH, true)
}

/**
 * Defaults to false, so the callback does nothing until openExperId has been called.
 */
fun isOpen(context: Context?) : Boolean{
    return getMmkvUtil(context).getBoolean(ABTEST_EXP_SWITCH, false)
}

fun setExperTime(context: Context?, time: Long){
    getMmkvUtil(context).saveLong(ABTEST_EXP_TIME, time)
}

/**
 * Defaults to 1000 ms when setExperTime was never called.
 */
fun getExperTime(context: Context?) : Long{
    return getMmkvUtil(context).getLong(ABTEST_EXP_TIME, 1000)
}

/**
 * 截屏文件清理
 */
private fun deleteFile(path: String) {
    // Clears everything in the directory, not only the current image. Any exception from deletion
    // is swallowed, so cleanup never breaks the callbacks that call it.
    runCatching {
        FileUtil.deleteAllContentInDir(File(path))
    }
}

/**
 * Runs for each xabtestId reported through ABTestConfig.
 */
fun getMAbTestCallback() = ABTestConfig.IAbTestCallback { xabtestId ->
    if (TextUtils.isEmpty(xabtestId)) {
        return@IAbTestCallback
    }
    val context = BaseApplication.getMyApplicationContext()
    Logger.d("zimotag", "MainApplication abTestLogUpload: $xabtestId")
    // With the switch off, only a log line is written.
    if (isOpen(context)) {
        val expId = getExperId(context)
        Logger.d("zimotag", "MainApplication abTestLogUpload opened: {$expId}")
        if (!TextUtils.isEmpty(expId)) {
            // Matching rule: the stored id is trimmed and an underscore is appended before the
            // prefix test. For example, a stored " 123 " gives "123_": "123_2" matches, while
            // "1234_2" and a bare "123" do not.
            if (xabtestId!!.startsWith("${expId!!.trim()}_")) {
                Logger.d("zimotag", "MainApplication abTestLogUpload found")
                // The delay is read once here and later decides when the save task runs.
                val time = getExperTime(BaseApplication.getMyApplicationContext())
                CustomToast.showSuccessToast("\u547d\u4e2d\u5b9e\u9a8c\uff0c${time}ms\u540e\u5f00\u59cb\u622a\u56fe")

                // Capture must happen on the UI thread; saving and uploading are moved off it
                // afterwards.
                HandlerManager.postOnUIThread {
                    // Without a top activity nothing is captured. The activity found here later
                    // supplies the cache directory.
                    val topActivity =
                        BaseApplication.getTopActivity() ?: return@postOnUIThread
                    val bitmap =
                        LocalImageUtil.takeScreenShot(BaseApplication.getTopActivity())
                    // A failed capture shows a failure toast and stops before any file is written.
                    if (bitmap == null) {
                        Logger.d("zimotag", "MainApplication abTestLogUpload \u622a\u56fe\u5931\u8d25")
                        CustomToast.showFailToast("\u5c4f\u5e55\u622a\u56fe\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5")
                        return@postOnUIThread
                    }
                    //执行保存截图逻辑，并回调
                    HandlerManager.postOnBackgroundThreadDelay4Kt(time) {
                        // Folder under the activity's cache dir that every branch below clears
                        // when it finishes.
                        val filePath =
                            topActivity.cacheDir.toString() + File.separator + "abtest_img_cache"
                        // The file is named after the full xabtestId, for example "123_2.jpg".
                        val fileName = "$xabtestId.jpg"
                        Logger.d("zimotag", "MainApplication abTestLogUpload \u4fdd\u5b58\u8def\u5f84 $filePath, $fileName")
                        // The result arrives through the callback: onSuccess with a flag, or
                        // onError.
                        LocalImageUtil.saveBitmap2SysGallery(
                            bitmap,
                            File(filePath),
                            fileName,
                            object : IDataCallBack<Boolean> {
                                override fun onSuccess(success: Boolean?) {
                                    // Only an explicit true counts as saved; false or null goes to
                                    // the failure branch.
                                    if (success == true) {
                                        CustomToast.showSuccessToast("\u622a\u56fe\u6210\u529f\uff0c\u6b63\u5728\u4e0a\u4f20\uff0c\u8bf7\u7a0d\u540e")
                                        Logger.d("zimotag", "MainApplication \u622a\u56fe\u4fdd\u5b58 onSuccess: \u6210\u529f")
                                        // Same location the bitmap was just saved to, passed as
                                        // the single path to upload.
                                        val uploadPath =
                                            filePath + File.separator + fileName
                                        UploadPhotoManager(object : UploadPhotoManager.OnUploadPhoto {
                                            override fun uploadSuccess(uploadItems: MutableList<out UploadItem>) {
                                                // The folder is cleared first, so it is emptied even
                                                // if the upload result turns out unusable.
                                                deleteFile(filePath)
                                                // Requires a first item with a non-empty fileUrl.
                                                // Otherwise only a log is written and no trigger
                                                // request is sent.
                                                if (ToolUtil.isEmptyCollects(uploadItems)
                                                    || uploadItems.get(0) == null
                                                    || TextUtils.isEmpty(
                                                        uploadItems[0].fileUrl
                                                    )
                                                ) {
                                                    Logger.d("zimotag", "\u4e0a\u4f20\u56fe\u7247\u5931\u8d25")
                                                    return
                                                }

                                                val uploadItem = uploadItems[0]

                                                // Request body: the reported id, the send time, and
                                                // the upload's id and URL from the first item only.
                                                val params: MutableMap<String, String> =
                                                    ArrayMap<String, String>()
                                                params["xabtestId"] = "$xabtestId"
                                                // Taken when the request is built, after the delay
                                                // and the upload, not when the id was reported.
                                                params["timestamp"] =
                                                    System.currentTimeMillis().toString()
                                                params["uploadId"] = "${uploadItem.uploadId}"
                                                params["image"] = "${uploadItem.fileUrl}"

                                                // Final step. Success shows a toast; failure is only
                                                // logged.
                                                CommonRequestM.abtestDebugTrigger(
                                                    params,
                                                    object : IDataCallBack<String> {
                                                        override fun onSuccess(data: String?) {
                                                            CustomToast.showSuccessToast(
                                                                "\u4e0a\u4f20\u6210\u529f\uff0c\u8bf7\u5230\u540e\u53f0\u67e5\u770b"
                                                            )
                                                            Logger.d("zimotag", "\u4e0a\u4f20\u6210\u529f final success")
                                                        }

                                                        // No toast on this path, so the user gets no visible
                                                        // failure signal.
                                                        override fun onError(
                                                            code: Int,
                                                            message: String
                                                        ) {
                                                            Logger.d(
                                                                "zimotag",
                                                                "\u4e0a\u4f20\u5931\u8d25 final error $code, $message"
                                                            )
                                                        }
                                                    })
                                            }

                                            // Upload failure shows a toast and clears the cached
                                            // folder.
                                            override fun uploadFail(errorCode: Int, errorString: String) {
                                                Logger.d("zimotag", "\u4e0a\u4f20\u56fe\u7247\u5931\u8d25 error $errorCode, $errorString")
                                                CustomToast.showFailToast("\u4e0a\u4f20\u5931\u8d25")
                                                deleteFile(filePath)
                                            }

                                            // Pausing is ignored; the cached file stays until
                                            // another branch clears the folder.
                                            override fun uploadPause() {
                                            }
                                        }, UploadType.defaultPicture.name, listOf(uploadPath), false)
                                            .uploadPhoto()
                                    } else {
                                        Logger.d("zimotag", "MainApplication onSuccess \u5931\u8d25")
                                        CustomToast.showFailToast("\u5c4f\u5e55\u622a\u56fe\u4fdd\u5b58\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd51")
                                        deleteFile(filePath)
                                    }
                                }

                                // Save errors end the flow the same way as a false result: toast
                                // plus folder cleanup.
                                override fun onError(code: Int, message: String) {
                                    Logger.d("zimotag", "MainApplication onError: \u5931\u8d25")
                                    CustomToast.showFailToast("\u5c4f\u5e55\u622a\u56fe\u4fdd\u5b58\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5")
                                    deleteFile(filePath)
                                }
                            })
                    }
                }
            } else {
                Logger.d("zimotag", "MainApplication abTestLogUpload not found")
            }
        }
    } else {
        Logger.d("zimotag", "MainApplication abTestLogUpload: closed")
    }
}
