/*
 * Static placeholder for the listen tab. initUi writes a fixed "bundle not installed" message into
 * the info line. The load and refresh hooks do nothing, so the page never leaves the state it is
 * created in.
 */
package com.ximalaya.ting.android.host.fragment.other.fake;

import android.os.Bundle;
import android.widget.TextView;

import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.MainBottomTabProvider;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;

public class FakeMyListenFragment extends IMainFunctionAction.AbstractListenNoteFragment implements MainBottomTabProvider  {

    @Override
    protected void initUi(Bundle savedInstanceState) {
        TextView textView = findViewById(R.id.host_tv_info);
        // Not null-checked: host_fra_fake_mylisten_bundle must contain host_tv_info, or this line
        // throws.
        textView.setText("我听bundle未安装");
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_fake_mylisten_bundle;
    }

    @Override
    public void clickRefresh() {

    }

    @Override
    protected String getPageLogicName() {
        return "FakeMyListenFragment";
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onRefresh() {

    }
}
