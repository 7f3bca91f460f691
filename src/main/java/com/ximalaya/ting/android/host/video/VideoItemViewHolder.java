package com.ximalaya.ting.android.host.video;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.find.ItemView;

/**
 * Holds the video layout of a BaseVideoItemView.
 */
public class VideoItemViewHolder<T extends BaseVideoItemViewLayout> implements ItemView.ItemViewHolder {
    public T mVideoLayout;
}
