/*
 * Base for fragments that behave like activities. Once the host activity exists, a completed slide
 * gesture calls finish(), which asks the hosting activity on the UI thread to remove this fragment
 * from the fragments it manages. finishFragment instead finishes the host activity or forwards a
 * back press to it. Callbacks given to doAfterAnimation are queued while an enter animation is
 * playing or before animation setup has run, and otherwise run at once. The queue and the
 * animation flags are protected state shared with subclasses.
 */
package com.ximalaya.ting.android.framework.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.view.SlideView;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 表现像Activity的Fragment
 */
public abstract class BaseActivityLikeFragment extends BaseFragment {
    public BaseActivityLikeFragment() {
        super();
    }

    public BaseActivityLikeFragment(boolean isOpenSlide, int outViewCode, SlideView.IOnFinishListener listener) {
        super(isOpenSlide, outViewCode, listener);
    }

    public BaseActivityLikeFragment(boolean isOpenSlide, int outViewCode, SlideView.IOnFinishListener listener, int slideViewState) {
        super(isOpenSlide, outViewCode, listener, slideViewState);
    }

    public BaseActivityLikeFragment(boolean isOpenSlide, int outViewCode, SlideView.IOnFinishListener listener, boolean slideViewState) {
        super(isOpenSlide, outViewCode, listener, slideViewState);
    }

    public BaseActivityLikeFragment(boolean isOpenSlide, SlideView.IOnFinishListener listener) {
        super(isOpenSlide, listener);
    }

    /**
     * Copy-on-write list, so callbacks can be added or removed while another pass iterates over it
     * without a concurrent modification error.
     */
    protected List<IHandleOk> showEndCallback = new CopyOnWriteArrayList<IHandleOk>();
    protected boolean isAnimationShowing = true;
    protected boolean hasEnterAnimation = true;

    /**
     * Stays false until animation setup records it, and until then every callback passed to
     * doAfterAnimation is deferred.
     */
    protected boolean isOnCreateAnimationCalled = false;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    // 子类需重载此方法
    public boolean canRepeatInActivity() {
        return false;
    }

    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Installed after the super call so that a completed slide always routes through finish();
        // returning true reports the gesture as handled.
        setOnFinishListener(new SlideView.IOnFinishListener() {

            @Override
            public boolean onFinish() {
                finish();
                return true;
            }
        });
    }

    public void finish() {
        // Does nothing when detached, since the removal needs a live host activity.
        if (!isAdded() || getActivity() == null) return;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Checked again inside the runnable because the fragment may detach before a
                // posted run executes; only a host whose class name contains MainActivity is cast
                // and asked to remove this fragment.
                if (getActivity() == null || !getActivity().getClass().getName().contains("MainActivity"))
                    return;
                ((BaseFragmentActivity) getActivity()).removeFramentFromManageFragment(BaseActivityLikeFragment.this);
            }
        };
        
        // On the main thread the removal runs immediately; from any other thread it is posted
        // through runOnUiThread, and it is skipped if the activity is already gone.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            if (getActivity() != null) {
                getActivity().runOnUiThread(runnable);
            }
        }
    }
    
    public void finishFragment() {
    	finishFragment(false);
    }
    
    /**
     * With true the host activity is finished outright; with false a back press is forwarded to
     * it. Any exception is printed and swallowed.
     */
    protected void finishFragment(boolean isMainActivity) {
		Logger.d("backPress", getClass().getSimpleName());
		if(!isAdded()) return;
			try {
				if (isMainActivity) {
					getActivity().finish();
				} else {
					getActivity().onBackPressed();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
    }

    /**
     * 在屏幕显示动画结束后进行某项操作
     *
     * @param handleOK IHandleOk
     */
    public void doAfterAnimation(IHandleOk handleOK) {
        if (handleOK != null) {
            // Defers the callback when an enter animation is still playing, or whenever setup has
            // not run, even with no enter animation: hasEnterAnimation=false with
            // isOnCreateAnimationCalled=false still queues it.
            if ((hasEnterAnimation && isAnimationShowing) || !isOnCreateAnimationCalled) {
                showEndCallback.add(handleOK);
            } else {
                // Removing it first keeps a callback queued earlier from running a second time
                // later, so it fires here only once.
                showEndCallback.remove(handleOK);
                handleOK.onReady();
            }
        }
    }
}
