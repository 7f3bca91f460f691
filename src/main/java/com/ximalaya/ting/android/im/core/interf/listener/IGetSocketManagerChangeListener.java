/*
 * Listener on the socket manager side: it gets status changes and received frames as raw protocol
 * frames, error and network performance reports to upload, and connection breaks with an error
 * code and a reconnect flag.
 */
package com.ximalaya.ting.android.im.core.interf.listener;

import com.ximalaya.ting.android.im.core.constants.IMConnectionStatus;
import com.ximalaya.ting.android.im.core.model.apm.ImNetApmInfo;
import com.ximalaya.ting.android.im.core.model.errinfo.IMErrUploadInfo;
import com.ximalaya.ting.android.im.core.model.protocol.IMProtocolFrame;

public interface IGetSocketManagerChangeListener {

    void onConnStatusChanged(IMConnectionStatus state, IMProtocolFrame mIMProtocolFrame, String statusDesc);

    void onReceiveByteMsg(IMProtocolFrame mIMProtocolFrame);

    void onUploadIMCoreErrInfo(IMErrUploadInfo errUploadInfo);

    void onUploadIMNetApmInfo(ImNetApmInfo apmInfo);

    void onCatchIMConnectionBreak(int errCode, boolean isReconnect, String statusDesc);
}
