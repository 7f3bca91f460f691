/*
 * Robolectric tests start from a signed-in session, open an audio room by its link or create one
 * from the main tabs, and read the room page as it comes up. Each test first calls watchRoomPage
 * to register fragment lifecycle callbacks on the main activity, and only then acts, so the room
 * fragment's first resume is caught. The tests then poll with idleUntil until the returned map is
 * no longer empty. collect walks the visible view tree and files each text under its view's id
 * name.
 */
package com.ximalaya.chitchat.fragment.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.google.gson.JsonElement;
import com.ximalaya.chitchat.devserver.RoomApi;
import com.ximalaya.chitchat.start.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The audio room's jobs from the app's start: a room opened by its link, a room created from the main tabs' create
 * button. The room page is read as it comes up.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomJobsTest {

    @Test
    public void roomLinkOpensTheRoomPageWithItsTitleAndSpeakers() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        // The map stays empty until a room fragment resumes, so an empty map means no room page
        // has shown.
        Map<String, List<String>> page = watchRoomPage(main.get());

        AppSession.open(main, "ichitchat://open?msg_type=2&roomId=1");

        assertTrue("the room page did not open", AppSession.idleUntil(() -> !page.isEmpty()));
        // the user joins through the live server stand-in, and shows among the listeners as it does
        assertTrue(String.valueOf(page), page.get("live_chit_tv_title").contains("Morning coffee chat"));
        // An id name maps to the texts of every visible view with that id, in tree order, so each
        // list row adds an entry; containsAll allows extra rows and any order.
        assertTrue(String.valueOf(page), page.get("live_chit_tv_name").containsAll(java.util.Arrays.asList("Lin", "Mo")));
        // The printed list is "[Lin]" only when exactly one visible view with this id shows, so
        // this also rules out a duplicate.
        assertEquals("[Lin]", String.valueOf(page.get("main_top_tv_user_real_name")));
        // the listener plays the room's stream: no play error's network dialog comes over the page
        AppSession.settle();
        List<String> messages = new ArrayList<>();
        // The id of msg_tv is looked up by name in the app's package, and the texts of each open
        // dialog's views with that id are gathered into messages.
        AppSession.dialogs(main.get()).forEach(d -> AppSession.collectTexts(d.getWindow().getDecorView(),
                main.get().getResources().getIdentifier("msg_tv", "id", main.get().getPackageName()), messages));
        assertFalse(String.valueOf(messages), String.valueOf(messages).contains("当前网络不可用"));
    }

    @Test
    public void linkToARoomTheServerDoesNotKnowShowsItsErrorAndOpensNoRoom() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        Map<String, List<String>> page = watchRoomPage(main.get());

        AppSession.open(main, "ichitchat://open?msg_type=2&roomId=999");

        // the server refuses the room's detail: its message is shown
        assertTrue(AppSession.idleUntil(() -> "房间不存在".equals(ShadowToast.getTextOfLatestToast())));
        // The page watcher never fired, so no room fragment resumed.
        assertTrue(page.isEmpty());
        // Nothing was pushed onto the main activity's room stack, so the failed link left no room
        // behind.
        assertEquals(0, ((MainActivity) main.get()).getRoomStackSize());
    }

    @Test
    public void createButtonCreatesTheRoomAndOpensIt() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        Activity activity = main.get();
        Map<String, List<String>> page = watchRoomPage(activity);

        assertTrue(AppSession.actWhenShown(activity, "tap:host_main_act_create_room"));
        // The room type label reads "Open" only once the create sheet has bound, so the topic is
        // typed after it is ready.
        assertTrue(AppSession.idleUntil(() -> "Open".equals(text(activity, "live_room_type_name_tv"))));
        assertTrue(AppSession.act(activity, "type:live_chit_et_topic=Tea for two"));
        assertTrue(AppSession.act(activity, "tap:live_chitchat_submit_tv"));

        assertTrue("the created room did not open", AppSession.idleUntil(() -> !page.isEmpty()));
        assertEquals("[Tea for two]", String.valueOf(page.get("live_chit_tv_title")));
        assertEquals("[First]", String.valueOf(page.get("live_chit_tv_name"))); // the rows show the first word
        JsonElement stored = null;
        // Every room the server keeps is scanned; if several share this topic, stored ends as the
        // last one.
        for (JsonElement room : RoomApi.rooms()) {
            if ("Tea for two".equals(room.getAsJsonObject().get("topic").getAsString())) {
                stored = room;
            }
        }
        assertNotNull("the stand-in did not keep the room", stored);
        // The signed-in user's id, 100001, must be kept as the room's creator.
        assertEquals(100001, stored.getAsJsonObject().get("createUid").getAsLong());
    }

    /** The texts of the room page's views (by id name) as the page is shown, filled once it resumes. */
    private static Map<String, List<String>> watchRoomPage(Activity activity) {
        // The map is filled on the main looper inside the callback, and the tests read it while
        // polling.
        Map<String, List<String>> texts = new HashMap<>();
        ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentResumed(FragmentManager fm, Fragment f) {
                        // The isEmpty check records only the first resume, so a later resume of
                        // the same page cannot append its texts a second time.
                        if (f instanceof ChitChatRoomFragment && texts.isEmpty()) {
                            View root = f.requireView();
                            // lays the page out as the screen would, so its lists bind their rows
                            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                            root.layout(0, 0, 1080, 1920);
                            collect(root, texts);
                        }
                    }
                }, true);
        return texts;
    }

    private static void collect(View view, Map<String, List<String>> texts) {
        // A hidden or gone view is skipped with its whole subtree, even where its children are
        // themselves VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id are left out, since they have no resource entry name to file their
        // text under.
        if (view instanceof TextView && view.getId() != View.NO_ID) {
            texts.computeIfAbsent(view.getResources().getResourceEntryName(view.getId()), k -> new ArrayList<>())
                    .add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Returns null when the view is missing or is not a TextView, so an idleUntil condition built
     * on it keeps polling instead of throwing.
     */
    private static String text(Activity activity, String idName) {
        View view = AppSession.find(activity, idName);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }
}
