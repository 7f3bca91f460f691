/*
 * Finds the FollowButton in a row's item view by id, with a fresh findViewById on each invoke.
 */
package com.ximalaya.ting.android.search.adapter

import android.view.View

import com.calvotix.ting.android.host.view.FollowButton
import com.ximalaya.ting.android.main.R

import kotlin.jvm.functions.Function0

internal class UserFollowLookup(private val itemView: View) : Function0<FollowButton> {
    override fun invoke(): FollowButton {
        return itemView.findViewById(R.id.live_tv_follow)
    }
}
