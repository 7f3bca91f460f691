/*
 * Builds a VIP resource model from a JSON response: a list of rights plus one optional background
 * entry. parse reads the "data" object and hands it to realParse, which maps each element of
 * "vipModules" to a Right with Gson. If the result has no rights or no background, parse fills
 * them from buildDefaultResource, which runs realParse over a JSON string read from
 * ConfigureCenter. That string must hold "vipModules" at its top level, since no "data" wrapper is
 * unpacked for it.
 */
package com.ximalaya.ting.android.host.model.account;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipResourceInfoV2 implements Serializable {
    /**
     * Final and created empty. realParse and the fallback in parse append to it, and getRights
     * returns this same list, so callers share it.
     */
    private final List<Right> rights = new ArrayList<>();
    public static final String DEFAULT_VIP_CARD_JUMP_URL = "https://m.vendor.example/business-vip-presale-core-web/product/page/ts-1593400521254?orderSource=app_Other_MyPage_VipCard";
    /**
     * Holds the module named "background", which is kept apart from rights; getBackGroundUrl reads
     * it.
     */
    private Right background;

    /**
     * Neither parse nor realParse sets this; it stays 0 until assigned.
     */
    public long uid;

    public List<Right> getRights() {
        return rights;
    }

    /**
     * Returns null for null input, malformed JSON (logged), a missing "data" object, or a "data"
     * without a non-empty "vipModules". For example, "vipModules": [] makes realParse return null,
     * and then no defaults are applied.
     */
    public static VipResourceInfoV2 parse(String rightInfoJson) {
        if (rightInfoJson == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(rightInfoJson);
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                VipResourceInfoV2 parsed = realParse(data);
                if (parsed != null) {
                    // Fill missing rights and background from the configured default resource
                    VipResourceInfoV2 defaultResource = buildDefaultResource();
                    // Rights can be empty even when modules exist, for example when no module has
                    // a jumpUrl. In that case all default rights are copied in.
                    if (defaultResource != null && ToolUtil.isEmptyCollects(parsed.rights)) {
                        parsed.rights.addAll(defaultResource.rights);
                    }
                    if (defaultResource != null && parsed.background == null) {
                        parsed.background = defaultResource.background;
                    }
                }
                return parsed;
            }
        } catch (JSONException e) {
            Logger.e("VipResourceInfoV2", e.getMessage());
        }
        return null;
    }


    /**
     * Returns null when "vipModules" is absent or empty; otherwise returns an instance, possibly
     * with no rights. A failing element is skipped by the inner catch, so one bad module does not
     * drop the others.
     */
    private static VipResourceInfoV2 realParse(JSONObject data) {
        try {
            JSONArray vipModules = data.optJSONArray("vipModules");
            VipResourceInfoV2 info = null;
            if (vipModules != null && vipModules.length() > 0) {
                info = new VipResourceInfoV2();
                for (int i = 0; i < vipModules.length(); i++) {
                    try {
                        // Throws for an element that is not an object; the inner catch skips that
                        // element.
                        JSONObject right = (JSONObject) vipModules.getJSONObject(i);
                        String rightName = right.optString("name");
                        // Checked before the jumpUrl filter, so a background entry is kept even
                        // without a jumpUrl and never lands in rights. A second "background"
                        // module replaces the first.
                        if ("background".equals(rightName)) {
                            info.background = new Gson().fromJson(right.toString(), Right.class);
                            continue;
                        }
                        Right parsedRight = new Gson().fromJson(right.toString(), Right.class);
                        if (parsedRight == null) {
                            continue;
                        }
                        String jumpUrl = parsedRight.property == null ? null : parsedRight.property.jumpUrl;
                        // Example: {"name":"vip","properties":{}} has no jumpUrl, so
                        // DEFAULT_VIP_CARD_JUMP_URL is written into a Property (created if
                        // missing) and the right is kept.
                        if ("vip".equals(rightName) && StringUtil.isEmpty(jumpUrl)) {
                            jumpUrl = DEFAULT_VIP_CARD_JUMP_URL;
                            if (parsedRight.property == null) {
                                parsedRight.property = new Property();
                            }
                            parsedRight.property.jumpUrl = DEFAULT_VIP_CARD_JUMP_URL;
                        }
                        // Only rights with a jump url are kept
                        if (!StringUtil.isEmpty(jumpUrl)) {
                            info.rights.add(parsedRight);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null when there is no background module or it has no "properties".
     */
    public String getBackGroundUrl() {
        return background != null && background.property != null ? background.property.backgroundUrl : null;
    }

    /**
     * Reads the config on every call. A value that is not a JSON object makes the JSONObject
     * constructor throw; that is caught and null is returned, so parse then skips the defaults.
     */
    public static VipResourceInfoV2 buildDefaultResource() {
        String defaultInfo = ConfigureCenter.getInstance().getString("fufei", "accountVipDeafultResource", "");
        try {
            return realParse(new JSONObject(defaultInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Gson fills this from one module object, with "properties" mapped to property and "name"
     * mapped to rightName.
     */
    public static class Right implements Serializable {
        @SerializedName("properties")
        public Property property;
        @SerializedName("name")
        public String rightName;

        public String getJumpUrl() {
            return property == null ? null : property.jumpUrl;
        }
    }

    /**
     * backgroundUrl is private, but getBackGroundUrl in the enclosing class can still read it
     * because this is a nested class.
     */
    public static class Property implements Serializable {
        @SerializedName("pic")
        public String pic;
        @SerializedName("mainTitle")
        public String mainTitle;
        @SerializedName("subtitle")
        public String subtitle;
        @SerializedName("jumpUrl")
        public String jumpUrl;
        @SerializedName("backgroundUrl")
        private String backgroundUrl;
    }
}
