/*
 * Binds neighbour-activity rows, each a NeighborFriendInfo with name, avatar and status. Every
 * bind sends an exposure trace, and every row tap sends a click trace. A row with status 0 opens
 * that user's chat room through the "main" router. Any other status opens a user-info bottom sheet
 * hosted by the fragment. Status also picks the look: 1 is selected with no animation, 2 is
 * unselected with no animation, and any other value is selected with a looping animation and a
 * purple avatar border.
 */
package com.ximalaya.chitchat.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.fragment.user.UserInfoBuilder;
import com.calvotix.ting.android.host.fragment.user.UserInfoHeaderBuilder;
import com.calvotix.ting.android.host.manager.McUserInfoUiBindCommonManager;
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.calvotix.ting.android.host.view.UserNameImageView;
import com.ximalaya.chitchat.bottomsheetpack.base.DCDialogFragment;
import com.ximalaya.chitchat.model.NeighborFriendInfo;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.view.XmLottieAnimationView;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 好友-列表-友邻动态
 */
public class FriendNeighborsFriendsAdapter extends BaseRecyclerAdapter<NeighborFriendInfo> {

    /**
     * Kept as the host fragment for the bottom sheet; its context also feeds the base adapter.
     */
    private BaseFragment2 fragment;

    public FriendNeighborsFriendsAdapter(BaseFragment2 fragment, List<NeighborFriendInfo> dataList) {
        // requireContext throws if the fragment is not attached, so the adapter must be built
        // after attachment.
        super(fragment.requireContext(), dataList);
        this.fragment = fragment;
    }

    @Override
    protected int getConvertViewId(int viewType) {
        return R.layout.main_home_view_friend_neighbor_friend_item;
    }

    @Override
    protected void convert(CommonRecyclerViewHolder holder, NeighborFriendInfo item, int position) {
        TextView tvNickName = (TextView) holder.getView(R.id.main_tv_nickname);
        // The name is bound before the traces below read the TextView, so the traces record the
        // displayed name.
        McUserInfoUiBindCommonManager.Companion.bindCommonRealName(tvNickName,
            item.createUserModel(), 5);

        // Runs on every bind, so a row that scrolls back into view is reported again.
        new XMTraceApi.Trace().setMetaId(63396)
            .setServiceId("slipPage")
            .put("anchorId", "" + item.getUid())
            .put("anchorName", tvNickName.getText().toString())
            .put("currPage", "友邻动态页")
            .put("isDuplicateView", "2")
            .createTrace();

        // The click listener is reset on each bind, so it always captures the item and name view
        // of the current row.
        holder.itemView.setOnClickListener(v -> {
            new XMTraceApi.Trace().click(63395)
                .put("anchorId", "" + item.getUid())
                .put("anchorName", tvNickName.getText().toString())
                .put("currPage", "友邻动态页")
                .createTrace();
            // Status 0 opens the room. A router or cast failure is caught and printed, so the tap
            // then only sends its trace.
            if (item.getStatus() == 0) {
                try {
                    MainActionRouter router = (MainActionRouter) Router.getActionRouter("main");
                    router.getFragmentAction().startChitChatRoomFragment(mContext, item.getRoomId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // 其他状态弹出用户资料面板
                DCDialogFragment.Companion.builder(fragment, true, "friendNeighbors", option -> {
                    option.peekHeight(1);
                    option.setHeaderElevation(false);
                    // Header and content are both built from the user's uid. The content also gets
                    // the room id.
                    option.header(new UserInfoHeaderBuilder(item.getUid()), null);
                    Map<String, Object> bundle = new HashMap<>();
                    bundle.put("startDiscussion", true);
                    option.content(new UserInfoBuilder(item.getUid(), null, item.getRoomId()), null);
                    return null;
                });

            }
        });
        XmLottieAnimationView lottieView = (XmLottieAnimationView) holder.getView(R.id.main_live_chit_lottie_listen);
        UserNameImageView ivAvatar = (UserNameImageView) holder.getView(R.id.main_iv_avatar);
        LinearLayoutCompat stateLayout = (LinearLayoutCompat) holder.getView(R.id.main_state_layout);
        TextView tvState = (TextView) holder.getView(R.id.main_tv_desc);
        tvState.setText(item.getStatusDesc());
        // The name argument is empty, so the avatar image is the only thing shown.
        ivAvatar.displayUserInfo(item.getAvatar(), "");
        if (item.getStatus() == 1) {
            // The animation must be hidden explicitly because a recycled row may still have it
            // visible from an earlier bind.
            lottieView.setVisibility(View.GONE);
            stateLayout.setSelected(true);
            tvState.setSelected(true);
            ivAvatar.setRadiusBorder(0, null, true);
        } else if (item.getStatus() == 2) {
            lottieView.setVisibility(View.GONE);
            stateLayout.setSelected(false);
            tvState.setSelected(false);
            ivAvatar.setRadiusBorder(0, null, true);
        } else {
            // This branch covers status 0 and any value other than 1 and 2.
            stateLayout.setSelected(true);
            tvState.setSelected(true);
            lottieView.setVisibility(View.VISIBLE);
            // Integer.MAX_VALUE repeats make the animation loop for as long as the row is shown.
            lottieView.setRepeatCount(Integer.MAX_VALUE);
            lottieView.playAnimation();
            ivAvatar.setRadiusBorder(ContextCompat.getColor(mContext, R.color.host_main_color_purple), null, true);
        }
    }

    /**
     * Row taps are handled by the listener set in convert, so this override does nothing.
     */
    @Override
    protected void onClick(View v, NeighborFriendInfo item, int position, CommonRecyclerViewHolder holder) {

    }
}
