/*
 * Implemented by providers that can forget a stored list scroll position.
 */
package com.ximalaya.ting.android.home.main.provider

interface IScrollLastPositionList {
    fun resetOffset()
}
