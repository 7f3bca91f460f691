/*
 * Binds rows of the main contacts list, where each ITxlModel is either a normal contact or a
 * special entry row leading to the "invited, not joined" list. A status of Integer.MAX_VALUE
 * selects the entry row; any other status renders a contact with name, avatar, friend count and a
 * status button styled like ContactsInvitedAdapter's. Tap handling is not done here: onClick
 * forwards every action-button tap, entry row included, to the item click listener set on the base
 * adapter. setEnableInvite only changes how the invite button looks, and needs a redraw to show.
 */
package com.ximalaya.ting.android.home.contacts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.calvotix.ting.android.host.common.viewutil.AppColors;
import com.calvotix.ting.android.host.view.UserNameImageView;
import com.calvotix.ting.android.host.view.ViewDrawableUtil;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.common.ContactsSync2;
import com.ximalaya.ting.android.host.common.ContactsUtil;
import com.ximalaya.ting.android.host.common.model.ITxlModel;
import com.ximalaya.ting.android.host.common.model.LocalContactsUser;
import com.ximalaya.ting.android.main.R;

import java.util.List;

public class ContactsListAdapter extends BaseRecyclerAdapter<ITxlModel> {

    /**
     * Pixel sizes converted once in the constructor so convert() does not recompute them per row;
     * DP_54 is not read in this class.
     */
    protected int DP_54;
    protected int DP_8;
    protected int DP_1_5;

    /**
     * When false, "invite" buttons are drawn at 30% opacity; the tap is still dispatched.
     */
    public boolean enableInvite = false;

    public ContactsListAdapter(Context context, List<ITxlModel> list) {
        super(context, list);
        DP_54 = BaseUtil.dp2px(mContext, 54);
        DP_8 = BaseUtil.dp2px(mContext, 8);
        DP_1_5 = BaseUtil.dp2px(mContext, 1.5f);
    }


    public void setEnableInvite(boolean enableInvite) {
        this.enableInvite = enableInvite;
    }

    @Override
    protected int getConvertViewId(int viewType) {
        return R.layout.main_home_item_contacts_list;
    }

    @Override
    protected void convert(CommonRecyclerViewHolder holder, ITxlModel item, int position) {
        // Integer.MAX_VALUE is the marker for the entry row, whose friend count holds the number
        // of pending invitees, e.g. 5 shows "5人待加入".
        if (item.getStatus() == Integer.MAX_VALUE) {
            // 这是个"已邀请未加入" 入口
            holder.setText(R.id.main_home_contacts_nick, "已邀请未加入");

            holder.setTextColor(R.id.main_home_contacts_action, AppColors.C_8D8AE1);
            holder.setBackgroundDrawable(R.id.main_home_contacts_action, ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder()
                    .stroke(DP_1_5, AppColors.C_8D8AE1)
                    .color(0)
                    .cornerRadius(DP_8)
                    .build());
            holder.setText(R.id.main_home_contacts_action, "查看");
            // Alpha, visibility and image are set explicitly in both branches because rows are
            // recycled; a dimmed invite button would otherwise carry its 0.3 alpha onto this row.
            holder.setAlpha(R.id.main_home_contacts_action, 1f);

            String des = item.getFriendsCount() + "人待加入";
            holder.setText(R.id.main_home_contacts_des, des);
            holder.setVisibility(R.id.main_home_contacts_des, View.VISIBLE);
            holder.setVisibility(R.id.main_home_contacts_avatar, View.VISIBLE);
            holder.setImageResource(R.id.main_home_contacts_avatar, R.drawable.main_avatar_join_pending);
        } else {
            LocalContactsUser info = ContactsSync2.getInstance().getContactUserInfo(item.getHash());
            String name = item.getName();
            // Display name falls back from the model's name to the local address-book nickname to
            // the raw number; with no local entry, name stays empty and that empty value reaches
            // the avatar below.
            if (TextUtils.isEmpty(name)) {
                if (info != null) {
                    name = info.nickname;
                    holder.setText(R.id.main_home_contacts_nick, name);
                } else {
                    holder.setText(R.id.main_home_contacts_nick, item.getNumber());
                }
            } else {
                holder.setText(R.id.main_home_contacts_nick, name);
            }

            // Done after the nickname lookup, so the number overwrite does not affect which label
            // was chosen this pass.
            if (info != null) {
                // 本地通讯录中有记录时，使用本地的手机号
                item.setNumber(info.phoneNumber);
            }

            holder.setVisibility(R.id.main_home_contacts_avatar, View.VISIBLE);
            // The phone icon is used only without a thumbnail and when the name is a phone number,
            // or is empty for a contact flagged as not in the book.
            if (TextUtils.isEmpty(item.getThumb()) &&
                    (ContactsUtil.isPhone(item.getName()) || (TextUtils.isEmpty(item.getName()) && item.notInBook()))) {
                holder.setImageResource(R.id.main_home_contacts_avatar, R.drawable.main_home_ic_phone_invite);
            } else {
                UserNameImageView avatar = (UserNameImageView) holder.getView(R.id.main_home_contacts_avatar);
                avatar.displayUserInfo(item.getThumb(), name);
            }

            String actionText;
            int textColor;
            GradientDrawable bg;
            if (item.getStatus() == 2) {
                actionText = "已加入";
                textColor = AppColors.parseColor("#bbbbbb");
                bg = null;
                holder.setAlpha(R.id.main_home_contacts_action, 1f);
            } else if (item.getStatus() == 0) {
                actionText = "邀请";
                textColor = Color.WHITE;
                bg = ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder()
                        .color(AppColors.C_8D8AE1)
                        .cornerRadius(DP_8)
                        .build();
                // Only the invite state depends on enableInvite; the other two states reset alpha
                // to 1 for the same recycling reason.
                holder.setAlpha(R.id.main_home_contacts_action, enableInvite ? 1 : 0.3f);
            } else {
                actionText = "提醒";
                textColor = AppColors.C_8D8AE1;
                bg = ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder()
                        .stroke(DP_1_5, AppColors.C_8D8AE1)
                        .color(0)
                        .cornerRadius(DP_8)
                        .build();
                holder.setAlpha(R.id.main_home_contacts_action, 1f);
            }

            holder.setText(R.id.main_home_contacts_action, actionText);
            holder.setTextColor(R.id.main_home_contacts_action, textColor);
            holder.setBackgroundDrawable(R.id.main_home_contacts_action, bg);

            if (item.getFriendsCount() > 0) {
                holder.setVisibility(R.id.main_home_contacts_des, View.VISIBLE);
                String des = "有" + item.getFriendsCount() + "个好友在用MyClub";
                holder.setText(R.id.main_home_contacts_des, des);
            } else {
                holder.setVisibility(R.id.main_home_contacts_des, View.GONE);
            }
        }

        // Bound for both row kinds, so the listener must tell the entry row apart by its MAX_VALUE
        // status.
        setClickListener(holder.getView(R.id.main_home_contacts_action), item, holder, position);
    }

    @Override
    protected void onClick(View v, ITxlModel data, int position, CommonRecyclerViewHolder holder) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, data, position);
        }
    }

}
