/*
 * Finds the UserNameImageView in a row's item view by the cover id, with a fresh findViewById on
 * each invoke.
 */
package com.ximalaya.ting.android.search.adapter

import android.view.View

import com.calvotix.ting.android.host.view.UserNameImageView
import com.ximalaya.ting.android.main.R

import kotlin.jvm.functions.Function0

internal class UserImageViewLookup(private val itemView: View) : Function0<UserNameImageView> {
    override fun invoke(): UserNameImageView {
        return itemView.findViewById(R.id.iv_cover)
    }
}
