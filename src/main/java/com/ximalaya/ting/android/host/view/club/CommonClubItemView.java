/*
 * Shows one club as a card (cover, name, description, follower count, follow button and a row of
 * interest tags) and reacts to taps on it. bindClub stores the ClubInfo and fills every child
 * view, and both click handlers read that stored club, so they do nothing until a club is bound.
 * The follow button's label and selected state come from clubInfo.roleType in updateFollowButton,
 * and handleFollowClick branches on the same value to pick a follow, leave or unfollow request.
 * The view never changes roleType itself, so showing a new state means changing the club and
 * calling updateFollowButton again.
 */
package com.ximalaya.ting.android.host.view.club;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ximalaya.imageloader.view.XmImageLoaderView;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.ViewUtil;
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.club.ClubInfo;
import com.ximalaya.ting.android.host.model.club.ClubInterest;
import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

/**
 * Card view for one club; it inflates its own layout and attaches it to itself, so it can be
 * declared in XML or created in code.
 */
public class CommonClubItemView extends FrameLayout {
    private XmImageLoaderView coverImage;
    private TextView titleView;
    private TextView introView;
    private TextView followedCountView;
    private TextView followButton;
    private LinearLayout tagsLayout;
    /**
     * The club last passed to bindClub; null until then, and both click handlers return early
     * while it is null.
     */
    private ClubInfo clubInfo;

    public CommonClubItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.host_item_club_info, this, true);
        initViews();
    }

    private void initViews() {
        coverImage = findViewById(R.id.host_iv_cover);
        titleView = findViewById(R.id.host_tv_title);
        introView = findViewById(R.id.host_tv_intro);
        followedCountView = findViewById(R.id.host_tv_followed_count);
        followButton = findViewById(R.id.host_tv_follow);
        tagsLayout = findViewById(R.id.host_ll_tags);
        followButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleFollowClick();
            }
        });
        // A tap anywhere on the card records a click trace with the club name and id, then opens
        // the club detail page through the router.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clubInfo == null) {
                    return;
                }
                new XMTraceApi.Trace()
                    .click(31560)
                    .put("communityName", clubInfo.name)
                    .put("communityId", clubInfo.clubId + "")
                    .put("currPage", "发现页")
                    .createTrace();
                // Any exception from the router lookup or page start is printed and swallowed, so
                // a failed navigation leaves the card as it was.
                try {
                    Router.getMainActionRouter().getFunctionAction().startClubDetailFragment(clubInfo.getClubId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Records a trace that includes the button's current label, then sends a request based on
     * roleType: 0 follows, 2 and 3 ask to leave the club, 4 unfollows, and any other value only
     * records the trace. The button label is not changed here.
     */
    private void handleFollowClick() {
        if (clubInfo == null) {
            return;
        }
        new XMTraceApi.Trace()
            .click(31572)
            .put("communityName", clubInfo.name)
            .put("communityId", clubInfo.clubId + "")
            .put("item", followButton.getText().toString())
            .put("currPage", "发现页")
            .createTrace();
        switch (clubInfo.roleType) {
            case 0:
                CommonRequestM.changeClubFollowState(clubInfo.clubId, true);
                break;
            case 2:
            case 3:
                // Leaving needs a confirmation dialog, which needs an Activity; if there is no top
                // activity, nothing is shown and no request is sent.
                Activity activity = BaseApplication.getTopActivity();
                if (activity != null) {
                    new DialogBuilder<>(activity)
                        .setMessage("确定退出这个麦圈吗？")
                        .setOkBtn("确定",
                            new DialogBuilder.DialogCallback() {
                                @Override
                                public void onExecute() {
                                    CommonRequestM.leaveClub(clubInfo.clubId);
                                }
                            }).setCancelBtn("取消")
                        .showConfirm();
                }
                break;
            case 4:
                CommonRequestM.changeClubFollowState(clubInfo.clubId, false);
                break;
        }
    }

    /**
     * Rebuilds the tag row from clubInfo.interests; clearing it first keeps tags from an earlier
     * club from piling up when the view is rebound.
     */
    private void renderInterests() {
        tagsLayout.removeAllViews();
        // A null or empty list hides the row entirely, so it takes no space in the card.
        if (clubInfo.interests == null || clubInfo.interests.isEmpty()) {
            tagsLayout.setVisibility(View.GONE);
            return;
        }
        tagsLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < clubInfo.interests.size(); i++) {
            ClubInterest model = clubInfo.interests.get(i);
            // Each tag is a rounded gray pill: an icon text followed by the bold name, 4dp apart,
            // with 8dp horizontal and 4dp vertical padding.
            LinearLayout layout = new LinearLayout(getContext());
            int paddingH = BaseUtil.dp2px(getContext(), 8);
            int paddingV = BaseUtil.dp2px(getContext(), 4);
            layout.setPadding(paddingH, paddingV, paddingH, paddingV);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setBackgroundResource(R.drawable.host_bg_shape_gray_f1f2f4_r18);

            TextView emojiView = new TextView(getContext());
            emojiView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
            emojiView.setIncludeFontPadding(false);
            emojiView.setTextSize(11f);
            emojiView.setText(model.icon);
            layout.addView(emojiView);

            TextView tagTextView = new TextView(getContext());
            tagTextView.setIncludeFontPadding(false);
            tagTextView.setTypeface(Typeface.DEFAULT_BOLD);
            ViewUtil.check2SetLightBold(tagTextView);
            tagTextView.setTextSize(11f);
            tagTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.host_131313));
            tagTextView.setText(model.name);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = BaseUtil.dp2px(getContext(), 4);
            tagTextView.setLayoutParams(layoutParams);
            layout.addView(tagTextView);

            FrameLayout.LayoutParams parentParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
            // Only tags after the first get a 6dp left margin; with three tags the margins are 0,
            // 6dp and 6dp, so the row starts flush with the card.
            if (i > 0) {
                parentParams.leftMargin = BaseUtil.dp2px(getContext(), 6);
            }
            tagsLayout.addView(layout, parentParams);
        }
    }

    /**
     * A null club is ignored, so the view keeps showing the previous club and the click handlers
     * keep using it.
     */
    public void bindClub(ClubInfo clubInfo) {
        if (clubInfo == null) {
            return;
        }
        this.clubInfo = clubInfo;
        coverImage.loadUrl(clubInfo.logoPic);
        ViewUtil.check2SetLightBold(titleView);
        titleView.setText(clubInfo.name);
        introView.setText(clubInfo.description);
        // The follower count is shortened by StringUtil.getFriendlyNumStr before the label suffix
        // is appended.
        followedCountView.setText(StringUtil.getFriendlyNumStr(
            clubInfo.followerCount) + " 关注");
        updateFollowButton();
        ViewUtil.check2SetLightBold(followButton);
        renderInterests();
    }

    /**
     * Reads clubInfo directly, so it must only be called after bindClub has stored a club. Role 0
     * shows an unselected button and 4 a selected one with the followed label; every other role is
     * treated as a member and shows a selected button with the joined label.
     */
    public void updateFollowButton() {
        switch (clubInfo.roleType) {
            case 0:
                followButton.setSelected(false);
                followButton.setText("关注");
                break;
            case 4:
                followButton.setSelected(true);
                followButton.setText("已关注");
                break;
            default:
                followButton.setSelected(true);
                followButton.setText("已加入");
                break;
        }
    }
}
