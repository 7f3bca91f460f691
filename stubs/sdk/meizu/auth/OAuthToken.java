// Stand-in for the Meizu account SDK's OAuth token value (sdk.meizu.auth), which no registry serves.
package sdk.meizu.auth;

import android.os.Parcel;
import android.os.Parcelable;

public class OAuthToken implements Parcelable {
    private final String accessToken;
    private final String openId;
    private final long expiresIn;

    public OAuthToken(String accessToken, String openId, long expiresIn) {
        this.accessToken = accessToken;
        this.openId = openId;
        this.expiresIn = expiresIn;
    }

    protected OAuthToken(Parcel in) {
        accessToken = in.readString();
        openId = in.readString();
        expiresIn = in.readLong();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accessToken);
        dest.writeString(openId);
        dest.writeLong(expiresIn);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OAuthToken> CREATOR = new Creator<OAuthToken>() {
        @Override
        public OAuthToken createFromParcel(Parcel in) {
            return new OAuthToken(in);
        }

        @Override
        public OAuthToken[] newArray(int size) {
            return new OAuthToken[size];
        }
    };
}
