/*
 * Shows a firework popup as a full-screen dialog with no title, whose content is a child fragment
 * built by the supplied manager. Callers chain setFireworkManager and setCurrInfo before the view
 * is built, because onCreateView asks the manager for a pop page from currInfo.showInfo and lets
 * preToShow veto it before committing it into the layout. The back key goes to an OnBackKeyPressed
 * callback if one is set, or else dismisses the dialog, and child fragments are removed when the
 * view is destroyed.
 */
package com.ximalaya.ting.android.firework.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ximalaya.ting.android.firework.FireworkApi;
import com.ximalaya.ting.android.firework.R;
import com.ximalaya.ting.android.firework.base.IFireworkManager;
import com.ximalaya.ting.android.firework.base.IFireworkPopPage;
import com.ximalaya.ting.android.firework.dialog.FireworkBaseDialogFragment;

import java.util.List;

public class FireworkDialogFragment extends FireworkBaseDialogFragment implements DialogInterface.OnKeyListener {

    private IFireworkManager fireworkManager;
    private Fragment fireworkFragment;
    private FireworkApi.CheckingInfo currInfo;
    private OnBackKeyPressed onBackKeyPressed;
    private String pageName;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Context context;

    public static FireworkDialogFragment newInstance() {
        return new FireworkDialogFragment();
    }

    public FireworkDialogFragment setFireworkManager(IFireworkManager manager) {
        fireworkManager = manager;
        return this;
    }

    /**
     * A fragment set here is replaced by the one the manager creates once onCreateView commits a
     * pop page.
     */
    public FireworkDialogFragment setContentFragment(Fragment f) {
        fireworkFragment = f;
        return this;
    }

    public FireworkDialogFragment setCurrInfo(FireworkApi.CheckingInfo currInfo) {
        this.currInfo = currInfo;
        return this;
    }

    public FireworkDialogFragment setOnBackKeyPressed(OnBackKeyPressed onBackKeyPressed) {
        this.onBackKeyPressed = onBackKeyPressed;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.firework_dialog_layout, null);
        if (view == null) {
            this.dismiss();
            return null;
        }
        // A null fireworkManager or currInfo throws a NullPointerException here.
        Fragment fragment = fireworkManager.createPopPage(currInfo.showInfo);
        // A page that is not an IFireworkPopPage, or a false preToShow, leaves only the empty
        // layout in the dialog.
        if (!(fragment instanceof IFireworkPopPage)) {
            return view;
        }
        if (!fireworkManager.preToShow()) {
            return view;
        }
        this.fireworkFragment = fragment;
        FragmentTransaction transaction = null;
        try {
            transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.firework_fl, fireworkFragment, "pop_fragment");
            transaction.addToBackStack("firework_pop");
            transaction.commitAllowingStateLoss();
            // Runs the commit at once so the pop page is attached before the view returns; any
            // failure is only printed, leaving the empty layout.
            getChildFragmentManager().executePendingTransactions();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.firework_dialog_style);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside touches don't close the dialog, but it stays cancelable, and onKey handles the
        // back key.
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(true);
        dialog.setOnKeyListener(this);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Removes every non-null child fragment, the pop page included, in one commit that
            // tolerates state loss.
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            List<Fragment> fs = fm.getFragments();
            for (Fragment f : fs) {
                if (f == null) continue;
                transaction.remove(f);
            }
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        super.showAllowingStateLoss(manager, tag);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (null != window) {
            WindowManager.LayoutParams wl = window.getAttributes();
            // Zero decor padding plus MATCH_PARENT width and height make the dialog window fill
            // the screen.
            window.getDecorView().setPadding(0, 0, 0, 0);
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(wl);
        }
    }

    public void show(Activity fra, FireworkApi.CheckingInfo status) {

    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Every back-key action is consumed, but only ACTION_UP acts, so one press fires the
        // callback or the dismissal once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() != KeyEvent.ACTION_UP) return true;
            if (onBackKeyPressed != null) {
                onBackKeyPressed.onBackPress();
            } else {
                dismissAllowingStateLoss();
            }
            return true;
        }
        // Other keys return false and fall through to the dialog's default handling.
        return false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
