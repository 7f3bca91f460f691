/*
 * Country name and dialing code entry for a pinyin-indexed side bar list; it inherits
 * pinyinContent from BasePinYinData and is Serializable.
 */
package com.ximalaya.ting.android.host.model.account;

import android.text.TextUtils;

import com.ximalaya.ting.android.host.view.bar.indexsidebar.BasePinYinData;

import java.io.Serializable;

public class InternationalCodeModel extends BasePinYinData implements Serializable {
    public String countryName;
    public String countryCode;

    /**
     * Example: "Name,86" gives countryName "Name" and countryCode "86". Text with no comma, or
     * with extra commas such as "A,B,C" (three parts), leaves both fields null, and pinyinContent
     * is never set here.
     */
    public InternationalCodeModel(String countryNameAndCode){
        //countryName,countryCode
        if (!TextUtils.isEmpty(countryNameAndCode) && countryNameAndCode.contains(",")) {
            String[] nameAndCode = countryNameAndCode.split(",");
            if (nameAndCode.length == 2) {
                countryName = nameAndCode[0];
                countryCode = nameAndCode[1];
            }
        }
    }

    public InternationalCodeModel(String countryName, String code,String pinyinContent){
        this.countryName = countryName;
        this.countryCode = code;
        this.pinyinContent = pinyinContent;
    }
}
