/*
 * Shows a translucent host window for third-party login, whose fragment comes from the login
 * bundle. onCreate requests the login bundle and also inflates a root layout whose tap finishes
 * the activity, so the user can dismiss it at any time. When the login bundle installs and the
 * activity is still valid, the login_strategy extra selects the fragment that the bundle builds.
 * That fragment is kept so this activity's results are forwarded to it, and install errors finish
 * the activity.
 */
package com.ximalaya.ting.android.host.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.activity.base.BaseFragmentActivity2;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.LoginActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

/**
 * 透明的第三方登录窗口
 */
public class ThirdLoginTranslucentActivity extends BaseFragmentActivity2{
    /**
     * Set only when the bundle fragment is added. While it is null, onActivityResult forwards
     * nothing.
     */
    private BaseFragment2 fragment2;

    /**
     * Shared action and extra names for the third-party login outcome. Of these, this class reads
     * only PARAMS_LOGIN_STRATEGY.
     */
    public static final String ACTION_ON_THIRD_SDK_LOGIN_SUCCESS = "action_on_third_sdk_login_success";
    public static final String ACTION_ON_THIRD_SDK_LOGIN_CANCLE_OR_FAIL = "action_on_third_sdk_login_cancle_or_fail";
    public static final String DATA_LOGIN_RESULT = "data_login_result";
    public static final String PARAMS_LOGIN_STRATEGY = "login_strategy";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Router.getActionByCallback("login", new Router.IBundleInstallCallback() {
                @Override
                public void onInstallSuccess(BundleModel bundleModel) {
                    // Only the login bundle counts. The validity check keeps a fragment from being
                    // added after the activity is no longer usable.
                    if (Configure.loginBundleModel.bundleName.equals(bundleModel.bundleName)) {
                        if (ToolUtil.activityIsValid(ThirdLoginTranslucentActivity.this)) {//判断当前的生命周期
                            try {
                                onBundleInstallSuccess();
                            } catch (Exception e) {
                                onBundleError();
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {
                    onBundleError();
                }

                @Override
                public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {
                    onBundleError();
                }
            });
        } catch (Exception e) {
            onBundleError();
            e.printStackTrace();
        }

        // The root layout fills the window, so a tap outside the fragment's views reaches this
        // listener and closes the screen, including while the bundle is still installing.
        setContentView(R.layout.host_third_login_translucent_layout);
        findViewById(R.id.host_third_login_root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    private void onBundleInstallSuccess() throws Exception{
        // With no intent no fragment is added and only the translucent layout stays until it is
        // tapped. A missing login_strategy extra defaults to 0.
        if (getIntent() == null) {
            return;
        }
        int loginStrategy = getIntent().getIntExtra(PARAMS_LOGIN_STRATEGY, 0);
        addFragment(android.R.id.content, fragment2 = ((LoginActionRouter)Router.getActionRouter("login")).getFragmentAction().getThirdLoginTranslucentFragment(loginStrategy));
    }

    private void onBundleError(){
        if(ConstantsOpenSdk.isDebug){
            CustomToast.showFailToast("登录bundle安装失败");
        }
        //避免安装失败时，无界面退不出来
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Results are delivered to the activity, so they are passed on explicitly to the stored bundle
     * fragment, which would otherwise not receive them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment2 != null) {
            fragment2.onActivityResult(requestCode, resultCode, data);
        }
    }
}
