/*
 * Holds room credentials read from a server JSON reply and passes them between components as a
 * Parcelable. The constructor always reads ret. Only when ret is 0 and a data object exists does
 * it read the app id, sign key, mix id, stream id and room id. Malformed JSON leaves every field
 * null or zero. Getters convert the app id to a long and restore the sign key bytes, and
 * toZegoUserInfo packs the fields into a ZegoUserInfo.
 */
package com.ximalaya.ting.android.live.host.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.ximalaya.ting.android.live.common.lib.manager.zego.ZegoUserInfo;
import com.ximalaya.ting.android.liveimbase.mic.utils.Base64;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 即构房间数据，作为一个结构传递
 */
public class ZegoRoomInfo implements Parcelable {

    private String appId;
    private String signKey;
    private String mixId;
    private String streamId;
    private String roomId;
    private int ret;

    private String uid;

    public ZegoRoomInfo(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonObject != null) {
            ret = jsonObject.optInt("ret");

            // 获取本地uid，以拼接到mixId后面。
            uid = UserInfoManager.hasLogined() ? UserInfoManager.getUid() + "" : "";

            JSONObject data = jsonObject.optJSONObject("data");
            if (ret == 0 && data != null) {

                appId = data.optString("appId");
                signKey = data.optString("signKey");
                // The local uid is appended even when empty. For example, mixId "m1" becomes
                // "m1&userId=" for a logged-out user and "m1&userId=42" for uid 42.
                mixId = data.optString("mixId") + "&userId=" + uid;
                streamId = data.optString("streamId");
                roomId = data.optString("roomId");
            }

        }

    }

    public ZegoUserInfo toZegoUserInfo(){
        return new ZegoUserInfo(uid, uid, roomId, true, streamId, mixId);
    }


    // region getter
    public long getAppId() {
        // Returns -1 when the app id is missing or not a number.
        return parseStringToLong(appId);
    }

    public byte[] getSignKey() {
        return decryptSignKey(signKey);
    }

    public String getAppIdStr() {
        return appId;
    }

    public String getSignKeyStr() {
        return signKey;
    }

    public String getStreamId(){
        return streamId;
    }

    /**
     * Base64-decodes the key, then swaps byte 1 with byte len-2 and byte 3 with byte len-4. For 8
     * bytes, that swaps 1 with 6 and 3 with 4. An empty string, a null decode result or fewer than
     * 4 bytes give null. Each swap undoes itself, so applying both twice returns the original
     * bytes.
     */
    public static byte[] decryptSignKey(String strSignKey) {
        if (TextUtils.isEmpty(strSignKey)) {
            return null;
        }
        byte[] signKey = Base64.decode(strSignKey);

        // At least 4 bytes keep index 3 and index len-4 in range.
        if (signKey == null || signKey.length < 4) {
            return null;
        }

        int len = signKey.length;
        swapArray(signKey, 1, len - 2);
        swapArray(signKey, 3, len - 4);

        return signKey;
    }

    private static byte[] swapArray(byte[] arr, int a, int b) {
        byte t = arr[a];
        arr[a] = arr[b];
        arr[b] = t;
        return arr;
    }

    public int getRet() {
        return ret;
    }

    public String getRoomId() {
        return roomId;
    }

    /**
     * 将字符串转换为长整型
     *
     * @param strValue 待转换的字符串
     * @return 转换的长整型结果
     */
    public static long parseStringToLong(String strValue) {
        if (!TextUtils.isEmpty(strValue)) {
            try {
                return Long.parseLong(strValue);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return -1L;
    }
    // endregion


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appId);
        dest.writeString(this.signKey);
        dest.writeString(this.mixId);
        dest.writeString(this.streamId);
        dest.writeString(this.roomId);
        dest.writeInt(this.ret);
        dest.writeString(this.uid);
    }

    /**
     * Fields are read in exactly the order that writeToParcel writes them. Changing one order
     * without the other shifts every later value.
     */
    protected ZegoRoomInfo(Parcel in) {
        this.appId = in.readString();
        this.signKey = in.readString();
        this.mixId = in.readString();
        this.streamId = in.readString();
        this.roomId = in.readString();
        this.ret = in.readInt();
        this.uid = in.readString();
    }

    public static final Creator<ZegoRoomInfo> CREATOR = new Creator<ZegoRoomInfo>() {
        @Override
        public ZegoRoomInfo createFromParcel(Parcel source) {
            return new ZegoRoomInfo(source);
        }

        @Override
        public ZegoRoomInfo[] newArray(int size) {
            return new ZegoRoomInfo[size];
        }
    };
}
