package com.ximalaya.ting.android.im.base.interf.listener;

import com.ximalaya.ting.android.im.core.interf.listener.IIMErrUploadListener;
import com.ximalaya.ting.android.im.core.model.ByteDataMessage;

/**
 * Events of the socket manager of a connection: state changes (ImConnectionState codes), messages
 * read, breaks and reports.
 */
public interface IGetSocketManagerChangeListener extends IIMErrUploadListener {

    void onConnStatusChanged(int status, String statusMsg);

    void onReceiveByteMsg(ByteDataMessage byteMessage);

    void onCatchIMConnectionBreak(int errCode, boolean isRelogin, String breakInfo);
}
