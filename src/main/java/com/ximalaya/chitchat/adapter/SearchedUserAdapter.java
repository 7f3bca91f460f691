/*
 * Lists searched users for SearchUserListFragment, showing each user's avatar, real name,
 * signature or nickname, and a follow button. A tap on the row opens the user's profile. A tap on
 * the follow button requests the opposite of the current follow state.
 */
package com.ximalaya.chitchat.adapter;

import android.text.TextUtils;
import android.view.View;

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.calvotix.ting.android.host.fragment.user.UserInfoFragment;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.manager.ui.FragmentStarter;
import com.ximalaya.ting.android.host.model.user.UserModel;
import com.calvotix.ting.android.host.util.StringUtil;
import com.calvotix.ting.android.host.view.FollowButton;
import com.calvotix.ting.android.host.view.UserNameImageView;
import com.ximalaya.chitchat.fragment.search.SearchUserListFragment;
import com.ximalaya.ting.android.main.R;

import java.util.List;

public class SearchedUserAdapter extends BaseRecyclerAdapter<UserModel> {

    /**
     * The signed-in uid is read once when the adapter is built, so a later account change is not
     * reflected until a new adapter is created.
     */
    private long mMyUid = UserInfoManager.getUid();
    private SearchUserListFragment mFragment;

    public SearchedUserAdapter(SearchUserListFragment fragment, List<UserModel> models) {
        super(fragment.getContext(), models);
        this.mFragment = fragment;
    }

    @Override
    protected int getConvertViewId(int viewType) {
        return R.layout.live_chitchat_item_searched_user;
    }

    @Override
    protected void convert(CommonRecyclerViewHolder holder, UserModel model, int position) {
        UserNameImageView cover = holder.getView(R.id.iv_cover);
        cover.displayUserInfo(model.getSmallLogo(), model.getRealName());
        holder.setText(R.id.live_tv_real_name, model.getRealName());
        // Signature with blank lines trimmed, or "@" plus the nickname when the signature is null
        // or empty.
        holder.setText(R.id.live_tv_nickname, TextUtils.isEmpty(model.getPersonalSignature()) ? "@" + model.getNickName() : StringUtil.trimBlankLines(model.getPersonalSignature()));
        FollowButton followView = holder.getView(R.id.live_tv_follow);
        // On the user's own row the follow button is hidden, but INVISIBLE keeps its layout space.
        if (mMyUid == model.getUid()) {
            followView.setVisibility(View.INVISIBLE);
        } else {
            followView.setVisibility(View.VISIBLE);
            followView.changeFollow(model.isFollowed(), model.isFollowing());
        }


        setClickListener(followView, model, holder, position);
        setClickListener(holder.getConvertView(), model, holder, position);
    }

    @Override
    protected void onClick(View v, UserModel model, int position, CommonRecyclerViewHolder holder) {
        if (v.getId() == R.id.live_tv_follow) {
            // Sends the opposite of isFollowing with a null callback, so this adapter does not
            // redraw the button itself.
            CommonRequestM.changeUserFollowState(model.getUid(), !model.isFollowing(), null);
        } else if (v == holder.getConvertView()) {

            FragmentStarter.checkActivityAndStartFragment(UserInfoFragment.newInstance(model));
        }
    }
}
