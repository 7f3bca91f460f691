/*
 * Holds the settings and runtime status of one IM connection: credentials, host list, the host and
 * port in use, the last successful host, the front/back flag, the connection state, and a
 * join-failure count with a fixed limit of 3. Only the state and front/back changes are
 * synchronized and forwarded to the event bus, and only when the value actually changes. The
 * remaining members are plain getters and setters.
 */
package com.ximalaya.ting.android.im.base.socketmanage.infostore;

import com.ximalaya.ting.android.im.core.model.HostAddress;
import com.ximalaya.ting.android.im.base.model.ImConnectionInputConfig;
import com.ximalaya.ting.android.im.base.socketmanage.innereventbus.IConnInnerEventBus;

import java.util.List;

/**
 * 类功能：存储当前连接所需要的数据
 */
public class ImConnectionInfoStore
{
    //连接配置参数
    private long mUid;
    private String mUserToken;
    private String mDeviceToken;
    private List<HostAddress> mHostAddressList;

    //当前使用的地址和前后台状态
    private String currentHost;
    private int currentPort;
    private boolean isConnectionFront;

    //当前连接状态
    private int currentConnState = 0;

    //上次连接成功的IP和Port
    private HostAddress mLastSuccessIpHost;

    //加入服务失败次数
    private int mJoinProcessFailCount = 0;
    //最大允许的加入服务失败次数
    private int mMaxJoinFailTimes = 3;

    // EventBus
    private IConnInnerEventBus mEventBus;
    //连接名字
    private String mConnectionName;

    private ImConnectionInfoStore(ImConnectionInputConfig config)
    {
        // Copies the four input fields from config; the event bus and connection name stay unset.
        this.mUid = config.mUid;
        this.mUserToken = config.mUserToken;
        this.mDeviceToken = config.mDeviceToken;
        this.mHostAddressList = config.mHostAddressList;
    }

    public ImConnectionInfoStore(IConnInnerEventBus eventBus, String name)
    {
        // The input fields stay empty until updateInputParams runs, and the state starts at 0.
        mEventBus = eventBus;
        this.mConnectionName = name;
    }

    public void updateInputParams(ImConnectionInputConfig config)
    {
        // Replaces all four input fields together; the host list is kept as the same List
        // reference the config holds.
        this.mUid = config.mUid;
        this.mUserToken = config.mUserToken;
        this.mDeviceToken = config.mDeviceToken;
        this.mHostAddressList = config.mHostAddressList;
    }

    /**
     * 改变当前连接状态
     */
    public synchronized void changeConnectionState(int state, boolean notifyEventBus, String reason)
    {
        // Calls that repeat the same state are ignored, so the bus sees one event per real
        // transition. Passing notifyEventBus false updates the stored state without any event.
        if(currentConnState != state)
        {
            currentConnState = state;
            if(notifyEventBus)
                mEventBus.changeImConnState(state, reason);
        }
    }

    public synchronized void changeConnectionState(int state, String reason)
    {
        // Always notifies the event bus.
        changeConnectionState(state, true, reason);
    }

    /**
     * 切换前后台状态
     */
    public synchronized void changeConnFrontOrBack(boolean isFront, String reason)
    {
        // The change is forwarded only when the flag actually changes and a bus is set;
        // setConnectionFront updates the flag without notifying anyone.
        if(isConnectionFront != isFront)
        {
            isConnectionFront = isFront;
            if(mEventBus != null) mEventBus.changeImConnFrontOrBack(isFront, reason);
        }
    }


    public int getConnState()
    {
        return currentConnState;
    }

    public long getUid()
    {
        return mUid;
    }

    public void setUid(long mUid)
    {
        this.mUid = mUid;
    }

    public String getUserToken()
    {
        return mUserToken;
    }

    public void setUserToken(String mUserToken)
    {
        this.mUserToken = mUserToken;
    }

    public String getDeviceToken()
    {
        return mDeviceToken;
    }

    public void setDeviceToken(String mDeviceToken)
    {
        this.mDeviceToken = mDeviceToken;
    }

    public List<HostAddress> getHostAddressList()
    {
        return mHostAddressList;
    }

    public void setHostAddressList(List<HostAddress> mHostAddressList)
    {
        this.mHostAddressList = mHostAddressList;
    }

    public String getCurrentHost()
    {
        return currentHost;
    }

    public void setCurrentHost(String currentHost)
    {
        this.currentHost = currentHost;
    }

    public int getCurrentPort()
    {
        return currentPort;
    }

    public void setCurrentPort(int currentPort)
    {
        this.currentPort = currentPort;
    }

    public boolean isConnectionFront()
    {
        return isConnectionFront;
    }

    public void setConnectionFront(boolean connectionFront)
    {
        this.isConnectionFront = connectionFront;
    }

    public HostAddress getLastSuccessIpHost()
    {
        return mLastSuccessIpHost;
    }

    public void setLastSuccessIpHost(HostAddress mLastSuccessIpHost)
    {
        this.mLastSuccessIpHost = mLastSuccessIpHost;
    }

    public void setUsedHostAddress(HostAddress address)
    {
        // Host, port and token all come from one address, so the token in use follows the chosen
        // server. A null address throws before any field changes.
        currentHost = address.getHost();
        currentPort = address.getPort();
        mUserToken = address.getToken();
    }

    public String getConnectionName()
    {
        return mConnectionName;
    }

    //加入服务失败时，添加一条记录
    public void addOneJoinServiceFailRecord()
    {
        // The count has no upper bound here. getMaxJoinServiceFailedTime exposes the limit for
        // comparison: after three failures both return 3, until clearJoinServiceFailInfo resets
        // the count to 0.
        mJoinProcessFailCount++;
    }

    //获取加入服务失败次数
    public int getJoinFailRecordCount()
    {
        return mJoinProcessFailCount;
    }

    //获取最大允许的加入服务失败次数
    public int getMaxJoinServiceFailedTime()
    {
        return mMaxJoinFailTimes;
    }

    //清除加入服务失败次数
    public void clearJoinServiceFailInfo()
    {
        mJoinProcessFailCount = 0;
    }
}
