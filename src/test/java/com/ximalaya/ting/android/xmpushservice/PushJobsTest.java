package com.ximalaya.ting.android.xmpushservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.igexin.sdk.GTPushDelivery;
import com.xiaomi.assemble.control.DistributeActivity;
import com.ximalaya.chitchat.fragment.search.FriendlyNeighborFragment;
import com.ximalaya.chitchat.start.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Push: a Getui notification message reaches the app's receiver and shows; its tap opens the link. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    @Test
    public void notificationMessageShowsAndItsTapOpensTheLink() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        Application app = RuntimeEnvironment.getApplication();
        // the push service's setup runs after the first frame; the channel is ready once its receiver is registered
        assertTrue(AppSession.idleUntil(() -> XmPushManager.getInstance().getPushReceiver() != null));

        String payload = "{\"msgId\":\"gt_7_1\",\"messageType\":7,\"url\":\"ichitchat://open?msg_type=27\"}";
        Intent open = new Intent().setClass(app, DistributeActivity.class).putExtra("getui_message", payload);
        GTPushDelivery.deliverNotification(app, "task1", "Tonight", "Your neighbours are live",
                open.toUri(Intent.URI_INTENT_SCHEME));
        ShadowLooper.idleMainLooper();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = Shadows.shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Your neighbours are live", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // the tap opens the distribute page, which hands the message to the app's receiver: it opens the main page
        shown.contentIntent.send();
        Intent tapped = Shadows.shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(DistributeActivity.class, tapped).setup();
        Intent[] toMain = new Intent[1];
        assertTrue(AppSession.idleUntil(() -> (toMain[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null));
        main.newIntent(toMain[0]);
        ShadowLooper.idleMainLooper();
        assertTrue(((MainActivity) main.get()).getTopFragment() instanceof FriendlyNeighborFragment);
    }
}
