/*
 * Binds CoPresenter items to rows of the follow-list layout. A full bind fills in the avatar,
 * names and follow button. A partial bind with the string payload "follow" only refreshes the
 * follow button. Taps on the row open that user's profile. A tap on the follow button sends a
 * follow-state change request with a null callback, so the button changes only when the item is
 * updated and rebound.
 */
package com.ximalaya.ting.android.album;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.calvotix.ting.android.host.fragment.user.UserInfoFragment;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.manager.ui.FragmentStarter;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.calvotix.ting.android.host.view.FollowButton;
import com.calvotix.ting.android.host.view.UserNameImageView;
import com.ximalaya.ting.android.home.model.CoPresenter;
import com.ximalaya.ting.android.host.R;

import java.util.List;

public class AlbumUserListAdapter extends BaseRecyclerAdapter<CoPresenter> {

    public AlbumUserListAdapter(Context mContext, List<CoPresenter> list) {
        super(mContext, list);
    }

    @Override
    protected int getConvertViewId(int viewType) {
        return R.layout.host_item_list_follow;
    }

    @Override
    protected void convert(CommonRecyclerViewHolder holder, CoPresenter item, int position) {

        UserNameImageView imageView = holder.getView(R.id.iv_cover);
        imageView.displayUserInfo(item.getAvatarUrl(), item.getRealName());
        holder.setText(R.id.main_tv_real_name, item.getRealName());
        // The second line shows the display name, or the role when the display name is null or
        // empty.
        holder.setText(R.id.main_tv_nickname, !TextUtils.isEmpty(item.getDisplayName()) ? item.getDisplayName() : item.getRole());

        FollowButton followBtn = holder.getView(R.id.main_tv_follow);
        // The current user's own row hides the follow button. INVISIBLE keeps its space, so this
        // row lines up with the others.
        if (UserInfoManager.getUid() == item.getUid()) {
            followBtn.setVisibility(View.INVISIBLE);
        } else {
            followBtn.setVisibility(View.VISIBLE);
            followBtn.changeFollow(item.isFollowed(), item.isFollowing());
        }
        // The row and the follow button share one listener, and onClick tells them apart by view
        // identity and id.
        setClickListener(holder.getConvertView(), item, holder, position);
        setClickListener(holder.getView(R.id.main_tv_follow), item, holder, position);
    }

    @Override
    protected void convert(CommonRecyclerViewHolder holder, CoPresenter item, int position, List<Object> payloads) {
        // Only the first payload is looked at; any payload other than the string "follow" leaves
        // the row unchanged.
        if (ToolUtil.isEmptyCollects(payloads)) return;
        if (payloads.get(0) instanceof String) {
            if (((String) payloads.get(0)).equals("follow")) {
                FollowButton followBtn = holder.getView(R.id.main_tv_follow);
                followBtn.changeFollow(item.isFollowed(), item.isFollowing());
            }
        }
    }

    @Override
    protected void onClick(View v, CoPresenter CoPresenter, int position, CommonRecyclerViewHolder holder) {
        if (v == holder.getConvertView()) {
            FragmentStarter.checkActivityAndStartFragment(UserInfoFragment.newInstance(CoPresenter));
        } else {
            if (v.getId() == R.id.main_tv_follow) {
                // The requested state is the opposite of the item's current isFollowing value. The
                // item itself is not changed here.
                boolean isFollow = !CoPresenter.isFollowing();
                CommonRequestM.changeUserFollowState(CoPresenter.getUid(), isFollow, null);
            }
        }
    }
}
