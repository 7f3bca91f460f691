/*
 * A confirmation dialog for a delete action that tells its dismiss listener whether OK was tapped.
 * When the view is created it reads the current track and album ids, binds cancel and OK, and
 * sends an exposure trace. Each accepted click sends a click trace and then dismisses. onDismiss
 * passes clickOkBtn to the listener, and onDestroy clears the listener.
 */
package com.ximalaya.ting.android.host.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment;
import com.ximalaya.ting.android.host.util.XmRequestPage;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.server.PlayTools;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

/**
 * 删除确认弹窗
 */
public class ToListenConfirmDeleteDialog extends BaseDialogFragment implements View.OnClickListener {

    private Button mMainBtnCancel, mMainBtnGive;
    private IMyOnDismissListener mOnDismissListener;
    /**
     * Stay 0 when there is no current track or album; sent as decimal strings in both traces.
     */
    private long mTrackId, mAlbumId;
    /**
     * Set only by the OK button and read in onDismiss. It stays false for cancel, back or any
     * other dismissal.
     */
    private boolean clickOkBtn;

    public static ToListenConfirmDeleteDialog newInstance() {
        return new ToListenConfirmDeleteDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.style_alert_confirm_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.host_dialog_to_listen_confirm, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    private void init() {
        // Ids are read once at init, so traces describe the track that was playing when the dialog
        // opened.
        Track curTrack = PlayTools.getCurTrack(ToolUtil.getCtx());
        if (curTrack != null) {
            mTrackId = curTrack.getDataId();
            if (curTrack.getAlbum() != null) {
                mAlbumId = curTrack.getAlbum().getAlbumId();
            }
        }
        //取消
        mMainBtnCancel = (Button) findViewById(R.id.host_btn_cancel);
        //确定
        mMainBtnGive = (Button) findViewById(R.id.host_btn_ok);

        mMainBtnCancel.setOnClickListener(this);
        mMainBtnGive.setOnClickListener(this);
        main_report();
    }

    @Override
    public void onClick(View v) {
        // A click rejected by OneClickHelper returns without a trace or a dismissal.
        if (!OneClickHelper.getInstance().onClick(v)) {//防止快速点击
            return;
        }
        int id = v.getId();
        String moduleName;
        if (id == R.id.host_btn_cancel) {
            moduleName = "取消";
        } else {
            if (id == R.id.host_btn_ok) {
                clickOkBtn = true;
            }
            moduleName = "确定";
        }
        click_report(moduleName);
        // Allows state loss so that dismissing after the activity has saved state does not throw.
        dismissAllowingStateLoss();
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) return;

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null) return;

        // Width is a fixed 275 dp, height wraps content, and the dialog is centred. A
        // verticalMargin of -0.05 moves it above centre by 5% of the container height.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        lp.width = BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), 275);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        lp.gravity = Gravity.CENTER;


        lp.verticalMargin = -0.05f;
        dialogWindow.setAttributes(lp);
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Reached for every dismissal, so the listener gets false unless OK was tapped.
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(clickOkBtn);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the caller's listener once the fragment is destroyed, so this fragment no longer
        // holds it.
        mOnDismissListener = null;
    }

    public void setOnDismissListener(IMyOnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    /**
     * 弹窗点击的回调
     */
    public interface IMyOnDismissListener {
        /**
         * @param action 是否点击了确定删除,true:删除,false:取消删除
         */
        void onDismiss(boolean action);
    }

    public void show(Activity activity) {
        // Shows only for a FragmentActivity that is neither finishing nor destroyed. Otherwise
        // nothing happens, and exceptions are only printed.
        try {
            if (activity instanceof FragmentActivity) {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    show(((FragmentActivity) activity).getSupportFragmentManager(), "ToListenConfirmDeleteDialog");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击上报
     */
    private void click_report(String item) {
        // The Item value is "取消" or "确定" from onClick; the album and track ids go out as strings,
        // 0 when unknown.
        new XMTraceApi.Trace()
                .click(56982)
                .put("currPage", "newPlay")
                .put("currAlbumId", mAlbumId + "")
                .put("currTrackId", mTrackId + "")
                .put("Item", item)
                .put("xmRequestId", XmRequestPage.INSTANCE.getPageUniqueRequestId(2030))
                .createTrace();
    }

    /**
     * 滑动页面上报
     */
    private void main_report() {
        // Sent once from init, each time the view is created.
        new XMTraceApi.Trace()
                .setMetaId(56983)
                .setServiceId("slipPage")
                .put("currPage", "newPlay")
                .put("currAlbumId", mAlbumId + "")
                .put("currTrackId", mTrackId + "")
                .createTrace();
    }


}
