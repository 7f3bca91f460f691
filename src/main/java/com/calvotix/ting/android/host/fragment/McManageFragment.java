/*
 * Keeps a stack of child fragments shown in one container, each held through a soft reference with
 * an optional tag, and adds or removes them with child-fragment transactions. Every startFragment
 * overload ends in pushFragment. pushFragment first drops an earlier copy that may not repeat,
 * then adds the new fragment with a default slide or caller-chosen animations, and saves those
 * animation ids in its arguments so later removals replay them. Removal paths (back press, top
 * removal, tag-based trimming, clearing) take entries off the list and run transactions. Pushes
 * and most removals notify registered StackChangeListeners on the main thread, and the host
 * activity gets onPauseMy before a push onto an empty stack and onResumeMy in several paths that
 * leave no current fragment.
 */
package com.calvotix.ting.android.host.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calvotix.ting.android.host.activity.IManagerFragmentActivity;
import com.ximalaya.ting.android.framework.R;
import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.util.FragmentUtil;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class McManageFragment extends BaseFragment {

    // 栈
    public final List<MySoftReference> mStacks = new ArrayList<>();
    /**
     * Each listener is stored once, and the list is read on the main thread by the exec*Callback
     * methods.
     */
    private final List<StackChangeListener> mStackChangeListeners = new ArrayList<>();

    /**
     * 清除栈内的所有内容
     */
    public boolean clearAllFragmentFromStacks() {
        // Copies the list and clears it first, so the stack is already empty while the listeners
        // run. All surviving fragments are removed in one transaction, and each
        // setCustomAnimations call applies to the remove that follows it.
        int size = mStacks.size();
        if (size > 0) {
            List<MySoftReference> temp = new ArrayList<>(mStacks);
            mStacks.clear();
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            for (MySoftReference fragment : temp) {
                Fragment f = fragment.get();
                if (f != null) {
                    // Dialogs nested anywhere under the fragment are dismissed before the fragment
                    // itself is removed.
                    dismissAllDialog(f);
                    // hasPaused comes from the base class; once the host has paused, no animation
                    // is set at all.
                    if (!hasPaused) {
                        int animIn = 0;
                        int animOut = 0;
                        Bundle bundle = f.getArguments();
                        if (bundle != null) {
                            animIn = bundle.getInt("in_anim");
                            animOut = bundle.getInt("out_anim");
                        }
                        // Replays the animations saved by pushFragment. For example, in_anim=-1
                        // means no animation is set. Two zeros, or no arguments, give the default
                        // slide. Any other pair is used as given.
                        if (animIn != 0 || animOut != 0) {
                            if (animIn != -1 && animOut != -1)
                                ft.setCustomAnimations(animIn, animOut, animIn, animOut);
                        } else
                            ft.setCustomAnimations(R.anim.framework_slide_in_right, R.anim.framework_slide_out_right,
                                    R.anim.framework_slide_in_right, R.anim.framework_slide_out_right);
                    }
                    ft.remove(f);
                    if (f instanceof BaseFragment) {
                        ((BaseFragment) f).setIsAdd(false);
                    }
                    // Entries whose referent was cleared are skipped, with no transaction and no
                    // callback.
                    execStackRemoveCallback(f);
                }
            }
            ft.commitAllowingStateLoss();
            // Returns true whenever the list was non-empty, even if every reference had been
            // cleared.
            return true;
        }
        return false;
    }

    /**
     * Recurses through child fragment managers and dismisses every DialogFragment it reaches.
     * Recursion stops at a DialogFragment, so that fragment's own children are not visited.
     */
    public static void dismissAllDialog(Fragment fragment) {
        if (fragment instanceof DialogFragment) {
            DialogFragment df = (DialogFragment) fragment;
            df.dismissAllowingStateLoss();
        } else {
            FragmentManager childFramgmentManager = fragment.getChildFragmentManager();
            if (childFramgmentManager.getFragments() != null
                    && !childFramgmentManager.getFragments().isEmpty()) {
                for (Fragment f : childFramgmentManager.getFragments()) {
                    dismissAllDialog(f);
                }
            }
        }
    }

    /**
     * Returns null both for an empty stack and for a top entry whose reference has been cleared.
     */
    public Fragment getCurrentFragment() {
        if (mStacks.size() > 0) {
            MySoftReference ref = mStacks.get(mStacks.size() - 1);
            return ref.get();
        }
        return null;
    }

    /**
     * The count includes entries whose referent has been cleared.
     */
    public int getFragmentCount() {
        return mStacks.size();
    }

    @Override
    public boolean onBackPressed() {
        // Consumes the back press whenever the stack is non-empty. A BaseActivityLikeFragment on
        // top may handle the press itself; otherwise the activity re-shows the fragment below and
        // the top one is popped with animation.
        boolean result;
        if (mStacks.size() > 0) {
            // A cleared top, or one that is not a BaseActivityLikeFragment, is not asked.
            Fragment top = getCurrentFragment();
            if (!(top instanceof BaseActivityLikeFragment) || !((BaseActivityLikeFragment) top).onBackPressed()) {
                // Called only when the activity implements IManagerFragmentActivity and is not
                // finishing.
                if (getActivity() instanceof IManagerFragmentActivity && !getActivity().isFinishing())
                    ((IManagerFragmentActivity) getActivity()).showPreFragment(false);
                removeTopFragment();
            }
            result = true;
        } else
            result = false;
        return result;
    }

    @Override
    protected String getPageLogicName() {
        // Logical page name reported to the base class.
        return "managerFragment";
    }

    @Override
    protected void initUi(Bundle bundle) {

    }

    @Override
    protected void loadData() {

    }

    /**
     * Supplies no loading, empty-content or network-error views; initUi, loadData and
     * loadingViewCallback do nothing.
     */
    @Override
    protected View getLoadingView() {
        return null;
    }

    @Override
    protected View getNoContentView() {
        return null;
    }

    @Override
    protected View getNetworkErrorView() {
        return null;
    }

    @Override
    protected void loadingViewCallback(LoadingViewShowType type) {

    }

    @Override
    public int getContainerLayoutId() {
        // Layout of this container; pushFragment adds children into R.id.base_manage_layout.
        return R.layout.framework_fra_manage;
    }

    public int getStackNum() {
        return mStacks.size();
    }

    /**
     * 移除该fragmeng的tag,并remove fragmeng
     */
    public void removeTag(String tag) {
        // A null or empty tag does nothing.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // Scans from the top down and removes only the matching entry nearest the top, with no
        // animation. If that entry's reference was cleared, onEntryRemove still runs with null.
        for (int i = mStacks.size() - 1; i >= 0; i--) {
            MySoftReference reference = mStacks.get(i);
            if (tag.equals(reference.getFragmentTag())) {
                mStacks.remove(i);
                Fragment f = reference.get();
                removeFragment(f, false);
                execStackRemoveCallback(f);
                break;
            }
        }
    }

    /**
     * 移除该fragment之上的所有fragment
     */
    public void removeTagTop(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (mStacks.size() > 0) {
            MySoftReference ref = mStacks.get(mStacks.size() - 1);
            Fragment f = ref.get();
        }
        // Finds the topmost entry with the tag, looking down to index 1. startIndex stays 0 when
        // none matches.
        int endIndex = mStacks.size() - 1;
        int startIndex = 0;
        for (int i = endIndex; i > 0; i--) {
            MySoftReference reference = mStacks.get(i);
            if (tag.equals(reference.getFragmentTag())) {
                startIndex = i;
                break;
            }
        }
        // Removes everything above startIndex, top first. Example: with [A, B(tag t), C, D] and
        // tag t, startIndex is 1, so D and then C are removed. If t is absent, D, C and B are
        // removed and only A remains.
        for (int i = endIndex; i > startIndex; i--) {
            MySoftReference reference = mStacks.remove(i);
            Fragment f = reference.get();
            removeFragment(f, false);
            execStackRemoveCallback(f);
        }

        // Re-shows the new top; if there is no current fragment, the host activity gets
        // onResumeMy.
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            FragmentUtil.hideOrShowFragment(currentFragment, false);
        } else {
            FragmentActivity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                if (activity instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) activity).onResumeMy();
                }
            }
        }

    }

    /**
     * 移除tag之上全部移除并 返回当前显示 跟tag相同的fragment
     */
    public Fragment removeTopAndReturnTagFragment(String tag) {
        // Unlike removeTagTop, the search reaches index 0, and nothing is removed when the tag is
        // absent.
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        int endIndex = mStacks.size() - 1;
        int startIndex = 0;
        boolean contains = false;
        for (int i = endIndex; i >= 0; i--) {
            MySoftReference reference = mStacks.get(i);
            if (tag.equals(reference.getFragmentTag())) {
                startIndex = i;
                contains = true;
                break;
            }
        }
        if (!contains) {
            return null;
        }
        // Removes each entry above the tagged one without animation and notifies listeners for
        // each.
        for (int i = endIndex; i > startIndex; i--) {
            MySoftReference reference = mStacks.remove(i);
            Fragment f = reference.get();
            removeFragment(f, false);
            execStackRemoveCallback(f);
        }

        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            FragmentUtil.hideOrShowFragment(currentFragment, false);
        } else {
            FragmentActivity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                if (activity instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) activity).onResumeMy();
                }
            }
        }
        // Returns the tagged fragment now on top, or null if its reference has been cleared.
        return currentFragment;
    }

    /**
     * Pushes without a tag; tag lookups never match such an entry.
     */
    private void pushFragment(Fragment fragment, int animIn, int animOut) {
        pushFragment(fragment, null, animIn, animOut);
    }

    private void pushFragment(Fragment fragment, String tag, int animIn, int animOut) {
        // If the same instance is already on top, it is popped through onBackPressed. Otherwise
        // one earlier instance of the same class is dropped when the fragment is a
        // BaseActivityLikeFragment that cannot repeat.
        removeFragmentFromStacks(fragment, true);

        // Runs after that removal, so the host pauses when this push is about to become the only
        // entry. The pause happens even if the push then returns early.
        if (mStacks.isEmpty()) {
            FragmentActivity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                if (activity instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) activity).onPauseMy();
                }
            }
        }

        if (fragment != null) {
            if (fragment instanceof BaseFragment) {
                // A BaseFragment already marked as added is ignored; otherwise it is marked here,
                // and removeFragment clears the mark.
                if (((BaseFragment) fragment).isAddFix()) {
                    return;
                }
                ((BaseFragment) fragment).setIsAdd(true);
            }
            // Debug logs list the stack before and after the add, along with the caller's stack
            // trace.
            for (int i = 0; i < mStacks.size(); i++) {
                Fragment f = mStacks.get(i).get();
                if (f != null) {
                    McLogger.debugLog("RoomStackFragment=", "pushFragment-mStacks.添前=i=" + i + "," + f.getClass().getName());
                }
            }
            McLogger.debugLog("RoomStackFragment=", "pushFragment-mStacks.添前=size=" + mStacks.size() + ",当前添加=" + fragment.getClass().getName() + ",堆栈信息=" + Log.getStackTraceString(new Throwable()));
            mStacks.add(new MySoftReference(fragment, tag));
            for (int i = 0; i < mStacks.size(); i++) {
                Fragment f = mStacks.get(i).get();
                if (f != null)
                    McLogger.debugLog("RoomStackFragment=", "pushFragment-addFor结束后打印日志=当前堆栈有哪些=" + i + "," + f.getClass().getName());
            }

            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            // Two zeros give the default slide and save nothing, so removals also use the default
            // slide. Otherwise the pair is saved in the arguments for later removals. If either
            // value is -1, no animation is set on the add or on later removals. For example,
            // (R.anim.x, -1) animates neither.
            if (animIn == 0 && animOut == 0) {
                ft.setCustomAnimations(R.anim.framework_slide_in_right, R.anim.framework_slide_out_right,
                        R.anim.framework_slide_in_right, R.anim.framework_slide_out_right);
            } else {
                if (animIn == -1 || animOut == -1) {
                    Bundle bundle = fragment.getArguments();
                    if (bundle == null)
                        bundle = new Bundle();
                    bundle.putInt("in_anim", animIn);
                    bundle.putInt("out_anim", animOut);
                    fragment.setArguments(bundle);
                } else {
                    ft.setCustomAnimations(animIn, animOut, animIn, animOut);
                    Bundle bundle = fragment.getArguments();
                    if (bundle == null)
                        bundle = new Bundle();
                    bundle.putInt("in_anim", animIn);
                    bundle.putInt("out_anim", animOut);
                    fragment.setArguments(bundle);
                }
            }
            // The add is committed with state loss allowed, so the call does not throw after the
            // host has saved its state.
            ft.add(R.id.base_manage_layout, fragment);
            ft.commitAllowingStateLoss();
            Fragment last;
            // The fragment just below the new entry is passed as the previous one; it is null when
            // the stack has one entry or that reference was cleared.
            if (mStacks.size() == 1) {
                last = null;
            } else {
                MySoftReference reference = mStacks.get(mStacks.size() - 2);
                last = reference.get();
            }
            execStackAddCallback(fragment, last);
        }
    }

    /**
     * Removes one fragment in its own transaction and clears its added flag so it can be pushed
     * again (a BaseFragment only). No animation is set once the host has paused or
     * when isAnim is false.
     */
    private void removeFragment(Fragment fragment, boolean isAnim) {
        if (fragment != null) {
            FragmentTransaction ft = getChildFragmentManager()
                    .beginTransaction();
            if (!hasPaused && isAnim) {
                int animIn = 0;
                int animOut = 0;
                Bundle bundle = fragment.getArguments();
                if (bundle != null) {
                    animIn = bundle.getInt("in_anim");
                    animOut = bundle.getInt("out_anim");
                }
                // Reads the same in_anim/out_anim pair that pushFragment saved, with the same -1
                // and zero rules.
                if (animIn != 0 || animOut != 0) {
                    if (animIn != -1 && animOut != -1)
                        ft.setCustomAnimations(animIn, animOut, animIn, animOut);
                } else
                    ft.setCustomAnimations(R.anim.framework_slide_in_right, R.anim.framework_slide_out_right,
                            R.anim.framework_slide_in_right, R.anim.framework_slide_out_right);
            }
            ft.remove(fragment);
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).setIsAdd(false);
            }
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * @param fragment 要删除的fragment
     * @param last     true: 移除栈内同类且不可重复的 fragment; false: 移除该 fragment 本身
     */
    public void removeFragmentFromStacks(Fragment fragment, boolean last) {
        if (fragment == null) {
            return;
        }
        int size = mStacks.size();
        if (size > 0) {
            Fragment topFragment = getCurrentFragment();
            // The top fragment goes through onBackPressed whatever last is, so a
            // BaseActivityLikeFragment that handles back stays on the stack.
            if (fragment == topFragment) {
                onBackPressed();
            } else {
                boolean needRemove = true;
                for (Iterator<MySoftReference> it = mStacks.iterator(); it.hasNext(); ) {
                    MySoftReference ref = it.next();
                    Fragment f = ref.get();
                    // Cleared entries met during the scan are pruned silently, with no transaction
                    // and no callback.
                    if (f == null) {
                        it.remove();
                        continue;
                    }
                    if (last) {
                        // Whether a duplicate is allowed is decided by canRepeatInActivity on the
                        // fragment passed in, and classes must be exactly equal.
                        if (f.getClass().equals(fragment.getClass()) && BaseActivityLikeFragment.class.isInstance(fragment)) {
                            needRemove = !((BaseActivityLikeFragment) fragment).canRepeatInActivity();
                        } else {
                            needRemove = false;
                        }
                    } else if (f == fragment) {
                        needRemove = true;
                    } else {
                        needRemove = false;
                    }
                    // Only the first matching entry is removed before the loop stops.
                    if (needRemove) {
                        it.remove();
                        // Animates only when removing by identity and no entries follow the
                        // removed one.
                        removeFragment(f, !last && !it.hasNext());
                        execStackRemoveCallback(f);
                        break;
                    }
                }
            }
        }
    }

    public void removeTopFragment() {
        // If the top reference has been cleared, nothing is removed and the entry stays on the
        // stack.
        Fragment f = getCurrentFragment();
        if (f != null) {
            mStacks.remove(mStacks.size() - 1);
            removeFragment(f, true);
            execStackRemoveCallback(f);

            // When no current fragment remains, the host activity gets onResumeMy.
            if (getCurrentFragment() == null) {
                FragmentActivity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    if (activity instanceof BaseFragmentActivity) {
                        ((BaseFragmentActivity) activity).onResumeMy();
                    }
                }
            }
        }
    }

    /**
     * sharedElement is not used; the fragment is pushed with the default slide.
     */
    public void startFragment(Fragment fragment, View sharedElement) {
        if (fragment == null) return;
        pushFragment(fragment, 0, 0);
    }

    public void startFragment(Fragment fragment, View sharedElement,
                              int animationIn, int animationOut) {
        if (fragment == null) return;
        pushFragment(fragment, animationIn, animationOut);
    }

    public Fragment startFragment(Fragment fragment, Bundle bundle,
            View sharedElement) {
        if (fragment == null) return null;
        startFragment(fragment, bundle, sharedElement, 0, 0);
        return fragment;
    }

    public Fragment startFragment(Fragment fragment, Bundle bundle,
            View sharedElement, int animationIn, int animationOut) {
        if (fragment == null) return null;
        // The bundle replaces any existing arguments, even when it is null; pushFragment may then
        // add in_anim/out_anim to it.
        fragment.setArguments(bundle);
        startFragment(fragment, animationIn, animationOut);
        return fragment;
    }

    public Fragment startFragment(Fragment fragment, Bundle bundle, String tag, int animationIn, int animationOut) {
        if (fragment == null) {
            return null;
        }
        fragment.setArguments(bundle);
        pushFragment(fragment, tag, animationIn, animationOut);
        return fragment;
    }

    /**
     * 跳转新fragmet;.
     *
     * @param bundle the bundle
     */
    public Fragment startFragment(Fragment fragment, Bundle bundle) {
        if (fragment == null) {
            return null;
        }
        // Existing arguments are kept when bundle is null.
        if (bundle != null)
            fragment.setArguments(bundle);
        startFragment(fragment);
        return fragment;

    }

    /**
     * startFragment
     *
     * @param bundle fragment arguments
     */
    public Fragment startFragment(Class<?> clz, Bundle bundle) {
        // Creates the fragment through its no-argument constructor. Returns null if the class is
        // not a Fragment or construction throws; otherwise returns the instance, even if the push
        // ignored it.
        Fragment f = null;
        try {
            Object fObj = clz.newInstance();
            if (fObj instanceof Fragment) {
                f = (Fragment) fObj;
            }
            if (f != null && bundle != null)
                f.setArguments(bundle);
            if (f != null) {
                startFragment(f);
            } else {
                Logger.log("fragment生成失败！！！");
            }
        } catch (Exception e) {
            Log.e("McManageFragment", "fragment生成失败！！！", e);
            f = null;
        }
        return f;
    }

    public void startFragment(Fragment fragment) {
        pushFragment(fragment, 0, 0);
    }

    public void startFragment(Fragment fragment, int animationIn, int animationOut) {
        pushFragment(fragment, animationIn, animationOut);
    }

    public void startFragment(Fragment fragment, String tag, int animationIn, int animationOut) {
        pushFragment(fragment, tag, animationIn, animationOut);
    }

    /**
     * With true, only the view of the entry below the top is made visible; with false,
     * FragmentUtil.hideOrShowFragment is called. The show methods pass false and the hide methods
     * pass true.
     */
    public void showPreFragment(boolean addOrRemove) {
        if (mStacks.size() >= 2) {
            MySoftReference reference = mStacks.get(mStacks.size() - 2);
            if (reference.get() != null) {
                if (addOrRemove) {
                    View v = reference.get().getView();
                    if (v != null)
                        v.setVisibility(View.VISIBLE);
                } else
                    FragmentUtil.hideOrShowFragment(reference.get(), false);
            }
        }
    }

    /**
     * Returns true whenever the stack is non-empty, even if the top reference has been cleared.
     */
    public boolean showTopFragment(boolean addOrRemove) {
        if (mStacks.size() >= 1) {
            MySoftReference reference = mStacks.get(mStacks.size() - 1);
            if (reference.get() != null) {
                if (addOrRemove) {
                    View v = reference.get().getView();
                    if (v != null)
                        v.setVisibility(View.VISIBLE);
                } else
                    FragmentUtil.hideOrShowFragment(reference.get(), false);
            }
            return true;
        }
        return false;
    }

    /**
     * Works like showPreFragment but hides: the view becomes GONE, or hideOrShowFragment is called
     * with true.
     */
    public void hidePreFragment(boolean addOrRemove) {
        if (mStacks.size() >= 2) {
            MySoftReference reference = mStacks.get(mStacks.size() - 2);
            if (reference.get() != null) {
                if (addOrRemove) {
                    View v = reference.get().getView();
                    if (v != null)
                        v.setVisibility(View.GONE);
                } else
                    FragmentUtil.hideOrShowFragment(reference.get(), true);
            }
        }
    }

    public void hideTopFragment(boolean addOrRemove) {
        if (mStacks.size() >= 1) {
            MySoftReference reference = mStacks.get(mStacks.size() - 1);
            if (reference.get() != null) {
                if (addOrRemove) {
                    View v = reference.get().getView();
                    if (v != null)
                        v.setVisibility(View.GONE);
                } else
                    FragmentUtil.hideOrShowFragment(reference.get(), true);
            }
        }
    }

    /**
     * 清除该 fragment 之上栈内所有的 fragment，并且从自己的 Fragment的 FragmentManager 中移除，恢复该 fragmen 的状态
     *
     * @param fragment 要保留并显示的 fragment
     * @return true: 表示已经有该fragmen, false: 表示不存在该 fragmen
     */
    public boolean clearTopFragment(Fragment fragment) {
        // Searches from the top by identity and re-shows the match before trimming above it.
        // Entries above are dropped from the list, but a removal transaction and flag reset run
        // only for BaseFragment ones. No listeners are notified here, unlike the other removal
        // paths.
        boolean result = false;
        if (mStacks.size() == 0) {
            return result;
        }
        for (int i = mStacks.size() - 1; i >= 0; i--) {
            Fragment f = mStacks.get(i).get();
            if (fragment == f) {
                FragmentUtil.hideOrShowFragment(f, false);
                for (int j = mStacks.size() - 1; j > i; j--) {
                    Fragment f1 = mStacks.remove(j).get();
                    if (f1 instanceof BaseFragment) {
                        ((BaseFragment) f1).setIsAdd(false);
                        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                        ft.remove(f1);
                        ft.commitAllowingStateLoss();
                    }
                }
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 监听栈的变化
     *
     * @param listener 要添加的监听
     */
    public void addStackChangeListener(StackChangeListener listener) {
        // Null listeners and duplicates are ignored.
        if (listener != null && !mStackChangeListeners.contains(listener)) {
            mStackChangeListeners.add(listener);
        }
    }

    /**
     * 移除改监听
     *
     * @param listener 要移除的监听
     */
    public void removeStackChangeListener(StackChangeListener listener) {
        mStackChangeListeners.remove(listener);
    }

    /**
     * add 回调
     *
     * @param fragment     新添加的 fragment
     * @param lastFragment 上次显示的 fragment
     */
    private void execStackAddCallback(final Fragment fragment, final Fragment lastFragment) {
        // Runs the listeners directly on the main thread; otherwise it posts to the UI thread. A
        // posted runnable reads the listener list when it runs, so changes made in between take
        // effect.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            for (final StackChangeListener listener : mStackChangeListeners) {
                listener.onEntryAdd(fragment, lastFragment);
            }
        } else {
            HandlerManager.postOnUIThread(new Runnable() {
                @Override
                public void run() {
                    for (final StackChangeListener listener : mStackChangeListeners) {
                        listener.onEntryAdd(fragment, lastFragment);
                    }
                }
            });
        }
    }

    /**
     * remove 回调
     *
     * @param fragment 移除的 fragment
     */
    private void execStackRemoveCallback(final Fragment fragment) {
        // Same threading rule as execStackAddCallback. The fragment passed may be null when
        // removeTag or removeTagTop meets a cleared entry.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            for (final StackChangeListener listener : mStackChangeListeners) {
                listener.onEntryRemove(fragment);
            }
        } else {
            HandlerManager.postOnUIThread(new Runnable() {
                @Override
                public void run() {
                    for (final StackChangeListener listener : mStackChangeListeners) {
                        listener.onEntryRemove(fragment);
                    }
                }
            });
        }
    }

    /**
     * onEntryAdd receives the new fragment and the one just below it (possibly null);
     * onEntryRemove receives each fragment taken off the stack.
     */
    public interface StackChangeListener {
        void onEntryAdd(Fragment fragment, Fragment lastFragment);

        void onEntryRemove(Fragment fragment);
    }

    /**
     * Pairs a soft reference to a fragment with a tag fixed at construction. The tag stays
     * readable after the referent is collected, so tag searches still match cleared entries.
     */
    public static class MySoftReference extends SoftReference<Fragment> {

        private final String fragmentTag;

        public MySoftReference(Fragment referent, String tag) {
            super(referent);
            this.fragmentTag = tag;
        }

        public String getFragmentTag() {
            return fragmentTag;
        }
    }
}
