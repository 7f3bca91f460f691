package com.ximalaya.ting.android.host.fragment.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.chitchat.devserver.DevServer;
import com.ximalaya.chitchat.start.AppSession;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.hybridview.HybridView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The JS-SDK's rule for pages not of the app's own domains: they get no account data without a config. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebPages.LoadedPage.class)
public class WebPagePermissionTest {

    @Test
    public void pageOfAnotherDomainIsRefusedTheAccount() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        AppSession.open(main, "ichitchat://open?msg_type=7&url=" + Uri.encode(DevServer.url() + "/pages/account"));
        assertTrue(AppSession.idleUntil(() -> top(main) instanceof NativeHybridFragment
                && WebPages.loadedUrl(((NativeHybridFragment) top(main)).getHybridView()) != null));
        HybridView page = ((NativeHybridFragment) top(main)).getHybridView();
        WebPages.load(page);

        JSONObject user = WebPages.call(page, "account", "getUserInfo", "{}");
        assertEquals(-3, user.getInt("ret"));
        assertEquals("no permission to call account.getUserInfo", user.getString("msg"));
        assertFalse(user.has("data"));
    }

    private static Object top(ActivityController<? extends Activity> main) {
        return ((MainActivity) main.get()).getTopFragment();
    }
}
