/*
 * Shows a vertically scrolling list of clubs inside a popup: each row gives the club's name, logo,
 * follower count and a role badge. The club list comes in through newInstance, is kept in a field,
 * and is handed to the adapter when initUi builds the list. Tapping a row opens the club detail
 * page through the "main" action router and then dismisses the enclosing dialog. A scroll offset
 * is stored for the IScrollLabel contract but never read here.
 */
package com.calvotix.ting.android.host.fragment.user;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder;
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

import java.util.List;

public class UserClubFragmentInPop extends BaseFragment2 implements IScrollLabel {

    private RecyclerView mRecyclerView;
    private List<ClubInfo> mClubInfos;
    /**
     * Stays -1 until setScrollY is called, so getScrollY reports -1 for a page that has not yet
     * recorded an offset.
     */
    private int mScrollY = -1;

    /**
     * Stores the given list as it is in the field that initUi later passes to the adapter, so the
     * fragment should be built here rather than with the bare constructor.
     */
    public static UserClubFragmentInPop newInstance(List<ClubInfo> clubInfos) {
        UserClubFragmentInPop fragment = new UserClubFragmentInPop();
        fragment.mClubInfos = clubInfos;
        return fragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // Lets the container pass its scrolls on to a parent that takes part in nested scrolling.
        ViewCompat.setNestedScrollingEnabled(mContainerView, true);
        mRecyclerView = (RecyclerView) findViewById(R.id.host_common_recycler_view);
        // Bottom padding is 150dp, plus the navigation bar height when there is one; at density 2
        // with a 96px bar that gives 300 + 96 = 396px.
        if (BaseUtil.hasNavBar(mContext)) {
            mRecyclerView.setPadding(0, 0, 0, BaseUtil.dp2px(150) + BaseUtil.getNavigationBarHeight(mContext));
        } else {
            mRecyclerView.setPadding(0, 0, 0, BaseUtil.dp2px(150));
        }

        // With clipping off, rows draw inside the bottom padding, so the last row can scroll up
        // clear of the padded area instead of being cut off.
        mRecyclerView.setClipToPadding(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(new ClubAdapter(this, mClubInfos));
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_user_club_in_pop;
    }

    /**
     * Nothing is fetched; the rows come only from the list given to newInstance.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public void setScrollY(int y) {
        mScrollY = y;
    }

    @Override
    public int getScrollY() {
        return mScrollY;
    }

    /**
     * Does nothing unless the parent fragment is a DialogFragment.
     */
    private void dismissParent() {
        if (getParentFragment() instanceof DialogFragment) {
            ((DialogFragment) getParentFragment()).dismiss();
        }
    }

    private static class ClubAdapter extends BaseRecyclerAdapter<ClubInfo> {

        /**
         * Badge backgrounds are built once per adapter and shared by every row; the fourth corner
         * radius is 0, so one corner is square.
         */
        private final Drawable mOwnerDrawable;
        private final Drawable mAdminDrawable;
        private UserClubFragmentInPop mFra;

        public ClubAdapter(UserClubFragmentInPop fragment, List<ClubInfo> list) {
            super(fragment.getContext(), list);
            mFra = fragment;

            // A 6dp radius converted to pixels for the current screen.
            int cornr = BaseUtil.dp2px(mContext, 6);
            mOwnerDrawable = ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder()
                    .cornerRadius(cornr, cornr, cornr, 0)
                    .color(Color.parseColor("#ee7d5f")).build();

            mAdminDrawable = ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder()
                    .cornerRadius(cornr, cornr, cornr, 0)
                    .color(Color.parseColor("#90be68")).build();
        }

        @Override
        protected int getConvertViewId(int position) {
            return R.layout.host_tab_item_club;
        }

        @Override
        protected void convert(CommonRecyclerViewHolder holder, ClubInfo entry, int position) {
            XmImageLoaderView avatar = (XmImageLoaderView) holder.getView(R.id.host_club_avatar);
            TextView clubName = (TextView) holder.getView(R.id.host_club_name_tv);
            TextView typeTv = (TextView) holder.getView(R.id.host_club_role_type_tv);
            TextView memberCount = (TextView) holder.getView(R.id.host_club_follows_tv);

            // An empty name or logo clears that view.
            if (!TextUtils.isEmpty(entry.name)) {
                clubName.setText(entry.name);
            } else {
                clubName.setText("");
            }

            if (!TextUtils.isEmpty(entry.logoPic)) {
                avatar.load(entry.logoPic);
            } else {
                avatar.setImageDrawable(null);
            }

            memberCount.setText(StringUtil.getFriendlyNumStr(entry.followerCount) + " 关注");
            // Admin is checked before owner. Any other role hides the badge with INVISIBLE, so it
            // keeps its space and names stay aligned. Each branch sets visibility because recycled
            // rows keep the state of their last bind.
            if (entry.roleType == ClubInfo.ROLE_TYPE_ADMIN) {
                typeTv.setBackground(mAdminDrawable);
                ViewStatusUtil.setVisible(View.VISIBLE, typeTv);
                typeTv.setText("管理员");
            } else if (entry.roleType == ClubInfo.ROLE_TYPE_OWNER) {
                typeTv.setBackground(mOwnerDrawable);
                ViewStatusUtil.setVisible(View.VISIBLE, typeTv);
                typeTv.setText("圈主");
            } else {
                ViewStatusUtil.setVisible(View.INVISIBLE, typeTv);
            }
            // The listener is set again on each bind, because the row view may now hold a
            // different club.
            setClickListener(holder.getConvertView(), entry, holder, position);
        }

        @Override
        protected void onClick(View v, ClubInfo entry, int position, CommonRecyclerViewHolder holder) {
            // If the router lookup, the cast or the start call throws, the error is only printed
            // and dismissParent is skipped, so the popup stays open.
            try {
                ((MainActionRouter) Router.getActionRouter("main"))
                        .getFunctionAction().startClubDetailFragment(entry);
                mFra.dismissParent();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
