/*
 * Shows a web page as a full-screen transparent dialog by embedding a NativeHybridFragment as a
 * child fragment under a close button. The static show creates the dialog on the given fragment's
 * manager. initUi wires the close button and registers a local broadcast receiver that dismisses
 * on the announcement-dismiss action, and onDestroy unregisters that receiver. onStart makes the
 * window transparent and match the parent in both directions. The back key and a configuration
 * change on a fold-screen device also dismiss. Every dismissal is forwarded to the optional
 * IOnDismissListener.
 */
package com.ximalaya.ting.android.host.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.fragment.other.BaseLoadDialogFragment;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.util.common.ToolUtil;

/*
描述: 公告悬浮窗口
 */
public class AnnouncementFloatingDialog extends BaseLoadDialogFragment implements
        DialogInterface.OnKeyListener {

    /**
     * Read only in onStart, so a change takes effect only if it is made before the dialog starts.
     */
    public boolean mCanceledOnTouchOutside = false;
    private BaseFragment2 rootFragment;
    private String url;
    private BaseFragment h5Fragment;
    private ImageView mIvClose;
    public IOnDismissListener mIOnDismissListener;

    /**
     * Private; instances come only from the static show.
     */
    private AnnouncementFloatingDialog(BaseFragment2 fragment, String url) {
        rootFragment = fragment;
        this.url = url;
        parentNeedBg = false;
    }

    /**
     * 窗口消失监听
     */
    public interface IOnDismissListener {
        void onRnDialogDismiss();
    }

    public void setOnDismissListener(IOnDismissListener listener) {
        this.mIOnDismissListener = listener;
    }

    /**
     * Runs after the base handling for every dismissal path: close button, broadcast, back key or
     * fold-screen change.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mIOnDismissListener != null) {
            mIOnDismissListener.onRnDialogDismiss();
        }
    }

    /**
     * 展示公告弹窗
     */
    public static AnnouncementFloatingDialog show(final BaseFragment2 fragment, String url) {

        // A null fragment returns null and shows nothing, so callers must handle a null result.
        if (fragment == null) {
            return null;
        }
        AnnouncementFloatingDialog d = new AnnouncementFloatingDialog(fragment, url);
        // Attached through the host fragment's own fragment manager under a fixed tag.
        d.show(fragment.getFragmentManager(), "AnnouncementFloatingDialog");
        return d;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_dialog_announcement_h5;
    }

    @Override
    protected void initUi(View rootView, @Nullable Bundle savedInstanceState) {
        mIvClose = (ImageView) findViewById(R.id.host_iv_close);
        // OneClickHelper filters repeated taps, so rapid taps on close dismiss only once.
        mIvClose.setOnClickListener((v) -> {
            if (OneClickHelper.getInstance().onClick(v)) {
                this.dismiss();
            }
        });
        // Registered on the process-wide local broadcast manager with the app context, so any
        // sender of this action in the app can close the dialog.
        IntentFilter filter = new IntentFilter(ACTION_ANNOUNCEMENT_DIALOG_DISMISS);
        LocalBroadcastManager.getInstance(ToolUtil.getCtx()).registerReceiver(mH5Receiver, filter);
    }

    private static final String ACTION_ANNOUNCEMENT_DIALOG_DISMISS = "action_announcement_dialog_dismiss";
    private BroadcastReceiver mH5Receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null &&
                    ACTION_ANNOUNCEMENT_DIALOG_DISMISS.equals(intent.getAction())) {
                // Dismisses only while canUpdateUi allows it, so a broadcast that arrives when the
                // fragment cannot update its UI is ignored.
                if (canUpdateUi()) {
                    dismiss();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // Pairs with the registration in initUi; without it the receiver would keep a reference to
        // this dialog after it is destroyed.
        LocalBroadcastManager.getInstance(ToolUtil.getCtx()).unregisterReceiver(mH5Receiver);
        super.onDestroy();
    }

    @Override
    protected void loadData() {
        try {
            // The flags ask the hybrid page for no title, full screen with status bar, a
            // transparent background and embedded mode. commitNowAllowingStateLoss and
            // executePendingTransactions attach it synchronously into host_id_root_view_container,
            // even after state is saved. Any exception is only printed, which leaves the container
            // empty.
            Bundle b = new Bundle();
            b.putString("extra_url", url);
            b.putBoolean("show_title", false);
            b.putBoolean("fullScreenWithStatusBar", true);
            b.putBoolean("transparent", true);
            b.putBoolean("embedded", true);
            h5Fragment = NativeHybridFragment.newInstance(b);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.host_id_root_view_container, h5Fragment);
            ft.commitNowAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title, with a full-screen transparent theme.
        setStyle(STYLE_NO_TITLE, R.style.full_screen_transparent_bg_dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Returns early if the dialog or its window is null, which leaves the default window
        // settings in place.
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        dialog.setOnKeyListener(AnnouncementFloatingDialog.this);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null) {
            return;
        }

        // A transparent background and zero decor padding let the embedded page cover the whole
        // window once the size is MATCH_PARENT.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Time of the last back press that was accepted; it starts at 0, so the first press always
     * passes.
     */
    private long lastBackClickTimeStamp = 0;

    /**
     * 监听back事件
     */
    @Override
    public boolean onKey(final DialogInterface dialog, int keyCode, KeyEvent event) {
        // A back press within 600 ms of the last accepted one is consumed by returning true.
        // Presses at 1000 and 1400 ms differ by 400, so the second is swallowed. An accepted press
        // records the time and dismisses, then returns false, so default handling still runs.
        // Other keys return false.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            long now = System.currentTimeMillis();
            boolean quick = 600 >= now - lastBackClickTimeStamp;
            if (quick) {
                return true;
            } else {
                lastBackClickTimeStamp = now;
                dismiss();
            }
        }
        return false;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On a fold-screen device any configuration change closes the dialog instead of re-laying
        // it out.
        if (BaseUtil.isFoldScreen(requireContext())) {
            //折叠屏设备切换时关闭弹窗
            dismiss();
        }
    }
}
