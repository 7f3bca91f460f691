/*
 * Mutable club creation parameters, defaulting to blank text, no interests, no rule and a zero
 * club id.
 */
package com.ximalaya.ting.android.home.model.club

/**
 * Creation params
 */
class CreateParams {
    var description: String = ""
    var logoPic: String = ""
    var name: String = ""
    var interests: IntArray = intArrayOf()
    var rule: String? = null
    var clubId: Long = 0
    /**
     * The text leaves out clubId.
     */
    override fun toString(): String {
        return "Interests: description:$description   logoPic:$logoPic    name:$name    rule:$rule    interests:$interests"
    }
}
