package com.ximalaya.ting.android.host.fragment.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.widget.TextView;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.chitchat.start.AppSession;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.hybridview.HybridView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Web pages in the main activity (issue 12): a web link opens the page in NativeHybridFragment, and the page's
 * JS-SDK calls reach their providers and answer the page. One app start per test class (the app's background
 * threads don't outlive a test), so the page of the link is the one whose calls are checked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebPages.LoadedPage.class)
public class WebJobsTest {

    @Test
    public void webLinkOpensThePageWhoseJsSdkCallsReadTheAccountKeepStorageAndClose() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        String url = "http://m.joinchitchat.com/pages/account";
        AppSession.open(main, "ichitchat://open?msg_type=7&url=" + Uri.encode(url));
        assertTrue(AppSession.idleUntil(() -> top(main) instanceof NativeHybridFragment
                && WebPages.loadedUrl(((NativeHybridFragment) top(main)).getHybridView()) != null));
        NativeHybridFragment fragment = (NativeHybridFragment) top(main);
        HybridView page = fragment.getHybridView();
        // the app asks for its pages over https
        assertEquals("https://m.joinchitchat.com/pages/account", WebPages.loadedUrl(page));
        WebPages.load(page);
        assertEquals("我的账号", ((TextView) fragment.getView().findViewById(R.id.comp_actionbar_title)).getText().toString());

        JSONObject user = WebPages.call(page, "account", "getUserInfo", "{}");
        assertEquals(0, user.getInt("ret"));
        assertEquals(100001, user.getJSONObject("data").getLong("uid"));
        assertEquals("First User", user.getJSONObject("data").getString("nickName"));
        assertEquals(0, WebPages.call(page, "storage", "setItem", "{\"key\":\"visits\",\"value\":\"1\"}").getInt("ret"));
        JSONObject visits = WebPages.call(page, "storage", "getItem", "{\"key\":\"visits\"}");
        assertEquals("1", visits.getJSONObject("data").getString("value"));

        WebPages.prompt(page, "nav", "close", "{}");
        assertTrue(AppSession.idleUntil(() -> top(main) != fragment));
    }

    private static Object top(ActivityController<? extends Activity> main) {
        return ((MainActivity) main.get()).getTopFragment();
    }
}
