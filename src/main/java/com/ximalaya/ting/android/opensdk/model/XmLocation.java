/*
 * Holds the user's country, province and city as code and name pairs, moves them between processes
 * as a Parcelable, and gives a text form through toStringPublic. The getters and setters do not
 * check that a code matches its name. The parcel constructor reads in the same order, city then
 * country then province, that writeToParcel writes.
 */
package com.ximalaya.ting.android.opensdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/** Where the user is, by the server's ip lookup: country, province and city codes and names. */
public class XmLocation implements Parcelable {

    private int cityCode;
    private String cityName;
    private int countryCode;
    private String countryName;
    private int provinceCode;
    private String provinceName;

    public XmLocation() {
    }

    /**
     * Reads the fields in city, country, province order, each code before its name. This differs
     * from toStringPublic's order but must stay identical to writeToParcel.
     */
    protected XmLocation(Parcel in) {
        cityCode = in.readInt();
        cityName = in.readString();
        countryCode = in.readInt();
        countryName = in.readString();
        provinceCode = in.readInt();
        provinceName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cityCode);
        dest.writeString(cityName);
        dest.writeInt(countryCode);
        dest.writeString(countryName);
        dest.writeInt(provinceCode);
        dest.writeString(provinceName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<XmLocation> CREATOR = new Creator<XmLocation>() {
        @Override
        public XmLocation createFromParcel(Parcel in) {
            return new XmLocation(in);
        }

        @Override
        public XmLocation[] newArray(int size) {
            return new XmLocation[size];
        }
    };

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public int getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(int provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    /** The location as text for logs and reports. */
    public String toStringPublic() {
        // Lists country, then province, then city, each code before its name. Unset codes print as
        // 0 and null names as "null". For example, codes 1, 2, 3 with names A, B, C give
        // "countryCode=1,countryName=A,provinceCode=2,provinceName=B,cityCode=3,cityName=C".
        return "countryCode=" + countryCode + ",countryName=" + countryName + ",provinceCode=" + provinceCode
                + ",provinceName=" + provinceName + ",cityCode=" + cityCode + ",cityName=" + cityName;
    }
}
