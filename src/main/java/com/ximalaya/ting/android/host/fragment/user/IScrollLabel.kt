/*
 * Contract for objects exposing a readable and writable vertical scroll offset.
 */
package com.ximalaya.ting.android.host.fragment.user

interface IScrollLabel {
    var scrollY:Int
}
