/*
 * Finds the track play/pause view in a row's item view by id, with a fresh findViewById on each
 * invoke.
 */
package com.ximalaya.ting.android.search.adapter

import android.view.View

import com.ximalaya.ting.android.main.R

import kotlin.jvm.functions.Function0

internal class TrackPlayPauseLookup(private val itemView: View) : Function0<View> {
    override fun invoke(): View {
        return itemView.findViewById(R.id.host_view_play_pause)
    }
}
