/*
 * Composite community avatar made of a cover image, a role badge, a small zone icon over the
 * cover, and a new-post count badge. Its size and behaviour flags come from XML attributes read
 * once in init. The setData overloads refresh only the parts they receive: the fullest one runs
 * cover, role label, icon and notice count in that order. Clicks on the cover are throttled before
 * reaching the listener.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.model.feed.community.CommunityInfo;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

public class CommunityAvatarView extends RelativeLayout {

    /**
     * These stay 0 when the view is created without attributes. The avatar container and the zone
     * icon are then sized to 0.
     */
    private int width;
    private int height;
    private boolean isRound;

    private ImageView ivAdminLabel;
    private ImageView ivZoneLabel;
    private MyRoundImageView ivCommunityCover;
    private TextView tvNoticeCount;
    private ViewGroup tvNoticeCountWrapper;
    private boolean showPost;

    public CommunityAvatarView(Context context) {
        this(context, null);
    }

    public CommunityAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommunityAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommunityAvatar);
            // A missing width or height attribute falls back to the 65 dp dimension resource.
            width = ta.getDimensionPixelSize(R.styleable.CommunityAvatar_width, getResources().getDimensionPixelSize(R.dimen.host_size_65_dp));
            height = ta.getDimensionPixelSize(R.styleable.CommunityAvatar_height, getResources().getDimensionPixelSize(R.dimen.host_size_65_dp));
            showPost = ta.getBoolean(R.styleable.CommunityAvatar_showPost, false);
            isRound = ta.getBoolean(R.styleable.CommunityAvatar_isRound, false);
            ta.recycle();
        }

        // Inflating with this as the root attaches the layout's views as children of this
        // RelativeLayout before the findViewById lookups below.
        inflate(getContext(), R.layout.host_community_avatar_view, this);

        ViewGroup zone_community_avatar_layout = findViewById(R.id.zone_community_avatar_layout);

        ivCommunityCover = findViewById(R.id.host_iv_community_cover);
        ivZoneLabel = findViewById(R.id.host_iv_icon);
        ivAdminLabel = findViewById(R.id.host_iv_label);
        tvNoticeCountWrapper = findViewById(R.id.host_tv_noticeCount_wrapper);
        tvNoticeCount = findViewById(R.id.host_tv_noticeCount);

        // Applies the attribute size to the inner container rather than to this view itself.
        ViewGroup.LayoutParams lp = zone_community_avatar_layout.getLayoutParams();
        lp.width = width;
        lp.height = height;
        zone_community_avatar_layout.setLayoutParams(lp);

        ivCommunityCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * The eight values are forwarded unchanged to the cover image. The null check skips the call
     * if the layout has no cover view.
     */
    public void setRadii(int radius1, int radius2, int radius3, int radius4, int radius5, int radius6, int radius7, int radius8) {
        if (ivCommunityCover != null) {
            ivCommunityCover.setRadii(radius1, radius2, radius3, radius4, radius5, radius6, radius7, radius8);
        }
    }

    /**
     * The four-argument form passes 0 for the last four radii.
     */
    public void setRadii(int radius1, int radius2, int radius3, int radius4) {
        setRadii(radius1, radius2, radius3, radius4, 0, 0, 0, 0);
    }

    public void setRadii(int radius) {
        if (ivCommunityCover != null) {
            ivCommunityCover.setRadii(radius);
        }
    }

    private void setCover(String cover) {
        ImageManager.from(getContext()).displayImage(ivCommunityCover, cover, R.drawable.host_solid_rect_f3f4f5_2a2a2a);
    }

    /**
     * memberType 4 selects the "zhu" badge and 3 selects the "guan" badge. isRound picks the club
     * or direct artwork for each. Any other value hides the badge with INVISIBLE, so it still
     * takes up space.
     */
    private void setIdentifyLabel(int memberType) {
        if (memberType == 4) {
            ivAdminLabel.setVisibility(View.VISIBLE);
            if (isRound) {
                ivAdminLabel.setImageResource(R.drawable.host_label_club_zhu);
            } else {
                ivAdminLabel.setImageResource(R.drawable.host_label_zhu_direct);
            }
        } else if (memberType == 3) {
            ivAdminLabel.setVisibility(View.VISIBLE);
            if (isRound) {
                ivAdminLabel.setImageResource(R.drawable.host_label_club_guan);
            } else {
                ivAdminLabel.setImageResource(R.drawable.host_label_guan_direct);
            }
        } else {
            ivAdminLabel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * An empty or null URL hides the icon with GONE. Its size is recalculated either way, in
     * proportion to the avatar on a 70-unit scale. For example, a 140 px avatar gives a 60 px
     * wide, 26 px high icon.
     */
    private void setCommunityIcon(String iconUlr) {
        if (TextUtils.isEmpty(iconUlr)) {
            ivZoneLabel.setVisibility(View.GONE);
        } else {
            ImageManager.from(getContext()).displayImage(ivZoneLabel, iconUlr, 0);
            ivZoneLabel.setVisibility(View.VISIBLE);
        }
        ViewGroup.LayoutParams lp = ivZoneLabel.getLayoutParams();
        lp.width = (int) (width * 1.0f / 70 * 30);
        lp.height = (int) (height * 1.0f / 70 * 13);
        ivZoneLabel.setLayoutParams(lp);
    }

    /**
     * The badge shows only when the showPost attribute is true, the switch is not 1 and the count
     * is positive. The text is updated even while hidden. A count of 120 gives "99+新帖" and a count
     * of 5 gives "5新帖".
     */
    private void setNoticeCount(int newArticleNotifySwitch, int noticeCount) {
        tvNoticeCountWrapper.setVisibility(showPost && newArticleNotifySwitch != 1 && noticeCount > 0 ? VISIBLE : INVISIBLE);
        if (noticeCount > 99) {
            tvNoticeCount.setText("99+新帖");
        } else {
            tvNoticeCount.setText(noticeCount + "新帖");
        }
    }

    /**
     * info must be non-null. After updating the views, it attaches info to the cover view for
     * AutoTraceHelper.
     */
    public void setData(CommunityInfo info) {
        setData(info.logo, info.memberType, info.icon, info.newArticleNotifySwitch, info.noticeCount);

        AutoTraceHelper.bindData(ivCommunityCover, "default", info);
    }

    public void setData(String cover, int memberType, String icon, int newArticleNotifySwitch, int noticeCount) {
        setCover(cover);
        setIdentifyLabel(memberType);
        setCommunityIcon(icon);
        setNoticeCount(newArticleNotifySwitch, noticeCount);
    }

    /**
     * Leaves the role badge and notice count as they were.
     */
    public void setData(String cover, String icon) {
        setCover(cover);
        setCommunityIcon(icon);
    }

    /**
     * Leaves the notice count as it was.
     */
    public void setData(String cover, int memberType, String icon) {
        setCover(cover);
        setIdentifyLabel(memberType);
        setCommunityIcon(icon);
    }

    /**
     * Replaces any earlier listener. A click is ignored when OneClickHelper's middle time-gap
     * check returns false, and a null listener is tolerated.
     */
    public void setAvatarClickListener(final CommunityAvatarViewListener communityAvatarViewListener) {
        ivCommunityCover.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!OneClickHelper.getInstance().onMiddleTimeGapClick(v)) {
                    return;
                }
                if (communityAvatarViewListener != null) {
                    communityAvatarViewListener.onAvatarClick();
                }
            }
        });
    }

    /**
     * Package-private, so only code in this package can name or implement it.
     */
    interface CommunityAvatarViewListener {
        void onAvatarClick();
    }

}
