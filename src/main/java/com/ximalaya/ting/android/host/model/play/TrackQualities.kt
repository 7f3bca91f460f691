/*
 * One selectable audio quality of a track, read by Gson, with flags for choosing it, VIP needs and
 * its own url.
 */
package com.ximalaya.ting.android.host.model.play

import android.os.SystemClock
import com.google.gson.annotations.SerializedName
import com.ximalaya.ting.android.opensdk.model.track.Track

/**
 * Each alternate name lets Gson read a flag from a second JSON key. localBaseTimeStamp takes the
 * elapsed-realtime clock when built, a reference that wall-clock changes don't move.
 */
data class TrackQualities(val qualityLevel: Int = 0,
                          val qualityName: String? = null,
                          val fileSize: Int = 0,
                          val desc: String? = null,
                          val enjoying: Boolean = false,
                          val hasQuota: Boolean = false,
                          @SerializedName(value = "canChoose", alternate = ["hasAuthorized"])
                          val canChoose: Boolean = true,
                          @SerializedName(value = "needVip", alternate = ["displayVipIcon"])
                          val needVip: Boolean = false,
                          @SerializedName(value = "needXimiVip", alternate = ["displayXimiIcon"])
                          val needXimiVip: Boolean = false,
                          val toastMsg: String? = null,
                          val url: String? = null,
                          val localBaseTimeStamp: Long = SystemClock.elapsedRealtime(),
                          @SerializedName(value = "vipTips")
                          val vipTips: String? = null,
                          @SerializedName(value = "isHuaweiSound")
                          val isHuaweiSound: Boolean? = false) {
    /**
     * Needs a non-empty name and a level Track.isValidTrackQuality accepts; canChoose and the VIP
     * flags are not checked here.
     */
    fun isValid(): Boolean {
        return !qualityName.isNullOrEmpty() && Track.isValidTrackQuality(qualityLevel)
    }
}
