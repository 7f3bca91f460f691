/*
 * Bottom-sheet with three ways to send an invite: copy the text, open an SMS app prefilled with
 * number and text, or share a fixed download URL through McShareManager's chat share. All inputs
 * come from the arguments bundle via newInstance and initFromArguments; onViewCreated wires the
 * three buttons to onClick, which picks the action by view id. Copying dismisses the sheet, the
 * chat share leaves it open, and SMS dismisses it only when no app can handle the request.
 */
package com.ximalaya.ting.android.home.contacts;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.view.View;
import android.widget.TextView;

import com.calvotix.ting.android.host.fragment.other.BaseBottomSheetDialogFragment;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.host.manager.share.McShareManager;
import com.ximalaya.ting.android.main.R;

public class InviteNotifyDialogFragment extends BaseBottomSheetDialogFragment implements View.OnClickListener {

    private String mShareContent;
    String mShareSubContent;
    private String mPhoneNum;
    String mShareCover;

    /**
     * shareContent is the message body for copy and SMS, while sub content and cover feed only the
     * chat share; ContactsInvitedAdapter passes both as empty strings.
     */
    public static InviteNotifyDialogFragment newInstance(String shareContent, String phoneNumber, String shareContentSub, String shareCover) {
        InviteNotifyDialogFragment fragment = new InviteNotifyDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("shareContent", shareContent);
        bundle.putString("shareSubContent", shareContentSub);
        bundle.putString("shareCover", shareCover);
        bundle.putString("phoneNumber", phoneNumber);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initFromArguments(Bundle bundle) {
        mShareContent = bundle.getString("shareContent");
        mShareCover = bundle.getString("shareCover");
        mShareSubContent = bundle.getString("shareSubContent");
        mPhoneNum = bundle.getString("phoneNumber");
    }

    @Override
    public int getContentViewId() {
        return R.layout.main_dialog_invite_notify;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView mCopyLink = findViewById(R.id.main_tv_copy_link);
        TextView mSendMessage = findViewById(R.id.main_tv_send_message);
        TextView mSendWechat = findViewById(R.id.main_tv_send_wechat);
        mCopyLink.setOnClickListener(this);
        mSendMessage.setOnClickListener(this);
        mSendWechat.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_tv_copy_link) {
            copyText();
        } else if (v.getId() == R.id.main_tv_send_message) {
            sendSMS();
        } else if (v.getId() == R.id.main_tv_send_wechat) {
            McShareManager.shareUrlToWxChat("https://download.example", mShareContent, mShareSubContent, mShareCover);
        }
    }

    private void copyText() {
        McShareManager.copyText(mShareContent);
        dismiss();
    }


    public void sendSMS() {
        // Requires an attached activity, both for the default-SMS lookup and to start the chooser.
        if (getActivity() == null) {
            return;
        }
        String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(getActivity()); // 默认短信App包名

        // The smsto: scheme with ACTION_SENDTO addresses the message to the number, and the
        // sms_body extra carries the prefilled text.
        Uri smsToUri = Uri.parse("smsto:" + mPhoneNum);
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        sendIntent.putExtra("sms_body", mShareContent);
        // Restricting to the default SMS package when one exists keeps the chooser to that app;
        // otherwise any handler may match.
        if (defaultSmsPackageName != null) {
            // 设置默认包名
            sendIntent.setPackage(defaultSmsPackageName);
        }

        // resolveActivity checks that some app accepts the intent before starting it, because
        // startActivity would throw ActivityNotFoundException otherwise.
        if (sendIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            getActivity().startActivity(Intent.createChooser(sendIntent, "选择短信客户端"));
        } else {
            NotifyBar.showFailToast("短信发送失败");
            dismiss();
        }
    }
}
