/*
 * Wraps any fragment in a slide-up dialog fragment and shows it through a FragmentManager.
 * buildSlideWrapper creates the wrapper and makes the given fragment its content. When the content
 * is a BaseVerticalSlideContentFragment, it also installs a binder so the content can pass its
 * inner scroll view to the wrapper. The returned VerticalSlideWrapper keeps both fragments and
 * offers chainable setters that forward to the wrapper; two of these setters only take effect 100
 * ms later on the main handler. show goes through showWrapperFragment, which first removes any
 * fragment already held under the same tag.
 */
package com.calvotix.ting.android.host.util.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ximalaya.ting.android.host.fragment.BaseVerticalSlideContentFragment;
import com.ximalaya.ting.android.host.fragment.VerticalSlideWrapperFragment;
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

public class VerticalSlideUtil {

    /**
     * Both branches set the content, but only the slide-content branch wires the binder; a plain
     * fragment never hands a scroll view to the wrapper.
     */
    public static <F extends Fragment> VerticalSlideWrapper buildSlideWrapper(F fragment) {
        final VerticalSlideWrapperFragment wrapperFragment = new VerticalSlideWrapperFragment();
        if (fragment instanceof BaseVerticalSlideContentFragment) {
            final BaseVerticalSlideContentFragment contentFragment = (BaseVerticalSlideContentFragment) fragment;
            // The anonymous binder captures wrapperFragment, so whenever the content calls
            // bindScrollView the view goes straight to the wrapper.
            contentFragment.setSubScrollerViewBinder(new BaseVerticalSlideContentFragment.SubScrollerViewBinder() {
                @Override
                public void bindScrollView(View contentScroller) {
                    wrapperFragment.bindSubScrollerView(contentScroller);
                }
            });
            wrapperFragment.setContentFragment(contentFragment);
        } else {
            wrapperFragment.setContentFragment(fragment);
        }
        return new VerticalSlideWrapper(wrapperFragment, fragment);
    }

    /**
     * Returns without doing anything if either argument is null.
     */
    public static void showWrapperFragment(FragmentManager fragmentManager, BaseDialogFragment dialogFragment, String tag) {
        if(fragmentManager == null || dialogFragment == null){
            return;
        }

        try {
            FragmentTransaction fragReplaceTransaction = fragmentManager.beginTransaction();
            Fragment targetDialog = fragmentManager.findFragmentByTag(tag);
            // A stale fragment under the same tag is removed and committed in its own transaction
            // before show runs. When none is found, the transaction is begun but never committed.
            if (targetDialog != null) {
                fragReplaceTransaction.remove(targetDialog);
                fragReplaceTransaction.commitAllowingStateLoss();
            }
            // show adds the dialog under tag; removing first keeps two fragments from sharing that
            // tag.
            dialogFragment.show(fragmentManager,tag);
        } catch (Exception e) {
            e.printStackTrace();
            // Debug builds rethrow as IllegalStateException, keeping only the message. Release
            // builds only print the stack trace.
            if (ConstantsOpenSdk.isDebug) {
                throw new IllegalStateException(e.getMessage());
            }
        }
    }

    /**
     * Both fields are public and may be null, so each forwarding method checks mWrapperFragment
     * before using it.
     */
    public static class VerticalSlideWrapper<F extends Fragment>{

        public VerticalSlideWrapperFragment mWrapperFragment;
        public F mContentFragment;

        public VerticalSlideWrapper(VerticalSlideWrapperFragment wrapperFragment, F contentFragment) {
            this.mWrapperFragment = wrapperFragment;
            this.mContentFragment = contentFragment;
        }

        public VerticalSlideWrapper setHeight(int height) {
            if (mWrapperFragment != null) {
                mWrapperFragment.setHeight(height);
            }
            return this;
        }

        public VerticalSlideWrapper setShowSlideView(boolean showSlideView) {
            if (mWrapperFragment != null) {
                mWrapperFragment.setShowSlideView(showSlideView);
            }
            return this;
        }

        public VerticalSlideWrapper setBgResource(int bgRes) {
            if (mWrapperFragment != null) {
                mWrapperFragment.setBgResource(bgRes);
            }
            return this;
        }

        public VerticalSlideWrapper setBgDrawable(Drawable bgDrawable) {
            if (mWrapperFragment != null) {
                mWrapperFragment.setBgDrawable(bgDrawable);
            }
            return this;
        }

        public VerticalSlideWrapper setNoOuterShadow(boolean noOuterShadow) {
            if (mWrapperFragment != null) {
                mWrapperFragment.setNoOuterShadow(noOuterShadow);
            }
            return this;
        }

        /**
         * 是否只有在顶刘海区域滑动
         */
        public VerticalSlideWrapper setOnlyScrollFromTop(final boolean onlyScrollFromTop) {
            // The value is applied 100 ms later on the main handler, not at call time.
            // mWrapperFragment is read when the runnable runs, so if it is cleared by then the
            // call is skipped.
            HandlerManager.obtainMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mWrapperFragment != null) {
                        mWrapperFragment.setOnlyScrollFromTop(onlyScrollFromTop);
                    }
                }
            }, 100);
            return this;
        }

        /**
         * 设置顶部高度
         */
        public VerticalSlideWrapper setTopHeight(final int topHeight) {
            // Deferred by 100 ms in the same way as setOnlyScrollFromTop.
            HandlerManager.obtainMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mWrapperFragment != null) {
                        mWrapperFragment.setTopHeight(topHeight);
                    }
                }
            }, 100);
            return this;
        }

        /**
         * 设置dialog消失后,是否主动移除fragment
         */
        public VerticalSlideWrapper setRemoveIfDismiss(boolean remove) {
            if (mWrapperFragment != null) {
                mWrapperFragment.setRemoveIfDismiss(remove);
            }
            return this;
        }

        public boolean isEmpty() {
            // Reports empty when either fragment is missing, for example when the wrapper was
            // built around a null fragment.
            return mWrapperFragment == null
                || mContentFragment == null;
        }

        public void show(FragmentManager fragmentManager, String tag) {
            showWrapperFragment(fragmentManager, mWrapperFragment, tag);
        }

        public boolean isShowing() {
            // Returns false before the dialog exists, for instance before show or once getDialog
            // returns null.
            return mWrapperFragment != null
                && mWrapperFragment.getDialog() != null
                && mWrapperFragment.getDialog().isShowing();
        }

        public void dismiss() {
            if (mWrapperFragment != null) {
                mWrapperFragment.dismiss();
            }
        }
    }

}
