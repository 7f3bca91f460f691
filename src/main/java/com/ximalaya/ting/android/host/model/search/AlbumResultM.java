/*
 * Album entry of a search result, parsed from a JSON string into fields of this class and of the
 * inherited AlbumResult. The constructor copies each key through a setter. The flag methods turn
 * raw numbers into yes-or-no answers: preferredType 1 means preferred and originalStatus 1 means
 * original, and showing the original tag also requires AlbumM to allow it.
 */
package com.ximalaya.ting.android.host.model.search;

import com.ximalaya.ting.android.host.model.album.AlbumM;
import com.ximalaya.ting.android.host.model.album.AlbumSubscript;
import com.ximalaya.ting.android.opensdk.model.word.AlbumResult;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumResultM extends AlbumResult {
    private String keyword;
    private int tracks;
    private long play;
    private boolean isNoCopyright;
    private TrackDoc trackDoc;
    /**
     * Set only when the JSON has albumSubscript; there is no setter, so otherwise it stays null.
     */
    private AlbumSubscript albumSubscript;
    private boolean isPaid;
    private boolean isVipFree;
    private int vipFreeType;
    private int originalStatus;
    private int preferredType;
    private boolean isShowToRecord;

    private String abInfo; // 策略信息
    private String bizType; // 业务线类型

    public long getPlay() {
        return play;
    }

    public void setPlay(long play) {
        this.play = play;
    }

    public TrackDoc getTrackDoc() {
        return trackDoc;
    }

    public void setTrackDoc(TrackDoc trackDoc) {
        this.trackDoc = trackDoc;
    }

    private boolean isOfficialPublish;

    public boolean isOfficialPublish() {
        return isOfficialPublish;
    }

    public void setOfficialPublish(boolean officialPublish) {
        isOfficialPublish = officialPublish;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public void setPaid(boolean paid) {
        isPaid = paid;
    }

    public int getVipFreeType() {
        return vipFreeType;
    }

    public boolean isVipFree() {
        return isVipFree;
    }

    public void setVipFree(boolean vipFree) {
        isVipFree = vipFree;
    }

    public void setVipFreeType(int vipFreeType) {
        this.vipFreeType = vipFreeType;
    }

    public int getPreferredType() {
        return preferredType;
    }

    public void setPreferredType(int preferredType) {
        this.preferredType = preferredType;
    }

    /**
     * Only the value 1 counts; 0, 2 or any other value gives false.
     */
    public boolean isPreferred() {
        return preferredType == 1;
    }

    public String getAbInfo() {
        return abInfo;
    }

    public void setAbInfo(String abInfo) {
        this.abInfo = abInfo;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public boolean isShowToRecord() {
        return isShowToRecord;
    }

    public void setIsShowToRecord(boolean isShowToRecord) {
        this.isShowToRecord = isShowToRecord;
    }

    /**
     * Invalid JSON stops parsing before any field is set. Keys read without a has() check fall
     * back to "", 0 or false when missing, while guarded keys leave their field at the default.
     */
    public AlbumResultM(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            setCategoryName(jsonObject.optString("category"));
            setHightlightAlbumTitle(jsonObject.optString("highlightKeyword"));
            setAlbumId(jsonObject.optLong("id"));
            setCoverUrlSmall(jsonObject.optString("imgPath"));
            setKeyword(jsonObject.optString("keyword"));
            setTracks(jsonObject.optInt("tracks"));
            setPlay(jsonObject.optLong("play"));
            setNoCopyright(jsonObject.optBoolean("isNoCopyright"));
            // The trackDoc value is passed on as its JSON text, and TrackDoc parses that text
            // itself.
            if (jsonObject.has("trackDoc"))
                setTrackDoc(new TrackDoc(jsonObject.optString("trackDoc")));
            if (jsonObject.has("is_paid")) {
                setPaid(jsonObject.optBoolean("is_paid"));
            }
            if(jsonObject.has("vipFreeType")){
                setVipFreeType(jsonObject.optInt("vipFreeType"));
            }
            if (jsonObject.has("isVipFree")) {
                setVipFree(jsonObject.optBoolean("isVipFree"));
            }
            if (jsonObject.has("originalStatus")) {
                setOriginalStatus(jsonObject.optInt("originalStatus"));
            }

            if (jsonObject.has("isOfficialPublish")) {
                // getBoolean throws when the value is neither a boolean nor the string "true" or
                // "false"; the catch then skips every key after this one.
                setOfficialPublish(jsonObject.getBoolean("isOfficialPublish"));
            }
            // Runs after isOfficialPublish, so contractStatus wins when both keys are present:
            // isOfficialPublish true with contractStatus 2 gives false.
            if(jsonObject.has("contractStatus")){
                setOfficialPublish(jsonObject.optInt("contractStatus") == 1);
            }

            if (jsonObject.has("preferredType")) {
                setPreferredType(jsonObject.optInt("preferredType"));
            }
            if (jsonObject.has("albumSubscript")) {
                // Assigned to the field directly, using the raw JSON text of the value.
                albumSubscript = new AlbumSubscript(jsonObject.optString("albumSubscript"));
            }
            if (jsonObject.has("abInfo")) {
                setAbInfo(jsonObject.optString("abInfo"));
            }

            if (jsonObject.has("bizType")) {
                setBizType(jsonObject.optString("bizType"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when the JSON had no albumSubscript.
     */
    public int getAlbumSubscriptValue() {
        if (albumSubscript != null) {
            return albumSubscript.getAlbumSubscriptValue();
        }
        return 0;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getTracks() {
        return tracks;
    }

    public void setTracks(int tracks) {
        this.tracks = tracks;
    }

    public boolean isNoCopyright() {
        return isNoCopyright;
    }

    public void setNoCopyright(boolean isNoCopyright) {
        this.isNoCopyright = isNoCopyright;
    }

    /**
     * 1 原创
     */
    public boolean isOriginal() {
        return originalStatus == 1;
    }

    /**
     * 判断是否展示"原创"角标
     */
    public boolean canShowOriginalTag() {
        // Returns false whenever AlbumM.allowShowOriginalTag() is false, and otherwise the same
        // result as isOriginal().
        return AlbumM.allowShowOriginalTag() ? isOriginal() : false;
    }

    public int getOriginalStatus() {
        return originalStatus;
    }

    public void setOriginalStatus(int originalStatus) {
        this.originalStatus = originalStatus;
    }
}
