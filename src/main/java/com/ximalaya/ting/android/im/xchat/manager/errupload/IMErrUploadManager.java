/*
 * Singleton bridge that receives error and network APM reports from the IM connection and forwards
 * them to the chat event bus, which passes them on to its registered listeners. init must run
 * first: before it the event bus field is null and every report is dropped. release removes this
 * object from the connection's listeners and from the bus list.
 */
package com.ximalaya.ting.android.im.xchat.manager.errupload;

import android.util.Log;

import com.ximalaya.ting.android.im.base.IXmBaseConnection;
import com.ximalaya.ting.android.im.core.interf.listener.IIMErrUploadListener;
import com.ximalaya.ting.android.im.core.model.apm.ImNetApmInfo;
import com.ximalaya.ting.android.im.core.model.errinfo.IMErrUploadInfo;
import com.ximalaya.ting.android.im.xchat.eventbus.IIMXChatEventBus;
import com.ximalaya.ting.android.im.xchat.manager.single.ISingleChatSyncManager;

/**
 * IM错误信息上报管理类
 */
public class IMErrUploadManager implements ISingleChatSyncManager , IIMErrUploadListener {
    public static final String TAG = "IMErrUploadManager";
    private IIMXChatEventBus mEventBus;

    private IXmBaseConnection mConnection;

    /**
     * The holder class is loaded only on the first getInstance call, and JVM class initialization
     * makes that single creation thread-safe.
     */
    private static class InnerHolder {
        private static IMErrUploadManager sErrorUploadManager = new IMErrUploadManager();
    }

    public static IMErrUploadManager getInstance() {
        return InnerHolder.sErrorUploadManager;
    }

    public void init(IXmBaseConnection connection, IIMXChatEventBus eventBus) {
        Log.d(TAG,"IMErrUploadManager init");
        mConnection = connection;
        mEventBus = eventBus;
        // connection must be non-null here. After this registration the connection calls back
        // onUploadIMCoreErrInfo and onUploadIMNetApmInfo.
        connection.registerConnErrUploadListener(this);
    }

    public void reportIMErrInfo(IMErrUploadInfo imErrUploadInfo) {
        if (mEventBus != null) {
            mEventBus.reportIMErrInfo(imErrUploadInfo);
        }
    }

    public void reportIMNetApmInfo(ImNetApmInfo imNetApmInfo) {
        if (mEventBus != null) {
            mEventBus.reportIMNetApmInfo(imNetApmInfo);
        }
    }

    @Override
    public void onUploadIMCoreErrInfo(IMErrUploadInfo imErrUploadInfo) {
        reportIMErrInfo(imErrUploadInfo);
    }

    @Override
    public void onUploadIMNetApmInfo(ImNetApmInfo mImNetApmInfo) {
        reportIMNetApmInfo(mImNetApmInfo);
    }

    public void release() {
        if (mEventBus != null) {
            mEventBus.unRegisterIMErrorUploadListener(this);
        }
        if (mConnection != null) {
            mConnection.unRegisterConnErrUploadListener(this);
        }
    }
}
