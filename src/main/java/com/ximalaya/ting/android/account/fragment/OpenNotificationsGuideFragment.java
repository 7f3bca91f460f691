/*
 * Offers deny and OK buttons for notifications and opens the main activity in either case. Deny
 * opens it at once. OK calls NotificationUtil.openNotification and sets mIsLeavingCurrentPage, and
 * when the page next resumes, onMyResume opens the main activity after a short delay.
 */
package com.ximalaya.ting.android.account.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.calvotix.ting.android.host.fragment.BasePageFragment;
import com.calvotix.ting.android.host.manager.ActivityStarter;
import com.calvotix.ting.android.host.util.NotificationUtil;
import com.ximalaya.ting.android.account.activity.BaseAccountActivity;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.main.R;

public class OpenNotificationsGuideFragment extends BasePageFragment implements View.OnClickListener {
    /**
     * Set only by the OK button; it lets onMyResume tell a return from that step apart from any
     * other resume.
     */
    private boolean mIsLeavingCurrentPage = false;

    @Override
    protected void initUi(Bundle savedInstanceState) {
        findViewById(R.id.main_btn_deny).setOnClickListener(this);
        findViewById(R.id.main_btn_ok).setOnClickListener(this);

        doAfterAnimation(new IHandleOk() {
            @Override
            public void onReady() {
                FragmentActivity context = getActivity();
                if (context instanceof BaseAccountActivity) {
                    ((BaseAccountActivity)context).retainOneFragment();
                }
            }
        });
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.main_fra_chitchat_guide_open_notification;
    }

    @Override
    protected int getBackgroundColor() {
        return ContextCompat.getColor(mContext, R.color.white);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_btn_deny) {
            ActivityStarter.startMainActivity(mActivity, true);
        } else if (v.getId() == R.id.main_btn_ok) {
            NotificationUtil.openNotification(mActivity);
            mIsLeavingCurrentPage = true;
        }
    }

    @Override
    public void onMyResume() {
        super.onMyResume();

        if (mIsLeavingCurrentPage) {
            // The flag is cleared before posting, so repeated resumes schedule the jump only once.
            // The runnable checks canUpdateUi again, because the page may be gone after the 500 ms
            // delay.
            mIsLeavingCurrentPage = false;
            HandlerManager.postOnUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    if (!canUpdateUi()) {
                        return;
                    }
                    ActivityStarter.startMainActivity(mActivity, true);
                }
            }, 500);
        }
    }
}
