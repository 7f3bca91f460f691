/*
 * Shows a fixed vertical list of clubs that is handed in through the fragment arguments.
 * newInstance packs the list into a Bundle under a string key, and initUi reads it back, sets up
 * the recycler view and passes the list to the nested adapter. The adapter binds each club's name,
 * logo, follower count and role badge. When a row is tapped, it opens a club detail screen through
 * the "main" action router. The list is read once in initUi, and paging and refresh are switched
 * off.
 */
package com.calvotix.ting.android.host.fragment.user;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.calvotix.ting.android.host.common.viewutil.recyclerview.SmartRefreshRecyclerView2;
import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.calvotix.ting.android.host.model.club.ClubInfo;
import com.calvotix.ting.android.host.util.BaseUtil;
import com.calvotix.ting.android.host.util.view.ViewStatusUtil;
import com.calvotix.ting.android.host.view.ViewDrawableUtil;
import com.calvotix.ting.android.host.view.image.XmImageLoaderView;
import com.ximalaya.ting.android.framework.util.StringUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;

import java.util.ArrayList;
import java.util.List;

public class UserTabClubFragment extends BaseFragment2 {

    private SmartRefreshRecyclerView2 mRecyclerView;
    private List<ClubInfo> mClubInfos;

    /**
     * Puts the club list into the fragment arguments, so the system restores it when it recreates
     * the fragment.
     */
    public static UserTabClubFragment newInstance(ArrayList<ClubInfo> clubInfos) {
        UserTabClubFragment fra = new UserTabClubFragment();
        fra.setArguments(newArguments(clubInfos));
        return fra;
    }

    /**
     * A null list leaves the bundle empty, so initUi reads null for the key and the adapter gets a
     * null list. This key must match the one read in initUi.
     */
    public static Bundle newArguments(ArrayList<ClubInfo> clubInfos) {
        Bundle bundle = new Bundle();
        if (clubInfos != null) {
            bundle.putParcelableArrayList("Arguments_ClubInfoList", clubInfos);
        }
        return bundle;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_user_tab_club;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Reads the list stored by newArguments. If the fragment was made without arguments,
            // mClubInfos stays null.
            mClubInfos = arguments.getParcelableArrayList("Arguments_ClubInfoList");
        }

        // Lets a parent scrolling layout coordinate its scrolling with this container.
        ViewCompat.setNestedScrollingEnabled(mContainerView, true);
        mRecyclerView = (SmartRefreshRecyclerView2) findViewById(R.id.host_id_stickynavlayout_innerscrollview);
        if (BaseUtil.hasNavBar(mContext)) {
            //有底部导航栏（虚拟按钮），设置一定的底部padding
            int navBarHeight = BaseUtil.getNavigationBarHeight(mContext);
            // The bottom padding is 150dp plus the navigation bar height. Because
            // setClipToPadding(false) follows, rows draw into that padding, so the last rows can
            // be scrolled up past the bottom edge instead of ending flush with it.
            mRecyclerView.getRecyclerView().setPadding(0, 0, 0, BaseUtil.dp2px(150) + navBarHeight);
        } else {
            mRecyclerView.getRecyclerView().setPadding(0, 0, 0, BaseUtil.dp2px(150));
        }
        mRecyclerView.getRecyclerView().setClipToPadding(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Load-more and pull-to-refresh are both off because the list comes entirely from the
        // arguments.
        mRecyclerView.setEnableLoadMore(false);
        mRecyclerView.setEnableRefresh(false);
        mRecyclerView.setAdapter(new ClubAdapter(this, mClubInfos));
    }

    @Override
    protected void loadData() {

    }


    private static class ClubAdapter extends BaseRecyclerAdapter<ClubInfo> {
        /**
         * The two badge backgrounds are built once per adapter and shared by every row instead of
         * being created on each bind.
         */
        private final Drawable mOwnerDrawable;
        private final Drawable mAdminDrawable;

        private UserTabClubFragment mFra;

        ClubAdapter(UserTabClubFragment fra, List<ClubInfo> data) {
            super(fra.getContext(), data);
            mFra = fra;
            // Three corners get a 6dp radius and one gets 0, which gives the badge a tag shape
            // with one square corner.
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
        protected int getConvertViewId(int position) {
            return R.layout.host_tab_item_club;
        }

        @Override
        protected void convert(CommonRecyclerViewHolder holder, ClubInfo item, int position) {
            XmImageLoaderView clubAvatar = (XmImageLoaderView) holder.getView(R.id.host_club_avatar);
            TextView nameTv = (TextView) holder.getView(R.id.host_club_name_tv);
            TextView roleTypeTv = (TextView) holder.getView(R.id.host_club_role_type_tv);
            TextView followsTv = (TextView) holder.getView(R.id.host_club_follows_tv);
            // Each branch sets the view explicitly because holders are recycled. Without the else,
            // a row would keep the previous item's name or image.
            if (!TextUtils.isEmpty(item.name)) {
                nameTv.setText(item.name);
            } else {
                nameTv.setText("");
            }
            if (!TextUtils.isEmpty(item.logoPic)) {
                clubAvatar.load(item.logoPic);
            } else {
                clubAvatar.setImageDrawable(null);
            }
            // getFriendlyNumStr formats the follower count before the suffix is appended.
            followsTv.setText(StringUtil.getFriendlyNumStr(item.followerCount) + " 关注");

            // Roles other than admin and owner make the badge INVISIBLE, not GONE, so the badge's
            // space is still reserved and the row keeps the same layout.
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

            // Makes the whole row clickable, and the adapter then calls onClick below with this
            // row's item and position.
            setClickListener(holder.getConvertView(), item, holder, position);
        }

        @Override
        protected void onClick(View itemView, ClubInfo item, int position, CommonRecyclerViewHolder holder) {
            try {
                // Looks up the "main" action router by name and casts it. Any exception from the
                // lookup or the navigation is caught and printed, so a failed route leaves the
                // user on this list.
                MainActionRouter router = (MainActionRouter) Router.getActionRouter("main");
                router.getFunctionAction().startClubDetailFragment(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
