/*
 * Carries an activity result code, its message and returned text, plus the named status codes.
 */
package com.ximalaya.ting.android.host.share.model

/**
 * activityErrorCode defaults to -1, which matches none of the companion constants below.
 */
data class ReceiveVipModel(var activityErrorCode: Int = -1, var activityErrorMsg: String = "", var backContent: String = "") {
    companion object {
        const val CODE_SUCCESS = 0
        const val CODE_NEED_LOGIN = 1005
        const val CODE_OTHER_ERROR = 1006
        const val CODE_TASK_FINISHED = 1004
        const val CODE_TASK_DONE = 1002
        const val CODE_TASK_NOT_REACHED = 1003
    }
}
