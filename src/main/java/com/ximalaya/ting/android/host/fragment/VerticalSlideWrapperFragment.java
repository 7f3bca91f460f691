/*
 * Wraps a caller-supplied content fragment in a bottom-anchored dialog whose root layout can be
 * dragged down to dismiss it. The configuration setters only store values that onCreateDialog and
 * onCreateView read later, so they must be called before show. The content fragment is held
 * through a weak reference and is added to the child fragment manager as the first back-stack
 * entry. Scrollable views inside the content are bound to the slide layout so that dragging and
 * inner scrolling cooperate, and the layout reports a finished drag-out through onSlideOut. A back
 * press goes first to the content fragment, then pops child entries above the first, and otherwise
 * falls through to the dialog.
 */
package com.ximalaya.ting.android.host.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.PadAdaptUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment;
import com.ximalaya.ting.android.host.listener.OnListViewScrollListener;
import com.ximalaya.ting.android.host.listener.OnRecyclerViewScrollListener;
import com.ximalaya.ting.android.host.listener.OnScrollWebViewScrollListener;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.view.OnEdgeListenerScrollView;
import com.ximalaya.ting.android.host.view.layout.VerticalSlideRelativeLayout;
import com.ximalaya.ting.android.hybridview.ScrollWebView;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 纵向滑动的 dialog 包装
 */
