package com.ximalaya.ting.android.hybridview;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Page lifecycle events a container hands on to the actions and views that registered with it.
 */
public interface ILifeCycleListener extends NoProguard {

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy(IJsSdkContainer container);

    /** The page changed (reload / new url): actions drop per-page state. */
    void reset(IJsSdkContainer container);

    /** @return true when the back press was consumed. */
    boolean onBack();

    void onConfigurationChanged(Configuration newConfig);

    /** The page became visible / hidden to the user (e.g. tab switch). */
    void visibleToUserChanged(boolean visible);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    class DefaultLifeCycleListener implements ILifeCycleListener {

        @Override
        public void onStart() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onDestroy(IJsSdkContainer container) {
        }

        @Override
        public void reset(IJsSdkContainer container) {
        }

        @Override
        public boolean onBack() {
            return false;
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
        }

        @Override
        public void visibleToUserChanged(boolean visible) {
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }
    }
}
