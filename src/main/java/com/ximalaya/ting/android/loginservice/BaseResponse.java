/*
 * Holds the ret code and msg that every account-server answer shares and moves them through a
 * Parcel. Subclasses add their own fields after these.
 */
package com.ximalaya.ting.android.loginservice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The common part of every account-server answer: ret (0 = success) and msg.
 */
public class BaseResponse implements Parcelable {
    private int ret;
    private String msg;

    public BaseResponse() {
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Subclasses write these fields first (super.writeToParcel), then their own.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // readFromParcel reads in exactly this order, an int and then a string. A subclass must
        // write after super and read after super in the same way.
        dest.writeInt(ret);
        dest.writeString(msg);
    }

    public void readFromParcel(Parcel source) {
        ret = source.readInt();
        msg = source.readString();
    }

    public static final Creator<BaseResponse> CREATOR = new Creator<BaseResponse>() {
        @Override
        public BaseResponse createFromParcel(Parcel source) {
            // CREATOR always builds a plain BaseResponse, never a subclass.
            BaseResponse response = new BaseResponse();
            response.readFromParcel(source);
            return response;
        }

        @Override
        public BaseResponse[] newArray(int size) {
            return new BaseResponse[size];
        }
    };

    @Override
    public String toString() {
        // Uses the runtime class name, so subclasses print under their own name.
        return getClass().getSimpleName() + "{ret=" + ret + ", msg='" + msg + "'}";
    }
}