public class VerticalSlideWrapperFragment extends BaseDialogFragment implements VerticalSlideRelativeLayout.ISlideListener {
    /**
     * Created in onCreateView, so every method that forwards to it does nothing before the view
     * exists.
     */
    private VerticalSlideRelativeLayout mSlideRelativeLayout;
    /**
     * Kept as a field so that setCanSlide called before the view exists still takes effect when
     * onCreateView applies it.
     */
    private boolean canSlide = true;
    /**
     * A weak reference, so the caller must keep its own strong reference to the content until it
     * is shown, or get() may return null.
     */
    protected WeakReference<Fragment> mContentFragmentRef;
    private View mContainerView;
    private boolean mShowSlideView = true;
    private int mBgResource;
    private Drawable mBgDrawable;
    //是否在隐藏dialog时，销毁mContent
    private boolean mRemoveIfDismiss = true;
    //去掉外部阴影
    private boolean mNoOuterShadow = true;
    /**
     * Set after show and cleared in onDestroyView; the configuration-change handler checks it.
     */
    private boolean mIsShowing;
    // 高度，<=0 表示高度自适应
    private int height;
    // 是否自动显示键盘
    protected boolean autoShowInput;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent; the dialog window supplies the size in
        // onCreateDialog.
        View rootView = inflater.inflate(R.layout.host_vertical_slide_layout, null);
        mSlideRelativeLayout = rootView.findViewById(R.id.live_vertical_slide);
        mSlideRelativeLayout.setEnableSlide(canSlide);
        // Runs after the layout exists, so this 40dp value replaces any top height passed to
        // setSlideTopHeight earlier, which was dropped because the layout was still null.
        setSlideTopHeight(BaseUtil.dp2px(getContext(), 40));
        ImageView mSlideImageView = rootView.findViewById(R.id.live_iv_vertical_slide);
        mContainerView = rootView.findViewById(R.id.live_vertical_slide_bg);
        // With a fixed height, for example 800px, the background container is set to 800px and the
        // content area fills it; otherwise both keep their layout sizes and the window wraps the
        // content.
        if (height > 0) {
            ViewGroup.LayoutParams layoutParams = mContainerView.getLayoutParams();
            layoutParams.height = height;
            mContainerView.setLayoutParams(layoutParams);
            View content = rootView.findViewById(R.id.live_vertical_slide_content);
            ViewGroup.LayoutParams contentLp = content.getLayoutParams();
            contentLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            content.setLayoutParams(contentLp);
        }
        mSlideRelativeLayout.setSlideListen(this);
        if (mBgResource > 0) {
            mContainerView.setBackgroundResource(mBgResource);

        }
        // Applied after the resource, so when both are set the drawable is the one that shows.
        if (mBgDrawable != null) {
            mContainerView.setBackground(mBgDrawable);
        }
        mSlideImageView.setVisibility(mShowSlideView ? View.VISIBLE : View.GONE);
        // A missing content fragment throws only in debug builds; in other builds the transaction
        // below runs, and any exception it throws is caught and printed.
        if (mContentFragmentRef == null || mContentFragmentRef.get() == null) {
            if (ConstantsOpenSdk.isDebug)
                throw new IllegalStateException("没有设置 mContentFragment!");
        }
        try {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // The back-stack entry added here is the base entry that the back-key handler never
            // pops, because it pops only when more than one entry exists.
            transaction.add(R.id.live_vertical_slide_content, mContentFragmentRef.get()).addToBackStack(null);
            transaction.commit();
            // Applies the add right away instead of leaving it queued for a later pass.
            fm.executePendingTransactions();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Negative values throw only in debug builds; otherwise the value is forwarded. Before
     * onCreateView it is not stored, so it has no effect.
     */
    public void setSlideTopHeight(int topHeight) {
        if (topHeight < 0) {
            if (ConstantsOpenSdk.isDebug)
                throw new IllegalArgumentException("topHeight 不能小于 0!");
        }
        if (mSlideRelativeLayout != null) {
            mSlideRelativeLayout.setTopHeight(topHeight);
        }
    }


    /**
     * Besides storing the weak reference, it registers a callback so that the content fragment can
     * close this wrapper dialog itself.
     */
    public void setContentFragment(BaseVerticalSlideContentFragment fragment) {
        mContentFragmentRef = new WeakReference<>(fragment);
        if (fragment != null) {
            fragment.setDismissDialogNotify(new BaseVerticalSlideContentFragment.DismissDialogNotify() {
                @Override
                public void dismissNotify() {
                    VerticalSlideWrapperFragment.this.dismiss();
                }
            });
        }
    }

    public void setContentFragment(Fragment fragment) {
        mContentFragmentRef = new WeakReference<>(fragment);
        // A DialogFragment used as content is told not to open its own dialog, so it appears as a
        // plain view inside this wrapper.
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).setShowsDialog(false);
        }
    }

    public void setCanSlide(boolean canSlide) {
        this.canSlide = canSlide;
        if (mSlideRelativeLayout != null) {
            mSlideRelativeLayout.setEnableSlide(canSlide);
        }
    }


    public boolean isShowing() {
        return mIsShowing;
    }

    public void bindSubScrollerView(View view) {
        bindSubScrollerViewImpl(view);
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // The flag is set after super.show, which only queues the dialog transaction, so it may
        // read true before the dialog is on screen.
        super.show(manager, tag);
        mIsShowing = true;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Posted to the UI thread so that the keyboard mode is set after the current resume pass;
        // unless auto input is on, the keyboard is kept hidden.
        HandlerManager.postOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (!autoShowInput && getDialog() != null && getDialog().getWindow() != null) {
                    getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                }
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Every window change below must come before the dialog gets its content view, which is
        // why this work happens here and not in onCreateView.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog == null) {
            return null;
        }
        dialog.setOnKeyListener(onKeyListener);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawableResource(R.color.host_transparent);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = PadAdaptUtil.getMatchParentWidth(getActivity());
            // A height of 0 or less gives WRAP_CONTENT; a positive value such as 800 sets the
            // window to exactly 800px, matching the container sizing in onCreateView.
            attributes.height = height <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height;
            window.setAttributes(attributes);
            window.setWindowAnimations(R.style.host_dialog_push_in_out);
            // Clearing FLAG_ALT_FOCUSABLE_IM lets the window take input-method focus, so the
            // keyboard can be shown together with the dialog.
            if (autoShowInput) {
                //允许配合键盘显示
                window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        }
        setCancelable(true);
        return dialog;
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On rotation or another configuration change the dialog is closed rather than laid out
        // again.
        if (isShowing()) {
            //横竖屏变化，关闭
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A dim amount of 0 removes the dimming behind the dialog; onStart runs after the window
        // is set up, so this value overrides the default.
        if (mNoOuterShadow && getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.dimAmount = 0;
                window.setAttributes(attributes);
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsShowing = false;
        // When this is false the weak reference survives the view, so showing the same instance
        // again re-adds the same content fragment.
        if (mRemoveIfDismiss) {
            mContentFragmentRef = null;
        }
        // 清除子 Fragment
        FragmentManager fragmentManager = getMyFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        try {
            // Removes every child fragment, the content and anything stacked on it, so none
            // outlives the view. commitAllowingStateLoss is used because this may run after state
            // has been saved.
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            List<Fragment> fragments = fragmentManager.getFragments();
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragmentTransaction.remove(fragment);
                }
            }
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // The key listener is removed before destruction so that the dialog no longer calls back
        // into this fragment.
        if (getDialog() != null) {
            getDialog().setOnKeyListener(null);
        }
        super.onDestroy();
        // When a destroy handle has been set, it is notified after super.onDestroy completes.
        if (mOnDestroyHandle != null)
            mOnDestroyHandle.onReady();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the content fragment, which is not the one that receives them
        // directly.
        if (mContentFragmentRef != null && mContentFragmentRef.get() != null) {
            mContentFragmentRef.get().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSlideOut() {
        dismiss();
    }

    /**
     * Acts only on BACK key release; the key-down event is not consumed and passes through.
     */
    DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                if (mContentFragmentRef != null && mContentFragmentRef.get() != null) {
                    // A content fragment that handles back itself consumes the key, and the dialog
                    // stays open.
                    if (mContentFragmentRef.get() instanceof BaseFragment2 && ((BaseFragment2) mContentFragmentRef.get()).onBackPressed()) {
                        return true;
                    }
                    FragmentManager fm = getMyFragmentManager();
                    if (fm == null) {
                        return false;
                    }
                    // With 2 entries, the top one is popped and the content stays; with 1 entry,
                    // false is returned and the dialog's default back handling, which is
                    // cancelable, closes it.
                    if (fm.getBackStackEntryCount() > 1) {
                        try {
                            FragmentManager.BackStackEntry backStackEntry = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1);
                            fm.popBackStack(backStackEntry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return false;
                        }
                    }
                }
            }
            return false;
        }
    };

    /**
     * 设置键盘自动弹出
     */
    public VerticalSlideWrapperFragment setAutoShowInput(boolean autoShowInput) {
        this.autoShowInput = autoShowInput;
        return this;
    }

    /**
     * Read in onCreateDialog and onCreateView, so it must be set before the dialog is shown; 0 or
     * less means wrap content.
     */
    public VerticalSlideWrapperFragment setHeight(int height) {
        this.height = height;
        return this;
    }

    public VerticalSlideWrapperFragment setShowSlideView(boolean showSlideView) {
        mShowSlideView = showSlideView;
        return this;
    }

    public VerticalSlideWrapperFragment setBgResource(int bgResource) {
        mBgResource = bgResource;
        return this;
    }

    public VerticalSlideWrapperFragment setBgDrawable(Drawable bgDrawable) {
        mBgDrawable = bgDrawable;
        return this;
    }

    /**
     * getChildFragmentManager throws when the fragment is no longer attached to a host; null is
     * returned instead, and callers check for it.
     */
    private FragmentManager getMyFragmentManager() {
        try {
            return getChildFragmentManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 绑定滚动View
     */
    private void bindSubScrollerViewImpl(View scrollerView) {
        if (scrollerView == null) {
            Logger.e(new NullPointerException("scrollerView must be nonnull"));
            return;
        }
        // Must be called after onCreateView, because each branch binds mSlideRelativeLayout, which
        // is null before then. Views of any other type are ignored without a message.
        if (scrollerView instanceof ListView) {
            ListView listView = (ListView) scrollerView;
            OnListViewScrollListener onScrollListener = new OnListViewScrollListener(listView);
            // setOnScrollListener replaces any listener already on the list; the RecyclerView
            // branch below adds one instead.
            listView.setOnScrollListener(onScrollListener);
            onScrollListener.bindOnSubScrollerScrollListener(mSlideRelativeLayout);

        } else if (scrollerView instanceof OnEdgeListenerScrollView) {
            OnEdgeListenerScrollView onEdgeListenerScrollView = (OnEdgeListenerScrollView) scrollerView;
            onEdgeListenerScrollView.bindOnSubScrollerScrollListener(mSlideRelativeLayout);
        } else if (scrollerView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) scrollerView;
            OnRecyclerViewScrollListener onRecyclerViewScrollListener = new OnRecyclerViewScrollListener(recyclerView);
            recyclerView.addOnScrollListener(onRecyclerViewScrollListener);
            onRecyclerViewScrollListener.bindOnSubScrollerScrollListener(mSlideRelativeLayout);
        } else if (scrollerView instanceof ScrollWebView) {
            ScrollWebView scrollWebView = (ScrollWebView) scrollerView;
            OnScrollWebViewScrollListener onScrollWebViewScrollListener = new OnScrollWebViewScrollListener(scrollWebView);
            // No listener is set on the web view in this branch; only the constructed listener is
            // bound to the layout.
            onScrollWebViewScrollListener.bindOnSubScrollerScrollListener(mSlideRelativeLayout);
        }
    }

    /**
     * 滚动到顶部
     */
    public void resetScrollStatusOnTop() {
        if (mSlideRelativeLayout != null) {
            // Tells the slide layout that the inner scroller is at its top, so a downward drag can
            // move the dialog again.
            mSlideRelativeLayout.onSubScrollerScrollToTop();
        }
    }

    /**
     * 滚动到中间
     */
    public void resetScrollStatusOnMiddle() {
        if (mSlideRelativeLayout != null) {
            // Tells the slide layout that the inner scroller is in the middle of its content, so a
            // drag should scroll the content and not the dialog.
            mSlideRelativeLayout.onSubScrollerScrollToInternal();
        }
    }

    /**
     * Like the other forwarding setters, it has no effect before the view is created, and the
     * value is not kept for later.
     */
    public void setOnlyScrollFromTop(boolean onlyScrollFromTop) {
        if (mSlideRelativeLayout != null) {
            mSlideRelativeLayout.setOnlyScrollFromTop(onlyScrollFromTop);
        }
    }

    public void setTopHeight(int topHeight) {
        if (mSlideRelativeLayout != null) {
            mSlideRelativeLayout.setTopHeight(topHeight);
        }
    }

    public void setRemoveIfDismiss(boolean removeIfDismiss) {
        mRemoveIfDismiss = removeIfDismiss;
    }

    public VerticalSlideWrapperFragment setNoOuterShadow(boolean noOuterShadow) {
        mNoOuterShadow = noOuterShadow;
        return this;
    }

    /**
     * Returns null until onCreateView has run.
     */
    public View getContainerView() {
        return mContainerView;
    }

    /**
     * super is not called and nothing is written to outState, so neither this dialog nor its child
     * fragments save any state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}
