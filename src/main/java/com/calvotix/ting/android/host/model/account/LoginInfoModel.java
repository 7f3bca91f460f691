/*
 * Login response model that extends UserInfoModel with the session token, third-party bindings,
 * mobile-verification state and login source, mostly as plain accessors. Its one piece of logic,
 * getFakeToken, chooses between the real token and a separate in-app token. When the cached in-app
 * token belongs to the same user it is returned. Otherwise a new one is requested through
 * CommonRequestM.getAccessToken and cached when the request succeeds. The fakeToken field is that
 * cache, shared by all calls on the same instance.
 */
package com.calvotix.ting.android.host.model.account;

import android.text.TextUtils;

import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.model.user.ThirdPartyUserInfo;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginInfoModel extends UserInfoModel {
    private String token;
    private List<ThirdPartyUserInfo> bindStatus;
    private String countryCode;
    private String checkCodeUrl;
    private String mobileShow;
    private String mobileReal;
    private String checkUUID;
    private String fakeToken;
    private boolean isFirst;
    private boolean setPwd;
    private boolean gotoValidateMobile;
    private boolean loginByPwd;
    private long curTimeStamp;
    private String loginFrom;
    private int loginFromId;
    /**
     * Both flags start false explicitly, the same default the other boolean fields get implicitly.
     */
    private boolean coupons = false;
    private boolean hasCreateGroupPermission = false;

    public boolean getHasCreateGroupPermission() {
        return hasCreateGroupPermission;
    }

    public void setHasCreateGroupPermission(boolean hasCreateGroupPermission) {
        this.hasCreateGroupPermission = hasCreateGroupPermission;
    }

    public boolean isCoupons() {
        return coupons;
    }

    public void setCoupons(boolean coupons) {
        this.coupons = coupons;
        // Every call logs the new value, so repeated sets produce repeated log lines.
        Logger.log("需要显示。。。。。。。。。。。。。。。" + coupons);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Returns a token directly and, when callBack is given, also reports it through callBack. With
     * isInAppFunc false the real token is used. With it true, the cached fakeToken is used if it
     * is non-empty and previousUid equals getUid(). Otherwise a request starts and an empty string
     * is returned at once, so callers must take the value from callBack.onSuccess, not from the
     * return value.
     */
    public String getFakeToken(long previousUid, final IDataCallBack<String> callBack, boolean isInAppFunc) {
        // Without a callback no request is made, so an empty, null or other-user fakeToken is
        // returned as it is.
        if (callBack == null) {
            return isInAppFunc ? fakeToken : getToken();
        }
        if (!isInAppFunc) {
            callBack.onSuccess(getToken());
            return getToken();
        } else {
            // previousUid forces a refresh. If the caller passes 100 while this model's uid is
            // 200, the cache is treated as belonging to another user and fetched again.
            if (TextUtils.isEmpty(fakeToken) || previousUid != getUid()) {
                //获取fakeToken
                Map<String, String> param = new HashMap<>();
                param.put("uid", "" + getUid());
                // The request carries both the uid and the real token.
                param.put("token", getToken());
                CommonRequestM.getAccessToken(param, new IDataCallBack<String>() {
                    @Override
                    public void onSuccess(String fakeToken2) {
                        if (callBack != null) {
                            callBack.onSuccess(fakeToken2);
                            // The cache is written after the callback runs. Code inside onSuccess
                            // that calls getFakeToken again still sees the old value and may start
                            // another request.
                            fakeToken = fakeToken2;
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Errors are passed on and leave the cached fakeToken unchanged.
                        if (callBack != null) {
                            callBack.onError(code, message);
                        }
                    }
                });
                // The empty string only marks a pending request; it is not a usable token.
                return "";
            } else {
                // Cache hit: the same value goes to the callback and to the return.
                callBack.onSuccess(fakeToken);
                return fakeToken;
            }
        }
    }

    public String getLoginFrom() {
        return loginFrom;
    }

    public void setLoginFrom(String loginFrom) {
        this.loginFrom = loginFrom;
    }

    public int getLoginFromId() {
        return loginFromId;
    }

    public void setLoginFromId(int loginFromId) {
        this.loginFromId = loginFromId;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public List<ThirdPartyUserInfo> getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(List<ThirdPartyUserInfo> bindStatus) {
        this.bindStatus = bindStatus;
    }

    public String getCheckCodeUrl() {
        return checkCodeUrl;
    }

    public void setCheckCodeUrl(String checkCodeUrl) {
        this.checkCodeUrl = checkCodeUrl;
    }

    public String getCheckUUID() {
        return checkUUID;
    }

    public void setCheckUUID(String checkUUID) {
        this.checkUUID = checkUUID;
    }

    public boolean isSetPwd() {
        return setPwd;
    }

    public void setSetPwd(boolean setPwd) {
        this.setPwd = setPwd;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public long getCurTimeStamp() {
        return curTimeStamp;
    }

    public void setCurTimeStamp(long curTimeStamp) {
        this.curTimeStamp = curTimeStamp;
    }

    public boolean isLoginByPwd() {
        return loginByPwd;
    }

    public void setLoginByPwd(boolean loginByPwd) {
        this.loginByPwd = loginByPwd;
    }

    public boolean isGotoValidateMobile() {
        return gotoValidateMobile;
    }

    public void setGotoValidateMobile(boolean gotoValidateMobile) {
        this.gotoValidateMobile = gotoValidateMobile;
    }

    public String getMobileShow() {
        return mobileShow;
    }

    public void setMobileShow(String mobileShow) {
        this.mobileShow = mobileShow;
    }

    public String getMobileReal() {
        return mobileReal;
    }

    public void setMobileReal(String mobileReal) {
        this.mobileReal = mobileReal;
    }
}
