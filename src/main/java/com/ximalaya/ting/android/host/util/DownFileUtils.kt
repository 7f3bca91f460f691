/*
 * Starts and pauses downloads run by DownFileService, checks finished files and opens the
 * installer for a verified APK. Start and pause send intents to that service that differ by their
 * "action" extra. The file name is derived from the URL path, so existence checks and installs
 * look for the same file under the private "qiji" directory. A file counts as present only when
 * its MD5 matches the expected digest, compared either directly or after the local MD5 is
 * AES-encrypted and Base64-encoded.
 */
package com.ximalaya.ting.android.host.util

import android.content.Intent
import android.util.Base64
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.FileProviderUtil
import com.ximalaya.ting.android.host.hybrid.utils.MD5Tool
import com.ximalaya.ting.android.host.service.DownFileService
import com.ximalaya.ting.android.opensdk.util.FileUtilBase
import java.io.File
import java.net.URL
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object DownFileUtils {

    interface IDownCallback {
        fun downFinish()
    }

    /**
     * Shared by all callers: each accepted startDown replaces it, and nothing in this object calls
     * it.
     */
    var mIDownCallback: IDownCallback? = null

    @JvmStatic
    fun startDown(downUrl: String?, fileMd5: String?, isNotify: Boolean, isAutoInstall: Boolean, isEncryptMd5: Boolean, downCallback: IDownCallback?) {
        // Without a main activity, URL or digest nothing starts and the previous callback stays in
        // place.
        val context = BaseApplication.getMainActivity() ?: return
        if (downUrl.isNullOrEmpty() || fileMd5.isNullOrEmpty()) {
            return
        }

        mIDownCallback = downCallback

        val mIntent = Intent(context, DownFileService::class.java)
        mIntent.putExtra("action", "action_start")
        // Same name that isExistFile and installApp later derive from this URL.
        mIntent.putExtra("file_name", getFileNameByDownUrl(downUrl))
        mIntent.putExtra("down_url", downUrl)
        mIntent.putExtra("file_md5", fileMd5)
        mIntent.putExtra("is_notify", isNotify)
        mIntent.putExtra("is_install", isAutoInstall)
        mIntent.putExtra("is_encrypt_md5", isEncryptMd5)

        context.startService(mIntent)
    }

    @JvmStatic
    fun isExistFile(downUrl: String?, fileMd5: String?, isEncryptMd5: Boolean): Boolean {
        if (downUrl.isNullOrEmpty() || fileMd5.isNullOrEmpty()) {
            return false
        }

        val dir = getDownFileDir()
        val fileName = getFileNameByDownUrl(downUrl)
        return checkFileMd5(File(dir, fileName), fileMd5, isEncryptMd5)
    }

    @JvmStatic
    fun installApp(downUrl: String?, fileMd5: String?, isEncryptMd5: Boolean): Boolean {

        if (!isExistFile(downUrl, fileMd5, isEncryptMd5)) {
            return false
        }

        try {
            val apkFile = File(getDownFileDir(), getFileNameByDownUrl(downUrl))
            if (apkFile.exists()) {
                val context = BaseApplication.getMyApplicationContext()
                val intent = Intent(Intent.ACTION_VIEW)
                // Needed because the application context, not an activity, starts it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                FileProviderUtil.setIntentDataAndType(context, intent, "application/vnd.android.package-archive", apkFile, true)
                context?.startActivity(intent)
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    @JvmStatic
    fun checkFileMd5(file: File?, fileMd5: String, isEncryptMd5: Boolean): Boolean {
        if (file == null || !file.exists()) {
            return false
        }

        // With isEncryptMd5 the expected value is in encrypted form, so the local digest goes
        // through encrypt before a case-insensitive compare; if encrypt fails it yields an empty
        // string, which cannot match the non-empty digest that isExistFile requires.
        return if (isEncryptMd5) {
            fileMd5.equals(encrypt(MD5Tool.md5(file)), true)
        } else {
            fileMd5.equals(MD5Tool.md5(file), true)
        }
    }

    @JvmStatic
    fun pauseDown() {
        val context = BaseApplication.getMainActivity() ?: return
        val mIntent = Intent(context, DownFileService::class.java)
        mIntent.putExtra("action", "action_pause")
        context.startService(mIntent)
    }

    @JvmStatic
    fun getDownFileDir(): String {
        val fileDir = FileUtilBase.getPrivateRootDir(BaseApplication.getMyApplicationContext()) + "/qiji"
        return fileDir
    }

    private fun getFileNameByDownUrl(downloadUrl: String?): String {
        if (downloadUrl.isNullOrEmpty()) {
            return System.currentTimeMillis().toString()
        }

        var url: URL? = null
        try {
            url = URL(downloadUrl)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (url == null) {
            return System.currentTimeMillis().toString()
        }

        var fileName = File(url.path).name

        if (fileName.isNullOrEmpty()) {
            return System.currentTimeMillis().toString()
        }

        if (fileName.length > 30) {
            fileName = fileName.substring(0, 30)
        }

        return fileName
    }

    /**
     * AES/ECB/PKCS5Padding with a fixed Base64-stored key, output Base64 without line wrapping;
     * any exception gives an empty string.
     */
    fun encrypt(data: String?): String {
        try {
            if (data.isNullOrEmpty()) {
                return ""
            }

            val charset = Charset.forName("utf-8")
            val base64 = "RWRjRTQ5YjQ2QUY2ZDcyRQ=="
            val key = String(Base64.decode(base64, Base64.DEFAULT), charset)

            if (key.isEmpty()) {
                return ""
            }
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding") //可设置的特性包括：名称、模式、填充

            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(charset), "AES"))

            val encryptBytes = data.toByteArray(charset)
            val encodeToEncrypt = cipher.doFinal(encryptBytes)

            return String(Base64.encode(encodeToEncrypt, Base64.NO_WRAP), charset)

        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }

        return ""
    }


}
