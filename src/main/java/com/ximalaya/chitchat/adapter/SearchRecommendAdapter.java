/*
 * Renders a mixed recommendation list of section titles, user rows, club rows and a load-more
 * footer from MultiTypeModel items, choosing each row's layout from the item's view type. User and
 * club rows log an exposure trace each time they bind. A user's follow button sends a follow-state
 * change, a tap on the user row opens that user's profile, and the footer asks the owning
 * SearchRecommendFragment to load more. A partial bind with the "follow" payload refreshes only
 * follow state and leaves the rest of the row alone.
 */
package com.ximalaya.chitchat.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.calvotix.ting.android.host.adapter.from_himalaya.MultiTypeModel;
import com.calvotix.ting.android.host.fragment.user.UserInfoFragment;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.manager.ui.FragmentStarter;
import com.calvotix.ting.android.host.model.club.ClubInfo;
import com.ximalaya.ting.android.host.model.user.UserModel;
import com.calvotix.ting.android.host.util.StringUtil;
import com.calvotix.ting.android.host.util.view.ViewUtil;
import com.calvotix.ting.android.host.view.FollowButton;
import com.calvotix.ting.android.host.view.UserNameImageView;
import com.calvotix.ting.android.host.view.club.CommonClubItemView;
import com.ximalaya.chitchat.fragment.search.SearchRecommendFragment;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.List;

public class SearchRecommendAdapter extends BaseRecyclerAdapter<MultiTypeModel> {

    public static final int TYPE_TITLE = 1;
    public static final int TYPE_USER_MODEL = 2;
    public static final int TYPE_CLUB_MODEL = 3;
    public static final int TYPE_LOAD_MORE = 4;

    private SearchRecommendFragment mFragment;

    public SearchRecommendAdapter(SearchRecommendFragment fragment, List<MultiTypeModel> models) {
        super(fragment.getContext(), models);
        this.mFragment = fragment;
    }

    @Override
    protected int getConvertViewId(int viewType) {
        // getItemViewType already returns a layout resource id, so the view type is passed through
        // unchanged as the layout to inflate.
        return viewType;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside mDatas and unknown model types fall through to 0.
        if (0 <= position && position < mDatas.size()) {
            MultiTypeModel multiTypeModel = mDatas.get(position);
            int viewType = multiTypeModel.getViewType();
            if (viewType == TYPE_TITLE) {
                return R.layout.live_chitchat_item_group_title;
            } else if (viewType == TYPE_USER_MODEL) {
                return R.layout.live_chitchat_item_searched_user;
            } else if (viewType == TYPE_CLUB_MODEL) {
                return R.layout.live_chit_item_search_recommend_club;
            } else if (viewType == TYPE_LOAD_MORE) {
                return R.layout.framework_footer_click_load_more_standard;
            }
        }
        return 0;
    }

