/*
 * Shows one popup at a time inside a FragmentActivity and tears it down again. show runs a series
 * of gates, then either hands the content to an external per-content-type interceptor or mounts a
 * pop-page fragment, hidden, in a full-screen container view on the activity root. The fragment
 * later calls onLoadSuccess, onLoadFail, onClose or onJump. Only onLoadSuccess reveals it with an
 * enter animation and persists counts and times. The fields currInfo, pageName, fireworkFragment
 * and activityWeakReference are shared by every path: show must come before the callbacks, and
 * once close has cleared currInfo, later callbacks find nothing current.
 */
package com.ximalaya.ting.android.firework;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ximalaya.ting.android.firework.base.IController;
import com.ximalaya.ting.android.firework.base.IFireworkManager;
import com.ximalaya.ting.android.firework.base.IFireworkPopPage;
import com.ximalaya.ting.android.firework.dialog.monitor.IDialogMonitor;
import com.ximalaya.ting.android.firework.intercept.FireworkShowingInterceptor;
import com.ximalaya.ting.android.firework.intercept.IFireworkShowingInterceptor;
import com.ximalaya.ting.android.firework.model.AdModel;
import com.ximalaya.ting.android.firework.model.Firework;
import com.ximalaya.ting.android.firework.model.FireworkButton;
import com.ximalaya.ting.android.firework.model.FireworkShowInfo;
import com.ximalaya.ting.android.timeutil.TimeService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the state of the single current popup; a second show replaces the fields of the first.
 */
class FireworkController implements IController {

    private IFireworkManager fireworkManager;
    /**
     * Bound to the main looper: used to delay removal until the out animation ends, and to move
     * view removal onto the UI thread when remove runs elsewhere.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The mounted pop-page fragment. Set at the end of show and compared by onBackPressed,
     * onAttach and the delayed removal; nulled when it is removed.
     */
    private Fragment fireworkFragment;
    //Activity 保持结构体
    WeakReference<FragmentActivity> activityWeakReference = null;
    /**
     * The popup in progress; null means nothing is current. close and removePreShow clear it, and
     * most callbacks return early or pass null on when it is null.
     */
    private FireworkApi.CheckingInfo currInfo;
    /**
     * Used only to load the fallback out animation when the manager supplies none.
     */
    private Context context;
    /**
     * Page the fragment was mounted on, copied from currInfo in show; hide(Activity) compares
     * against it and close clears it.
     */
    private String pageName;

    FireworkController(Context context, IFireworkManager fireworkManager) {
        this.context = context;
        this.fireworkManager = fireworkManager;
    }

