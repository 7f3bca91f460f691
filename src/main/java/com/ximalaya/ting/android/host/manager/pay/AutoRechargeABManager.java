/*
 * Reads the "fufei"/"recharge" JSON item from the configuration center. It uses that item to
 * decide whether the auto-recharge purchase button and its management entry are shown, and what
 * the button says. Each call fetches the JSON again, so the results follow the current config
 * without caching.
 */
package com.ximalaya.ting.android.host.manager.pay;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.host.util.common.StringUtil;

import org.json.JSONObject;

/**
 * 自动充值AB文案
 */
public class AutoRechargeABManager {

    private static final String GROUP_NAME = "fufei";
    private static final String ITEM_NAME = "recharge";
    private static final String VALUE_BUTTON = "switch";// 开关值
    private static final String BUTTON_TEXT = "btnText";// 按钮文案
    public static final String DEFAULT_TEXT = "开通自动充值购买"; //默认按钮文案
    public static final String DEFAULT_TOAST_BUTTON_TEXT = "立即开通"; //默认Toast按钮文案

    private AutoRechargeABManager(){}

    public static AutoRechargeABManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final AutoRechargeABManager INSTANCE = new AutoRechargeABManager();
    }

    /**
     * 是否包含充值按钮
     */
    public boolean containsRechargeButton() {
        JSONObject jsonObject = ConfigureCenter.getInstance().getJson(GROUP_NAME, ITEM_NAME);
        // A missing item, a missing "switch" key or a non-boolean value all give false, so the
        // button stays hidden by default.
        if (jsonObject != null && jsonObject.has(VALUE_BUTTON)) {
            return jsonObject.optBoolean(VALUE_BUTTON, false);
        }
        return false;
    }

    /**
     * 是否显示充值管理
     */
    public boolean containsRechargeManage(){
        // Both the button and the management entry depend on the same switch value.
        return containsRechargeButton();
    }

    /**
     * 自动充值购买按钮文案
     */
    public String getBtnText() {
        String text = DEFAULT_TEXT;
        JSONObject jsonObject = ConfigureCenter.getInstance().getJson(GROUP_NAME, ITEM_NAME);
        // An absent or empty "btnText" keeps DEFAULT_TEXT. For example, {"btnText":""} still
        // returns the default text.
        if (jsonObject != null && jsonObject.has(BUTTON_TEXT)) {
            String dbText = jsonObject.optString(BUTTON_TEXT, text);
            if(!StringUtil.isEmpty(dbText)){
                text = dbText;
            }
        }
        return text;
    }

    //H5开通自动充值购买的地址
    public String getAutoRechargeUrl() {
       return null;
    }

}
