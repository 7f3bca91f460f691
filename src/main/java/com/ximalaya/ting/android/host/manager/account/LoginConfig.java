package com.ximalaya.ting.android.host.manager.account;

import android.os.Bundle;

/**
 * How to open the login: from the new-user guide or not, the channel that asked, extra arguments
 * for the login page, and whether to offer one-key login.
 */
public class LoginConfig {
    public boolean fromGuide;
    public String openChannel;
    public Bundle bundle;
    public boolean useOneKeyLogin;
}
