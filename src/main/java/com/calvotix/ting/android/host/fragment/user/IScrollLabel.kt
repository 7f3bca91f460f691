/*
 * Exposes a mutable vertical scroll offset that implementers read and write.
 */
package com.calvotix.ting.android.host.fragment.user

interface IScrollLabel {
    var scrollY: Int
}
