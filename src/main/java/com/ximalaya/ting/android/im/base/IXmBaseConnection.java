/*
 * Defines the contract for one named IM connection. It is set up with a message adapter, a
 * message-to-task convertor and a join handler, then opened with connect. Once open it sends
 * requests and notifies as wire Message objects, and registered listeners hear status changes,
 * pushes and error reports. Callers read status, foreground state and host details from it, and
 * end it with closeConnection or release.
 */
package com.ximalaya.ting.android.im.base;

import android.content.Context;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.im.core.constants.IMConnectionStatus;
import com.ximalaya.ting.android.im.core.interf.IRequestResultCallBack;
import com.ximalaya.ting.android.im.base.interf.connect.IBuildConnectionResultCallback;
import com.ximalaya.ting.android.im.base.interf.listener.IConnectionListener;
import com.ximalaya.ting.android.im.core.interf.listener.IIMErrUploadListener;
import com.ximalaya.ting.android.im.core.model.HostAddress;
import com.ximalaya.ting.android.im.base.model.ImConnectionInputConfig;
import com.ximalaya.ting.android.im.base.sendrecmanage.bytemsgparse.BaseImMessageAdapter;
import com.ximalaya.ting.android.im.base.sendrecmanage.joinprocess.BaseJoinMsgHandler;
import com.ximalaya.ting.android.im.base.sendrecmanage.tasksetting.BaseMsgToTaskConvertor;

public interface IXmBaseConnection {
    /**
     * Must run before connect or any send; in XmIMConnection, calls made earlier fail with code
     * 10001.
     */
    void initConnection(Context context, BaseImMessageAdapter byteMessageAdapter, BaseMsgToTaskConvertor taskConvertor,
                        BaseJoinMsgHandler joinMsgHandler);

    /**
     * Unlike closeConnection, XmIMConnection's implementation also clears listeners and releases
     * the underlying managers.
     */
    void release();

    String getConnectionName();

    void closeConnection();

    void connect(ImConnectionInputConfig inputImConfig, boolean isFront, IBuildConnectionResultCallback callback);

    <T extends Message, K extends Message> void sendIMRequest(long token, T requestMessage, IRequestResultCallBack<K> callBack);

    <T extends Message> void sendIMNotify(long token, T notifyMessage, IRequestResultCallBack<Boolean> callBack);

    void registerConnListener(IConnectionListener listener);

    void unRegisterConnListener(IConnectionListener listener);

    /**
     * Raw status code; getCurrentIMConnStatus gives the same state mapped to an IMConnectionStatus
     * enum.
     */
    int getConnectionStatus();

    IMConnectionStatus getCurrentIMConnStatus();

    void changeConnFrontOrBack(boolean isFrontProcess);

    boolean isConnectionFront();

    void updateConfig(ImConnectionInputConfig inputImConfig);

    HostAddress getLastSuccessHost();

    HostAddress getCurrentHostInfo();

    void registerConnErrUploadListener(IIMErrUploadListener listener);

    void unRegisterConnErrUploadListener(IIMErrUploadListener listener);
}
