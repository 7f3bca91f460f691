package com.ximalaya.ting.android.host.util.view

/**
 * Description: 辅助工具扩展
 *
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class ViewType
