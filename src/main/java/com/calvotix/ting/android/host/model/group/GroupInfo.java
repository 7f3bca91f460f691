/*
 * Describes a group and can be filled in two ways. Gson uses the field annotations. The JSONObject
 * constructor reads the same keys by hand. Both paths read the id from either "id" or "groupId",
 * and they read the check-in text from "message". hasGroupInfo is filled by neither path and stays
 * false until set.
 */
package com.calvotix.ting.android.host.model.group;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class GroupInfo {

    /**
     * Values stored in checkInStatus: 0 means check-in is off, 1 means it is on but not yet done,
     * and 2 means it is done.
     */
    public static final int CHECKIN_DISABLE = 0;//未开启签到
    public static final int CHECKIN_UNDONE = 1;//开启签到，未签到
    public static final int CHECKIN_DONE = 2;//已签到

    /**
     * Gson reads either "id" or "groupId" into this field, which matches how the JSONObject
     * constructor picks its id key.
     */
    @SerializedName(alternate = "groupId", value = "id")
    private long id;
    private String name;
    private String intro;
    private int openType;
    private int memberCount;
    private String coverPath;
    private int status;
    /**
     * 签到状态
     */
    @SerializedName("checkInStatus")
    private int checkInStatus;
    /**
     * The JSON key "message" is mapped onto checkInMessage; writing the field out with Gson uses
     * "message" again.
     */
    @SerializedName("message")
    private String checkInMessage;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public GroupInfo() {
    }

    /**
     * Reading {"groupId":42,"name":"A"} sets the id to 42 and the name to "A". optString leaves
     * intro, coverPath and checkInMessage as "", and optInt leaves the int fields as 0. A null
     * object leaves every field at its default.
     */
    public GroupInfo(JSONObject dataItemRO) {
        if (dataItemRO != null) {
            // "id" wins when both keys are present; with neither key the id stays 0.
            if(dataItemRO.has("id")) {
                this.setId(dataItemRO.optLong("id", 0));
            }else if(dataItemRO.has("groupId")){
                this.setId(dataItemRO.optLong("groupId", 0));
            }
            this.setName(dataItemRO.optString("name"));
            this.setIntro(dataItemRO.optString("intro"));
            this.setOpenType(dataItemRO.optInt("openType"));
            this.setMemberCount(dataItemRO.optInt("memberCount"));
            this.setCoverPath(dataItemRO.optString("coverPath"));
            this.setStatus(dataItemRO.optInt("status"));

            this.setCheckInStatus(dataItemRO.optInt("checkInStatus"));
            this.setCheckInMessage(dataItemRO.optString("message"));
        }
    }

    /**
     * Neither constructor sets this flag, so it is false until setHasGroupInfo is called.
     */
    public boolean isHasGroupInfo() {
        return hasGroupInfo;
    }

    public void setHasGroupInfo(boolean hasGroupInfo) {
        this.hasGroupInfo = hasGroupInfo;
    }

    private boolean hasGroupInfo;

    public String getCheckInMessage() {
        return checkInMessage;
    }

    public void setCheckInMessage(String checkInMessage) {
        this.checkInMessage = checkInMessage;
    }

    public int getCheckInStatus() {
        return checkInStatus;
    }

    public void setCheckInStatus(int checkInStatus) {
        this.checkInStatus = checkInStatus;
    }
}
