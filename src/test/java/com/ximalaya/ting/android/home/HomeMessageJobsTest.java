package com.ximalaya.ting.android.home;

import static com.ximalaya.ting.android.home.HomeJobsTest.awaitText;
import static com.ximalaya.ting.android.home.HomeJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.fragment.comment.CommentDlgFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ximalaya.chitchat.devserver.DevServer;
import com.ximalaya.chitchat.start.AppSession;
import com.ximalaya.ting.android.album.AlbumDetailsFragment;
import com.ximalaya.ting.android.home.activities.NoticeListFragment;
import com.ximalaya.ting.android.home.subscribetab.HomeSubscribeTabFragment;
import com.ximalaya.ting.android.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The home part's message pages from the app's start: the Message tab (the subscriptions) and the notices. */
@RunWith(RobolectricTestRunner.class)
public class HomeMessageJobsTest {

    @Test
    public void messageTabListsTheSubscribedAlbumsAndTheirTracks() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        MainActivity activity = (MainActivity) main.get();
        assertTrue(AppSession.act(activity, "tap:host_tab_subscribe"));
        assertTrue(AppSession.idleUntil(() -> activity.getTopFragment() instanceof HomeSubscribeTabFragment));
        View tab = activity.getTopFragment().getView();
        // nothing subscribed yet (nor in the main audio app to import)
        awaitText(tab, activity.getString(R.string.main_chitchat_subscribe_nothing_here_go));

        AppSession.open(main, "ichitchat://open?msg_type=12&album_id=8001");
        // a page is on the stack before its transaction has run; it shows once resumed
        assertTrue(AppSession.idleUntil(() -> activity.getTopFragment() instanceof AlbumDetailsFragment
                && activity.getTopFragment().isResumed()));
        View album = activity.getTopFragment().getView();
        awaitText(album, "暂无订阅");
        album.findViewById(R.id.main_btn_subscriber).performClick();
        awaitText(album, "1已订阅");
        // back once the album page has come in (its slide has ended and the tab under it no longer shows)
        assertTrue(AppSession.idleUntil(() -> !tab.isShown()));
        activity.onBackPressed();

