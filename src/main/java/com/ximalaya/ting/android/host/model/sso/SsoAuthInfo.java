/*
 * Carries an SSO authorisation request between screens. parseBundleData copies ten strings out of
 * a Bundle, while the Parcel constructor and writeToParcel move those same ten fields in one fixed
 * order.
 */
package com.ximalaya.ting.android.host.model.sso;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.ximalaya.ting.android.host.util.constant.AppConstants;

/**
 * What a third-party app asks for when it starts the SSO authorisation through the OAuth SDK:
 * the extras of its intent under the AppConstants.SSO_* keys, carried on to the authorise
 * screen as a Parcelable.
 */
public class SsoAuthInfo implements Parcelable {
    public String appKey;
    public String clientId;
    public String state;
    public String responseType;
    public String packId;
    public String deviceId;
    public String clientOsType;
    public String thirdAppName;
    public String obtainAuthType;
    public String redirectUrl;

    public SsoAuthInfo() {
    }

    /** The request of the SDK intent's extras; keys that are missing stay null. */
    public static SsoAuthInfo parseBundleData(Bundle bundle) {
        // A null bundle still yields a non-null object whose fields are all null, so callers get
        // an object in every case.
        SsoAuthInfo info = new SsoAuthInfo();
        if (bundle == null) {
            return info;
        }
        // Bundle.getString returns null both for a missing key and for a value stored under
        // another type.
        info.appKey = bundle.getString(AppConstants.SSO_APP_KEY);
        info.clientId = bundle.getString(AppConstants.SSO_CLIENT_ID);
        info.state = bundle.getString(AppConstants.SSO_STATE);
        info.responseType = bundle.getString(AppConstants.SSO_RESPONSE_TYPE);
        info.packId = bundle.getString(AppConstants.SSO_PACKAGE_ID);
        info.deviceId = bundle.getString(AppConstants.SSO_DEVICE_ID);
        info.clientOsType = bundle.getString(AppConstants.SSO_CLIENT_OS_TYPE);
        info.thirdAppName = bundle.getString(AppConstants.SSO_THIRD_APP_NAME);
        info.obtainAuthType = bundle.getString(AppConstants.SSO_OBTAIN_AUTH_TYPE);
        info.redirectUrl = bundle.getString(AppConstants.SSO_REDIRECT_URL);
        return info;
    }

    /**
     * The reads must follow writeToParcel's order exactly. A new field has to be added at the same
     * position in both methods, or every later value shifts into the wrong field.
     */
    protected SsoAuthInfo(Parcel in) {
        appKey = in.readString();
        clientId = in.readString();
        state = in.readString();
        responseType = in.readString();
        packId = in.readString();
        deviceId = in.readString();
        clientOsType = in.readString();
        thirdAppName = in.readString();
        obtainAuthType = in.readString();
        redirectUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the one the Parcel constructor reads back, and changing it here alone
        // scrambles the fields on the other side.
        dest.writeString(appKey);
        dest.writeString(clientId);
        dest.writeString(state);
        dest.writeString(responseType);
        dest.writeString(packId);
        dest.writeString(deviceId);
        dest.writeString(clientOsType);
        dest.writeString(thirdAppName);
        dest.writeString(obtainAuthType);
        dest.writeString(redirectUrl);
    }

    @Override
    public int describeContents() {
        // 0 because the object holds only strings and no file descriptors.
        return 0;
    }

    /**
     * Android requires this static CREATOR to rebuild the object from a Parcel. newArray only
     * allocates an array of nulls of the given size.
     */
    public static final Creator<SsoAuthInfo> CREATOR = new Creator<SsoAuthInfo>() {
        @Override
        public SsoAuthInfo createFromParcel(Parcel in) {
            return new SsoAuthInfo(in);
        }

        @Override
        public SsoAuthInfo[] newArray(int size) {
            return new SsoAuthInfo[size];
        }
    };
}
