/*
 * Binds users into invite rows for the invite dialog, showing avatar, name, online dot, status
 * text and an invite button whose state follows clubRoleType. Taps on an enabled button go back to
 * the owning ClubInviteJoinDialogFragment through startInvite. That method later changes
 * clubRoleType and asks for the row to be rebound.
 */
package com.ximalaya.ting.android.club.setting;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.calvotix.ting.android.host.common.viewutil.AppColors;
import com.calvotix.ting.android.host.data.model.user.ChUserInfo;
import com.calvotix.ting.android.host.view.UserNameImageView;
import com.calvotix.ting.android.host.view.ViewDrawableUtil;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.main.R;

import java.util.List;

public class ClubInviteJoinAdapter extends BaseRecyclerAdapter<ChUserInfo> {

    /**
     * Both dot backgrounds are built once per adapter and reused by every row. The 2dp white ring
     * and the 100dp corner radius round them off on the small status view.
     */
    protected Drawable mOnlineDrawable;
    protected Drawable mOfflineDrawable;
    private ClubInviteJoinDialogFragment mDialogFragment;

    public ClubInviteJoinAdapter(ClubInviteJoinDialogFragment dialogFragment, List<ChUserInfo> listData) {
        super(dialogFragment.getContext(), listData);
        this.mDialogFragment = dialogFragment;
        int dp1 = BaseUtil.dp2px(mContext, 1);
        mOnlineDrawable = ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder()
                .stroke(dp1 * 2, Color.WHITE)
                .color(AppColors.parseColor("#5bc46c"))
                .cornerRadius(100 * dp1)
                .build();

        mOfflineDrawable = ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder()
                .stroke(dp1 * 2, Color.WHITE)
                .color(AppColors.parseColor("#DFEED1"))
                .cornerRadius(100 * dp1)
                .build();
    }

    @Override
    protected int getConvertViewId(int position) {
        return R.layout.main_home_item_club_invite;
    }

    @Override
    protected void convert(CommonRecyclerViewHolder holder, ChUserInfo chUserInfo, int position) {
        UserNameImageView ivAvatar = (UserNameImageView) holder.getView(R.id.chitchat_iv_avatar);
        ivAvatar.displayUserInfo(chUserInfo.avatar, chUserInfo.realName);

        ImageView ivStatus = (ImageView) holder.getView(R.id.chitchat_iv_status);
        // Only status 1 counts as online; any other value, including 0, gets the offline dot.
        if (chUserInfo.status == 1) {
            ivStatus.setBackground(mOnlineDrawable);
        } else {
            ivStatus.setBackground(mOfflineDrawable);
        }

        TextView tvRealName = (TextView) holder.getView(R.id.chitchat_tv_real_name);
        tvRealName.setText(chUserInfo.realName);

        TextView tvStatus = (TextView) holder.getView(R.id.chitchat_tv_status);
        tvStatus.setText(chUserInfo.statusDesc);

        TextView tvInvite = (TextView) holder.getView(R.id.main_tv_invite);
        // Types 0 and 4 get an enabled invite button. Type 5, which the dialog sets after a
        // reason-based invite succeeds, gets the disabled invited label. Every other type,
        // including the 3 set after a direct add, shows as already joined and disabled.
        switch (chUserInfo.clubRoleType) {
            case 0:
            case 4: {
                tvInvite.setText("邀请");
                tvInvite.setEnabled(true);
            }
            break;
            case 5: {
                tvInvite.setText("已邀请");
                tvInvite.setEnabled(false);
            }
            break;
            default: {
                tvInvite.setText("已加入");
                tvInvite.setEnabled(false);
            }
            break;
        }

        // The listener is attached on every bind, whether the button is enabled or not, which is
        // why onClick checks the type again.
        setClickListener(tvInvite, chUserInfo, holder, position);
    }

    @Override
    protected void onClick(View view, ChUserInfo object, int position, CommonRecyclerViewHolder holder) {
        if (view.getId() == R.id.main_tv_invite) {
            // Uses the same inviteable types as convert, so a row that is already invited or
            // joined does not start another invite.
            if (object.clubRoleType == 0 || object.clubRoleType == 4) {
                mDialogFragment.startInvite(object);
            }
        }
    }
}
