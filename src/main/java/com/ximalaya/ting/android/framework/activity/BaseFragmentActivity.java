package com.ximalaya.ting.android.framework.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.PadAdaptUtil;

/**
 * Root of the app's activities. It sets the layout named by {@link #getContainerLayoutId()}, starts
 * the app's init in activities that allow it, pads the content on pads, and takes the calls of
 * the page stack ({@link com.ximalaya.ting.android.framework.fragment.ManageFragment}): when the
 * stack covers the activity's own content, {@link #hideFragment} and {@link #onPauseMy()}; when it
 * uncovers it again, {@link #showFragment} and {@link #onResumeMy()}.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    /** Whether the app currently shows in dark mode. */
    public static boolean sIsDarkMode;
    /** Set once dark mode was read at the first activity's start. */
    protected static boolean sInitedDarkMode;

    /** On pads, whether the activity shows full screen (landscape content without side padding). */
    public boolean mIsFullScreen;
    /** Screen size of a pad, read at create. */
    protected int padWidth;
    protected int padHeight;

    private boolean mLastDarkMode;
    private boolean mLastSystemDarkMode;
    private boolean mHadWindowFocus;
    private boolean mHasWindowFocusBefore;
    private boolean mIsResumedMy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLastDarkMode = sIsDarkMode;
        if (isInitInThisActivity() && BaseApplication.sInstance != null) {
            BaseApplication.sInstance.init();
        }
        int layoutId = getContainerLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        if (PadAdaptUtil.isPad(this)) {
            padWidth = PadAdaptUtil.getWidth(this);
            padHeight = PadAdaptUtil.getHeight(this);
            int padding = getPadPaddingValue();
            View content = findViewById(android.R.id.content);
            if (padding > 0 && content != null && !mIsFullScreen) {
                content.setPadding(padding, content.getPaddingTop(), padding, content.getPaddingBottom());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication.setTopActivity(this);
    }

    /** Layout set as the content at create; 0 when the activity sets its content itself. */
    public int getContainerLayoutId() {
        return 0;
    }

    /** Whether the app's init (BaseApplication.init, once the privacy policy is agreed) runs here. */
    public boolean isInitInThisActivity() {
        return true;
    }

    /** Side padding of the content on pads. */
    protected int getPadPaddingValue() {
        return 0;
    }

    /** Background resource behind the status bar; 0 for none. */
    public int getStatusBarBgRes() {
        return 0;
    }

    /** Adds a fragment to a container of the layout. */
    public void addFragment(int containerId, Fragment fragment) {
        if (fragment == null || isFinishing()) {
            return;
        }
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }

    /**
     * Puts the fragment into a container of the layout as its content, replacing any fragment
     * already there (so a recreated activity does not stack a second copy). The fragment is told it enters without an
     * animation (onCreateAnimation, as the fragment manager the app's fragments were written for did for every fragment
     * added; androidx 1.3's state manager skips it while the activity's window is not yet shown), so what it does
     * after its enter animation (loading its page) runs.
     */
    public void addFragmentToLayout(int containerId, Fragment fragment) {
        if (fragment == null || isFinishing()) {
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment)
                .runOnCommit(() -> fragment.onCreateAnimation(0, true, 0)).commitAllowingStateLoss();
    }

    /** The page stack no longer covers the activity's content: show it (only its view, or the fragment). */
    public void showFragment(boolean isOnlyShowView) {
    }

    /** The page stack covers the activity's content: hide it (only its view, or the fragment). */
    public void hideFragment(boolean isOnlyHideView) {
    }

    /** The activity's own content is on top again. */
    public void onResumeMy() {
        mIsResumedMy = true;
    }

    /** A page of the stack covers the activity's own content. */
    public void onPauseMy() {
        mIsResumedMy = false;
    }

    /** Whether the activity's own content is on top (no page of the stack covers it). */
    public boolean isResumedMy() {
        return mIsResumedMy;
    }

    /** Removes a page from the activity's page stack; activities without one ignore it. */
    public void removeFramentFromManageFragment(Fragment fragment) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        mHasWindowFocusBefore = mHadWindowFocus;
        if (hasFocus) {
            mHadWindowFocus = true;
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /** Whether the window had focus before the focus change now being handled. */
    public boolean hasWindowFocusBefore() {
        return mHasWindowFocusBefore;
    }

    /** Work to run once the window first got focus (the first frame is drawn). */
    public void doOnFirstWindowFocusChanged() {
    }

    public boolean isLastDarkMode() {
        return mLastDarkMode;
    }

    public void setLastDarkMode(boolean lastDarkMode) {
        mLastDarkMode = lastDarkMode;
    }

    public boolean isLastSystemDarkMode() {
        return mLastSystemDarkMode;
    }

    public void setLastSystemDarkMode(boolean lastSystemDarkMode) {
        mLastSystemDarkMode = lastSystemDarkMode;
    }
}
