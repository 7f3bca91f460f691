/*
 * Describes one selectable audio quality level for a track, with the fields filled by Gson from
 * JSON. Several fields accept an alternate JSON key, so either name fills the same property.
 * localBaseTimeStamp records SystemClock.elapsedRealtime() when the object is built, a monotonic
 * clock that wall-clock changes do not shift.
 */
package com.ximalaya.ting.android.host.model.play

import android.os.SystemClock
import com.google.gson.annotations.SerializedName
import com.ximalaya.ting.android.opensdk.model.track.Track

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor.
 */
data class TrackQualityInfo(
    val qualityLevel: Int = 0,
    val qualityName: String? = null,
    val fileSize: Int = 0,
    val desc: String? = null,
    @SerializedName(value = "canChoose", alternate = ["hasAuthorized"]) val canChoose: Boolean = true,
    // true 需要vip, false 不需要vip
    @SerializedName(value = "needVip", alternate = ["displayVipIcon"]) val needVip: Boolean = false,
    @SerializedName(value = "needXimiVip", alternate = ["displayXimiIcon"]) val needXimiVip: Boolean = false, // true 需要喜+, false,不需要喜+
    val toastMsg: String? = null,
    val url: String? = null,
    @SerializedName("enjoying") val enjoying: Boolean = false, //用于区分VIP状态的音质信息，用户如果是VIP，就会等于true
    @SerializedName("hasQuota") val hasQuota: Boolean = false,
    @SerializedName("expireDate") val expireDate: Long = 0,
    val localBaseTimeStamp: Long = SystemClock.elapsedRealtime(),//获取到quailty的时间戳
    @SerializedName("tabButtonWords") val tabButtonWords: String? = null, //按钮文案
    @SerializedName("tabButtonLink") val tabButtonLink: String? = null,   //跳转链接
    @SerializedName("vipTips") val vipTips: String? = null,
    @SerializedName("isHuaweiSound") val isHuaweiSound: Boolean? = false ,//是否是华为Ai 音效
){
    fun isValid(): Boolean {
        // Both checks must pass: a null or empty qualityName returns false whatever qualityLevel
        // is.
        return !qualityName.isNullOrEmpty() && Track.isValidTrackQuality(qualityLevel)
    }
}
