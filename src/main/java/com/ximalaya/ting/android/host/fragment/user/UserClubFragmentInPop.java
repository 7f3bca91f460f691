/*
 * Shows a list of clubs as a vertical RecyclerView inside a popup, each row with the logo, name,
 * follower count and the user's role in that club. The list is handed in through newInstance and
 * passed to ClubListAdapter in initUi, so the fragment needs to come from newInstance. Tapping a
 * row opens the club page through the router and then dismisses the enclosing dialog. scrollY is
 * only stored and returned for IScrollLabel callers; this class never changes it itself.
 */
package com.ximalaya.ting.android.host.fragment.user;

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

import com.ximalaya.imageloader.view.XmImageLoaderView;
import com.ximalaya.ting.android.framework.adapter.from_himalaya.BaseRecyclerAdapter;
import com.ximalaya.ting.android.framework.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.DrawableBuildUtil;
import com.ximalaya.ting.android.framework.util.StringUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.model.club.ClubInfo;
import com.ximalaya.ting.android.host.util.view.ViewUtil2;

import java.util.List;

public class UserClubFragmentInPop extends BaseFragment2 implements IScrollLabel {
    /**
     * Set only by newInstance, not through fragment arguments; it stays null if the fragment is
     * created another way.
     */
    private List<ClubInfo> clubs;
    public static UserClubFragmentInPop newInstance(List<ClubInfo> clubs) {
        UserClubFragmentInPop fragment = new UserClubFragmentInPop();
        fragment.clubs = clubs;
        return fragment;
    }

    private RecyclerView recyclerView;
    @Override
    public int getContainerLayoutId() {
        return R.layout.host_user_club_in_pop;
    }

    /**
     * Holds -1 until a caller uses setScrollY.
     */
    private int scrollY=-1;
    @Override
    protected void initUi(Bundle savedInstanceState) {
        ViewCompat.setNestedScrollingEnabled(mContainerView,true);
        recyclerView=(RecyclerView) findViewById(R.id.host_common_recycler_view);
        // Bottom padding of 150 dp, plus the navigation bar height when one exists, with
        // clipToPadding off, lets the last rows scroll up past the padding instead of ending under
        // it.
        if (BaseUtil.hasNavBar(mContext) ){
            recyclerView.setPadding(0,0,0,BaseUtil.dp2px(150)+BaseUtil.getNavigationBarHeight(mContext));

        }else {
            recyclerView.setPadding(0, 0, 0, BaseUtil.dp2px(150));
        }
        recyclerView.setClipToPadding(false);
        LinearLayoutManager manager=new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(new ClubListAdapter(this,clubs));
    }
    @Override
    public int getScrollY() {
        return scrollY;
    }

    @Override
    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    /**
     * Binds ClubInfo rows and handles row clicks; it keeps the fragment so a click can close the
     * enclosing dialog.
     */
    private static class ClubListAdapter extends BaseRecyclerAdapter<ClubInfo> {
        private final Drawable ownerBackground;
        private final Drawable adminBackground;
        private UserClubFragmentInPop fragment;
        public ClubListAdapter(UserClubFragmentInPop fragment, List<ClubInfo> list) {
            super(fragment.getContext(), list);
            this.fragment =fragment;
            // Both role badges are built once here with 6 dp corners and shared by every row; they
            // differ only in color.
            int radius = BaseUtil.dp2px(mContext, 6);
            ownerBackground = DrawableBuildUtil.newGradientDrawableBuilder()
                    .cornerRadius(radius, radius, radius, 0)
                    .color(Color.parseColor("#ee7d5f"))
                    .build();
            adminBackground = DrawableBuildUtil.newGradientDrawableBuilder()
                    .cornerRadius(radius, radius, radius, 0)
                    .color(Color.parseColor("#90be68"))
                    .build();
        }

        @Override
        protected int getConvertViewId(int viewType) {
            return R.layout.host_tab_item_club;
        }

        @Override
        protected void convert(CommonRecyclerViewHolder holder, ClubInfo data, int position) {
            XmImageLoaderView avatar = (XmImageLoaderView) holder.getView(R.id.host_club_avatar);
            TextView name = (TextView) holder.getView(R.id.host_club_name_tv);
            TextView roleTypeTv = (TextView) holder.getView(R.id.host_club_role_type_tv);
            TextView followsTv = (TextView) holder.getView(R.id.host_club_follows_tv);

            // An empty name or logo clears the view, so a recycled row does not keep the previous
            // club's text or image.
            if (!TextUtils.isEmpty(data.name)) {
                name.setText(data.name);
            } else {
                name.setText("");
            }

            if (!TextUtils.isEmpty(data.logoPic)) {
                avatar.loadUrl(data.logoPic);
            } else {
                avatar.setImageDrawable(null);
            }

            // The follower count is formatted by StringUtil.getFriendlyNumStr before the suffix is
            // appended.
            followsTv.setText(StringUtil.getFriendlyNumStr(data.followerCount) + " 关注");

            // 1-圈主，2-管理员
            if (data.roleType == 2) {
                roleTypeTv.setBackground(adminBackground);
                ViewUtil2.setVisibility(View.VISIBLE, roleTypeTv);
                roleTypeTv.setText("管理员");
            } else if (data.roleType == 1) {
                roleTypeTv.setBackground(ownerBackground);
                ViewUtil2.setVisibility(View.VISIBLE, roleTypeTv);
                roleTypeTv.setText("圈主");
            } else {
                // Any other role hides the badge with INVISIBLE, which keeps its space so rows
                // stay aligned.
                ViewUtil2.setVisibility(View.INVISIBLE, roleTypeTv);
            }

            // The click listener is set on every bind, so onClick receives this row's current data
            // and position.
            setClickListener(holder.getConvertView(), data, holder, position);
        }

        @Override
        protected void onClick(View view, ClubInfo model, int position, CommonRecyclerViewHolder holder) {
            // The club page opens first, and the dialog is dismissed only if that call does not
            // throw; a failure is printed and the dialog stays open.
            try {
                Router.getMainActionRouter().getFunctionAction().startClubDetailFragment(model.getClubId());
                fragment.dismissParentDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void loadData() {

    }

    /**
     * Closes the parent only when it is a DialogFragment; otherwise the popup is left as it is.
     */
    private void dismissParentDialog() {
        if (getParentFragment() instanceof DialogFragment) {
            ((DialogFragment) getParentFragment()).dismiss();
        }
    }
}
