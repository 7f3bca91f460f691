/*
 * Carries a failed play-info lookup across processes as four fields: a code, a flag for whether
 * the error came from the service, a service message and a request error message. writeToParcel
 * and the Parcel constructor move them in one order: int, byte, string, string. Track nests one of
 * these inside its own parcel through writeParcelable, so this order is part of Track's wire
 * format too.
 */
package com.ximalaya.ting.android.opensdk.model.track;

import android.os.Parcel;
import android.os.Parcelable;

/** Why the play info of a track could not be had: the server code and message, or the request error. */
public class PlayInfoErrorResponseInfo implements Parcelable {

    /**
     * code is 0 on a new object, and this class gives no value of it a meaning.
     */
    private int code;
    private boolean isFromServiceError;
    /**
     * Nothing here makes message and requestErrorMessage exclusive; either, both or neither may be
     * set, whatever isFromServiceError says.
     */
    private String message;
    private String requestErrorMessage;

    public PlayInfoErrorResponseInfo() {
    }

    protected PlayInfoErrorResponseInfo(Parcel in) {
        code = in.readInt();
        // The flag crosses as one byte, and any nonzero byte reads back as true.
        isFromServiceError = in.readByte() != 0;
        message = in.readString();
        requestErrorMessage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeByte((byte) (isFromServiceError ? 1 : 0));
        dest.writeString(message);
        dest.writeString(requestErrorMessage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PlayInfoErrorResponseInfo> CREATOR = new Creator<PlayInfoErrorResponseInfo>() {
        @Override
        public PlayInfoErrorResponseInfo createFromParcel(Parcel in) {
            return new PlayInfoErrorResponseInfo(in);
        }

        @Override
        public PlayInfoErrorResponseInfo[] newArray(int size) {
            return new PlayInfoErrorResponseInfo[size];
        }
    };

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isFromServiceError() {
        return isFromServiceError;
    }

    public void setFromServiceError(boolean isFromServiceError) {
        this.isFromServiceError = isFromServiceError;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRequestErrorMessage() {
        return requestErrorMessage;
    }

    public void setRequestErrorMessage(String requestErrorMessage) {
        this.requestErrorMessage = requestErrorMessage;
    }
}
