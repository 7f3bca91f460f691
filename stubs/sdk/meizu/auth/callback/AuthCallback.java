// Stand-in for the Meizu account SDK's local auth callback (sdk.meizu.auth.callback), which no registry serves.
package sdk.meizu.auth.callback;

import sdk.meizu.auth.OAuthError;
import sdk.meizu.auth.OAuthToken;

public interface AuthCallback {
    void onError(OAuthError error);

    void onGetCode(String code);

    void onGetToken(OAuthToken token);
}