    /**
     * Gates run in order: argument nulls, FragmentActivity type, other dialogs, manager.tryToShow,
     * intercept callback beforeShow, manager.preToShow, root view, external intercept, showing
     * interceptor, pop-page creation. Every early return reports onFireworkError; the root-view
     * and pop-page failures also call fireworkManager.onError.
     */
    @Override
    public void show(Activity activity, FireworkApi.CheckingInfo currInfo) {

        // When currInfo itself is null, onFireworkError receives null.
        if (currInfo == null || currInfo.showInfo == null || currInfo.plan == null || activity == null) {
            FireworkDebugger.log("controller show return s1 >>> ");
            FireworkApi.getInstance().onFireworkError(currInfo);
            return;
        }
        //展示前记录，储存兜底plan信息
        currInfo.showInfo.inPlanId = currInfo.plan.id;
        currInfo.showInfo.inPlanName = currInfo.plan.name;
        currInfo.showInfo.setLocationId(currInfo.location.getLocationId() + "");
        FireworkApi.getInstance().stepLog("real_show", currInfo.plan.id + "", currInfo.plan.name,
                currInfo.showInfo.getId() + "", currInfo.showInfo.getId() + "", currInfo.plan.type + "", false,
                null, "real show", currInfo.location);
        FireworkDebugger.log("controller show s1 >>> " + currInfo.showInfo.inPlanName);

        if (!(activity instanceof FragmentActivity)) {
            FireworkApi.getInstance().onFireworkError(currInfo);
            return;
        }

        if (Util.hasOthersDialog(activity)) {
            FireworkApi.getInstance().stepLog("real_show", currInfo.plan.id + "", currInfo.plan.name,
                    currInfo.showInfo.getId() + "", currInfo.showInfo.getId() + "", currInfo.plan.type + "", false,
                    "10", "other_showing", currInfo.location);
            FireworkDebugger.log("controller show s2 return >>> hasOthersDialog " + activity.getClass().getCanonicalName());
            FireworkApi.getInstance().onFireworkError(currInfo);
            return;
        }
        //检验前再次校验
        if (!fireworkManager.tryToShow((FragmentActivity) activity)) {
            FireworkApi.getInstance().stepLog("real_show", currInfo.plan.id + "", currInfo.plan.name,
                    currInfo.showInfo.getId() + "", currInfo.showInfo.getId() + "", currInfo.plan.type + "", false,
                    "10", "other_showing_checking_try", currInfo.location);
            FireworkDebugger.log("controller show s3 return >>> fireworkManager.tryToShow false ");
            FireworkApi.getInstance().onFireworkError(currInfo);
            return;
        }
        // The field is assigned only after these gates pass, so earlier rejections leave any
        // previous currInfo in place.
        this.currInfo = currInfo;
        this.currInfo.showInfo.setLocationId(this.currInfo.location.getLocationId() + "");
        if (this.currInfo.showInfo instanceof Firework) {
            Util.initAlphaVideo((Firework) this.currInfo.showInfo, activity);
        }
        try {
            // Reset first so a callback from an earlier show cannot leak into this one. The
            // callback is chosen by the jump type of the first button only. Throwables are
            // swallowed so a failing callback cannot stop the show.
            fireWorkInterceptCallback = null;
            FireworkShowInfo showInfo = currInfo.showInfo;
            if (showInfo instanceof Firework) {
                Firework firework = (Firework) showInfo;
                ArrayList<FireworkButton> fireworkButtons = firework.fireworkButtons;
                if (fireworkButtons != null && !fireworkButtons.isEmpty()) {
                    FireworkButton fireworkButton = fireworkButtons.get(0);
                    fireWorkInterceptCallback = FireworkApi.getInstance().getFireWorkInterceptCallbackByType(fireworkButton.jumpType);
                    if (fireWorkInterceptCallback != null) {
                        firework.planId = currInfo.plan.id;
                        firework.locationValue = currInfo.location.value;
                        Object newConvertModel = fireWorkInterceptCallback.convertModel(firework);
                        fireWorkInterceptCallback.beforeShow(newConvertModel);
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (!fireworkManager.preToShow()) {
            FireworkDebugger.log("controller show s4 return >>> fireworkManager.preToShow false ");
            FireworkApi.getInstance().onFireworkError(currInfo);
            return;
        }
        final ViewGroup rootView = Util.getRootView(activity);
        if (rootView == null) {
            FireworkDebugger.log("controller show s5 return >>> getRootView is null ");
            FireworkApi.getInstance().onFireworkError(currInfo);
            fireworkManager.onError(this.currInfo.showInfo);
            return;
        }
        try {
            // When the callback takes over display, no fragment is created and the error is
            // reported so the caller's flow ends here.
            if (fireWorkInterceptCallback != null && fireWorkInterceptCallback.enableInterceptShowCallback()) {
                Object newConvertModel = fireWorkInterceptCallback.getCurrentValue();
                fireWorkInterceptCallback.interceptShow(activity, newConvertModel);
                FireworkDebugger.log("controller show s6 return >>> enableInterceptShowCallback，外部拦截展示 ");
                FireworkApi.getInstance().onFireworkError(currInfo);
                return;
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        // An external interceptor draws the popup itself, so the show is counted at once through
        // saveShowInfo instead of waiting for onLoadSuccess. fireworkFragment stays unset, so
        // isShowing is false and close only calls onClose(null).
        IFireworkShowingInterceptor fireworkShowingInterceptor = FireworkShowingInterceptor.getInstance().getShowingInterceptor(currInfo.showInfo.getContentType());
        if (fireworkShowingInterceptor != null) {
            FireworkDebugger.log("controller show 即将调用外部 interceptor 展示，" + "contentType: " + currInfo.showInfo.getContentType() + ", interceptor: " + fireworkShowingInterceptor);
            fireworkShowingInterceptor.setFireworkShowInfo(currInfo.showInfo);
            fireworkShowingInterceptor.show();
            saveShowInfo();
            IDialogMonitor.DEFAULT.onOtherFireworkShow(currInfo.debugInfo(), currInfo.showInfo.inPlanName);
            return;
        }

        // A null result also fails the instanceof test and takes the error path.
        final Fragment showFragment = fireworkManager.createPopPage(currInfo.showInfo);
        if (!(showFragment instanceof IFireworkPopPage)) {
            FireworkDebugger.log("controller show return, not instanceof IFireworkPopPage ");
            FireworkApi.getInstance().onFireworkError(currInfo);
            fireworkManager.onError(this.currInfo.showInfo);
            return;
        }

        // An existing container, possibly the GONE wrap-content one made by onAttach, is forced
        // visible and match_parent; otherwise a full-screen container is added to the root.
        View childView = rootView.findViewById(R.id.firework_container_id);
        if (childView != null) {
            if (childView.getVisibility() != View.VISIBLE) {
                childView.setVisibility(View.VISIBLE);
            }
            ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            childView.setLayoutParams(layoutParams);
        } else {
            childView = new FrameLayout(activity);
            childView.setId(R.id.firework_container_id);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rootView.addView(childView, layoutParams);
        }
        this.pageName = this.currInfo.pageName;
        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Held weakly so onAttach can reach the activity without keeping it alive; onLoadSuccess
        // and close drop it.
        activityWeakReference = new WeakReference<>((FragmentActivity) activity);
        // The fragment is added, then hidden in the same transaction, so it can load while
        // invisible; onLoadSuccess later shows it. commitAllowingStateLoss avoids the exception a
        // plain commit throws after state is saved.
        fragmentTransaction.replace(R.id.firework_container_id, showFragment, "pop_fragment");
        fragmentTransaction.hide(showFragment);
        fragmentTransaction.commitAllowingStateLoss();
        fireworkFragment = showFragment;
        // Unregistering first keeps the one callbacks object from being registered twice on this
        // manager; false limits it to this manager's own fragments.
        fragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks);
        fragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, false);
        FireworkDebugger.log("创建弹屏fragment完成，" + "contentType: " +currInfo.showInfo.getContentType() + ", id: " + currInfo.showInfo.getId() + ", showFragment: " + showFragment);
        try {
            if (fireWorkInterceptCallback != null) {
                Object newConvertModel = fireWorkInterceptCallback.getCurrentValue();
                fireWorkInterceptCallback.afterShow(newConvertModel);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        IDialogMonitor.DEFAULT.onFragmentShow(showFragment, currInfo.showInfo.inPlanName);
    }

    /**
     * Rejects when the page is already marked hidden. currInfo is stored before the activity
     * check, so it stays current even if the activity turns out to be missing or finishing.
     * Otherwise it delegates to show(Activity, ...).
     */
    @Override
    public void show(Fragment fragment, FireworkApi.CheckingInfo currInfo) {

        if (currInfo.isHidden.get()) {
            FireworkApi.getInstance().onFireworkError(currInfo);
            return;
        }

        this.currInfo = currInfo;
        FragmentActivity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing() || currInfo == null) {
            FireworkApi.getInstance().onFireworkError(currInfo);
            return;
        }

        show(activity, currInfo);
    }

    /**
     * Sets status 3 and closes with type "10". It returns early only when both hold: the page name
     * differs from the stored one and the activity is itself an IFireworkPopPage. A plain activity
     * with a different page name still closes the popup.
     */
    @Override
    public void hide(Activity activity) {
        if (currInfo == null)
            return;

        String activityPageName = Util.getPageName(activity);
        if (!activityPageName.equals(pageName) && activity instanceof IFireworkPopPage) {
            return;
        }

        if (currInfo.showInfo != null) {
            currInfo.showInfo.setStatus(3);
        }
        close("10");
    }

    /**
     * Closes only when the fragment's page name equals the current popup's page name; there is no
     * type condition here, unlike the activity variant.
     */
    @Override
    public void hide(Fragment fragment) {
        if (currInfo == null)
            return;

        String pageName = Util.getPageName(fragment);
        if (!pageName.equals(this.currInfo.pageName)) {
            return;
        }

        if (currInfo.showInfo != null) {
            currInfo.showInfo.setStatus(3);
        }

        close("10");
    }

    /**
     * Consumes the back press whenever a popup is current, unless its fragment belongs to another
     * activity. With no fragment, as after an interceptor show, it still closes with "3" and
     * returns true.
     */
    @Override
    public boolean onBackPressed(Activity activity) {
        if (currInfo == null) {
            return false;
        }
        if (fireworkFragment != null && fireworkFragment.getActivity() != activity) {
            return false;
        }
        close("3");
        if (fireworkManager != null) {
            fireworkManager.onBackPressed();
        }
        return true;
    }

    /**
     * Common teardown. The callers pass "1" from onClose, "2" from onJump, "3" from back, "5" from
     * onLoadFail and "10" from hide. It notifies the manager, logs the close, persists the show
     * info, clears the current state, removes the fragment and deletes a Firework from the
     * manager.
     */
    private void close(String closeType) {

        activityWeakReference = null;

        // Without a fragment, currInfo is left untouched; only the manager is told, with null.
        if (fireworkFragment == null || currInfo == null) {
            fireworkManager.onClose(null);
            return;
        }

        fireworkManager.onClose(currInfo.showInfo);
        Map<String, String> data = new HashMap<>();
        data.put("planId", currInfo.plan.id + "");
        data.put("fireworkId", currInfo.showInfo.getId() + "");
        data.put("locationId", currInfo.location.locationId + "");
        data.put("closeType", closeType);
        FireworkApi.getInstance().closeLog(data);
        // The local copy is needed because currInfo is nulled below, before the fragment close and
        // the delete read it.
        final FireworkApi.CheckingInfo tCurrInfo = currInfo;
        FireworkApi.getInstance().saveShowInfo(currInfo);
        // Clearing before the fragment is removed makes isShowing false at once and turns later
        // callbacks for this popup into no-ops.
        currInfo = null;
        pageName = null;
        if (fireworkFragment != null) {
            closeFireworkFragment(closeType, tCurrInfo.showInfo.popupType);
        }

        if (tCurrInfo.showInfo instanceof Firework) {
            fireworkManager.delete(((Firework) tCurrInfo.showInfo));
        }
    }

    /**
     * Does nothing if the activity is gone or finishing, or if the root or container view is
     * missing; in those cases fireworkFragment stays set.
     */
    private void closeFireworkFragment(String closeType, String popupType) {
        final FragmentActivity activity = fireworkFragment.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final ViewGroup rootView = Util.getRootView(activity);
        if (rootView == null) {
            return;
        }
        final View childView = rootView.findViewById(R.id.firework_container_id);
        if (childView == null) {
            return;
        }
        // The manager's animation wins; otherwise the animation is picked by popupType, and a load
        // failure leaves outAnim null, which means immediate removal.
        Animation outAnim = fireworkManager.createOutAnim();
        if (outAnim == null) {
            try {
                outAnim = AnimationUtils.loadAnimation(context, getOutAnim(popupType));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Example: popupType "inBottom" with closeType "1" plays firework_out_bottom_anim and
        // removes the views after its duration. closeType "2" (a jump) always removes at once.
        if (outAnim != null && !"2".equals(closeType)) {
            // fillAfter keeps the faded-out state, so the container does not reappear between the
            // animation end and the delayed removal.
            outAnim.setFillAfter(true);
            outAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // The captured fragment lets the delayed task detect that a newer show replaced
            // fireworkFragment in the meantime, and skip removing the new popup's container.
            final Fragment closingFragment = fireworkFragment;
            childView.startAnimation(outAnim);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (fireworkFragment != closingFragment) {
                        return;
                    }
                    remove(activity, rootView, childView);
                    fireworkFragment = null;
                }
            }, outAnim.getDuration());
        } else {
            remove(activity, rootView, childView);
            fireworkFragment = null;
        }

    }

    /**
     * Drops a loaded popup without animation when its page was left. It notifies the manager,
     * clears the current state, removes the fragment and removes the container. If the activity is
     * finishing, fireworkFragment is left set.
     */
    private void removePreShow() {

        if (fireworkFragment == null || currInfo == null) {
            fireworkManager.onClose(null);
            return;
        }

        fireworkManager.onClose(currInfo.showInfo);
        FragmentActivity activity = fireworkFragment.getActivity();
        currInfo = null;
        pageName = null;
        if (activity != null && !activity.isFinishing()) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager != null) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(this.fireworkFragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
            ViewGroup rootView = Util.getRootView(activity);
            if (rootView == null) {
                return;
            }
            View firework_container_id = rootView.findViewById(R.id.firework_container_id);
            if (firework_container_id == null) {
                return;
            }
            remove(activity, rootView, firework_container_id);
            fireworkFragment = null;
            FireworkDebugger.logStackTrace("关闭前一个弹屏 >>>");
        }
    }

    /**
     * Removes the fragment only if it is still added, and nulls the field only in that case. The
     * container is removed from the root either way.
     */
    private void remove(FragmentActivity activity, final ViewGroup rootView, final View childView) {
        if (fireworkFragment != null && fireworkFragment.isAdded()) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager != null) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(fireworkFragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
            fireworkFragment = null;
        }

        // Views may only be changed on the UI thread, so calls from other threads are posted to
        // the main handler.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            if (rootView != null && childView != null)
                rootView.removeView(childView);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    rootView.removeView(childView);
                }
            });
        }
    }

    /**
     * User close: status 2, then teardown with "1".
     */
    @Override
    public void onClose(Fragment fragment) {
        if (currInfo != null && currInfo.showInfo != null) {
            currInfo.showInfo.setStatus(2);
        }
        close("1");
    }

    /**
     * Sets status 3 and records the jump time before notifying the manager and logging the jump.
     * An AdModel with a null realLink returns before startEarn and close, so the popup stays up.
     * With no current info, startEarn gets null and close only notifies the manager.
     */
    @Override
    public void onJump(Fragment fragment, FireworkButton button) {
        if (currInfo != null && currInfo.showInfo != null) {
            currInfo.showInfo.setStatus(3);
            currInfo.showInfo.setJumpTime(TimeService.currentTimeMillis());
            fireworkManager.onJump(currInfo.showInfo, button);
            FireworkApi.getInstance().upJumpLog(currInfo);
            if (currInfo.showInfo instanceof AdModel && ((AdModel) currInfo.showInfo).realLink == null)
                return;
        }

        FireworkApi.getInstance().startEarn(currInfo);
        close("2");
    }

    /**
     * The showing callback fires before the null check, so it can receive null. Clearing the weak
     * reference stops onAttach from doing anything after this point.
     */
    @Override
    public void onLoadSuccess() {
        FireworkDebugger.log("FireworkController >>> onLoadSuccess");
        FireworkApi.getInstance().onFireworkShowing(this.currInfo);
        activityWeakReference = null;

        if (fireworkFragment == null || currInfo == null) {
            return;
        }
        // realShow makes this idempotent: after the first successful reveal, later calls stop
        // here.
        if (currInfo.realShow.get()) {//去重
            FireworkDebugger.log("FireworkController return >>> 已经在展示");
            return;
        }

        // A fragment that is already added and visible is not shown a second time.
        if (fireworkFragment != null && !fireworkFragment.isHidden() && fireworkFragment.isAdded() && fireworkFragment.isVisible()) {//fragment 已可见
            FireworkDebugger.log("FireworkController return >>> fragment hidden");
            return;
        }
        FireworkApi.getInstance().stepLog("load_success", currInfo.plan.id + "", currInfo.plan.name,
                currInfo.showInfo.getId() + "", currInfo.showInfo.getId() + "", currInfo.plan.type + "", false,
                null, "succ", currInfo.location);
        //找到template
        ViewGroup rootView = Util.getRootView(fireworkFragment.getActivity());
        if (rootView == null) {
            return;
        }
        View childView = rootView.findViewById(R.id.firework_container_id);

        //必须再次判断
        if (currInfo.isHidden.get() || childView == null || childView.getVisibility() != View.VISIBLE) {
            FireworkApi.getInstance().stepLog("load_success", currInfo.plan.id + "", currInfo.plan.name,
                    currInfo.showInfo.getId() + "", currInfo.showInfo.getId() + "", currInfo.plan.type + "", false,
                    "11", "succ_pageHidden", currInfo.location);
            if (fireworkFragment != null) {
                removePreShow();//页面被切换
            }
            return;
        }

        final FragmentActivity activity = fireworkFragment != null ? fireworkFragment.getActivity() : null;
        if (activity == null || activity.isFinishing()) {
            FireworkApi.getInstance().stepLog("load_success", currInfo.plan.id + "", currInfo.plan.name,
                    currInfo.showInfo.getId() + "", currInfo.showInfo.getId() + "", currInfo.plan.type + "", false,
                    "12", "succ_act_finish", currInfo.location);
            return;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        //弹出fragment了，手动remove掉
        fragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks);
        FireworkApi.getInstance().stepLog("load_success", currInfo.plan.id + "", currInfo.plan.name,
                currInfo.showInfo.getId() + "", currInfo.showInfo.getId() + "", currInfo.plan.type + "", true,
                null, "succ_realShow", currInfo.location);
        // This timestamp is separate from the one saveShowInfo takes; it is passed only to the
        // event-mode save below.
        long now = TimeService.currentTimeMillis();
        saveShowInfo();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (fireworkFragment != null) {
            // The enter animation follows popupType. An empty type yields 0, which means no
            // animation.
            fragmentTransaction.setCustomAnimations(getInterAnim(currInfo.showInfo.popupType), 0);
            fragmentTransaction.show(fireworkFragment);
        }
        // The flag is set before commit, so a repeated onLoadSuccess is stopped by the dedupe
        // check above.
        currInfo.realShow.set(true);
        fragmentTransaction.commitAllowingStateLoss();
        FireworkDebugger.log("FireworkController 执行了显示 fragment >>> " + fireworkFragment);
        if (currInfo.actionWrap != null) {//事件模式
            FireworkApi.getInstance().saveEventFireworkShowInfo(now, currInfo);
        }
        fireworkManager.onShow(currInfo.showInfo);
    }

    /**
     * Marks the popup shown and sets its start and end times to one timestamp. It adds one to the
     * location's count (2 becomes 3), and to the bizLimit count if present, adds one to the plan's
     * display count, persists and sends feedback, and marks any merged popup as shown too.
     */
    private void saveShowInfo() {
        //保存展示状态
        final long now_time = TimeService.currentTimeMillis();
        currInfo.showInfo.setHasShow(true);
        // Truth table: no actionWrap counts toward the device total; actionWrap with
        // isIgnoreGlobalFrequence false also counts; only actionWrap together with
        // isIgnoreGlobalFrequence true skips it.
        if (currInfo.actionWrap == null || !currInfo.location.isIgnoreGlobalFrequence()) {//非事件模式
            FireworkApi.getInstance().updateDeviceShowCount(now_time);
        }
        currInfo.showInfo.setRealEndTime(now_time);
        currInfo.showInfo.setRealStartTime(now_time);
        currInfo.location.setLastShowTime(now_time);
        currInfo.location.setShowCount(currInfo.location.getShowCount() + 1);//计数+1
        if (currInfo.bizLimit != null) {
            currInfo.bizLimit.setLastShowTime(now_time);
            currInfo.bizLimit.setShowCount(currInfo.bizLimit.getShowCount() + 1);//计数+1
        }
        currInfo.plan.addDisPlayNum();

        FireworkApi.getInstance().saveShowInfo(currInfo);
        currInfo.showInfo.setRealEndTime(now_time);
        FireworkApi.getInstance().feedbackFirework(currInfo);
        FireworkDebugger.log("saveShowInfo >>> 保存弹屏状态: " + currInfo.debugInfo() + ", isTeenager: " + currInfo.showInfo.isTeenager());
        //保存合并状态舒心，根据上一次合并结果
        if (currInfo.showInfo instanceof Firework) {
            Firework showInfo = ((Firework) currInfo.showInfo).toMergeFirework;
            if (showInfo != null) {//showInfo 为合并策略后的弹屏
                FireworkDebugger.log("saveShowInfo >>> 保存合并展示的弹窗状态 " + showInfo.getId() + " , " + showInfo.getName());
                showInfo.setHasShow(true);
                showInfo.setRealEndTime(now_time);
                showInfo.setRealStartTime(now_time);
            }
        }
    }

    /**
     * Records a show for a merged popup that is not the current one; it reveals no fragment.
     * Unlike saveShowInfo, the device count is always updated here. The location, bizLimit and
     * plan counters of currInfo are advanced only when currInfo exists.
     */
    @Override
    public void onLoadSuccess(FireworkShowInfo mergeShowInfo) {
        if (mergeShowInfo == null)
            return;
        final long now_time = TimeService.currentTimeMillis();
        mergeShowInfo.setHasShow(true);
        FireworkApi.getInstance().updateDeviceShowCount(now_time);
        mergeShowInfo.setRealEndTime(now_time);
        mergeShowInfo.setRealStartTime(now_time);
        FireworkDebugger.log("onLoadSuccess >>> 保存了弹窗的展示状态: " + mergeShowInfo.getId() + ", " + mergeShowInfo.getName() + ", 接下来保存关联的弹窗状态");

        if (mergeShowInfo instanceof Firework) {
            Firework showInfo = ((Firework) mergeShowInfo).toMergeFirework;
            if (showInfo != null) {//showInfo 为合并策略后的弹屏
                FireworkDebugger.log("onLoadSuccess >>> 保存关联的弹窗状态 " + showInfo.getId() + " , " + showInfo.getName());
                showInfo.setHasShow(true);
                showInfo.setRealEndTime(now_time);
                showInfo.setRealStartTime(now_time);
            }
        }
        if (currInfo != null) {
            if (currInfo.location != null) {//保存location 状态
                FireworkDebugger.log("onLoadSuccess >>> 保存位置展示信息 " + currInfo.location.name);
                currInfo.location.setLastShowTime(now_time);
                currInfo.location.setShowCount(currInfo.location.getShowCount() + 1);//计数+1
            }
            if (currInfo.bizLimit != null) {
                FireworkDebugger.log("onLoadSuccess >>> 保存 bizLimit 信息 " + currInfo.bizLimit.name);
                currInfo.bizLimit.setLastShowTime(now_time);
                currInfo.bizLimit.setShowCount(currInfo.bizLimit.getShowCount() + 1);
            }
            currInfo.plan.addDisPlayNum();
            FireworkApi.getInstance().saveShowInfo(currInfo);
            FireworkDebugger.log("onLoadSuccess >>> 上报埋点 " + mergeShowInfo.getName());
            //非当前弹屏，太怪异了
            FireworkApi.CheckingInfo tCheckingInfo = new FireworkApi.CheckingInfo(currInfo.location, currInfo.pageName);
            tCheckingInfo.plan = currInfo.plan;
            tCheckingInfo.actionWrap = currInfo.actionWrap;
            tCheckingInfo.isPageFirstAccess = currInfo.isPageFirstAccess;
            tCheckingInfo.showInfo = mergeShowInfo;
            FireworkApi.getInstance().feedbackFirework(tCheckingInfo);
        }
    }

    /**
     * Reports the error even when currInfo is null, logs failure code 13 if a popup is current,
     * and tears down with "5".
     */
    @Override
    public void onLoadFail() {

        FireworkApi.getInstance().onFireworkError(currInfo);
        if (currInfo != null) {
            FireworkApi.getInstance().stepLog("load_success", currInfo.plan.id + "", currInfo.plan.name,
                    currInfo.showInfo.getId() + "", currInfo.showInfo.getId() + "", currInfo.plan.type + "", false,
                    "13", "loadResFail", currInfo.location);
            fireworkManager.onError(currInfo.showInfo);
        }
        close("5");
    }

    /**
     * Only IFireworkPopPage fragments are forwarded; onAttach then checks that it is the fragment
     * this controller mounted.
     */
    private FragmentManager.FragmentLifecycleCallbacks fragmentLifecycleCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
            super.onFragmentAttached(fm, f, context);
            if (f instanceof IFireworkPopPage) {
                onAttach(f);
            }
        }
    };

    /**
     * Runs only between show and onLoadSuccess, while the weak reference is set. If the container
     * vanished before attach, it is recreated GONE and wrap-content so the fragment has a host;
     * onLoadSuccess then sees a non-visible container and drops the popup.
     */
    private void onAttach(Fragment fragment) {
        if (fireworkFragment == null || fragment != fireworkFragment) {
            return;
        }

        if (activityWeakReference == null) {
            return;
        }

        FragmentActivity activity = activityWeakReference.get();
        if (activity == null) {
            return;
        }

        final ViewGroup rootView = Util.getRootView(activity);
        if (rootView == null) {
            return;
        }

        View childView = rootView.findViewById(R.id.firework_container_id);
        if (childView == null) {
            childView = new FrameLayout(activity);
            childView.setId(R.id.firework_container_id);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            childView.setVisibility(View.GONE);
            rootView.addView(childView, params);
        }

    }

    /**
     * Reports closed when there is no manager.
     */
    @Override
    public boolean isOpen() {
        if (fireworkManager == null)
            return false;
        return fireworkManager.isOpen();
    }

    /**
     * Requires both a current popup and an added fragment, so an interceptor-shown popup reports
     * false.
     */
    @Override
    public boolean isShowing() {
        if (currInfo != null && fireworkFragment != null && fireworkFragment.isAdded()) {
            return true;
        }
        return false;
    }

    /**
     * True only while a current popup exists and its page has been marked hidden.
     */
    @Override
    public boolean pageChanged() {
        //页面切换了
        if (currInfo != null && currInfo.isHidden.get()) {
            return true;
        }
        return false;
    }

    @Override
    public FireworkShowInfo getCurrShowInfo() {
        return currInfo != null ? currInfo.showInfo : null;
    }

    /**
     * Defaults to on when there is no manager.
     */
    @Override
    public boolean globalSwitch() {
        return fireworkManager == null ? true : fireworkManager.globalSwitch();
    }

    /**
     * An empty type gives 0, meaning no enter animation; unknown types fall back to the default
     * enter animation.
     */
    private int getInterAnim(String popupType) {
        if (TextUtils.isEmpty(popupType)) {
            return 0;
        }
        switch (popupType) {
            case "inTop":
                return R.anim.firework_in_top_anim;
            case "inBottom":
                return R.anim.firework_in_bottom_anim;
            case "inDefault":
            default:
                return R.anim.firework_in_default_anim;
        }
    }

    /**
     * Unlike the enter mapping, an empty type still gets the default dismiss animation.
     */
    private int getOutAnim(String popupType) {
        if (TextUtils.isEmpty(popupType)) {
            return R.anim.firework_dismiss_default_anim;
        }

        switch (popupType) {
            case "inTop":
                return R.anim.firework_out_top_anim;
            case "inBottom":
                return R.anim.firework_out_bottom_anim;
            case "inDefault":
            default:
                return R.anim.firework_dismiss_default_anim;
        }
    }

    /**
     * Set in each show from the first button's jump type, and reused later in that show for
     * interceptShow and afterShow.
     */
    private FireWorkInterceptCallbackWrapper fireWorkInterceptCallback;

}
