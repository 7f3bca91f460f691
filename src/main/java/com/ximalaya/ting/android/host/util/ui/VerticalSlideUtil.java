/*
 * Wraps any fragment in a VerticalSlideWrapperFragment and returns a VerticalSlideWrapper handle.
 * The handle has fluent setters that forward to the wrapper fragment, plus show and dismiss. A
 * BaseVerticalSlideContentFragment content also gets a binder, so it can register its inner
 * scroller with the wrapper. When the wrapper fragment is destroyed, the handle clears its
 * references unless auto-release is off. After that, the setters do nothing and isEmpty returns
 * true.
 */
package com.ximalaya.ting.android.host.util.ui;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ximalaya.ting.android.host.fragment.BaseVerticalSlideContentFragment;
import com.ximalaya.ting.android.host.fragment.VerticalSlideWrapperFragment;
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

public class VerticalSlideUtil {


    public static <F extends Fragment> VerticalSlideWrapper<F> buildSlideWrapper(F content) {
        VerticalSlideWrapperFragment wrapper = new VerticalSlideWrapperFragment();
        // Only a BaseVerticalSlideContentFragment gets the binder to wrapper::bindSubScrollerView;
        // either way the content is set on the wrapper.
        if (content instanceof BaseVerticalSlideContentFragment) {
            BaseVerticalSlideContentFragment baseVerticalSlideContentFragment = (BaseVerticalSlideContentFragment) content;
            baseVerticalSlideContentFragment.setSubScrollerViewBinder(wrapper::bindSubScrollerView);
            wrapper.setContentFragment(baseVerticalSlideContentFragment);
        } else {
            wrapper.setContentFragment(content);
        }

        VerticalSlideWrapper<F> slideWrapper = new VerticalSlideWrapper<>(wrapper, content);
        return slideWrapper;
    }

    /**
     * The FragmentManager parameter is named context. A fragment already under TAG is removed with
     * a commit that allows state loss, and then content is shown under the same tag. Null
     * arguments return without doing anything.
     */
    public static void showWrapperFragment(FragmentManager context, BaseDialogFragment content, String TAG) {
        if (context == null || content == null) {
            return;
        }
        try {
            FragmentTransaction fragmentTransaction = context.beginTransaction();
            Fragment prev = context.findFragmentByTag(TAG);
            if (prev != null) {
                fragmentTransaction.remove(prev);
                fragmentTransaction.commitAllowingStateLoss();
            }
            content.show(context, TAG);
        } catch (Exception e) {
            e.printStackTrace();
            if (ConstantsOpenSdk.isDebug) {
                throw new IllegalStateException(e.getMessage());
            }
        }
    }

    public static class VerticalSlideWrapper<F extends Fragment> {
        public VerticalSlideWrapperFragment mWrapperFragment;
        public F mContentFragment;

        /**
         * Defaults to true, so the handle releases its fragments when the wrapper is destroyed.
         */
        private boolean mAutoRelease = true;

        public VerticalSlideWrapper(@NonNull VerticalSlideWrapperFragment wrapperFragment, @NonNull F contentFragment) {
            this.mWrapperFragment = wrapperFragment;
            this.mContentFragment = contentFragment;
            // Registers destroy as the wrapper's destroy hook, which clears this handle after the
            // wrapper fragment goes away.
            wrapperFragment.setOnDestroyHandle(this::destroy);
        }

        public VerticalSlideWrapper<F> setHeight(int height) {
            if (mWrapperFragment != null) {
                mWrapperFragment.setHeight(height);
            }
            return this;
        }

        public VerticalSlideWrapper<F> setShowSlideView(boolean showSlideView) {
            if (mWrapperFragment != null) {
                mWrapperFragment.setShowSlideView(showSlideView);
            }
            return this;
        }

        public VerticalSlideWrapper<F> setBgResource(@DrawableRes int bgResource) {
            if (mWrapperFragment != null) {
                mWrapperFragment.setBgResource(bgResource);
            }
            return this;
        }

        public VerticalSlideWrapper<F> setBgDrawable(Drawable bgDrawable) {
            if (mWrapperFragment != null) {
                mWrapperFragment.setBgDrawable(bgDrawable);
            }
            return this;
        }

        public VerticalSlideWrapper<F> setAutoShowInput(boolean autoShowInput) {
            if (mWrapperFragment != null) {
                mWrapperFragment.setAutoShowInput(autoShowInput);
            }
            return this;
        }

        public VerticalSlideWrapper<F> setNoOuterShadow(boolean noOuterShadow) {
            if (mWrapperFragment != null) {
                mWrapperFragment.setNoOuterShadow(noOuterShadow);
            }
            return this;
        }

        public VerticalSlideWrapper<F> setOnlyScrollFromTop(boolean onlyScrollFromTop) {
            // Applied on the main handler 100ms later, so it runs after the setters that apply at
            // once. mWrapperFragment is read when the runnable runs, so a wrapper destroyed before
            // then is skipped.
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

        public VerticalSlideWrapper<F> setTopHeight(int height) {
            // Delayed by 100ms, like setOnlyScrollFromTop, and also skipped if the handle has been
            // released by then.
            HandlerManager.obtainMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mWrapperFragment != null) {
                        mWrapperFragment.setTopHeight(height);
                    }
                }
            }, 100);
            return this;

        }

        public VerticalSlideWrapper<F> setRemoveIfDismiss(boolean removeIfDismiss) {
            if (mWrapperFragment != null) {
                mWrapperFragment.setRemoveIfDismiss(removeIfDismiss);
            }
            return this;
        }

        /**
         * Pass false to keep both references after the wrapper is destroyed, so the handle stays
         * usable.
         */
        public VerticalSlideWrapper<F> setAutoRelease(boolean autoRelease) {
            mAutoRelease = autoRelease;
            return this;
        }

        /**
         * True after an auto-release in destroy, or if either fragment was never set.
         */
        public boolean isEmpty() {
            return mWrapperFragment == null || mContentFragment == null;
        }

        public void destroy() {
            if (mAutoRelease) {
                mWrapperFragment = null;
                mContentFragment = null;
            }
        }

        /**
         * After a release the wrapper is null, and showWrapperFragment then returns without doing
         * anything.
         */
        public void show(FragmentManager fm, String tag) {
            VerticalSlideUtil.showWrapperFragment(fm, mWrapperFragment, tag);
        }

        public boolean isShowing() {
            // True only when the wrapper still exists, has a dialog, and that dialog is showing.
            return mWrapperFragment != null && mWrapperFragment.getDialog() != null && mWrapperFragment.getDialog().isShowing();
        }

        public void dismiss() {
            if (mWrapperFragment != null) {
                mWrapperFragment.dismiss();
            }
        }
    }
}
