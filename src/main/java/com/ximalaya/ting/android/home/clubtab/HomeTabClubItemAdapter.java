/*
 * Binds club tiles, each a ClubInfo, into a single layout, where an AddClub entry stands for a
 * create-club tile. convert shows either the add icon or the club avatar with a badge chosen from
 * clubStatus and roleType, using three badge drawables built once in the constructor. onClick
 * opens the create screen for AddClub, shows a toast for a club under review (clubStatus 0), and
 * otherwise records a click trace and opens the club's detail screen.
 */
package com.ximalaya.ting.android.home.clubtab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.calvotix.ting.android.host.manager.ui.FragmentStarter;
import com.calvotix.ting.android.host.model.club.ClubInfo;
import com.calvotix.ting.android.host.view.ViewDrawableUtil;
import com.calvotix.ting.android.host.view.image.XmImageLoaderView;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.club.create.CreateClubFragment;
import com.ximalaya.ting.android.club.detail.ClubDetailFragment;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.McColorUtils;
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.List;

public class HomeTabClubItemAdapter extends BaseRecyclerAdapter<ClubInfo> {

    private final Drawable mOwnerDrawable;
    private final Drawable mAdminDrawable;
    private final Drawable mReviewDrawable;

    public HomeTabClubItemAdapter(Context context, List<ClubInfo> list) {
        super(context, list);

        // Three corners get a 6dp radius and the fourth argument is 0, so every badge has one
        // square corner.
        int cornerRadius = BaseUtil.dp2px(mContext, 6);
        mOwnerDrawable = ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder().cornerRadius(cornerRadius, cornerRadius, cornerRadius, 0).color(McColorUtils.parseColor("#ee7d5f")).build();

        mAdminDrawable = ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder().cornerRadius(cornerRadius, cornerRadius, cornerRadius, 0).color(McColorUtils.parseColor("#90be68")).build();

        mReviewDrawable = ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder().cornerRadius(cornerRadius, cornerRadius, cornerRadius, 0).color(McColorUtils.parseColor("#F75E6A")).build();
    }


    @Override
    protected int getConvertViewId(int type) {
        // Add tiles and club tiles share this one layout, so convert must reset every view's
        // visibility on each bind.
        return R.layout.main_home_item_club_tab_header;
    }

    @Override
    protected void convert(CommonRecyclerViewHolder holder, ClubInfo item, int position) {
        ImageView mainClubAdd = holder.getView(R.id.main_club_add);
        XmImageLoaderView mainClubAvatar = holder.getView(R.id.main_club_avatar);
        TextView mainClubName = holder.getView(R.id.main_club_name);
        TextView mainClubRoleType = holder.getView(R.id.main_club_role_type);
        // The add tile is recognized by its class alone, not by any field value.
        if (item instanceof AddClub) {
            mainClubAdd.setVisibility(View.VISIBLE);
            mainClubAvatar.setVisibility(View.INVISIBLE);
            mainClubRoleType.setVisibility(View.INVISIBLE);
            mainClubName.setText("创建麦圈");
            // The grey round background is built only the first time a view shows the add tile; a
            // reused view keeps it.
            if (mainClubAdd.getBackground() == null) {
                mainClubAdd.setBackground(ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder().color(McColorUtils.parseColor("#d4d4d4")).cornerRadius(BaseUtil.dp2px(mContext, 20)).build());
            }
        } else {
            // Visibility is flipped back because a recycled view may last have shown the add tile.
            mainClubAdd.setVisibility(View.INVISIBLE);
            mainClubAvatar.setVisibility(View.VISIBLE);
            mainClubRoleType.setVisibility(View.VISIBLE);
            mainClubName.setText(item.name);
            mainClubAvatar.load(item.logoPic);
            // clubStatus 1 with owner or admin role shows that badge, clubStatus 1 with any other
            // role hides it, clubStatus 0 shows the review badge, and any other status hides it;
            // for example, status 1 with an ordinary member role leaves the badge hidden with no
            // background or text.
            if (item.clubStatus == 1) {//已经审核过
                if (item.roleType == ClubInfo.ROLE_TYPE_OWNER) {//群主
                    mainClubRoleType.setBackground(mOwnerDrawable);
                    ViewStatusUtil.setVisible(View.VISIBLE, mainClubRoleType);
                    mainClubRoleType.setText("圈主");
                } else if (item.roleType == ClubInfo.ROLE_TYPE_ADMIN) {//管理员
                    mainClubRoleType.setBackground(mAdminDrawable);
                    ViewStatusUtil.setVisible(View.VISIBLE, mainClubRoleType);
                    mainClubRoleType.setText("管理员");
                } else {
                    // Clearing the background and text as well as hiding keeps a reused view from
                    // carrying an earlier club's badge.
                    ViewStatusUtil.setVisible(View.INVISIBLE, mainClubRoleType);
                    mainClubRoleType.setBackground(null);
                    mainClubRoleType.setText("");
                }
            } else if (item.clubStatus == 0) {//审核中
                mainClubRoleType.setBackground(mReviewDrawable);
                ViewStatusUtil.setVisible(View.VISIBLE, mainClubRoleType);
                mainClubRoleType.setText("审核中");
            } else {
                ViewStatusUtil.setVisible(View.INVISIBLE, mainClubRoleType);
                mainClubRoleType.setBackground(null);
                mainClubRoleType.setText("");
            }

            // Only real clubs record this exposure trace; the add tile records none.
            new XMTraceApi.Trace().setMetaId(31553).setServiceId("slipPage").put("communityId", item.clubId + "").put("communityName", item.name).put("currPage", "圈子页").put("exploreType", "圈子页").createTrace();


        }
        // Both tile kinds get the row listener, and onClick tells them apart by class.
        setClickListener(holder.getConvertView(), item, holder, position);
    }

    @Override
    protected void onClick(View v, ClubInfo model, int position, CommonRecyclerViewHolder holder) {
        if (model instanceof AddClub) {
            FragmentStarter.startFragment(new CreateClubFragment());
        } else {
            // The review check comes before the trace, so a tap on a club under review is neither
            // traced nor opens the detail screen.
            if (model.clubStatus == 0) {
                NotifyBar.showToast("麦圈信息正在审核中，我们会通过站内信通知结果");
                return;
            }
            new XMTraceApi.Trace().click(31552).put("communityId", model.clubId + "").put("communityName", model.name).put("currPage", "圈子页").createTrace();


            FragmentStarter.startFragment(ClubDetailFragment.newInstance(model));
        }

    }

    /**
     * A subclass with no members of its own; putting one in the list produces the create-club
     * tile, and onClick routes it to CreateClubFragment.
     */
    public static class AddClub extends ClubInfo {

    }
}
