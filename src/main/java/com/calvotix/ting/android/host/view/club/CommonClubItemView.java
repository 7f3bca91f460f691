/*
 * Shows one club as a card with a cover, title, intro, follower count, follow button and a row of
 * interest tags. bindClubInfo stores the club and fills every view from it, and the click handlers
 * read that stored club later. Tapping the card logs a trace and opens the club detail page
 * through the "main" action router; tapping the button logs a trace and, depending on roleType,
 * follows, unfollows or asks before leaving the club. Nothing here updates roleType after a
 * request, so the button text changes only when updateFollowStatus or bindClubInfo runs again.
 */
package com.calvotix.ting.android.host.view.club;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvotix.ting.android.host.MainApplication;
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.model.club.ClubInfo;
import com.ximalaya.ting.android.host.model.club.ClubInterest;
import com.calvotix.ting.android.host.util.common.StringUtil;
import com.calvotix.ting.android.host.util.view.ViewUtil;
import com.calvotix.ting.android.host.view.dialog.DialogBuilder;
import com.calvotix.ting.android.host.view.image.XmImageLoaderView;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

/**
 * 麦圈
 */
public class CommonClubItemView extends FrameLayout {

    private XmImageLoaderView mIvClubCover;
    private TextView mTvClubTitle;
    private TextView mTvClubIntro;
    private TextView mTvFollowCount;
    private TextView mTvFollow; // 关注 / 已关注/已加入
    private LinearLayout mTagsContainer;

    private ClubInfo mClubInfo;

