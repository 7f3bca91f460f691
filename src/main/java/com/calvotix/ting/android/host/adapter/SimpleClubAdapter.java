/*
 * Binds each ClubInfo to one row: name, logo, formatted follower count and a colored role badge,
 * then routes the row's tap through the base adapter's click hook to the router registered as
 * "main". The two badge drawables are built once per adapter and shared by every row, so binding
 * only swaps backgrounds.
 */
package com.calvotix.ting.android.host.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.calvotix.ting.android.host.util.BaseUtil;
import com.calvotix.ting.android.host.util.view.ViewStatusUtil;
import com.calvotix.ting.android.host.view.ViewDrawableUtil;
import com.calvotix.ting.android.host.view.image.XmImageLoaderView;
import com.ximalaya.ting.android.framework.util.StringUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.calvotix.ting.android.host.model.club.ClubInfo;

import java.util.List;

/**
 * A list of clubs: avatar, name, follower count and the user's role badge (1 owner, 2 admin);
 * tapping a club opens its detail page. Drawn like the clubs tab of a user's page.
 */
public class SimpleClubAdapter extends BaseRecyclerAdapter<ClubInfo> {
    private final Drawable mOwnerDrawable;
    private final Drawable mAdminDrawable;

    public SimpleClubAdapter(Context context, List<ClubInfo> clubs) {
        super(context, clubs);
        // Corner radius of the badges, 6dp in pixels; three corners get it and one stays square.
        int radius = BaseUtil.dp2px(mContext, 6);
        mOwnerDrawable = ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder()
                .cornerRadius(radius, radius, radius, 0)
                .color(Color.parseColor("#ee7d5f"))
                .build();
        mAdminDrawable = ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder()
                .cornerRadius(radius, radius, radius, 0)
                .color(Color.parseColor("#90be68"))
                .build();
    }

    @Override
    protected int getConvertViewId(int viewType) {
        return R.layout.host_tab_item_club;
    }

    @Override
    protected void convert(CommonRecyclerViewHolder holder, ClubInfo item, int position) {
        XmImageLoaderView clubAvatar = (XmImageLoaderView) holder.getView(R.id.host_club_avatar);
        TextView nameTv = (TextView) holder.getView(R.id.host_club_name_tv);
        TextView roleTypeTv = (TextView) holder.getView(R.id.host_club_role_type_tv);
        TextView followsTv = (TextView) holder.getView(R.id.host_club_follows_tv);
        // A null or empty name is set as "" so a recycled row never keeps the previous club's
        // name.
        nameTv.setText(TextUtils.isEmpty(item.name) ? "" : item.name);
        if (!TextUtils.isEmpty(item.logoPic)) {
            clubAvatar.setVisibility(View.VISIBLE);
            clubAvatar.load(item.logoPic);
        } else {
            // INVISIBLE rather than GONE keeps the avatar's space in the row.
            clubAvatar.setVisibility(View.INVISIBLE);
        }
        followsTv.setText(StringUtil.getFriendlyNumStr(item.followerCount) + " 关注");
        // Each branch sets the badge's visibility, since a recycled row may still show the
        // previous club's badge; roles other than admin and owner hide it but keep its space.
        if (item.roleType == ClubInfo.ROLE_TYPE_ADMIN) {
            roleTypeTv.setBackground(mAdminDrawable);
            ViewStatusUtil.setVisible(View.VISIBLE, roleTypeTv);
            roleTypeTv.setText("管理员");
        } else if (item.roleType == ClubInfo.ROLE_TYPE_OWNER) {
            roleTypeTv.setBackground(mOwnerDrawable);
            ViewStatusUtil.setVisible(View.VISIBLE, roleTypeTv);
            roleTypeTv.setText("圈主");
        } else {
            ViewStatusUtil.setVisible(View.INVISIBLE, roleTypeTv);
        }
        // Registered on every bind because the listener holds this item; the base adapter finds
        // the item's current position at tap time.
        setClickListener(holder.getConvertView(), item, holder, position);
    }

    @Override
    protected void onClick(View itemView, ClubInfo item, int position, CommonRecyclerViewHolder holder) {
        // Any failure in getting the router or opening the page only prints a stack trace, so a
        // tap never crashes the list.
        try {
            ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction().startClubDetailFragment(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
