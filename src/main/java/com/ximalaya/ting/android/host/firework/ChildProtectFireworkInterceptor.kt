/*
 * Gives child-protection firework interceptors the fixed content type 10.
 */
package com.ximalaya.ting.android.host.firework

/**
 * 这里设置contentType为10，表明属于哪一个大类
 */
abstract class ChildProtectFireworkInterceptor : BaseFireworkShowingInterceptor(){
    override fun getContentType(): Int {
        return 10
    }
}
