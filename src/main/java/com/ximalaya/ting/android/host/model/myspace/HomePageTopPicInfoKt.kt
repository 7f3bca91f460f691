/*
 * Shared constants for home-page top pictures; JvmName fixes their Java holder class as
 * HomePageTopPicInfoKt.
 */
@file:JvmName("HomePageTopPicInfoKt")

package com.ximalaya.ting.android.host.model.myspace

// 用户自定义的大图
const val PIC_NORMAL_SIZE = 240
// 用户自定义的小图
const val PIC_SMALL_SIZE = 190

/**
 * Values for HomePageTopPicInfo.picSizeLevel.
 */
const val PIC_SIZE_LEVEL_SMALL = 0
const val PIC_SIZE_LEVEL_NORMAL = 1

/**
 * Values for HomePageTopPicInfo.bizType, whose default is PIC_BIZ_TYPE_NONE.
 */
const val PIC_BIZ_TYPE_NONE = 0
const val PIC_BIZ_TYPE_COM = 1
const val PIC_BIZ_TYPE_PERSONAL_XIAO_YA = 2
const val PIC_BIZ_TYPE_PERSONAL_CUSTOM = 3
