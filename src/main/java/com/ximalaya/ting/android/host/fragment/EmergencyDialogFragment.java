/*
 * Dialog that shows an emergency announcement. It inflates a fixed layout, wires the close icon
 * and the OK button to dismiss, and fills the content text from EmergencyPlanManager. The back key
 * can also close it because it is cancelable.
 */
package com.ximalaya.ting.android.host.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment;
import com.ximalaya.ting.android.host.manager.EmergencyPlanManager;
import com.ximalaya.ting.android.host.model.EmergencyPlan;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

public class EmergencyDialogFragment extends BaseDialogFragment implements View.OnClickListener{
    private View mView;
    private View mIvClose;
    private View mBtnOk;
    private TextView mTvContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if(window != null){
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            // The window content view is passed only for layout params; with attachToRoot false,
            // the dialog framework adds the view.
            mView = inflater.inflate(R.layout.host_dialog_emergency, (ViewGroup) window.findViewById(android.R.id.content), false);
            // WRAP_CONTENT on both axes sizes the window to the inflated content.
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCancelable(true);
        mIvClose = mView.findViewById(R.id.host_iv_close);
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        AutoTraceHelper.bindData(mIvClose,"");
        mIvClose.bringToFront();
        mBtnOk = mView.findViewById(R.id.host_btn_ok);
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        AutoTraceHelper.bindData(mBtnOk,"");
        mTvContent = mView.findViewById(R.id.host_tv_content);
        EmergencyPlan.Announcement emergencyAnnouncement = EmergencyPlanManager.getInstance().getEmergencyAnnouncement(3);
        // When there is no announcement or its content is empty, the text from the layout stays.
        if(emergencyAnnouncement != null && !TextUtils.isEmpty(emergencyAnnouncement.getContent())){
            mTvContent.setText(emergencyAnnouncement.getContent());
        }
        return mView;
    }


    /**
     * Unused by the wiring here, since both buttons have their own listeners.
     */
    @Override
    public void onClick(View v) {

    }
}
