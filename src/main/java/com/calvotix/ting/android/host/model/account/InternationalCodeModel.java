/*
 * Country entry holding a name and a code for a pinyin-indexed sidebar list. It is built either
 * from one comma-joined string or from a separate name, code and local text.
 */
package com.calvotix.ting.android.host.model.account;

import android.text.TextUtils;

import com.ximalaya.ting.android.host.view.bar.indexsidebar.BasePinYinData;

import java.io.Serializable;

public class InternationalCodeModel extends BasePinYinData implements Serializable {
    public String countryName;
    public String countryCode;

    /**
     * inputParam 内容格式是 国家名,国家代码
     *
     * @param inputParam
     */
    public InternationalCodeModel(String inputParam) {
        // Text that is empty or has no comma leaves both fields null.
        if (!TextUtils.isEmpty(inputParam) && inputParam.contains(",")) {
            String[] strings = inputParam.split(",");
            // Only exactly two parts are used. "China,86" gives name China and code 86. "a,b,c"
            // has three parts, and "China," splits to one part because split drops the trailing
            // empty piece, so both leave the fields null.
            if (strings.length == 2) {
                countryName = strings[0];
                countryCode = strings[1];
            }
        }
    }

    public InternationalCodeModel(String name, String code, String localCountry) {
        countryName = name;
        countryCode = code;
        // The third argument fills the pinyinContent field inherited from BasePinYinData.
        pinyinContent = localCountry;

    }
}
