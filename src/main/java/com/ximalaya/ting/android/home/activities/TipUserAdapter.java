/*
 * Shows each tipping user as a row with avatar, real name, tipped amount with a coin icon, and a
 * follow button, and handles row and follow taps. Rows are filled in convert. The whole row and
 * the follow button are both registered with setClickListener, so their taps arrive in onClick,
 * which tells them apart.
 */
package com.ximalaya.ting.android.home.activities;

import android.content.Context;
import android.view.View;

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.calvotix.ting.android.host.fragment.user.UserInfoFragment;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.manager.ui.FragmentStarter;
import com.calvotix.ting.android.host.model.praise.TipUserInfo;
import com.calvotix.ting.android.host.util.BaseUtil;
import com.calvotix.ting.android.host.view.FollowButton;
import com.calvotix.ting.android.host.view.UserNameImageView;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.List;

/**
 * 战报-打赏列表
 */
public class TipUserAdapter extends BaseRecyclerAdapter<TipUserInfo> {

	public TipUserAdapter(Context context, List<TipUserInfo> list) {
		super(context, list);
	}

	@Override
	protected int getConvertViewId(int viewType) {
		return R.layout.main_item_praised_user;
	}

	@Override
	protected void convert(CommonRecyclerViewHolder holder, TipUserInfo itemModel, int position) {
		((UserNameImageView) holder.getView(R.id.main_iv_avatar)).displayUserInfo(itemModel.getLogoPicSmall(), itemModel.getRealName());
		holder.setText(R.id.main_tv_real_name, itemModel.getRealName());
		// The amount arrives as a string. Any failure to parse it, such as null or non-numeric
		// text, is caught and shown as 0 instead of breaking the bind.
		double amount;
		try {
			amount = Double.parseDouble(itemModel.getAmount());
		} catch (Exception e) {
			amount = 0;
		}
		// For example, an amount of "12.5" parses to 12.5 and is shown as "x" followed by
		// BaseUtil's formatting of that value.
		holder.setText(R.id.main_tv_praise_count, "x" + BaseUtil.formatDoubleValue(amount));
		holder.setImageResource(R.id.main_iv_icon, R.drawable.host_ic_reward_coin_small);

		FollowButton followTv = (FollowButton) holder.getView(R.id.main_tv_follow);
		// Both the followed and following flags are passed through to the button, which decides
		// how to render the combination.
		followTv.changeFollow(itemModel.isFollowed(), itemModel.isFollowing());

		setClickListener(holder.getConvertView(), itemModel, holder, position);
		setClickListener(followTv, itemModel, holder, position);
	}

	@Override
	protected void onClick(View v, TipUserInfo itemModel, int position, CommonRecyclerViewHolder holder) {
		// A row tap is matched by identity with the convert view, and a follow tap by the button's
		// id.
		if (v == holder.getConvertView()) {
			new XMTraceApi.Trace().click(35388).put("currPage","战报").createTrace();
			FragmentStarter.checkActivityAndStartFragment(UserInfoFragment.newInstance(itemModel.getUid().longValue()));
		} else if (v.getId() == R.id.main_tv_follow) {

			new XMTraceApi.Trace().click(35387).put("currPage","战报").createTrace();
			// Requests the opposite of the current following flag, with no callback.
			CommonRequestM.changeUserFollowState(itemModel.getUid(), !itemModel.isFollowing(), null);
		}
	}


}
