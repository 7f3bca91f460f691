/*
 * Robolectric tests that sign in through AppSession, then check the services the app starts and
 * the content providers it exposes. Started and stopped service intents are pulled from
 * ShadowApplication's queues with drain, matched to a class with find, and run with run. Each
 * drain empties its queue, so the order of drains decides which intents a check sees.
 */
package com.calvotix.ting.android.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.TextView;

import com.calvotix.ting.android.host.service.ForegroundNotificationService;
import com.ximalaya.chitchat.start.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The services the app starts itself: the keep-alive service of the main screen, and the notification
 * service of a room its user hosts. Robolectric records a started service without running it; each is run here
 * with the intent the app gave, as Android would. And the content providers the manifest declares for the app's
 * other processes, reached by their authorities.
 */
@RunWith(RobolectricTestRunner.class)
public class HostServicesTest {

    @Test
    public void keepAliveServiceRunsWhileTheMainScreenLives() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        ShadowApplication app = Shadows.shadowOf(main.get().getApplication());
        // drain(app, true) empties the started-services queue, so this sees every service started
        // during sign-in.
        Intent keepAlive = find(drain(app, true), XiMaLaYaService.class);
        assertNotNull("the main screen did not start the keep-alive service", keepAlive);

        // run creates the service and hands it one start command with the intent the main screen
        // sent.
        ServiceController<XiMaLaYaService> service = run(XiMaLaYaService.class, keepAlive);
        // from Android 7 on it keeps the process without a notification of its own and without its helper service
        assertNull(Shadows.shadowOf(service.get()).getLastForegroundNotification());
        // Drained after the service ran, so only services started since then are seen here.
        assertNull(find(drain(app, true), AssistService.class));

        // Walks the main screen down to destroy; the stopped-services queue must then hold the
        // keep-alive intent.
        main.pause().stop().destroy();
        assertNotNull("closing the main screen left the keep-alive service running",
                find(drain(app, false), XiMaLaYaService.class));
        service.destroy();
    }

    @Test
    public void roomHostGetsTheRoomsNotificationUntilItStops() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        Activity activity = main.get();
        ShadowApplication app = Shadows.shadowOf(activity.getApplication());
        app.grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Throws away the services started during sign-in, so later drains see only what the room
        // flow starts.
        drain(app, true);
        assertTrue(AppSession.actWhenShown(activity, "tap:host_main_act_create_room"));
        // the page creates the room of the type chosen (the first of the types the server answers)
        assertTrue(AppSession.idleUntil(() -> AppSession.find(activity, "live_room_type_name_tv") instanceof TextView
                && "Open".equals(((TextView) AppSession.find(activity, "live_room_type_name_tv")).getText().toString())));
        assertTrue(AppSession.act(activity, "type:live_chit_et_topic=Tea for two"));
        assertTrue(AppSession.act(activity, "tap:live_chitchat_submit_tv"));

        // Collects across polls: each drain empties the queue, so without this list an intent
        // drained in an early poll would be lost.
        List<Intent> started = new ArrayList<>();
        assertTrue("the host's room started no notification service", AppSession.idleUntil(() -> {
            started.addAll(drain(app, true));
            return find(started, ForegroundNotificationService.class) != null;
        }));
        ServiceController<ForegroundNotificationService> service =
                run(ForegroundNotificationService.class, find(started, ForegroundNotificationService.class));
        // The notification the service passed to startForeground. Its title must be the topic
        // typed above.
        Notification shown = Shadows.shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Tea for two", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertTrue(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)).startsWith("First User"));

        service.destroy();
        // Destroying the service must also end its foreground state.
        assertTrue(Shadows.shadowOf(service.get()).isForegroundStopped());
    }

    @Test
    public void sharedDataProvidersAnswerTheAppsOtherProcesses() throws Exception {
        ContentResolver resolver = AppSession.signIn().get().getContentResolver();
        Uri shared = Uri.parse("content://com.ximalaya.chitchat.host.util.TingSharedDataContentProvider/sharedpreferences");
        String album = "{\"id\":4711,\"albumTitle\":\"Night Tales\"}";
        // The album JSON goes in as the selection. A null cursor is how the provider answers an
        // album it does not hold.
        assertNull("an album not collected was answered", resolver.query(shared, null, album, null, null));

        ContentValues values = new ContentValues();
        values.put("album", album);
        resolver.insert(shared, values);
        // After the insert, the COLLECT_ALLBUM projection must return a row whose first column
        // carries the album's title. Try-with-resources closes the cursor.
        try (Cursor cursor = resolver.query(shared, new String[]{"COLLECT_ALLBUM"}, album, null, null)) {
            assertNotNull("the collected album was not answered", cursor);
            assertTrue(cursor.moveToFirst());
            assertTrue(cursor.getString(0).contains("Night Tales"));
        }
        // Deleting with the same JSON must make the next query answer null again.
        resolver.delete(shared, album, null);
        assertNull("a removed album was answered", resolver.query(shared, null, album, null, null));

        Uri database = Uri.parse("content://com.ximalaya.chitchat.contentProvider.DatabaseProvider");
        // The database provider answers through getType: an unknown path gives null, the uid path
        // a value.
        assertNull(resolver.getType(Uri.withAppendedPath(database, "unknown")));
        assertEquals("100001", resolver.getType(Uri.withAppendedPath(database, "uid")));
    }

    private static <S extends Service> ServiceController<S> run(Class<S> type, Intent intent) {
        // Flags 0 and start id 1, as for the first start of a service.
        return Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    /** The services the app started (or stopped) since the last call. */
    private static List<Intent> drain(ShadowApplication app, boolean started) {
        List<Intent> intents = new ArrayList<>();
        // Calls next until it returns null, and every call consumes one intent from the chosen
        // queue.
        for (Intent i = next(app, started); i != null; i = next(app, started)) {
            intents.add(i);
        }
        return intents;
    }

    private static Intent next(ShadowApplication app, boolean started) {
        return started ? app.getNextStartedService() : app.getNextStoppedService();
    }

    private static Intent find(List<Intent> intents, Class<?> type) {
        for (Intent intent : intents) {
            // Intents without an explicit component are skipped. The first intent whose class name
            // matches is returned, or null if none does.
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }
}
