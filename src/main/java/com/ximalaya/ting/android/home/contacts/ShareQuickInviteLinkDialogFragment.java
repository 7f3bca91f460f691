/*
 * Bottom sheet that presents a freshly generated invite link. The link and the number of codes it
 * holds arrive through fragment arguments, and a hint line states that count. Three buttons copy a
 * share message, send the link through the share manager's chat-share call, or open a poster
 * screen for the link that is resolved through the "main" router.
 */
package com.ximalaya.ting.android.home.contacts;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvotix.ting.android.host.fragment.other.BaseBottomSheetDialogFragment;
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.share.McShareManager;
import com.ximalaya.ting.android.main.R;

public class ShareQuickInviteLinkDialogFragment extends BaseBottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Filled only from arguments in initFromArguments, so build instances through newInstance.
     */
    private String mShareLink;
    private int mCodeCountContains;

    /**
     * Keeping the values in the argument Bundle lets the framework restore them when it recreates
     * the dialog.
     */
    public static ShareQuickInviteLinkDialogFragment newInstance(String shareLink, int codeCountContains) {
        ShareQuickInviteLinkDialogFragment fragment = new ShareQuickInviteLinkDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("shareLink", shareLink);
        bundle.putInt("codeCountContains", codeCountContains);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initFromArguments(Bundle bundle) {
        mShareLink = bundle.getString("shareLink");
        mCodeCountContains = bundle.getInt("codeCountContains");
    }

    @Override
    public int getContentViewId() {
        return R.layout.main_dialog_share_quick_invite_link;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView hintTv = (TextView) findViewById(R.id.main_tv_hint);
        // The count shown is the one the server granted, as passed in by the caller.
        hintTv.setText("链接已生成，含"+mCodeCountContains+"个邀请名额，24小时后过期并自动回收未使用的名额");
        findViewById(R.id.main_tv_copy_link).setOnClickListener(this);
        findViewById(R.id.main_tv_share_wechat).setOnClickListener(this);
        findViewById(R.id.main_tv_share_poster).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The three buttons are told apart by view id, and any other view id is ignored.
        if (v.getId() == R.id.main_tv_copy_link) {
            copyText();
        } else if (v.getId() == R.id.main_tv_share_wechat) {
            McShareManager.shareUrlToWxChat(mShareLink, getShareContent(), "", "");
        } else if (v.getId() == R.id.main_tv_share_poster) {
            // Any exception from looking up or casting the router, or from building the poster
            // fragment, is printed, and the tap then does nothing.
            try {
                startFragment(((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().newInvitePosterFragment(mShareLink));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void copyText() {
        McShareManager.copyText(getShareContent());
    }

    private String getShareContent() {
        // The copy action uses this full greeting plus the link. The chat share passes the link as
        // the URL and this same text as its content.
        return "Hi - 感谢你对MyClub的关注，分享一条邀请链接给你，名额有限，先到先得！ " + mShareLink;
    }
}
