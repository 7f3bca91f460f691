/*
 * Signs in, follows a deep link to an album page and opens its share panel three times, once for
 * each button. The copied text's last space-separated word is a short URL, and ShareApi.linkOf
 * must resolve it back to the same deep link. The WeChat tap must be reported as a failure through
 * the listener registered on ShareResultManager. The Weibo tap runs with Robolectric's activity
 * checking on: the panel must stay shown, and no started intent may name the Weibo package.
 */
package com.ximalaya.ting.android.shareservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.chitchat.devserver.ShareApi;
import com.ximalaya.chitchat.start.AppSession;
import com.ximalaya.ting.android.album.AlbumDetailsFragment;
import com.ximalaya.ting.android.host.manager.ShareResultManager;
import com.ximalaya.ting.android.track.TrackShareDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** The share panel of an album's page: copy link and the WeChat / Weibo shares. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    @Test
    public void copyLinkPutsTheAlbumsLinkOnTheClipboardAndWeChatAndWeiboAreNotInstalled() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        MainActivity activity = (MainActivity) main.get();
        AppSession.open(main, "ichitchat://open?msg_type=12&album_id=8001");
        assertTrue(AppSession.idleUntil(() -> activity.getTopFragment() instanceof AlbumDetailsFragment));
        Fragment album = activity.getTopFragment();

        View panel = openPanel(album);
        panel.findViewById(com.ximalaya.ting.android.host.R.id.host_tv_copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        String shortUrl = copied.substring(copied.lastIndexOf(' ') + 1);
        assertEquals("ichitchat://open?msg_type=12&album_id=8001", ShareApi.linkOf(shortUrl));
        assertTrue(copied, copied.startsWith("我在听《Stand-in Stories》 "));

        // the share to WeChat is made and its stand-in answers that it is not installed
        java.util.List<String> failed = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Successes are stored with an "ok:" prefix, so a successful WeChat share can never
        // satisfy the contains("weixin") wait below. The listener is set before the tap so the
        // callback cannot come before it.
        ShareResultManager.getInstance().setShareFinishListener(new ShareResultManager.ShareListener() {
            @Override
            public void onShareSuccess(String platform) {
                failed.add("ok:" + platform);
            }

            @Override
            public void onShareFail(String platform) {
                failed.add(platform);
            }
        });
        openPanel(album).findViewById(com.ximalaya.ting.android.host.R.id.host_tv_share_wechat).performClick();
        assertTrue(AppSession.idleUntil(() -> failed.contains("weixin")));
        // Weibo is not installed either: its composer cannot be started, the panel stays open
        Shadows.shadowOf(activity.getApplication()).checkActivities(true);
        panel = openPanel(album);
        panel.findViewById(com.ximalaya.ting.android.host.R.id.host_tv_share_weibo).performClick();
        // The condition never holds, so this only idles as long as idleUntil allows, and its false
        // result is deliberately not asserted.
        AppSession.idleUntil(() -> false);
        assertTrue(panel.isShown());
        Intent started;
        // Drains every intent the activity started. Implicit intents (no component) pass; explicit
        // ones must not target com.sina.weibo.
        while ((started = Shadows.shadowOf(activity).getNextStartedActivity()) != null) {
            assertTrue(started.toString(), started.getComponent() == null
                    || !"com.sina.weibo".equals(started.getComponent().getPackageName()));
        }
    }

    /** The user taps the page's share button (after the last panel has gone): the share panel. */
    private static View openPanel(Fragment album) throws InterruptedException {
        Thread.sleep(600);
        album.getView().findViewById(com.ximalaya.ting.android.host.R.id.main_share).performClick();
        // The one-element array lets the lambda, which may only capture effectively final locals,
        // hand back the fragment found on its last poll.
        DialogFragment[] panel = {null};
        // The panel is looked up in the album's child fragments under the tag
        // TrackShareDialogFragment's simple name. Both the fragment existing and its dialog
        // showing are needed before buttons can be clicked.
        assertTrue(AppSession.idleUntil(() -> (panel[0] = (DialogFragment) album.getChildFragmentManager()
                .findFragmentByTag(TrackShareDialogFragment.class.getSimpleName())) != null
                && panel[0].getDialog() != null && panel[0].getDialog().isShowing()));
        // The buttons live in the dialog's own window, not under album.getView(), so lookups must
        // start from the dialog's decor view.
        return panel[0].getDialog().getWindow().getDecorView();
    }
}
