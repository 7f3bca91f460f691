package com.ximalaya.ting.android.host.imchat.imlogin;

import android.content.Context;

/**
 * Keeps the chat login in step with the app's sign-in: logs in after the user signs in, out when
 * they sign out, and again when the connection needs it.
 */
public interface IIMLoginManager {

    void init(Context context);

    void initIMLogin(long uid);

    void removeLoginStatusListener();

    void imLogout();

    void checkIMLoginStatus();
}
