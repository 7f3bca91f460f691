/*
 * Holds a nullable msg string, empty by default, and an Int ret, 0 by default.
 */
package com.ximalaya.chitchat.fragment.room.net.model

data class LiveSimpleData(

	var msg: String? = "",

	var ret: Int = 0
)
