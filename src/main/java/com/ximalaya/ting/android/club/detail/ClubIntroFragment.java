/*
 * Shows a club's introduction page with its name, cover, creation date, description and rules.
 * initUi first loads the cover from the ClubInfo passed to newInstance. loadData then fetches a
 * ClubUpdateInfo by mClubId, and on success refreshViews fills the views from it and loads the
 * cover again. Each cover load samples the bitmap's dominant colour and paints the root layout
 * with it. Tapping the cover opens a full-size image only once the fetched detail has a logo,
 * because the click handler reads mClubUpdateInfo rather than mClubInfo.
 */
package com.ximalaya.ting.android.club.detail;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.fragment.photo.LargeImageFragment;
import com.calvotix.ting.android.host.model.club.ClubInfo;
import com.calvotix.ting.android.host.util.view.LocalImageUtil;
import com.calvotix.ting.android.host.util.view.ViewUtil;
import com.calvotix.ting.android.host.view.image.XmImageLoaderView;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.manager.StatusBarManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.home.model.club.ClubUpdateInfo;
import com.ximalaya.ting.android.home.request.MainHomeRequestM;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ClubIntroFragment extends BaseFragment2 {

    /**
     * Club id sent with the detail request; it is set only through newInstance.
     */
    private long mClubId;
    /**
     * Caller's data, used here only to show a cover before the request returns; may be null.
     */
    private ClubInfo mClubInfo;

    private TextView mClubTitleTv;
    private TextView mCreateTimeTv;
    private XmImageLoaderView mCoverIv;
    private TextView mDesTv;
    private TextView mDesContentTv;
    private TextView mRulesTv;
    private TextView mRulesContentTv;
    private RelativeLayout mRootLl;

    /**
     * Result of the detail request; it stays null until the success callback runs, and both
     * refreshViews and the cover click check it first.
     */
    private ClubUpdateInfo mClubUpdateInfo;

    public static ClubIntroFragment newInstance(ClubInfo clubInfo, long clubId) {
        ClubIntroFragment clubIntroFragment = new ClubIntroFragment();
        clubIntroFragment.mClubId = clubId;
        clubIntroFragment.mClubInfo = clubInfo;
        return clubIntroFragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        findViewById(R.id.host_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishFragment();
            }
        });

        mRootLl = (RelativeLayout) findViewById(R.id.main_root_ll);
        // When the status bar colour can be changed, the title bar is padded by the status bar
        // height so its content is pushed below the status bar.
        if (StatusBarManager.CAN_CHANGE_STATUSBAR_COLOR) {
            FrameLayout titleFl = (FrameLayout) findViewById(R.id.main_club_title_fl);
            titleFl.setPadding(0, BaseUtil.getStatusBarHeight(mContext), 0, 0);
        }
        mClubTitleTv = (TextView) findViewById(R.id.main_club_name_tv);
        ViewUtil.check2SetLightBold(mClubTitleTv);
        mCoverIv = (XmImageLoaderView) findViewById(R.id.main_cover_iv);
        mCoverIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the fetched detail is consulted, so a tap before the request succeeds, or
                // when the detail has no logo, does nothing. The same URL is passed as both image
                // arguments.
                if (mClubUpdateInfo != null && !TextUtils.isEmpty(mClubUpdateInfo.getLogoPic())) {
                    startFragment(LargeImageFragment.newInstance(mClubUpdateInfo.getLogoPic(), mClubUpdateInfo.getLogoPic(), mCoverIv));
                }
            }
        });
        mCreateTimeTv = (TextView) findViewById(R.id.main_create_time_tv);
        mDesTv = (TextView) findViewById(R.id.main_club_des_title_tv);
        ViewUtil.check2SetLightBold(mDesTv);
        mDesContentTv = (TextView) findViewById(R.id.main_club_description);
        mRulesTv = (TextView) findViewById(R.id.main_club_rules_tv);
        ViewUtil.check2SetLightBold(mRulesTv);
        mRulesContentTv = (TextView) findViewById(R.id.main_club_rules);
        // Shows a cover straight away from the caller's data; refreshViews may load it again from
        // the fetched detail.
        if (mClubInfo != null && !TextUtils.isEmpty(mClubInfo.logoPic)) {
            updateCover(mClubInfo.logoPic);
        }

    }

    @Override
    protected void loadData() {
        requestClubIntro();
    }

    private void requestClubIntro() {
        // There is no retry: a failure only shows a toast and leaves the views as initUi set them.
        MainHomeRequestM.queryClubDetailInfo(mClubId, new IDataCallBack<ClubUpdateInfo>() {
            @Override
            public void onSuccess(final ClubUpdateInfo info) {
                // Drops the result if the fragment can no longer update its UI.
                if (!canUpdateUi()) {
                    return;
                }
                // Storing the info and refreshing are handed to doAfterAnimation together, so
                // mClubUpdateInfo stays null, and the cover click stays inert, until that callback
                // runs.
                doAfterAnimation(new IHandleOk() {
                    @Override
                    public void onReady() {
                        mClubUpdateInfo = info;
                        refreshViews();
                    }
                });

            }

            @Override
            public void onError(int i, String s) {
                // The toast shows the server message, or the numeric code as text when the message
                // is empty; for example, code 500 with a null message appends "500".
                NotifyBar.showToast("请求麦圈信息失败:" + (TextUtils.isEmpty(s) ? i + "" : s));
            }
        });
    }

    private void updateCover(String url) {
        // Each call replaces any earlier listener. The listener detaches itself on success or
        // failure, so the colour is taken once per load.
        mCoverIv.setEventListener(new XmImageLoaderView.EventListener() {
            @Override
            public void onSuccess(String url, final Bitmap bitmap) {
                // Dark gray is the fallback colour passed in; whatever colour the callback reports
                // becomes the page background.
                LocalImageUtil.getDomainColor(bitmap, Color.DKGRAY, new LocalImageUtil.Callback() {
                    @Override
                    public void onMainColorGot(int color) {
                        mRootLl.setBackgroundColor(color);
                    }
                });
                mCoverIv.setEventListener(null);
            }

            @Override
            public void onFailure(String url) {
                mCoverIv.setEventListener(null);
            }

            @Override
            public void onStart(String url) {
            }
        });
        mCoverIv.load(url);
    }

    private void refreshViews() {
        if (mClubUpdateInfo == null) {
            return;
        }

        // An empty name or logo leaves the current view content in place. An empty description or
        // rule instead hides both its header and its body.
        if (!TextUtils.isEmpty(mClubUpdateInfo.getName())) {
            mClubTitleTv.setText(mClubUpdateInfo.getName());
        }

        if (!TextUtils.isEmpty(mClubUpdateInfo.getLogoPic())) {
            updateCover(mClubUpdateInfo.getLogoPic());
        }


        if (!TextUtils.isEmpty(mClubUpdateInfo.getDescription())) {
            mDesTv.setVisibility(View.VISIBLE);
            mDesContentTv.setVisibility(View.VISIBLE);
            mDesContentTv.setText(mClubUpdateInfo.getDescription());
        } else {
            mDesTv.setVisibility(View.GONE);
            mDesContentTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mClubUpdateInfo.getClubRule())) {
            mRulesTv.setVisibility(View.VISIBLE);
            mRulesContentTv.setVisibility(View.VISIBLE);
            mRulesContentTv.setText(mClubUpdateInfo.getClubRule());
        } else {
            mRulesTv.setVisibility(View.GONE);
            mRulesContentTv.setVisibility(View.GONE);
        }
        // getCreateTime is treated as epoch milliseconds and formatted as year-month-day in the
        // device's default time zone, followed by a creation suffix. A value of 0 gives the epoch
        // date, 1970-01-01 in UTC.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(mClubUpdateInfo.getCreateTime()));
        mCreateTimeTv.setText(date + " 创建");
    }

    @Override
    protected boolean darkStatusBar() {
        return false;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.main_club_intro;
    }

    @Override
    public boolean canRepeatInActivity() {
        return true;
    }
}
