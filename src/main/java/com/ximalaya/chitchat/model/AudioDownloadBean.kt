/*
 * Wraps one download URL string as an immutable data class value.
 */
package com.ximalaya.chitchat.model

data class AudioDownloadBean(
        val downloadUrl:String
)
