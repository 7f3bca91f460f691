/*
 * Two flows from a signed-in start, each opening the ranking by an ichitchat link with msg_type
 * 18, a uid, bizId and bizType, then reading the views of the fragment tagged RewardRankingDialog
 * through AppSession.dialogTexts. For one uid, rows must appear in order; for the other, an error
 * toast shows and the dialog is removed.
 */
package com.calvotix.ting.android.host.fragment.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.ximalaya.chitchat.start.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The reward ranking from the app's start, by its link: who tipped a room's host, most given first. */
@RunWith(RobolectricTestRunner.class)
public class RewardJobsTest {

    @Test
    public void rankingLinkListsTheRoomsTippersMostGivenFirst() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        FragmentActivity activity = (FragmentActivity) main.get();

        AppSession.open(main, "ichitchat://open?msg_type=18&uid=200001&bizId=1&bizType=1");

        // Polls until exactly two names are listed, the tippers expected for uid 200001; the
        // message says what failed.
        assertTrue("the ranking did not show", AppSession.idleUntil(() -> AppSession.dialogTexts(activity, "RewardRankingDialog", "tv_name").size() == 2));
        // String.valueOf gives the list's bracketed, comma-separated form, so order is checked as
        // well: x20 comes before x8 and holds rank 1.
        assertEquals("[Mo, Seed Host]", String.valueOf(AppSession.dialogTexts(activity, "RewardRankingDialog", "tv_name")));
        assertEquals("[x20, x8]", String.valueOf(AppSession.dialogTexts(activity, "RewardRankingDialog", "tv_amount")));
        assertEquals("[1, 2]", String.valueOf(AppSession.dialogTexts(activity, "RewardRankingDialog", "tv_rank")));
    }

    @Test
    public void rankingOfAUserNobodyTippedShowsItsErrorAndCloses() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        FragmentActivity activity = (FragmentActivity) main.get();

        // the signed-in user has been given no tips in the seed room
        AppSession.open(main, "ichitchat://open?msg_type=18&uid=100001&bizId=1&bizType=1");

        // The toast text is waited for first; the tag lookup returning null below then shows the
        // dialog was closed rather than left open and empty.
        assertTrue(AppSession.idleUntil(() -> "数据为空".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(AppSession.idleUntil(() ->
                activity.getSupportFragmentManager().findFragmentByTag("RewardRankingDialog") == null));
    }
}
