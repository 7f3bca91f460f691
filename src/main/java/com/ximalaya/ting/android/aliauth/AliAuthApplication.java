/*
 * Bundle-framework application entry for an auth bundle. onCreate registers one action on the
 * bundle's router. initApp installs an instrumentation hook built for two package prefixes and
 * registers that hook's lifecycle callbacks. When onActivityCreated is called in bundle-framework
 * mode for an activity whose package name contains the filter string, it swaps that activity's
 * layout inflaters and Resources for ones that can see bundle resources. The other lifecycle
 * callbacks are empty.
 */
package com.ximalaya.ting.android.aliauth;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.manager.bundleframework.BundleManager.InstallResForThirdAar;
import com.ximalaya.ting.android.host.manager.bundleframework.hack.AndroidHack;
import com.ximalaya.ting.android.host.manager.bundleframework.hack.AtlasHacks;
import com.ximalaya.ting.android.host.manager.bundleframework.listener.IApplication;
import com.ximalaya.ting.android.host.manager.bundleframework.resource.RuntimeVariables;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.AliAuthActionRouter;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.reflect.Field;

public class AliAuthApplication implements IApplication<AliAuthActionRouter>, Application.ActivityLifecycleCallbacks{

	@Override
	public void attachBaseContext(Context base) {

	}

	@Override
	public void onCreate(AliAuthActionRouter aliAuthActionRouter) {
		// Whoever looks up this action must use the same key string, spelled exactly as here.
		aliAuthActionRouter.addAction("funtion_action", new MainSupportFunctionActionImpl());
	}

	@Override
	public void initApp() {
		try {
			// The prefixes passed here decide which packages the hook treats specially. Any
			// failure is only printed, and startup continues without the hook.
			InstallResForThirdAar aar = new InstallResForThirdAar(AndroidHack
					.getInstrumentation(), BaseApplication
					.getMyApplicationContext(), "com.alibaba.security.","com.alibaba.wireless.");
			AndroidHack.injectInstrumentationHook(aar);
			((Application) BaseApplication.getMyApplicationContext())
					.registerActivityLifecycleCallbacks(aar.getActivityLifecycleCallbacks());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void exitApp() {

	}


	@Override
	public Class<AliAuthActionRouter> onCreateAction() {
		return AliAuthActionRouter.class;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		// Does nothing unless bundle-framework mode is on.
		if (!ConstantsOpenSdk.isBundleFrameWork) return;
		String packageName = activity.getClass().getPackage().getName();
		if (TextUtils.isEmpty(packageName))return;
			Logger.i("AliAuthApplication", "onActivityCreated , PackageName : "+packageName);
		// This is a substring match, not a prefix match.
		if (!packageName.contains("com.alibaba")) return;
		try {
			// 替换阿里页面的LayoutInflater和Resources，使其能访问bundle的资源
			Field field = ContextThemeWrapper.class.getDeclaredField("mInflater");
			field.setAccessible(true);
			LayoutInflater layoutInflater = LayoutInflater.from(BaseApplication.getMyApplicationContext());
			field.set(activity, layoutInflater);

			// If the internal window class cannot be found, the exception skips the Resources swap
			// below. The base-context swap after the try still runs.
			Field field_PhoneWindow_mLayoutInflater = Class.forName("com.android.internal.policy.PhoneWindow")
					.getDeclaredField("mLayoutInflater");
			field_PhoneWindow_mLayoutInflater.setAccessible(true);
			layoutInflater = LayoutInflater.from(BaseApplication.getMyApplicationContext());
			field_PhoneWindow_mLayoutInflater.set(activity.getWindow(), layoutInflater);

			Field mResourceField = ContextThemeWrapper.class.getDeclaredField("mResources");
			mResourceField.setAccessible(true);

			mResourceField.set(activity, RuntimeVariables.delegateResources);

		}catch (Exception e){
			e.printStackTrace();
		}

		// This is outside the try, so a failure here propagates to the lifecycle dispatcher.
		AtlasHacks.ContextImpl_mResources.set(activity.getBaseContext(),RuntimeVariables.delegateResources);
	}

	@Override
	public void onActivityStarted(Activity activity) {

	}

	@Override
	public void onActivityResumed(Activity activity) {

	}

	@Override
	public void onActivityPaused(Activity activity) {

	}

	@Override
	public void onActivityStopped(Activity activity) {

	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

	}

	@Override
	public void onActivityDestroyed(Activity activity) {

	}



}
