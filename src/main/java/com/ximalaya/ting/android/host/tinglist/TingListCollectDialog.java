/*
 * Shows a one-time notice dialog the first time something is collected, and shows a success toast
 * on later calls. showDialog reads a boolean flag kept in MMKV. When the flag is unset, it
 * attaches a new dialog to the main activity's fragment manager and then stores the flag. mIsShown
 * guards both show overloads against a second show on the same instance, and dismiss clears it.
 */
package com.ximalaya.ting.android.host.tinglist;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.toast.ToastManager;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;

/**
 * 首次加入听单的时候弹窗，弹完之后后面收藏听单就弹toast，不再弹窗
 *
 */
public class TingListCollectDialog extends BaseDialogFragment {
    /**
     * Set by either show overload and cleared by dismiss. While it is true, further show calls on
     * this instance are ignored.
     */
    private boolean mIsShown;

    /**
     * If the main activity is not a MainActivity, or it has no fragment manager, neither the
     * dialog nor the toast appears. The flag stays false, so the next call tries again.
     */
    public static void showDialog() {
        if (!MMKVUtil.getInstance().getBoolean("key_ting_list_collect_dialog_shown", false)) {
            Activity mainActivity = BaseApplication.getMainActivity();
            if (mainActivity instanceof MainActivity) {
                FragmentManager parentFragmentManager = ((MainActivity) mainActivity).getSupportFragmentManager();
                if (parentFragmentManager != null) {
                    TingListCollectDialog dialog = new TingListCollectDialog();
                    dialog.show(parentFragmentManager, "TingListCollectDialog");
                    // The flag is stored as soon as show is requested, not when the user closes
                    // the dialog. Closing it any other way still prevents it from appearing again.
                    MMKVUtil.getInstance().saveBoolean("key_ting_list_collect_dialog_shown", true);
                }
            }
        } else {
            ToastManager.showSubmitSuccessToast("\u6536\u85cf\u6210\u529f");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns no view when the dialog or its window is not available, so the styling below
        // never runs against a missing window.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return null;
        }
        Dialog dialogWindow = getDialog();
        //去除dialog的默认标题
        dialogWindow.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside taps do not close the dialog. The button wired below closes it through the
        // overridden dismiss, which also resets mIsShown.
        dialogWindow.setCanceledOnTouchOutside(false);

        Window window = dialogWindow.getWindow();

        // A transparent window background and wrap_content size let the inflated layout define the
        // dialog's visible shape and size.
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //去除dialog 默认的padding
        View decorView = window.getDecorView();
        if (decorView != null) {
            decorView.setPadding(0, 0, 0, 0);
        }
        // The content view is passed only to resolve layout params. attachToRoot is false because
        // the returned view is attached by the DialogFragment itself.
        View rootView = inflater.inflate(R.layout.host_layout_ting_list_collect_dialog, (ViewGroup) window.findViewById(android.R.id.content), false);
        rootView.findViewById(R.id.host_ting_list_collect_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return rootView;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mIsShown = false;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (mIsShown) {
            return;
        }
        mIsShown = true;
        super.show(manager, tag);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        if (mIsShown) {
            // Returns 0 instead of a transaction commit id when this instance is already showing.
            return 0;
        }
        mIsShown = true;
        return super.show(transaction, tag);
    }
}
