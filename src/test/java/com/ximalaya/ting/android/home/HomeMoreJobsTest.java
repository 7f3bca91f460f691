package com.ximalaya.ting.android.home;

import static com.ximalaya.ting.android.home.HomeJobsTest.awaitText;
import static com.ximalaya.ting.android.home.HomeJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.fragment.comment.CommentDlgFragment;
import com.ximalaya.chitchat.start.AppSession;
import com.ximalaya.ting.android.home.activities.PraiseListFragment;
import com.ximalaya.ting.android.home.contacts.InviteFragmentKt;
import com.ximalaya.ting.android.host.common.invite.InviteDataManager;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.track.TrackPlayFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** More of the home part's jobs, from the app's start: comments, notices, invites. */
@RunWith(RobolectricTestRunner.class)
public class HomeMoreJobsTest {

    @Test
    public void commentPostedOnATrackIsListed() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        MainActivity activity = (MainActivity) main.get();
        AppSession.open(main, "ichitchat://open?msg_type=6&trackId=9002");
        assertTrue(AppSession.idleUntil(() -> activity.getTopFragment() instanceof TrackPlayFragment));
        awaitText(activity.getTopFragment().getView(), "A Walk by the River");
        // the play page has the player's track (its author shows with it) before its buttons act on it
        awaitText(activity.getTopFragment().getView(), "First User");
        // the comment button of the play page opens the comments; nobody has commented yet
        assertTrue(AppSession.act(activity, "tap:host_layout_comment"));
        // the page is on the stack before its transaction has run; it shows once resumed
        assertTrue(AppSession.idleUntil(() -> activity.getTopFragment() instanceof CommentDlgFragment
                && activity.getTopFragment().isResumed()));
        CommentDlgFragment comments = (CommentDlgFragment) activity.getTopFragment();
        awaitText(comments.getView(), "0条评论");
        // "say something" opens the input dialog; the text is posted
        comments.getView().findViewById(R.id.host_comment_tv_say).performClick();
        post(comments, "Lovely river sounds");
        awaitText(comments.getView(), "Lovely river sounds");
        assertTrue(texts(comments.getView()).toString(), texts(comments.getView()).contains("1条评论"));
        // the server kept it: the comments opened again list it under the user's name
        comments.getView().findViewById(R.id.host_iv_back).performClick();
        assertTrue(AppSession.idleUntil(() -> activity.getTopFragment() instanceof TrackPlayFragment));
        assertTrue(AppSession.act(activity, "tap:host_layout_comment"));
        assertTrue(AppSession.idleUntil(() -> activity.getTopFragment() instanceof CommentDlgFragment
                && activity.getTopFragment() != comments && activity.getTopFragment().isResumed()));
        View page = activity.getTopFragment().getView();
        awaitText(page, "Lovely river sounds");
        assertTrue(texts(page).toString(), texts(page).contains("First User"));
    }

    @Test
    public void replyToACommentIsListedUnderIt() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        MainActivity activity = (MainActivity) main.get();
        AppSession.open(main, "ichitchat://open?msg_type=6&trackId=9003");
        assertTrue(AppSession.idleUntil(() -> activity.getTopFragment() instanceof TrackPlayFragment));
        awaitText(activity.getTopFragment().getView(), "Late Train Home");
        // the play page has the player's track (its author shows with it) before its buttons act on it
        awaitText(activity.getTopFragment().getView(), "First User");
        assertTrue(AppSession.act(activity, "tap:host_layout_comment"));
        // the page is on the stack before its transaction has run; it shows once resumed
        assertTrue(AppSession.idleUntil(() -> activity.getTopFragment() instanceof CommentDlgFragment
                && activity.getTopFragment().isResumed()));
        CommentDlgFragment comments = (CommentDlgFragment) activity.getTopFragment();
        // the list has loaded (a load that answers after the post would replace the posted comment)
        awaitText(comments.getView(), "0条评论");
        comments.getView().findViewById(R.id.host_comment_tv_say).performClick();
        post(comments, "Which line is it?");
        awaitText(comments.getView(), "Which line is it?");
        // a tap on the comment answers it; the reply is listed under it, naming whom it answers
        View row = (View) withText(comments.mRcv, "Which line is it?").getParent();
        row.findViewById(R.id.host_bg_comment_item).performClick();
        post(comments, "The night line");
        awaitText(comments.getView(), "2条评论");
        comments.mRcv.scrollToPosition(comments.mRcv.getAdapter().getItemCount() - 1);
        awaitText(comments.mRcv, "回复 First User: The night line");
        int reply = comments.mRcv.getChildAdapterPosition(
                (View) withText(comments.mRcv, "回复 First User: The night line").getParent());
        // the reply follows the comment it answers
        comments.mRcv.scrollToPosition(0);
        awaitText(comments.mRcv, "Which line is it?");
        int comment = comments.mRcv.getChildAdapterPosition((View) withText(comments.mRcv, "Which line is it?").getParent());
        assertEquals(comment + 1, reply);
    }

    /** Types the text into the comment input dialog the page opened and sends it. */
    private static void post(CommentDlgFragment comments, String text) throws InterruptedException {
        assertTrue(AppSession.idleUntil(() -> comments.getChildFragmentManager().findFragmentByTag("InputDlgFragment") != null));
        DialogFragment input = (DialogFragment) comments.getChildFragmentManager().findFragmentByTag("InputDlgFragment");
        ShadowLooper.idleMainLooper();
        ((EditText) input.getView().findViewById(R.id.host_comment_et)).setText(text);
        input.getView().findViewById(R.id.host_comment_tv_submit).performClick();
    }

    @Test
    public void praiseLinkShowsTheRoomsStatistics() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        MainActivity activity = (MainActivity) main.get();
        // the ended seed room "Late night jazz": its host Mo and speaker Lin
        AppSession.open(main, "ichitchat://open?msg_type=8&roomId=2");
        assertTrue(AppSession.idleUntil(() -> activity.getTopFragment() instanceof PraiseListFragment));
        View page = activity.getTopFragment().getView();
        awaitText(page, "Late night jazz");
        // its speakers are listed (the praise lists stay empty: praises travel over the room's socket)
        awaitText(page, "Lin");
        List<String> shown = texts(page);
        assertTrue(shown.toString(), shown.contains("Mo"));
        assertEquals(shown.toString(), "2", shown.get(shown.indexOf("Late night jazz") + 2));
    }

    @Test
    public void inviteLinkListsTheContactsAndWhoIsAUser() throws Exception {
        // the phone's address book (the start's): the seed host's number and one the server does not know
        ActivityController<? extends Activity> main = AppSession.signIn();
        MainActivity activity = (MainActivity) main.get();
        AppSession.open(main, "ichitchat://open?msg_type=14");
        assertTrue(AppSession.idleUntil(() -> activity.getTopFragment() instanceof InviteFragmentKt));
        View page = activity.getTopFragment().getView();
        // the address book tab lists the contacts: the server knows the seed host's number as a user's
        withText(page, "通讯录邀请").performClick();
        awaitText(page, "Aunt May");
        awaitText(page, "已加入");
        List<String> shown = texts(page);
        int host = shown.indexOf("Seed Host");
        int aunt = shown.indexOf("Aunt May");
        assertTrue(shown.toString(), host > 0 && "已加入".equals(shown.get(host - 1)));
        assertTrue(shown.toString(), aunt > 0 && "邀请".equals(shown.get(aunt - 1)));
        // the user has invitations left (the server's quota), so inviting her goes through: the server keeps it,
        // her row turns to a reminder and one invitation less is left (her row shows once the pager slid to its tab)
        assertTrue(AppSession.actWhenShown(activity, "tap:main_home_contacts_action=Aunt May"));
        awaitText(page, "提醒");
        assertTrue(AppSession.idleUntil(() -> InviteDataManager.getInstance().getInviteCount() == 4));
    }

    /** The shown view under a view whose text is the given one (the first in tree order), or null. */
    private static View withText(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
