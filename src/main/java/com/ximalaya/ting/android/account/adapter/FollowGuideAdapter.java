/*
 * Shows suggested users as rows with avatar, name, an intro line and a checkbox, and reports each
 * checkbox toggle back to the owning FollowGuideListFragment. convert fills the row from the
 * wrapper's UserModel and checked flag and attaches a click listener to the whole row. onClick
 * flips the flag, redraws the checkbox and passes the position and new state to the fragment's
 * onCheckChanged.
 */
package com.ximalaya.ting.android.account.adapter;

import android.view.View;

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.ximalaya.ting.android.host.model.user.UserModel;
import com.calvotix.ting.android.host.util.StringUtil;
import com.calvotix.ting.android.host.view.UserNameImageView;
import com.ximalaya.ting.android.account.fragment.FollowGuideListFragment;
import com.ximalaya.ting.android.account.model.UserModelWrapper;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.main.R;

import java.util.List;

public class FollowGuideAdapter extends BaseRecyclerAdapter<UserModelWrapper> {
    private FollowGuideListFragment mFragment;

    public FollowGuideAdapter(FollowGuideListFragment fragment, List<UserModelWrapper> datas) {
        super(fragment.getContext(), datas);
        this.mFragment = fragment;
    }

    @Override
    protected int getConvertViewId(int itemViewType) {
        return R.layout.main_item_follow_guide;
    }

    @Override
    protected void convert(CommonRecyclerViewHolder viewHolder, UserModelWrapper wrapper, int position) {
        UserModel user = wrapper.getUserModel();
        // A null user model leaves avatar and text unset, but the checkbox and click handling
        // below still run.
        if (user != null) {
            ((UserNameImageView) viewHolder.getView(R.id.iv_cover)).displayUserInfo(user.getSmallLogo(), user.getRealName());
            viewHolder.setText(R.id.main_tv_name, user.getRealName());
            // The intro prefers the signature with blank lines trimmed; an empty or null signature
            // falls back to the nickname prefixed with @.
            viewHolder.setText(R.id.main_tv_intro, !TextUtils.isEmpty(user.getPersonalSignature()) ? StringUtil.trimBlankLines(user.getPersonalSignature()) : "@" + user.getNickName());
        }
        viewHolder.setChecked(R.id.checkbox, wrapper.isChecked());
        setClickListener(viewHolder.getConvertView(), wrapper, viewHolder, position);
    }

    @Override
    protected void onClick(View v, UserModelWrapper data, int position, CommonRecyclerViewHolder holder) {
        data.setChecked(!data.isChecked());
        holder.setChecked(R.id.checkbox, data.isChecked());
        mFragment.onCheckChanged(position, data.isChecked());
    }
}
