package com.ximalaya.ting.android.host.fragment.graphic

import android.net.Uri

/**
 * One part of a graphic (picture-and-text) post being edited: the avatar header (type 0), a text
 * block (1), an image (2) or the footer (3). Upload status: 0 idle, 1 uploading, 2 done, 3 failed.
 * The adapter and the editor view read some fields under other names; those are aliases below.
 */
class EditorModel(
    var type: Int,
    var content: String = "",
    var uri: Uri = Uri.EMPTY,
    var width: Int = 0,
    var height: Int = 0,
    mimeType: String = "png"
) {
    var imgType: String = mimeType
    var avatar: String? = null
    var link: String? = null
    var url: String = ""
    var uploadStatus: Int = 0
    var progress: Int = 0

    val viewType: Int get() = type
    var text: String
        get() = content
        set(value) { content = value }
    val avatarUrl: String? get() = avatar
    var status: Int
        get() = uploadStatus
        set(value) { uploadStatus = value }
    val localUri: Uri get() = uri
    val imageWidth: Int get() = width
    val imageHeight: Int get() = height
    val mimeType: String get() = imgType
}
