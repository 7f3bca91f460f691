/*
 * Adds a RaiseHandListHeaderBuilder as the sheet's header and returns the same builder so that
 * calls can chain.
 */
package com.ximalaya.chitchat.fragment.roomchild.raisehand

import com.ximalaya.chitchat.bottomsheetpack.base.BottomSheetBuilder

fun BottomSheetBuilder.raiseHandListHeader(
        raiseType: Int,
        action: () -> Unit): BottomSheetBuilder {
    header(RaiseHandListHeaderBuilder(raiseType, action))
    return this
}
