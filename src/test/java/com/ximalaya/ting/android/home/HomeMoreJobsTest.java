package com.ximalaya.ting.android.home;

import static com.ximalaya.ting.android.home.HomeJobsTest.awaitText;
import static com.ximalaya.ting.android.home.HomeJobsTest.texts;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.fragment.comment.CommentDlgFragment;
import com.ximalaya.chitchat.start.AppSession;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.track.TrackPlayFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** More of the home part's jobs, from the app's start: comments, notices, invites. */
@RunWith(RobolectricTestRunner.class)
public class HomeMoreJobsTest {

    @Test
    public void commentPostedOnATrackIsListed() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        MainActivity activity = (MainActivity) main.get();
        HomeJobsTest.bindPlayerService();
        AppSession.open(main, "ichitchat://open?msg_type=6&trackId=9002");
        assertTrue(AppSession.idleUntil(() -> activity.getTopFragment() instanceof TrackPlayFragment));
        awaitText(activity.getTopFragment().getView(), "A Walk by the River");
        // the comment button of the play page opens the comments; nobody has commented yet
        assertTrue(AppSession.act(activity, "tap:host_layout_comment"));
        assertTrue(AppSession.idleUntil(() -> activity.getTopFragment() instanceof CommentDlgFragment));
        CommentDlgFragment comments = (CommentDlgFragment) activity.getTopFragment();
        awaitText(comments.getView(), "0条评论");
        // "say something" opens the input dialog; the text is posted
        comments.getView().findViewById(R.id.host_comment_tv_say).performClick();
        assertTrue(AppSession.idleUntil(() -> comments.getChildFragmentManager().findFragmentByTag("InputDlgFragment") != null));
        DialogFragment input = (DialogFragment) comments.getChildFragmentManager().findFragmentByTag("InputDlgFragment");
        ShadowLooper.idleMainLooper();
        ((EditText) input.getView().findViewById(R.id.host_comment_et)).setText("Lovely river sounds");
        input.getView().findViewById(R.id.host_comment_tv_submit).performClick();
        awaitText(comments.getView(), "Lovely river sounds");
        assertTrue(texts(comments.getView()).toString(), texts(comments.getView()).contains("1条评论"));
        // the server kept it: the comments opened again list it under the user's name
        comments.getView().findViewById(R.id.host_iv_back).performClick();
        assertTrue(AppSession.idleUntil(() -> activity.getTopFragment() instanceof TrackPlayFragment));
        assertTrue(AppSession.act(activity, "tap:host_layout_comment"));
        assertTrue(AppSession.idleUntil(() -> activity.getTopFragment() instanceof CommentDlgFragment
                && activity.getTopFragment() != comments));
        View page = activity.getTopFragment().getView();
        awaitText(page, "Lovely river sounds");
        assertTrue(texts(page).toString(), texts(page).contains("First User"));
    }
}
