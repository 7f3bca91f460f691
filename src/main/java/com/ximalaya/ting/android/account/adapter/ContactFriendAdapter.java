/*
 * Binds each wrapped user to a contact row with avatar and real name, plus a check mark whose
 * handling depends on the checkable flag fixed at construction. In checkable mode convert shows
 * the mark from the wrapper's checked state and attaches a row click listener, and onClick flips
 * that state and redraws the mark; otherwise the mark is always hidden.
 */
package com.ximalaya.ting.android.account.adapter;

import android.content.Context;
import android.view.View;

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.calvotix.ting.android.host.view.UserNameImageView;
import com.ximalaya.ting.android.account.model.UserModelWrapper;
import com.ximalaya.ting.android.main.R;

import java.util.List;

public class ContactFriendAdapter extends BaseRecyclerAdapter<UserModelWrapper> {
    /**
     * Set once in the constructor; decides both whether rows show the stored check state and
     * whether a click toggles it.
     */
    private boolean mCheckable;

    public ContactFriendAdapter(Context context, List<UserModelWrapper> datas, boolean checkable) {
        super(context, datas);
        this.mCheckable = checkable;
    }

    @Override
    protected int getConvertViewId(int itemViewType) {
        return R.layout.main_item_contact_friend;
    }

    @Override
    protected void convert(CommonRecyclerViewHolder viewHolder, UserModelWrapper wrapper, int position) {
        ((UserNameImageView) viewHolder.getView(R.id.iv_cover)).displayUserInfo(wrapper.getUserModel().getSmallLogo(), wrapper.getUserModel().getRealName());
        viewHolder.setText(R.id.main_tv_real_name, wrapper.getUserModel().getRealName());
        if (mCheckable) {
            viewHolder.setVisible(R.id.main_iv_check, wrapper.isChecked());
            setClickListener(viewHolder.getConvertView(), wrapper, viewHolder, position);
        } else {
            // Hidden explicitly because recycled holders may still show a mark from an earlier
            // bind.
            viewHolder.setVisible(R.id.main_iv_check, false);
        }
    }

    @Override
    protected void onClick(View v, UserModelWrapper data, int position, CommonRecyclerViewHolder holder) {
        if (mCheckable) {
            data.setChecked(!data.isChecked());
            holder.setVisible(R.id.main_iv_check, data.isChecked());
        }
    }
}