    @Override
    protected void convert(CommonRecyclerViewHolder holder, MultiTypeModel model, int position) {
        if (model.getViewType() == TYPE_USER_MODEL) {
            // The cast relies on TYPE_USER_MODEL items carrying a UserModel; any other model type
            // throws ClassCastException.
            UserModel userModel = (UserModel) model.getModel();
            UserNameImageView cover = holder.getView(R.id.iv_cover);
            cover.displayUserInfo(userModel.getSmallLogo(), userModel.getRealName());
            holder.setText(R.id.live_tv_real_name, userModel.getRealName());
            ViewUtil.check2SetLightBold((TextView) holder.getView(R.id.live_tv_real_name));
            // Shows the signature with blank lines trimmed, or "@" plus the nickname when the
            // signature is null or empty (TextUtils.isEmpty covers both).
            holder.setText(R.id.live_tv_nickname, TextUtils.isEmpty(userModel.getPersonalSignature()) ? "@" + userModel.getNickName() : StringUtil.trimBlankLines(userModel.getPersonalSignature()));
            FollowButton followView = holder.getView(R.id.live_tv_follow);
            // On the current user's own row the follow button is set INVISIBLE, which keeps its
            // layout space so the row's alignment does not shift.
            if (UserInfoManager.getUid() == userModel.getUid()) {
                followView.setVisibility(View.INVISIBLE);
            } else {
                followView.setVisibility(View.VISIBLE);
                followView.changeFollow(userModel.isFollowed(), userModel.isFollowing());
            }

            // This exposure trace fires on every bind, so scrolling a row back into view logs it
            // again.
            new XMTraceApi.Trace()
                    .setMetaId(31558)
                    .setServiceId("slipPage")
                    .put("anchorId", "" + userModel.getUid())
                    .put("anchorName", userModel.getRealName())
                    .put("currPage", "发现页")
                    .put("exploreType", "发现页")
                    .createTrace();

            // Both the follow button and the whole row route to onClick, which tells them apart by
            // view id and by view identity.
            setClickListener(followView, model, holder, position);
            setClickListener(holder.getConvertView(), model, holder, position);
        } else if (model.getViewType() == TYPE_CLUB_MODEL) {
            ClubInfo clubInfo = (ClubInfo) model.getModel();
            // The root of the club layout is the CommonClubItemView itself, so the convert view is
            // cast directly.
            CommonClubItemView clubItemView = (CommonClubItemView) holder.getConvertView();
            clubItemView.bindClubInfo(clubInfo);

            new XMTraceApi.Trace()
                    .setMetaId(31561)
                    .setServiceId("slipPage")
                    .put("communityName", ((ClubInfo) model.getModel()).name)
                    .put("communityId", "" + ((ClubInfo) model.getModel()).clubId)
                    .put("currPage", "发现页")
                    .put("exploreType", "发现页")
                    .createTrace();
        } else if (model.getViewType() == TYPE_TITLE) {
            holder.setText(R.id.live_tv_title, (String) model.getModel());
            ViewUtil.check2SetLightBold((TextView) holder.getView(R.id.live_tv_title));
        } else if (model.getViewType() == TYPE_LOAD_MORE) {
            setClickListener(holder.getView(R.id.framework_tv_load_more), model, holder, position);
        }
    }

    @Override
    protected void convert(CommonRecyclerViewHolder holder, MultiTypeModel model, int position, List<Object> payloads) {
        // With no payloads this method does nothing.
        if (ToolUtil.isEmptyCollects(payloads)) {
            return;
        }
        // Only the first payload is inspected. A "follow" payload redraws follow state from the
        // model alone, so the model must already hold the new state when the update is posted.
        if (payloads.get(0) instanceof String && ((String) payloads.get(0)).equals("follow")) {
            if (model.getViewType() == TYPE_USER_MODEL) {
                UserModel userModel = (UserModel) model.getModel();
                FollowButton followView = holder.getView(R.id.live_tv_follow);
                followView.changeFollow(userModel.isFollowed(), userModel.isFollowing());
            } else if (model.getViewType() == TYPE_CLUB_MODEL) {
                CommonClubItemView clubItemView = (CommonClubItemView) holder.getConvertView();
                clubItemView.updateFollowStatus();
            }
        }
    }

    @Override
    protected void onClick(View v, MultiTypeModel model, int position, CommonRecyclerViewHolder holder) {
        if (model.getViewType() == TYPE_USER_MODEL) {
            UserModel userModel = (UserModel) model.getModel();

            if (v.getId() == R.id.live_tv_follow) {

                // The item field records the button's current text, which is the state before the
                // follow request is sent.
                new XMTraceApi.Trace()
                        .click(31559)
                        .put("anchorId", "" + userModel.getUid())
                        .put("anchorName", userModel.getRealName())
                        .put("item", ((TextView) v).getText().toString())
                        .put("currPage", "发现页")
                        .createTrace();

                // Requests the opposite of isFollowing with a null callback, so nothing here
                // updates the model or the button. The row changes only when it is rebound, for
                // example with the "follow" payload.
                CommonRequestM.changeUserFollowState(userModel.getUid(), !userModel.isFollowing(), null);
            } else if (v == holder.getConvertView()) {

                new XMTraceApi.Trace()
                        .click(31557)
                        .put("anchorId", "" + userModel.getUid())
                        .put("anchorName", userModel.getRealName())
                        .put("currPage", "发现页")
                        .createTrace();

                FragmentStarter.checkActivityAndStartFragment(UserInfoFragment.newInstance(userModel));
            }
        } else if (model.getViewType() == TYPE_LOAD_MORE) {

            new XMTraceApi.Trace()
                    .click(31573)
                    .put("currPage", "发现页")
                    .createTrace();
            // A footer at position 0 is ignored; otherwise the footer's position is handed to the
            // fragment.
            if (position > 0) {
                mFragment.performLoadMore(position);
            }
        }
    }

}
