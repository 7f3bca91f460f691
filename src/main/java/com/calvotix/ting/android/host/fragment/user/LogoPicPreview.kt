package com.calvotix.ting.android.host.fragment.user

import com.calvotix.ting.android.host.model.user.UserDetailModel

/**
 * Bottom-sheet preview of a user's avatar: the large logo picture, the middle one as the small
 * picture.
 */
class LogoPicPreview(model: UserDetailModel) :
    LargeImagePreviewBuilder(model.logoPicMiddle, model.logoPicLarge)
