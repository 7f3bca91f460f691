/*
 * Parses a nullable string into a Uri, substituting an empty string for null.
 */
@file:JvmName("XmImageLoaderKt")

package com.calvotix.ting.android.host.view.image

import android.net.Uri

fun String?.maybeWebp(): Uri {
    return Uri.parse(this ?: "")
}
