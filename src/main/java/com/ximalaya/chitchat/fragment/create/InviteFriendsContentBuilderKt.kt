/*
 * Values for the source argument passed to the invite builders.
 */
package com.ximalaya.chitchat.fragment.create

const val CREATE_ROOM_INVITE = 0
const val NORMAL_ROOM_INVITE = 1
