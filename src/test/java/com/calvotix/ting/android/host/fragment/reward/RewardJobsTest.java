package com.calvotix.ting.android.host.fragment.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ximalaya.chitchat.start.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The reward ranking from the app's start, by its link: who tipped a room's host, most given first. */
@RunWith(RobolectricTestRunner.class)
public class RewardJobsTest {

    @Test
    public void rankingLinkListsTheRoomsTippersMostGivenFirst() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        FragmentActivity activity = (FragmentActivity) main.get();

        AppSession.open(main, "ichitchat://open?msg_type=18&uid=200001&bizId=1&bizType=1");

        assertTrue("the ranking did not show", AppSession.idleUntil(() -> texts(activity, "tv_name").size() == 2));
        assertEquals("[Mo, Seed Host]", String.valueOf(texts(activity, "tv_name")));
        assertEquals("[x20, x8]", String.valueOf(texts(activity, "tv_amount")));
        assertEquals("[1, 2]", String.valueOf(texts(activity, "tv_rank")));
    }

    @Test
    public void rankingOfAUserNobodyTippedShowsItsErrorAndCloses() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        FragmentActivity activity = (FragmentActivity) main.get();

        // the signed-in user has been given no tips in the seed room
        AppSession.open(main, "ichitchat://open?msg_type=18&uid=100001&bizId=1&bizType=1");

        assertTrue(AppSession.idleUntil(() -> "数据为空".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(AppSession.idleUntil(() ->
                activity.getSupportFragmentManager().findFragmentByTag("RewardRankingDialog") == null));
    }

    /** The texts of the ranking dialog's shown views of that id, laid out as on a screen so its list binds its rows. */
    private static List<String> texts(FragmentActivity activity, String idName) {
        List<String> texts = new ArrayList<>();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("RewardRankingDialog");
        if (dialog == null || dialog.getView() == null) {
            return texts;
        }
        View root = dialog.getView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        collect(root, idName, texts);
        return texts;
    }

    private static void collect(View view, String idName, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && view.getId() != View.NO_ID
                && idName.equals(view.getResources().getResourceEntryName(view.getId()))) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), idName, texts);
            }
        }
    }
}
