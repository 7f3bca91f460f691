/*
 * Interest category with an id, icon and name, all three shown by toString.
 */
package com.ximalaya.ting.android.home.model.club

class Interests {
    var categoryId: Int = 0
    var icon: String = ""
    var name: String = ""
    override fun toString(): String {
        return "Interests:categoryId:$categoryId   icon:$icon    name:$name"
    }
}
