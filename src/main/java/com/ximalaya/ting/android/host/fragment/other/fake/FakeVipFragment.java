/*
 * Placeholder page for the "vip" bundle, following the same path as the feed placeholder. loadData
 * sets the loading state and requests the bundle from Router. The callback is honoured only for
 * the Configure.vipBundleModel instance and while canUpdateUi holds. A local install error gives
 * OK plus a notice in debug builds, or the network-error state in release builds. Success alters
 * only the debug info text and leaves the loading state as it is.
 */
package com.ximalaya.ting.android.host.fragment.other.fake;

import android.os.Bundle;
import android.widget.TextView;

import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.MainBottomTabProvider;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

public class FakeVipFragment extends IMainFunctionAction.AbstractVipFragment implements MainBottomTabProvider {

    private TextView mInfo;
    /**
     * Written through setTabClicked and exposed by isTabClicked; no logic in this class depends on
     * it.
     */
    private boolean isTabClicked;

    @Override
    protected void initUi(Bundle savedInstanceState) {
        mInfo = findViewById(R.id.host_tv_info);
        ViewStatusUtil.setText(mInfo, "");
    }

    @Override
    protected void loadData() {
        // Loading is shown first; only the local-error callback below moves the page out of this
        // state.
        onPageLoadingCompleted(LoadCompleteType.LOADING);
        Router.getActionByCallback("vip", new Router.IBundleInstallCallback() {
            @Override
            public void onInstallSuccess(BundleModel bundleModel) {
                // Compared by reference, so only the exact vipBundleModel instance counts.
                if (bundleModel != null && bundleModel == Configure.vipBundleModel) {
                    if (canUpdateUi() && mInfo != null && ConstantsOpenSdk.isDebug) {
                        mInfo.setText("");
                    }
                }
            }

            @Override
            public void onLocalInstallError(Throwable e, BundleModel bundleModel) {
                if (bundleModel != null && bundleModel == Configure.vipBundleModel) {
                    if (canUpdateUi()) {
                        // Debug builds show the install failure as text over an OK page. Release
                        // builds write the same text as initUi and fall back to the network-error
                        // page.
                        if (ConstantsOpenSdk.isDebug){
                            onPageLoadingCompleted(LoadCompleteType.OK);
                            if (mInfo != null) {
                                mInfo.setText("测试环境提示，VipBundle安装失败");
                            }
                        } else {
                            if (mInfo != null) {
                                mInfo.setText("");
                            }
                            onPageLoadingCompleted(LoadCompleteType.NETWOEKERROR);
                        }
                    }
                }
            }

            @Override
            public void onRemoteInstallError(Throwable e, BundleModel bundleModel) {

            }
        });
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_fake_vip_bundle;
    }

    @Override
    protected String getPageLogicName() {
        return "FakeVipFragment";
    }

    @Override
    public void onRefresh() {

    }
}
