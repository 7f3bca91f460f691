/*
 * Base for presenters that hold their fragment weakly. attachFragment stores a WeakReference and
 * the application context, getFragment and isFragmentAttached read the reference back, and
 * detachFragment drops it. getFragment can return null, so subclasses must check its result.
 */
package com.ximalaya.ting.android.host.presenter;

import android.content.Context;

import com.ximalaya.ting.android.framework.BaseApplication;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * 存放presenter的基类定义，规范presenter的行为
 */
public abstract class BasePresenter<T> {

    protected Reference<T> mFragmentRef;

    protected Context mContext;

    /**
     * attach fragment
     */
    public void attachFragment(T fragment) {
        mFragmentRef = new WeakReference<>(fragment);
        // Uses the application context rather than the fragment's, so the presenter keeps no
        // strong link to an activity.
        mContext = BaseApplication.getMyApplicationContext();
    }

    protected T getFragment() {
        if (mFragmentRef == null) {
            return null;
        }
        // Returns null before attachFragment, after detachFragment, and after the fragment has
        // been garbage collected.
        return mFragmentRef.get();
    }

    /**
     * @return true 代表关联不为空
     */
    public boolean isFragmentAttached() {
        return mFragmentRef != null && mFragmentRef.get() != null;
    }

    /**
     * 解除Fragment的绑定
     */
    public void detachFragment() {
        if (mFragmentRef != null) {
            // mContext is not cleared here, so it remains set after detaching.
            mFragmentRef.clear();
            mFragmentRef = null;
        }
    }

    /**
     * 初始化presenter，默认空实现，子类按需重写
     */
    public void initPresenter() {
    }
}
