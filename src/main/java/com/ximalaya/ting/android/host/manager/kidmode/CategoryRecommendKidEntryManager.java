/*
 * Shows a one-time bottom popup that leads into kids mode, and provides static helpers that open
 * kids pages. Every page-opening helper builds a kids scheme URL and passes it through
 * go2KidsProtectionSettings. That method goes straight to go2KidMode when a kids password exists;
 * otherwise it opens the protection settings fragment with the URL. The singleton's hasShown flag
 * stays set until release() clears it.
 */
package com.ximalaya.ting.android.host.manager.kidmode;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.kids.KidsSchemeBuilder;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.LiveActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.view.AutoDismissPopWindow;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.Calendar;

public class CategoryRecommendKidEntryManager {
    /**
     * Set by the first successful showKidEntryBottomView call; the popup can appear again only
     * after release() resets it.
     */
    private boolean hasShown = false;

    private CategoryRecommendKidEntryManager() {

    }

    /**
     * The holder class creates the singleton lazily on first getInstance() call, relying on JVM
     * class initialization rather than locking.
     */
    private static class CategoryRecommendKidEntryManagerHolder {
        private static final CategoryRecommendKidEntryManager INSTANCE = new CategoryRecommendKidEntryManager();
    }

    public static CategoryRecommendKidEntryManager getInstance() {
        return CategoryRecommendKidEntryManagerHolder.INSTANCE;
    }

    public void release() {
        hasShown = false;
    }

    public void showKidEntryBottomView(BaseFragment2 fragment, int location) {
        // The flag is checked before the fragment checks but set only after they pass, so a call
        // on a detached fragment does not use up the single showing.
        if (hasShown) return;
        if (fragment == null || !fragment.canUpdateUi() || fragment.getActivity() == null) return;

        hasShown = true;

        //埋点
        new XMTraceApi.Trace()
                .setMetaId(22868)
                .setServiceId("dialogView")
                .createTrace();

        // The popup fills the width, is 56dp tall and closes itself after 4000 ms. It sits at the
        // bottom center of the fragment's container, offset by 61dp. A tap opens the kids home
        // page and records a second trace event.
        new AutoDismissPopWindow.Builder(fragment.getActivity(), location)
                .setDisMissTimeMs(4000)
                .setWeightInPx(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeightInPx(BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), 56))
                .setAnimationStyle(R.style.host_popup_window_from_bottom_slow)
                .setOnClickListener(view -> {
                    go2KidModeHomePage();
                    //埋点
                    new XMTraceApi.Trace()
                            .setMetaId(22870)
                            .setServiceId("dialogClick")
                            .createTrace();
                }).build().showAtBottomCenter(fragment.getContainerView(), BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), 61));

    }

    /**
     * go to kid mode
     */
    public static void go2KidModeHomePage() {
        // The kids home path goes through the same password gate as the play pages.
        String url = new KidsSchemeBuilder("/kids/home").build();
        go2KidsProtectionSettings(url);
    }

    /**
     * 判断是否需要家长保护设置，再弹出保护弹框
     *
     * @param url 家长保护设置成功后，自动跳转的url
     */
    public static void go2KidsProtectionSettings(String url) {

        //如果用户设置了密码，就直接进入folder模式。没有设置密码，强制用户设置
        if (!KidsHelper.isKidsPasswordEmpty()) {
            // A password is already set, so the settings screen is skipped.
            go2KidMode(url);
            return;
        }

        Activity topActivity = BaseApplication.getTopActivity();
        // The settings fragment can only be started through a MainActivity, so with any other top
        // activity the call does nothing.
        if (!(topActivity instanceof MainActivity)) return;

        try {
            // Router lookups and casts sit in the try block, so a missing or differently typed
            // route only prints a stack trace.
            if (((MainActionRouter) Router.getActionRouter("main")).getFragmentAction() != null) {
                BaseFragment2 fragment2 = ((MainActionRouter) Router.getActionRouter("main"))
                        .getFragmentAction().newKidsProtectionSettingsFragment(url);
                ((MainActivity) topActivity).startFragment(fragment2);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入绘本内容页面
     *
     * @param isTrack   是否不是儿歌
     * @param contentId
     */
    public static void go2KidPlayPage(boolean isTrack, long contentId) {
        String url;
        // Both branches send the id under the query key "trackId"; only the path differs between
        // the track player and the picture-book player.
        if (isTrack) {
            url = new KidsSchemeBuilder("/kids/track/playing")
                    .with("trackId", contentId)
                    .build();
        } else {
            url = new KidsSchemeBuilder("/kids/picture_book/playing")
                    .with("trackId", contentId)
                    .build();
        }
        CategoryRecommendKidEntryManager.
                go2KidsProtectionSettings(url);
    }

    /**
     * 发通知进入kid home.
     */
    public static void go2KidMode(String url) {
        // Kids mode is entered by notifying the live router; failures are printed and ignored.
        try {
            ((LiveActionRouter) Router.getActionRouter("live")).getFunctionAction().onOpenChildProtectNotify();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是不是儿童,七岁以下的
     */
    public  boolean isKid(String yy_mm_dd) {

        // Only the part before the first '-' is used, and it must parse as an int, otherwise
        // parseInt throws NumberFormatException.
        if (TextUtils.isEmpty(yy_mm_dd)) return false;

        String[] spstr = yy_mm_dd.split("-");
        if (spstr.length != 3) return false;

        int year = Integer.parseInt(spstr[0]);
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // The bounds are exclusive. A birth year six years back gives 6 and returns true. Seven
        // years back gives 7, and the current year gives 0; both return false.
        return currentYear - year < 7 && currentYear - year > 0;
    }
}
