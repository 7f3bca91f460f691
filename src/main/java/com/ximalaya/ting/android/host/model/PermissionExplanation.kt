/*
 * Maps Android permission names to a dialog title and explanation text, and turns a collection of
 * requested permissions into the matching explanations in input order.
 */
package com.ximalaya.ting.android.host.model

import android.Manifest

data class PermissionExplanation(val title: String, val explanation: String) {
    companion object {
        /**
         * Permissions with no entry here get no explanation; nothing in this code adds to the map
         * after it is built.
         */
        private val permissionExplanationMap = mutableMapOf(
                Manifest.permission.CAMERA to PermissionExplanation("相机权限申请说明", "为了使用拍摄、扫一扫，实人认证等功能，需要申请相机权限"),
                Manifest.permission.RECORD_AUDIO to PermissionExplanation("录音权限申请说明", "为了您能正常录制节目或发表语音聊天等功能，需要您授权"),
                Manifest.permission.WRITE_EXTERNAL_STORAGE to PermissionExplanation("存储权限申请说明", "您下载/保存图片，音频、或者上传头像时，需要您授权"),
                Manifest.permission.READ_EXTERNAL_STORAGE to PermissionExplanation("存储权限申请说明", "您下载/保存音频、图片，或者上传头像时，需要您授权"),
                Manifest.permission.ACCESS_COARSE_LOCATION to PermissionExplanation("位置权限申请说明", "为了给您推荐所在城市的精彩内容，需要您授权"),
                Manifest.permission.WRITE_CALENDAR to PermissionExplanation("日历权限申请说明", "为了将您预约的特定活动载入系统日历并在活动发生时提醒您，需要您授权"),
                Manifest.permission.READ_CONTACTS to PermissionExplanation("通讯录权限说明", "用于获知和上传您的联系人，方便邀请他们加入MyClub中，需要您授权")

        )

        fun getPermissionExplanationList(permissionList: Collection<String>): List<PermissionExplanation> {
            val list = mutableListOf<PermissionExplanation>()
            // Unknown permissions are skipped, so the result may be shorter than the input or
            // empty, and duplicates in the input give duplicate entries; for example, [CAMERA,
            // INTERNET] returns only the camera explanation.
            permissionList.forEach {
                val explanation = permissionExplanationMap[it]
                if (explanation != null) {
                    list.add(explanation)
                }
            }
            return list
        }
    }
}
