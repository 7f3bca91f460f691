/*
 * Shows a list of ChUserInfo entries as recycler rows, each with an avatar, a name, and either a
 * marker or a remove control. The row whose uid matches the signed-in user shows the marker and
 * hides the remove control, and every other row does the reverse. Only the remove control gets a
 * click listener.
 */
package com.ximalaya.ting.android.schedule.create;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calvotix.ting.android.host.common.viewutil.recyclerview.BaseRecyclerHolder;
import com.calvotix.ting.android.host.common.viewutil.recyclerview.HolderRecyclerAdapter;
import com.calvotix.ting.android.host.data.model.user.ChUserInfo;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.calvotix.ting.android.host.view.UserNameImageView;
import com.ximalaya.ting.android.main.R;

import java.util.List;

public class AddUserAdapter extends HolderRecyclerAdapter<ChUserInfo, AddUserAdapter.AddUserHolder> {


    public AddUserAdapter(Context context, List<ChUserInfo> dataList) {
        super(context, dataList);
    }

    @Override
    protected void iniTypeAndHolderClazz() {
        // Registers view type 0 with one layout and one holder class, so every row uses the same
        // layout.
        registerTypeAndHolderClazz(0, R.layout.main_chit_item_add_user, AddUserHolder.class);
    }

    @Override
    protected void onBindDataToViewHolder(AddUserHolder holder, ChUserInfo data, int pos) {
        // 主持标识显隐
        if (data.uid == UserInfoManager.getUid()) {
            holder.pre.setVisibility(View.VISIBLE);
            // INVISIBLE, unlike GONE, keeps the space the view takes in the layout.
            holder.remove.setVisibility(View.INVISIBLE);
        } else {
            holder.pre.setVisibility(View.INVISIBLE);
            holder.remove.setVisibility(View.VISIBLE);
        }
        holder.name.setText(data.realName);
        holder.userNameImageView.displayUserInfo(data.avatar, data.realName);
        // Passes the remove control's click, with this row's holder, position and data, into the
        // base adapter's click handling. This class's own onClick override does nothing with it.
        setOnClickListener(holder.remove, holder, pos, data);
    }

    @Override
    protected void onClick(View v, AddUserHolder holder, int pos, ChUserInfo data) {
        // do nothing
    }

    public static class AddUserHolder extends BaseRecyclerHolder {
        public UserNameImageView userNameImageView;
        public TextView name;
        public TextView pre;
        public View remove;

        /**
         * Looks up the four child views once per holder, so each bind reuses them.
         */
        public AddUserHolder(View itemView) {
            super(itemView);
            userNameImageView = itemView.findViewById(R.id.main_item_chit_avatar);
            name = itemView.findViewById(R.id.main_item_chit_name);
            pre = itemView.findViewById(R.id.main_item_chit_pre);
            remove = itemView.findViewById(R.id.main_item_chit_close);
        }
    }
}
