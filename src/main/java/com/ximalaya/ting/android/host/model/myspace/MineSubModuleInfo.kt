package com.ximalaya.ting.android.host.model.myspace

/**
 * 我的入口子模块，包含入口模块依赖的信息
 */
data class MineSubModuleInfo(
        val id: Long = 0, // 子模块的入口id
        val name: String = "", // 模块名 “收藏”
        val entranceIds: List<Long> = ArrayList() // 入口的id列表
)
