/*
 * A friend picker dialog built on ChoosePeopleDialogFragment. It removes users in the supplied
 * filter list from each fetched result, renames the submit button and hides the decoration text.
 */
package com.ximalaya.chitchat.fragment.create;

import android.view.View;
import android.widget.TextView;

import com.calvotix.ting.android.host.data.model.user.ChUserInfo;
import com.ximalaya.ting.android.live.common.lib.utils.UIStateUtil;
import com.ximalaya.ting.android.main.R;

import java.util.List;

public class ScheduleAddFriendFragment extends ChoosePeopleDialogFragment {


    /**
     * Users to leave out of the list; stays null with the no-argument constructor, in which case
     * nothing is filtered.
     */
    protected List<ChUserInfo> mFilterList;


    public ScheduleAddFriendFragment() {
    }

    public ScheduleAddFriendFragment( List<ChUserInfo> filterList) {
        mFilterList = filterList;
    }


    @Override
    protected void handleRequestSuccess(boolean isRefresh, List<ChUserInfo> cUserInfoList) {
        // List.remove matches by equals and drops only the first equal entry for each filter user.
        // The passed list is changed in place before the parent sees it.
        if (cUserInfoList != null && cUserInfoList.size() > 0 && mFilterList != null && mFilterList.size() > 0) {
            for (ChUserInfo chUserInfo : mFilterList) {
                if (mFilterList.contains(chUserInfo)) {
                    cUserInfoList.remove(chUserInfo);
                }
            }

        }
        super.handleRequestSuccess(isRefresh, cUserInfoList);
    }


    @Override
    protected void initUi(View rootView) {
        super.initUi(rootView);
        TextView desTv = rootView.findViewById(R.id.live_chitchat_tv_decorate);
        TextView submitTv = rootView.findViewById(R.id.chitchat_tv_submit);
        submitTv.setText("确定");
        UIStateUtil.hideViews(desTv);

    }

}
