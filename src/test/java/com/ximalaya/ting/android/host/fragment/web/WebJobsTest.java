/*
 * Each test signs in and opens a page through openPage, which sends the web link and waits until
 * NativeHybridFragment is on top showing its title. It then drives the page from the page's side
 * through WebPages: call sends a bridge message and parses the JSON answer the app evaluates back,
 * and prompt sends one without waiting for an answer. The title and top helpers read the
 * fragment's action bar and the activity's top fragment. Both are polled through
 * AppSession.idleUntil, because pages load and fragment transactions finish later.
 */
package com.ximalaya.ting.android.host.fragment.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.android.resource.offline.OfflineResourceAPI;
import com.ximalaya.android.resource.offline.store.ResourceCache;
import com.ximalaya.chitchat.devserver.DevServer;
import com.ximalaya.chitchat.start.AppSession;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.hybridview.HybridView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Web pages in the main activity: a web link (msg_type 7) opens the page in NativeHybridFragment, and the
 * page's JS-SDK calls reach their providers and answer the page, if the page may make them; a page of an offline
 * bundle is answered from it before the network.
 */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    @Test
    public void webLinkOpensThePageInNativeHybridFragment() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        String url = DevServer.url() + "/pages/account";
        // openPage returns only once the fragment shows its title, so the url and title checks
        // below see a loaded page.
        NativeHybridFragment fragment = openPage(main, url);
        // the app asks for its pages over https
        assertEquals(url.replaceFirst("^http:", "https:"), WebPages.loadedUrl(fragment.getHybridView()));
        assertEquals("我的账号", title(fragment));

        // the bar's back and close, each within the screen with its art, leave the page
        for (String button : new String[] {"comp_actionbar_back", "comp_actionbar_close"}) {
            // A fresh page is opened for each button, since every tap removes the page it acts on.
            NativeHybridFragment page = openPage(main, url);
            ImageView view = (ImageView) AppSession.find(main.get(), button);
            // getGlobalVisibleRect is false while no part of the view is on screen; the drawable
            // is checked once that wait succeeds.
            assertTrue(button, AppSession.idleUntil(() -> view.getGlobalVisibleRect(new Rect())) && view.getDrawable() != null);
            assertTrue(AppSession.act(main.get(), "tap:" + button));
            // The check is on identity, so it passes as soon as this page is no longer the top
            // fragment.
            assertTrue(button, AppSession.idleUntil(() -> top(main) != page));
        }
    }

    @Test
    public void pageReadsTheAccountKeepsStorageAndClosesItself() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        // A page on this host may call the account provider; the dev server's host is refused it,
        // as the other-domain test shows.
        NativeHybridFragment fragment = openPage(main, "https://m.joinchitchat.com/pages/account");
        HybridView page = fragment.getHybridView();

        JSONObject user = WebPages.call(page, "account", "getUserInfo", "{}");
        assertEquals(0, user.getInt("ret"));
        // The answer's data carries the signed-in user, uid 100001.
        assertEquals(100001, user.getJSONObject("data").getLong("uid"));
        assertEquals("First User", user.getJSONObject("data").getString("nickName"));
        // A ret of 0 marks success, as against the -3 a refused call gets.
        assertEquals(0, WebPages.call(page, "storage", "setItem", "{\"key\":\"visits\",\"value\":\"1\"}").getInt("ret"));
        JSONObject visits = WebPages.call(page, "storage", "getItem", "{\"key\":\"visits\"}");
        assertEquals("1", visits.getJSONObject("data").getString("value"));

        // prompt is used rather than call because the test waits for the page to leave, not for an
        // answer.
        WebPages.prompt(page, "nav", "close", "{}");
        assertTrue(AppSession.idleUntil(() -> top(main) != fragment));
    }

    @Test
    public void pageWithAnImageTitleGoesOnToTheNextPage() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        String url = "https://m.joinchitchat.com/pages/account";
        NativeHybridFragment fragment = openPage(main, url);
        HybridView page = fragment.getHybridView();

        String image = "{\"image\":\"https://m.joinchitchat.com/pages/logo.png\"}";
        assertEquals(0, WebPages.call(page, "nav", "setImageTitle", image).getInt("ret"));
        // the next page resets the title the image took
        page.loadPage(url + "?next=1");
        // loadedUrl gives the address last handed to the web view, so this waits until the new
        // page was requested.
        assertTrue(AppSession.idleUntil(() -> (url + "?next=1").equals(WebPages.loadedUrl(page))));
        assertTrue(AppSession.idleUntil(() -> "我的账号".equals(title(fragment))));
    }

    @Test
    public void pageOfAnotherDomainIsRefusedTheAccount() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        HybridView page = openPage(main, DevServer.url() + "/pages/account").getHybridView();

        JSONObject user = WebPages.call(page, "account", "getUserInfo", "{}");
        // A refused call answers ret -3 with a message and no data field.
        assertEquals(-3, user.getInt("ret"));
        assertEquals("no permission to call account.getUserInfo", user.getString("msg"));
        assertFalse(user.has("data"));
    }

    @Test
    public void pageOfTheOfflineBundleIsAnsweredFromItBeforeTheNetwork() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        String url = "https://m.joinchitchat.com/pages/account";
        // the bundle the app fetched and installed after its start (the stand-in publishes its page for the web host)
        assertTrue(AppSession.idleUntil(() -> OfflineResourceAPI.isInited()
                && ResourceCache.SingletonHolder.getInstance().getResource(url) != null));
        // The installed bundle is unpacked under off_res in the app's files directory, following
        // the url's path.
        assertTrue(new File(main.get().getFilesDir(), "off_res/pages/account.html").isFile());

        NativeHybridFragment fragment = openPage(main, url);
        // True only when the web view's request was served by its client from the bundle instead
        // of the network.
        assertTrue(WebPages.answeredByClient(fragment.getHybridView()));
        assertEquals("我的账号", title(fragment));
    }

    @Test
    public void pageSheetShowsItsItemsInTheOrderSent() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        HybridView page = openPage(main, "https://m.joinchitchat.com/pages/account").getHybridView();

        WebPages.prompt(page, "ui", "showActionSheet", "{\"itemList\":[{\"text\":\"Share\",\"key\":\"share\"},"
                + "{\"text\":\"Report\",\"key\":\"report\"},{\"text\":\"Delete\",\"key\":\"delete\"}]}");
        // The list is filled inside the poll, so its contents are those of the last pass.
        List<String> rows = new ArrayList<>();
        assertTrue(AppSession.idleUntil(() -> {
            // Each pass clears the list first, so texts from earlier passes are never counted
            // twice.
            rows.clear();
            View sheet = AppSession.find(main.get(), "lv_content_base_dialog");
            if (sheet != null) {
                AppSession.collectTexts(sheet, R.id.host_tv_title, rows);
            }
            // The poll ends once the sheet lists all three items that were sent.
            return rows.size() == 3;
        }));
        assertEquals(Arrays.asList("Share", "Report", "Delete"), rows);
    }

    /** Opens the url by the app's web link, as a push or another app hands it in; the page once its title shows. */
    private static NativeHybridFragment openPage(ActivityController<? extends Activity> main, String url)
            throws Exception {
        // Uri.encode escapes the whole url, including its own query such as ?next=1, so it travels
        // as the single value of the link's url parameter.
        AppSession.open(main, "ichitchat://open?msg_type=7&url=" + Uri.encode(url));
        // Every page opened here must show this title; openPage fails its assertion on a page
        // titled otherwise.
        assertTrue(AppSession.idleUntil(() -> top(main) instanceof NativeHybridFragment
                && "我的账号".equals(title((NativeHybridFragment) top(main)))));
        return (NativeHybridFragment) top(main);
    }

    private static String title(NativeHybridFragment page) {
        // Null before the fragment's view exists, so polls that compare the title simply fail
        // until it is ready.
        return page.getView() == null ? null
                : ((TextView) page.getView().findViewById(R.id.comp_actionbar_title)).getText().toString();
    }

    private static Object top(ActivityController<? extends Activity> main) {
        // The controller from signIn holds the main activity, whose top fragment is the page
        // currently shown.
        return ((MainActivity) main.get()).getTopFragment();
    }
}
