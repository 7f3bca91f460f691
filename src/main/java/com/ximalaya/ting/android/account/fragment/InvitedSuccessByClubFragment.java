/*
 * Shows the welcome page for a user invited through a club. The inviter's name is highlighted in a
 * subtitle, and the club's name and logo are shown; all three values are read from the arguments
 * set by newInstance. After the enter animation the account activity is asked to keep only this
 * fragment, and the continue button opens the real-name creation page.
 */
package com.ximalaya.ting.android.account.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvotix.ting.android.host.fragment.BasePageFragment;
import com.calvotix.ting.android.host.manager.ui.FragmentStarter;
import com.calvotix.ting.android.host.util.SafeGetter;
import com.calvotix.ting.android.host.view.image.XmImageLoaderView;
import com.ximalaya.ting.android.account.activity.BaseAccountActivity;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.main.R;

public class InvitedSuccessByClubFragment extends BasePageFragment implements View.OnClickListener {

    /**
     * Values travel in the argument Bundle under three keys, which initUi reads back with the same
     * names. Any key mismatch leaves that field empty.
     */
    public static InvitedSuccessByClubFragment newInstance(String inviterName, String inviterClubName, String inviterClubLogoUrl) {
        InvitedSuccessByClubFragment fragment = new InvitedSuccessByClubFragment();
        Bundle bundle = new Bundle();
        bundle.putString("inviterName", inviterName);
        bundle.putString("inviterClubName", inviterClubName);
        bundle.putString("inviterClubLogo", inviterClubLogoUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        String inviterName = SafeGetter.getStringFromArgument(this, "inviterName");
        String inviterClubName = SafeGetter.getStringFromArgument(this, "inviterClubName");
        String inviterClubLogo = SafeGetter.getStringFromArgument(this, "inviterClubLogo");

        TextView tvSubTitle = (TextView) findViewById(R.id.main_tv_subtitle);
        // An empty or missing name hides the subtitle but keeps its space, since INVISIBLE views
        // still take part in layout.
        if (TextUtils.isEmpty(inviterName)) {
            tvSubTitle.setVisibility(View.INVISIBLE);
        } else {
            SpannableStringBuilder ssb = new SpannableStringBuilder(mContext.getString(R.string.main_chitchat_friend_name, inviterName));
            // Colours only the first inviterName.length() characters, so the name must come first
            // in the formatted string. For example, the name "Ann" colours characters 0 to 2.
            ssb.setSpan(new ForegroundColorSpan(
                            ContextCompat.getColor(mContext, R.color.host_main_color_orange_ff9935)),
                    0, inviterName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvSubTitle.setText(ssb);
        }

        ((TextView) findViewById(R.id.main_tv_name)).setText(inviterClubName);
        ((XmImageLoaderView) findViewById(R.id.iv_cover)).load(inviterClubLogo);
        findViewById(R.id.main_btn_continue).setOnClickListener(this);
        // Runs after the enter animation, so earlier pages are dropped only once this page is
        // fully shown. The instanceof check skips this step in other host activities.
        doAfterAnimation(new IHandleOk() {
            @Override
            public void onReady() {
                if (getActivity() instanceof BaseAccountActivity) {
                    ((BaseAccountActivity) getActivity()).retainOneFragment();
                }
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.main_fra_chitchat_invited_success_club;
    }

    @Override
    protected int getBackgroundColor() {
        return ContextCompat.getColor(mContext, R.color.white);
    }

    @Override
    public void onClick(View v) {
        // Continue always goes to the real-name creation page.
        if (v.getId() == R.id.main_btn_continue) {
            FragmentStarter.checkActivityAndStartFragment(new CreateRealNameFragment());
        }
    }
}
