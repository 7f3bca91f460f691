/*
 * Parcelable holder for the strings a verify step yields: token, opToken, and operator. The parcel
 * order is token, then opToken, then operator; it follows the constructor order, not the order the
 * fields are declared, and write and read must keep it the same. CREATOR rebuilds an object
 * through the protected no-argument constructor followed by readFromParcel.
 */
package com.ximalaya.ting.android.basequicklogin;

import android.os.Parcel;
import android.os.Parcelable;

public class VerifyResult implements Parcelable {

    private String opToken;

    private String token;

    /**
     * 运营商
     */
    private String operator;

    /**
     * The arguments come in the order token, opToken, operator, which differs from the order the
     * fields are declared.
     */
    public VerifyResult(String token, String opToken, String operator) {
        this.token = token;
        this.opToken = opToken;
        this.operator = operator;
    }

    /**
     * Leaves opToken and operator null.
     */
    public VerifyResult(String token) {
        this.token = token;
    }

    public String getOpToken() {
        return opToken;
    }

    public void setOpToken(String opToken) {
        this.opToken = opToken;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the order in readFromParcel: token, then opToken, then operator.
        dest.writeString(this.token);
        dest.writeString(this.opToken);
        dest.writeString(this.operator);
    }

    /**
     * Overwrites all three fields from the parcel's current position.
     */
    public void readFromParcel(Parcel source) {
        this.token = source.readString();
        this.opToken = source.readString();
        this.operator = source.readString();
    }

    /**
     * Protected, so outside this package only subclasses can call it; CREATOR uses it to make an
     * empty object that readFromParcel then fills.
     */
    protected VerifyResult() {
    }

    /**
     * The Android Parcelable contract requires this field to rebuild a VerifyResult from a Parcel.
     */
    public static final Parcelable.Creator<VerifyResult> CREATOR = new Parcelable.Creator<VerifyResult>() {
        @Override
        public VerifyResult createFromParcel(Parcel source) {
            VerifyResult verifyResult = new VerifyResult();
            verifyResult.readFromParcel(source);
            return verifyResult;
        }

        @Override
        public VerifyResult[] newArray(int size) {
            // Returns an array of nulls; the framework fills it in.
            return new VerifyResult[size];
        }
    };
}
