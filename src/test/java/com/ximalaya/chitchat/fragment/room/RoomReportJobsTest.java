package com.ximalaya.chitchat.fragment.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.chitchat.devserver.DevServer;
import com.ximalaya.chitchat.devserver.LiveServer;
import com.ximalaya.chitchat.devserver.RoomApi;
import com.ximalaya.chitchat.start.AppSession;
import com.ximalaya.ting.android.host.fragment.web.WebPages;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

/**
 * Reporting the room from the seed room 1 opened by its link: the room's ⋯ menu's 投诉房间 opens the report
 * page (the stand-in's form, WebApi) in NativeHybridFragment; the form's submit is posted to the stand-in and the page
 * closes itself by the JS-SDK. The test plays the browser's part (Robolectric's web view runs no script): it posts
 * what the page's script posts and makes its close call.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomReportJobsTest {

    @Test
    public void reportFromTheRoomMenuIsPostedAndThePageClosesBackToTheRoom() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        MainActivity activity = (MainActivity) main.get();
        AppSession.open(main, "ichitchat://open?msg_type=2&roomId=1");
        assertTrue("the user did not join", AppSession.idleUntil(() -> activity.getTopFragment() instanceof ChitChatRoomFragment
                && activity.getTopFragment().isResumed() && AppSession.findText(activity.getTopFragment().requireView(), "First") != null));
        Fragment room = activity.getTopFragment();
        // the room's rules show on the first join until the user accepts them
        assertTrue(AppSession.actWhenShown(activity, "tap:main_tv_accept"));
        AppSession.settle();

        assertTrue(AppSession.actWhenShown(activity, "tap:live_iv_room_top_more"));
        assertTrue(AppSession.idleUntil(() ->
                activity.getSupportFragmentManager().findFragmentByTag("CommonBottomDialogFragment") != null));
        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("CommonBottomDialogFragment");
        View item = AppSession.findText(laidOut(sheet.requireView()), "投诉房间");
        ((View) item.getParent()).performClick();

        // the report page opens with the room's category (2) and id
        assertTrue(AppSession.idleUntil(() -> activity.getTopFragment() instanceof NativeHybridFragment
                && WebPages.loadedUrl(((NativeHybridFragment) activity.getTopFragment()).getHybridView()) != null));
        NativeHybridFragment page = (NativeHybridFragment) activity.getTopFragment();
        Uri url = Uri.parse(WebPages.loadedUrl(page.getHybridView()));
        assertEquals("/gatekeeper/my-club-app/report", url.getPath());
        assertEquals("2", url.getQueryParameter("category"));
        assertEquals("1", url.getQueryParameter("roomId"));

        // the form is sent as the page's script sends it: the reason and words, with the query's ids
        int before = RoomApi.reports().size();
        assertEquals(0, post(url, "reason=" + Uri.encode("广告骚扰") + "&content=" + Uri.encode("刷屏广告")));
        Map<String, String> report = RoomApi.reports().get(before);
        assertEquals("2", report.get("category"));
        assertEquals("1", report.get("roomId"));
        assertEquals("广告骚扰", report.get("reason"));
        assertEquals("100001", report.get("reporterUid"));

        WebPages.prompt(page.getHybridView(), "nav", "close", "{}");
        assertTrue("the page did not close", AppSession.idleUntil(() -> activity.getTopFragment() == room));

        assertTrue(AppSession.act(activity, "tap:live_chit_bottom_view_leave"));
        assertTrue(AppSession.idleUntil(() -> !LiveServer.isInRoom(1, 100001)));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    /** Posts the form to the stand-in as the report page's script does (its query's ids but the page's flags); the answer's ret. */
    private static int post(Uri page, String form) throws Exception {
        StringBuilder body = new StringBuilder(form);
        for (String name : page.getQueryParameterNames()) {
            if (!name.startsWith("_")) {
                body.append('&').append(name).append('=').append(Uri.encode(page.getQueryParameter(name)));
            }
        }
        HttpURLConnection http = (HttpURLConnection) new URL(DevServer.url() + "/gatekeeper/my-club-app/api/report").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("X-Original-Host", page.getHost());
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        String cookie = android.webkit.CookieManager.getInstance().getCookie(page.toString());
        if (cookie != null) {
            http.setRequestProperty("Cookie", cookie);
        }
        http.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        String answer = new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new org.json.JSONObject(answer).getInt("ret");
    }

    private static View laidOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }
}
