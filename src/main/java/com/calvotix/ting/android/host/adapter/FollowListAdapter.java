/*
 * Binds users into the rows of one of two lists, chosen by mIsFollowedBy, which only changes the
 * trace ids and page names reported. Full binds fill avatar, names and the follow button and send
 * an exposure trace. A partial bind with the payload "follow" refreshes just the button. Row and
 * button clicks both reach onClick, which either opens a UserInfoFragment or sends a request that
 * flips the follow state.
 */
package com.calvotix.ting.android.host.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.calvotix.ting.android.host.fragment.user.UserInfoFragment;
import com.calvotix.ting.android.host.manager.McUserInfoUiBindCommonManager;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.manager.ui.FragmentStarter;
import com.ximalaya.ting.android.host.model.user.UserModel;
import com.calvotix.ting.android.host.util.StringUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.calvotix.ting.android.host.view.FollowButton;
import com.calvotix.ting.android.host.view.UserNameImageView;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.List;

public class FollowListAdapter extends BaseRecyclerAdapter<UserModel> {
    /**
     * True selects the 被关注列表页 trace ids and page names, false the 关注列表页 ones; fixed at
     * construction.
     */
    private final boolean mIsFollowedBy;

    public FollowListAdapter(Context _context, List<UserModel> datas, boolean isFollowedBy) {
        super(_context, datas);
        mIsFollowedBy = isFollowedBy;
    }

    @Override
    protected int getConvertViewId(int viewType) {
        return R.layout.host_item_list_follow;
    }

    @Override
    protected void convert(CommonRecyclerViewHolder holder, UserModel model, int position) {
        UserNameImageView avatarView = holder.getView(R.id.iv_cover);
        avatarView.displayUserInfo(model.getSmallLogo(), model.getRealName());
        TextView realNameTv = holder.getView(R.id.main_tv_real_name);
        McUserInfoUiBindCommonManager.Companion.bindCommonRealName(realNameTv, model, 6);
        holder.setText(R.id.main_tv_nickname,
                TextUtils.isEmpty(model.getPersonalSignature()) ? "@" + model.getNickName() : StringUtil.trimBlankLines(model.getPersonalSignature()));
        FollowButton followTv = holder.getView(R.id.main_tv_follow);
        if (UserInfoManager.getUid() == model.getUid()) {
            // The current user's own row hides the button with INVISIBLE rather than GONE, so the
            // row keeps its layout space.
            followTv.setVisibility(View.INVISIBLE);
        } else {
            followTv.setVisibility(View.VISIBLE);
            followTv.changeFollow(model.isFollowed(), model.isFollowing());
        }
        // Both the whole row and the follow button get click listeners; onClick tells them apart
        // by comparing the view with the convert view first.
        setClickListener(holder.getConvertView(), model, holder, position);
        setClickListener(holder.getView(R.id.main_tv_follow), model, holder, position);

        // An exposure trace is created on every full bind, so a row scrolled back into view is
        // reported again.
        if (mIsFollowedBy) {
            new XMTraceApi.Trace()
                    .setMetaId(31571)
                    .setServiceId("slipPage")
                    .put("anchorId", model.getUid() + "")
                    .put("anchorName", model.getRealName())
                    .put("isFollowed", model.isFollowing() + "")
                    .put("currPage", "被关注列表页")
                    .put("exploreType", "被关注列表页")
                    .createTrace();
        } else {
            new XMTraceApi.Trace()
                    .setMetaId(31567)
                    .setServiceId("slipPage")
                    .put("anchorId", model.getUid() + "")
                    .put("anchorName", model.getRealName())
                    .put("isFollowed", model.isFollowing() + "")
                    .put("currPage","关注列表页")
                    .put("exploreType","关注列表页")
                    .createTrace();
        }

    }

    @Override
    protected void convert(CommonRecyclerViewHolder holder, UserModel model, int position,
                           List<Object> payloads) {
        // Null or empty payloads return without binding anything in this method.
        if (ToolUtil.isEmptyCollects(payloads)) {
            return;
        }
        // Only the first payload is checked; any other payload value leaves the row unchanged.
        if (payloads.get(0) instanceof String && ((String) payloads.get(0)).equals("follow")) {
            FollowButton followTv = holder.getView(R.id.main_tv_follow);
            followTv.changeFollow(model.isFollowed(), model.isFollowing());
        }
    }

    @Override
    protected void onClick(View v, UserModel userModel, int position, CommonRecyclerViewHolder holder) {
        // The row check comes first; the follow button is matched by its id, so any other clicked
        // view does nothing.
        if (v == holder.getConvertView()) {
            if (mIsFollowedBy) {
                new XMTraceApi.Trace()
                        .click(31570)
                        .put("anchorId", userModel.getUid() + "")
                        .put("anchorName", userModel.getRealName())
                        .put("isFollowed", userModel.isFollowing() + "")
                        .put("currPage", "被关注列表页")
                        .createTrace();
            } else {
                new XMTraceApi.Trace()
                        .click(31566)
                        .put("anchorId", userModel.getUid() + "")
                        .put("anchorName", userModel.getRealName())
                        .put("isFollowed", userModel.isFollowing() + "")
                        .put("currPage", "关注列表页")
                        .createTrace();
            }

            FragmentStarter.checkActivityAndStartFragment(UserInfoFragment.newInstance(userModel));
        } else if (v.getId() == R.id.main_tv_follow) {
            if (mIsFollowedBy) {
                new XMTraceApi.Trace()
                        .click(31998)
                        .put("item", ((TextView) v).getText().toString() )
                        .put("currPage", "被关注列表页")
                        .createTrace();
            } else {
                new XMTraceApi.Trace()
                        .click(31999)
                        .put("item", ((TextView) v).getText().toString()  )
                        .put("isFollowed", userModel.isFollowing() + "")
                        .createTrace();
            }

            // Requests the opposite of the model's current isFollowing value and passes no
            // callback, so nothing in this method updates userModel or the button afterward.
            CommonRequestM.changeUserFollowState(userModel.getUid(), !userModel.isFollowing(), null);
        }
    }
}
