// Stand-in for the Chuanglan Shanyan one-key login SDK: not served by any registry; the real SDK gets the phone
// number from the mobile carrier (device SIM + remote service). Here that is never available: every step fails
// with code 1023, so callers fall back to their other sign-in ways.
package com.chuanglan.shanyan_sdk;

import android.content.Context;

import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {
    /** The SDK's "failed" code. */
    private static final int CODE_FAILED = 1023;
    private static final String NOT_AVAILABLE =
            "{\"innerCode\":-1,\"innerDesc\":\"one-key login is not available\"}";

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private ShanYanUIConfig mAuthThemeConfig;
    private ActionListener mActionListener;

    private OneKeyLoginManager() {
    }

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitListener listener) {
        if (listener != null) {
            listener.getInitStatus(CODE_FAILED, NOT_AVAILABLE);
        }
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        if (listener != null) {
            listener.getPhoneInfoStatus(CODE_FAILED, NOT_AVAILABLE);
        }
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
        mAuthThemeConfig = config;
    }

    /** Portrait and landscape look; only one look is kept here, the portrait one. */
    public void setAuthThemeConfig(ShanYanUIConfig portraitConfig, ShanYanUIConfig landscapeConfig) {
        mAuthThemeConfig = portraitConfig;
    }

    /** The authorisation page cannot open; the login listener is never called. */
    public void openLoginAuth(boolean autoFinish, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        if (openListener != null) {
            openListener.getOpenLoginAuthStatus(CODE_FAILED, NOT_AVAILABLE);
        }
    }

    public void finishAuthActivity() {
    }

    public void setActionListener(ActionListener listener) {
        mActionListener = listener;
    }

    public void setLoadingVisibility(boolean visible) {
    }
}
