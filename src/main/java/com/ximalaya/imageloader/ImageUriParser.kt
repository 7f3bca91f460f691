package com.ximalaya.imageloader

import android.net.Uri
import java.io.File

/** Turns an image address (url, file path, content/res/asset uri) into a Uri for the image loaders. */
object ImageUriParser {

    @JvmStatic
    fun parse(url: String?): Uri {
        if (url.isNullOrEmpty()) return Uri.EMPTY
        if (url.startsWith("/")) return Uri.fromFile(File(url))
        return Uri.parse(url)
    }

    @JvmStatic
    fun parseUri(url: String?): Uri = parse(url)
}
