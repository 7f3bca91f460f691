/*
 * Binds each raise-hand user to a row showing the avatar, the nickname and an optional apply
 * reason, and sends taps back to the owning RaiseListFragment. Avatar taps are caught in onClick
 * here and passed to handAvatarActionClick. The fragment's item click listener acts only on the
 * invite view.
 */
package com.ximalaya.chitchat.fragment.roomchild.raisehand;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvotix.ting.android.host.common.viewutil.recyclerview.BaseRecyclerHolder;
import com.calvotix.ting.android.host.common.viewutil.recyclerview.HolderRecyclerAdapter;
import com.calvotix.ting.android.host.view.UserNameImageView;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.myclub.data.UserInfo;

import java.util.List;

public class RaiseListAdapter extends HolderRecyclerAdapter<UserInfo,RaiseListAdapter.RaiseHolder> {
    @Override
    protected void iniTypeAndHolderClazz() {
        // One view type, 0, maps every row to the raise-list layout and RaiseHolder.
        registerTypeAndHolderClazz(0,R.layout.live_chitchat_item_raise_list,RaiseHolder.class);
    }

    /**
     * Receives avatar taps; it is set once in the constructor and never changes.
     */
    private RaiseListFragment mFragment;
    public RaiseListAdapter(RaiseListFragment fragment,Context context, List<UserInfo> mDataList) {
        super(context, mDataList);
        mFragment = fragment;
    }

    @Override
    protected void onClick(View view, RaiseHolder raiseHolder, int i, UserInfo userInfo) {

        // Only avatar taps are handled here, because the invite view is checked for in the item
        // click listener that the fragment registers.
        if(view.getId() == R.id.live_chitchat_raise_item_avatar){
            mFragment.handAvatarActionClick(userInfo);
        }
    }

    @Override
    protected void onBindDataToViewHolder(RaiseHolder raiseHolder, UserInfo userInfo, int i) {

        raiseHolder.nick.setText(userInfo.getNickName());

        raiseHolder.avatar.displayUserInfo(userInfo.getLogo(),userInfo.getNickName());

        // a missing reason counts as empty instead of showing "null"
        Object reason = userInfo.getExtend().get("applyReason");
        String extend = reason == null ? "" : reason + "";

        // An empty reason hides the description with GONE, so the row collapses. A recycled row
        // that hid it before must be made visible again, which the else branch does.
        if (TextUtils.isEmpty(extend)) {
            raiseHolder.des.setVisibility(View.GONE);
        } else {
            raiseHolder.des.setVisibility(View.VISIBLE);
            raiseHolder.des.setText(extend);
        }
        // Listeners are set again on every bind, so a recycled holder reports its current position
        // and user rather than those of the row it showed before.
        setOnClickListener(raiseHolder.invite,raiseHolder,i,userInfo);
        setOnClickListener(raiseHolder.avatar,raiseHolder,i,userInfo);

    }

    /**
     * Looks up the four row views once, when the holder is created, so binding does no view
     * lookups.
     */
    public static class RaiseHolder extends BaseRecyclerHolder {
        public UserNameImageView avatar;
        public TextView nick;
        public TextView des;
        public TextView invite;
         public RaiseHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.live_chitchat_raise_item_avatar);
            nick = view.findViewById(R.id.live_chitchat_raise_item_nick);
            des = view.findViewById(R.id.live_chitchat_raise_item_des);
            invite = view.findViewById(R.id.live_chitchat_raise_item_invite);
        }
    }
}
