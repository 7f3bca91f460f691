/*
 * Hosts the login flow's pages as fragments in android.R.id.content and mirrors every add and pop
 * in mLoginFragmentStack. onCreate picks the first page from an intent extra and the persisted
 * accountStatus and inviter values. A back press first goes to a LoginFragment on top, then to the
 * top page, then pops or finishes. onResume closes a logged-in session that has no pages and may
 * push a verify page built from the last phone-binding info. After each state save,
 * FragmentManager.noteStateNotSaved is invoked through reflection, so later transactions run as if
 * state were not saved.
 */
package com.ximalaya.ting.android.account.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calvotix.ting.android.host.activity.IManagerFragmentActivity;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.calvotix.ting.android.host.util.SafeGetter;
import com.ximalaya.ting.android.account.activity.BaseAccountActivity;
import com.ximalaya.ting.android.account.fragment.CreateRealNameFragment;
import com.ximalaya.ting.android.account.fragment.InvitedSuccessByClubFragment;
import com.ximalaya.ting.android.account.fragment.InvitedSuccessFragment;
import com.ximalaya.ting.android.account.fragment.LoginFragment;
import com.ximalaya.ting.android.account.fragment.NicknameReadyFragment;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.util.FragmentUtil;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.loginservice.model.BindLoginInfoModel;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.main.util.SchemeCodeUtils;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 显示FragmentStack中的最上层Fragment
 * 通过栈的方式管理Fragment
 */
public class LoginActivity extends BaseAccountActivity implements IManagerFragmentActivity {
    private static final String TAG = LoginActivity.class.getName();

    // 保存管理所有一级登录页面的Fragment
    private final ArrayList<Fragment> mLoginFragmentStack = new ArrayList<>();
    /**
     * Assigned only in onCreate; holds the first page chosen there.
     */
    private Fragment mLoginFragment;

    /**
     * Simple class names that stop the superclass walk in invokeFragmentManagerNoteStateNotSaved;
     * the comparison uses getSimpleName, so any class with either name matches.
     */
    private final String[] activityClassName = {"Activity", "FragmentActivity"};
    /**
     * Cached together with noteStateNotSavedMethod after the first successful lookup, so later
     * state saves skip the reflection.
     */
    private Object fragmentMgr;
    private Method noteStateNotSavedMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserInfoManager.getInstance().setCanAutoLogout(true);
        Intent intent = getIntent();

        // A null intent skips all page selection and adds a LoginFragment with the slide
        // animation.
        if (intent != null) {
            // 是否展示登录选择页
            boolean isShowChooseLoginPage = intent.getBooleanExtra("should_start_first_page", false);
            if (isShowChooseLoginPage) {
                mLoginFragment = LoginFragment.newInstance();
            } else {
                LoginInfoModelNew userInfo = UserInfoManager.getInstance().getUser();
                // With a user present, accountStatus 1 opens the nickname page and 2 opens an
                // invitation-based page. Any other value, or no user, falls through to
                // LoginFragment.
                int accountStatus = MmkvCommonUtil.getInstance(this).getInt("accountStatus");
                if (userInfo != null && accountStatus == 1) {
                    mLoginFragment = NicknameReadyFragment.newInstance();
                } else if (userInfo != null && accountStatus == 2) {
                    String inviterName = MmkvCommonUtil.getInstance(this).getString("inviterName");
                    String inviterHeadImgUrl = MmkvCommonUtil.getInstance(this).getString("inviterAvatar");
                    // Defaults to -1 when absent, which leads to LoginFragment. 1 leads to the
                    // club invitation page and 0 to CreateRealNameFragment. Any other value, e.g.
                    // 2, shows InvitedSuccessFragment with the inviter's name and avatar.
                    int inviterType = MmkvCommonUtil.getInstance(this).getInt("inviterType", -1);
                    if (inviterType == 1) {
                        String clubName = MmkvCommonUtil.getInstance(this).getString("inviterClubName");
                        String clubLogoUrl = MmkvCommonUtil.getInstance(this).getString("inviterClubLogo");
                        mLoginFragment = InvitedSuccessByClubFragment.newInstance(inviterName, clubName, clubLogoUrl);
                    } else if (inviterType == 0) {
                        mLoginFragment = new CreateRealNameFragment();
                    } else if (inviterType == -1) {
                        mLoginFragment = LoginFragment.newInstance();
                    } else {
                        mLoginFragment = InvitedSuccessFragment.newInstance(inviterName, inviterHeadImgUrl);
                    }
                } else {
                    mLoginFragment = LoginFragment.newInstance();
                }
            }

            // The first page gets no animation but still goes onto the back stack and into
            // mLoginFragmentStack.
            addFragmentNoAnimation(mLoginFragment);
        } else {
            addFragment(LoginFragment.newInstance());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Requires the extra to be true and the stack to be non-empty. A fresh LoginFragment is
        // pushed only if the top entry is not already one, so repeated intents do not stack
        // duplicate login pages.
        if (intent != null && intent.getBooleanExtra("should_start_first_page", false)) {
            if (mLoginFragmentStack.size() > 0) {
                if (!(mLoginFragmentStack.get(mLoginFragmentStack.size() - 1) instanceof LoginFragment)) {
                    startFragment(LoginFragment.newInstance());
                }
            }
        }
    }

