/*
 * Shows a user's profile details inside a scrolling page hosted by a parent dialog: the personal
 * signature, up to three avatars of shared followers, and who invited the user. newInstance
 * supplies the user model and indicator flag, and initUi looks up views and adjusts padding. The
 * bind methods called from loadData fill the three sections from that model, using views assigned
 * in initUi, so they rely on initUi having run first. Clicks open other pages and dismiss the
 * parent dialog. A signature saved in the editor comes back through onFinishCallback, which
 * updates the model and rebinds the signature.
 */
package com.ximalaya.ting.android.host.fragment.user;

import android.content.Intent;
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
import androidx.fragment.app.DialogFragment;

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
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.view.UserNameImageView;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

public class UserHomeFragmentInPop extends BaseFragment2 implements View.OnClickListener,
        IFragmentFinish, IScrollLabel {
    /**
     * Set only by newInstance and not saved to the arguments Bundle; every bind method reads it
     * without a null check.
     */
    @NonNull
    private UserDetailModel userDetail;
    private TextView signatureView;
    private TextView tingNameView;
    private ViewGroup alsoFollowingLayout;
    private ViewGroup inviterLayout;
    /**
     * When true, the separator view under the signature is hidden in initUi.
     */
    private boolean indicatorVisible = false;
    /**
     * Stays -1 until setScrollY is called; this class never changes it itself, it only stores it
     * for IScrollLabel.
     */
    private int scrollY = -1;

    /**
     * Closes the hosting dialog after navigating away; instanceof is false for a null parent or
     * any other parent type, so nothing happens then.
     */
    private void dismissParentDialog() {
        if (getParentFragment() instanceof DialogFragment) {
            ((DialogFragment) getParentFragment()).dismiss();
        }
    }

    /**
     * Compares against the logged-in account's uid; this decides the empty-signature prompt and
     * which deep link the name row opens.
     */
    private boolean isSelf() {
        return userDetail.getUid() == UserInfoManager.getUid();
    }

    /**
     * Grows the container's bottom padding so its content can scroll up inside the dialog. Short
     * content gets screenHeight minus 160dp, and tall content gets 160dp. For example, on a 2000px
     * screen at density 3 (160dp = 480px), a 1200px container gains 1520px. Padding is added to
     * the existing value, so each call adds more; its only caller is initUi.
     */
    private void updateBottomPadding() {
        int screenHeight = BaseUtil.getScreenHeight();
        int height = mContainerView.getHeight();
        boolean isNeedScroll = height < screenHeight;
        if (isNeedScroll) {
            mContainerView.setPadding(mContainerView.getPaddingLeft(), mContainerView.getPaddingTop(),
                    mContainerView.getPaddingRight(),
                    mContainerView.getPaddingBottom() + (screenHeight - BaseUtil.dp2px(160)));
        } else {
            mContainerView.setPadding(mContainerView.getPaddingLeft(), mContainerView.getPaddingTop(),
                    mContainerView.getPaddingRight(),
                    mContainerView.getPaddingBottom() + BaseUtil.dp2px(160));
        }
    }

    public static UserHomeFragmentInPop newInstance(@NonNull UserDetailModel userDetail, final boolean indicatorVisible) {
        UserHomeFragmentInPop fragment = new UserHomeFragmentInPop();
        fragment.userDetail = userDetail;
        fragment.indicatorVisible = indicatorVisible;
        return fragment;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_user_home_in_pop;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        ViewCompat.setNestedScrollingEnabled(mContainerView, true);
        // Posted so getHeight returns the measured height after layout; run directly it would read
        // 0 and always take the short-content branch.
        mContainerView.post(() -> updateBottomPadding());

        signatureView = (TextView) findViewById(R.id.host_tv_signature);

        alsoFollowingLayout = (ViewGroup) findViewById(R.id.host_layout_also_following);
        alsoFollowingLayout.setOnClickListener(this);

        inviterLayout = (ViewGroup) findViewById(R.id.host_layout_inviter);
        inviterLayout.setOnClickListener(this);
        View view = findViewById(R.id.host_sig_split_v);
        view.setVisibility(indicatorVisible ? View.GONE : View.VISIBLE);

        // The name row and its exposure trace are set up only when the name is non-empty;
        // otherwise the row keeps its layout defaults and gets no click listener.
        if (!TextUtils.isEmpty(userDetail.getXimaName())) {
            tingNameView = (TextView) findViewById(R.id.host_ting_name_tv);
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
        // Adds the navigation bar height to the bottom padding so the last section is not covered
        // by the system navigation bar.
        if (BaseUtil.hasNavBar(mContext)) {
            alsoFollowingLayout.setPadding(alsoFollowingLayout.getPaddingLeft(),
                    alsoFollowingLayout.getPaddingTop(), alsoFollowingLayout.getPaddingRight(),
                    BaseUtil.getNavigationBarHeight(mContext) + alsoFollowingLayout.getPaddingBottom());
        }
    }

    @Override
    protected void loadData() {
        //签名
        bindSignature();
        //好友关注
        bindFansIntersect();
        //邀请人
        bindInviter();
    }

    /**
     * Has three states: empty for the own profile gives a purple, clickable prompt; empty for
     * someone else gives a grey placeholder; a real signature gives dark text. The two
     * placeholders end with two blank lines. The listener is cleared in the other cases, so
     * rebinding after an edit drops the edit click.
     */
    private void bindSignature() {
        if (TextUtils.isEmpty(userDetail.getPersonalSignature())) {
            if (isSelf()) {
                signatureView.setText("添加签名\n\n");
                signatureView.setTextColor(ContextCompat.getColor(mContext, R.color.framework_color_purple));
                signatureView.setOnClickListener(this);
            } else {
                signatureView.setText("TA什么也没有留下\n\n");
                signatureView.setTextColor(ContextCompat.getColor(mContext, R.color.host_8d8d91));
                signatureView.setOnClickListener(null);
            }
        } else {
            signatureView.setText(userDetail.getPersonalSignature());
            signatureView.setTextColor(ContextCompat.getColor(mContext, R.color.host_131313));
            signatureView.setOnClickListener(null);
        }
    }

    /**
     * Shown only when the total count is positive and the list is non-empty. Names are joined with
     * a full-width comma. Only the first three entries get avatars, and avatars 2 and 3 are hidden
     * when the list is shorter.
     */
    private void bindFansIntersect() {
        if (userDetail.getFansIntersectTotalCount() > 0 &&
                !ToolUtil.isEmptyCollects(userDetail.getFansIntersect())) {
            alsoFollowingLayout.setVisibility(View.VISIBLE);

            StringBuilder names = new StringBuilder();
            for (int i = 0; i < userDetail.getFansIntersect().size(); i++) {
                FanModel fan = (FanModel) userDetail.getFansIntersect().get(i);
                UserNameImageView fanImage = null;
                names.append(fan.getRealName());
                if (i < userDetail.getFansIntersect().size() - 1) {
                    names.append("，");
                }
                if (i == 0) {
                    fanImage = alsoFollowingLayout.findViewById(R.id.host_iv_avatar1);
                } else if (i == 1) {
                    fanImage = alsoFollowingLayout.findViewById(R.id.host_iv_avatar2);
                } else if (i == 2) {
                    fanImage = alsoFollowingLayout.findViewById(R.id.host_iv_avatar3);
                }
                if (fanImage != null) {
                    fanImage.setImageAndUserName(fan.getLogoPicMiddle(), fan.getRealName());
                }
            }
            alsoFollowingLayout.findViewById(R.id.host_iv_avatar2).setVisibility(
                    userDetail.getFansIntersect().size() >= 2 ? View.VISIBLE : View.GONE);
            alsoFollowingLayout.findViewById(R.id.host_iv_avatar3).setVisibility(
                    userDetail.getFansIntersect().size() >= 3 ? View.VISIBLE : View.GONE);
            // Example: names "A，B" (length 3) and total 5 give "A，B等5人". The first spans cover
            // [0,3), the names. The second spans start at 4 and run to the end, covering "5人", so
            // only the single character between them keeps the default style.
            SpannableStringBuilder namesSpan = new SpannableStringBuilder(
                    names.toString() + "等" + userDetail.getFansIntersectTotalCount() + "人"
            );
            namesSpan.setSpan(new ForegroundColorSpan(0xff262626),
                    0, names.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            namesSpan.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                    0, names.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            namesSpan.setSpan(new ForegroundColorSpan(0xff262626),
                    names.length() + 1, namesSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            namesSpan.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                    names.length() + 1, namesSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ((TextView) alsoFollowingLayout.findViewById(R.id.host_tv_followers)).setText(namesSpan);
        } else {
            alsoFollowingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shown only when the inviter uid is positive and the inviter's real name is non-empty.
     */
    private void bindInviter() {
        if (userDetail.getInviterUid() > 0 &&
                !TextUtils.isEmpty(userDetail.getInviterUserRealName())) {
            inviterLayout.setVisibility(View.VISIBLE);
            UserNameImageView inviterAvatar = inviterLayout.findViewById(R.id.host_iv_inviter_avatar);
            XmImageLoaderView inviterClub = inviterLayout.findViewById(R.id.host_iv_inviter_club);
            TextView inviterName = inviterLayout.findViewById(R.id.host_tv_inviter_name);
            TextView inviteDate = inviterLayout.findViewById(R.id.host_tv_invite_date);

            SpannableStringBuilder wrapped;
            // Inviter type 1 shows the club logo and club name in place of the person avatar; any
            // other type shows the inviter's avatar and name.
            if (userDetail.getInviterType() == 1) {
                inviterClub.loadUrl(userDetail.getInviterClubLogo());
                inviterAvatar.setVisibility(View.GONE);
                inviterClub.setVisibility(View.VISIBLE);
                wrapped = new SpannableStringBuilder(
                        "被麦圈" + userDetail.getInviterClubName() + "邀请"
                );
                // Offset 3 is the length of the three-character prefix, so the span covers just
                // the club name. For club "X", the text "被麦圈X邀请" gets the span [3,4).
                wrapped.setSpan(new ForegroundColorSpan(0xff262626),
                        3, 3 + userDetail.getInviterClubName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                wrapped.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                        3, 3 + userDetail.getInviterClubName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                inviterAvatar.setImageAndUserName(userDetail.getInviterLogoPic(), userDetail.getInviterUserRealName());
                wrapped = new SpannableStringBuilder(
                        "被" + userDetail.getInviterUserRealName() + "邀请"
                );
                // Offset 1 skips the one-character prefix, so only the inviter's name is bold and
                // dark.
                wrapped.setSpan(new ForegroundColorSpan(0xff262626),
                        1, 1 + userDetail.getInviterUserRealName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                wrapped.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                        1, 1 + userDetail.getInviterUserRealName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            inviterName.setText(wrapped);
            // The join time is formatted by StringUtil's friendly date helper, followed by a fixed
            // suffix.
            inviteDate.setText(StringUtil.getFriendlyDataStr(userDetail.getJoinedAt()) + "加入");
        } else {
            inviterLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Acts only while the signature is still empty, matching bindSignature, which sets this
        // listener only in that case. The editor reports back through onFinishCallback.
        if (viewId == R.id.host_tv_signature) {
            if (userDetail != null && TextUtils.isEmpty(userDetail.getPersonalSignature())) {
                BaseFragment2 fragment = EditContentFragment.newSignatureInstance(userDetail.getPersonalSignature());
                fragment.setCallbackFinish(this);
                startFragment(fragment);
                dismissParentDialog();
            }
        } else if (viewId == R.id.host_layout_also_following) {
            startFragment(FollowedByListFragment.newCommonInstance(userDetail.getUid()));
            dismissParentDialog();
        } else if (viewId == R.id.host_layout_inviter) {
            // Club invites open the club page through the router. Any exception there is printed
            // and swallowed, and the dialog is still dismissed afterwards.
            if (userDetail.getInviterType() == 1) {
                try {
                    Router.getMainActionRouter().getFunctionAction().startClubDetailFragment(userDetail.getInviterClubId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                startFragment(UserInfoFragment.newInstance(userDetail.getInviterUid()));
            }
            dismissParentDialog();
        } else if (viewId == R.id.host_ting_name_tv) {
            new XMTraceApi.Trace()
                    .click(36113)
                    .put("currPage", "个人主页")
                    .createTrace();

            // Without the target app installed, a failure toast is shown and no intent is sent.
            if (!DeviceUtil.isXiMaAppInstalled(mContext)) {
                NotifyBar.showFailToast("请先安装喜马拉雅app");
                return;
            }
            // The own profile and other users use different deep links; only the other-user link
            // carries the uid.
            String uri = isSelf() ? "iting://open?msg_type=30" : "iting://open?msg_type=12&uid=" + userDetail.getUid();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            startActivity(intent);
        }
    }

    @Override
    public void onFinishCallback(Class<?> from, int fromId, Object... resultOk) {
        // Handles only results from EditContentFragment that carry at least one value. The first
        // value is cast to String, stored in the model, then rebound so the view updates without
        // reloading.
        if (from == EditContentFragment.class && resultOk != null && resultOk.length > 0) {
            String newSignature = (String) resultOk[0];
            userDetail.setPersonalSignature(newSignature);
            bindSignature();
        }
    }

    @Override
    public int getScrollY() {
        return scrollY;
    }

    @Override
    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }
}
