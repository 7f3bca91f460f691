/*
 * Detects returning users through a server request and sends them to a landing page.
 * handleBackUserPullUp() runs at app open and navigates straight from the response.
 * requestBackUserState runs for a push and only caches the response under
 * "extra_data_4_back_user_open_app" until handleBackUserPullUp(MainActivity) consumes it. Each
 * path is throttled to one attempt per seven days by its own saved timestamp. Both share
 * mIsPullUpHandled, which each request resets and which blocks navigation once set.
 */
package com.ximalaya.ting.android.host.manager.account;

import android.app.Activity;
import android.text.TextUtils;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.manager.TempDataManager;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.account.RecurringUserData;
import com.ximalaya.ting.android.host.model.push.PushModel;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class BackUserPullUpManager {
    public static final String RECURRING_USER_LAST_CHECK_TIME_OPEN_PUSH = "recurring_user_last_check_time_open_push";

    public static final String RECURRING_USER_LAST_CHECK_TIME_OPEN_APP = "recurring_user_last_check_time_open_app";

    /**
     * False when a request starts, true after handleBackUserPullUp(MainActivity); while true,
     * responses are ignored and further consume calls return false.
     */
    private static boolean mIsPullUpHandled;

    public static final int RECURRING_USER_LANDING_PAGE_RANKING = 1;// 进入排行榜
    public static final int RECURRING_USER_LANDING_PAGE_CATEGORY = 2;// 进入用户推荐分类
    public static final int RECURRING_USER_LANDING_PAGE_WEB = 3;// 进入h5

    public static final String PUSH_TYPE_SILENCE = "63";
    public static final String PUSH_TYPE_NEWS = "69";

    /**
     * 7 × 24 × 60 × 60 = 604800 seconds, times 1000L gives 604800000 ms, computed as a long.
     */
    public static final long SEVEN_DAY_TIME_IN_MS = 7 * 24 * 60 * 60 * 1000L;

    public static boolean mIsRecurringUser;

    public static void handleBackUserPullUp() {
        // Skips the request if the last app-open jump was recorded under seven days ago.
        if (checkLastRequestTime(RECURRING_USER_LAST_CHECK_TIME_OPEN_APP)) return;
        // Resets the consumed flag and drops any cached push response, so a response from an
        // earlier push request cannot be consumed after this one.
        mIsPullUpHandled = false;
        TempDataManager.getInstance().removeStrongRefObject("extra_data_4_back_user_open_app");
        CommonRequestM.getBackUserPullUpData(null, new IDataCallBack<RecurringUserData>() {
            @Override
            public void onSuccess(RecurringUserData recurringUserData) {
                if (recurringUserData == null) return;
                if (recurringUserData.isRecurringUser() && !mIsPullUpHandled) {
                    mIsRecurringUser = true;
                    Activity activity = BaseApplication.getMainActivity();
                    // If the main activity is not a MainActivity, nothing navigates and no
                    // timestamp is saved, so the next app open tries again.
                    if (activity instanceof MainActivity) {
                        MainActivity mainActivity = (MainActivity) activity;
                        HandlerManager.postOnUIThread(() -> {
                            jump2LandingPage(recurringUserData, mainActivity);
                            // Written only after the jump runs, so the seven-day window starts
                            // from an actual navigation.
                            MmkvCommonUtil.getInstance(MainApplication.getMyApplicationContext()).saveLong(RECURRING_USER_LAST_CHECK_TIME_OPEN_APP, System.currentTimeMillis());
                        });
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
            }
        });
    }

    private static boolean checkLastRequestTime(String key) {
        // A missing key reads as 0, making the difference the whole current time, so the check
        // passes. A value saved 3 days ago gives 259200000 ms, below 604800000, so this returns
        // true and the caller returns early.
        long lastCheckTime = MmkvCommonUtil.getInstance(MainApplication.getMyApplicationContext()).getLong(key,0);
        return System.currentTimeMillis() - lastCheckTime < SEVEN_DAY_TIME_IN_MS;
    }

    public static void requestBackUserState(PushModel pushModel) {
        if (checkLastRequestTime(RECURRING_USER_LAST_CHECK_TIME_OPEN_PUSH)) return;
        if (pushModel.pushUrl == null || !pushModel.pushUrl.startsWith("iting://") || !isMessageTypeCorrect(pushModel)) {
            return;
        }

        try {
            Map<String, String> params = new HashMap<>(1);
            params.put("iting", URLEncoder.encode(pushModel.pushUrl, "UTF-8"));
            mIsPullUpHandled = false;
            TempDataManager.getInstance().removeStrongRefObject("extra_data_4_back_user_open_app");
            CommonRequestM.getBackUserPullUpData(params, new IDataCallBack<RecurringUserData>() {
                @Override
                public void onSuccess(RecurringUserData recurringUserData) {
                    if (recurringUserData != null && recurringUserData.isRecurringUser() && !mIsPullUpHandled) {
                        // Falls back to the push URL when the response has none, so the landing
                        // trace still records a source.
                        if (TextUtils.isEmpty(recurringUserData.getIting())) {
                            recurringUserData.setIting(pushModel.pushUrl);
                        }
                        // Cached rather than acted on; the jump happens later in
                        // handleBackUserPullUp(MainActivity).
                        TempDataManager.getInstance().saveStrongRefObject("extra_data_4_back_user_open_app", recurringUserData);
                    }
                }

                @Override
                public void onError(int i, String s) {
                    //doNothing
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rejects only a msgId with exactly three "_"-separated parts whose non-empty middle part is
     * neither PUSH_TYPE_SILENCE nor PUSH_TYPE_NEWS. For example, "a_63_b" passes, "a_12_b" fails,
     * and "a_12" passes because it has two parts.
     */
    private static boolean isMessageTypeCorrect(PushModel pushModel) {
        if (TextUtils.isEmpty(pushModel.msgId)) return true;
        boolean correctType = true;
        String[] splitTemp = pushModel.msgId.split("_");
        if (splitTemp.length == 3) {
            String type = splitTemp[1];
            if (TextUtils.isEmpty(type)) return true;
            if (!TextUtils.equals(PUSH_TYPE_SILENCE, type) && !TextUtils.equals(PUSH_TYPE_NEWS, type)) {
                correctType = false;
            }
        }
        return correctType;
    }


    public static boolean handleBackUserPullUp(MainActivity mainActivity) {
        // The flag is set even when nothing is cached, so a response arriving after this call is
        // ignored until the next request resets it.
        if (mIsPullUpHandled) return false;
        mIsPullUpHandled = true;
        Object data = TempDataManager.getInstance().getStrongRefObject("extra_data_4_back_user_open_app");
        if (data instanceof RecurringUserData) {
            RecurringUserData recurringUserData = (RecurringUserData) data;
            // 抛主线程跳转
            HandlerManager.postOnUIThread(() -> {
                jump2LandingPage(recurringUserData, mainActivity);
                TempDataManager.getInstance().removeStrongRefObject("extra_data_4_back_user_open_app");
                MmkvCommonUtil.getInstance(MainApplication.getMyApplicationContext()).saveLong(RECURRING_USER_LAST_CHECK_TIME_OPEN_PUSH, System.currentTimeMillis());
            });
            return true;
        }
        TempDataManager.getInstance().removeStrongRefObject("extra_data_4_back_user_open_app");
        return false;
    }

    /**
     * Navigates by landing page type: ranking, a category page only when categoryId >= 0, or a web
     * page only when the URL is non-empty. Router failures show a debug toast. Any other type
     * navigates nowhere, yet the page-turn trace below is recorded in every case.
     */
    private static void jump2LandingPage(RecurringUserData recurringUserData, MainActivity mainActivity) {
        if (recurringUserData.getLandingPageType() == RECURRING_USER_LANDING_PAGE_RANKING) {
            try {
                ((MainActionRouter) Router.getActionRouter("main")).
                        getFunctionAction().startRankHomePage();
            } catch (Exception e) {
                CustomToast.showDebugFailToast("主app功能插件初始化失败");
            }
        } else if (recurringUserData.getLandingPageType() == RECURRING_USER_LANDING_PAGE_CATEGORY) {
            if (recurringUserData.getCategoryId() >= 0) {
                try {
                    mainActivity.startFragment(((MainActionRouter) Router.getActionRouter("main"))
                            .getFragmentAction().
                            newCategoryContentFragment(recurringUserData.getCategoryId(), "", "album"));
                } catch (Exception e) {
                    CustomToast.showDebugFailToast("主app功能插件初始化失败");
                }
            }
        } else if (recurringUserData.getLandingPageType() == RECURRING_USER_LANDING_PAGE_WEB) {
            if (!TextUtils.isEmpty(recurringUserData.getH5Url())) {
                NativeHybridFragment.start(mainActivity, recurringUserData.getH5Url(), true);
            }
        }
        new XMTraceApi.Trace().setMetaId(18059)
                .setServiceId("pageTurned")
                .put("srcUrl", recurringUserData.getIting())
                .put("pageType", String.valueOf(recurringUserData.getLandingPageType()))
                .put("pageId", String.valueOf(recurringUserData.getCategoryId()))
                .createTrace();
    }
}
