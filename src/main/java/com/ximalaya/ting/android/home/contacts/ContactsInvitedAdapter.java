/*
 * Renders each invited contact as a row with a name, avatar, optional friend count and a status
 * button, and on a button tap builds an SMS invite text and opens the invite-sharing sheet.
 * convert() binds one ContactsModel per row, merging in the phone number from the local
 * address-book cache (ContactsSync2) when that cache has an entry for the contact's hash.
 * onClick() resolves a phone number and a display name, fills them into a text template from
 * ConfigureCenter, and shows InviteNotifyDialogFragment through the owning fragment's child
 * fragment manager.
 */
package com.ximalaya.ting.android.home.contacts;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.calvotix.ting.android.host.common.viewutil.AppColors;
import com.calvotix.ting.android.host.view.UserNameImageView;
import com.calvotix.ting.android.host.view.ViewDrawableUtil;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.common.ContactsSync2;
import com.ximalaya.ting.android.host.common.ContactsUtil;
import com.ximalaya.ting.android.host.common.model.ContactsModel;
import com.ximalaya.ting.android.host.common.model.LocalContactsUser;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

import java.util.List;

public class ContactsInvitedAdapter extends BaseRecyclerAdapter<ContactsModel> {

    /**
     * Owning list screen; it supplies the context in the constructor and the child fragment
     * manager used to show the invite sheet.
     */
    private ContactsInvitedListFragment mFragment;

    public ContactsInvitedAdapter(ContactsInvitedListFragment fragment, List<ContactsModel> list) {
        super(fragment.getContext(), list);
        mFragment = fragment;
    }

    @Override
    protected int getConvertViewId(int viewType) {
        return R.layout.main_home_item_contacts_list;
    }

    @Override
    protected void convert(CommonRecyclerViewHolder holder, ContactsModel item, int position) {
        UserNameImageView avator = holder.getView(R.id.main_home_contacts_avatar);
        TextView nickName = holder.getView(R.id.main_home_contacts_nick);
        TextView des = holder.getView(R.id.main_home_contacts_des);

        // Looked up by the contact's hash; null when the local address book has no matching entry.
        LocalContactsUser info = ContactsSync2.getInstance().getContactUserInfo(item.getHash());
        if (info != null) {
            // 本地通讯录中有记录时，使用本地的手机号
            item.setNumber(info.phoneNumber);
        }
        if (TextUtils.isEmpty(item.name)) {
            nickName.setText(item.phone);
        } else {
            nickName.setText(item.name);
        }

        // A name that is itself a phone number gets the generic phone icon instead of a letter or
        // thumbnail avatar.
        if (ContactsUtil.isPhone(item.name)) {
            avator.setImageResource(R.drawable.main_home_ic_phone_invite);
        } else {
            avator.displayUserInfo(item.thumbnail, item.name);
        }

        // The description line is hidden when the count is zero or negative, so a recycled row
        // never keeps another contact's text.
        if (item.friendsCount > 0) {
            des.setVisibility(View.VISIBLE);
            des.setText("有" + item.getFriendsCount() + "个好友在用MyClub");
        } else {
            des.setVisibility(View.GONE);
        }

        TextView action = holder.getView(R.id.main_home_contacts_action);
        String actionText;
        int textColor;
        GradientDrawable bg;
        // Status 2 shows a grey "joined" label with no background, 0 shows a filled "invite"
        // button, and every other value shows an outlined "remind" button with the same corner
        // radius.
        if (item.getStatus() == 2) {
            actionText = "已加入";
            textColor = AppColors.parseColor("#bbbbbb");
            bg = null;
        } else if (item.getStatus() == 0) {
            actionText = "邀请";
            textColor = Color.WHITE;
            bg = ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder()
                    .color(AppColors.C_8D8AE1)
                    .cornerRadius(BaseUtil.dp2px(mContext, 8))
                    .build();
        } else {
            actionText = "提醒";
            textColor = AppColors.C_8D8AE1;
            bg = ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder()
                    .stroke(BaseUtil.dp2px(mContext, 1.5f), AppColors.C_8D8AE1)
                    .color(0)
                    .cornerRadius(BaseUtil.dp2px(mContext, 8))
                    .build();
        }

        action.setText(actionText);
        action.setTextColor(textColor);
        action.setBackground(bg);

        // The click is wired on the action button only, so tapping elsewhere in the row does
        // nothing here.
        setClickListener(action, item, holder, position);
    }

    @Override
    protected void onClick(View v, ContactsModel data, int position, CommonRecyclerViewHolder holder) {
        String phoneNumber;
        phoneNumber = data.phoneNumber;
        // Number lookup order is the model's phoneNumber, then the local address book, then the
        // name field as a last resort.
        if (TextUtils.isEmpty(phoneNumber)) {
            // 没有号码时，优先取本地通讯录中的号码
            LocalContactsUser info = ContactsSync2.getInstance().getContactUserInfo(data.getHash());
            if (info != null) {
                phoneNumber = info.phoneNumber;
            }  else {
                phoneNumber = data.name;
            }
        }

        String name = data.name;
        // A missing or phone-like name becomes empty so the greeting does not repeat the number.
        if (name == null || ContactsUtil.isPhone(name)) {
            name = "";
        }

        String template = ConfigureCenter.getInstance().getString(
                "my_club",
                "sms_invite_template",
                "Hi {be_invited_name}-我分享了一个MyClub的邀请码给你，快使用{be_invited_phone_num}注册登录，加入我们的讨论吧！MyClub App下载链接:https://download.example");
        String sms;
        // If phoneNumber is still null, String.replace throws NullPointerException and the catch
        // builds the same wording from data.phone instead.
        try {
            sms = template.replace("{be_invited_name}", name)
                    .replace("{be_invited_phone_num}", phoneNumber);
        } catch (Exception e) {
            sms = "Hi " + name
                    + "-我分享了一个MyClub的邀请码给你，快使用"
                    + data.phone
                    + "注册登录，加入我们的讨论吧！MyClub App下载链接:https://download.example";
        }

        if (ConstantsOpenSdk.isDebug) {
            Log.e("ContactsInviteAdapter", "手机号：" + phoneNumber);
        }

        InviteNotifyDialogFragment dialogFragment = InviteNotifyDialogFragment.newInstance(sms, phoneNumber, "", "");
        // Showing is skipped when the owning fragment is no longer attached, since its child
        // fragment manager cannot be used then.
        if (mFragment.isAdded()) {
            dialogFragment.show(mFragment.getChildFragmentManager(), dialogFragment.getClass().getSimpleName());
        }
    }
}
