/*
 * Binds users who sent praise into rows with avatar, name, praise count and follow button. A tap
 * on the row logs a click and opens the user's page; a tap on the button logs a click and asks to
 * set the follow state opposite to the item's isFollowing flag.
 */
package com.ximalaya.ting.android.home.activities;

import android.content.Context;
import android.view.View;

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.calvotix.ting.android.host.fragment.user.UserInfoFragment;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.manager.ui.FragmentStarter;
import com.calvotix.ting.android.host.model.praise.PraiseUserItemModel;
import com.calvotix.ting.android.host.view.FollowButton;
import com.calvotix.ting.android.host.view.UserNameImageView;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.List;

public class PraiseAdapter extends BaseRecyclerAdapter<PraiseUserItemModel> {
    public PraiseAdapter(Context context, List<PraiseUserItemModel> list) {
        super(context, list);
    }

    @Override
    protected int getConvertViewId(int position) {
        return R.layout.main_item_praised_user;
    }

    @Override
    protected void convert(CommonRecyclerViewHolder holder, PraiseUserItemModel data, int position) {
        UserNameImageView avatarView = (UserNameImageView) holder.getView(R.id.main_iv_avatar);
        avatarView.displayUserInfo(data.getLogoPicSmall(), data.getRealName());

        holder.setText(R.id.main_tv_real_name, data.getRealName());
        // Count is shown with an "x" prefix, so 12 praises display as "x12".
        holder.setText(R.id.main_tv_praise_count, "x" + data.getPraiseNum());
        FollowButton followButton = (FollowButton) holder.getView(R.id.main_tv_follow);

        // The button's look comes from both model flags, so the row shows whatever state the model
        // holds at bind time.
        followButton.changeFollow(data.isFollowed(), data.isFollowing());

        setClickListener(holder.getConvertView(), data, holder, position);
        setClickListener(followButton, data, holder, position);
    }

    @Override
    protected void onClick(View v, PraiseUserItemModel data, int position, CommonRecyclerViewHolder holder) {
        // The row is matched by identity instead of id, since its view id is not checked here.
        if (v == holder.getConvertView()) {
            new XMTraceApi.Trace().click(35388).put("currPage", "战报").createTrace();
            FragmentStarter.checkActivityAndStartFragment(UserInfoFragment.newInstance(data.getUid()));
        } else if (v.getId() == R.id.main_tv_follow) {
            new XMTraceApi.Trace()
                    .click(35387).put("currPage", "战报")
                    .createTrace();
            // The model is not updated here; the button changes only when the row is bound again
            // with new model state.
            CommonRequestM.changeUserFollowState(data.getUid(), !data.isFollowing(), null);
        }
    }
}
