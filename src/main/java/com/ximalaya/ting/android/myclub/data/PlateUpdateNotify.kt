/*
 * ImMessage carrying PlateUpdateInfo entries; by default each instance gets its own new empty
 * list.
 */
package com.ximalaya.ting.android.myclub.data

import com.ximalaya.ting.android.liveim.entity.ImMessage

import java.util.ArrayList

data class PlateUpdateNotify(var plateInfoList: MutableList<PlateUpdateInfo> = ArrayList()): ImMessage()
