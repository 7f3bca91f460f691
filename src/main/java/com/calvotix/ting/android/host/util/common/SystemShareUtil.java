/*
 * Opens the system share chooser for a plain-text message. onShare queries the activities that
 * accept a text/plain ACTION_SEND. It builds an explicit LabeledIntent only for those whose
 * package name contains one of four substrings, and passes them as EXTRA_INITIAL_INTENTS to a
 * chooser that wraps the generic intent. It returns without showing anything if no activity
 * resolves or none passes the filter, and shows a toast if the chooser cannot be started.
 */
package com.calvotix.ting.android.host.util.common;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 调用系统分享
 */
public class SystemShareUtil {

    public static void onShare(Context context, String destContent) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain"); // 纯文本

        String url = destContent;
        intent.putExtra(Intent.EXTRA_TEXT, url);

        PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that accept implicit intents carrying the
        // default category.
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfoList.isEmpty()) {
            return;
        }
        List<Intent> shareIntentList = new ArrayList<>();
        for (ResolveInfo resolveInfo : resolveInfoList) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            String pkgName = activityInfo.packageName;

            // Matching is by substring, so any package whose name merely contains, say, "mms"
            // qualifies.
            if (pkgName.contains("tencent")
                    || pkgName.contains("mobileqq")
                    || pkgName.contains("weibo")
                    || pkgName.contains("mms")
            ) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, destContent);
                shareIntent.setComponent(new ComponentName(pkgName, activityInfo.name));
                // LabeledIntent carries the app's label and icon so the chooser can show them for
                // this explicit entry.
                shareIntentList.add(new LabeledIntent(shareIntent, pkgName,
                        resolveInfo.loadLabel(context.getPackageManager()), activityInfo.icon));
            }
        }
        if (shareIntentList.size() == 0) {
            return;
        }
        Intent chooser = Intent.createChooser(intent, "请选择分享平台");
        if (null == chooser) {
            return;
        }
        // EXTRA_INITIAL_INTENTS expects a Parcelable array; the chooser lists these entries
        // alongside the targets it resolves for the wrapped intent.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, shareIntentList.toArray(new Parcelable[]{}));
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, "找不到该分享应用组件", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds an explicit text/plain send intent for one activity and appends it; unlike onShare,
     * it sets EXTRA_TITLE and adds no label or icon.
     */
    private static void addShareIntent(List<Intent> shareIntentList, ActivityInfo info, String shareContent) {
        Intent shareIntent;
        shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TITLE, "请选择分享平台");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
        ComponentName com = new ComponentName(info.packageName, info.name);
        shareIntent.setComponent(com);
        shareIntentList.add(shareIntent);
    }
}
