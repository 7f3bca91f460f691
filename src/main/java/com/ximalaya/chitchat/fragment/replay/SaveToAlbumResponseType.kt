/*
 * Captures the generic type CommonResponse<Any> at runtime so Gson can parse the save-to-album
 * response string.
 */
package com.ximalaya.chitchat.fragment.replay

import com.calvotix.ting.android.host.model.base.CommonResponse
import com.google.common.reflect.TypeToken

class SaveToAlbumResponseType internal constructor() : TypeToken<CommonResponse<Any>>()
