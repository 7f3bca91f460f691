/*
 * Wraps the single boolean result of an audio check in a data class.
 */
package com.ximalaya.chitchat.model

data class CheckAudioResultBean(
    val result: Boolean
)
