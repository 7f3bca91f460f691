/*
 * Contract with one action, which starts the user's own daily must-play audio.
 */
package com.ximalaya.ting.android.host.mine

interface IMineEvery {
    //调起自己每日必播音频
    fun doPlay()

}
