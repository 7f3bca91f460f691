/*
 * Shared integer codes for result codes, room status, raise-hand permission, room and role types,
 * and system notification levels and targets. Values repeat across groups (1 is both
 * ROOM_STATUS_OFF and RAISE_TYPE_ALL), so a number has meaning only within its group.
 */
package com.ximalaya.ting.android.myclub.data

const val RESULT_CODE_ROOM_STOP = 7

const val RESULT_CODE_KICK_OUT = 8

/**
 * 房间关闭
 */
const val RESULT_CODE_ROOM_STOP_NEW = 1001

/**
 * 踢出房间
 */
const val RESULT_CODE_KICK_OUT_NEW = 1002

const val ROOM_STATUS_OFF = 1

const val ROOM_STATUS_ON = 2

const val RAISE_TYPE_ALL = 1

const val RAISE_TYPE_FOLLOWER = 2

const val RAISE_TYPE_FORBID = 3


/**
 * 房间类型
 */
const val ROOM_TYPE_OPEN = 1
const val ROOM_TYPE_SOCIAL = 2
const val ROOM_TYPE_PRIVATE = 3
const val ROOM_TYPE_CLUB = 4

/**
 * 角色类型
 */
const val ROLE_TYPE_HOST = 1
const val ROLE_TYPE_SPEAKER = 2
const val ROLE_TYPE_FOLLOW_AUDIENCE = 3
const val ROLE_TYPE_AUDIENCE = 4
const val ROLE_TYPE_ANONYMOUS = 5
const val ROLE_TYPE_TIP_AUDIENCE = 6

// system notify

const val SYSTEM_USER_LEVEL_WARNING = 1

const val SYSTEM_USER_LEVEL_BAN = 2

/**
 * Room and user warning levels share value 1, so read a level together with its notify target.
 */
const val SYSTEM_ROOM_LEVEL_WARNING = 1

const val SYSTEM_ROOM_LEVEL_HIDE = 2

const val SYSTEM_ROOM_LEVEL_CLOSE_ROOM = 3

const val SYSTEM_NOTIFY_TARGET_ROOM = 1

const val SYSTEM_NOTIFY_TARGET_USER = 2
