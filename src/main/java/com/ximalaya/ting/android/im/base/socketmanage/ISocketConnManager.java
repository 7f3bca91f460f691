package com.ximalaya.ting.android.im.base.socketmanage;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.im.base.interf.connect.IBuildConnectionResultCallback;
import com.ximalaya.ting.android.im.base.interf.listener.IGetSocketManagerChangeListener;
import com.ximalaya.ting.android.im.base.model.ImConnectionInputConfig;
import com.ximalaya.ting.android.im.base.model.SendDataMsgWrapper;
import com.ximalaya.ting.android.im.base.socketmanage.infostore.ImConnectionInfoStore;

/**
 * The socket side of one IM connection: connect and join, heartbeat, read and write, relogin.
 * State changes, messages read and reports go to the listeners added here.
 */
public interface ISocketConnManager {

    void addManagerChangeListener(IGetSocketManagerChangeListener listener);

    void removeManagerChangeListener(IGetSocketManagerChangeListener listener);

    void buildConnection(ImConnectionInputConfig inputConfig, boolean isFront, IBuildConnectionResultCallback callback);

    void stop();

    void release();

    void onGetSendTimeOut();

    void onConnFrontOrBackChange(boolean isFront);

    void onGetWriteByteMsgToConn(Message message, SendDataMsgWrapper.IWriteByteMsgCallback callback);

    /** The ImConnectionState code of the connection. */
    int getCurrentStatus();

    boolean isConnectionFront();

    void updateConfig(ImConnectionInputConfig inputConfig);

    ImConnectionInfoStore getIMConnDataStore();
}
