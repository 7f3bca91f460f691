package com.ximalaya.ting.android.im.core.model.connect;

import com.ximalaya.ting.android.im.core.model.HostAddress;

import java.util.List;

/**
 * What a connection needs to be built: the server addresses to try, in order.
 */
public class ImConnectionInputData {

    public List<HostAddress> mHostAddressList;
}
