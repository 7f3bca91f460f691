/*
 * Activity that hosts a fragment from the main action router in R.id.main_base_mode and records
 * its own lifetime in MMKV. key_is_in_base_mode is saved true in onCreate and false in onDestroy,
 * so code reading it between those calls sees true.
 */
package com.ximalaya.ting.android.host.activity

import android.os.Bundle

import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.activity.base.BaseFragmentActivity2
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil

class PreInstallBaseModeActivity : BaseFragmentActivity2() {

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext())
            .saveBoolean("key_is_in_base_mode", true)
        (Router.getActionRouter("main") as MainActionRouter?)?.fragmentAction?.recommendAlbumCardNoPrivacyFragment?.let {
            supportFragmentManager.beginTransaction()
                .add(R.id.main_base_mode, it).commitAllowingStateLoss()
        }
    }

    override fun getContainerLayoutId(): Int {
        return R.layout.host_activity_preinstall_base_mode
    }

    override fun isInitInThisActivity(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext())
            .saveBoolean("key_is_in_base_mode", false)
    }

}
