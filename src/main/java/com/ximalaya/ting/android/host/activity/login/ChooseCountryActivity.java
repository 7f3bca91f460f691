/*
 * Shows the country-code picker fragment from the "login" bundle and returns the chosen code to
 * the caller as an activity result. onCreate asks Router to load the "login" bundle. On success it
 * gets the picker fragment from LoginActionRouter and adds it over the content view. Any install
 * or fragment failure goes to onBundleError, which closes the screen. A choice arriving through
 * onCountryChosenListener goes back under "code_model" with RESULT_OK.
 */
package com.ximalaya.ting.android.host.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.activity.base.BaseFragmentActivity2;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.LoginActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.model.account.InternationalCodeModel;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

/**
 * @description: 国际化-选择国家码
 */
public class ChooseCountryActivity extends BaseFragmentActivity2 implements IChooseCountryListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Router.getActionByCallback("login", new Router.IBundleInstallCallback() {
                @Override
                public void onInstallSuccess(BundleModel bundleModel) {
                    // Acts only when the installed bundle is the login bundle and the activity is
                    // still valid, so a late callback does not add a fragment to a closed screen.
                    if (Configure.loginBundleModel.bundleName.equals(bundleModel.bundleName)) {
                        if (ToolUtil.activityIsValid(ChooseCountryActivity.this)) {
                            try {
                                // This activity is handed to the factory; it implements
                                // IChooseCountryListener, and any exception here closes the screen
                                // through onBundleError.
                                BaseFragment chooseCoutryFragment = ((LoginActionRouter)Router.getActionRouter("login")).getFragmentAction().getChooseCoutryFragment(ChooseCountryActivity.this);
                                addFragment(android.R.id.content,chooseCoutryFragment);
                            } catch(Exception e) {
                                onBundleError();
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {
                    onBundleError();
                }

                @Override
                public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {
                    onBundleError();
                }
            });
        } catch (Exception e) {
            onBundleError();
            e.printStackTrace();
        }
    }

    /**
     * The failure toast appears only in debug builds; the isFinishing check keeps repeated error
     * callbacks from calling finish twice.
     */
    private void onBundleError() {
        if (ConstantsOpenSdk.isDebug) {
            CustomToast.showFailToast("登录bundle安装失败");
        }
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onCountryChosenListener(InternationalCodeModel internationalCodeModel) {
        //选中国家后跳转回来;
        Intent intent = new Intent();
        // The caller reads the chosen model from the "code_model" extra of the result Intent.
        intent.putExtra("code_model", internationalCodeModel);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
