package com.calvotix.ting.android.host.fragment.graphic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ximalaya.chitchat.devserver.PostApi;
import com.ximalaya.chitchat.start.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The image-text card of a room's assistant, from the room's user list: its host edits it with a text and a
 * picture picked from the phone's gallery, which is uploaded and posted with the card.
 */
@RunWith(RobolectricTestRunner.class)
public class PostJobsTest {
    /** The seed room's host (RoomApi's Lin) signs in on their phone: only a room's host edits its assistant's card. */
    private static final String HOST_SIGN_IN = AppSession.SIGN_IN.replace("13800000001", "13800000003");

    /** From the assistant's row, its card's edit button: a text and the gallery's picture, uploaded and posted. */
    @Test
    public void hostPostsATextAndAPictureOnTheAssistantsCard() throws Exception {
        ActivityController<? extends Activity> start = AppSession.start(null, HOST_SIGN_IN, null);
        MainActivity main = (MainActivity) start.get();
        AppSession.open(start, "ichitchat://open?msg_type=2&roomId=1");

        // the user list's 邀请嘉宾 row, a host's, tells Lin the room has them as its host; the new badge's dialog is closed
        assertTrue(AppSession.idleUntil(() -> AppSession.findText(main.getWindow().getDecorView(), "邀请嘉宾") != null));
        assertTrue(AppSession.actWhenShown(main, "tap:chit_iv_badge_dialog_close"));
        AppSession.settle();
        // the assistant's row in the room's user list opens its card (ChitUserListComponent.getAssistant)
        assertTrue(AppSession.actWhenShown(main, "tap:live_chit_iv_avatar=图文助手"));
        assertTrue(AppSession.actWhenShown(main, "tap:tv_edit_graphic_dlg"));
        assertTrue(AppSession.idleUntil(() -> main.getTopFragment() instanceof GraphicFragment));
        GraphicFragment editor = (GraphicFragment) main.getTopFragment();
        assertTrue(AppSession.actWhenShown(main, "type:et_edit_item=海边的下午"));
        assertTrue(AppSession.act(main, "tap:upload_pic_graphic"));
        // the picker lists the picture on the phone's storage; picked, it is uploaded as soon as the editor shows it
        assertTrue(AppSession.actWhenShown(main, "tap:host_rv_photos#0"));
        assertTrue(AppSession.idleUntil(() -> editor.getMData().stream().anyMatch(m -> m.getLoadStatus() == 2)));
        PostApi.Upload upload = PostApi.uploads().get(PostApi.uploads().size() - 1);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_0001.png").length(),
                upload.bytes.length);

        assertTrue(AppSession.act(main, "tap:tv_save_graphic"));
        assertTrue(AppSession.idleUntil(() -> main.getTopFragment() != editor));
        JsonArray parts = PostApi.assistant(PostApi.SEED_ASSISTANT).getAsJsonObject("data").getAsJsonArray("parts");
        assertTrue(parts.toString(), hasPart(parts, 1, "content", "海边的下午"));
        assertTrue(parts.toString(), hasPart(parts, 2, "url", upload.url));
        // the card, opened again from the row, shows the text
        assertTrue(AppSession.actWhenShown(main, "tap:live_chit_iv_avatar=图文助手"));
        assertTrue(AppSession.idleUntil(() -> AppSession.find(main, "ll_content_graphic_dlg") != null
                && AppSession.findText(AppSession.find(main, "ll_content_graphic_dlg"), "海边的下午") != null));
    }

    /** Lin follows the seed user from his page; his published tracks are feed rows of the neighbours page. */
    @Test
    public void followedUsersTracksAreFeedRowsOnTheNeighboursPage() throws Exception {
        ActivityController<? extends Activity> start = AppSession.start(null, HOST_SIGN_IN, null);
        MainActivity main = (MainActivity) start.get();
        AppSession.open(start, "ichitchat://open?msg_type=1&uid=100001");
        assertTrue(AppSession.idleUntil(() -> "MC号：First User".equals(text(main, "host_tv_nickname"))));
        if ("Follow".equals(text(main, "host_tv_follow"))) {
            assertTrue(AppSession.act(main, "tap:host_tv_follow"));
        }
        assertTrue(AppSession.idleUntil(() -> "Following".equals(text(main, "host_tv_follow"))));
        AppSession.open(start, "ichitchat://open?msg_type=27");

        // the feed rows, newest first, read as the list is scrolled down
        List<String> titles = new ArrayList<>();
        int id = main.getResources().getIdentifier("host_tv_track_title", "id", main.getPackageName());
        assertTrue(AppSession.idleUntil(() -> {
            View list = AppSession.find(main, "host_tv_track_title");
            while (list != null && !(list instanceof RecyclerView)) {
                list = (View) list.getParent();
            }
            if (list == null) {
                return false;
            }
            List<String> rows = new ArrayList<>();
            AppSession.collectTexts(list, id, rows);
            rows.stream().filter(row -> !titles.contains(row)).forEach(titles::add);
            list.scrollBy(0, list.getHeight() / 2);
            return titles.size() >= 3;
        }));
        assertEquals(Arrays.asList("Late Train Home", "A Walk by the River", "The First Story"), titles);
    }

    /** The room's announcement, from its top bar: the host writes it in the sheet's editor and the sheet then shows it. */
    @Test
    public void hostWritesTheRoomAnnouncementItsSheetThenShows() throws Exception {
        ActivityController<? extends Activity> start = AppSession.start(null, HOST_SIGN_IN, null);
        MainActivity main = (MainActivity) start.get();
        AppSession.open(start, "ichitchat://open?msg_type=2&roomId=1");
        AppSession.settle();

        // no announcement yet: the sheet shows 暂无公告 and the host's Edit, drawn whole
        assertTrue(AppSession.actWhenShown(main, "tap:live_iv_room_top_announce"));
        assertTrue(AppSession.idleUntil(() -> "暂无公告".equals(text(main, "chit_tv_announce"))
                && drawnWhole(main, "chit_tv_announce") && drawnWhole(main, "chit_tv_edit_announce")));
        assertTrue(AppSession.act(main, "tap:chit_tv_edit_announce"));
        assertTrue(AppSession.actWhenShown(main, "type:chit_et_announce=Welcome, talk kindly"));
        assertTrue(AppSession.act(main, "tap:chit_tv_submit"));
        assertTrue(AppSession.idleUntil(() -> AppSession.find(main, "chit_et_announce") == null));

        assertTrue(AppSession.actWhenShown(main, "tap:live_iv_room_top_announce"));
        assertTrue(AppSession.idleUntil(() -> "Welcome, talk kindly".equals(text(main, "chit_tv_announce"))
                && drawnWhole(main, "chit_tv_announce")));
    }

    private static String text(Activity activity, String idName) {
        View view = AppSession.find(activity, idName);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    /** Whether the shown view of that id name is drawn whole within its window. */
    private static boolean drawnWhole(Activity activity, String idName) {
        View view = AppSession.find(activity, idName);
        Rect shown = new Rect();
        return view != null && view.getGlobalVisibleRect(shown) && view.getHeight() > 0
                && shown.height() == view.getHeight() && shown.width() == view.getWidth();
    }

    private static boolean hasPart(JsonArray parts, int type, String field, String value) {
        for (int i = 0; i < parts.size(); i++) {
            JsonObject part = parts.get(i).getAsJsonObject();
            if (part.get("type").getAsInt() == type && part.has(field) && value.equals(part.get(field).getAsString())) {
                return true;
            }
        }
        return false;
    }
}
