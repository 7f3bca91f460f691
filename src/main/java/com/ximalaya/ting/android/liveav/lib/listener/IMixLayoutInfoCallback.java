/*
 * Callback that turns the local stream and the other streams into the layout entries for a mixed
 * stream.
 */
package com.ximalaya.ting.android.liveav.lib.listener;

import com.ximalaya.ting.android.liveav.lib.data.MixStreamLayoutInfo;
import com.ximalaya.ting.android.liveav.lib.data.StreamInfo;

import java.util.List;

public interface IMixLayoutInfoCallback {

    MixStreamLayoutInfo[] getMixStreamInfo(StreamInfo selfStreamInfo, List<StreamInfo> streamInfoList);
}
