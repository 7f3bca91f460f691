/*
 * Holds one role linked to an album: its name, id, points, cover and head images, group, a
 * confession flag, and the picture, uid and nickname from anchorInfo. parseJson builds it from a
 * JSONObject by calling the setters, and the remaining members are plain getters and setters.
 */
package com.ximalaya.ting.android.host.model.role;

import org.json.JSONObject;

/**
 * @desc: IP角色model
 */

public class AlbumRoleModel {

    /**
     * 角色头像
     */
    private String characterHeaderImg;

    /**
     * 角色名字
     */
    private String characterName;

    /**
     * IP角色id
     */
    private long   characterId;

    /**
     * 角色爱意
     */
    private long   lovePoint;

    /**
     * 角色封面
     */
    private String characterCoverUrl;

    /**
     * 角色所属团体
     */
    private String unitName;

    /**
     * 是否告白过
     */
    private boolean hasConfession;

    /**
     * AnchorInfo
     * logoPic
     */
    private String logoPic;
    /**
     * uid
     */
    private long uid;
    /**
     * nickname
     */
    private String nickname;
    /**
     * Starts at 0 and is not set by parseJson; only setModelType changes it.
     */
    private int modelType = 0;

    /**
     * Returns null for a null object. Otherwise each top-level key falls back when it is missing:
     * strings become "" through optString, the id and points become 0, and hasConfession becomes
     * false. For example, {"characterId":7} gives id 7, empty name, image and group strings, and 0
     * points.
     */
    public static AlbumRoleModel parseJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        AlbumRoleModel roleModel = new AlbumRoleModel();
        roleModel.setCharacterName(jsonObject.optString("characterName"));
        roleModel.setCharacterId(jsonObject.optLong("characterId", 0));
        roleModel.setLovePoint(jsonObject.optLong("lovePoint", 0));
        roleModel.setCharacterCoverUrl(jsonObject.optString("characterCoverUrl"));
        roleModel.setCharacterHeaderImg(jsonObject.optString("characterHeaderImg"));
        roleModel.setUnitName(jsonObject.optString("unitName"));
        roleModel.setHasConfession(jsonObject.optBoolean("hasConfession"));
        // The anchor fields are filled only when anchorInfo holds an object. When the key is
        // missing or holds another type, optJSONObject gives null, logoPic and nickname stay null
        // rather than "", and uid stays 0.
        if (jsonObject.has("anchorInfo")) {
            JSONObject anchorInfo = jsonObject.optJSONObject("anchorInfo");
            if (anchorInfo != null) {

                roleModel.setLogoPic(anchorInfo.optString("logoPic"));
                roleModel.setUid(anchorInfo.optLong("uid", 0));
                roleModel.setNickname(anchorInfo.optString("nickname"));
            }
        }
        return roleModel;
    }

    public String getCharacterHeaderImg() {
        return characterHeaderImg;
    }

    public void setCharacterHeaderImg(String characterHeaderImg) {
        this.characterHeaderImg = characterHeaderImg;
    }

    public String getCharacterName() {
        return characterName;
    }

    public void setCharacterName(String characterName) {
        this.characterName = characterName;
    }

    public long getCharacterId() {
        return characterId;
    }

    public void setCharacterId(long characterId) {
        this.characterId = characterId;
    }

    public long getLovePoint() {
        return lovePoint;
    }

    public void setLovePoint(long lovePoint) {
        this.lovePoint = lovePoint;
    }

    public String getCharacterCoverUrl() {
        return characterCoverUrl;
    }

    public void setCharacterCoverUrl(String characterCoverUrl) {
        this.characterCoverUrl = characterCoverUrl;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public boolean isHasConfession() {
        return hasConfession;
    }

    public void setHasConfession(boolean hasConfession) {
        this.hasConfession = hasConfession;
    }

    public String getLogoPic() {
        return logoPic;
    }

    public void setLogoPic(String logoPic) {
        this.logoPic = logoPic;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }
}
