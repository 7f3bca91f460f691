package com.ximalaya.ting.android.schedule.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.model.schedule.ScheduleModel;
import com.ximalaya.chitchat.start.AppSession;
import com.ximalaya.ting.android.schedule.SchedulePosterFragmentNew;
import com.ximalaya.ting.android.schedule.create.CalendarReminderUtilsTest;
import com.ximalaya.ting.android.schedule.create.ChCalendarView;
import com.ximalaya.ting.android.schedule.create.EditScheduleFragment;
import com.ximalaya.ting.android.schedule.signup.ScheduleSignUpReasonInputFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The schedule jobs from the start: create from the home tab's schedule entry, edit (msg_type 117), sign up, the
 * invitation poster (msg_type 29), the notice after creating (msg_type 348), adding one to the device calendar,
 * subscribing (预约) and cancelling.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleJobsTest {

    @Test
    public void createdScheduleShowsInMyListAndItsDetail() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        Activity activity = main.get();
        createTomorrow(activity, "Friday night talk");

        assertTrue(AppSession.idleUntil(() -> listed(main, "Friday night talk")));
        // the detail, as the link msg_type=4 opens it
        openLink(main, "ichitchat://open?msg_type=4&scheduleId=" + scheduleId(main, "Friday night talk"));
        assertTrue(AppSession.idleUntil(() -> detailText("main_schedule_title").equals("Friday night talk")));
        assertEquals("明天 18:00", detailText("main_schedule_time"));
    }

    @Test
    public void editedScheduleShowsItsNewTitle() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        createTomorrow(main.get(), "Draft title");
        assertTrue(AppSession.idleUntil(() -> listed(main, "Draft title")));
        long id = scheduleId(main, "Draft title");

        openLink(main, "ichitchat://open?msg_type=117&scheduleId=" + id);
        // the edit page shows the schedule as stored before the user changes it
        assertTrue(AppSession.idleUntil(() -> AppSession.find(main.get(), "live_chit_et_topic") instanceof TextView
                && "Draft title".equals(((TextView) AppSession.find(main.get(), "live_chit_et_topic")).getText().toString())));
        assertTrue(AppSession.actWhenShown(main.get(), "type:live_chit_et_topic=Final title"));
        assertTrue(AppSession.actWhenShown(main.get(), "tap:main_tv_submit"));
        assertTrue(AppSession.idleUntil(() -> top(main) instanceof ScheduleTabFragment));

        openLink(main, "ichitchat://open?msg_type=4&scheduleId=" + id);
        assertTrue(AppSession.idleUntil(() -> detailText("main_schedule_title").equals("Final title")));
    }

    @Test
    public void editBySomeoneNotHostingIsRefused() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        // the seed schedule is another host's: the server refuses the change and the page says so
        openLink(main, "ichitchat://open?msg_type=117&scheduleId=2001");
        assertTrue(AppSession.idleUntil(() -> AppSession.find(main.get(), "live_chit_et_topic") instanceof TextView
                && "Sunday open mic".equals(((TextView) AppSession.find(main.get(), "live_chit_et_topic")).getText().toString())));
        assertTrue(AppSession.act(main.get(), "type:live_chit_et_topic=Taken over"));
        assertTrue(AppSession.act(main.get(), "tap:main_tv_submit"));
        // the page stays open (it closes on success) once the server has answered
        AppSession.idleUntil(() -> !(top(main) instanceof EditScheduleFragment));
        assertTrue(top(main) instanceof EditScheduleFragment);

        openLink(main, "ichitchat://open?msg_type=4&scheduleId=2001");
        assertTrue(AppSession.idleUntil(() -> detailText("main_schedule_title").equals("Sunday open mic")));
    }

    @Test
    public void signUpShowsInTheSignUpList() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        // the server stand-in's seed schedule by another host, open for sign-up
        openLink(main, "ichitchat://open?msg_type=4&scheduleId=2001");
        assertTrue(AppSession.idleUntil(() -> detailText("main_schedule_title").equals("Sunday open mic")));
        // the user rows are laid out after the title is set
        assertTrue(AppSession.idleUntil(() -> AppSession.findText(detailView("main_schedule_users"), "我想聊") != null));
        clickRow(AppSession.findText(detailView("main_schedule_users"), "我想聊"));

        assertTrue(AppSession.actWhenShown(main.get(), "type:host_edit_text=I can tell a story"));
        assertTrue(AppSession.actWhenShown(main.get(), "tap:host_tv_confirm"));
        assertTrue(AppSession.idleUntil(() -> !(top(main) instanceof ScheduleSignUpReasonInputFragment)));
        openLink(main, "ichitchat://open?msg_type=10&scheduleId=2001");
        assertTrue(AppSession.idleUntil(() -> top(main) != null
                && AppSession.findText(top(main).getView(), "I can tell a story") != null));
        assertNotNull(AppSession.findText(top(main).getView(), "First User"));
    }

    @Test
    public void posterLinkShowsTheScheduleItsHostsAndTheInviter() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        // the poster a user hands out for someone else's schedule (the fans' one, posterType 2)
        openLink(main, "ichitchat://open?msg_type=29&scheduleId=2001&posterType=2");
        assertTrue(AppSession.idleUntil(() -> top(main) instanceof SchedulePosterFragmentNew
                && "First User".equals(text(main, "chit_tv_inviter_name"))));
        assertTrue(text(main, "chit_tv_schedule_time").startsWith("开播时间："));
        assertNotNull(AppSession.findText(AppSession.find(main.get(), "chit_host_container"), "Seed Host"));
        assertEquals("NO.0", text(main, "chit_tv_inviter_code"));
    }

    @Test
    public void noticeAfterCreatingOffersTheGuestPoster() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        createTomorrow(main.get(), "Poster night");
        assertTrue(AppSession.idleUntil(() -> listed(main, "Poster night")));
        long id = scheduleId(main, "Poster night");

        // the notice the app gets once a schedule is made: choose whom to invite, then the guests' poster
        openLink(main, "ichitchat://open?msg_type=348&type=chooseScheduleInviteType&scheduleId=" + id);
        assertTrue(AppSession.actWhenShown(main.get(), "tap:chit_tv_invite_guests"));
        assertTrue(AppSession.idleUntil(() -> top(main) instanceof SchedulePosterFragmentNew
                && "邀请你成为本场嘉宾".equals(text(main, "chit_tv_inviter_code"))));
        assertTrue(text(main, "chit_tv_schedule_time").endsWith(" 18:00"));
        assertNotNull(AppSession.findText(AppSession.find(main.get(), "chit_host_container"), "First User"));
    }

    @Test
    public void addToCalendarPutsTheScheduleInTheDeviceCalendar() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        openLink(main, "ichitchat://open?msg_type=4&scheduleId=2001");
        assertTrue(AppSession.idleUntil(() -> detailText("main_schedule_title").equals("Sunday open mic")));
        detailView("main_tv_add_to_calender").performClick();

        // the phone's calendar (the start's), which the user lets the app use
        assertTrue(AppSession.idleUntil(() -> !events(main).isEmpty()));
        ContentValues event = events(main).get(0);
        assertEquals("Sunday open mic", event.getAsString(CalendarContract.Events.TITLE));
        // the schedule's share link, as the server gave it
        assertTrue(event.getAsString(CalendarContract.Events.DESCRIPTION).endsWith("/s/schedule-2001"));
        assertEquals(1, CalendarReminderUtilsTest.rows(main.get(), CalendarContract.Reminders.CONTENT_URI).size());
    }

    @Test
    public void subscribeMarksTheScheduleAddsItToTheCalendarAndCancelTakesItBack() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        openLink(main, "ichitchat://open?msg_type=4&scheduleId=2001");
        assertTrue(AppSession.idleUntil(() -> detailText("main_schedule_title").equals("Sunday open mic")));
        int subscribed = ContextCompat.getColor(main.get(), com.ximalaya.ting.android.main.R.color.host_main_color_purple);
        TextView button = (TextView) detailView("main_schedule_subscribe");
        assertNotEquals(subscribed, button.getCurrentTextColor());

        detailView("main_schedule_sub_layout").performClick();
        // the server keeps the subscription: the button shows it, and the app offers the calendar
        assertTrue(AppSession.idleUntil(() -> button.getCurrentTextColor() == subscribed));
        assertTrue(AppSession.actWhenShown(main.get(), "tap:ok_btn"));
        assertTrue(AppSession.idleUntil(() -> !events(main).isEmpty()));
        assertEquals("Sunday open mic", events(main).get(0).getAsString(CalendarContract.Events.TITLE));
        assertNotEquals("预约失败", ShadowToast.getTextOfLatestToast());

        detailView("main_schedule_sub_layout").performClick();
        assertTrue(AppSession.idleUntil(() -> button.getCurrentTextColor() != subscribed));
        assertTrue(events(main).isEmpty());
    }

    /** The events of the phone's calendar. */
    private static List<ContentValues> events(ActivityController<? extends Activity> main) {
        return CalendarReminderUtilsTest.rows(main.get(), CalendarContract.Events.CONTENT_URI);
    }

    private static String text(ActivityController<? extends Activity> main, String idName) {
        View view = AppSession.find(main.get(), idName);
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    /** The home tab's schedule entry, its create button, a title and tomorrow's date (at the default 18:00), publish. */
    private static void createTomorrow(Activity activity, String title) throws Exception {
        assertTrue(AppSession.actWhenShown(activity, "tap:main_home_schedule"));
        // the user's list has loaded before they go on
        assertTrue(AppSession.idleUntil(() -> myListLoaded(activity)));
        assertTrue(AppSession.actWhenShown(activity, "tap:main_create_schedule"));
        assertTrue(AppSession.actWhenShown(activity, "type:live_chit_et_topic=" + title));
        assertTrue(AppSession.actWhenShown(activity, "tap:main_chit_schedule_date_layout"));
        View calendar = findType(activity.getWindow().getDecorView(), ChCalendarView.class);
        // a touch on the description (below the open picker, as the user scrolls to it) closes the picker;
        // back up, the date row opens it again
        assertTrue(calendar.isShown());
        activity.findViewById(activity.getResources().getIdentifier("main_chit_schedule_des", "id", activity.getPackageName())).requestFocus();
        assertFalse(calendar.isShown());
        activity.findViewById(activity.getResources().getIdentifier("main_chit_schedule_date_layout", "id", activity.getPackageName())).performClick();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        if (tomorrow.get(Calendar.DAY_OF_MONTH) == 1) {
            AppSession.findText(calendar, "›").performClick();
        }
        AppSession.findText(calendar, String.valueOf(tomorrow.get(Calendar.DAY_OF_MONTH))).performClick();
        assertTrue(AppSession.actWhenShown(activity, "tap:main_tv_submit"));
    }

    /** Opens the link a second after the last input (the app drops a link of the type it just had within 500 ms). */
    private static void openLink(ActivityController<? extends Activity> main, String link) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppSession.open(main, link);
    }

    private static Fragment top(ActivityController<? extends Activity> main) {
        return ((MainActivity) main.get()).getTopFragment();
    }

    private static boolean myListLoaded(Activity activity) {
        Fragment top = ((MainActivity) activity).getTopFragment();
        if (!(top instanceof ScheduleTabFragment) || ((ScheduleTabFragment) top).mScheduleTabAdapter == null) {
            return false;
        }
        ScheduleListFragment mine = (ScheduleListFragment) ((ScheduleTabFragment) top).mScheduleTabAdapter.getFragment(0);
        return mine != null && mine.mRecyclerView != null && !mine.mRecyclerView.isLoading();
    }

    /** The id of the schedule of that title in the "my schedules" list shown. */
    /** Whether my list shows that schedule, scrolled to it as the user scrolls the list (it holds earlier tests' too). */
    private static boolean listed(ActivityController<? extends Activity> main, String title) {
        if (!(top(main) instanceof ScheduleTabFragment)) {
            return false;
        }
        ScheduleListFragment list = (ScheduleListFragment) ((ScheduleTabFragment) top(main)).mScheduleTabAdapter.getFragment(0);
        List<ScheduleModel> schedules = list.mAdapter.getData();
        for (int i = 0; i < schedules.size(); i++) {
            if (title.equals(schedules.get(i).title)) {
                list.mRecyclerView.scrollToPosition(i);
            }
        }
        return AppSession.findText(top(main).getView(), title) != null;
    }

    private static long scheduleId(ActivityController<? extends Activity> main, String title) {
        ScheduleTabFragment tab = (ScheduleTabFragment) top(main);
        for (ScheduleModel schedule : ((ScheduleListFragment) tab.mScheduleTabAdapter.getFragment(0)).mAdapter.getData()) {
            if (title.equals(schedule.title)) {
                return schedule.id;
            }
        }
        throw new AssertionError("not in my list: " + title);
    }

    /** The text of that view in the schedule detail dialog shown last. */
    private static String detailText(String idName) {
        View view = detailView(idName);
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    private static View detailView(String idName) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            int id = dialog.getContext().getResources().getIdentifier(idName, "id", dialog.getContext().getPackageName());
            View view = dialog.isShowing() ? dialog.findViewById(id) : null;
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** Taps the list row that holds the view (the row takes the click). */
    private static void clickRow(View view) {
        while (view != null && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        assertNotNull(view);
        view.performClick();
    }

    private static View findType(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findType(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
