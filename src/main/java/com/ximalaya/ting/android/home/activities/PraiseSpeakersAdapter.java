/*
 * Shows each speaker as a row with avatar, real name, a secondary line and a follow button, and
 * reacts to row and follow taps. The base adapter inflates rows from getConvertViewId and fills
 * each one in convert. Both the whole row and the follow button are registered through
 * setClickListener, so every tap comes back through onClick with the row's model and holder.
 */
package com.ximalaya.ting.android.home.activities;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.calvotix.ting.android.host.fragment.user.UserInfoFragment;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.manager.ui.FragmentStarter;
import com.calvotix.ting.android.host.model.praise.PraiseUserItemModel;
import com.calvotix.ting.android.host.view.UserNameImageView;
import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.List;

/**
 * 战报-本场发言人列表
 */
public class PraiseSpeakersAdapter extends BaseRecyclerAdapter<PraiseUserItemModel> {

	public PraiseSpeakersAdapter(Context context, List<PraiseUserItemModel> list) {
		super(context, list);
	}

	@Override
	protected int getConvertViewId(int viewType) {
		return R.layout.main_item_praised_speaker_user;
	}

	@Override
	protected void convert(CommonRecyclerViewHolder holder, PraiseUserItemModel itemModel, int position) {
		((UserNameImageView) holder.getView(R.id.main_iv_avatar)).displayUserInfo(itemModel.getLogoPicSmall(), itemModel.getRealName());
		holder.setText(R.id.main_tv_real_name, itemModel.getRealName());

		// The personal signature takes priority; an empty one falls back to the nickname, so the
		// second line is never left blank just because the signature is missing.
		if (!StringUtil.isEmpty(itemModel.getPersonalSignature())) {
			holder.setText(R.id.main_tv_praise_intro, itemModel.getPersonalSignature());
		} else {
			holder.setText(R.id.main_tv_praise_intro, itemModel.getNickname());
		}

		TextView followTv = (TextView) holder.getView(R.id.main_tv_follow);
		// The selected state and the label both come from the same isFollowing flag, so they
		// always agree when the row is bound.
		followTv.setSelected(itemModel.isFollowing());
		followTv.setText(itemModel.isFollowing() ? R.string.host_chitchat_btn_following : R.string.host_chitchat_btn_follow);

		setClickListener(holder.getConvertView(), itemModel, holder, position);
		setClickListener(followTv, itemModel, holder, position);
	}

	@Override
	protected void onClick(View v, PraiseUserItemModel itemModel, int position, CommonRecyclerViewHolder holder) {
		// A row tap is recognised by identity with the holder's convert view. A follow tap is
		// recognised by view id, because the button is a child of the row and was registered
		// separately.
		if (v == holder.getConvertView()) {
			new XMTraceApi.Trace().click(35388)
					.put("from", "本场发言人")
					.put("currPage", "战报")
					.createTrace();
			FragmentStarter.checkActivityAndStartFragment(UserInfoFragment.newInstance(itemModel.getUid()));
		} else if (v.getId() == R.id.main_tv_follow) {

			new XMTraceApi.Trace().click(35387)
					.put("from", "本场发言人")
					.put("currPage", "战报")
					.createTrace();
			// Asks for the opposite of the current flag, for example following true requests an
			// unfollow. No callback is passed, and the row is not rebound here.
			CommonRequestM.changeUserFollowState(itemModel.getUid(), !itemModel.isFollowing(), null);
		}
	}


}
