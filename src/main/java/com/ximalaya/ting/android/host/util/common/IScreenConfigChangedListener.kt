/*
 * Receives the new Configuration after FoldableScreenCompatUtil detects a width change.
 */
package com.ximalaya.ting.android.host.util.common

import android.content.res.Configuration

interface IScreenConfigChangedListener {
    fun onScreenWidthChanged(config: Configuration)
}