    @Override
    public void startFragment(Fragment fragment) {
        // A finishing or destroyed activity, or a null fragment, makes the call a silent no-op.
        if (isFinishing()) {
            return;
        }
        if (isDestroyed()) {
            return;
        }
        if (fragment == null) {
            return;
        }
        addFragment(fragment);
    }

    private void addFragment(Fragment newFragment) {
        if (newFragment == null) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Both argument values must differ from -1 for the fragment's own enter/exit animations to
        // be used; otherwise the default right slide applies to both directions.
        int customAnimIn = SafeGetter.getIntFromArgument(newFragment, "fra_anim_int");
        int customAnimOut = SafeGetter.getIntFromArgument(newFragment, "fra_anim_out");
        if (customAnimIn != -1 && customAnimOut != -1) {
            transaction.setCustomAnimations(customAnimIn, customAnimOut, customAnimIn, customAnimOut);
        } else {
            transaction.setCustomAnimations(R.anim.framework_slide_in_right, R.anim.framework_slide_out_right,
                    R.anim.framework_slide_in_right, R.anim.framework_slide_out_right);
        }

        // The tag is the simple class name, so two pages of the same class share a tag.
        transaction.add(android.R.id.content, newFragment, newFragment.getClass().getSimpleName());

        transaction.addToBackStack(null);
        // The commit is allowed after state saving, and the list entry is added at once even
        // though the transaction runs later.
        transaction.commitAllowingStateLoss();
        mLoginFragmentStack.add(newFragment);
    }

    // 导入的第一个页面不设置动画
    private void addFragmentNoAnimation(Fragment newFragment) {
        if (newFragment == null) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.add(android.R.id.content, newFragment, newFragment.getClass().getSimpleName());

        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
        mLoginFragmentStack.add(newFragment);
    }

