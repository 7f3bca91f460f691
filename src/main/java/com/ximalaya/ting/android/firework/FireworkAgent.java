/*
 * Bridges Android lifecycle events into FireworkApi so pop-up content is shown or hidden as pages
 * become visible or hidden. Some methods are AspectJ advice woven in at the pointcuts they name
 * (back press, Activity pause, annotated pop-page callbacks, FragmentManager pending actions);
 * each delegates to a static method that can also be called directly. A pop page is found as a
 * Fragment that implements IFireworkPopPage and carries the tag "pop_fragment", and it lives in a
 * FrameLayout with id firework_container_id that is added to the root view once and starts out
 * GONE. The static lastHash and lastTime fields are shared state used only to debounce back
 * presses.
 */
package com.ximalaya.ting.android.firework;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ximalaya.ting.android.firework.base.FireworkCallback;
import com.ximalaya.ting.android.firework.base.IFireworkPopPage;
import com.ximalaya.ting.android.firework.model.FireworkButton;
import com.ximalaya.ting.android.firework.model.FireworkShowInfo;
import com.ximalaya.ting.android.timeutil.TimeService;

import java.util.Iterator;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class FireworkAgent {

    /**
     * 用来处理Activity中的自定义Fragment
     */
    public static void onFragmentResume(Object target) {
        // A fragment is shown on resume only if it is not hidden and its parents are visible;
        // realVisible then also checks the user-visible hint and the resumed state.
        if (!(target instanceof Fragment)) {
            return;
        }

        Fragment fragment = (Fragment) target;
        if (!fragment.isHidden()) {
            if (Util.isParentFraVisible(fragment)) {
                realVisible(fragment);
            }
        }
    }

    public static void onFragmentPause(Object target) {
        if (!(target instanceof Fragment)) {
            return;
        }

        Fragment fragment = (Fragment) target;
        // Hides only fragments that were counted as visible, so a fragment with a false hint or
        // hidden state causes no hide call on pause.
        boolean canInvoke = fragment.getUserVisibleHint() && !fragment.isHidden();
        if (canInvoke) {
            realHidden(fragment);
        }

    }


    /**
     * A true hint may show nothing if the fragment is not resumed yet; onFragmentResume then shows
     * it later.
     */
    public static void setFragmentUserVisibleHint(Object target, boolean isVisibleToUser) {
        if (!(target instanceof Fragment)) {
            return;
        }

        Fragment fragment = (Fragment) target;
        if (isVisibleToUser) {
            realVisible(fragment);
        } else {
            realHidden(fragment);
        }
    }


    public static void onFragmentHiddenChanged(Object target, boolean hidden) {
        if (!(target instanceof Fragment)) {
            return;
        }

        Fragment fragment = (Fragment) target;
        if (!hidden) {
            realVisible(fragment);

        } else {
            realHidden(fragment);

        }
    }

    /**
     * An Activity pause or resume maps directly onto hiding or showing firework content for that
     * Activity.
     */
    public static void onActivityPause(Activity activity) {
        FireworkApi.getInstance().hide(activity);
    }

    public static void onActivityResume(Activity activity) {
        FireworkApi.getInstance().show(activity);
    }

    /**
     * Stores the name as a view tag under firework_page_logic_name; a null view is ignored.
     */
    public static void setPageLogicName(View view, String newPageLogicName) {
        if (view == null) {
            return;
        }
        view.setTag(R.id.firework_page_logic_name, newPageLogicName);
    }

    private static void realVisible(Fragment fragment) {
        if (fragment == null) {
            return;
        }

        // Both conditions are needed: for example, with the hint true but the fragment not yet
        // resumed, nothing is shown here, and the later resume call shows it instead.
        boolean isVisible = fragment.getUserVisibleHint() && fragment.isResumed();
        //增加对父Fragment的检查，只要父Fragment不可见就认为Fragment不可见
        if (isVisible) {
            isVisible = Util.isParentFraVisible(fragment);
        }
        if (isVisible) {
            FireworkApi.getInstance().show(fragment);
        }
    }


    private static void realHidden(Fragment fragment) {
        FireworkApi.getInstance().hide(fragment);
    }


    /**
     * Adds the container once to the decor view with WRAP_CONTENT size and leaves it GONE;
     * activityPause instead adds a MATCH_PARENT container to the view from Util.getRootView.
     */
    @Deprecated
    public static void initActivityDecorView(Activity activity) {
        if (activity == null) {
            return;
        }

        ViewGroup decorView = null;
        View view = activity.getWindow().getDecorView();
        if (view instanceof ViewGroup) {
            decorView = (ViewGroup) view;
        }
        if (decorView == null) return;

        if (decorView.findViewById(R.id.firework_container_id) == null) {
            FrameLayout fireworkContainer = new FrameLayout(activity);
            fireworkContainer.setId(R.id.firework_container_id);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
            decorView.addView(fireworkContainer, lp);
            fireworkContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The pointcut excludes classes inside androidx.fragment, so only app-level Activity back
     * presses are advised.
     */
    @Before("execution(void onBackPressed()) && target(android.app.Activity) && !within(androidx.fragment..*)")
    public void backPressed(JoinPoint point) {
        if (!(point.getTarget() instanceof Activity)) {
            return;
        }

        backPressed((Activity) point.getTarget());
    }

    /**
     * Hash of the Activity whose back press was last forwarded, and when it was forwarded; zero
     * means none yet.
     */
    private static int lastHash;
    private static long lastTime;

    public static void backPressed(Activity activity) {
        if (activity == null) {
            return;
        }
        // Drops repeat presses from the same Activity within 500 ms: a press at 1000 ms is
        // forwarded, one at 1300 ms (300 ms later) is dropped, one at 1600 ms (600 ms later) is
        // forwarded.
        if (lastHash != 0
                && (activity.hashCode() == lastHash)
                && ((TimeService.currentTimeMillis() - lastTime) <= 500)
        ) {
            return;
        }

        lastHash = activity.hashCode();
        lastTime = TimeService.currentTimeMillis();
        FireworkApi.getInstance().onBackPressed(activity);
    }

    /**
     * 用来处理Activity中直接add的Fragment
     */
    @Before("execution(void onPause()) && target(android.app.Activity) && !within(androidx.fragment..*)")
    public void activityPause(JoinPoint point) {
        if (!(point.getThis() instanceof Activity)) {
            return;
        }
        activityPause((Activity) point.getThis());
    }

    /**
     * Does work only when a pop page exists, making sure its container is present in the root view
     * before the Activity pauses.
     */
    public static void activityPause(Activity activity) {
        if (activity == null) {
            return;
        }

        if (!(activity instanceof FragmentActivity)) {
            return;
        }

        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }

        Fragment targetFragment = null;
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList != null && fragmentList.size() > 0) {
            for (Fragment fragment : fragmentList) {
                // The first fragment that matches both the interface and the tag wins.
                if (fragment instanceof IFireworkPopPage
                        && "pop_fragment".equals(fragment.getTag())) {
                    targetFragment = fragment;
                    break;
                }
            }
        }

        if (targetFragment == null) {
            return;
        }

        ViewGroup decorView = Util.getRootView(activity);
        if (decorView == null) {
            return;
        }

        // The container is created only once and kept GONE until other code makes it visible.
        if (decorView.findViewById(R.id.firework_container_id) == null) {
            FrameLayout fireworkContainer = new FrameLayout(activity);
            fireworkContainer.setId(R.id.firework_container_id);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.MATCH_PARENT);
            decorView.addView(fireworkContainer, lp);
            fireworkContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Matches any method annotated with FireworkCallback and binds that annotation so the advice
     * can read its callbackType.
     */
    @Pointcut("execution(@com.ximalaya.ting.android.firework.base.FireworkCallback * *(..)) && @annotation(data)")
    public void fireworkCallback(FireworkCallback data) {
    }

    @Before("fireworkCallback(pageData)")
    public void callback(JoinPoint point, FireworkCallback pageData) {
        // Dispatches on callbackType; onJump and onClose expect the first argument to be a
        // Fragment, and onJump passes a null button when the second argument is not a
        // FireworkButton. Unknown types are ignored.
        if ("onLoadSuccess".equals(pageData.callbackType())) {
            loadSuccess();
        } else if ("onLoadFail".equals(pageData.callbackType())) {
            loadFail();
        } else if ("onJump".equals(pageData.callbackType())) {
            Fragment fragment = (Fragment) point.getArgs()[0];
            FireworkButton button = null;
            if (point.getArgs()[1] instanceof FireworkButton) {
                button = (FireworkButton) point.getArgs()[1];
            }
            jump(fragment, button);
        } else if ("onClose".equals(pageData.callbackType())) {
            Fragment fragment = (Fragment) point.getArgs()[0];
            close(fragment);
        }
    }


    /**
     * Each of these static helpers forwards one pop-page event to FireworkApi's pop action
     * callback.
     */
    public static void loadSuccess() {
        FireworkApi.getInstance().getPopActionCallback().onLoadSuccess();
    }

    public static void loadSuccess(FireworkShowInfo showInfo) {
        FireworkApi.getInstance().getPopActionCallback().onLoadSuccess(showInfo);
    }

    public static void loadFail() {
        FireworkApi.getInstance().getPopActionCallback().onLoadFail();
    }

    public static void close(Fragment fragment) {
        FireworkApi.getInstance().getPopActionCallback().onClose(fragment);
    }

    public static void jump(Fragment fragment, FireworkButton button) {
        FireworkApi.getInstance().getPopActionCallback().onJump(fragment, button);
    }


    /**
     * Runs before every pending-action flush but returns at once unless FireworkApi reports that
     * content is showing.
     */
    @Before("execution(boolean androidx.fragment.app.FragmentManager.execPendingActions(..))")
    public void beforeFragmentManagerExe(JoinPoint point) {
        if (!FireworkApi.getInstance().isShowing()) {
            return;
        }

        if (!(point.getThis() instanceof FragmentManager)) {
            return;
        }

        beforeFragmentManagerExe((FragmentManager) point.getThis());
    }

    /**
     * Acts only when a pop page exists and is hidden; a visible pop page is left alone.
     */
    public static void beforeFragmentManagerExe(FragmentManager manager) {
        if (manager == null) {
            return;
        }

        List<Fragment> fragmentList = manager.getFragments();
        if (fragmentList == null) {
            return;
        }
        if (fragmentList.size() == 0) {
            return;
        }

        Fragment popFragment = null;
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof IFireworkPopPage && "pop_fragment".equals(fragment.getTag())) {
                popFragment = fragment;
                break;
            }
        }

        if (popFragment == null) {
            return;
        }

        if (!popFragment.isHidden()) {
            return;
        }
        // 页面已切换且弹窗处于隐藏状态时，一并隐藏弹窗容器
        boolean enableFix = FireworkApi.getInstance().pageChanged()
                && popFragment.getView() != null
                && (popFragment.getView().getParent() instanceof View)
                && ((View) popFragment.getView().getParent()).getId() == R.id.firework_container_id;

        // The container is found as the pop view's direct parent with id firework_container_id;
        // other parents are never touched.
        if (enableFix) {
            ((View) popFragment.getView().getParent()).setVisibility(View.GONE);
        }
    }
}
