/*
 * Sends the member check-in request, shows the check-in dialog through the "vip" bundle, and maps
 * check-in result codes to display text. punchInVip posts a JSON body holding the aid through
 * CommonRequestM. The response's "data" string, or null, is passed to the given callback.
 */
package com.ximalaya.ting.android.host.util.vip;

import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.VipActionRouter;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.json.JSONObject;

/**
 * @Description 打卡/签到
 */
class VipPunchIn {

    private static final String FAIL_MSG = "签到失败，请稍后再试";

    public static void punchInVip(IDataCallBack<String> iDataCallBack, int aid) {
        // If building the JSON fails, the body stays empty and the request is still sent.
        String param = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("aid", aid);
            param = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = UrlConstants.getInstanse().getVipPunchInUrl();
        CommonRequestM.basePostRequestWithStr(url, param, iDataCallBack, new CommonRequestM.IRequestCallBack<String>() {
            @Override
            public String success(String s) throws Exception {
                try {
                    JSONObject jo = new JSONObject(s);
                    if (jo.has("data")) {
                        return jo.optString("data", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    public static void showVipPunchInDialog(BaseFragment2 context, String title, String msg) {
        // A null fragment means no dialog and no router call.
        if (context == null) {
            return;
        }
        // A router or cast failure is printed and swallowed, so no dialog appears and the caller
        // is not told.
        try {
            ((VipActionRouter) Router.getActionRouter("vip")).getFragmentAction().showVipPunchInDialog(context, title, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getPunchInCodeMessage(int code) {
        // Any code not listed keeps FAIL_MSG; for example -2 gives "已打卡~", while 0 or 5 give the
        // generic failure text.
        String msg = FAIL_MSG;

        switch (code) {
            case -4:
                //打卡机会已满
                msg = "已打满~";
                break;
            case -3:
                //没有满足打卡
                msg = "不满足打卡条件";
                break;
            case -2:
                //已打卡
                msg = "已打卡~";
                break;
            case -1:
                //未开启
                msg = "未开启打卡~";
                break;
            default:
                break;
        }

        return msg;
    }

}
