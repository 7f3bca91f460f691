/*
 * Lists the clubs passed to newInstance in a fixed vertical list with refresh and load-more turned
 * off. initUi hands that list straight to the adapter, and loadData fetches nothing. Each row
 * shows the club's name, logo, follower count and the user's role badge. Tapping a row opens the
 * club detail page through the router.
 */
package com.ximalaya.ting.android.host.fragment.user;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ximalaya.imageloader.view.XmImageLoaderView;
import com.ximalaya.ting.android.framework.adapter.from_himalaya.BaseRecyclerAdapter;
import com.ximalaya.ting.android.framework.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.DrawableBuildUtil;
import com.ximalaya.ting.android.framework.util.StringUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.common.viewutil.recyclerview.SmartRefreshRecyclerView2;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.model.club.ClubInfo;
import com.ximalaya.ting.android.host.util.view.ViewUtil2;

import java.util.List;

/**
 * 圈子列表页
 */
public class UserTabClubFragment extends BaseFragment2 {
    private SmartRefreshRecyclerView2 recyclerView;
    /**
     * Held by reference from newInstance and handed to the adapter in initUi; it is not saved to
     * the arguments Bundle.
     */
    private List<ClubInfo> clubList;

    public static UserTabClubFragment newInstance(final List<ClubInfo> clubs) {
        UserTabClubFragment fragment = new UserTabClubFragment();
        fragment.clubList = clubs;
        return fragment;
    }


    @Override
    public int getContainerLayoutId() {
        return R.layout.host_user_tab_club;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        ViewCompat.setNestedScrollingEnabled(mContainerView, true);

        recyclerView = (SmartRefreshRecyclerView2) findViewById(R.id.host_id_stickynavlayout_innerscrollview);
        // Bottom padding of 150dp plus the navigation bar height when one is present. For example,
        // at density 2 with a 96px bar, that gives 396px. With clipToPadding off, rows scroll into
        // this padding so the last row can be lifted clear of the bottom edge.
        if (BaseUtil.hasNavBar(mContext)) {
            recyclerView.getRecyclerView().setPadding(0, 0, 0, BaseUtil.getNavigationBarHeight(mContext) + BaseUtil.dp2px(150));
        } else {
            recyclerView.getRecyclerView().setPadding(0, 0, 0, BaseUtil.dp2px(150));
        }
        recyclerView.getRecyclerView().setClipToPadding(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Both are off because the list comes entirely from the factory argument and nothing is
        // fetched.
        recyclerView.setEnableLoadMore(false);
        recyclerView.setEnableRefresh(false);
        ClubListAdapter adapter = new ClubListAdapter(this, clubList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {

    }

    /**
     * Builds the two badge drawables once in the constructor and shares them across all rows
     * instead of creating them per bind.
     */
    private static class ClubListAdapter extends BaseRecyclerAdapter<ClubInfo> {
        private final Drawable ownerBackground;
        private final Drawable adminBackground;
        private UserTabClubFragment fragment;

        public ClubListAdapter(final UserTabClubFragment fragment, final List<ClubInfo> data) {
            super(fragment.getContext(), data);
            this.fragment = fragment;
            // Three corners are rounded to 6dp and the fourth radius is 0, so each badge has one
            // square corner.
            int cornerPxSize = BaseUtil.dp2px(mContext, 6);
            ownerBackground = DrawableBuildUtil.newGradientDrawableBuilder()
                    .cornerRadius(cornerPxSize, cornerPxSize, cornerPxSize, 0)
                    .color(Color.parseColor("#ee7d5f"))
                    .build();
            adminBackground = DrawableBuildUtil.newGradientDrawableBuilder()
                    .cornerRadius(cornerPxSize, cornerPxSize, cornerPxSize, 0)
                    .color(Color.parseColor("#90be68"))
                    .build();
        }

        @Override
        protected int getConvertViewId(int viewType) {
            return R.layout.host_tab_item_club;
        }

        @Override
        protected void convert(CommonRecyclerViewHolder holder, ClubInfo item, int position) {
            XmImageLoaderView avatar = (XmImageLoaderView) holder.getView(R.id.host_club_avatar);
            TextView name = (TextView) holder.getView(R.id.host_club_name_tv);
            TextView roleType = (TextView) holder.getView(R.id.host_club_role_type_tv);
            TextView followers = (TextView) holder.getView(R.id.host_club_follows_tv);
            // Empty names and logos are reset explicitly because rows are recycled; otherwise a
            // reused row would keep the previous club's text or image.
            if (!TextUtils.isEmpty(item.name)) {
                name.setText(item.name);
            } else {
                name.setText("");
            }
            if (!TextUtils.isEmpty(item.logoPic)) {
                avatar.loadUrl(item.logoPic);
            } else {
                avatar.setImageDrawable(null);
            }
            followers.setText(StringUtil.getFriendlyNumStr(item.followerCount) + " 关注");
            // Role 2 gets the green admin badge and role 1 the orange owner badge. Any other value
            // makes the badge INVISIBLE, not GONE, so the row keeps its space.
            if (item.roleType == 2) {
                roleType.setBackground(adminBackground);
                ViewUtil2.setVisibility(View.VISIBLE, roleType);
                roleType.setText("管理员");
            } else if (item.roleType == 1) {
                roleType.setBackground(ownerBackground);
                ViewUtil2.setVisibility(View.VISIBLE, roleType);
                roleType.setText("圈主");
            } else {
                ViewUtil2.setVisibility(View.INVISIBLE, roleType);
            }

            // Registers the whole row view for clicks so that taps reach the onClick override
            // below with this row's model.
            setClickListener(holder.getConvertView(), item, holder, position);
        }

        @Override
        protected void onClick(View v, ClubInfo model, int position, CommonRecyclerViewHolder holder) {
            // Router failures are printed and swallowed, so a tap that cannot open the club page
            // does nothing visible.
            try {
                Router.getMainActionRouter().getFunctionAction().startClubDetailFragment(model.getClubId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
