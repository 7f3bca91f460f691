/*
 * Carries a player failure as an exception that can be written to an Android Parcel and rebuilt
 * from it. The three final fields (what, message, extra) are set once by the constructors, and the
 * five setter fields are optional extras. The parcel constructor and writeToParcel must keep the
 * same field order.
 */
package com.ximalaya.ting.android.opensdk.player.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A play failure handed to the status listeners: the player's error code (what), its detail
 * (extra) and the message to show. 612 is a bad play url, 613 no network, 614 a deleted download.
 */
public class XmPlayerException extends Exception implements Parcelable {
    private final int what;
    private final int extra;
    private final String message;
    private String requestError;
    private boolean fromServiceError;
    private String errorMessageForDebug;
    private int errorTypeForDebug;
    private int playerType;

    public XmPlayerException(int what, String message) {
        // Leaves extra at 0 for failures with no detail code.
        this(what, message, 0);
    }

    public XmPlayerException(int what, String message, int extra) {
        super(message);
        this.what = what;
        // Kept apart from the Throwable message so getMessage returns this exact value.
        this.message = message;
        this.extra = extra;
    }

    protected XmPlayerException(Parcel in) {
        // Fields are read in the order writeToParcel writes them: what, message, extra through the
        // three-argument constructor, then the five optional fields. Reordering one side without
        // the other misreads every later field.
        this(in.readInt(), in.readString(), in.readInt());
        requestError = in.readString();
        // writeToParcel stores the flag as byte 1 or 0, and any non-zero byte reads back as true.
        fromServiceError = in.readByte() != 0;
        errorMessageForDebug = in.readString();
        errorTypeForDebug = in.readInt();
        playerType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor above.
        dest.writeInt(what);
        dest.writeString(message);
        dest.writeInt(extra);
        dest.writeString(requestError);
        dest.writeByte((byte) (fromServiceError ? 1 : 0));
        dest.writeString(errorMessageForDebug);
        dest.writeInt(errorTypeForDebug);
        dest.writeInt(playerType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel uses this to rebuild instances, and newArray only allocates empty slots.
     */
    public static final Creator<XmPlayerException> CREATOR = new Creator<XmPlayerException>() {
        @Override
        public XmPlayerException createFromParcel(Parcel in) {
            return new XmPlayerException(in);
        }

        @Override
        public XmPlayerException[] newArray(int size) {
            return new XmPlayerException[size];
        }
    };

    public int getWhat() {
        return what;
    }

    public int getExtra() {
        return extra;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public String getRequestError() {
        return requestError;
    }

    public void setRequestError(String requestError) {
        this.requestError = requestError;
    }

    public boolean isFromServiceError() {
        return fromServiceError;
    }

    public void setFromServiceError(boolean fromServiceError) {
        this.fromServiceError = fromServiceError;
    }

    public String getErrorMessageForDebug() {
        return errorMessageForDebug;
    }

    public void setErrorMessageForDebug(String errorMessageForDebug) {
        this.errorMessageForDebug = errorMessageForDebug;
    }

    public int getErrorTypeForDebug() {
        return errorTypeForDebug;
    }

    public void setErrorTypeForDebug(int errorTypeForDebug) {
        this.errorTypeForDebug = errorTypeForDebug;
    }

    public int getPlayerType() {
        return playerType;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    @Override
    public String toString() {
        // Leaves out the five optional fields, so debug details do not show here.
        return "XmPlayerException{what=" + what + ", extra=" + extra + ", message='" + message + "'}";
    }
}
