/*
 * Holds an activity error code and message, defaulting to -1 and empty.
 */
package com.ximalaya.ting.android.host.model.user

class NewUserActivityResult {

    var activityErrorCode:Int = -1

    var activityErrorMsg: String = ""
}
