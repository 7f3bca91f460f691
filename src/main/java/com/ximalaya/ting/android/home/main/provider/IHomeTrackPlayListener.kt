/*
 * Reports a play tap or an add-to-playlist tap on a track.
 */
package com.ximalaya.ting.android.home.main.provider

import com.ximalaya.ting.android.opensdk.model.track.Track

interface IHomeTrackPlayListener {
    fun onHomeTrackPlayClicked(track: Track)
    fun onHomeTrackAddPlayListClicked(track: Track)
}
