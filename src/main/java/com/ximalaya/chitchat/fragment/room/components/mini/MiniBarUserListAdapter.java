/*
 * RecyclerView adapter for a compact row of user avatars, in which the last cell may instead show
 * a "+N" count of users left out. computeNum shapes a full user list into that row by keeping
 * leading entries and appending a UserNum marker. onBindDataToViewHolder tells the marker apart by
 * its type and shows its number in place of an avatar. Both kinds of cell share one layout and one
 * holder.
 */
package com.ximalaya.chitchat.fragment.room.components.mini;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.calvotix.ting.android.host.common.viewutil.recyclerview.BaseRecyclerHolder;
import com.calvotix.ting.android.host.common.viewutil.recyclerview.HolderRecyclerAdapter;
import com.calvotix.ting.android.host.model.UserMultiModel;
import com.calvotix.ting.android.host.view.UserNameImageView;
import com.calvotix.ting.android.host.view.ViewDrawableUtil;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.McColorUtils;
import com.ximalaya.ting.android.main.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MiniBarUserListAdapter extends HolderRecyclerAdapter<UserMultiModel, MiniBarUserListAdapter.UserAdapterHolder> {

    /**
     * Holder most recently bound at position 0 with a user entry; binding the count cell never
     * replaces it.
     */
    protected UserAdapterHolder mFirstHolder;

    /**
     * Marker item that carries only a count; binding tells it apart from real users with
     * instanceof.
     */
    protected static class UserNum extends UserMultiModel {
        public int num;
    }

    /**
     * Passes the list through unchanged; computeNum is not applied here, so callers shape the list
     * before handing it over.
     */
    public void setDataList(List<UserMultiModel> data) {
        super.setDataList(data);
    }

    /**
     * Keeps the first one or two users (depending on how many have role type 1 or 2)
     * and appends an item holding the count of the remaining users.
     */
    public List<UserMultiModel> computeNum(List<UserMultiModel> data) {
        List<UserMultiModel> result = new ArrayList<>();
        // A null or empty input is returned as given, not as a fresh list.
        if (data == null || data.size() == 0)
            return data;
        int manager = 0;
        for (UserMultiModel user : data) {
            result.add(user);
            // Role types 1 and 2 are counted, but which entries are kept depends only on their
            // position, not on their role.
            if (user.getRoleType() == 1
                    || user.getRoleType() == 2)
                manager++;
        }
        UserNum userNum = new UserNum();
        // Above 1001 users the count is capped at 999; for example, 1500 users with 3 counted
        // roles give [u0, u1, +999].
        if (result.size() >= 1002) {
            if (manager < 2)
                result = result.subList(0, 1);
            else
                result = result.subList(0, 2);

            userNum.num = 999;
            result.add(userNum);
        } else if (manager == 0) {
            // With no counted roles no avatar is kept: 5 users give [+5], a single user gives an
            // empty list, and 1000 or 1001 users give [+999].
            userNum.num = result.size() < 1000 ? result.size() : 999;
            boolean show = result.size() > 1;
            result.clear();
            if (show)
                result.add(userNum);
        } else if (manager < 2) {
            // With exactly one counted role the first entry stays and the rest are counted: 10
            // users give [u0, +9], while 1 user gives [u0] alone.
            userNum.num = result.size() - 1;
            boolean show = result.size() > 1;
            result = result.subList(0, 1);
            if (show)
                result.add(userNum);
        } else {
            // Two or more counted roles keep the first two entries; 2 users give [u0, u1] with no
            // count cell.
            userNum.num = result.size() - 2;
            boolean show = result.size() > 2;
            result = result.subList(0, 2);
            if (show)
                result.add(userNum);
        }
        return result;
    }

    public MiniBarUserListAdapter(Context context, List<UserMultiModel> data) {
        super(context, data);
    }

    @Override
    protected void iniTypeAndHolderClazz() {
        // Only view type 0 is registered, so user cells and the count cell use the same layout.
        registerTypeAndHolderClazz(0, R.layout.chitchat_item_mini_user_list, UserAdapterHolder.class);
    }

    @Override
    protected void onBindDataToViewHolder(UserAdapterHolder holder, UserMultiModel model, int position) {
        if (model instanceof UserNum) {
            // INVISIBLE rather than GONE keeps the cell the same size for both kinds of item.
            holder.avatar.setVisibility(View.INVISIBLE);
            holder.num.setVisibility(View.VISIBLE);
            holder.num.setText("+" + ((UserNum) model).num);
        } else {
            holder.avatar.setVisibility(View.VISIBLE);
            holder.num.setVisibility(View.INVISIBLE);
            holder.avatar.displayUserInfo(model.getAvatar(), model.getNickname());
            if (position == 0)
                mFirstHolder = holder;
        }
    }

    @Override
    protected void onClick(View itemView, UserAdapterHolder holder, int position, UserMultiModel model) {

    }

    public static class UserAdapterHolder extends BaseRecyclerHolder {
        public UserNameImageView avatar;
        public TextView num;

        public UserAdapterHolder(View itemView) {
            super(itemView);
            avatar = (UserNameImageView) itemView.findViewById(R.id.chit_item_usr_avatar);
            num = (TextView) itemView.findViewById(R.id.chit_item_usr_num);
            // Guards against a layout that lacks the count view; the background is a light pill
            // with a 100dp corner radius.
            if (num != null) {
                GradientDrawable drawable = ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder()
                        .color(McColorUtils.parseColor("#FBFBFB"))
                        .cornerRadius(BaseUtil.dp2px(itemView.getContext(), 100)).build();
                num.setBackground(drawable);
            }
        }
    }
}
