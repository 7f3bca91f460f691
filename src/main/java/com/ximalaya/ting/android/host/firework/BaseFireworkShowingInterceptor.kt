/*
 * Base for firework interceptors: keeps the last Firework passed in as show info and forwards jump
 * and close events for it to FireworkApi. Unless a subclass overrides shouldInterceptShow, it
 * always asks to intercept showing.
 */
package com.ximalaya.ting.android.host.firework

import com.ximalaya.ting.android.firework.FireworkApi
import com.ximalaya.ting.android.firework.intercept.IFireworkShowingInterceptor
import com.ximalaya.ting.android.firework.model.Firework
import com.ximalaya.ting.android.firework.model.FireworkShowInfo

abstract class BaseFireworkShowingInterceptor : IFireworkShowingInterceptor {

    var firework: Firework? = null


    override fun setFireworkShowInfo(info: FireworkShowInfo?) {
        // Show info that is not a Firework is ignored and the earlier value kept.
        if (info is Firework) {
            firework = info
        }
    }

    /**
     * 跳转
     */
    fun onJump() {
        firework?.let {
            FireworkApi.getInstance().onJump(it)
        }
    }

    /**
     * 关闭
     */
    fun onClose() {
        firework?.let {
            FireworkApi.getInstance().onClose(it)
        }
    }

    /**
     * 是否拦截展示
     *
     * @param planId    烟花计划Id
     * @param fireworkId 烟花ID
     */
    override fun shouldInterceptShow(planId: Int, fireworkId: Int): Boolean { return true }
}
