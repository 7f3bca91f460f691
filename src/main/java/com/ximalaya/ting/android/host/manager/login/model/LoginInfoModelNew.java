/*
 * Holds the result of a login call: account id, session token, profile image addresses, contact
 * details and a set of membership flags. An instance is filled either from a JSON response through
 * fromJSON or from an Android Parcel through readFromParcel, and writeToParcel writes it back out.
 * Both parcel methods call the base class first, so this class's fields follow whatever the base
 * writes. writeToParcel and readFromParcel must handle the same fields in the same order with the
 * same types. CREATOR rebuilds an instance by making an empty one and calling readFromParcel.
 */
package com.ximalaya.ting.android.host.manager.login.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ximalaya.ting.android.loginservice.BaseResponse;
import com.ximalaya.ting.android.loginservice.ILoginJsonModel;
import com.ximalaya.ting.android.loginservice.LoginParseGsonUtil;

import org.json.JSONObject;

/**
 * Implements ILoginJsonModel through fromJSON and Parcelable through the parcel methods and
 * CREATOR; the base class also takes part in both paths.
 */
public class LoginInfoModelNew extends BaseResponse implements Parcelable, ILoginJsonModel
{
    /**
     * Account id; stays 0 when the JSON has no uid key, because optLong falls back to 0.
     */
    private long uid;
    private String token;
    private String loginType;
    private int userType;
    private boolean toSetPwd;
    private String mobileMask;
    private String mobileCipher;
    private String captchaInfo;
    private String bizKey;
    private boolean isFirst;
    private String mNickname;
    private String mMobileLargeLogo;
    private String mMobileMiddleLogo;
    private String mMobileSmallLogo;
    private boolean isVip;
    private String mobile;
    private String email;
    private String fakeToken;
    private boolean mVerified;
    private boolean mHasCreateGroupPermission;

    private String smsKey;
    private int vipStatus;
    private int vipLevel;
    private boolean mobileLoginable;//true为手机号登陆
    private boolean isChildVip; // 儿童账号vip
    private boolean ximiVip;
    /**
     * Starts at -1, but this value lasts only until fromJSON or readFromParcel runs. fromJSON
     * stores 0 when the key is missing, and readFromParcel stores whatever int was written.
     */
    private int mvpGrade = -1;
    private String userVipState;

    private boolean isShadowChild;
    private int anchorCategoryId;
    private String anchorIsOriginal;

    private boolean sVip;

    public int getAnchorCategoryId() {
        return anchorCategoryId;
    }

    public void setAnchorCategoryId(int anchorCategoryId) {
        this.anchorCategoryId = anchorCategoryId;
    }

    public String getAnchorIsOriginal() {
        return anchorIsOriginal;
    }

    public void setAnchorIsOriginal(String anchorIsOriginal) {
        this.anchorIsOriginal = anchorIsOriginal;
    }

    public boolean isShadowChild() {
        return isShadowChild;
    }

    public void setShadowChild(boolean shadowChild) {
        isShadowChild = shadowChild;
    }

    public String getUserVipState() {
        return userVipState;
    }

    public void setUserVipState(String userVipState) {
        this.userVipState = userVipState;
    }

    public int getMvpGrade() {
        return mvpGrade;
    }

    public void setMvpGrade(int mvpGrade) {
        this.mvpGrade = mvpGrade;
    }

    public boolean isChildVip() {
        return isChildVip;
    }

