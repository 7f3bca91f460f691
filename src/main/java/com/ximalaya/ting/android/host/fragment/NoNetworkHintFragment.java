/*
 * Shows a static help page for using the app without a network. initUi only sets the title, the
 * layout supplies the content, no data is loaded and the play button is hidden.
 */
package com.ximalaya.ting.android.host.fragment;

import android.os.Bundle;

import com.ximalaya.ting.android.host.R;

/**
 * 无网络时操作手册界面
 */
public class NoNetworkHintFragment extends BaseFragment2 {

    @Override
    protected boolean isShowPlayButton() {
        return false;
    }

    protected void loadData() {

    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTitle("无网络操作手册");
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_no_network_hint;
    }

    @Override
    protected String getPageLogicName() {
        return "NoNetworkHintFragment";
    }
}
