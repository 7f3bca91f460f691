/*
 * Reports a tap on a home section's more entry, passing its type and title.
 */
package com.ximalaya.ting.android.home.main.provider

interface IHomeMoreListener {
    fun onHomeMoreClicked(type: Int, title: String)
}
