/*
 * Shows the home tab of a user profile: the personal signature, the users this profile shares
 * followers with, and who invited the user, all read from the UserDetailModel passed in the
 * fragment arguments. initUi reads the arguments and binds views and click handlers, and loadData
 * then fills the three sections; initUi must come first because every show method reads userDetail
 * and the view fields it sets. Clicks open the signature editor, the shared-followers list, the
 * inviter's user page or club, or an external app through a scheme URL. When the signature editor
 * finishes, onFinishCallback stores the new text in userDetail and redraws only the signature.
 */
package com.ximalaya.ting.android.host.fragment.user;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.ximalaya.imageloader.view.XmImageLoaderView;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.StringUtil;
import com.ximalaya.ting.android.framework.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.listener.IFragmentFinish;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.model.user.FanModel;
import com.ximalaya.ting.android.host.model.user.UserDetailModel;
import com.ximalaya.ting.android.host.util.ArgumentReader;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.view.UserNameImageView;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

public class UserTabHomeFragment extends BaseFragment2 implements View.OnClickListener, IFragmentFinish {

    /**
     * Filled from the arguments in initUi. Every show method and click handler reads it, so none
     * of them may run before initUi.
     */
    @NonNull
    private UserDetailModel userDetail;

    private TextView signatureView;
    private ViewGroup alsoFollowingLayout;
    private ViewGroup inviterLayout;
    private TextView tingNameView;

    /**
     * Read from the arguments. When true, the signature divider is hidden.
     */
    private boolean parentIndicatorVisible = false;


    @Override
    public int getContainerLayoutId() {
        return R.layout.host_user_tab_home;
    }

    /**
     * Compares the profile's uid with the logged-in uid. Only then is the signature clickable, and
     * the external-app scheme points at the user's own page.
     */
    private boolean isSelf() {
        return userDetail.getUid() == UserInfoManager.getUid();
    }

