/*
 * Holds a track's quality, sound-effect, timbre, guidance, album and user data as parsed by Gson,
 * and works out from the album and user parts whether the master-class tag applies. In debug
 * builds, system properties can force both master-class checks to true.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.annotations.SerializedName
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.host.model.play.soundEffect.SoundEffectModel
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk

/**
 * Two fields accept either their primary key or the alternate key during parsing.
 */
data class TrackQualityAndEffectInfo(
    @SerializedName("enjoyingInfo") val enjoyingInfo: EnjoyingInfo?,
    // 音质信息列表
    @SerializedName(value = "trackQualityVoInfo", alternate = ["trackQuliatyInfo"]) val trackQuliatyInfo: TrackQualityInfoList?,
    // 音效信息
    @SerializedName("soundEffectInfo") val soundEffectInfo: SoundEffectModel?,
    // 授权类型
    @SerializedName("authorizedType") val authorizedType: Int = 0,
    //新手指导
    @SerializedName("commonGuidanceInfos") val commonGuidanceInfos: MutableList<CommonGuidanceInfo>? = null,
    //声音的音色
    @SerializedName(value = "trackTimbreInfo", alternate = ["trackTimbresResult"]) val trackTimbreInfo: TrackTimbreInfo? = null,
    //儿童时代的人设音色
    @SerializedName("childAiTimbreInfo") val childAiTimbreInfo: KidAiSoundRoleModel? = null,
    //专辑信息
    @SerializedName("albumInfo") val albumInfo: AlbumInfo? = null,
    //用户信息
    @SerializedName("userInfo") val userInfo: UserInfo? = null,
    var xmRequestId: String? = "-1"
) {

    fun prepare() {
    }

    /**
     * The tag shows for a master-class album unless the user is a VIP who lacks master-class VIP.
     * For example, an ordinary VIP sees no tag, while a non-VIP does.
     */
    fun canShowMasterTag() = isMasterClass() && (isMasterClassVip() || !UserInfoMannage.isVipUser())

    /**
     * A property value of "1" forces true only in debug builds; otherwise a missing album or flag
     * counts as false.
     */
    fun isMasterClass() = if (ConstantsOpenSdk.isDebug && "1" == ToolUtil.getDebugSystemProperty("debug.mark.masterclass", "-1")) { true } else albumInfo?.isMasterClass == true
    fun isMasterClassVip() = if (ConstantsOpenSdk.isDebug && "1" == ToolUtil.getDebugSystemProperty("debug.mark.masterclassvip", "-1")) { true } else userInfo?.isMasterClassVip == true
    /**
     * Both the album and the user must qualify.
     */
    fun isValidMasterClassVip() = isMasterClass() && isMasterClassVip()
}
