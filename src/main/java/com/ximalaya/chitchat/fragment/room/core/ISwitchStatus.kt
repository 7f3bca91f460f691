/*
 * Declares switching among speaker, audience and host roles, plus release for teardown.
 */
package com.ximalaya.chitchat.fragment.room.core

interface ISwitchStatus {

    fun switchToSpeaker()

    fun switchToAudience()

    fun switchToHost()

    fun release()
}
