/*
 * Opens the registration page for a logged-out user by casting the container's attached fragment
 * to BaseFragment2 and starting the register fragment obtained from the login action router; a
 * logged-in user gets a toast instead.
 */
package com.ximalaya.ting.android.host.hybrid.provider.account;

import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.LoginActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONObject;

public class RegisterAction extends BaseAccountAction {

	@Override
	public void doAction(IHybridContainer fragment, JSONObject object, BaseJsSdkAction.AsyncCallback callback,
                         Component component, String moudle) {
		super.doAction(fragment, object, callback, component, moudle);
		if (!UserInfoMannage.hasLogined()) {
			// Any exception here, for example a ClassCastException when the attached fragment is
			// not a BaseFragment2 or a failure in the router lookup, replies fail and returns
			// before the success below.
			try {
				((BaseFragment2) fragment.getAttachFragment()).startFragment(
						((LoginActionRouter) Router.getActionRouter("login"))
								.getFragmentAction().newRegisterFragment());
			} catch (Exception e) {
				callback.callback(NativeResponse.fail());
				e.printStackTrace();
				return;
			}
			// Success only means the register page was started, not that registration finished.
			callback.callback(NativeResponse.success());
		} else {
            CustomToast.showToast(R.string.host_text_register_but_logined_fail);
			// Already logged in still replies success, carrying a text message instead of account
			// data.
			callback.callback(NativeResponse.success("当前已登录"));
		}
	}

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
