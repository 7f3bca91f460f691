/*
 * Holds the mutable state of one IM connection so that the connection sub-modules read and write
 * the same values: status, candidate host list, chosen host and port, foreground flag, last
 * successful host and a join-failure counter. Status and foreground changes go through
 * synchronized methods that act only when the value really differs and then forward the new value
 * to the shared event bus, so listeners hear each transition once. The plain getters and setters
 * are not synchronized and never notify. The join-failure counter is raised by callers, compared
 * by them with the maximum, and reset with clearJoinServiceFailInfo.
 */
package com.ximalaya.ting.android.im.core.socketmanage.infostore;

import com.ximalaya.ting.android.im.core.constants.IMConnectionStatus;
import com.ximalaya.ting.android.im.core.model.HostAddress;
import com.ximalaya.ting.android.im.core.model.connect.ImConnectionInputData;
import com.ximalaya.ting.android.im.core.model.protocol.IMProtocolFrame;
import com.ximalaya.ting.android.im.core.socketmanage.innereventbus.IConnInnerEventBus;

import java.util.List;

/**
 * 连接相关的参数，在连接相关的子模块中共享
 */
public class ImConnectionInfoStore {
    /**
     * Starts as IM_IDLE; within this class it is only reassigned inside changeConnectionStatus.
     */
    private IMConnectionStatus currentConnStatus = IMConnectionStatus.IM_IDLE;
    private List<HostAddress> mHostAddressList;
    private HostAddress currentAddress;
    private String currentHost;
    private int currentPort;
    //当前连接是否处于前台
    private boolean isConnectionFront = false;

    private IConnInnerEventBus mEventBus;

    private String mConnectionName;

    private HostAddress mLastSuccessIpHost;

    //当前流程中加入服务失败次数
    private int mJoinProcessFailCount = 0;

    //流程最多失败次数
    private int mMaxJoinFailTimes = 3;

    /**
     * Takes only the host list from the input data; the event bus and connection name stay null.
     */
    private ImConnectionInfoStore(ImConnectionInputData inputData) {
        this.mHostAddressList = inputData.mHostAddressList;
    }

    /**
     * Swaps only the host list reference; current address, status and counters are left as they
     * are.
     */
    public void updateInputParams(ImConnectionInputData inputData) {
        this.mHostAddressList = inputData.mHostAddressList;
    }

    /**
     * The host list stays null until updateInputParams or setHostAddressList supplies one.
     */
    public ImConnectionInfoStore(IConnInnerEventBus eventBus, String connectionName) {
        this.mEventBus = eventBus;
        this.mConnectionName = connectionName;
    }

    /**
     * A repeated status is a no-op even when notification is asked for: IM_IDLE followed by
     * IM_IDLE changes nothing and fires nothing. With isNeedNotify false the field changes
     * silently.
     */
    public synchronized void changeConnectionStatus(IMConnectionStatus changeStatus, boolean isNeedNotify, IMProtocolFrame frame, String msg) {
        if (currentConnStatus != changeStatus) {
            currentConnStatus = changeStatus;
            if (isNeedNotify) {
                mEventBus.changeImConnStatus(currentConnStatus, frame, msg);
            }
        }
    }

    public synchronized void changeConnectionStatus(IMConnectionStatus changeStatus, IMProtocolFrame frame, String msg) {
        changeConnectionStatus(changeStatus, true, frame, msg);
    }

    public synchronized void changeConnectionStatus(IMConnectionStatus changeStatus, String msg) {
        changeConnectionStatus(changeStatus, true, null, msg);
    }

    /**
     * Notifies only on a real flip, and skips notification when no bus was given.
     */
    public synchronized void changeConnFrontOrBack(boolean isFront, String message) {
        if (this.isConnectionFront != isFront) {
            this.isConnectionFront = isFront;
            if (mEventBus != null) {
                mEventBus.changeImConnFrontOrBack(isFront, message);
            }
        }
    }

    public IMConnectionStatus getCurrentConnStatus() {
        return currentConnStatus;
    }

    public List<HostAddress> getHostAddressList() {
        return mHostAddressList;
    }

    public void setHostAddressList(List<HostAddress> mHostAddressList) {
        this.mHostAddressList = mHostAddressList;
    }

    public HostAddress getCurrentAddress() {
        return currentAddress;
    }

    public String getCurrentHost() {
        return currentHost;
    }

    public void setCurrentHost(String currentHost) {
        this.currentHost = currentHost;
    }

    public int getCurrentPort() {
        return currentPort;
    }

    public void setCurrentPort(int currentPort) {
        this.currentPort = currentPort;
    }

    public boolean isConnectionFront() {
        return isConnectionFront;
    }

    /**
     * Writes the flag with no event, so a later changeConnFrontOrBack with the same value will not
     * notify either.
     */
    public void setConnectionFront(boolean connectionFront) {
        isConnectionFront = connectionFront;
    }

    public HostAddress getLastSuccessIpHost() {
        return mLastSuccessIpHost;
    }

    public void setLastSuccessIpHost(HostAddress mLastSuccessHost) {
        this.mLastSuccessIpHost = mLastSuccessHost;
    }

    /**
     * Keeps host, port and the address object in step; the address must be non-null because its
     * getters are called first.
     */
    public void setUsedHostAddress(HostAddress address) {
        currentHost = address.getHost();
        currentPort = address.getPort();
        currentAddress = address;
    }

    public String getConnectionName() {
        return mConnectionName;
    }

    /**
     * No upper bound is enforced here; with a maximum of 3, three calls make
     * getJoinFailRecordCount equal getMaxJoinServiceFailedTime.
     */
    public void addOneJoinServiceFailRecord() {
        this.mJoinProcessFailCount++;
    }

    public int getJoinFailRecordCount() {
        return this.mJoinProcessFailCount;
    }

    public int getMaxJoinServiceFailedTime() {
        return mMaxJoinFailTimes;
    }

    public void clearJoinServiceFailInfo() {
        mJoinProcessFailCount = 0;
    }
}
