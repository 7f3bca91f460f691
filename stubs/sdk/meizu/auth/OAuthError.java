// Stand-in for the Meizu account SDK's OAuth error value (sdk.meizu.auth), which no registry serves.
package sdk.meizu.auth;

import android.os.Parcel;
import android.os.Parcelable;

public class OAuthError implements Parcelable {
    private final String error;
    private final String description;

    public OAuthError(String error, String description) {
        this.error = error;
        this.description = description;
    }

    protected OAuthError(Parcel in) {
        error = in.readString();
        description = in.readString();
    }

    public String getError() {
        return error;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(error);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OAuthError> CREATOR = new Creator<OAuthError>() {
        @Override
        public OAuthError createFromParcel(Parcel in) {
            return new OAuthError(in);
        }

        @Override
        public OAuthError[] newArray(int size) {
            return new OAuthError[size];
        }
    };

    @Override
    public String toString() {
        return "OAuthError{" + error + ": " + description + "}";
    }
}
