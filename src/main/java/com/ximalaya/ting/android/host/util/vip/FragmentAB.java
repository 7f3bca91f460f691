/*
 * Picks and opens the member page fragment supplied by the "vip" plugin bundle, falling back to a
 * caller-given fragment or class when the bundle or its routers fail. Both openVipFragment
 * overloads go through Router.getActionByCallback. Each install callback ignores bundles not named
 * "vip" and then calls the matching startFragment overload, which sets the arguments and starts
 * the page from a MainActivity or from a parent fragment. The version check always answers B after
 * calling VipHostUtil.preInitVipBundle. Every member is static, and no state is kept between
 * calls.
 */
package com.ximalaya.ting.android.host.util.vip;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.BottomTabFragmentManager;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.VipActionRouter;

/**
 * @Description 会员页面AB版本的切换
 */
class FragmentAB {

    private static final String NAME_AB_FRAGMENT_SWITCH = "VIP_ABtest_1";

    /**
     * 会员页A/B版本的控制，固定使用 B 版本。
     *
     * @return true 会员页B版本
     */
    private static boolean checkIsUseV2() {
        // Called only for its side effect on the "vip" router; preInitVipBundle swallows its own
        // exceptions, so the result below is always true.
        VipHostUtil.preInitVipBundle();
        return true;
    }

    /**
     * 会员页A/B版本的控制
     * <p>
     * 扩展会员页逻辑：
     * 扩展的 b / c 版本使用 checkIsUseV3 校验
     *
     * @return true     可以进入  b / c 版本
     * false    进入  a 版本
     */
    private static boolean checkIsUseV3() {
        // The answer comes from BottomTabFragmentManager's new-tab flag rather than an experiment
        // value; preInitVipBundle runs first, as in checkIsUseV2.
        VipHostUtil.preInitVipBundle();
        return BottomTabFragmentManager.INSTANCE.getUseNewTab();
    }

    /**
     * 获取 vip 页，失败时返回传入的 fragment。
     */
    public static BaseFragment2 chooseVipFragment(BaseFragment2 fragment) {
        try {
            // The cast and the chained getters can throw, for example if the router or its
            // fragment action comes back null, and the catch turns that into a return of the given
            // fragment; a null from getVipFragmentV2 itself is returned as is, not replaced.
            return ((VipActionRouter) Router.getActionRouter("vip")).getFragmentAction().getVipFragmentV2();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    /**
     * 根据广告fid，选择对应的 vip 页
     */
    public static Class<? extends Fragment> chooseVipFragmentClass(int fid, Class<? extends Fragment> defClass) {
        try {
            // The fid lookup is left to the bundle's function action, which also receives
            // defClass, so the bundle decides what an unknown fid maps to.
            return ((VipActionRouter) Router.getActionRouter("vip")).getFunctionAction().findVipBundleFragmentClassByFid(fid, defClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On any failure this returns defClass.
        return defClass;
    }

    /**
     * 打开vip页
     *
     * @param activity       MainActivity
     * @param args           vip页 bundle arguments
     * @param defaultFragent 默认的vip fragment
     */
    public static void openVipFragment(final MainActivity activity,
                                       final Bundle args,
                                       final BaseFragment2 defaultFragent) {
        // This outer try only covers exceptions thrown synchronously by getActionByCallback; in
        // that case the default fragment opens at once instead of waiting for a callback.
        try {
            //不需要显示加载框
            Router.getActionByCallback("vip",
                    new Router.IBundleInstallCallback() {

                        @Override
                        public void onInstallSuccess(BundleModel bundleModel) {
                            // Null models and callbacks for any other bundle name are ignored, so
                            // nothing opens for them.
                            if (bundleModel != null && "vip".equals(bundleModel.bundleName)) {
                                try {
                                    // If getVipFragmentV2 returns null, startFragment does nothing
                                    // and the default fragment is not used; only an exception
                                    // switches to the default.
                                    BaseFragment2 frgment = ((VipActionRouter) Router.getActionRouter("vip")).getFragmentAction().getVipFragmentV2();
                                    startFragment(activity, args, frgment);
                                } catch (Exception e) {
                                    startFragment(activity, args, defaultFragent);
                                }
                            }
                        }

                        @Override
                        public void onLocalInstallError(Throwable e, BundleModel bundleModel) {
                            if (bundleModel != null && "vip".equals(bundleModel.bundleName)) {
                                // Local and remote install errors both open the default fragment
                                // with the same args, so the user still reaches a member page.
                                startFragment(activity, args, defaultFragent);
                            }
                        }

                        @Override
                        public void onRemoteInstallError(Throwable e, BundleModel bundleModel) {
                            if (bundleModel != null && "vip".equals(bundleModel.bundleName)) {
                                startFragment(activity, args, defaultFragent);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            startFragment(activity, args, defaultFragent);
        }

    }

    /**
     * 打开vip页
     *
     * @param parentFragment vip页的上级（启动）fragment
     * @param args           vip页 bundle arguments
     * @param defaultFragent 默认的vip fragment
     */
    public static void openVipFragment(final BaseFragment2 parentFragment,
                                       final Bundle args,
                                       final BaseFragment2 defaultFragent) {

        // Same flow as the MainActivity overload, except the page is pushed from parentFragment.
        try {

            Router.getActionByCallback("vip",
                    new Router.IBundleInstallCallback() {

                        @Override
                        public void onInstallSuccess(BundleModel bundleModel) {
                            if (bundleModel != null && "vip".equals(bundleModel.bundleName)) {
                                try {
                                    BaseFragment2 frgment = ((VipActionRouter) Router.getActionRouter("vip")).getFragmentAction().getVipFragmentV2();
                                    startFragment(parentFragment, args, frgment);
                                } catch (Exception e) {
                                    startFragment(parentFragment, args, defaultFragent);
                                }
                            }
                        }

                        @Override
                        public void onLocalInstallError(Throwable e, BundleModel bundleModel) {
                            if (bundleModel != null && "vip".equals(bundleModel.bundleName)) {
                                startFragment(parentFragment, args, defaultFragent);
                            }
                        }

                        @Override
                        public void onRemoteInstallError(Throwable e, BundleModel bundleModel) {
                            if (bundleModel != null && "vip".equals(bundleModel.bundleName)) {
                                startFragment(parentFragment, args, defaultFragent);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // A synchronous router failure opens the default fragment from the parent right away.
            startFragment(parentFragment, args, defaultFragent);
        }
    }

    /**
     * 使用A/B版本
     *
     * @return true B 版本。false A 版本
     */
    public static boolean isUseVersionB() {
        // Delegates to checkIsUseV2, so it always returns true.
        return checkIsUseV2();
    }

    /**
     * A null fragment means nothing happens; with a null activity the args are still set on the
     * fragment, but it is never started.
     */
    private static void startFragment(MainActivity activity, final Bundle args, BaseFragment2 fragment) {
        if (fragment != null) {
            // Arguments are set before the start call so the page already holds them when it is
            // shown.
            fragment.setArguments(args);

            if (activity != null) {
                activity.startFragment(fragment);
            }
        }
    }

    /**
     * Same rules as the MainActivity overload, with parentFragment as the starter.
     */
    private static void startFragment(BaseFragment2 parentFragment, final Bundle args, BaseFragment2 fragment) {
        if (fragment != null) {

            fragment.setArguments(args);

            if (parentFragment != null) {
                parentFragment.startFragment(fragment);
            }
        }

    }

}
