package com.ximalaya.ting.android.xmutil;

import android.content.Context;
import android.content.Intent;

/** Told by {@link NetworkType} when the connection changes. */
public interface INetworkChangeListener {

    /**
     * @param netWorkTypeCur the network now
     * @param netWorkTypePre the ordinal of the network before
     */
    void onNetworkChanged(Context context, Intent intent, NetworkType.NetWorkType netWorkTypeCur, int netWorkTypePre);
}
