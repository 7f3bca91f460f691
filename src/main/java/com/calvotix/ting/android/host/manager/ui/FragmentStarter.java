/*
 * Starts fragments and activities through the app's MainActivity, which
 * MainApplication.getMainActivity supplies, and does nothing when that activity is absent or of
 * another type. The fragment-instance overloads all lead to startFragment(Fragment, String, int,
 * int), which drops a null fragment and notifies CustomTipsView before it hands over. The two
 * check methods instead look at the current top activity and can pass the fragment to any
 * IManagerFragmentActivity. startPopFragment supplies the bottom-to-top enter and top-to-bottom
 * exit animations.
 */
package com.calvotix.ting.android.host.manager.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calvotix.ting.android.host.MainApplication;
import com.calvotix.ting.android.host.activity.IManagerFragmentActivity;
import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.view.CustomTipsView;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.socialModule.imageviewer.util.Utils;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmutil.Logger;

public class FragmentStarter {

    /**
     * Argument keys that carry the pop-up animation resource ids to an IManagerFragmentActivity
     * host, which has no animation parameters of its own.
     */
    public static final String KEY_ANIM_IN = "fra_anim_int";
    public static final String KEY_ANIM_OUT = "fra_anim_out";

    /**
     * A MainActivity on top uses the normal path, and any other IManagerFragmentActivity starts
     * the fragment itself. Any other top activity, null included, drops the fragment without
     * notice.
     */
    public static void checkActivityAndStartFragment(Fragment fra) {
        Activity topActivity = MainApplication.getTopActivity();
        if (topActivity instanceof MainActivity) {
            FragmentStarter.startFragment(fra);
        } else if (topActivity instanceof IManagerFragmentActivity){
            IManagerFragmentActivity manager = (IManagerFragmentActivity) topActivity;
            manager.startFragment(fra);
        }
    }

    public static void checkActivityAndStartPopFragment(Fragment fra) {
        Activity topActivity = MainApplication.getTopActivity();
        if (topActivity instanceof MainActivity) {
            FragmentStarter.startPopFragment(fra);
        } else if (topActivity instanceof IManagerFragmentActivity){
            // The animations travel inside the fragment's arguments, so a missing Bundle is
            // created and attached first; otherwise the two puts would land in a Bundle the
            // fragment never sees.
            Bundle arguments = fra.getArguments();
            if (arguments == null) {
                arguments = new Bundle();
                fra.setArguments(arguments);
            }
            arguments.putInt(KEY_ANIM_IN, R.anim.host_fra_bottom_to_top_anim_in);
            arguments.putInt(KEY_ANIM_OUT, R.anim.host_fra_top_to_bottom_anim_out);
            IManagerFragmentActivity manager = (IManagerFragmentActivity) topActivity;
            manager.startFragment(fra);
        }
    }

    public static void startFragment(Fragment targetFragment, View exitView) {
        startFragment(targetFragment, exitView, 0, 0);
    }

    public static void startFragment(Fragment targetFragment, View exitView, int enterAnim, int exitAnim) {
        MainActivity mainActivity = getMainActivity();
        if(mainActivity != null){
            mainActivity.startFragment(targetFragment, exitView, enterAnim, exitAnim);
        }
    }

    /**
     * Returns the fragment that MainActivity creates from the class, or null when no MainActivity
     * is available.
     */
    public static Fragment startFragment(Class<?> targetClass, Bundle bundle) {
        MainActivity mainActivity = getMainActivity();
        if(mainActivity != null){
            return mainActivity.startFragment(targetClass, bundle);
        }
        return null;
    }

    public static Fragment startFragment(Class<?> targetClass, String tag, Bundle bundle,int enterAnim,int exitAnim) {
        MainActivity mainActivity = getMainActivity();
        if(mainActivity != null){
            return mainActivity.startFragment(targetClass, tag, bundle, enterAnim, exitAnim);
        }
        return null;
    }

    /**
     * 底部弹出
     *
     * @param fra
     */
    public static void startPopFragment(Fragment fra) {
        FragmentStarter.startFragment(fra, R.anim.host_fra_bottom_to_top_anim_in, R.anim.host_fra_top_to_bottom_anim_out);
    }

    public static void startFragment(Fragment fra, int enterAnim, int exitAnim) {
        // The empty title sends this call through the overload that checks for null and notifies
        // the tips view.
        FragmentStarter.startFragment(fra, "", enterAnim, exitAnim);
    }

    public static void startActivity(Intent targetIntent) {
        // This is the main activity rather than the top one, so with no MainActivity the intent is
        // dropped.
        Activity topActivity = getActivity();
        if (topActivity == null) {
            return;
        }
        topActivity.startActivity(targetIntent);
    }

    public static void startFragment(Fragment fra, String title, int enterAnim, int exitAnim) {
        // A null fragment reports a debug crash through Utils and returns before any activity is
        // touched.
        if (fra == null) {
            Utils.postDebugCrash(true, "start a null fragment instance ");
            return;
        }
        MainActivity mainActivity = getMainActivity();
        if(mainActivity != null) {
            // The tips view is notified only when a host exists, just before the fragment is
            // handed over.
            CustomTipsView.onStartFragment();
            mainActivity.startFragment(fra, title, enterAnim, exitAnim);
        }
    }

    public static void startFragment(Fragment fra) {
        if(fra == null){
            // A null fragment is logged only in debug builds and is otherwise ignored without any
            // report.
            if (ConstantsOpenSdk.isDebug) {
                Logger.e("xm_conch", "  请注意 startFragment but  fra == null");
            }
            return;
        }
        startFragment(fra, 0, 0);
    }

    static MainActivity getMainActivity() {
        // Reads the application's main activity rather than the top one, so this succeeds even
        // while another activity is in front.
        Activity topActivity = MainApplication.getMainActivity();
        if (topActivity instanceof MainActivity) {
            MainActivity activity = (MainActivity) topActivity;
            return activity;
        }
        return null;
    }


    static FragmentActivity getActivity() {
        return getMainActivity();
    }



}
