/*
 * Walks the main activity's page stack. It signs in, opens the neighbours page by link, then
 * pushes a message box holding one unread item, and after each step checks which fragment
 * getTopFragment returns and whether that fragment is really on screen. Two back presses then pop
 * the pages one at a time. Each pop is waited for until the removed fragment is no longer added,
 * and the test then checks that the page beneath is on top again. The shows helper combines
 * several states because a fragment can be on top of the stack while its view is not visible.
 */
package com.ximalaya.ting.android.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.chitchat.R;
import com.ximalaya.chitchat.start.AppSession;
import com.ximalaya.ting.android.host.model.push.HonorMessageBoxBean;
import com.ximalaya.ting.android.host.push.HonorPushMsgBoxFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** The main activity's page stack: pages opened by the app's links stack up, back pops them in turn. */
@RunWith(RobolectricTestRunner.class)
public class PageStackTest {

    @Test
    public void backPopsTheTopPageAndTheOneBelowShowsAgain() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        MainActivity activity = (MainActivity) main.get();
        // The first tab's page: the bottom of the stack, which the last back press must return to.
        Fragment tab = activity.getTopFragment();

        AppSession.open(main, "ichitchat://open?msg_type=27"); // the neighbours page
        Fragment below = activity.getTopFragment();
        ArrayList<HonorMessageBoxBean> unread = new ArrayList<>();
        unread.add(new HonorMessageBoxBean("Tonight", "A room you follow opens at nine", "https://a.example/", 0));
        Fragment top = HonorPushMsgBoxFragment.Companion.newInstance(unread);
        activity.startFragment(top);
        // Waits for resume so that the identity and visibility checks below see the page after its
        // transaction has run.
        AppSession.idleUntil(() -> top.isResumed());
        assertSame(top, activity.getTopFragment());
        // below != tab proves that the link put a new page above the first tab.
        assertTrue(below != tab && shows(top));
        RecyclerView list = top.getView().findViewById(R.id.host_list_view);
        // the list lays its rows out with the next frame
        assertTrue(AppSession.idleUntil(() -> list.getChildCount() > 0));
        // The bean's second constructor argument is the text that the first row's content view
        // shows.
        assertEquals("A room you follow opens at nine",
                ((TextView) list.getChildAt(0).findViewById(R.id.host_content_tv)).getText().toString());

        activity.onBackPressed();
        // The top fragment is read only once the popped page is no longer added, so the check does
        // not race the pop.
        AppSession.idleUntil(() -> !top.isAdded());
        assertSame(below, activity.getTopFragment());
        assertTrue(shows(below));

        activity.onBackPressed();
        AppSession.idleUntil(() -> !below.isAdded());
        assertSame(tab, activity.getTopFragment());
        assertFalse(below.isAdded());
    }

    private static boolean shows(Fragment page) {
        // All four checks are needed: a fragment can be resumed yet hidden, and isShown is false
        // when any ancestor view is not visible.
        return page.isResumed() && !page.isHidden() && page.getView() != null && page.getView().isShown();
    }
}
