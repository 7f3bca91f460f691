/*
 * Extends the user profile with login session data: the token, third-party bind status, captcha
 * fields, login source, mobile display and validation flags. getFakeToken is the only logic here.
 * Depending on the visit flag and a cached value, it returns the login token, a cached access
 * token, or asks CommonRequestM for a new one and delivers it through the callback. Each network
 * result overwrites fakeToken, which later calls reuse.
 */
package com.ximalaya.ting.android.host.model.account;

import android.text.TextUtils;

import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.user.ThirdPartyUserInfo;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginInfoModel extends UserInfoModel{

    private String token;
    private List<ThirdPartyUserInfo> bindStatus;
    private String checkCodeUrl;
    private String checkUUID;
    private boolean setPwd;
    private boolean isFirst;
    private String loginFrom;
    private int loginFromId;
    private boolean coupons = false;
    private boolean hasCreateGroupPermission = false;
    /**
     * Access token cached by getFakeToken after a successful request, and null until then.
     */
    private String fakeToken;

    private String countryCode;
    private long curTimeStamp;
    private boolean loginByPwd;
    private boolean gotoValidateMobile;
    private String mobileShow;
    private String mobileReal;

    public boolean getHasCreateGroupPermission() {
        return hasCreateGroupPermission;
    }

    public void setHasCreateGroupPermission(boolean hasCreateGroupPermission) {
        this.hasCreateGroupPermission = hasCreateGroupPermission;
    }

    public boolean isCoupons() {
        return coupons;
    }

    /**
     * Also writes the new value to the log on every call.
     */
    public void setCoupons(boolean coupons) {
        this.coupons = coupons;
        Logger.log("需要显示。。。。。。。。。。。。。。。"+ coupons);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Traced: with a null callBack no request is made, and it returns fakeToken when isVisit
     * (possibly null) or the login token otherwise. When isVisit is false, the callback gets the
     * login token at once. When isVisit is true, fakeToken is set and targetUid equals getUid(),
     * the cached token is delivered. Every other visit case requests a new token. Example:
     * getUid() 100 with targetUid 200 always requests.
     */
    public String getFakeToken(long targetUid, final IDataCallBack<String> callBack, boolean isVisit) {
        if (callBack == null) {
            return isVisit ? fakeToken : getToken();
        }
        if(!isVisit){
            callBack.onSuccess(getToken());
            return getToken();
        }
        // reuse the cached access token only when it belongs to the same user
        if (!TextUtils.isEmpty(fakeToken) && targetUid == getUid()) {
            callBack.onSuccess(fakeToken);
            return fakeToken;
        }

        Map<String, String> params = new HashMap<>();
        // The request sends this account's uid and token, not targetUid, so the new token belongs
        // to the logged-in user.
        params.put("uid", getUid() + "");
        params.put("token", getToken());
        CommonRequestM.getAccessToken(params, new IDataCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // The callback runs before fakeToken is updated, so a getFakeToken call made from
                // inside it still sees the old cached value.
                callBack.onSuccess(s);
                fakeToken = s;
            }

            @Override
            public void onError(int i, String s) {
                callBack.onError(i, s);
            }
        });
        // An empty return only means the token is pending; the value arrives through callBack, and
        // on error fakeToken keeps its previous value.
        return "";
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
