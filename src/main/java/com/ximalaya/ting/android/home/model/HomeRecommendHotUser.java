/*
 * A user listed in a recommended room; isMic returns true only when userType is 1 or 2.
 */
package com.ximalaya.ting.android.home.model;

public class HomeRecommendHotUser {
    public String avatar;
    public String nickname;
    public String realName;
    public int userType;

    public boolean isMic() {
        return userType == 1 || userType == 2;
    }
}