    public void setChildVip(boolean childVip) {
        isChildVip = childVip;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public boolean getToSetPwd() {
        return this.toSetPwd;
    }

    public void setToSetPwd(boolean toSetPwd) {
        this.toSetPwd = toSetPwd;
    }

    public String getMobileMask() {
        return mobileMask;
    }

    public void setMobileMask(String mobileMask) {
        this.mobileMask = mobileMask;
    }

    public String getMobileCipher() {
        return this.mobileCipher;
    }

    public void setMobileCipher(String mobileCipher) {
        this.mobileCipher = mobileCipher;
    }

    public String getCaptchaInfo() {
        return this.captchaInfo;
    }

    public void setCaptchaInfo(String captchaInfo) {
        this.captchaInfo = captchaInfo;
    }

    public String getBizKey() {
        return bizKey;
    }

    public void setBizKey(String bizKey) {
        this.bizKey = bizKey;
    }

    public boolean isFirst() {
        return this.isFirst;
    }

    public void setFirst(boolean first) {
        this.isFirst = first;
    }

    public void setNickname(String nickname) {
        this.mNickname = nickname;
    }

    public String getNickname() {
        return this.mNickname;
    }

    public void setMobileLargeLogo(String mobileLargeLogo) {
        this.mMobileLargeLogo = mobileLargeLogo;
    }

    public String getMobileLargeLogo() {
        return mMobileLargeLogo;
    }

    public void setMobileMiddleLogo(String mobileMiddleLogo) {
        this.mMobileMiddleLogo = mobileMiddleLogo;
    }

    public String getMobileMiddleLogo() {
        return mMobileMiddleLogo;
    }

    public void setMobileSmallLogo(String mobileSmallLogo) {
        this.mMobileSmallLogo = mobileSmallLogo;
    }

    /**
     * Falls back from small to middle to large image. TextUtils.isEmpty treats both null and "" as
     * empty. For example, small "" and middle "m.png" give "m.png". If all three are empty, the
     * large value is returned as is, so the result can be null or "".
     */
    public String getMobileSmallLogo() {
        if (!TextUtils.isEmpty(mMobileSmallLogo))
            return mMobileSmallLogo;
        if (!TextUtils.isEmpty(mMobileMiddleLogo))
            return mMobileMiddleLogo;
        return mMobileLargeLogo;
    }

    public void setVip(boolean vip) {
        this.isVip = vip;
    }

    /**
     * Reads the same field as isVip below; both return the flag stored by setVip.
     */
    public boolean getVip() {
        return this.isVip;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return this.email;
    }

    public boolean isVerified() {
        return mVerified;
    }

    public void setVerified(boolean verified) {
        this.mVerified = verified;
    }

    public void setHasCreateGroupPermission(boolean hasCreateGroupPermission) {
        this.mHasCreateGroupPermission = hasCreateGroupPermission;
    }

    public boolean getHasCreateGroupPermission() {
        return this.mHasCreateGroupPermission;
    }

    public String getFakeToken() {
        return fakeToken;
    }

    public void setFakeToken(String fakeToken) {
        this.fakeToken = fakeToken;
    }

    public String getSmsKey() {
        return smsKey;
    }

    public void setSmsKey(String smsKey) {
        this.smsKey = smsKey;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public boolean isMobileLoginable() {
        return mobileLoginable;
    }

    public void setMobileLoginable(boolean mobileLoginable) {
        this.mobileLoginable = mobileLoginable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class's data goes first, and readFromParcel reads it back first in the same
        // way. Any reordering here without the same reordering there shifts every later read.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.uid);
        dest.writeString(this.token);
        dest.writeString(this.loginType);
        dest.writeInt(this.userType);
        // Each boolean is written as one byte, 1 or 0. readFromParcel treats any non-zero byte as
        // true.
        dest.writeByte(this.toSetPwd ? (byte) 1 : (byte) 0);
        dest.writeString(this.mobileMask);
        dest.writeString(this.mobileCipher);
        dest.writeString(this.captchaInfo);
        dest.writeString(this.bizKey);
        dest.writeByte(this.isFirst ? (byte) 1 : (byte) 0);
        dest.writeString(this.mNickname);
        dest.writeString(this.mMobileLargeLogo);
        dest.writeString(this.mMobileMiddleLogo);
        dest.writeString(this.mMobileSmallLogo);
        dest.writeByte(this.isVip ? (byte) 1 : (byte) 0);
        dest.writeString(this.mobile);
        dest.writeString(this.email);
        dest.writeString(this.fakeToken);
        dest.writeByte(this.mVerified ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mHasCreateGroupPermission ? (byte) 1 : (byte) 0);
        dest.writeString(this.smsKey);
        // vipStatus and vipLevel are written as ints; readFromParcel reads them back as ints in
        // the same order.
        dest.writeInt(this.vipStatus);
        dest.writeInt(this.vipLevel);
        // The fields from mobileLoginable onward come after vipLevel. A new field has to be added
        // at the same point here and in readFromParcel, or the two sides no longer line up.
        dest.writeByte((byte) (mobileLoginable ? 1 : 0));
        dest.writeByte((byte) (isChildVip ? 1 : 0));
        dest.writeByte((byte) (ximiVip ? 1 : 0));
        // Written as a full int, so a -1 grade is kept when the object is rebuilt.
        dest.writeInt(mvpGrade);
        dest.writeString(this.userVipState);
        dest.writeByte((byte) (isShadowChild ? 1 : 0));
        dest.writeInt(anchorCategoryId);
        dest.writeString(anchorIsOriginal);
        // Last value written; readFromParcel reads it last as well.
        dest.writeByte((byte) (sVip ? 1 : 0));
    }

    @Override
    public void readFromParcel(Parcel source) {
        // Consumes the base class's data before this class's fields, matching the super call at
        // the start of writeToParcel.
        super.readFromParcel(source);
        this.uid = source.readLong();
        this.token = source.readString();
        this.loginType = source.readString();
        this.userType = source.readInt();
        // Any non-zero byte counts as true; writeToParcel only ever writes 1 or 0 for this field.
        this.toSetPwd = source.readByte() != 0;
        this.mobileMask = source.readString();
        this.mobileCipher = source.readString();
        this.captchaInfo = source.readString();
        this.bizKey = source.readString();
        this.isFirst = source.readByte() != 0;
        this.mNickname = source.readString();
        this.mMobileLargeLogo = source.readString();
        this.mMobileMiddleLogo = source.readString();
        this.mMobileSmallLogo = source.readString();
        this.isVip = source.readByte() != 0;
        this.mobile = source.readString();
        this.email = source.readString();
        this.fakeToken = source.readString();
        this.mVerified = source.readByte() != 0;
        this.mHasCreateGroupPermission = source.readByte() != 0;
        this.smsKey = source.readString();
        this.vipStatus = source.readInt();
        this.vipLevel = source.readInt();
        this.mobileLoginable = source.readByte() != 0;
        this.isChildVip = source.readByte() != 0;
        this.ximiVip = source.readByte() != 0;
        // Restores mvpGrade exactly as written, including -1.
        this.mvpGrade = source.readInt();
        this.userVipState = source.readString();
        this.isShadowChild = source.readByte() != 0;
        this.anchorCategoryId = source.readInt();
        this.anchorIsOriginal = source.readString();
        this.sVip = source.readByte() != 0;
    }

    public boolean isXimiVip() {
        return ximiVip;
    }

    public void setXimiVip(boolean ximiVip) {
        this.ximiVip = ximiVip;
    }

    @Override
    public void fromJSON(JSONObject jsonObject) throws Exception {
        // ret and msg are stored through the base class setters, not in fields of this class.
        setRet(jsonObject.optInt("ret"));
        setMsg(jsonObject.optString("msg"));
        uid = jsonObject.optLong("uid");
        // Strings read through LoginParseGsonUtil use that helper's handling of missing or null
        // values, not jsonObject.optString.
        token = LoginParseGsonUtil.optString(jsonObject, "token");
        loginType = LoginParseGsonUtil.optString(jsonObject, "loginType");
        userType = jsonObject.optInt("userType");
        toSetPwd = jsonObject.optBoolean("toSetPwd");
        mobileMask = LoginParseGsonUtil.optString(jsonObject, "mobileMask");
        mobileCipher = LoginParseGsonUtil.optString(jsonObject, "mobileCipher");
        captchaInfo = LoginParseGsonUtil.optString(jsonObject, "captchaInfo");
        bizKey = LoginParseGsonUtil.optString(jsonObject, "bizKey");

        // The JSON keys are spelled as in the code, including the m prefix on nickname, logo,
        // verified and group-permission keys. A response has to use these exact spellings for the
        // values to be picked up.
        isFirst = jsonObject.optBoolean("isFirst");
        mNickname = LoginParseGsonUtil.optString(jsonObject, "mNickname");
        mMobileLargeLogo = LoginParseGsonUtil.optString(jsonObject, "mMobileLargeLogo");
        mMobileMiddleLogo = LoginParseGsonUtil.optString(jsonObject, "mMobileMiddleLogo");
        mMobileSmallLogo = LoginParseGsonUtil.optString(jsonObject, "mMobileSmallLogo");
        isVip = jsonObject.optBoolean("isVip");
        mobile = LoginParseGsonUtil.optString(jsonObject, "mobile");
        email = LoginParseGsonUtil.optString(jsonObject, "email");
        fakeToken = LoginParseGsonUtil.optString(jsonObject, "fakeToken");
        mVerified = jsonObject.optBoolean("mVerified");
        mHasCreateGroupPermission = jsonObject.optBoolean("mHasCreateGroupPermission");
        smsKey = LoginParseGsonUtil.optString(jsonObject, "smsKey");
        vipStatus = jsonObject.optInt("vipStatus");
        vipLevel = jsonObject.optInt("vipLevel");
        mobileLoginable = jsonObject.optBoolean("mobileLoginable");
        isChildVip = jsonObject.optBoolean("isChildVip");
        ximiVip = jsonObject.optBoolean("ximiVip");
        // A missing key gives 0 here, which replaces the -1 default set on the field.
        mvpGrade = jsonObject.optInt("mvpGrade");
        userVipState = LoginParseGsonUtil.optString(jsonObject, "userVipState");
        isShadowChild = jsonObject.optBoolean("isShadowChild");
        anchorCategoryId = jsonObject.optInt("anchorCategoryId");
        // Unlike most other strings, this one uses jsonObject.optString directly, so a missing key
        // gives "" instead of going through the helper.
        anchorIsOriginal = jsonObject.optString("anchorIsOriginal");
        // Filled last, matching its place as the final value in the parcel methods.
        sVip = jsonObject.optBoolean("sVip");
    }

    /**
     * Reads the flag set by fromJSON, readFromParcel or setSVip; it is independent of isVip and
     * the other membership flags.
     */
    public boolean isSVip() {
        return sVip;
    }

    public void setSVip(boolean sVip) {
        this.sVip = sVip;
    }

    /**
     * Android uses this to rebuild instances sent in a Parcel. It relies on the implicit
     * no-argument constructor, and all field values come from readFromParcel.
     */
    public static final Creator<LoginInfoModelNew> CREATOR = new Creator<LoginInfoModelNew>() {
        @Override
        public LoginInfoModelNew createFromParcel(Parcel source) {
            // Field defaults such as mvpGrade = -1 apply here, but readFromParcel overwrites every
            // field it reads.
            LoginInfoModelNew model = new LoginInfoModelNew();
            model.readFromParcel(source);
            return model;
        }

        @Override
        public LoginInfoModelNew[] newArray(int size) {
            // Returns an array of the given size with every slot null; Android fills the slots
            // itself.
            return new LoginInfoModelNew[size];
        }
    };

}
