/*
 * Lists users, each row with an avatar and the real name, and opens a user's profile on tap.
 * convert binds the row and makes the whole row clickable; onClick builds a UserInfoFragment for
 * the tapped UserModel and starts it through FragmentStarter.
 */
package com.calvotix.ting.android.host.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.calvotix.ting.android.host.fragment.user.UserInfoFragment;
import com.calvotix.ting.android.host.manager.McUserInfoUiBindCommonManager;
import com.calvotix.ting.android.host.manager.ui.FragmentStarter;
import com.ximalaya.ting.android.host.model.user.UserModel;
import com.calvotix.ting.android.host.view.UserNameImageView;
import com.ximalaya.ting.android.host.R;

import java.util.List;

public class RetweetListAdapter extends BaseRecyclerAdapter<UserModel> {

    public RetweetListAdapter(Context context,
                              List<UserModel> values) {
        super(context, values);
    }

    @Override
    protected int getConvertViewId(int viewType) {
        return R.layout.host_item_retweet_user;
    }

    @Override
    protected void convert(
            CommonRecyclerViewHolder holder,
            UserModel info,
            int position) {
        UserNameImageView userCoverImageView = (UserNameImageView) holder.getView(R.id.host_iv_cover);
        // The avatar view gets the real name as well as the small logo.
        userCoverImageView.displayUserInfo(info.getSmallLogo(), info.getRealName());

        TextView realNameTextView = (TextView) holder.getView(R.id.host_tv_real_name);
        // Name text and its styling come from the shared McUserInfoUiBindCommonManager binder, so
        // this row matches other views bound through it.
        McUserInfoUiBindCommonManager.Companion.bindCommonRealName(realNameTextView, info, 1);

        // The whole row is clickable, so onClick receives that row's UserModel.
        setClickListener(holder.getConvertView(), info, holder, position);
    }

    @Override
    protected void onClick(
            View view,
            UserModel info,
            int position,
            CommonRecyclerViewHolder holder) {
        FragmentStarter.checkActivityAndStartFragment(UserInfoFragment.newInstance(info));
    }
}