    /**
     * Returns true whenever the stack is non-empty, even when the top page consumed the back
     * press. Pages must be BaseFragment2 instances or the cast throws. Only when the page's
     * onBackPressed returns false is the page beneath shown first, then the top is dropped from
     * the list and removed.
     */
    private boolean removeCurrentFragment() {
        Logger.d(TAG, "removeCurrentFragment, mLoginFragmentStack = " + mLoginFragmentStack);
        if (mLoginFragmentStack.size() > 0) {
            Fragment f = mLoginFragmentStack.get(mLoginFragmentStack.size() - 1);
            BaseFragment2 fragment = (BaseFragment2) f;

            if (fragment != null && !fragment.onBackPressed()) {
                showPreFragment(false);
                mLoginFragmentStack.remove(fragment);
                removeFragment(fragment);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // A LoginFragment on top gets the first chance to consume the back press, before any stack
        // handling.
        if (onInterceptOnBackPressed()) {
            return;
        }

        // With one page left, the page may still consume the press. Otherwise the activity
        // finishes instead of popping the last page and leaving an empty container.
        if (mLoginFragmentStack.size() == 1) {
            BaseFragment curFragment = getCurFragment();
            if (curFragment != null) {
                boolean result = curFragment.onBackPressed();
                if (result) {
                    return;
                }
            }

            finish();
            return;
        }

        // 栈内Fragment未处理返回按钮事件或者已处理完毕Fragment切换，执行系统回退按钮
        if (!removeCurrentFragment()) {
            super.onBackPressed();
        }
    }

    /**
     * 登录页面处理返回事件
     */
    private boolean onInterceptOnBackPressed() {
        // Uses the fragment the manager reports for the content container, not the top of
        // mLoginFragmentStack.
        Fragment topFragment = getCurFragment();
        if (isLoginFragment(topFragment)) {
            return ((BaseFragment2) topFragment).onBackPressed();
        } else {
            return false;
        }
    }

    private boolean isLoginFragment(Fragment fragment) {
        return fragment instanceof LoginFragment;
    }

    /**
     * Returns the bundle's extras as a RESULT_CANCELED result and closes the activity.
     */
    private void callAuthSDKError(Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 已登录且栈内没有页面时直接关闭
        if (UserInfoManager.hasLogined() && (mLoginFragmentStack == null || mLoginFragmentStack.size() <= 0)) {
            finish();
            return;
        }
        checkBindInfo();
        SchemeCodeUtils.INSTANCE.storeSchemeCode(this);
    }

    /**
     * Uses the same slide animations and marks the fragment as not added. It does not touch
     * mLoginFragmentStack, so callers keep the list in step themselves; the cast requires a
     * BaseFragment.
     */
    private void removeFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.framework_slide_in_right, R.anim.framework_slide_out_right,
                R.anim.framework_slide_in_right, R.anim.framework_slide_out_right);
        transaction.remove(fragment);
        ((BaseFragment) fragment).setIsAdd(false);
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void removeFramentFromManageFragment(Fragment fragment) {
        // Removes the fragment from the container only; its entry stays in mLoginFragmentStack.
        removeFragment(fragment);
    }

    @Override
    public void retainOneFragment() {
        // Removes entries from the bottom until one is left, so the newest page survives. E.g. [A,
        // B, C] removes A and B and keeps C, all in one transaction. An empty or one-entry stack
        // commits an empty transaction.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        while (mLoginFragmentStack.size() > 1) {
            Fragment fragment = mLoginFragmentStack.remove(0);
            transaction.remove(fragment);
            ((BaseFragment) fragment).setIsAdd(false);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void clearFragmentsAbove(Fragment fragment) {
        // A fragment not in the list makes this a no-op. Otherwise entries are popped from the top
        // until it is on top; e.g. [A, B, C, D] cleared above B removes D then C in one
        // transaction.
        if (!mLoginFragmentStack.contains(fragment)) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        while (mLoginFragmentStack.size() > 0) {
            Fragment currFragment = mLoginFragmentStack.get(mLoginFragmentStack.size() - 1);
            if (currFragment == fragment) {
                break;
            }

            Fragment removeFragment = mLoginFragmentStack.remove(mLoginFragmentStack.size() - 1);
            transaction.remove(removeFragment);
            ((BaseFragment) removeFragment).setIsAdd(false);
        }

        transaction.commitAllowingStateLoss();

        FragmentUtil.hideOrShowFragment(fragment, false);
    }

    private void checkBindInfo() {
        // Runs on every resume after the logged-in check. The verify page is built from the stored
        // uid, bizKey and email flag, and pushed through startFragment. Any exception, such as a
        // failed router cast, is caught and printed, so onResume continues.
        BindLoginInfoModel bindLoginInfoModel = ToolUtil.getLastBindPhoneInfo();
        if (bindLoginInfoModel != null && bindLoginInfoModel.getLoginInfoModel() != null) {
            try {
                MainActionRouter router = (MainActionRouter) Router.getActionRouter("main");
                BaseFragment fragment = router.getFragmentAction().newGetAndVerifyFragment(
                        bindLoginInfoModel.getLoginInfoModel().getUid(),
                        bindLoginInfoModel.getLoginInfoModel().getBizKey(),
                        true,
                        bindLoginInfoModel.isLoginByEmail());
                if (fragment != null) {
                    startFragment(fragment);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the container holds no fragment or holds one that is not a BaseFragment2.
     */
    private BaseFragment2 getCurFragment() {
        if (getSupportFragmentManager() == null) {
            return null;
        }
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) != null
                && getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof BaseFragment2) {
            BaseFragment2 topFragment = (BaseFragment2) getSupportFragmentManager().findFragmentById(android.R.id.content);
            return topFragment;
        }
        return null;
    }


    /*
     * 通过反射调用FragmentManager的noteStateNotSaved方法
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        invokeFragmentManagerNoteStateNotSaved();
    }

    /**
     * The first call walks up from the runtime class to the first superclass named
     * FragmentActivity or Activity. It reads mFragments there, finds noteStateNotSaved anywhere in
     * that object's class chain, caches both and invokes. If no such superclass exists, the walk
     * reaches null and the resulting exception is caught and logged like any other failure.
     */
    private void invokeFragmentManagerNoteStateNotSaved() {
        try {
            if (noteStateNotSavedMethod != null && fragmentMgr != null) {
                noteStateNotSavedMethod.invoke(fragmentMgr);
                return;
            }
            Class cls = getClass();
            do {
                cls = cls.getSuperclass();
            } while (
                    !activityClassName[0].equals(cls.getSimpleName())
                            && !activityClassName[1].equals(cls.getSimpleName()));

            Field fragmentMgrField = prepareField(cls, "mFragments");
            if (fragmentMgrField != null) {
                fragmentMgr = fragmentMgrField.get(this);
                noteStateNotSavedMethod = getDeclaredMethod(fragmentMgr, "noteStateNotSaved");
                if (noteStateNotSavedMethod != null) {
                    noteStateNotSavedMethod.invoke(fragmentMgr);
                }
            }
        } catch (Exception ex) {
            Logger.e(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Looks only at fields declared directly on topCls and makes the one found accessible. A null
     * class, or a missing field, ends in NoSuchFieldException for the caller.
     */
    private Field prepareField(Class<?> topCls, String fieldName) throws NoSuchFieldException {
        if (topCls == null) {
            throw new NoSuchFieldException();
        }
        Field field;
        try {
            field = topCls.getDeclaredField(fieldName);
            field.setAccessible(true);
        } finally {
            topCls = topCls.getSuperclass();
        }
        return field;
    }

    /**
     * Walks the object's class chain up to but excluding Object and returns the first declared
     * match. Each miss prints a stack trace, and null is returned when nothing matches.
     */
    private Method getDeclaredMethod(Object object, String methodName, Class<?>... parameterTypes) {
        Method method = null;
        for (Class<?> clazz = object.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
            try {
                method = clazz.getDeclaredMethod(methodName, parameterTypes);
                return method;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns the second entry from the top, or null when the stack has fewer than two pages.
     */
    private Fragment getPreFragment() {
        Fragment preFragment = null;

        if (mLoginFragmentStack.size() > 1) {
            preFragment = mLoginFragmentStack.get(mLoginFragmentStack.size() - 2);
        }

        return preFragment;
    }

    @Override
    public void showPreFragment(boolean isViewOnly) {
        Fragment preFragment = getPreFragment();

        Logger.d(TAG, "showPreFragment, stack = " + mLoginFragmentStack);
        Logger.d(TAG, "showPreFragment, pre = " + preFragment);

        if (preFragment != null) {
            if (isViewOnly) {
                View view = preFragment.getView();
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            } else {
                if (!preFragment.isAdded()) {
                    return;
                }

                FragmentManager manager = preFragment.getFragmentManager();
                if (manager != null) {
                    if (preFragment.isHidden()) {
                        manager.beginTransaction().show(preFragment).commitAllowingStateLoss();
                    }
                    if (preFragment.getView() != null) {
                        if (preFragment.getView().getVisibility() != View.VISIBLE) {
                            preFragment.getView().setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void hidePreFragment(boolean isViewOnly) {
        Fragment preFragment = getPreFragment();

        Logger.d(TAG, "hidePreFragment stack =  " + mLoginFragmentStack);
        Logger.d(TAG, "hidePreFragment pre =  " + preFragment);

        if (preFragment != null) {
            if (isViewOnly) {
                View view = preFragment.getView();
                if (view != null) {
                    view.setVisibility(View.INVISIBLE);
                }
            } else {
                if (!preFragment.isAdded()) {
                    return;
                }

                FragmentManager manager = preFragment.getFragmentManager();
                if (manager != null) {
                    if (!preFragment.isHidden()) {
                        manager.beginTransaction().hide(preFragment).commitAllowingStateLoss();
                    }
                }
            }
        }
    }
}
