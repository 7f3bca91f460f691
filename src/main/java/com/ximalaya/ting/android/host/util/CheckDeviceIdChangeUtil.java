/*
 * Records a changed device token in two steps. checkAndroidIdHasChange stores in a static field
 * whatever EncryptUtil reports as the changed old token. Later, checkToRecordDeviceHistory, when
 * that field is non-empty, adds the token with a timestamp to a history map saved in MMKV on a
 * background task. It then posts the whole map as JSON in an xdcs event and an error stat, and
 * clears the field. The check must run first, or the record step does nothing.
 */
package com.ximalaya.ting.android.host.util;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.opensdk.model.xdcs.XdcsEvent;
import com.ximalaya.ting.android.opensdk.model.xdcs.XdcsRecord;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 检测androidId是否改变过
 */
public class CheckDeviceIdChangeUtil {
    /**
     * Shared by both methods: it is written on the caller's thread, then read and cleared on the
     * background task.
     */
    private static String oldDeviceToken;

    public static void checkAndroidIdHasChange(Context context) {
        oldDeviceToken = EncryptUtil.getInstance(context).checkDeviceTokenChanged(context);
    }

    public static void checkToRecordDeviceHistory(final Context context) {
        if (!TextUtils.isEmpty(oldDeviceToken)) {
            MyAsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        //保存到mmkv和xdcs中
                        //key:old_device_token,value:触发时间
                        Map<String, String> oldDeviceTokenList = MmkvCommonUtil.getInstance(context).getHashMap("key_old_device_token_list");
                        // On the first recorded change no map is stored yet, so an empty one is
                        // started.
                        if (oldDeviceTokenList == null) {
                            oldDeviceTokenList = new HashMap<>();
                        }
                        // The token is the key, so a token seen again only has its timestamp
                        // overwritten.
                        oldDeviceTokenList.put(oldDeviceToken, "" + System.currentTimeMillis());
                        MmkvCommonUtil.getInstance(context).saveHashMap("key_old_device_token_list", oldDeviceTokenList);
                        List<XdcsEvent> xdcsEventList = new ArrayList<>();
                        XdcsEvent xdcsEvent = new XdcsEvent();
                        Map<String, String> props = xdcsEvent.getProps();
                        props.put("appName", "iting");
                        props.put("serviceId", "androidDeviceIdChange");
                        String logoContent = "";
                        // The whole history map is sent, not just the newest token.
                        JSONObject jsonObject = new JSONObject(oldDeviceTokenList);
                        logoContent = jsonObject.toString();
                        props.put("androidDeviceIdHistory", logoContent);
                        xdcsEventList.add(xdcsEvent);
                        IXdcsPost iXdcsPost = RouterServiceManager.getInstance().getService(IXdcsPost.class);
                        // Without the xdcs post service, only the event post is skipped; the error
                        // stat below is still sent.
                        if (iXdcsPost != null) {
                            iXdcsPost.postIting(XdcsRecord.createXdcsRecord(xdcsEventList), false);
                        }

                        XDCSCollectUtil.statErrorToXDCS("deviceTokenChange", logoContent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Cleared after the try block, so it runs even after an exception, and each
                    // captured token is recorded at most once.
                    oldDeviceToken = null;
                }
            });
        }
    }
}
