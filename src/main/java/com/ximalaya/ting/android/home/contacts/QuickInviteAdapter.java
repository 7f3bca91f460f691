/*
 * Binds each invited-user entry to a list row. The avatar slot shows either a fixed invite icon or
 * the user's logo and name, and a time line shows when the user joined or else when they took an
 * invite code. Tapping a row with a positive uid opens that user's profile page. Rows come from
 * the list given to the constructor, which the base adapter holds.
 */
package com.ximalaya.ting.android.home.contacts;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.calvotix.ting.android.host.fragment.user.UserInfoFragment;
import com.calvotix.ting.android.host.manager.ui.FragmentStarter;
import com.calvotix.ting.android.host.view.UserNameImageView;
import com.ximalaya.ting.android.home.model.QuickInvitedUserModel;
import com.ximalaya.ting.android.main.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class QuickInviteAdapter extends BaseRecyclerAdapter<QuickInvitedUserModel> {

    /**
     * One formatter shared by every row. It turns epoch milliseconds into year.month.day
     * hours:minutes in the device's default time zone.
     */
    private final SimpleDateFormat TIME_PATTERN = new SimpleDateFormat("yyyy.MM.dd HH:mm");

    public QuickInviteAdapter(Context context, List<QuickInvitedUserModel> listData) {
        super(context, listData);
    }

    @Override
    protected int getConvertViewId(int viewType) {
        return R.layout.main_home_item_quick_invited;
    }

    @Override
    protected void convert(CommonRecyclerViewHolder holder, QuickInvitedUserModel model, int position) {
        UserNameImageView imageView = (UserNameImageView) holder.getView(R.id.main_iv_cover);
        // A joinedAt of exactly 0 means the user has not joined, so the row gets the invite icon.
        // A negative joinedAt still takes the avatar branch here but fails the > 0 test below.
        if (model.getJoinedAt() == 0) {
            imageView.setImageResource(R.drawable.main_home_ic_phone_invite);
        } else {
            imageView.displayUserInfo(model.getSmallLogo(), model.getRealName());
        }
        holder.setText(R.id.main_tv_real_name, model.getRealName());

        TextView timeTextView = (TextView) holder.getView(R.id.main_tv_join_time);
        // Join time wins over accept time. A row with both set shows only the join line, and a row
        // with neither hides the time view entirely.
        if (model.getJoinedAt() > 0) {
            timeTextView.setVisibility(View.VISIBLE);
            timeTextView.setText(TIME_PATTERN.format(new Date(model.getJoinedAt())) + "加入");
        } else if (model.getAcceptedAt() > 0) {
            timeTextView.setVisibility(View.VISIBLE);
            timeTextView.setText(TIME_PATTERN.format(new Date(model.getAcceptedAt())) + "领取邀请码");
        } else {
            timeTextView.setVisibility(View.GONE);
        }

        setClickListener(holder.getConvertView(), model, holder, position);
    }

    @Override
    protected void onClick(View v, QuickInvitedUserModel data, int position, CommonRecyclerViewHolder holder) {
         // Rows with no positive uid still receive taps but open nothing.
         if (data.getUid() > 0) {
            UserInfoFragment fragment = UserInfoFragment.newInstance(data.getUid());
            FragmentStarter.checkActivityAndStartFragment(fragment);
        }
    }
}