    public CommonClubItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.host_item_club_info, this, true);
        initChildViews();
    }

    private void initChildViews() {
        mIvClubCover = findViewById(R.id.host_iv_cover);
        mTvClubTitle = findViewById(R.id.host_tv_title);
        mTvClubIntro = findViewById(R.id.host_tv_intro);
        mTvFollowCount = findViewById(R.id.host_tv_followed_count);
        mTvFollow = findViewById(R.id.host_tv_follow);
        mTagsContainer = findViewById(R.id.host_ll_tags);

        mTvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickFollow();
            }
        });

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps that arrive before bindClubInfo has stored a club are ignored.
                if(mClubInfo == null) {
                    return;
                }

                new XMTraceApi.Trace()
                        .click(31560)
                        .put("communityName",mClubInfo.name) //communityName
                        .put("communityId",mClubInfo.clubId + "") //communityId
                        .put("currPage","发现页")
                        .createTrace();

                // Any exception from getting the router or opening the page is printed instead of
                // escaping the click handler.
                try {
                    ((MainActionRouter) Router.getActionRouter("main"))
                            .getFunctionAction().startClubDetailFragment(mClubInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void bindClubInfo(ClubInfo club) {
        // A null club leaves the previously bound club and its views unchanged.
        if(club == null) {
            return;
        }

        mClubInfo = club;

        mIvClubCover.load(club.logoPic);
        ViewUtil.check2SetLightBold(mTvClubTitle);
        mTvClubTitle.setText(club.name);
        mTvClubIntro.setText(club.description);

        mTvFollowCount.setText(StringUtil.getFriendlyNumStr(club.followerCount) + " 关注");

        updateFollowStatus();

        ViewUtil.check2SetLightBold(mTvFollow);
        refreshTagsContainer();
    }

    /**
     * Reads mClubInfo without a null check, so it must only be called after bindClubInfo has
     * stored a club. roleType 0 shows an unselected follow label, 4 a selected followed label, and
     * any other value a selected joined label.
     */
    public void updateFollowStatus() {
        switch (mClubInfo.roleType) {
            case 0: // 未关注
                mTvFollow.setSelected(false);
                mTvFollow.setText("关注");
                break;
            case 4: // 已关注
                mTvFollow.setSelected(true);
                mTvFollow.setText("已关注");
                break;
            default:
                mTvFollow.setSelected(true);
                mTvFollow.setText("已加入");
                break;
        }
    }

    private void refreshTagsContainer() {
        // Old tags are removed first, so rebinding the same view does not stack tags from the
        // previous club.
        mTagsContainer.removeAllViews();
        if(mClubInfo.interests == null || mClubInfo.interests.isEmpty()) {
            mTagsContainer.setVisibility(GONE);
            return;
        }

        mTagsContainer.setVisibility(VISIBLE);
        // Each tag is a horizontal pill padded 8 dp by 4 dp, holding the interest's icon value
        // shown as text and its bold name 4 dp to the right.
        for (int i = 0; i < mClubInfo.interests.size(); i++) {
            ClubInterest clubInterest = mClubInfo.interests.get(i);

            LinearLayout tagView = new LinearLayout(getContext());
            tagView.setPadding(BaseUtil.dp2px(getContext(), 8), BaseUtil.dp2px(getContext(), 4), BaseUtil.dp2px(getContext(), 8), BaseUtil.dp2px(getContext(), 4));
            tagView.setGravity(Gravity.CENTER_VERTICAL);
            tagView.setOrientation(LinearLayout.HORIZONTAL);
            tagView.setBackgroundResource(R.drawable.host_bg_shape_gray_f1f2f4_r18);


            TextView icon = new TextView(getContext());
            icon.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            icon.setIncludeFontPadding(false);
            icon.setTextSize(11);

            icon.setText(clubInterest.icon);
            tagView.addView(icon);

            TextView tvCateName = new TextView(getContext());
            tvCateName.setIncludeFontPadding(false);
            tvCateName.setTypeface(Typeface.DEFAULT_BOLD);
            ViewUtil.check2SetLightBold(tvCateName);
            tvCateName.setTextSize(11);
            tvCateName.setTextColor(ContextCompat.getColor(getContext(), R.color.host_131313));
            tvCateName.setText(clubInterest.name);
            LinearLayout.LayoutParams cateNameLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            cateNameLp.leftMargin = BaseUtil.dp2px(getContext(), 4);
            tvCateName.setLayoutParams(cateNameLp);
            tagView.addView(tvCateName);

            FrameLayout.LayoutParams tagViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Only tags after the first get a 6 dp left gap, so the row starts flush with the
            // container.
            if(i > 0)
                tagViewLayoutParams.leftMargin = BaseUtil.dp2px(getContext(), 6);
            mTagsContainer.addView(tagView, tagViewLayoutParams);
        }
    }

    private void onClickFollow() {
        if(mClubInfo == null) {
            return;
        }

        new XMTraceApi.Trace()
                .click(31572)
                .put("communityName", mClubInfo.name)
                .put("communityId", mClubInfo.clubId + "")
                .put("item",mTvFollow.getText().toString()) // item
                .put("currPage","发现页")
                .createTrace();


        // A user who is not following sends a follow request and a follower sends an unfollow;
        // members and admins get a confirm dialog, and any other role does nothing.
        if(mClubInfo.roleType == ClubInfo.ROLE_TYPE_NONE) {
            CommonRequestM.changeClubFollowState(mClubInfo.clubId, true);
        } else if(mClubInfo.roleType == ClubInfo.ROLE_TYPE_FOLLOWER) {
            CommonRequestM.changeClubFollowState(mClubInfo.clubId, false);
        } else if(mClubInfo.roleType == ClubInfo.ROLE_TYPE_MEMBER || mClubInfo.roleType == ClubInfo.ROLE_TYPE_ADMIN) {
            // The dialog needs an activity; with no top activity the tap ends after the trace.
            Activity activity = MainApplication.getTopActivity();
            if(activity != null) {
                new DialogBuilder<>(activity)
                        .setMessage("确定退出这个麦圈吗？")
                        .setOkBtn("确定", new DialogBuilder.DialogCallback() {
                            @Override
                            public void onExecute() {
                                // mClubInfo is read when OK is pressed, so if another club is
                                // bound while the dialog is open, the leave request uses that
                                // club's id.
                                CommonRequestM.leaveClub(mClubInfo.clubId);
                            }
                        })
                        .setCancelBtn("取消")
                        .showConfirm();
            }
        }
    }
}
