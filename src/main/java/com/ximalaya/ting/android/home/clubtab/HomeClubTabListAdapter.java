/*
 * Binds the club tab list, where each row is a header card holding the club list, a text title
 * row, or a friend row built from a ChUserInfo. getItemViewType maps each model's view type to a
 * layout resource, and getConvertViewId hands that value back unchanged, so the layout id also
 * serves as the view type. Friend rows get a name, a status line, an avatar and a round online or
 * offline dot, and record an exposure trace. Taps on the discuss button or the whole row go
 * through onClick to the owning fragment's startDiscuss or seeProfile.
 */
package com.ximalaya.ting.android.home.clubtab;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.calvotix.ting.android.host.adapter.from_himalaya.MultiTypeModel;
import com.calvotix.ting.android.host.common.viewutil.AppColors;
import com.calvotix.ting.android.host.data.model.user.ChUserInfo;
import com.calvotix.ting.android.host.model.club.ClubInfoList;
import com.calvotix.ting.android.host.util.view.ViewUtil;
import com.calvotix.ting.android.host.view.UserNameImageView;
import com.calvotix.ting.android.host.view.ViewDrawableUtil;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.List;

public class HomeClubTabListAdapter extends BaseRecyclerAdapter<MultiTypeModel> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_FRIEND = 1;
    public static final int TYPE_FRIEND_TITLE = 2;
    private HomeClubTabFragment mFragment;
    private int friendSwitch = 1;
    /**
     * Both dot drawables are built once here and shared by every friend row, so binding only swaps
     * the background and never rebuilds a drawable.
     */
    private final Drawable mOnlineDrawable;
    private final Drawable mOfflineDrawable;

    public HomeClubTabListAdapter(HomeClubTabFragment mFragment, List<MultiTypeModel> mList) {
        super(mFragment.getContext(), mList);
        this.mFragment = mFragment;
        // The white ring is twice this 1dp value and the corner radius a hundred times it, well
        // past half the dot's size, so the dot draws as a circle; if dp2px gives 3 for 1dp, the
        // ring is 6 px and the radius 300 px.
        int stroke = BaseUtil.dp2px(mContext, 1);
        ViewDrawableUtil.MainDrawableBuildUtil.GradientDrawableBuilder mOnlineDrawableBuilder = ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder().stroke(2 * stroke, Color.WHITE).color(AppColors.parseColor("#5bc46c"));
        mOnlineDrawable = mOnlineDrawableBuilder.cornerRadius(100 * stroke)
                .build();
        mOfflineDrawable = ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder().stroke(2 * stroke, Color.WHITE).
                color(AppColors.parseColor("#DFEED1")).
                cornerRadius(100 * stroke)
                .build();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside mDatas and any unlisted view type fall through to 0 rather than a
        // layout id.
        if (position >= 0 && position < mDatas.size()) {
            int viewType = mDatas.get(position).getViewType();
            if (viewType == TYPE_HEADER) {
                return R.layout.main_home_club_tab_item;
            } else if (viewType == TYPE_FRIEND) {
                return R.layout.main_home_item_friend_list;
            } else if (viewType == TYPE_FRIEND_TITLE) {
                return R.layout.main_home_item_text_view;
            }
        }
        return 0;
    }

    @Override
    protected int getConvertViewId(int type) {
        // The type is already a layout id from getItemViewType, so it is inflated directly.
        return type;
    }

    @Override
    protected void convert(CommonRecyclerViewHolder holder, MultiTypeModel item, int position) {
        // The casts assume a header row's view is a HomeClubCard and its model a ClubInfoList; any
        // other pairing throws ClassCastException.
        if (item.getViewType() == TYPE_HEADER) {
            ((HomeClubCard) (holder.getConvertView())).setClubList((ClubInfoList) item.getModel());
        } else if (item.getViewType() == TYPE_FRIEND_TITLE) {
            TextView viewById = holder.getView(R.id.chat_friend_nick);
            // Text is set only when the model is a CharSequence; otherwise a recycled view keeps
            // its earlier text.
            if (item.getModel() instanceof CharSequence) {
                viewById.setText((CharSequence) item.getModel());
            }
            ViewUtil.check2SetLightBold(viewById);
        } else {
            // Every type other than header and title lands here, so the model must be a
            // ChUserInfo.
            ChUserInfo chUserInfo = (ChUserInfo) item.getModel();
            TextView chat_friend_nick = holder.getView(R.id.chat_friend_nick);
            // realName wins, then nickname, then an empty string, so a recycled row never shows a
            // stale name; realName "" with nickname "Amy" shows "Amy".
            if (!TextUtils.isEmpty(chUserInfo.realName)) {
                chat_friend_nick.setText(chUserInfo.realName);
            } else if (!TextUtils.isEmpty(chUserInfo.nickname)) {
                chat_friend_nick.setText(chUserInfo.nickname);
            } else {
                chat_friend_nick.setText("");
            }
            ViewUtil.check2SetLightBold(chat_friend_nick);
            holder.setText(R.id.chat_friend_des, chUserInfo.statusDesc);

            ((UserNameImageView) holder.getView(R.id.chat_friend_avatar)).displayUserInfo(chUserInfo.avatar, chUserInfo.realName);
            ImageView ivStatus = holder.getView(R.id.chat_friend_status);
            // Both branches make the dot visible, so only the background differs, and any status
            // other than 1 gets the offline drawable.
            if (chUserInfo.status == 1) {//在线
                ViewStatusUtil.setVisible(View.VISIBLE, ivStatus);
                ivStatus.setBackground(mOnlineDrawable);
            } else {
                ViewStatusUtil.setVisible(View.VISIBLE, ivStatus);
                ivStatus.setBackground(mOfflineDrawable);
            }
            TextView tvDiscuss = holder.getView(R.id.chat_friend_discuss);
            ViewUtil.check2SetLightBold(tvDiscuss);

            // This trace is created on every bind, so a row that scrolls back into view reports
            // again.
            new XMTraceApi.Trace().setMetaId(31555).setServiceId("slipPage").put("anchorId", chUserInfo.uid + "").put("anchorName", chUserInfo.realName).put("currPage", "圈子页").put("exploreType", "圈子页").createTrace();


            // The discuss button and the whole row each get a listener, and onClick tells them
            // apart by view id and by identity.
            setClickListener(tvDiscuss, item, holder, position);
            setClickListener(holder.getConvertView(), item, holder, position);
        }
    }

    @Override
    protected void onClick(View v, MultiTypeModel model, int position, CommonRecyclerViewHolder holder) {
        // Taps on header and title rows are ignored.
        if (model.getViewType() == TYPE_FRIEND) {
            // The id check runs first, so a tap on the discuss button never reaches the row
            // branch.
            if (v.getId() == R.id.chat_friend_discuss) {
                new XMTraceApi.Trace().click(31556).put("anchorId", ((ChUserInfo) model.getModel()).uid + "").put("anchorName", ((ChUserInfo) model.getModel()).realName).put("currPage", "圈子页").createTrace();

                mFragment.startDiscuss((ChUserInfo) model.getModel());
            } else if (v == holder.getConvertView()) {
                new XMTraceApi.Trace().click(31554).put("anchorId", ((ChUserInfo) model.getModel()).uid + "").put("anchorName", ((ChUserInfo) model.getModel()).realName).put("currPage", "圈子页").createTrace();


                mFragment.seeProfile((ChUserInfo) model.getModel());
            }
        }
    }

    public void setFriendSwitch(int friendSwitch) {
        this.friendSwitch = friendSwitch;
    }
}
