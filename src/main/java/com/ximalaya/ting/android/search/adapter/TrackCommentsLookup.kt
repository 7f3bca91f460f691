/*
 * Finds the track comment TextView in a row's item view by id, with a fresh findViewById on each
 * invoke.
 */
package com.ximalaya.ting.android.search.adapter

import android.view.View
import android.widget.TextView

import com.ximalaya.ting.android.main.R

import kotlin.jvm.functions.Function0

internal class TrackCommentsLookup(private val itemView: View) : Function0<TextView> {
    override fun invoke(): TextView {
        return itemView.findViewById(R.id.host_tv_track_comment)
    }
}
