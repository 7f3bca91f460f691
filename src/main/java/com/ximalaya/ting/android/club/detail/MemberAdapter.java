/*
 * Binds MemberFragment's flat list of MultiTypeModel rows, which are section titles and club
 * members. getItemViewType maps each row's model type to a layout id, and getConvertViewId passes
 * that id through unchanged. convert then casts the model to MemberTitle or Member by the row's
 * type. Member rows show a role badge and, depending on the viewer's role in mRoleType, an options
 * icon. Tapping a row opens the user's profile; tapping the icon asks the fragment for its bottom
 * dialog.
 */
package com.ximalaya.ting.android.club.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.calvotix.ting.android.host.adapter.from_himalaya.MultiTypeModel;
import com.calvotix.ting.android.host.fragment.user.UserInfoFragment;
import com.ximalaya.ting.android.host.model.club.Member;
import com.ximalaya.ting.android.host.model.club.MemberTitle;
import com.calvotix.ting.android.host.model.club.RoleType;
import com.calvotix.ting.android.host.util.common.StringUtil;
import com.calvotix.ting.android.host.util.view.ViewUtil;
import com.calvotix.ting.android.host.view.UserNameImageView;
import com.ximalaya.ting.android.main.R;

import java.util.List;

public class MemberAdapter extends BaseRecyclerAdapter<MultiTypeModel> {
    
    /**
     * Model-level types stored in each MultiTypeModel. They are not the adapter's view types,
     * which are layout ids.
     */
    public static final int ITEM_TYPE_TITLE = 0;
    public static final int ITEM_TYPE_MEMBER = 1;
    private MemberFragment mFragment;
    /**
     * The viewing user's role, which decides on which rows the options icon appears.
     */
    private RoleType mRoleType;

    public MemberAdapter(MemberFragment fragment, List<MultiTypeModel> mDatas, RoleType roleType) {
        super(fragment.getContext(), mDatas);
        this.mFragment = fragment;
        this.mRoleType = roleType;
    }
    
    @Override
    protected void convert(CommonRecyclerViewHolder holder, MultiTypeModel item, int position) {
        if (item.getViewType() == MemberAdapter.ITEM_TYPE_TITLE) {
            MemberTitle memberTitle = (MemberTitle) item.getModel();
            holder.setText(R.id.main_title_tv, memberTitle.getTitle());
            // The member count is formatted by StringUtil.getFriendlyNumStrEx and followed by a
            // people suffix.
            holder.setText(R.id.main_total_tv, StringUtil.getFriendlyNumStrEx(memberTitle.getMemberTotal()) + " 人");
        } else {
            Member member = (Member) item.getModel();
    
            UserNameImageView userCoverIv = (UserNameImageView) holder.getView(R.id.user_cover_iv);
            TextView tvUserName = (TextView) holder.getView(R.id.user_name_tv);
            TextView tvRoleType = (TextView) holder.getView(R.id.main_role_type_mark_tv);
            ImageView optionIv = (ImageView) holder.getView(R.id.main_option_iv);

            userCoverIv.displayUserInfo(member.getLogoPic(), member.getName());
            ViewUtil.check2SetLightBold(tvUserName);
            tvUserName.setText(TextUtils.isEmpty(member.getName()) ? "" : member.getName());
            // Only owners and admins get a badge, each with its own background; any other role
            // removes the badge with GONE.
            if (member.getUserClubRoleType() == RoleType.OWNER.getValue()) {
                tvRoleType.setVisibility(View.VISIBLE);
                tvRoleType.setText(RoleType.OWNER.getName());
                tvRoleType.setBackgroundResource(R.drawable.main_record_owner);
            } else if (member.getUserClubRoleType() == RoleType.ADMIN.getValue()){
                tvRoleType.setVisibility(View.VISIBLE);
                tvRoleType.setText(RoleType.ADMIN.getName());
                tvRoleType.setBackgroundResource(R.drawable.main_record_admin);
            } else {
                tvRoleType.setVisibility(View.GONE);
            }
            // Options icon rules: never on the owner's row; an OWNER viewer sees it on every other
            // row; an ADMIN viewer sees it only on rows that are not admins; any other viewer
            // never sees it. For example, an admin viewing another admin gets INVISIBLE, which
            // keeps the icon's space.
            if (member.getUserClubRoleType() == RoleType.OWNER.getValue()) {
                optionIv.setVisibility(View.INVISIBLE);
            } else if (mRoleType == RoleType.OWNER) {
                optionIv.setVisibility(View.VISIBLE);
            } else if (mRoleType == RoleType.ADMIN) {
                if (member.getUserClubRoleType() == RoleType.ADMIN.getValue()) {
                    optionIv.setVisibility(View.INVISIBLE);
                } else {
                    optionIv.setVisibility(View.VISIBLE);
                }
            } else {
                optionIv.setVisibility(View.INVISIBLE);
            }

            // Listeners go on the icon and the whole row. Title rows get none, so onClick only
            // ever receives member rows.
            setClickListener(optionIv, item, holder, position);
            setClickListener(holder.getConvertView(), item, holder, position);
        }
    }

    @Override
    protected int getConvertViewId(int viewType) {
        return viewType;
    }
    
    @Override
    public int getItemViewType(int position) {
        // An out-of-range position or an unknown model type returns -1.
        if (position >= 0 && position < mDatas.size()) {
            int itemType = mDatas.get(position).getViewType();
            switch (itemType) {
                case ITEM_TYPE_TITLE:
                    return R.layout.main_club_member_title;
                case ITEM_TYPE_MEMBER:
                    return R.layout.main_club_member_item;
            }
        }
        return -1;
    }

    @Override
    protected void onClick(View v, MultiTypeModel item, int position, CommonRecyclerViewHolder holder) {
        // The row itself opens the member's profile by uid. The option icon passes the row
        // position and member to MemberFragment's bottom dialog.
        if (v == holder.itemView) {
            Member member = (Member) item.getModel();
            UserInfoFragment userInfoFragment = UserInfoFragment.newInstance(member.getUid());
            mFragment.startFragment(userInfoFragment);
        } else if (v.getId() == R.id.main_option_iv){
            mFragment.showBottomDialog(position, (Member) item.getModel());
        }
    }
}
