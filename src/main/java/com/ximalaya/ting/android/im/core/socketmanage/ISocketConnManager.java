/*
 * Contract for the manager of one IM long connection. Callers register change listeners, call
 * buildConnection to log in and optionally run a join step, then push outgoing messages through
 * onGetWriteByteMsgToConn and relay send timeouts and front/back switches to it. stop silences the
 * connection while keeping the manager, whereas release frees its resources.
 */
package com.ximalaya.ting.android.im.core.socketmanage;

import com.ximalaya.ting.android.im.core.constants.IMConnectionStatus;
import com.ximalaya.ting.android.im.core.interf.connect.IBuildConnectResultCallback;
import com.ximalaya.ting.android.im.core.interf.connect.IDoJoinProcessCallback;
import com.ximalaya.ting.android.im.core.interf.listener.IGetSocketManagerChangeListener;
import com.ximalaya.ting.android.im.core.model.IMCoreParams;
import com.ximalaya.ting.android.im.core.model.SendDataMsgWrapper;
import com.ximalaya.ting.android.im.core.model.connect.ImConnectionInputData;
import com.ximalaya.ting.android.im.core.model.sendtask.ImSendMsgTask;
import com.ximalaya.ting.android.im.core.socketmanage.infostore.ImConnectionInfoStore;

public interface ISocketConnManager {

    /**
     * 添加IM事件变动监听者  一般指微前台即可（比如imcontroller）
     *
     * @param listener 监听者listener
     */
    void addManagerChangeListener(IGetSocketManagerChangeListener listener);

    /**
     * 关闭IM事件变动监听者
     *
     * @param listener 监听者listener
     */
    void removeManagerChangeListener(IGetSocketManagerChangeListener listener);

    /**
     * 更新当前IM连接的链接参数
     *
     * @param imConnectionInputData 新的链接入参
     */
    void updateConfig(ImConnectionInputData imConnectionInputData);

    /**
     * Pushes new core parameters to the manager's sub-modules; in SocketConnManager a null
     * argument skips the heartbeat interval update but is still forwarded to the others.
     */
    void updateIMCoreParams(IMCoreParams mIMCoreParams);

    /**
     * Called when a send waits too long for its result; the implementation hands it to the control
     * center's handleSendTimeOut.
     */
    void onGetSendTimeOut();

    /**
     * Exposes the store holding input params, connection status and the front/back flag;
     * getCurrentStatus and isConnectionFront read from this same object.
     */
    ImConnectionInfoStore getIMConnDataStore();

    /**
     * 当IM连接 由前台态 转回或切入 后台态时回调
     *
     * @param isFront true:切换前台态 ， false：切换后台态
     */
    void onConnFrontOrBackChange(boolean isFront);

    /**
     * 当需要数据层发送一条 msg消息时 回调
     */
    void onGetWriteByteMsgToConn(ImSendMsgTask imSendMsgTask, SendDataMsgWrapper.IWriteByteMsgCallback iWriteByteMsgCallback);

    /**
     * 构建一个新的IM长链接
     *
     * @param imConnectionInputData 连接所需的入参字符串
     * @param callback              当长链接构建完成之后回调
     */
    void buildConnection(ImConnectionInputData imConnectionInputData, boolean isFront,
                         IDoJoinProcessCallback callback, IBuildConnectResultCallback iBuildConnectResultCallback);

    /**
     * 结束IM长连接（调用此方法之后 ，IM链接沉默）
     */
    void stop();

    /**
     * 释放资源
     */
    void release();

    /**
     * 获取当前的IM长链接状态
     */
    IMConnectionStatus getCurrentStatus();

    /**
     * Read from the connection info store, not from a field of the manager.
     */
    boolean isConnectionFront();
}
