package com.ximalaya.ting.android.im.base.model;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.im.core.model.HostAddress;

import java.util.List;

/**
 * What a connection needs to be built: the user, the IM token, the device token, the server
 * addresses to try and the builder of the join (login) message sent first.
 */
public class ImConnectionInputConfig {

    public long mUid;
    public String mUserToken;
    public String mDeviceToken;
    public List<HostAddress> mHostAddressList;
    public Message.Builder mJoinRequestMsgBuilder;
}
