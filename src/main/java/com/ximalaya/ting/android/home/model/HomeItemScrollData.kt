/*
 * Mutable holder for a list position and offset, both starting at -1 until assigned.
 */
package com.ximalaya.ting.android.home.model

class HomeItemScrollData {
    var rvPosition = -1
    var rvOffset = -1
}
