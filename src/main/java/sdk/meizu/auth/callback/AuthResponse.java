/*
 * Carries an IAuthCallback binder inside an Intent so another component can report auth results
 * back to the caller. fillIntent stores it under a fixed extra key and fromIntent reads it back.
 * Only the binder is parceled, and the parcel constructor rebuilds an interface around it, so
 * calls made on the receiving side travel back to the original callback. Each forwarding method
 * catches RemoteException and only prints it, so a dead caller fails silently.
 */
package sdk.meizu.auth.callback;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import sdk.meizu.auth.IAuthCallback;
import sdk.meizu.auth.OAuthError;
import sdk.meizu.auth.OAuthToken;

public class AuthResponse implements Parcelable {
    private static final String TAG = "AuthResponse";
    private static final String PARAM_RESPONSE = "auth_response";
    public static final Parcelable.Creator<AuthResponse> CREATOR =
            new Parcelable.Creator<AuthResponse>() {
                public AuthResponse createFromParcel(Parcel in) {
                    return new AuthResponse(in);
                }

                public AuthResponse[] newArray(int size) {
                    return new AuthResponse[size];
                }
            };

    public AuthResponse(IAuthCallback callback) {
        mAuthCallback = callback;
    }

    private AuthResponse(Parcel in) {
        // asInterface yields the local object within one process and a proxy across processes;
        // this single read must stay matched to the single write in writeToParcel.
        mAuthCallback = IAuthCallback.Stub.asInterface(in.readStrongBinder());
    }

    public void onGetCode(String code) {
        try {
            mAuthCallback.onGetCode(code);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void onGetToken(OAuthToken token) {
        try {
            mAuthCallback.onGetToken(token);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void onError(OAuthError error) {
        try {
            mAuthCallback.onError(error);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStrongBinder(mAuthCallback.asBinder());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void fillIntent(Intent intent) {
        intent.putExtra(PARAM_RESPONSE, this);
    }

    public static AuthResponse fromIntent(Intent intent) {
        // Returns null when the extra is absent, so check the result before calling the forwarding
        // methods.
        return intent.getParcelableExtra(PARAM_RESPONSE);
    }

    private IAuthCallback mAuthCallback;
}
