package com.ximalaya.chitchat.fragment.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.chitchat.devserver.DevServer;
import com.ximalaya.chitchat.devserver.LiveServer;
import com.ximalaya.chitchat.devserver.PayApi;
import com.ximalaya.chitchat.devserver.RoomApi;
import com.ximalaya.chitchat.fragment.room.dialog.CommunityConventionDialogFragment;
import com.ximalaya.chitchat.start.AppSession;
import com.ximalaya.chitchat.widget.audioclip.AudioClipRangeView;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * More of the audio room's jobs from the app's start, in the seed room 1 (host Lin, Mo speaking) opened by its link:
 * praise over the room's socket, a tip paid from coins a test gives, the recharge the tip sheet offers without
 * coins (left unpaid), the 全站赞赏榜 board's ranking, the follow suggestion after a minute, a raised hand, an
 * invitation sent to a follower, the more menu's share panel, minimising to the mini bar and back; a room opened by the live room link (msg_type 343); and the clip of the ended seed room 2's
 * replay. Each test leaves the room at its end: the room's state (and the toasts') outlives the app in this JVM, and
 * the next test's room needs a fresh join.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomMoreJobsTest {

    @Test
    public void doubleTapOnASpeakerPraisesThemAndTheRoomCountsIt() throws Exception {
        MainActivity activity = enterSeedRoom();

        // the listener taps Mo's avatar twice: a praise, over the room's socket
        View avatar = cell(activity, "Mo").findViewById(id(activity, "live_chit_iv_avatar"));
        avatar.performClick();
        avatar.performClick();

        // the room's total comes back to everyone in it and shows in the room's count bar; Mo's avatar plays the praise
        assertTrue(AppSession.idleUntil(() -> "1".equals(roomText(activity, "main_count_bar_live_tv_room_top_praise_count"))));
        assertEquals(View.VISIBLE, cell(activity, "Mo").findViewById(id(activity, "live_chit_lottie_praise")).getVisibility());
        assertEquals(1, LiveServer.praisesOf(1, 200002));
        assertEquals(LiveServer.PRAISE_QUOTA - 1, LiveServer.restPraise(100001));
        leave(activity);
    }

    @Test
    public void tipPaidFromCoinsTheTestGivesReachesTheHost() throws Exception {
        // the pay side answers "not paid" to everyone: this test gives the user coins, as a paid recharge would
        PayApi.setBalance(100001, 20);
        MainActivity activity = enterSeedRoom();
        int tipsBefore = RoomApi.tipsTo(200001, 1).size();

        View tipButton = AppSession.findText(activity.getTopFragment().requireView(), "Tip");
        ((View) tipButton.getParent()).performClick();
        assertTrue("the tip sheet did not show", AppSession.idleUntil(() ->
                "[20]".equals(String.valueOf(AppSession.dialogTexts(activity, "McUserCommonTipDialogFragment", "tv_balance")))));
        // the host is chosen, the first quantity offered (one coin): the coins cover it, the button tips
        assertEquals("[立即赞赏]", String.valueOf(AppSession.dialogTexts(activity, "McUserCommonTipDialogFragment", "btn_recharge")));
        assertTrue(AppSession.actWhenShown(activity, "tap:btn_recharge"));

        assertTrue("the tip was not kept", AppSession.idleUntil(() -> RoomApi.tipsTo(200001, 1).size() == tipsBefore + 1));
        assertEquals(Long.valueOf(1), RoomApi.tipsTo(200001, 1).get(tipsBefore));
        assertEquals(19, PayApi.balance(100001), 0.001);
        assertTrue(AppSession.idleUntil(() ->
                activity.getSupportFragmentManager().findFragmentByTag("McUserCommonTipDialogFragment") == null));
        PayApi.setBalance(100001, 0);
        leave(activity);
    }

    @Test
    public void rankingBoardListsWhoTippedInAllRoomsMostFirst() throws Exception {
        MainActivity activity = enterSeedRoom();

        // the room's 全站赞赏榜 board opens the ranking sheet on its tab: the stand-in's tippers, most given first
        assertTrue(AppSession.idleUntil(() -> AppSession.findText(roomList(activity), "全站赞赏榜") != null));
        roomList(activity).findViewById(id(activity, "chit_ranking_board_view")).performClick();
        List<String> seeded = Arrays.asList("Mo", "Seed Host", "Lin");
        assertTrue(AppSession.idleUntil(() -> java.util.Collections.indexOfSubList(
                AppSession.dialogTexts(activity, "TabbedRewardRankingDialogFragment", "tv_name"), seeded) >= 0));
        assertTrue(AppSession.act(activity, "tap:host_iv_close"));
        leave(activity);
    }

    @Test
    public void aMinuteInTheRoomSuggestsFollowingItsSpeakers() throws Exception {
        MainActivity activity = enterSeedRoom();

        // after a minute in the room, it suggests whom to follow: its host and its speaker
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(AppSession.idleUntil(() -> "[Lin, Mo]".equals(String.valueOf(
                AppSession.dialogTexts(activity, "GuideFollowFragment", "chit_tv_name_item")))));
        leave(activity);
    }

    @Test
    public void moreMenuSharesTheRoom() throws Exception {
        MainActivity activity = enterSeedRoom();
        Fragment room = activity.getTopFragment();

        // the room's more button offers "分享房间" to a listener; its tap opens the room's share panel
        assertTrue(AppSession.act(activity, "tap:live_iv_room_top_more"));
        assertTrue("the more menu did not show", AppSession.idleUntil(() -> menuRow(activity, "分享房间") != null));
        menuRow(activity, "分享房间").performClick();
        assertTrue("the share panel did not show", AppSession.idleUntil(() -> {
            Fragment share = room.getChildFragmentManager().findFragmentByTag("RoomShareDialogFragment");
            View copyLink = share == null || share.getView() == null ? null : share.getView().findViewById(id(activity, "main_tv_copy_link"));
            return copyLink != null && copyLink.isShown();
        }));
        leave(activity);
    }

    /** The clickable row of the shown more menu that reads this text; null while the menu is not there. */
    private static View menuRow(MainActivity activity, String text) {
        Fragment menu = activity.getSupportFragmentManager().findFragmentByTag("CommonBottomDialogFragment");
        if (menu == null || menu.getView() == null) {
            return null;
        }
        View root = menu.getView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        View row = AppSession.findText(root, text);
        while (row != null && !row.hasOnClickListeners()) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        return row;
    }

    @Test
    public void tipSheetWithoutCoinsOpensTheRechargeWhoseOrderStaysUnpaid() throws Exception {
        MainActivity activity = enterSeedRoom();
        int ordersBefore = PayApi.orders().size();

        // no coins: the tip sheet's button offers the recharge ("去充值"), which opens the recharge sheet's products
        barItem(activity, "Tip").performClick();
        assertTrue("the tip sheet did not show", AppSession.idleUntil(() ->
                "[0]".equals(String.valueOf(AppSession.dialogTexts(activity, "McUserCommonTipDialogFragment", "tv_balance")))));
        assertEquals("[去充值]", String.valueOf(AppSession.dialogTexts(activity, "McUserCommonTipDialogFragment", "btn_recharge")));
        assertTrue(AppSession.actWhenShown(activity, "tap:btn_recharge"));
        assertTrue("the recharge sheet did not show", AppSession.idleUntil(() ->
                "[6, 30, 98]".equals(String.valueOf(AppSession.dialogTexts(activity, "McRechargeDialogFragment", "main_tv_xicoin")))));

        // the user agrees and pays the first product with Alipay (the pay way shown; WeChat is not installed): the
        // order is placed, the pay stand-in answers "not paid"
        assertTrue(AppSession.actWhenShown(activity, "tap:main_recharge_agreement"));
        assertTrue(AppSession.act(activity, "tap:main_layout_ali_pay"));
        assertTrue(AppSession.act(activity, "tap:main_tv_pay_now"));
        assertTrue("no order was placed", AppSession.idleUntil(() -> PayApi.orders().size() == ordersBefore + 1));
        for (int i = 0; i < 30 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        // the user is told the pay failed; the recharge sheet stays, no coins come
        assertNotNull("no pay result was shown", ShadowToast.getTextOfLatestToast());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("McRechargeDialogFragment"));
        assertFalse(PayApi.orders().get(ordersBefore).isPaid());
        assertEquals(0, PayApi.balance(100001), 0.001);
        leave(activity);
    }

    @Test
    public void raiseHandFromTheBottomBarWaitsForTheHost() throws Exception {
        MainActivity activity = enterSeedRoom();
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        // the listener's raise-hand button asks for a reason, then raises the hand: the room's mic queue has them
        barItem(activity, "Raise hand").performClick();
        assertTrue(AppSession.actWhenShown(activity, "type:chit_et_reason=May I ask?"));
        assertTrue(AppSession.act(activity, "tap:chit_tv_confirm"));
        assertTrue("the hand was not raised", AppSession.idleUntil(() -> LiveServer.micStatus(1, 100001) == 1));
        // the button now cancels the raised hand
        assertTrue(AppSession.idleUntil(() -> barItem(activity, "Lower hand") != null));
        leave(activity);
    }

    @Test
    public void inviteSendsTheRoomToAFollowerPickedInTheSheet() throws Exception {
        MainActivity activity = enterSeedRoom();
        // the seed's second user follows the user: only followers can be invited
        assertTrue(DevServer.follow(100002, 100001, true));

        barItem(activity, "Invite").performClick();
        String sheet = "InviteFriendsDialogFragment:1";
        // the sheet lists the followers once its list is handed over (on the main thread's idle, or after 500 ms)
        for (int i = 0; i < 50 && AppSession.dialogTexts(activity, sheet, "chitchat_tv_real_name").isEmpty(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        assertEquals("[Seed Host]", String.valueOf(AppSession.dialogTexts(activity, sheet, "chitchat_tv_real_name")));
        View row = AppSession.findText(activity.getSupportFragmentManager().findFragmentByTag(sheet).requireView(), "Seed Host");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertEquals("[已选择：1人]", String.valueOf(AppSession.dialogTexts(activity, sheet, "chitchat_tv_selected_num")));
        assertTrue(AppSession.act(activity, "tap:chitchat_ly_submit_container"));
        assertTrue("the invitation did not reach the server", AppSession.idleUntil(() ->
                RoomApi.invitesTo(1).equals(Arrays.asList(100002L))));
        DevServer.follow(100002, 100001, false);
        leave(activity);
    }

    @Test
    public void liveRoomLinkOpensTheRoomAndRefusesAnEndedOne() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        MainActivity activity = (MainActivity) main.get();

        // msg_type 343 opens a room by its id as a live room: the ended seed room 2 is refused with the app's tip
        AppSession.open(main, "ichitchat://open?msg_type=343&room_id=2");
        String offTip = activity.getString(com.ximalaya.ting.android.main.R.string.host_chitchat_load_room_info_error_off_tips);
        assertTrue(AppSession.idleUntil(() -> offTip.equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, activity.getRoomStackSize());

        // the live seed room 1 opens (the app drops a link of the type it handled less than 500 ms before)
        Thread.sleep(600);
        AppSession.open(main, "ichitchat://open?msg_type=343&room_id=1");
        assertTrue("the room did not open", AppSession.idleUntil(() -> cell(activity, "First") != null));
        assertEquals("Morning coffee chat", roomText(activity, "live_chit_tv_title"));
        leave(activity);
    }

    @Test
    public void minimisedRoomWaitsInTheMiniBarComesBackAndLeavesFromIt() throws Exception {
        MainActivity activity = enterSeedRoom();
        ChitChatRoomFragment room = (ChitChatRoomFragment) activity.getTopFragment();
        View miniBar = room.requireView().findViewById(id(activity, "live_chit_layout_bottom_bar_mini"));
        View full = room.requireView().findViewById(id(activity, "live_layout_full"));

        // the room's hide button minimises it: the main tabs come on top, the room waits in its mini bar,
        // which shows the host's and a speaker's avatars and a count of the others (the room's assistant, the listener)
        assertTrue(AppSession.act(activity, "tap:live_iv_room_top_hide"));
        // the room slides down (frames at their time), then hides its full layout
        assertTrue(AppSession.idleUntil(() -> full.getVisibility() == View.INVISIBLE));
        assertTrue(room.isMini());
        assertFalse(activity.getTopFragment() instanceof ChitChatRoomFragment);
        assertEquals(View.VISIBLE, miniBar.getVisibility());
        assertEquals(View.INVISIBLE, full.getVisibility());
        roomList(activity);
        assertEquals(2, shown(miniBar, id(activity, "chit_item_usr_avatar")));
        List<String> counts = new ArrayList<>();
        AppSession.collectTexts(miniBar, id(activity, "chit_item_usr_num"), counts);
        assertEquals("[+2]", String.valueOf(counts));

        // a tap on the mini bar brings the room back
        miniBar.performClick();
        assertTrue(AppSession.idleUntil(() -> !room.isMini() && activity.getTopFragment() == room));
        assertSame(room, activity.getTopFragment());
        assertEquals(View.VISIBLE, full.getVisibility());

        // back minimises it again, and the mini bar's leave button leaves the room
        activity.onBackPressed();
        assertTrue(AppSession.idleUntil(room::isMini));
        assertTrue(AppSession.actWhenShown(activity, "tap:live_chit_mini_leave"));
        assertTrue(AppSession.idleUntil(() -> !LiveServer.isInRoom(1, 100001)));
        assertTrue(AppSession.idleUntil(() -> activity.getRoomStackSize() == 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    @Test
    public void replayClipKeepsTheSpanChosenOnItsRange() throws Exception {
        // the ended seed room 2's replay (30 min), opened from the replay list
        ActivityController<? extends Activity> main = AppSession.signIn();
        MainActivity activity = (MainActivity) main.get();
        AppSession.open(main, "ichitchat://open?msg_type=31");
        assertTrue(AppSession.idleUntil(() -> AppSession.find(activity, "main_replay_title") != null));
        View row = AppSession.find(activity, "main_replay_title");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertTrue("the replay did not open", AppSession.idleUntil(() ->
                activity.getTopFragment() instanceof com.ximalaya.chitchat.fragment.replay.ReplayRoomFragment));
        Fragment replay = activity.getTopFragment();
        // the replay shows its room once its summary is in (the page renders on a timer: its clock runs)
        for (int i = 0; i < 60 && AppSession.findText(replay.requireView(), "Late night jazz") == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }

        // the replay's more button offers its clip ("轻剪辑"), which opens the clip's range over the whole recording
        assertTrue(AppSession.act(activity, "tap:live_iv_room_top_more"));
        // (its rows show once the sheet is laid out)
        assertTrue(AppSession.idleUntil(() -> replay.getChildFragmentManager().findFragmentByTag("CommonBottomDialogFragment") != null
                && AppSession.findText(replay.getChildFragmentManager().findFragmentByTag("CommonBottomDialogFragment").requireView(), "轻剪辑") != null));
        Fragment more = replay.getChildFragmentManager().findFragmentByTag("CommonBottomDialogFragment");
        ((View) AppSession.findText(more.requireView(), "轻剪辑").getParent()).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View clip = replay.getChildFragmentManager().findFragmentByTag("ReplayAudioClipDialogFragment").requireView();
        clip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        clip.layout(0, 0, 1080, clip.getMeasuredHeight());
        AudioClipRangeView range = clip.findViewById(id(activity, "chit_audio_clip_view"));
        float y = range.getHeight() / 2f;

        // the user drags the start to 5 min and the end to 5 min 5 s: too short a span is refused, nothing is kept
        drag(range, range.getXPositionOfValue(0) - 5, range.getXPositionOfValue(300), y);
        drag(range, range.getXPositionOfValue(1800) + 5, range.getXPositionOfValue(305), y);
        clip.findViewById(id(activity, "chit_ll_save")).performClick();
        assertTrue(AppSession.idleUntil(() -> "当前音频不足10秒，将可能影响用户收听体验，请重新选择".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("[0, 0]", Arrays.toString(RoomApi.skipOf(2)));

        // the end dragged on to 25 min: the server keeps 5 min cut from the start and 5 from the end
        drag(range, range.getXPositionOfValue(305) + 5, range.getXPositionOfValue(1500), y);
        clip.findViewById(id(activity, "chit_ll_save")).performClick();
        assertTrue("the clip was not kept", AppSession.idleUntil(() -> RoomApi.skipOf(2)[0] != 0));
        assertEquals("[300, 300]", Arrays.toString(RoomApi.skipOf(2)));
        assertTrue(AppSession.idleUntil(() ->
                replay.getChildFragmentManager().findFragmentByTag("ReplayAudioClipDialogFragment") == null));

        // the user leaves the replay
        assertTrue(AppSession.act(activity, "tap:live_iv_leave_room"));
        assertTrue(AppSession.idleUntil(() -> activity.getRoomStackSize() == 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    /** A finger's drag on the view along y, from one x to another; the view is drawn after it, as a screen's next frame. */
    private static void drag(View view, float fromX, float toX, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, toX, y, 0));
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Signs in and opens the seed room by its link; the main activity once the user has joined. */
    private static MainActivity enterSeedRoom() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        MainActivity activity = (MainActivity) main.get();
        AppSession.open(main, "ichitchat://open?msg_type=2&roomId=1");
        // the user has joined once the room shows them among its listeners (by the first word of their name)
        assertTrue("the user did not join", AppSession.idleUntil(() -> cell(activity, "First") != null));
        // the room's rules show on joining until the user accepts them (once)
        if (!MMKVUtil.getInstance().containsKey(CommunityConventionDialogFragment.KEY_LAST_SHOW_COMMUNITY_CONVENTION_TIME)) {
            assertTrue(AppSession.actWhenShown(activity, "tap:main_tv_accept"));
        }
        AppSession.settle();
        return activity;
    }

    /** The user leaves the room by its leave button (once the room's bottom bar shows): the room's page closes; the toasts shown run out. */
    private static void leave(MainActivity activity) throws InterruptedException {
        assertTrue(AppSession.actWhenShown(activity, "tap:live_chit_bottom_view_leave"));
        assertTrue(AppSession.idleUntil(() -> !LiveServer.isInRoom(1, 100001)));
        assertTrue(AppSession.idleUntil(() -> activity.getRoomStackSize() == 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    /** The room's bottom bar button of that name, the page laid out as on a screen; null when not shown. */
    private static View barItem(MainActivity activity, String name) {
        View bar = roomList(activity) == null ? null
                : activity.getTopFragment().requireView().findViewById(id(activity, "chit_scroll_rv_view"));
        View item = bar == null ? null : AppSession.findText(bar, name);
        while (item != null && !item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        return item;
    }

    /** The room list's cell of the user of that name, the page laid out as on a screen; null when not shown. */
    private static ViewGroup cell(MainActivity activity, String name) {
        View list = roomList(activity);
        View nameView = list == null ? null : AppSession.findText(list, name);
        return nameView == null ? null : (ViewGroup) nameView.getParent();
    }

    private static String roomText(MainActivity activity, String idName) {
        View list = roomList(activity);
        View view = list == null ? null : list.findViewById(id(activity, idName));
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    /** The shown room's list, the page laid out as on a screen; null while no room shows (its page not yet made). */
    private static View roomList(MainActivity activity) {
        if (!(activity.getTopFragment() instanceof ChitChatRoomFragment) || !activity.getTopFragment().isResumed()) {
            return null;
        }
        return activity.getTopFragment().requireView().findViewById(id(activity, "live_chit_room_list"));
    }

    private static int shown(View view, int id) {
        int n = view.getVisibility() == View.VISIBLE && view.getId() == id ? 1 : 0;
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += shown(((ViewGroup) view).getChildAt(i), id);
        }
        return n;
    }

    private static int id(Activity activity, String idName) {
        return activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
    }
}
