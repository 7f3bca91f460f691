/*
 * A three-button leave dialog: stay and leave each pass the tapped view to the caller's listener
 * and then dismiss, while the cancel button only dismisses. The cancel listener is reached only
 * through the cancel override, which a back press or an outside touch triggers but a plain dismiss
 * does not, so none of the three buttons fires it.
 */
package com.ximalaya.chitchat.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.ximalaya.ting.android.framework.view.dialog.XmBaseDialog;
import com.ximalaya.ting.android.main.R;

/**
 * 退出页：留下来和离开房间
 */
public class LeaveRoomPlayListDialog extends XmBaseDialog {
    private DialogCancelListener dialogCancelListener;

    public LeaveRoomPlayListDialog(@NonNull Activity context, View.OnClickListener joinClick, View.OnClickListener leaveClick, DialogCancelListener listener) {
        super(context, R.style.host_unlock_vip_track_dialog);
        this.dialogCancelListener = listener;
        initUI(joinClick, leaveClick);
    }

    private void initUI(View.OnClickListener joinClick, View.OnClickListener leaveClick) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.chitchat_dialog_leave_play, null);
        view.findViewById(R.id.chitchat_btn_join).setOnClickListener(view1 -> {
            joinClick.onClick(view1);
            this.dismiss();
        });
        view.findViewById(R.id.chitchat_btn_leave).setOnClickListener(view1 -> {
            leaveClick.onClick(view1);
            this.dismiss();
        });

        view.findViewById(R.id.chitchat_btn_cancel).setOnClickListener(view1 -> this.dismiss());
        setContentView(view);
    }

    @Override
    public void cancel() {
        if (dialogCancelListener != null) {
            dialogCancelListener.onDialogCancel();
        }
        super.cancel();
    }

    public interface DialogCancelListener {
        void onDialogCancel();
    }
}
