/*
 * Answers whether a game is open and at which index; each query first runs a one-time init that
 * only sets a flag.
 */
package com.ximalaya.ting.android.host.view.h5game

object H5GameManager {

    private var hasInit = false
    private var openIndex = -1
    var gameUrl: String? = null
    private set

    private fun init() {
        if (hasInit) return
        hasInit = true
    }

    fun isGameOpen(): Boolean {
        if (!hasInit) init()
        // Index 0 and the starting value -1 both count as not open.
        return openIndex > 0 && gameUrl != null
    }

    fun getCurGameIndex(): Int {
        if (!hasInit) init()
        return openIndex
    }
}
