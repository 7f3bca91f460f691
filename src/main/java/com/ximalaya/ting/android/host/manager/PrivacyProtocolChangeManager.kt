/*
 * Decides once per process whether to show a privacy policy change dialog, then runs the dialog
 * flow that follows. The check compares the version last shown, kept in MMKVUtil, with a remote
 * version cached in MmkvCommonUtil by saveRemoteVersionCache from ConfigureCenter's "toc" group.
 * The answer is cached in mNeedShowDialog, and agreeing stores the current config version and
 * forces the cache to false. Disagreeing opens a second-level dialog that leads to the main
 * screen, a base-mode activity or closing the activity.
 */
package com.ximalaya.ting.android.host.manager

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import androidx.fragment.app.FragmentActivity
import com.calvotix.ting.android.host.activity.MainActivity
import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.host.activity.PreInstallBaseModeActivity
import com.ximalaya.ting.android.host.dialog.PrivacySecondLevelDialog
import com.ximalaya.ting.android.host.fragment.dialog.PrivacyPolicyChangeDialogFragment
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil

object PrivacyProtocolChangeManager {

    private const val KEY_PRIVACY_PROTOCOL_REMOTE_VERSION = "key_privacy_protocol_remote_version"
    private const val KEY_POLICY_CHANGE_NOTICE_DISPLAY_VERSION = "policy_change_notice_display_version"

    /**
     * Tri-state cache: null means not yet computed. Once set, it stays for the process unless
     * onAgreePrivacyProtocol sets it to false.
     */
    private var mNeedShowDialog: Boolean? = null

    fun isNeedShowPrivacyProtocolChangeDialog(): Boolean {
        // Checked before the cache, so on first install this returns false without computing or
        // storing anything.
        val firstInstallApp = ToolUtil.isFirstInstallApp(BaseApplication.getMyApplicationContext())
        if (firstInstallApp) {
            return false
        }
        if (mNeedShowDialog == null) {
            mNeedShowDialog = checkNeedShowPrivacyProtocolChangeDialog()
        }
        return this.mNeedShowDialog ?: false
    }

    /**
     * 检查是否需要展示隐私协议变更提示dialog
     */
    private fun checkNeedShowPrivacyProtocolChangeDialog(): Boolean {
        val firstInstallApp = ToolUtil.isFirstInstallApp(BaseApplication.getMyApplicationContext())
        if (firstInstallApp) {
            return false
        }

        // Both stores use -1 for "not recorded". Example: local 2 and remote 3 shows the dialog,
        // local 3 and remote 3 does not, and local 0 with remote 1 is excluded explicitly.
        val localVersion = MMKVUtil.getInstance().getInt(KEY_POLICY_CHANGE_NOTICE_DISPLAY_VERSION, -1)
        val remoteVersion =
            MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext())
                .getInt(KEY_PRIVACY_PROTOCOL_REMOTE_VERSION, -1)
        // 本地未记录展示版本，不展示。
        if (localVersion == -1) {
            // 已缓存远端版本时，以远端版本写入本地展示版本
            if (remoteVersion > -1) {
                // Seeding gives a baseline for later comparisons. Example: local -1 and remote 3
                // stores 3 and returns false, so a later remote 4 returns true.
                MMKVUtil.getInstance().saveInt(KEY_POLICY_CHANGE_NOTICE_DISPLAY_VERSION, remoteVersion)
            }
            return false
        }
        // 本地展示版本为0且远端版本为1时不弹窗
        if (localVersion == 0 && remoteVersion == 1) return false
        //非首次安装的情况
        return remoteVersion > localVersion
    }

    /**
     * The `!= false` guard runs for both null and true. It writes the live ConfigureCenter value,
     * not the cached one. If that item is absent, the default -1 is written, and the next check
     * treats it as unrecorded.
     */
    fun onAgreePrivacyProtocol() {
        if (mNeedShowDialog != false){
            mNeedShowDialog = false
            val remoteVersion =
                ConfigureCenter.getInstance().getInt("toc", KEY_POLICY_CHANGE_NOTICE_DISPLAY_VERSION, -1)
            MMKVUtil.getInstance().saveInt(KEY_POLICY_CHANGE_NOTICE_DISPLAY_VERSION, remoteVersion)
        }
    }

    /**
     * Disagreeing does not end the flow; it escalates to the second-level dialog, where the user
     * can still agree.
     */
    fun showDialog(activity: FragmentActivity) {
        val dialogFragment = PrivacyPolicyChangeDialogFragment.newInstance()
        dialogFragment.agreeCallback = {
            onAgreePrivacyProtocol()
            startMainActivity(activity)
        }
        dialogFragment.disagreeCallback = {
            showPrivacySecondLevelDialog(activity)
        }
        dialogFragment.show(activity.supportFragmentManager, "")
    }

    /**
     * Finishing the current activity keeps it off the back stack behind the main screen.
     */
    fun startMainActivity(activity: Activity) {
        activity.startActivity(MainActivity.getMainActivityIntent(activity))
        activity.finish()
    }

    fun saveRemoteVersionCache() {
        // The check reads only the cached value, so a change that arrives here affects the next
        // computation; mNeedShowDialog is not reset. The callback runs each time ConfigureCenter
        // invokes it, refreshing the cache.
        ConfigureCenter.getInstance().registerConfigureCallback { _ ->
            val remoteVersion = ConfigureCenter.getInstance()
                .getInt("toc", KEY_POLICY_CHANGE_NOTICE_DISPLAY_VERSION, -1 )
            MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext())
                .saveInt(KEY_PRIVACY_PROTOCOL_REMOTE_VERSION, remoteVersion)
            //本地展示版本为-1（未记录）时，以远端版本写入。
            if (MMKVUtil.getInstance().getInt(KEY_POLICY_CHANGE_NOTICE_DISPLAY_VERSION, -1) == -1) {
                MMKVUtil.getInstance().saveInt(KEY_POLICY_CHANGE_NOTICE_DISPLAY_VERSION, remoteVersion)
            }
        }
    }

    /**
     * 显示二级隐私弹窗
     */
    private fun showPrivacySecondLevelDialog(activity: Activity) {
        // The positive button matches agreeing in the first dialog. The negative button switches
        // to base mode. Finishing the app and pressing back both finish the host activity.
        PrivacySecondLevelDialog(activity).let { secondLevelDialog ->
            secondLevelDialog.setPositiveButtonClickListener {
                secondLevelDialog.dismiss()
                onAgreePrivacyProtocol()
                startMainActivity(activity)
            }
            secondLevelDialog.setNegativeButtonClickListener {
                secondLevelDialog.dismiss()
                startToBaseModeActivity(activity)
            }
            secondLevelDialog.setFinishApp {
                secondLevelDialog.dismiss()
                activity.finish()
            }
            secondLevelDialog.setOnKeyListener { dialog, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    secondLevelDialog.dismiss()
                    activity.finish()
                }
                // Returns false even after handling back, so the event is not marked consumed.
                return@setOnKeyListener false
            }
            // Touching outside cannot dismiss the dialog, so only its buttons or the back key
            // resolve it.
            secondLevelDialog.setCanceledOnTouchOutside(false)
            secondLevelDialog.show()
        }
    }

    private fun startToBaseModeActivity(activity: Activity) {
        val intent = Intent(activity, PreInstallBaseModeActivity::class.java)
        // Clearing the task makes the base-mode activity the only one left, so back cannot return
        // to the policy screens.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity.startActivity(intent)
        activity.finish()
    }
}
