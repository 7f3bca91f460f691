/*
 * One user's plate entry, not itself an ImMessage; PlateUpdateNotify carries a list of them.
 */
package com.ximalaya.ting.android.myclub.data

data class PlateUpdateInfo(var userId: Long = 0,
                           var plateType: Int = 0,
                           var plateName: String? = "",
                           var score: Long = 0
)
