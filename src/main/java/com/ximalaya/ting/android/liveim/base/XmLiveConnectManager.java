/*
 * Translates IM connection statuses into compatibility codes with default descriptions, then
 * passes them to the registered chat room status listeners. The constructor fills a lookup table
 * once. onLoginStatusChanged reads that table on every status change. A status with no entry is
 * left to the base class handling.
 */
package com.ximalaya.ting.android.liveim.base;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.ximalaya.ting.android.liveim.lib.callback.IGetChatRoomStatusChangeListener;
import com.ximalaya.ting.android.liveim.lib.connmanager.BaseConnectManager;
import com.ximalaya.ting.android.liveim.lib.constants.IMLiveConnStatus;

import java.util.HashMap;

public final class XmLiveConnectManager extends BaseConnectManager {

    /**
     * Keyed by IMLiveConnStatus.getValue() rather than by the status itself; each entry pairs a
     * compatibility code with its default description.
     */
    private HashMap<Integer, Pair<Integer ,String>> mCompatState= new HashMap<>();

    public XmLiveConnectManager(){

        super();
        // Filled in the constructor so every later onLoginStatusChanged lookup finds the entries.
        initCompatState();
    }

    private void initCompatState() {

        //将连接状态映射为兼容的状态码和描述
        addState(IMLiveConnStatus.IM_IDLE,   0, "未登录");
        addState(IMLiveConnStatus.CONNECTING,   1, "登录中");
        addState(IMLiveConnStatus.CONNECTED,   2, "已连接");
        addState(IMLiveConnStatus.DISCONNECTED,   4, "已断开");
        addState(IMLiveConnStatus.KICK_OUT,   5, "账号在其它设备登录");
        addState(IMLiveConnStatus.NO_NETWORK,   6, "无网络连接");
        addState(IMLiveConnStatus.TOKEN_INCORRECT,   7, "登录token错误");
    }

    /**
     * Registering the same status twice keeps only the later pair, because HashMap.put overwrites.
     */
    private void addState(IMLiveConnStatus state,int code,String desc){
        mCompatState.put(state.getValue(),new Pair<>(code,desc));
    }

    @Override
    public void onLoginStatusChanged(long roomId,long userId, IMLiveConnStatus status, String desc) {

        // With a null status or no listeners, this returns without calling the base class either.
        if(status == null||mChatRoomStatusListeners == null || mChatRoomStatusListeners.isEmpty()){
            return;
        }
        if(mCompatState == null){
            super.onLoginStatusChanged(roomId,userId,status,desc);
            return;
        }
        // Statuses absent from the table, or a missing table, fall through to super.
        Pair<Integer, String> statusPair = mCompatState.get(status.getValue());
        if(statusPair == null){
            super.onLoginStatusChanged(roomId,userId,status,desc);
            return;
        }
        int realCode = statusPair.first !=null?statusPair.first:0;
        // A non-empty caller desc takes priority. For example, KICK_OUT with an empty desc gives
        // code 5 and the mapped text, while KICK_OUT with desc "x" gives 5 and "x".
        String realDesc = TextUtils.isEmpty(desc)?(statusPair.second != null?statusPair.second:"未登录"):desc;

        for (IGetChatRoomStatusChangeListener listener : mChatRoomStatusListeners) {
            listener.onGetChatRoomStatus(roomId,userId,realCode, realDesc);
        }

    }
    public final static String TAG = "ChatRoomService";
}
