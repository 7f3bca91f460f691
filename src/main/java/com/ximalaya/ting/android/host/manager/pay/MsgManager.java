/*
 * Remembers the ids of recently shown push messages as a JSON array in shared preferences, so
 * isShowed can tell whether a message id was already seen. It also reports push receipts back to
 * the server. The lazily created singleton loads the saved list once in its constructor. addMegIds
 * appends an id and rewrites the stored array after every addition.
 */
package com.ximalaya.ting.android.host.manager.pay;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.push.PushModel;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgManager {

    private static final String TAG = "MsgManager";
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile MsgManager mMsgManager;
    public static final String P_MSG_GOT_IDS = "P_MSG_GOT_IDS";
    public static final String P_MSG_GOT_MSGIDS = "P_MSG_GOT_MSGIDS";
    private SharedPreferencesUtil mSharedPreferencesUtil;
    private List<String> mMegIds;
    //缓存的id数量
    private final static int COUNT_SVAE_IDS = 3;


    public static MsgManager getInstance(Context context) {
        if (mMsgManager == null) {
            synchronized (MsgManager.class) {
                if (mMsgManager == null) {
                    // Only the application context is handed to the preference helper, never the
                    // caller's activity context.
                    mMsgManager = new MsgManager(context.getApplicationContext());
                }
            }
        }
        return mMsgManager;
    }


    private MsgManager(Context context) {
        mSharedPreferencesUtil = SharedPreferencesUtil.getInstance(context);

        initMsgs();
    }

    /**
     * add bid wait for save sp.
     */
    public void addMegIds(String bid) {
        if (mMegIds == null) {
            mMegIds = new ArrayList<String>();
        }
        // The oldest entry is dropped only once the list holds more than three ids, so the list
        // grows to four and then stays at four. For example, with a,b,c,d stored, adding e gives
        // b,c,d,e.
        if (mMegIds.size() > COUNT_SVAE_IDS) {
            mMegIds.remove(0);
            mMegIds.add(bid);
        } else {
            mMegIds.add(bid);
        }

        // save to sp.
        saveMsgIds();
    }

    private void initMsgs() {
        // The older key is deleted on every construction; only the P_MSG_GOT_MSGIDS array is read
        // back.
        mSharedPreferencesUtil.removeByKey(P_MSG_GOT_IDS);
        String msgId = mSharedPreferencesUtil.getString(P_MSG_GOT_MSGIDS);
        Logger.d(TAG, "initBids:msgId:" + msgId);
        if (TextUtils.isEmpty(msgId)) {
            return;
        }
        try {
            Gson gson = new Gson();
            mMegIds = gson.fromJson(msgId, new TypeToken<List<String>>(){}.getType());
        } catch (Exception e) {
            // Unparseable stored JSON leaves the list null, which isShowed treats as nothing shown
            // yet.
            mMegIds = null;
        }


    }

    public boolean isShowed(String msgid) {
        Logger.d(TAG, "isShowed:msgid:" + msgid);
        if (ToolUtil.isEmptyCollects(mMegIds)) {
            return false;
        }

        return mMegIds.contains(msgid);
    }

    private void saveMsgIds() {

        // An empty list is not written, so whatever array is already stored stays as it is.
        if (mMegIds == null || mMegIds.size() == 0) {
            return;
        }

        Gson gson = new Gson();
        String msgIds = null;
        try {
            msgIds = gson.toJson(mMegIds);
        } catch (Exception ee) {}

        if (TextUtils.isEmpty(msgIds)) {
            return;
        }

        Logger.d(TAG, "saveIds:msgId:" + msgIds);
        mSharedPreferencesUtil.saveString(P_MSG_GOT_MSGIDS, msgIds);
    }

    public void sendCallBackMsg(Context context, PushModel pushModel) {
        Map<String, String> maps = new HashMap<>();
        maps.put("msgid", pushModel.bid + "");
        maps.put("deviceToken", DeviceUtil.getDeviceToken(context));
        // Types 1 and 3 report msgtype 0, and type 2 forwards the model's own messageType. Any
        // other type sends nothing. The server's reply is ignored on both success and error.
        if (pushModel.nType == 1 || pushModel.nType == 3) {
            maps.put("msgtype", "0");
        } else if (pushModel.nType == 2) {
            maps.put("msgtype", pushModel.messageType + "");
        } else {
            return;
        }

        CommonRequestM.postPushCallBackMessage(maps, new IDataCallBack<Object>() {
            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }
}
