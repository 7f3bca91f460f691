package com.ximalaya.ting.android.host.model.onekeylisten;

import com.calvotix.ting.android.host.model.channel.Channel;
import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class OneKeyListenNewPlus {
    private List<Channel> channelInfos;
    private List<Channel> customChannelInfos;

    public List<Channel> getChannelInfos() {
        return channelInfos;
    }

    public List<Channel> getCustomChannelInfos() {
        return customChannelInfos;
    }
}
