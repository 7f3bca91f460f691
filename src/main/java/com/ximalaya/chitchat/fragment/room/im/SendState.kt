/*
 * Three states for sending a message: in progress, succeeded and failed.
 */
package com.ximalaya.chitchat.fragment.room.im

enum class SendState {
    SENDING,
    SEND_SUCCESS,
    SEND_FAILED
}
