/*
 * Passes object lifecycles to a LeakWatcher. install registers activity callbacks on the
 * Application. Each created activity goes to watch and has its fragments tracked; each destroyed
 * activity or fragment goes to onObjectDestroy. Support FragmentActivity instances use androidx
 * FragmentManager callbacks, while other activities on API 26+ use the platform FragmentManager
 * through the lazily created nested AppWatcherO. stopWatch only unregisters the activity
 * callbacks.
 */
package com.ximalaya.ting.android.mm;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ximalaya.ting.android.mm.watcher.LeakWatcher;

/**
 * 分别监听各生命周期事件
 */
final class AppWatcher {
    private LeakWatcher mLeakWatcher;
    private Application mCurrentApp;
    private AppWatcherO mAppWatcherO;

    AppWatcher(LeakWatcher watcher) {
        mLeakWatcher = watcher;
    }

    /**
     * 注册各种监听器
     */
    void install(Application app) {
        // With a null watcher install does nothing and mCurrentApp stays null, so stopWatch also
        // does nothing.
        if (null == mLeakWatcher) {
            return;
        }
        mCurrentApp = app;
        mCurrentApp.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    private void onObjectCreated(Object obj) {
        mLeakWatcher.watch(obj);
    }

    private void onObjectDestroyed(Object obj) {
        mLeakWatcher.onObjectDestroy(obj);
    }


    /**
     * 用户不再监听后，需要调用此方法去注销监听
     */
    void stopWatch() {
        // Not installed, so there are no callbacks to unregister.
        if (null == mCurrentApp) {
            return;
        }
        mCurrentApp.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    onObjectCreated(activity);                //通知activity创建
                    // Fragment callbacks are registered with recursive = true, so fragments nested
                    // inside other fragments are reported as well.
                    watchFragments(activity);             //开始监听fragment
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Removes the shared callback from this activity's own FragmentManager. The
                    // same callback object is registered on every activity's manager, so removal
                    // is per activity.
                    stopWatchFragments(activity);         //注销fragment监听
                    onObjectDestroyed(activity);               //通知activity销毁
                }
            };

    private void watchFragments(Activity activity) {
        if (activity instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            fm.registerFragmentLifecycleCallbacks(supportFragmentLifecycleCallbacks, true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (null == mAppWatcherO) {
                mAppWatcherO = new AppWatcherO(mLeakWatcher);
            }
            mAppWatcherO.watchFragments(activity);
        }
    }

    private void stopWatchFragments(Activity activity) {
        if (activity instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            fm.unregisterFragmentLifecycleCallbacks(supportFragmentLifecycleCallbacks);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A null AppWatcherO means no plain activity ever registered callbacks, so there is
            // nothing to remove.
            if (null == mAppWatcherO) {
                return;
            }
            mAppWatcherO.stopWatchFragments(activity);
        }
    }

    /**
     * 监听 Fragment 生命周期的回调
     */
    private FragmentManager.FragmentLifecycleCallbacks supportFragmentLifecycleCallbacks =
            new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                    onObjectCreated(f);
                }

                @Override
                public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                    onObjectDestroyed(f);
                }
            };

    /**
     * Holds one platform fragment callback, shared by all non-support activities, that reports to
     * the same LeakWatcher as the outer class.
     */
    private static class AppWatcherO {
        private LeakWatcher mLeakWatcher;

        AppWatcherO(LeakWatcher leakWatcher) {
            mLeakWatcher = leakWatcher;
        }

        void watchFragments(Activity activity) {
            activity.getFragmentManager().registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, true);
        }

        void stopWatchFragments(Activity activity) {
            activity.getFragmentManager().unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks);
        }


        void onObjectCreated(Object obj) {
            mLeakWatcher.watch(obj);
        }

        void onObjectDestroyed(Object obj) {
            mLeakWatcher.onObjectDestroy(obj);
        }

        private android.app.FragmentManager.FragmentLifecycleCallbacks fragmentLifecycleCallbacks =
                new android.app.FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentCreated(android.app.FragmentManager fm, android.app.Fragment f, Bundle savedInstanceState) {
                        onObjectCreated(f);
                    }

                    @Override
                    public void onFragmentDestroyed(android.app.FragmentManager fm, android.app.Fragment f) {
                        onObjectDestroyed(f);
                    }
                };
    }
}
