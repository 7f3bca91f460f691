package com.ximalaya.chitchat.fragment.room.dialog

import com.calvotix.ting.android.host.model.UserMultiModel

/**
 * A user of the speaker list together with whether it is ticked in the dialog.
 */
class SelectUserMultiModel(val user: UserMultiModel) {
    var isSelected: Boolean = false
}
