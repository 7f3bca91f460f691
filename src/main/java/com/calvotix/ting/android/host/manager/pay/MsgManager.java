/*
 * Keeps a short, persisted list of push message ids so callers can ask whether a message was
 * already shown, and reports push arrival to the server. One shared instance is built from the
 * application context. On construction it loads the id list as JSON from preferences with Gson.
 * addMegIds appends, trims and rewrites the stored JSON, while isShowed checks only the in-memory
 * list. sendCallBackMsg is independent of that list and turns a PushModel into a request parameter
 * map.
 */
package com.calvotix.ting.android.host.manager.pay;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.host.model.push.PushModel;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgManager {
    public static final String P_MSG_GOT_IDS = "P_MSG_GOT_IDS";
    public static final String P_MSG_GOT_MSGIDS = "P_MSG_GOT_MSGIDS";
    private static final String TAG="MsgManager";
    private SharedPreferencesUtil mSharedPreferencesUtil;

    private static volatile MsgManager mMsgManager;


    public static MsgManager getInstance(Context context){
        if(mMsgManager==null){
            synchronized (MsgManager.class){
                if(mMsgManager==null){
                    // Holding the application context keeps an Activity passed in by the first
                    // caller from being kept alive by the singleton.
                    mMsgManager=new MsgManager(context.getApplicationContext());
                }
            }
        }
        return mMsgManager;
    }

    private MsgManager(Context context){
        mSharedPreferencesUtil=SharedPreferencesUtil.getInstance(context);
        initMsgs();

    }



    /**
     * In-memory copy of the JSON stored under P_MSG_GOT_MSGIDS; stays null until a stored list is
     * parsed or the first id is added.
     */
    private List<String> mMegIds;

    private static final int COUNT_SVAE_IDS=3;


    public void addMegIds(String msgId){
        if(mMegIds==null){
            mMegIds=new ArrayList<>();
        }
        // The size check runs before adding, so the list grows to four ids and then stays there:
        // with four stored, the oldest is dropped and the new one appended. The same id can be
        // added more than once.
        if(mMegIds.size()>COUNT_SVAE_IDS){
            mMegIds.remove(0);
            mMegIds.add(msgId);
        }else {
            mMegIds.add(msgId);
        }
        // The whole list is rewritten on every add, not just the new id.
        saveMsgIds();

    }


    private void initMsgs(){
        // Runs on every construction; this class only reads and writes P_MSG_GOT_MSGIDS
        // afterwards.
        mSharedPreferencesUtil.removeByKey(P_MSG_GOT_IDS);

        String msgId= mSharedPreferencesUtil.getString(P_MSG_GOT_MSGIDS);
        Logger.d(TAG,"initBids:msgId:"+msgId);
        if(TextUtils.isEmpty(msgId)){
            return;
        }

        try{
            Gson gson=new Gson();
            mMegIds= gson.fromJson(msgId,new TypeToken<List<String>>() {
            }.getType());

        }catch (Exception e){
            // With unparsable stored JSON, isShowed answers false, and the next addMegIds starts a
            // new list that overwrites the stored value.
            mMegIds=null;
        }

    }

    public boolean isShowed(String msgId){
        Logger.d(TAG,"isShowed:msgid:"+msgId);
        if(ToolUtil.isEmptyCollects(mMegIds)){
            return false;
        }
        return mMegIds.contains(msgId);
    }


    private void saveMsgIds(){
        // An empty or null list is never written, so an existing stored value is left untouched.
        if(mMegIds==null
                ||mMegIds.size()==0){
            return;
        }
        String msgId=null;
        try{
            msgId=new Gson().toJson(mMegIds);
        }catch (Exception e){}

        if(TextUtils.isEmpty(msgId)){
            return;
        }
        Logger.d(TAG,"saveIds:msgId:"+msgId);
        mSharedPreferencesUtil.saveString(P_MSG_GOT_MSGIDS,msgId);
    }


    /**
     * 回推消息到达
     */
    public void sendCallBackMsg(final Context context, PushModel pushModel){

        Map<String, String> map = new HashMap<String, String>();
        map.put("msgid", "" + pushModel.bid);
        map.put("deviceToken", DeviceUtil.getDeviceToken(context));
        // nType 1 and 3 both report msgtype "0", nType 2 reports the model's own messageType, and
        // any other nType sends nothing.
        if (pushModel.nType == 1 || pushModel.nType == 3) {
            map.put("msgtype", "0");
        } else if (pushModel.nType == 2) {
            map.put("msgtype", "" + pushModel.messageType);
        } else {
            return;
        }

        // Both outcomes are ignored, so a failed report is not retried or surfaced.
        CommonRequestM.postPushCallBackMessage(map,new IDataCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onError(int i, String s) {

            }
        });

    }
}
