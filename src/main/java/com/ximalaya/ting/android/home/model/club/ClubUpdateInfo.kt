/*
 * Mutable holder for a club's fields, where every field starts at zero, empty text or an empty
 * list, so a fresh instance holds no nulls.
 */
package com.ximalaya.ting.android.home.model.club

/**
 * 社团可修改字段集合的类
 */
class ClubUpdateInfo {

    var clubId: Long = 0

    var clubStatus: Int = 0

    var createTime:Long = 0

    var followerCount:Long = 0

    var memberCount:Long = 0

    var roleType: Int = 0

    var clubRule: String = ""

    var description: String = ""

    var name: String = ""

    var logoPic: String = ""

    var interests: MutableList<Interests> = mutableListOf()
}
