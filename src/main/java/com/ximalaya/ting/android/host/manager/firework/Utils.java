/*
 * Helpers for firework pop-ups that the host app shows. They work out which page is on top so a
 * pop-up can be matched to it, and they turn an AdModel into an Advertis for the ad layer. They
 * also name cached video files, gate pop-up sound by time of day and config, and pick the
 * close-button style from an A/B config value that is cached in a static field. Last, they map
 * touches on a pop-up image to its clickable button regions, and report download logs.
 */
package com.ximalaya.ting.android.host.manager.firework;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.firework.FireworkApi;
import com.ximalaya.ting.android.firework.FireworkDebugger;
import com.ximalaya.ting.android.firework.Util;
import com.ximalaya.ting.android.firework.base.DoAction;
import com.ximalaya.ting.android.firework.model.AdModel;
import com.ximalaya.ting.android.firework.model.FireworkButton;
import com.ximalaya.ting.android.framework.fragment.ManageFragment;
import com.ximalaya.ting.android.opensdk.model.advertis.AdShareDataForOpenSDK;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.xmlog.XmLogger;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class Utils {

    /**
     * Returns a page name for the given context. Any non-Activity context is reported as
     * "system-dialog". For MainActivity the visible fragments are checked in priority order: a
     * plain top fragment first, then a visible child of the home page, then the ManageFragment's
     * current fragment, and last the activity's canonical class name. Any other activity gives its
     * canonical class name.
     */
    public static String getTopPageId(Context context) throws Exception {
        if (!(context instanceof Activity)) {
            // 非Activity 的上下文，可能为window、service、application上下文等，则上对应：系统弹窗
            return "system-dialog";
        }
        Activity topActivity = (Activity) context;
        if (topActivity instanceof MainActivity) {
            ManageFragment manageFragment = null;
            Fragment topFragment = null;
            Fragment homeFragment = null;

            FragmentManager fragmentManager = ((FragmentActivity) topActivity).getSupportFragmentManager();
            List<Fragment> fragments = fragmentManager.getFragments();

            // Play bar fragments are skipped, so a bar sitting over the page never counts as the
            // top page.
            for (Fragment f : fragments) {
                if (isVisible(f) && !f.getClass().getSimpleName().equals("PlayBarFragment")
                        && !f.getClass().getSimpleName().equals("PlayBarFragmentNew")) {

                    // Only the exact ManageFragment class matches, not subclasses, and it is kept
                    // only while its stack holds at least one fragment.
                    if (f.getClass() == ManageFragment.class) {
                        manageFragment = (ManageFragment) f;
                        if (manageFragment.getStackNum() <= 0) {
                            manageFragment = null;
                        }
                        continue;
                    }
                    String value = f.getClass().getCanonicalName();
                    // The home page is matched by package prefix and class-name suffix. It is held
                    // aside rather than taken as the top fragment, so its visible child tab can be
                    // reported instead.
                    if (value != null && value.startsWith("com.ximalaya.ting.android.main") && value.endsWith("HomePageFragment")) {
                        homeFragment = f;
                        continue;
                    }

                    // topFragment is overwritten on each match, so the last qualifying non-dialog
                    // fragment in the manager's list wins.
                    if (isVisible(f) && !(f instanceof DialogFragment)) {
                        topFragment = f;
                    }
                }
            }
            if (topFragment != null) {
                return Util.getPageName(topFragment);
            } else if (homeFragment != null && homeFragment.isAdded() && homeFragment.getUserVisibleHint()) { // 针对首页特殊处理
                // With no fragment manager there is nothing to look into, so the home page names
                // itself.
                if (homeFragment.getFragmentManager() == null) {
                    return Util.getPageName(homeFragment);
                }
                List<Fragment> childFragments = homeFragment.getChildFragmentManager().getFragments();
                // Children are walked from the end, so the most recently added visible child is
                // reported. If none is visible, control falls through to the ManageFragment
                // branch.
                for (int i = childFragments.size() - 1; i >= 0; i--) {
                    Fragment child = childFragments.get(i);

                    if (isVisible(child)) {
                        return Util.getPageName(child);
                    }
                }
            }
            if (manageFragment == null) {
                return topActivity.getClass().getCanonicalName();
            }
            Fragment fragment = manageFragment.getCurrentFragment();
            if (fragment == null) {
                return topActivity.getClass().getCanonicalName();
            }
            return Util.getPageName(fragment);
        } else {
            return topActivity.getClass().getCanonicalName();
        }
    }

    private static boolean isVisible(Fragment f) {
        return f.isAdded() && f.getUserVisibleHint() && !f.isRemoving() && !f.isHidden();
    }

    /**
     * Copies the firework ad fields one by one into a new Advertis. The popup id comes from the
     * model's location id, and the ad position id is always "106".
     */
    public static Advertis createAd(AdModel firework) {
        Advertis advertis = new Advertis();
        advertis.setAdMark(firework.adMark);
        advertis.setAdid(firework.adid);
        advertis.setClickType(firework.clickType);
        advertis.setLinkUrl(firework.link);
        advertis.setApkUrl(firework.apkUrl);
        advertis.setEndAt(firework.endAt);
        advertis.setLinkType(firework.linkType);
        advertis.setLoadingShowTime(firework.loadingShowTime);
        advertis.setOpenlinkType(firework.openLinkType);
        advertis.setThirdStatUrl(firework.thirdStatUrl);
        advertis.setIsAutoNotifyInstall(firework.auto);
        advertis.setShareFlag(firework.isShareFlag);
        advertis.setShareData(getShareData(firework.shareData));
        advertis.setAdtype(firework.adType);
        advertis.setClickTokens(firework.clickTokens);
        advertis.setShowTokens(firework.showTokens);
        advertis.setRealLink(firework.realLink);
        advertis.setRecSrc(firework.recSrc);
        advertis.setRecTrack(firework.recTrack);
        advertis.setLandScape(firework.isLandScape);
        advertis.setIsInternal(firework.isInternal);
        advertis.setAdpr(firework.adpr);
        advertis.setBucketIds(firework.bucketIds);
        advertis.setPlanId(firework.planId);
        advertis.setDpRealLink(firework.dpRealLink);
        advertis.setThirdClickStatUrls(firework.thirdClickStatUrls);
        advertis.setThirdShowStatUrls(firework.thirdShowStatUrls);
        advertis.setPopupId(firework.getLocationId());
        advertis.setPreviewAd(firework.isPreview);
        advertis.setResponseId(firework.responseId);
        advertis.setAdPositionId("106");
        return advertis;
    }


    /**
     * A null input still yields an empty AdShareDataForOpenSDK, so createAd never sets null share
     * data.
     */
    private static AdShareDataForOpenSDK getShareData(AdModel.ShareData shareData) {
        AdShareDataForOpenSDK shareDataForOpenSDK = new AdShareDataForOpenSDK();
        if (shareData == null) {
            return shareDataForOpenSDK;
        }
        shareDataForOpenSDK.setLinkUrl(shareData.linkUrl);
        shareDataForOpenSDK.setLinkTitle(shareData.linkTitle);
        shareDataForOpenSDK.setLinkCoverPath(shareData.linkCoverPath);
        shareDataForOpenSDK.setLinkContent(shareData.linkContent);
        shareDataForOpenSDK.setExternalUrl(shareData.isExternalUrl);
        return shareDataForOpenSDK;
    }


    public static String getVideoFireworkSaveFileName(String url, String fileName) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
            return "firework_cache_file";
        }
        String postFix = getPostfix(url);
        return postFix != null ? (fileName + postFix) : fileName;
    }


    /**
     * Only the parsed path is searched, so a query string or fragment never feeds the suffix. The
     * result runs from the last dot to the end and keeps the dot.
     */
    private static String getPostfix(String urlString) {
        if (urlString != null) {
            Uri uri = Uri.parse(urlString);

            String filePath = uri.getPath();
            if (filePath != null && filePath.contains(".")) {// 注意不能用/
                return filePath.substring(filePath.lastIndexOf("."));
            }
        }

        return null;
    }

    /**
     * Between 07:00 and 23:00 local time today, both ends included, sound is always on. Outside
     * that window, the "firework_sound_off" switch decides, and it defaults to true, so sound
     * stays off unless config sets it false. For example, 22:30 returns true, while 23:30 returns
     * false by default.
     */
    public static boolean openBgMusic() {
        long now = System.currentTimeMillis();
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTimeInMillis(System.currentTimeMillis());
        gc.set(Calendar.HOUR_OF_DAY, 23);
        gc.set(Calendar.MINUTE, 0);
        gc.set(Calendar.SECOND, 0);
        gc.set(Calendar.MILLISECOND, 0);
        long startTime = gc.getTimeInMillis();
        // The same calendar is reused, so the date stays today and only the hour is moved to
        // 07:00.
        gc.set(Calendar.HOUR_OF_DAY, 7);
        gc.set(Calendar.MINUTE, 0);
        gc.set(Calendar.SECOND, 0);
        gc.set(Calendar.MILLISECOND, 0);
        long endTime = gc.getTimeInMillis();
        if (now <= startTime && now >= endTime) {
            return true;
        }
        return !ConfigureCenter.getInstance().getBool("sys", "firework_sound_off", true);
    }

    /**
     * Cached close-button A/B value. It is filled lazily and only once a non-null value has been
     * read, so a missing config is queried again on each call.
     */
    static String closeBtnType;

    public static boolean isOldStyle(Context context) {
        if (closeBtnType == null) {
            closeBtnType = ConfigureCenter.getInstance().getString("abtest","fcls_btn",null);
        }
        // && binds tighter than ||. The result is false only when the value equals "nbtn" and the
        // screen is not large, or the context is null; every other case keeps the old style.
        return closeBtnType == null || context != null && isLargeScreen(context.getResources().getConfiguration()) || !"nbtn".equals(closeBtnType);
    }

    public static boolean isLargeScreen(Configuration configuration) {
        // Masking isolates the screen size bits, so both LARGE and XLARGE count as large. A null
        // configuration returns false.
        return configuration != null && (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    /**
     * Empty ids are ignored. Otherwise the action registered under the id runs with the show info
     * currently held by FireworkApi, and an unknown id does nothing.
     */
    public static void actionJump(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        DoAction doAction = FireworkApi.getInstance().findActionById(id);
        if (doAction != null) {
            doAction.doAction(FireworkApi.getInstance().getCurrShowInfo());
        }
    }

    /**
     * Sends one "firework"/"resDldInfo" log entry. Here pageType goes out as "pId" and cplGroup as
     * "fId".
     */
    public static void uploadResDownloadInfo(int pageType, int cplGroup, long size, String planName) {
        XmLogger.log(XmLogger.Builder.buildLog("firework", "resDldInfo")
                .putInt("pId", pageType)
                .putInt("fId", cplGroup)
                .putLong("resSize", size)
                .putString("planName", planName));
    }

    /**
     * Installs a touch listener that reports, on each press, whether it fell inside any button
     * rectangle. Rectangles are given as fractions of the view's current size.
     */
    public static void registerTouchInButtons(final View imageView, final List<FireworkButton> canClicks, final IViewTouchListener viewTouchListener) {
        imageView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only ACTION_DOWN is examined, and every branch returns false. The touch is never
                // consumed, so the view's own click handling still runs.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    int imgWidth = imageView.getWidth();
                    int imgHeight = imageView.getHeight();
                    float x = motionEvent.getX();
                    float y = motionEvent.getY();
                    // With no button regions, the whole image counts as clickable, and a zero
                    // position is reported.
                    if (canClicks == null || canClicks.isEmpty()) {
                        if (viewTouchListener != null) {
                            viewTouchListener.canClick(true, 0, 0);
                        }
                        return false;
                    }
                    boolean inButtons = false;
                    for (FireworkButton canClick : canClicks) {
                        // Fractions scale by the view size and are truncated. For example, x1=0.1
                        // and x2=0.5 on a 400px-wide view give a hit range of 40 to 200 px.
                        int x1 = (int) (canClick.x1 * imgWidth);
                        int x2 = (int) (canClick.x2 * imgWidth);
                        int y1 = (int) (canClick.y1 * imgHeight);
                        int y2 = (int) (canClick.y2 * imgHeight);
                        if (FireworkDebugger.isDebug()) {
                            FireworkDebugger.log(" fireworkButton.x1: " + canClick.x1 + ", fireworkButton.x2: " + canClick.x2
                                    + ", fireworkButton.y1: " + canClick.y1 + ", fireworkButton.y2: " + canClick.y2);
                            FireworkDebugger.log(" x1: " + x1 + ", x2: " + x2 + ", y1: " + y1 + ", y2: " + y2);
                            FireworkDebugger.log(" imgWidth: " + imgWidth + ", imgHeight: " + imgHeight);
                            FireworkDebugger.log(" click x: " + x + ", click y: " + y);
                        }
                        if (x >= x1 && y >= y1 && x <= x2 && y <= y2) {
                            inButtons = true;
                            break;
                        }
                    }
                    if (viewTouchListener != null) {
                        // The touch point is passed as fractions of the view size, the same units
                        // as the button regions.
                        viewTouchListener.canClick(inButtons, x * 1f / imgWidth, y * 1f / imgHeight);
                    }
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * Null views are ignored, and any exception from setting the description is only printed.
     */
    public static void viewToSetContentDescription(View view, CharSequence contentDescription) {
        if(view!=null){
            try {
                view.setContentDescription(contentDescription);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
