/*
 * Holds one sound effect entry that Gson fills from the server's effect list, plus two fields that
 * are set separately. Callers ask it whether the user may pick it (VIP status or the master-class
 * flag), for its download URL after PlayUrlUtil.decrypt, and for a tracking label. The label
 * compares this id with the effect ids held by TrackPlaySoundEffectManager.
 */
package com.ximalaya.ting.android.host.model.play.soundEffect;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.play.soundEffect.TrackPlaySoundEffectManager;
import com.ximalaya.ting.android.opensdk.util.PlayUrlUtil;

import java.io.Serializable;

public class SoundEffectItem implements Serializable {
    @SerializedName("id")
    public long id;

    @SerializedName("name")
    public String name;

    @SerializedName("desc")
    public String desc;

    @SerializedName("tags")
    public String tags;

    @SerializedName("isNeedVip")
    public boolean isNeedVip;

    @SerializedName("isRecommend")
    public boolean isRecommend;

    @SerializedName("isNewProductFree")
    public boolean isNewProductFree;

    @SerializedName("effectVersion")
    public int effectVersion;

    @SerializedName("downloadUrl")
    public String downloadUrl;

    @SerializedName("md5")
    public String md5;

    @SerializedName("updateTime")
    public long updateTime;

    /** 不参与解析，使用时单独赋值 */
    public boolean isValidMasterClassVip;

    public String xmRequestId;

    /**
     * True for every non-VIP effect. A VIP effect is choosable when UserInfoMannage reports a VIP
     * user or isValidMasterClassVip has been set to true.
     */
    public boolean getCanChoose() {
        return !isNeedVip || (isNeedVip && (UserInfoMannage.isVipUser() || isValidMasterClassVip));
    }

    public String getDecodedDownloadUrl() {
        return PlayUrlUtil.decrypt(downloadUrl);
    }

    /**
     * Free effects get an empty string. A VIP effect gets the second label only when the manager's
     * current effect id equals this id and differs from the normal valid id. If the two manager
     * ids are equal, it returns the first label even for this effect.
     */
    public String getStatusForMarkPoint() {
        if (!isNeedVip) {
            return "";
        }

        if (TrackPlaySoundEffectManager.getInstance().getNormalValidTrackSoundEffectId()
                == TrackPlaySoundEffectManager.getInstance().getTrackSoundEffectId()) {
            return "试听";
        }

        if (TrackPlaySoundEffectManager.getInstance().getTrackSoundEffectId() == id) {
            return "试听中";
        }

        return "试听";
    }
}
