/*
 * Trampoline activity that copies its launching intent, retargets it at MainActivity and finishes
 * itself. With CLEAR_TOP plus SINGLE_TOP, a MainActivity already in the task is reused with the
 * activities above it cleared instead of a new one being stacked.
 */
package com.ximalaya.ting.android.host.activity

import android.content.ComponentName
import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.calvotix.ting.android.host.activity.MainActivity
import com.ximalaya.ting.android.framework.util.BaseUtil

class FixLaunchModeActivity: FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Only on API 26, and only for translucent or floating windows, BaseUtil.fixOrientation
        // runs before super.onCreate.
        if (Build.VERSION.SDK_INT == 26 && BaseUtil.isTranslucentOrFloating(this)) {
            BaseUtil.fixOrientation(this)
        }
        super.onCreate(savedInstanceState)
        //clear stack
        val mainTabIntent = if (intent == null) {
            Intent(this, MainActivity::class.java)
        } else {
            Intent(intent).also {
                it.component = ComponentName(this, MainActivity::class.java)
            }
        }
        mainTabIntent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP
                or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        try {
            startActivity(mainTabIntent)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // Reached even when startActivity throws, so this activity never stays open.
        finish()
    }
}
