/*
 * Shows a listening-milestone share dialog when the user's listening duration crosses a new
 * hundred-step or 500-step mark. The duration comes from a cached value, set from the home page
 * model or by an async query, and then passes three gates: the user is logged in, the locally
 * saved minutes reach 1800, and shouldShow finds the mark not yet flagged in shared preferences.
 * Flagging happens inside shouldShow, so each mark triggers the dialog at most once.
 */
package com.ximalaya.ting.android.host.manager;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.host.manager.statistic.UserOneDateListenDuration;
import com.ximalaya.ting.android.host.model.account.HomePageModel;
import com.ximalaya.ting.android.host.model.share.SharePosterModel;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

public class SharePosterManager {

    public static final String KEY_FLAG_MILESTONE_24H = "key_flag_milestone_24h";
    public static final String KEY_FLAG_MILESTONE_50H = "key_flag_milestone_50h";
    public static final String KEY_FLAG_MILESTONE_100H = "key_flag_milestone_100h";
    public static final String KEY_FLAG_MILESTONE_200H = "key_flag_milestone_200h";
    public static final String KEY_FLAG_MILESTONE_300H = "key_flag_milestone_300h";
    private static final String TAG = "SharePosterManager";
    /**
     * These durations are in minutes: 60 * 24 = 1440.
     */
    private static final long DURATION_24H = 60 * 24;
    private static final long DURATION_30H;
    private static final long DURATION_50H;
    private static final long DURATION_100H;
    private static final long DURATION_200H;
    private static final long DURATION_300H;

    static {
        DURATION_30H = (long) (60 * 30);
        DURATION_50H = (long) (60 * 50);
        DURATION_100H = (long) (60 * 100);
        DURATION_200H = (long) (60 * 200);
        DURATION_300H = (long) (60 * 300);
    }

    /**
     * Cached duration; zero or below means unknown and triggers a query.
     */
    private float mPlayDuration;

    private static class Holder {
        static SharePosterManager sManager = new SharePosterManager();
    }

    public static SharePosterManager getInstance() {
        return Holder.sManager;
    }

    public void tryShowMileStoneDialog(final FragmentActivity activity) {
        if (activity == null) {
            return;
        }

        // With a cached value the dialog check runs at once; otherwise it runs in the query
        // callback.
        if (mPlayDuration <= 0) {
            queryPlayDuration(activity);
        } else {
            onDurationGot(activity, mPlayDuration);
        }

    }

    private void queryPlayDuration(final FragmentActivity activity) {
        UserOneDateListenDuration.getPlayDuration(BaseApplication.getMyApplicationContext(), UserInfoMannage.getUid(), new UserOneDateListenDuration.IGetUserDurationCallBack() {
            @Override
            public void getDuration(float duration) {
                mPlayDuration = duration;
                onDurationGot(activity, mPlayDuration);
            }
        });
    }

    private void onDurationGot(FragmentActivity activity, float duration) {
        if (!UserInfoMannage.hasLogined()) {
            return;
        }

        // Fewer than 1800 locally saved minutes stops here. An exception from the local read is
        // swallowed, and the check then goes on as if it had passed.
        try {
            UserOneDateListenDuration durationUtils = UserOneDateListenDuration.getInstance();
            float minute = durationUtils.getLocalSaveDuration(activity, UserInfoMannage.getUid());
            if (minute < DURATION_30H) {
                return;
            }
        } catch (Exception e) {

        }


        // Fractions are dropped before the mark is worked out and sent as the "duration" argument.
        long dur = (long) duration;

        if (!shouldShow(dur)) {
            return;
        }

        LoginInfoModelNew user = UserInfoMannage.getInstance().getUser();
        SharePosterModel model = new SharePosterModel();
        model.author = user == null ? "" : user.getNickname();
        model.avatarUrl = user == null ? "" : user.getMobileSmallLogo();


        // Dialog creation through the router is wrapped so that a failure only prints a trace.
        try {
            MainActionRouter actionRouter = ((MainActionRouter) Router.getActionRouter("main"));
            BaseDialogFragment dialogFragment = actionRouter.getFragmentAction().newMileStoneDialogFragment(model);
            Bundle bundle = new Bundle();
            bundle.putLong("duration", dur);
            dialogFragment.setArguments(bundle);
            dialogFragment.show(activity.getSupportFragmentManager(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean shouldShow(long duration) {

        // Example: 6000 gives 100, so the key ends in "100H"; 31000 gives 516, and 516 / 500 = 1,
        // so the key ends in "500H".
        long minute = duration / 60;

        long byte500h = minute / 500;
        if (byte500h > 0) {
            String key = "KEY_FLAG_MILESTONE_" + (byte500h * 500) + "H";
            boolean flag = SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext()).getBoolean(key);
            // The flag is written with commit before returning true, so the same mark never shows
            // twice, even if the dialog later fails.
            if (!flag) {
                SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext())
                        .getSettings()
                        .edit()
                        .putBoolean(key, true)
                        .commit();
                return true;
            }
        } else if (minute >= 100) {
            String key = "KEY_FLAG_MILESTONE_" + (minute / 100) * 100 + "H";
            boolean flag = SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext()).getBoolean(key);
            if (!flag) {
                SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext())
                        .getSettings()
                        .edit()
                        .putBoolean(key, true)
                        .commit();
                return true;
            }
        }

        return false;
    }

    /**
     * A null model leaves the cached duration unchanged.
     */
    public void setHomePageModel(HomePageModel model) {
        if (model != null) {
            mPlayDuration = model.getListeningDuration();
        }
    }
}
