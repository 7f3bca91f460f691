/*
 * Shows a bottom-sheet dialog offering four ways to share a track: copy text to the clipboard, or
 * send it to one of two external apps through explicit ACTION_SEND intents. The three strings
 * arrive through the argument bundle built by newInstance and are read back in parseArguments,
 * which fills the fields every share path uses. onViewCreated routes the four buttons to onClick,
 * which picks the path. Each path dismisses the dialog only after its work is done, and the app
 * paths leave it open when the target app cannot be resolved.
 */
package com.ximalaya.ting.android.host.fragment.track;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.android.framework.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.other.BaseBottomSheetDialogFragment;

import java.util.List;

/**
 * Bottom-sheet fragment that is its own click listener for all four share buttons, so onClick
 * tells them apart by view id.
 */
public class TrackShareDialogFragment extends BaseBottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Filled from the arguments in parseArguments; shareContent and shareUrl are joined with one
     * space in every copied or shared text.
     */
    private String shareUrl;
    private String shareContent;
    private String shareTitle;

    /**
     * Puts the content and URL on the system clipboard as plain text, tells the user to paste it
     * in another app, then closes the dialog.
     */
    private void copyLinkToClipboard() {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first argument is only the clip's description; the pasted text is shareContent, a
        // space, then shareUrl.
        ClipData mClipData = ClipData.newPlainText("Label", shareContent + " " + shareUrl);
        cm.setPrimaryClip(mClipData);
        NotifyBar.showToast("链接已复制，打开对应的app粘贴即可分享给Ta");
        TrackShareDialogFragment.this.dismiss();
    }

    /**
     * Keeps the values in the fragment arguments rather than in fields, so they survive the
     * fragment being recreated; the keys must match the ones read in parseArguments.
     */
    public static TrackShareDialogFragment newInstance(String shareContent,
                                                       String shareUrl,
                                                       String shareTitle) {
        TrackShareDialogFragment trackShareDialogFragment = new TrackShareDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("shareContent", shareContent);
        bundle.putString("shareUrl", shareUrl);
        bundle.putString("shareTitle", shareTitle);
        trackShareDialogFragment.setArguments(bundle);
        return trackShareDialogFragment;
    }

    // scene is 0 for the chat button and 1 for the timeline button; the intent is the same for both
    private void shareToWechat(int scene) {
        // A detached fragment cannot start an activity, so the tap is ignored without a message.
        if (getActivity() == null) {
            return;
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // The explicit component sends the intent straight to one activity of another app, so no
        // chooser is shown.
        ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        shareIntent.setComponent(componentName);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent + " " + shareUrl);
        shareIntent.setType("text/html");
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PackageManager pm = context.getPackageManager();
        // Checks that the component resolves before launching; an empty list means no installed
        // activity matches, and startActivity would otherwise throw ActivityNotFoundException.
        List<ResolveInfo> listInfo = pm.queryIntentActivities(shareIntent, 0);
        // The dialog stays open here so the user can pick another option.
        if (listInfo.isEmpty()) {
            NotifyBar.showToast("你还没有安装对应的app哦");
            return;
        }
        // Dismiss follows the launch, so the sheet is gone when the user comes back.
        startActivity(shareIntent);
        TrackShareDialogFragment.this.dismiss();
    }

    /**
     * Same flow as shareToWechat with a different target component and no scene argument.
     */
    private void shareToWeibo() {
        if (getActivity() == null) {
            return;
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        ComponentName componentName = new ComponentName("com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity");
        shareIntent.setComponent(componentName);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent + " " + shareUrl);
        shareIntent.setType("text/html");
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> listInfo = pm.queryIntentActivities(shareIntent, 0);
        if (listInfo.isEmpty()) {
            NotifyBar.showToast("你还没有安装对应的app哦");
            return;
        }
        startActivity(shareIntent);
        TrackShareDialogFragment.this.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here do nothing; the wechat and timeline buttons both call shareToWechat
        // and differ only in the scene value.
        if (v.getId() == R.id.host_tv_copy_link) {
            copyLinkToClipboard();
        } else if (v.getId() == R.id.host_tv_share_wechat) {
            shareToWechat(0);
        } else if (v.getId() == R.id.host_tv_share_weibo) {
            shareToWeibo();
        } else if (v.getId() == R.id.host_tv_share_timeline) {
            shareToWechat(1);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers this fragment for the four buttons of host_dialog_track_share through the base
        // class findViewById helper.
        findViewById(R.id.host_tv_copy_link).setOnClickListener(this);
        findViewById(R.id.host_tv_share_wechat).setOnClickListener(this);
        findViewById(R.id.host_tv_share_weibo).setOnClickListener(this);
        findViewById(R.id.host_tv_share_timeline).setOnClickListener(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.host_dialog_track_share;
    }

    @Override
    protected void parseArguments(@NonNull Bundle bundle) {
        shareContent = bundle.getString("shareContent");
        shareUrl = bundle.getString("shareUrl");
        shareTitle = bundle.getString("shareTitle", "");
    }

}
