/*
 * Receives OAuth results as a binder stub and forwards each to a local AuthCallback listener.
 * Calls that arrive after onDestroy find no listener and are dropped, so the remote side can keep
 * calling this stub without reaching a torn-down caller.
 */
package sdk.meizu.auth.callback;

import android.os.RemoteException;

import sdk.meizu.auth.IAuthCallback;
import sdk.meizu.auth.OAuthError;
import sdk.meizu.auth.OAuthToken;

public class AuthCallbackDelegate extends IAuthCallback.Stub {

    private AuthCallback mAuthCallback;

    public AuthCallbackDelegate(AuthCallback callback) {
        mAuthCallback = callback;
    }

    @Override
    public void onError(OAuthError error) throws RemoteException {
        // Read the field once so onDestroy cannot clear it between check and call
        AuthCallback callback = mAuthCallback;
        if (callback != null) {
            callback.onError(error);
        }
    }

    @Override
    public void onGetCode(String code) throws RemoteException {
        AuthCallback callback = mAuthCallback;
        if (callback != null) {
            callback.onGetCode(code);
        }
    }

    @Override
    public void onGetToken(OAuthToken token) throws RemoteException {
        AuthCallback callback = mAuthCallback;
        if (callback != null) {
            callback.onGetToken(token);
        }
    }

    /**
     * Dropping the reference lets the listener be garbage-collected if nothing else refers to it,
     * even while a remote process still holds this stub.
     */
    public void onDestroy() {
        mAuthCallback = null;
    }
}
