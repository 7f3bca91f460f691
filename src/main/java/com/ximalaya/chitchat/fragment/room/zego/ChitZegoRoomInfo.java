/*
 * Room connection data parsed from a JSON response string, with the user id taken from the current
 * login. The fields under "data" are read only when "ret" is 0. The app key is turned into a sign
 * key by Base64-decoding it and swapping two byte pairs in place. The class also moves through a
 * Parcel, written and read in the same field order.
 */
package com.ximalaya.chitchat.fragment.room.zego;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.ximalaya.ting.android.live.common.lib.manager.zego.ZegoUserInfo;
import com.ximalaya.ting.android.liveimbase.mic.utils.Base64;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * zego房间信息
 */
public class ChitZegoRoomInfo implements Parcelable {
    public String appId;
    public String appKey;
    public String mixId;
    public String streamId;
    public String roomId;
    public int ret;
    public String uid;

    public ChitZegoRoomInfo() {
        // The uid is the logged-in user's id as a string, or empty when nobody is logged in.
        uid = UserInfoManager.hasLogined() ? "" + UserInfoManager.getUid() : "";
    }

    public ChitZegoRoomInfo(String data) {
        uid = UserInfoManager.hasLogined() ? "" + UserInfoManager.getUid() : "";
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            ret = jsonObject.optInt("ret");
            uid = UserInfoManager.hasLogined() ? "" + UserInfoManager.getUid() : "";
            if (ret == 0) {
                JSONObject object = jsonObject.optJSONObject("data");
                appId = object.optString("appId");
                appKey = object.optString("appKey");
                // Appends the user id: mixId "m1" with uid "42" becomes "m1&userId=42", and
                // becomes "m1&userId=" when nobody is logged in.
                mixId = object.optString("mixId") + "&userId=" + uid;
                streamId = object.optString("streamId");
                roomId = object.optString("roomId");
            }
        }
    }

    public ZegoUserInfo toZegoUserInfo() {
        uid = this.uid;
        return new ZegoUserInfo(uid, uid, roomId, true, streamId, mixId);
    }

    public String getMixId() {
        return "mixId";
    }

    public long getAppId() {
        // Returns -1 when appId is empty or not a valid long.
        return parseStringToLong(appId);
    }

    public byte[] getSignKey() {
        return decryptSignKey(appKey);
    }

    public String getAppIdStr() {
        return appId;
    }

    public String getSignKeyStr() {
        return appKey;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getUid() {
        // Reads the login state on every call instead of returning the stored uid field.
        return UserInfoManager.hasLogined() ? "" + UserInfoManager.getUid() : "";
    }

    public static byte[] decryptSignKey(String signKeyString) {
        if (TextUtils.isEmpty(signKeyString)) {
            return null;
        }
        byte[] signKey = null;
        signKey = Base64.decode(signKeyString);
        // Fewer than 4 decoded bytes, or a failed decode, yields null.
        if (signKey == null || signKey.length < 4) return null;
        // Swaps in place: for 8 bytes, index 1 swaps with 6 and then 3 with 4; for 4 bytes, 1
        // swaps with 2 and then 3 with 0.
        swapArray(signKey, 1, signKey.length - 2);
        swapArray(signKey, 3, signKey.length - 4);

        return signKey;
    }

    private static byte[] swapArray(byte[] src, int x, int y) {
        byte tmp = src[x];
        src[x] = src[y];
        src[y] = tmp;
        return src;
    }

    public int getRet() {
        return ret;
    }

    public String getRoomId() {
        return roomId;
    }

    public static long parseStringToLong(String num) {
        if (!TextUtils.isEmpty(num)) {
            try {
                return Long.parseLong(num);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appId);
        dest.writeString(this.appKey);
        dest.writeString(this.mixId);
        dest.writeString(this.streamId);
        dest.writeString(this.roomId);
        dest.writeInt(this.ret);
        dest.writeString(this.uid);
    }

    protected ChitZegoRoomInfo(Parcel in) {
        // The uid set here is then replaced by the value read from the parcel.
        uid = UserInfoManager.hasLogined() ? "" + UserInfoManager.getUid() : "";
        // Reads must stay in exactly the order writeToParcel writes, or fields come back shifted.
        this.appId = in.readString();
        this.appKey = in.readString();
        this.mixId = in.readString();
        this.streamId = in.readString();
        this.roomId = in.readString();
        this.ret = in.readInt();
        this.uid = in.readString();
    }

    public static final Creator<ChitZegoRoomInfo> CREATOR = new Creator<ChitZegoRoomInfo>() {
        @Override
        public ChitZegoRoomInfo createFromParcel(Parcel source) {
            return new ChitZegoRoomInfo(source);
        }

        @Override
        public ChitZegoRoomInfo[] newArray(int size) {
            return new ChitZegoRoomInfo[size];
        }
    };


    @Override
    public String toString() {
        return "ChitZegoRoomInfo{" +
                "appId='" + appId + '\'' +
                ", appKey='" + appKey + '\'' +
                ", mixId='" + mixId + '\'' +
                ", streamId='" + streamId + '\'' +
                ", roomId='" + roomId + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }
}