        // back on the tab: the strip holds "all" and the album, the list its tracks, newest first
        assertTrue(AppSession.idleUntil(() -> activity.getTopFragment() instanceof HomeSubscribeTabFragment));
        awaitText(tab, "Stand-in Stories");
        awaitText(tab, "Late Train Home");
        assertTrue(texts(tab).toString(), texts(tab).contains("全部"));
        assertFalse(texts(tab).contains(activity.getString(R.string.main_chitchat_subscribe_nothing_here_go)));
    }

    @Test
    public void noticesShowWhoFollowedTheUserUntilFollowedBack() throws Exception {
        DevServer.start();
        // Seed Host, signed in on another phone, follows the user
        String me = signInElsewhere("13800000001");
        String peer = signInElsewhere("13800000002");
        assertEquals(0, post(peer, "/mobile/follow", "uid=100001&isFollow=true").get("ret").getAsInt());

        ActivityController<? extends Activity> main = AppSession.signIn();
        MainActivity activity = (MainActivity) main.get();
        // the room tab counts the unread notice; its button opens the notices
        assertTrue(AppSession.idleUntil(() -> "1".equals(String.valueOf(
                ((android.widget.TextView) AppSession.find(activity, "main_home_activity_unread")).getText()))));
        assertTrue(AppSession.act(activity, "tap:main_home_activity"));
        assertTrue(AppSession.idleUntil(() -> activity.getTopFragment() instanceof NoticeListFragment
                && activity.getTopFragment().isResumed()));
        View page = activity.getTopFragment().getView();
        awaitText(page, "关注了你");
        assertTrue(texts(page).toString(), texts(page).contains("Seed Host"));

        // following back settles it: the row goes, the server keeps the follow and lists the notice no more
        page.findViewById(R.id.main_tv_follow).performClick();
        assertTrue(AppSession.idleUntil(() -> !texts(page).contains("关注了你")));
        assertEquals(1, post(peer, "/api/v1/getFollowList", "userId=100002&flag=true")
                .getAsJsonObject("data").get("totalSize").getAsInt());
        assertFalse(post(me, "/api/v1/notice/list", "pageId=1&pageSize=30").toString().contains("关注了你"));
    }

    @Test
    public void ignoredFollowNoticeIsClosedAtTheServer() throws Exception {
        DevServer.start();
        String me = signInElsewhere("13800000001");
        String peer = signInElsewhere("13800000002");
        post(peer, "/mobile/follow", "uid=100001&isFollow=true");
        int followersBefore = post(peer, "/api/v1/getFollowList", "userId=100002&flag=true")
                .getAsJsonObject("data").get("totalSize").getAsInt();

        ActivityController<? extends Activity> main = AppSession.signIn();
        MainActivity activity = (MainActivity) main.get();
        assertTrue(AppSession.act(activity, "tap:main_home_activity"));
        assertTrue(AppSession.idleUntil(() -> activity.getTopFragment() instanceof NoticeListFragment
                && activity.getTopFragment().isResumed()));
        View page = activity.getTopFragment().getView();
        awaitText(page, "关注了你");
        page.findViewById(R.id.main_tv_ignore).performClick();
        assertTrue(AppSession.idleUntil(() -> !texts(page).contains("关注了你")));
        assertTrue(AppSession.idleUntil(() -> {
            try {
                return !post(me, "/api/v1/notice/list", "pageId=1").toString().contains("关注了你");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
        // ignoring follows nobody back
        assertEquals(followersBefore, post(peer, "/api/v1/getFollowList", "userId=100002&flag=true")
                .getAsJsonObject("data").get("totalSize").getAsInt());
    }

    @Test
    public void replyToTheUsersCommentIsANoticeThatOpensTheComments() throws Exception {
        DevServer.start();
        // the user commented on a track from another phone; Seed Host replies to that comment
        String me = signInElsewhere("13800000001");
        long commentId = post(me, "/api/v1/createComment", "recordId=9002&content=Lovely walk")
                .getAsJsonObject("data").get("commentId").getAsLong();
        String peer = signInElsewhere("13800000002");
        post(peer, "/api/v1/createComment", "recordId=9002&parentId=" + commentId + "&content=Thanks!");

        ActivityController<? extends Activity> main = AppSession.signIn();
        MainActivity activity = (MainActivity) main.get();
        assertTrue(AppSession.act(activity, "tap:main_home_activity"));
        assertTrue(AppSession.idleUntil(() -> activity.getTopFragment() instanceof NoticeListFragment
                && activity.getTopFragment().isResumed()));
        View page = activity.getTopFragment().getView();
        awaitText(page, "回复了你的评论：Thanks!");
        // a reply has no follow actions; its row opens the track's show notes with the comments on top
        assertNull(AppSession.find(activity, "main_ll_actions"));
        ((View) AppSession.findText(page, "回复了你的评论：Thanks!").getParent().getParent()).performClick();
        assertTrue(AppSession.idleUntil(() -> activity.getTopFragment() instanceof CommentDlgFragment
                && activity.getTopFragment().isResumed()));
        awaitText(activity.getTopFragment().getView(), "Lovely walk");
    }

    /** Signs a seed user in by phone and SMS code at the server stand-in, as that user's own app does: the cookie. */
    private static String signInElsewhere(String phone) throws Exception {
        post(null, "/mobile/sms/v3/send", "mobile=" + phone + "&nonce=" + nonce());
        JsonObject login = post(null, "/mobile/login/quick/v2",
                "mobile=" + phone + "&code=" + DevServer.lastCode(phone) + "&nonce=" + nonce());
        return "_token=" + login.get("uid").getAsLong() + "&" + login.get("token").getAsString();
    }

    private static String nonce() throws Exception {
        return post(null, "/mobile/nonce/app", "").get("nonce").getAsString();
    }

    private static JsonObject post(String cookie, String path, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(DevServer.url() + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        if (cookie != null) {
            http.setRequestProperty("Cookie", cookie);
        }
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }
}
