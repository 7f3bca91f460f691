/*
 * Backs the list of users who can receive a tip, drawing each user's nickname and circle-cropped
 * avatar and tracking at most one selected row. No row is selected at first (-1). A tap on a user
 * that supports tipping moves the selection, redraws the old and new rows and calls onUserClick. A
 * tap on any other user only calls onUnsupportedUser, so such a user can never be selected by
 * tapping. Until a listener is set, taps do nothing at all, not even select. Each bind of a row
 * with a user also logs a slide trace, and setSelectedPosition lets the caller preselect a row.
 */
package com.ximalaya.ting.android.main.payModule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.ximalaya.ting.android.host.model.user.UserModel;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.main.model.pay.McTipUserModel;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.List;

/**
 * @Description 充值打赏 用户列表适配器
 */
public class McTipUserAdapter extends RecyclerView.Adapter<McTipUserAdapter.ViewHolder> {

    private Context mContext;
    private List<McTipUserModel> mUserList;
    /**
     * -1 means nothing is selected. In that case the click handler and setSelectedPosition both
     * skip redrawing an old row.
     */
    private int mSelectedPosition = -1;
    private OnUserClickListener mOnUserClickListener;

    public interface OnUserClickListener {
        void onUserClick(McTipUserModel user, int position);
        void onUnsupportedUser(McTipUserModel user, int position);
    }

    public McTipUserAdapter(Context context, List<McTipUserModel> userList) {
        this.mContext = context;
        this.mUserList = userList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.main_item_tip_user, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        McTipUserModel mcTipUserModel = mUserList.get(position);
        UserModel userModel = mcTipUserModel.getUserModel();
        // A row without a UserModel gets no name, avatar, selection style or click listener.
        // Whatever a recycled holder last showed is cleared.
        if (userModel == null) {
            holder.tvUserName.setText("");
            Glide.with(mContext).clear(holder.ivUserAvatar);
            holder.ivUserAvatar.setImageResource(R.drawable.host_default_avatar_210);
            holder.viewSelectedBg.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.tvUserName.setText(userModel.getNickName());
        // Glide shows the default avatar both while loading and when the logo fails to load. The
        // circle crop is applied to the loaded image.
        Glide.with(mContext)
                .load(userModel.getSmallLogo())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.drawable.host_default_avatar_210)
                .error(R.drawable.host_default_avatar_210)
                .into(holder.ivUserAvatar);

        boolean supported = mcTipUserModel.isSupportTipFunction();
        // 1、选中样式
        boolean selected = position == mSelectedPosition;
        // The selected row and rows that support tips hide the unavailable mask and use the normal
        // text color. Every other row is masked and dimmed.
        if (selected || supported) {
            holder.viewUnavailableMask.setVisibility(View.GONE);
            holder.tvUserName.setTextColor(ContextCompat.getColor(mContext, R.color.host_color_131313_ffffff));
        } else {
            holder.viewUnavailableMask.setVisibility(View.VISIBLE);
            holder.tvUserName.setTextColor(ContextCompat.getColor(mContext, R.color.main_unavailable_user_text));
        }
        // The selected background is set on every bind so a recycled holder drops the highlight of
        // its previous item.
        holder.viewSelectedBg.setVisibility(selected ? View.VISIBLE : View.GONE);
        // 2、点击事件
        holder.itemView.setOnClickListener(v -> {
            // Without a listener, a tap neither selects the row nor logs the click trace.
            if (mOnUserClickListener != null) {
                // Support is read again at tap time from the model object rather than from the
                // value used for drawing.
                if (mcTipUserModel.isSupportTipFunction()) {
                    int oldPosition = mSelectedPosition;
                    mSelectedPosition = position;

                    if (oldPosition != -1) {
                        notifyItemChanged(oldPosition);
                    }
                    notifyItemChanged(mSelectedPosition);
                    mOnUserClickListener.onUserClick(mcTipUserModel, position);
                } else {
                    // 用户不支持打赏功能，无法选中
                    mOnUserClickListener.onUnsupportedUser(mcTipUserModel, position);
                }
                // 打赏板用户点击打点
                new XMTraceApi.Trace()
                        .click(67740)
                        .put("anchorId", mcTipUserModel.getUid() + "")
                        .put("currPage", "房间详情页-打赏面板")
                        .createTrace();
                McLogger.debugLog("充值打赏埋点:id=67740,anchorId=" + mcTipUserModel.getUid());
            }
        });
        // 打赏板用户滑动打点
        new XMTraceApi.Trace()
                .setMetaId(67741)
                .setServiceId("slipPage")
                .put("anchorId", mcTipUserModel.getUid() + "")
                .put("currPage", "房间详情页-打赏面板")
                .put("exploreType", "1")
                .createTrace();
        McLogger.debugLog("充值打赏埋点:id=67741,anchorId=" + mcTipUserModel.getUid());
    }

    @Override
    public int getItemCount() {
        return mUserList == null ? 0 : mUserList.size();
    }

    public void setSelectedPosition(int position) {
        // Out-of-range positions are ignored and leave the current selection unchanged; with an
        // empty or null list, every position is ignored. Unlike a tap, this does not check whether
        // the user supports tipping and does not call the listener.
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        int oldSelectedPosition = mSelectedPosition;
        mSelectedPosition = position;

        if (oldSelectedPosition != -1) {
            notifyItemChanged(oldSelectedPosition);
        }
        notifyItemChanged(mSelectedPosition);
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setOnUserClickListener(OnUserClickListener listener) {
        this.mOnUserClickListener = listener;
    }

    /**
     * Holds the row's avatar, name, selected background and unavailable mask, looked up once when
     * the row view is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivUserAvatar;
        TextView tvUserName;
        View viewSelectedBg;
        View viewUnavailableMask;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivUserAvatar = itemView.findViewById(R.id.iv_user_avatar);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            viewSelectedBg = itemView.findViewById(R.id.view_selected_bg);
            viewUnavailableMask = itemView.findViewById(R.id.view_unavailable_mask);
        }
    }
}