    /**
     * The bundle keys must match the ones initUi reads back. parentInd ends up in
     * parentIndicatorVisible and decides whether the divider shows.
     */
    public static UserTabHomeFragment newInstance(@NonNull UserDetailModel userDetailModel, boolean parentInd) {
        UserTabHomeFragment fragment = new UserTabHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("userDetailModel", userDetailModel);
        bundle.putBoolean("parentIndicatorVisible", parentInd);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initUi(Bundle savedInstanceState) {
        // The arguments are read before anything else because isSelf, a few lines down, already
        // needs userDetail.
        userDetail = ArgumentReader.getParcelable(this, "userDetailModel", UserDetailModel.class);
        parentIndicatorVisible = ArgumentReader.getBoolean(this, "parentIndicatorVisible");
        ViewCompat.setNestedScrollingEnabled(mContainerView, true);
        // signature
        signatureView = findViewById(R.id.host_tv_signature);
        // Only the profile owner gets a listener, so other users' signatures cannot be tapped to
        // edit.
        if (isSelf()) {
            signatureView.setOnClickListener(this);
        }
        // also following
        alsoFollowingLayout = findViewById(R.id.host_layout_also_following);
        alsoFollowingLayout.setOnClickListener(this);
        // inviter
        inviterLayout = findViewById(R.id.host_layout_inviter);
        inviterLayout.setOnClickListener(this);

        // 分割线
        // 如果父布局 滑动头部显示，签名分割线不显示
        findViewById(R.id.host_sig_split_v).setVisibility(parentIndicatorVisible ? View.GONE : View.VISIBLE);

        // The name row is shown, made clickable and traced only when a name exists. Otherwise
        // tingNameView stays null and the row keeps its layout visibility.
        if (!TextUtils.isEmpty(userDetail.getXimaName())) {
            tingNameView = findViewById(R.id.host_ting_name_tv);
            tingNameView.setText(userDetail.getXimaName());
            tingNameView.setVisibility(View.VISIBLE);
            tingNameView.setOnClickListener(this);

            new XMTraceApi.Trace()
                    .setMetaId(36114)
                    .setServiceId("slipPage")
                    .put("currPage", "个人主页")
                    .put("exploreType", "个人主页")
                    .createTrace();
        }

        // Adds the navigation bar height to the spacer's existing height, so the last content can
        // scroll clear of the bar rather than sit under it.
        if (BaseUtil.hasNavBar(mContext)) {
            View paddingView = findViewById(R.id.host_padding_v);
            ViewGroup.LayoutParams layoutParams = paddingView.getLayoutParams();
            layoutParams.height += BaseUtil.getNavigationBarHeight(mContext);
            paddingView.setLayoutParams(layoutParams);
        }

    }

    /**
     * Each section decides on its own whether to show or hide, based only on userDetail.
     */
    @Override
    protected void loadData() {
        showSignature();
        showFansIntersect();
        showInviter();
    }

    /**
     * There are four cases. The owner with no signature sees the add-signature prompt in purple,
     * and the owner with one sees it in dark text. Other users' empty signatures show a grey
     * placeholder, and non-empty ones show in the main text colour.
     */
    private void showSignature() {
        // 签名
        if (isSelf()) {
            // 自己
            signatureView.setTextColor(ContextCompat.getColor(mContext, TextUtils.isEmpty(userDetail.getPersonalSignature()) ? R.color.framework_color_purple : R.color.framework_color_black_13));
            signatureView.setText(TextUtils.isEmpty(userDetail.getPersonalSignature()) ? "添加签名" : userDetail.getPersonalSignature());
        } else {
            if (TextUtils.isEmpty(userDetail.getPersonalSignature())) {
                signatureView.setTextColor(getColor(R.color.host_8d8d91));
                signatureView.setText("TA什么也没有留下");
            } else {
                signatureView.setTextColor(getColor(R.color.host_main_color_131313));
                signatureView.setText(userDetail.getPersonalSignature());
            }
        }
    }

    /**
     * The block shows only when the total count is positive and the list is non-empty. The total
     * can exceed the list size, because the text reports the total while listing only the names
     * received.
     */
    private void showFansIntersect() {
        //共同关注
        if (userDetail.getFansIntersectTotalCount() > 0 && !ToolUtil.isEmptyCollects(userDetail.getFansIntersect())) {
            alsoFollowingLayout.setVisibility(View.VISIBLE);
            StringBuilder followerNamesB = new StringBuilder();
            // Every name is joined with a full-width comma, with none after the last one. Only the
            // first three entries get an avatar slot, and later entries add names only.
            for (int i = 0; i < userDetail.getFansIntersect().size(); i++) {
                FanModel f = userDetail.getFansIntersect().get(i);
                followerNamesB.append(f.getRealName());
                if (i < userDetail.getFansIntersect().size()-1) {
                    followerNamesB.append('，');
                }
                UserNameImageView avatarView = null;
                if (i == 0) {
                    avatarView = alsoFollowingLayout.findViewById(R.id.host_iv_avatar1);
                } else if (i == 1) {
                    avatarView = alsoFollowingLayout.findViewById(R.id.host_iv_avatar2);
                } else if (i == 2) {
                    avatarView = alsoFollowingLayout.findViewById(R.id.host_iv_avatar3);
                }
                if (null != avatarView) {
                    avatarView.setImageAndUserName(f.getLogoPicMiddle(), f.getRealName());
                }
            }
            // Slot one is always visible here. Slots two and three hide when the list has fewer
            // entries, so a one-entry list shows only the first avatar.
            alsoFollowingLayout.findViewById(R.id.host_iv_avatar2).setVisibility(userDetail.getFansIntersect().size() >= 2 ? View.VISIBLE : View.GONE);
            alsoFollowingLayout.findViewById(R.id.host_iv_avatar3).setVisibility(userDetail.getFansIntersect().size() >= 3 ? View.VISIBLE : View.GONE);
            // Names "A，B" with a total of 12 give "A，B等12人". The names span is 0 to 3, and the
            // count span starts at 4.
            SpannableStringBuilder followerText = new SpannableStringBuilder(followerNamesB.toString() + "等" + userDetail.getFansIntersectTotalCount() + "人");
            followerText.setSpan(new ForegroundColorSpan(0xFF262626), 0, followerNamesB.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            followerText.setSpan(new StyleSpan(Typeface.BOLD), 0, followerNamesB.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The +1 skips the single "等" character, so only the number and "人" are bold and
            // coloured. In the example this covers index 4 to the end.
            followerText.setSpan(new ForegroundColorSpan(0xFF262626), followerNamesB.length()+1, followerText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            followerText.setSpan(new StyleSpan(Typeface.BOLD), followerNamesB.length()+1, followerText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ((TextView)alsoFollowingLayout.findViewById(R.id.host_tv_followers)).setText(followerText);
        } else {
            alsoFollowingLayout.setVisibility(View.GONE);
        }

    }

    /**
     * The inviter is shown only for a positive inviter uid with a non-empty name. This holds even
     * for type 1, where the club name is displayed instead.
     */
    private void showInviter() {
        //邀请
        if(userDetail.getInviterUid() > 0 && !TextUtils.isEmpty(userDetail.getInviterUserRealName())){
            inviterLayout.setVisibility(View.VISIBLE);
            UserNameImageView inviterAvatar = inviterLayout.findViewById(R.id.host_iv_inviter_avatar);
            XmImageLoaderView clubAvatar = inviterLayout.findViewById(R.id.host_iv_inviter_club);
            TextView inviterName = inviterLayout.findViewById(R.id.host_tv_inviter_name);
            TextView inviteDate = inviterLayout.findViewById(R.id.host_tv_invite_date);
            SpannableStringBuilder spanB;
            // Type 1 means a club invited the user: the club logo replaces the personal avatar.
            // Any other type shows the inviter's personal avatar and name.
            if (userDetail.getInviterType() == 1) {
                // 麦圈
                clubAvatar.loadUrl(userDetail.getInviterClubLogo());
                inviterAvatar.setVisibility(View.GONE);
                clubAvatar.setVisibility(View.VISIBLE);
                spanB = new SpannableStringBuilder("被麦圈" + userDetail.getInviterClubName() + "邀请");
                // The prefix "被麦圈" is 3 characters, so the club name runs from index 3 to 3 plus
                // its length.
                spanB.setSpan(new ForegroundColorSpan(0xFF262626), 3, 3 + userDetail.getInviterClubName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spanB.setSpan(new StyleSpan(Typeface.BOLD), 3, 3 + userDetail.getInviterClubName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                inviterAvatar.setImageAndUserName(userDetail.getInviterLogoPic(), userDetail.getInviterUserRealName());
                spanB = new SpannableStringBuilder("被" + userDetail.getInviterUserRealName() + "邀请");
                // The prefix "被" is 1 character, so the inviter name spans 1 to 1 plus its length.
                spanB.setSpan(new ForegroundColorSpan(0xFF262626), 1, 1 + userDetail.getInviterUserRealName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spanB.setSpan(new StyleSpan(Typeface.BOLD), 1, 1 + userDetail.getInviterUserRealName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            inviterName.setText(spanB);
            // The join time is formatted by StringUtil and given the "加入" suffix.
            inviteDate.setText(StringUtil.getFriendlyDataStr(userDetail.getJoinedAt()) + "加入");
        } else {
            inviterLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Dispatches on the view id. Each branch matches a listener set in initUi, and the signature
     * branch fires only for the owner.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.host_tv_signature) {
            if (null != userDetail) {
                // 签名
                BaseFragment2 editSignatureF = EditContentFragment.newSignatureInstance(userDetail.getPersonalSignature());
                editSignatureF.setCallbackFinish(this);
                startFragment(editSignatureF);
            }
        } else if (vId == R.id.host_layout_also_following) {
            // 还关注
            startFragment(FollowedByListFragment.newCommonInstance(userDetail.getUid()));

        } else if (vId == R.id.host_layout_inviter) {
            // 邀请
            if (userDetail.getInviterType() == 1) {
                //麦圈
                try {
                    // Any exception from the router is caught and printed, so a failed club lookup
                    // leaves the screen unchanged.
                    Router.getMainActionRouter().getFunctionAction().startClubDetailFragment(userDetail.getInviterClubId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                startFragment(UserInfoFragment.newInstance(userDetail.getInviterUid()));
            }

        } else if (vId == R.id.host_ting_name_tv) {
            // 听名片
            new XMTraceApi.Trace().click(36113).put("currPage", "个人主页").createTrace();
            // Without the external app installed, only a toast is shown and no intent is sent.
            if (!DeviceUtil.isXiMaAppInstalled(mContext)) {
                // 通知手机安装喜马拉雅app
                NotifyBar.showFailToast(
                        "请先安装喜马拉雅app"
                );
            } else {
                // 拉起听APP
                String schemeUrl;
                // The own profile uses a fixed scheme with no uid. Others get their uid appended
                // to the query.
                if (isSelf()) {
                    schemeUrl = "iting://open?msg_type=30";
                } else {
                    schemeUrl = "iting://open?msg_type=12&uid=" + userDetail.getUid();
                }
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl)));
            }

        }
    }

    @Override
    public void onFinishCallback(Class<?> fClass, int requestCode, Object... value) {
        // The edit result arrives as value[0] and is cast to String. Results from other fragments
        // or with no values are ignored.
        if (fClass == EditContentFragment.class && value != null && value.length > 0) {
            String signature = (String) value[0];
            userDetail.setPersonalSignature(signature);

            showSignature();
        }

    }

}
