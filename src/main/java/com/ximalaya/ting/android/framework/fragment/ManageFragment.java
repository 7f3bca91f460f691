/*
 * Keeps a stack of child fragments shown in one container of this fragment, so pages can be opened
 * and closed the way activities would be. Each push adds the fragment through a child-fragment
 * transaction and appends a weakly held entry, with an optional tag, to mStacks; the last entry is
 * the page on top. A back press first asks the top BaseActivityLikeFragment to handle it, and
 * otherwise shows the page below and pops the top with its stored animation. When the first entry
 * is pushed or the stack empties, the hosting BaseFragmentActivity gets onPauseMy or onResumeMy so
 * its own content can step aside or come back. Registered StackChangeListeners hear about most
 * pushes and pops, but the clearTopFragment and low-memory paths remove entries without telling
 * them.
 */
package com.ximalaya.ting.android.framework.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ximalaya.ting.android.framework.R;
import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.FragmentUtil;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ManageFragment extends BaseFragment {
    /**
     * Created on the first addStackChangeListener call; while it is null, both callback
     * dispatchers do nothing.
     */
    private ArrayList<StackChangeListener> mStackChangeListeners;
    /**
     * Written only by onBackPressed: true when the top fragment handled back itself, false when
     * this manager popped it.
     */
    private boolean isFragmentInsideBack = false;// fragment内部是否消化了back
    /**
     * 当前栈中顶部fragment是否将要结束
     */
    private boolean isCurFragmentFinish = false;
    /**
     * Ordered bottom to top, so the last index is the current page. Entries are weak references,
     * so an entry can still be in the list while get() returns null, which is why most loops here
     * skip or prune null referents.
     */
    public List<MySoftReference> mStacks = new ArrayList<>();


    /**
     * Notified once from initUi; it must be set before the UI is initialised to receive that call.
     */
    private IManageFragmeStateChange mManageFragmeStateChange;

    /**
     * Removes every stacked fragment in a single transaction without animation. Listeners then get
     * one onEntryRemove(null) instead of one call per fragment. Returns false, committing nothing,
     * when the stack was already empty.
     */
    public boolean clearAllFragmentFromStacks() {
        if (mStacks.size() > 0) {
            FragmentManager manager = getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();

            // Entries whose fragment was already collected add nothing to the transaction, but
            // mStacks.clear() still drops them.
            for (MySoftReference softReference : mStacks) {
                Fragment f = softReference.get();
                if (f != null) {
                    transaction.remove(f);
                    if (f instanceof BaseFragment) {
                        ((BaseFragment) f).setIsAdd(false);
                    }
                }
            }

            transaction.commitAllowingStateLoss();
            mStacks.clear();

            execStackRemoveCallback(null);
            return true;
        }
        return false;
    }

    public void addStackChangeListener(StackChangeListener stackChangeListener) {
        if (stackChangeListener == null) return;

        if (mStackChangeListeners == null) mStackChangeListeners = new ArrayList<>();

        // Duplicates are not filtered, so a listener added twice receives every callback twice;
        // removeStackChangeListener then removes only one of the two copies.
        mStackChangeListeners.add(stackChangeListener);
    }

    public void removeStackChangeListener(StackChangeListener stackChangeListener) {
        if (stackChangeListener == null) return;

        if (mStackChangeListeners != null) mStackChangeListeners.remove(stackChangeListener);
    }

    // 清理栈中非高优先级的fragment，保留栈顶
    public void cleanFragmentsAsLowMemory() {
        int num = mStacks.size();

        if (num <= 1)
            return;

        Iterator<MySoftReference> iterator = mStacks.iterator();
        int i = 0;
        // The counter limits the loop to the first num - 1 entries, so the top is never examined
        // even after removals shrink the list. With num = 4, i is compared as 0, 1 and 2, which
        // pass, and at 3 the loop stops.
        while (iterator.hasNext() && i++ != num - 1) {
            MySoftReference value = iterator.next();
            Fragment f = value.get();

            // A collected entry is only pruned from the list; there is no fragment left to remove.
            if (f == null) {
                iterator.remove();
            } else if (!(f instanceof BaseFragment) || !(((BaseFragment) f).isHighPriority())) {
                iterator.remove();
                removeFragment(f, false);
            }
        }
    }

    /**
     * A non-empty stack can still give null here when the top referent has been collected.
     */
    public Fragment getCurrentFragment() {
        if (mStacks != null && mStacks.size() > 0) {
            MySoftReference reference = mStacks.get(mStacks.size() - 1);
            return reference.get();
        }

        return null;
    }

    public int getFragmentCount() {
        if (mStacks == null) return 0;
        return mStacks.size();
    }

    /**
     * Counts exact class matches only, so subclasses of fragmentClass and collected entries are
     * not counted.
     */
    public int getFragmentCount(Class<?> fragmentClass) {
        int count = 0;
        if (mStacks != null && mStacks.size() > 0) {
            for (int i = 0; i < mStacks.size(); ++i) {
                Fragment f = mStacks.get(i).get();
                if (f != null && f.getClass().equals(fragmentClass)) {
                    ++count;
                }
            }
        }
        return count;
    }

    /**
     * mStacks starts non-null, so this only matters if the field was set to null from outside.
     */
    public void init() {
        if (mStacks == null) {
            mStacks = new ArrayList<>();
        }
    }

    public boolean isFragmentInsideBack() {
        return isFragmentInsideBack;
    }

    public void setCurFragmentFinish(boolean curFragmentFinish) {
        isCurFragmentFinish = curFragmentFinish;
    }

    public boolean getCurFragmentFinish() {
        return isCurFragmentFinish;
    }

    @Override
    public boolean onBackPressed() {
        if (mStacks.size() > 0) {
            // f is null when the top entry is cleared or is not a BaseActivityLikeFragment.
            Fragment top = getCurrentFragment();
            BaseActivityLikeFragment f = top instanceof BaseActivityLikeFragment ? (BaseActivityLikeFragment) top : null;


            // The flag is raised before any pop and is never lowered in this class except through
            // setCurFragmentFinish.
            setCurFragmentFinish(true);
            if (f == null || !f.onBackPressed()) {
                // 栈顶fragment未消化back：显示下一层并移除栈顶
                showPreFragment(f != null && f.getUnderThisHasPlayFragment(), false);
                removeTopFragment();
                isFragmentInsideBack = false;
            } else {
                isFragmentInsideBack = true;
                if (f != null) {
                    new XMTraceApi.Trace()
                            .setMetaId(60517)
                            .setServiceId("others")
                            .put("currPage", f.getClass().getName())
                            .createTrace();
                }
            }

            return true;
        }

        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Searches from the top down and removes only the topmost entry carrying the tag, without
     * animation. The page revealed is not shown here, and when the entry was collected the
     * listeners receive null.
     */
    public void removeTag(String tag) {
        if (TextUtils.isEmpty(tag)) return;

        for (int i = mStacks.size() - 1; i >= 0; --i) {
            MySoftReference reference = mStacks.get(i);
            String fTag = reference.getFragmentTag();
            if (tag.equals(fTag)) {
                mStacks.remove(i);
                Fragment f = reference.get();
                removeFragment(f, false);//tag则不做动画
                execStackRemoveCallback(f);
                break;
            }
        }
    }

    /**
     * Compares classes with ==, so subclasses do not match, and collected entries are skipped.
     */
    public boolean hasPageInStack(Class clazz) {
        int i = -1;
        if (clazz == null) {
            return false;
        }
        if (mStacks.size() == 0) {
            return false;
        }
        for (i = mStacks.size() - 1; i >= 0; --i) {
            Fragment sf = mStacks.get(i).get();
            if (sf != null && sf.getClass() == clazz) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds the topmost entry of exactly this class, pops everything above it without animation,
     * firing a remove callback for each, and then shows it. With [A, B, C, D] and B, i becomes 1,
     * D and then C are removed, and B is shown. When no entry matches, i ends at -1 and the whole
     * stack is cleared instead.
     */
    public void removeClassTop(Class clazz) {
        int i = -1;
        if (clazz == null) {
            return;
        }
        for (i = mStacks.size() - 1; i >= 0; --i) {
            Fragment sf = mStacks.get(i).get();
            if (sf != null && sf.getClass() == clazz) {
                break;
            }
        }
        if (i >= 0) {
            for (int j = mStacks.size() - 1; j > i; --j) {
                Fragment f = mStacks.remove(j).get();
                removeFragment(f, false);
                execStackRemoveCallback(f);
            }

            // The kept entry's fragment may have been collected; in that case the activity is
            // resumed as if the stack were empty.
            Fragment f = getCurrentFragment();
            if (f != null) {
                FragmentUtil.hideOrShowFragment(f, false);
            } else {
                FragmentActivity activity = getActivity();
                //首先判断Activity当前是否Finishing,如果不是则继续流程,下同
                if (activity != null && !activity.isFinishing()) {
                    //判断当前Activity是否继承BaseFragmentActivity,如果是则继续流程,下同
                    if (activity instanceof BaseFragmentActivity) {
                        BaseFragmentActivity mActivity = (BaseFragmentActivity) activity;
                        mActivity.onResumeMy();
                    }
                }
            }
        } else {
            clearAllFragmentFromStacks();
        }
    }

    /**
     * The search stops at i > 0, so index 0 is never compared, and when no tag matches i ends at
     * 0. With [A, B, C] and an unknown tag, C and B are popped and A stays, so the bottom entry
     * always survives.
     */
    public void removeTagTop(String tag) {
        if (TextUtils.isEmpty(tag)) return;
        Fragment f = null;

        int i = -1;
        for (i = mStacks.size() - 1; i > 0; --i) {
            String fTag = mStacks.get(i).getFragmentTag();
            if (tag.equals(fTag)) {
                break;
            }
        }
        // Reached only on an empty stack, where i starts at -1; setting it to 0 makes the removal
        // loop do nothing.
        if (i < 0) {
            i = 0;
        }
        for (int j = mStacks.size() - 1; j > i; --j) {
            f = mStacks.remove(j).get();
            removeFragment(f, false);
            execStackRemoveCallback(f);
        }

        f = getCurrentFragment();
        if (f != null) {
            // tag则不做动画
            FragmentUtil.hideOrShowFragment(f, false);
        } else {
            FragmentActivity activity = getActivity();
            //首先判断Activity当前是否Finishing,如果不是则继续流程,下同
            if (activity != null && !activity.isFinishing()) {
                //判断当前Activity是否继承BaseFragmentActivity,如果是则继续流程,下同
                if (activity instanceof BaseFragmentActivity) {
                    BaseFragmentActivity mActivity = (BaseFragmentActivity) activity;
                    mActivity.onResumeMy();
                }
            }
        }
    }

    /**
     * Unlike removeTagTop, index 0 is compared too, and an unknown tag returns null with the stack
     * unchanged. On a match, the entries above are popped without animation and the tagged entry's
     * fragment is returned, or null if it was collected.
     */
    public Fragment removeTopAndReturnTagFragment(String tag) {
        if (TextUtils.isEmpty(tag)) return null;
        Fragment f = null;
        Fragment currentFragment = null;

        int i = -1;
        for (i = mStacks.size() - 1; i >= 0; --i) {
            String fTag = mStacks.get(i).getFragmentTag();
            if (tag.equals(fTag)) {
                break;
            }
        }
        if (i < 0) {
            return null;
        }
        for (int j = mStacks.size() - 1; j > i; --j) {
            f = mStacks.remove(j).get();
            removeFragment(f, false);
            execStackRemoveCallback(f);
        }

        currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            // tag则不做动画
            FragmentUtil.hideOrShowFragment(currentFragment, false);
        } else {
            FragmentActivity activity = getActivity();
            //首先判断Activity当前是否Finishing,如果不是则继续流程,下同
            if (activity != null && !activity.isFinishing()) {
                //判断当前Activity是否继承BaseFragmentActivity,如果是则继续流程,下同
                if (activity instanceof BaseFragmentActivity) {
                    BaseFragmentActivity mActivity = (BaseFragmentActivity) activity;
                    mActivity.onResumeMy();
                }
            }
        }
        return currentFragment;
    }

    private void pushFragment(Fragment f, int animIn, int animOut) {
        pushFragment(f, null, animIn, animOut);
    }

    private void pushFragment(Fragment f, String tag, int animIn, int animOut) {
        // Runs before anything else. When f is already the top, this goes through onBackPressed.
        // Otherwise the lowest entry of the same class is removed, but only when f is a
        // BaseActivityLikeFragment that cannot repeat.
        removeFragmentFromStacks(f, true);

        // Before the first page covers the activity's own content, the activity gets onPauseMy.
        if (mStacks.size() <= 0) {
            FragmentActivity activity = getActivity();
            //首先判断Activity当前是否Finishing,如果不是则继续流程,下同
            if (activity != null && !activity.isFinishing()) {
                //判断当前Activity是否继承BaseFragmentActivity,如果是则继续流程,下同
                if (activity instanceof BaseFragmentActivity) {
                    BaseFragmentActivity mActivity = (BaseFragmentActivity) activity;
                    mActivity.onPauseMy();
                }
            }
        }

        if (f != null) {
            if (f instanceof BaseFragment) {
                BaseFragment cf = (BaseFragment) f;
                // 不允许第二次加入
                if (cf.isAddFix()) {
                    return;
                }
                cf.setIsAdd(true);
            }
            // Read before the add so that listeners receive the page that was on top before this
            // push.
            Fragment lastTopFragment = getCurrentFragment();
            mStacks.add(new MySoftReference(f, tag));

            FragmentManager manager = getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();

            // Animation codes: a 0 in either value selects the default slide-from-right animations
            // and stores nothing, so a later animated removal also reads 0 and uses the defaults.
            // A -1 adds no push animation but stores both values, so the pop is also unanimated.
            // Any other pair is used in both directions and stored. The 0 test comes first, so (0,
            // -1) gets the defaults.
            if (animIn == 0 || animOut == 0) {
                transaction.setCustomAnimations(
                        R.anim.framework_slide_in_right, R.anim.framework_slide_out_right,
                        R.anim.framework_slide_in_right, R.anim.framework_slide_out_right);
            } else if (animIn == -1 || animOut == -1) {
                Bundle bundle = f.getArguments();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putInt("in_anim", animIn);
                bundle.putInt("out_anim", animOut);
                f.setArguments(bundle);
            } else {
                transaction.setCustomAnimations(animIn, animOut, animIn, animOut);
                Bundle bundle = f.getArguments();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putInt("in_anim", animIn);
                bundle.putInt("out_anim", animOut);
                f.setArguments(bundle);
            }

            transaction.add(R.id.base_manage_layout, f);
            // commitAllowingStateLoss lets the push happen even after the activity state was
            // saved, at the cost of that change being missing if the state is restored.
            transaction.commitAllowingStateLoss();

            execStackAddCallback(f, lastTopFragment);
        }
    }

    /**
     * f is null after clearAllFragmentFromStacks, and it can also be null when the removed entry
     * had already been collected.
     */
    private void execStackRemoveCallback(Fragment f) {
        if (mStackChangeListeners != null) {
            for (StackChangeListener listener : mStackChangeListeners) {
                listener.onEntryRemove(f);
            }
        }
    }

    private void execStackAddCallback(Fragment f, Fragment lastTopFragment) {
        if (mStackChangeListeners != null) {
            for (StackChangeListener listener : mStackChangeListeners) {
                listener.onEntryAdd(f, lastTopFragment);
            }
        }
    }

    /**
     * The add flag is reset only when f is a BaseFragment. Non-animated removal sets no custom
     * animations at all.
     */
    private void removeFragment(Fragment f, boolean animation) {
        if (f != null) {
            FragmentManager manager = getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();

            if (animation) {
                int animIn = 0;
                int animOut = 0;

                // Reads the values stored at push time. A missing bundle or missing keys give 0,
                // which selects the default slide animations below.
                Bundle bundle = f.getArguments();
                if (bundle != null) {
                    animIn = bundle.getInt("in_anim");
                    animOut = bundle.getInt("out_anim");
                }

                if (animIn == 0 || animOut == 0) {
                    transaction.setCustomAnimations(
                            R.anim.framework_slide_in_right, R.anim.framework_slide_out_right,
                            R.anim.framework_slide_in_right, R.anim.framework_slide_out_right);
                } else if (animIn == -1 || animOut == -1) {
                    // -1 表示不使用动画
                } else {
                    transaction.setCustomAnimations(animIn, animOut, animIn, animOut);
                }
            }

            transaction.remove(f);
            if (f instanceof BaseFragment) {
                ((BaseFragment) f).setIsAdd(false);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    public void removeFragmentFromStacks(Fragment f,boolean checkClassOnly) {
        if (f == null) return;

        if (mStacks.size() > 0) {
            // When f is the top, the request becomes a back press, so the top fragment may handle
            // it instead of being removed, and checkClassOnly is ignored.
            if (f == getCurrentFragment()) {
                onBackPressed();
            } else {
                Fragment tempFragment;

                Iterator<MySoftReference> iterator = mStacks.iterator();
                while (iterator.hasNext()) {
                    MySoftReference value = iterator.next();
                    tempFragment = value.get();

                    // Collected entries met during the scan are pruned as a side effect.
                    if (tempFragment == null) {
                        iterator.remove();
                        continue;
                    }

                    // Class mode removes at most the first, lowest, entry of exactly f's class,
                    // and only when f is a BaseActivityLikeFragment whose canRepeatInActivity is
                    // false; in every other case the stack is left alone.
                    if (checkClassOnly) {
                        if (tempFragment.getClass().equals(f.getClass())) {
                            if(BaseActivityLikeFragment.class.isInstance(f)){
                                if(!((BaseActivityLikeFragment)f).canRepeatInActivity()){
                                    iterator.remove();
                                    removeFragment(tempFragment, false);
                                    // Listeners receive tempFragment, the instance that was
                                    // removed.
                                    execStackRemoveCallback(tempFragment);
                                    break;
                                }
                            }
                        }
                    } else {
                        // Identity mode removes f's own entry, animating only when no entry
                        // follows it in the list.
                        if (tempFragment == f) {
                            iterator.remove();
                            removeFragment(tempFragment, !iterator.hasNext());
                            execStackRemoveCallback(f);
                            break;
                        }
                    }
                }
            }


        }
    }

    /**
     * Pops the top with its stored animation. When the top referent has already been collected,
     * nothing happens and that entry stays in place.
     */
    public void removeTopFragment() {
        Fragment f = getCurrentFragment();
        if (f != null) {
            mStacks.remove(mStacks.size() - 1);
            removeFragment(f, true);
            execStackRemoveCallback(f);
            // Either the stack is now empty or the new top was collected; in both cases the
            // activity is resumed.
            if (getCurrentFragment() == null) {
                FragmentActivity activity = getActivity();
                //首先判断Activity当前是否Finishing,如果不是则继续流程,下同
                if (activity != null && !activity.isFinishing()) {
                    //判断当前Activity是否继承BaseFragmentActivity,如果是则继续流程,下同
                    if (activity instanceof BaseFragmentActivity) {
                        BaseFragmentActivity mActivity = (BaseFragmentActivity) activity;
                        mActivity.onResumeMy();
                    }
                }
            }
        }
    }

    public void startFragment(Fragment f, View animationView) {
        if (f == null) return;

        pushFragment(f, 0, 0);
    }

    public void startFragment(Fragment f, View animationView, int animIn, int animOut) {
        if (f == null) return;

        pushFragment(f, animIn, animOut);
    }

    public Fragment startFragment(Fragment f, Bundle bundle, View animationView) {
        if (f == null) return null;

        return startFragment(f, bundle, animationView, 0, 0);
    }

    /**
     * The bundle replaces any arguments f already had, even when it is null, and the push then
     * stores animation values into that bundle.
     */
    public Fragment startFragment(Fragment f, Bundle bundle, View animationView, int animIn, int animOut) {
        if (f == null) return null;

        f.setArguments(bundle);

        startFragment(f, animIn, animOut);

        return f;
    }

    public Fragment startFragment(Fragment f, Bundle bundle, String tag, int animIn, int animOut) {
        if (f == null) return null;

        f.setArguments(bundle);

        pushFragment(f, tag, animIn, animOut);

        return f;
    }

    /**
     * Unlike the other overloads, a null bundle keeps f's existing arguments.
     */
    public Fragment startFragment(Fragment f, Bundle bundle) {
        if (f == null) return null;

        if (bundle != null) f.setArguments(bundle);

        startFragment(f);

        return f;
    }

    /**
     * Builds the page with clazz's no-argument constructor. Null is returned when the instance is
     * not a Fragment, or when construction or the push throws; the exception is only logged.
     */
    public Fragment startFragment(Class<?> clazz, Bundle bundle) {
        Fragment f = null;
        try {
            Object o = clazz.newInstance();
            if (o != null && o instanceof Fragment) {
                f = (Fragment) o;
            }
            if (f != null && bundle != null) {
                f.setArguments(bundle);
            }
            if (f != null) {
                startFragment(f);
            } else {
                Logger.log("fragment生成失败！！！");
            }
        } catch (Exception e) {
            Logger.log("startFragment failed: " + e);
            f = null;
        }
        return f;
    }

    public void startFragment(Fragment f) {
        pushFragment(f, 0, 0);
    }

    public void startFragment(Fragment f, int animIn, int animOut) {
        pushFragment(f, animIn, animOut);
    }

    public void startFragment(Fragment f, String tag, int animIn, int animOut) {
        pushFragment(f, tag, animIn, animOut);
    }

    /**
     * With underThisHasPlayFragment and a live top, the top itself is shown rather than the page
     * below. Otherwise the page below is shown, or the activity content when it is the only entry.
     * immediate only sets the view VISIBLE; false goes through FragmentUtil.
     */
    public void showPreFragment(boolean underThisHasPlayFragment, boolean immediate) {
        Fragment f = getCurrentFragment();
        if (f != null) {
            if (mStacks.size() >= 1) {
                MySoftReference reference1 = mStacks.get(mStacks.size() - 1);//取栈顶fragment
                if (reference1.get() != null) {
                    if (underThisHasPlayFragment) {
                        if (immediate) {
                            View view = reference1.get().getView();
                            if (view != null) {
                                view.setVisibility(View.VISIBLE);
                            }
                        } else {
                            FragmentUtil.hideOrShowFragment(reference1.get(), false);

                        }
                    } else {

                        if (mStacks.size() >= 2) {
                            MySoftReference reference2 = mStacks.get(mStacks.size() - 2);//取栈顶下面的一个fragment
                            if (reference2.get() != null) {
                                if (immediate) {
                                    View view = reference2.get().getView();
                                    if (view != null) {
                                        view.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    FragmentUtil.hideOrShowFragment(reference2.get(), false);

                                }
                            }
                        } else if (mStacks.size() == 1) {
                            FragmentActivity activity = getActivity();
                            //首先判断Activity当前是否Finishing,并且是否继承BaseFragmentActivity
                            if (activity != null && !activity.isFinishing() && activity instanceof BaseFragmentActivity) {
                                BaseFragmentActivity mActivity = (BaseFragmentActivity) activity;
                                mActivity.showFragment(immediate);
                            } else if (ConstantsOpenSdk.isDebug) {
                                CustomToast.showToast("此处可能出现导致白屏222");
                            }
                        }

                    }
                }
            }
        } else {

            // With an empty stack or a collected top, only the flag case hands the display to the
            // activity.
            if (underThisHasPlayFragment) {
                FragmentActivity activity = getActivity();
                //首先判断Activity当前是否Finishing,并且是否继承BaseFragmentActivity
                if (activity != null && !activity.isFinishing() && activity instanceof BaseFragmentActivity) {
                    BaseFragmentActivity mActivity = (BaseFragmentActivity) activity;
                    mActivity.showFragment(immediate);
                } else if (ConstantsOpenSdk.isDebug) {
                    CustomToast.showToast("此处可能出现导致白屏111");
                }
            }
        }
    }

    /**
     * Mirror of the two-argument showPreFragment: the same entry is chosen, but it is hidden (view
     * GONE or FragmentUtil hide), and the activity gets hideFragment. There is no debug toast when
     * the activity is unavailable.
     */
    public void hidePreFragment(boolean underThisHasPlayFragment, boolean immediate) {


        Fragment f = getCurrentFragment();
        if (f != null) {
            if (mStacks.size() >= 1) {
                MySoftReference reference1 = mStacks.get(mStacks.size() - 1);//取栈顶fragment
                if (reference1.get() != null) {
                    if (underThisHasPlayFragment) {
                        if (immediate) {
                            View view = reference1.get().getView();
                            if (view != null) {
                                view.setVisibility(View.GONE);
                            }
                        } else {
                            FragmentUtil.hideOrShowFragment(reference1.get(), true);

                        }
                    } else {

                        if (mStacks.size() >= 2) {
                            MySoftReference reference2 = mStacks.get(mStacks.size() - 2);//取栈顶下面的一个fragment
                            if (reference2.get() != null) {
                                if (immediate) {
                                    View view = reference2.get().getView();
                                    if (view != null) {
                                        view.setVisibility(View.GONE);
                                    }
                                } else {
                                    FragmentUtil.hideOrShowFragment(reference2.get(), true);

                                }
                            }
                        } else if (mStacks.size() == 1) {
                            FragmentActivity activity = getActivity();
                            //首先判断Activity当前是否Finishing,如果不是则继续流程,下同
                            if (activity != null && !activity.isFinishing()) {
                                //判断当前Activity是否继承BaseFragmentActivity,如果是则继续流程,下同
                                if (activity instanceof BaseFragmentActivity) {
                                    BaseFragmentActivity mActivity = (BaseFragmentActivity) activity;
                                    mActivity.hideFragment(immediate);
                                }
                            }
                        }

                    }
                }
            }
        } else {

            if (underThisHasPlayFragment) {
                FragmentActivity activity = getActivity();
                //首先判断Activity当前是否Finishing,如果不是则继续流程,下同
                if (activity != null && !activity.isFinishing()) {
                    //判断当前Activity是否继承BaseFragmentActivity,如果是则继续流程,下同
                    if (activity instanceof BaseFragmentActivity) {
                        BaseFragmentActivity mActivity = (BaseFragmentActivity) activity;
                        mActivity.hideFragment(immediate);
                    }
                }
            }
        }

    }

    /**
     * Shows the entry just below the top. isOnlyShowView true only sets its view VISIBLE; false
     * shows it through FragmentUtil. Nothing happens with fewer than two entries or a cleared
     * reference.
     */
    public void showPreFragment(boolean isOnlyShowView) {
        if (mStacks.size() >= 2) {
            showOrHideEntry(mStacks.get(mStacks.size() - 2).get(), isOnlyShowView, false);
        }
    }

    /**
     * Same as showPreFragment, for the entry below the top, hiding it (view GONE, or hidden
     * through FragmentUtil).
     */
    public void hidePreFragment(boolean isOnlyHideView) {
        if (mStacks.size() >= 2) {
            showOrHideEntry(mStacks.get(mStacks.size() - 2).get(), isOnlyHideView, true);
        }
    }

    /**
     * Shows the top entry. Returns true whenever the stack has an entry, even if its reference was
     * cleared and nothing was shown; false on an empty stack.
     */
    public boolean showTopFragment(boolean isOnlyShowView) {
        if (mStacks.size() >= 1) {
            showOrHideEntry(mStacks.get(mStacks.size() - 1).get(), isOnlyShowView, false);
            return true;
        }
        return false;
    }

    public void hideTopFragment(boolean isOnlyHideView) {
        if (mStacks.size() >= 1) {
            showOrHideEntry(mStacks.get(mStacks.size() - 1).get(), isOnlyHideView, true);
        }
    }

    /**
     * A collected entry is passed in as null and ignored.
     */
    private static void showOrHideEntry(Fragment f, boolean viewOnly, boolean hide) {
        if (f == null) {
            return;
        }
        if (viewOnly) {
            View view = f.getView();
            if (view != null) {
                view.setVisibility(hide ? View.GONE : View.VISIBLE);
            }
        } else {
            FragmentUtil.hideOrShowFragment(f, hide);
        }
    }

    /**
     * Returns the page below the top only when both it and the top are still live; an empty stack,
     * a single entry or a collected reference gives null.
     */
    public Fragment findPreFragment() {
        Fragment f = getCurrentFragment();
        if (f != null) {
            MySoftReference reference1 = null;
            if (mStacks.size() >= 1) {
                reference1 = mStacks.get(mStacks.size() - 1);//取栈顶fragment
            } else {

                return null;
            }
            if (reference1.get() != null) {


                if (mStacks.size() >= 2) {
                    MySoftReference reference2 = mStacks.get(mStacks.size() - 2);//取栈顶下面的一个fragment
                    if (reference2.get() != null) {
                        return reference2.get();


                    }
                }else{
                    return null;
                }

            }
        } else {
            return null;
        }

        return null;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        if (mManageFragmeStateChange != null) {
            mManageFragmeStateChange.onCreated();
        }
    }

    @Override
    protected String getPageLogicName() {
        return "managerFragment";
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void loadingViewCallback(BaseFragment.LoadingViewShowType type) {

    }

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
    public int getContainerLayoutId() {
        return R.layout.framework_fra_manage;
    }

    /**
     * 获得栈中还有多少个fragment，没有则返回0
     */
    public int getStackNum() {
        return mStacks.size();
    }

    public interface IManageFragmeStateChange {
        void onCreated();
    }

    public void setManageFragmeStateChange(IManageFragmeStateChange manageFragmeStateChange) {
        this.mManageFragmeStateChange = manageFragmeStateChange;
    }

    /**
     * Matches the fully qualified class name from the top down and returns the first BaseFragment
     * found; non-BaseFragment entries never match.
     */
    public BaseFragment findFragment(String className) {
        BaseFragment temp = null;
        if (mStacks == null || mStacks.isEmpty()) {
            return temp;
        }
        for (int i = mStacks.size() - 1; i >= 0; i--) {
            Fragment f = mStacks.get(i).get();
            if (f instanceof BaseFragment && f.getClass().getName().equals(className)) {
                temp = (BaseFragment) f;
                return temp;
            }
        }
        return temp;
    }

    public void clearTopFragment(String className, boolean showIt) {
        clearTopFragment(findFragment(className), showIt);
    }

    /**
     * Keeps temp (matched by identity) and pops the entries above it without animation or
     * callbacks. Only BaseFragment entries get a remove transaction; any other entry above is just
     * dropped from the list. showIt shows temp before the pops.
     */
    public void clearTopFragment(BaseFragment temp, boolean showIt) {
        if (temp == null)
            return;
        if (mStacks == null || mStacks.isEmpty()) {
            return;
        }
        for (int i = mStacks.size() - 1; i >= 0; i--) {
            Fragment f = mStacks.get(i).get();
            if (temp == f) {
                if (showIt)
                    FragmentUtil.hideOrShowFragment(f, false);
                for (int j = mStacks.size() - 1; j > i; j--) {
                    f = mStacks.remove(j).get();
                    if (f instanceof BaseFragment) {
                        ((BaseFragment) f).setIsAdd(false);
                        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                        transaction.remove(f);
                        transaction.commitAllowingStateLoss();
                    }
                }
            }
        }
    }

    /**
     * Keeps fragment (matched by identity) and pops every entry above it: it is shown, and the
     * entries above leave without animation or remove callbacks. Returns false, changing nothing,
     * when fragment is not in the stack.
     */
    public boolean clearTopFragment(Fragment fragment) {
        if (fragment == null || mStacks == null) {
            return false;
        }
        for (int i = mStacks.size() - 1; i >= 0; i--) {
            if (mStacks.get(i).get() == fragment) {
                FragmentUtil.hideOrShowFragment(fragment, false);
                for (int j = mStacks.size() - 1; j > i; j--) {
                    Fragment f = mStacks.remove(j).get();
                    if (f instanceof BaseFragment) {
                        ((BaseFragment) f).setIsAdd(false);
                        getChildFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Dismisses every DialogFragment in fragment's tree, depth first: fragment itself when it is
     * one, otherwise each child found in its child fragment manager. A dialog's own children are
     * not visited.
     */
    public static void dismissAllDialog(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
            return;
        }
        if (!fragment.isAdded()) {
            return;
        }
        List<Fragment> children = fragment.getChildFragmentManager().getFragments();
        // Walks a copy of the list, so dismissals during the loop cannot change the list being
        // iterated.
        for (Fragment child : new ArrayList<>(children)) {
            dismissAllDialog(child);
        }
    }

    /**
     * Extends WeakReference, so the stack never keeps a fragment alive by itself. The tag is fixed
     * at construction and is null for untagged pushes.
     */
    public static class MySoftReference extends WeakReference<Fragment> {
        private final String fragmentTag;

        public MySoftReference(Fragment fragment, String fragmentTag) {
            super(fragment);
            this.fragmentTag = fragmentTag;
        }

        public String getFragmentTag() {
            return fragmentTag;
        }
    }

    /**
     * Callbacks run synchronously from the push and pop methods, after the transaction has been
     * committed.
     */
    public interface StackChangeListener {
        /**
         * lastTopFragment is the entry that was on top before f was pushed, or null when the stack
         * was empty (the activity's own content was the page covered).
         */
        void onEntryAdd(Fragment f, Fragment lastTopFragment);

        /**
         * f can be null: clearAllFragmentFromStacks passes null once for the whole stack, and pops
         * of collected entries pass null too.
         */
        void onEntryRemove(Fragment f);
    }
}
