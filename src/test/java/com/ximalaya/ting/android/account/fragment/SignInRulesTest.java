package com.ximalaya.ting.android.account.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.chitchat.devserver.DevServer;
import com.ximalaya.chitchat.start.AppSession;
import com.ximalaya.ting.android.account.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/** Sign-in by SMS code on the login screen, reached by the app's sign-out link. */
@RunWith(RobolectricTestRunner.class)
public class SignInRulesTest {

    @Test
    public void wrongSmsCodeIsRefusedAndTheRightCodeLandsOnTheMainTabs() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        AppSession.open(main, "ichitchat://open?msg_type=9");
        assertEquals(LoginActivity.class.getName(), nextStarted(main.get()).getComponent().getClassName());

        // the user opens the app again: the login screen, the phone, a code sent
        // the agreement box shows whether it is ticked: the user ticks it on the login screen, sees, and unticks it
        boolean[] boxShowsTick = {false};
        ActivityController<? extends Activity> login = AppSession.start(null,
                "tap:main_login_phone,tap:main_check_iv,type:main_et_phone=13800000001,tap:main_btn_ok_input", screen -> {
                    ImageView box = (ImageView) AppSession.find(screen, "main_check_iv");
                    if (box != null && !boxShowsTick[0]) {
                        Drawable.ConstantState unticked = box.getDrawable().getCurrent().getConstantState();
                        box.performClick();
                        boxShowsTick[0] = unticked != box.getDrawable().getCurrent().getConstantState();
                        box.performClick();
                    }
                });
        assertTrue(boxShowsTick[0]);
        assertTrue(login.get() instanceof LoginActivity);
        String code = typeAWrongCode(login.get());
        assertNull(Shadows.shadowOf(login.get()).getNextStartedActivity());
        assertNotNull(AppSession.find(login.get(), "main_input_area"));

        // the user reads the error (the screen takes one tap in 600 ms), clears the boxes and types the code sent
        Thread.sleep(700);
        assertTrue(AppSession.act(login.get(), "type:main_input_area="));
        assertTrue(AppSession.act(login.get(), "type:main_input_area=" + code));
        assertEquals(MainActivity.class.getName(), nextStarted(login.get()).getComponent().getClassName());
    }

    @Test
    public void theRightCodeTypedOverAWrongOneLandsOnTheMainTabs() throws Exception {
        ActivityController<? extends Activity> main = AppSession.signIn();
        AppSession.open(main, "ichitchat://open?msg_type=9");
        assertEquals(LoginActivity.class.getName(), nextStarted(main.get()).getComponent().getClassName());

        ActivityController<? extends Activity> login = AppSession.start(null,
                "tap:main_login_phone,tap:main_check_iv,type:main_et_phone=13800000001,tap:main_btn_ok_input", null);
        String code = typeAWrongCode(login.get());

        // the user reads the error and puts the code sent over the wrong one at once, as a paste or autofill does
        Thread.sleep(700);
        assertTrue(AppSession.act(login.get(), "type:main_input_area=" + code));
        assertEquals(MainActivity.class.getName(), nextStarted(login.get()).getComponent().getClassName());
    }

    private static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = {null};
        assertTrue(AppSession.idleUntil(() -> (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null));
        return next[0];
    }

    /** Types a code one off the one the server sent and waits for its error toast; returns the code sent. */
    private static String typeAWrongCode(Activity login) throws Exception {
        assertTrue(AppSession.idleUntil(() -> DevServer.lastCode("13800000001") != null));
        String code = DevServer.lastCode("13800000001");
        String wrong = (code.charAt(0) == '9' ? "0" : String.valueOf(code.charAt(0) - '0' + 1)) + code.substring(1);

        // the app's toast queue is static: a toast of an earlier test in this JVM leaves it locked (its unlock was
        // posted on that test's main looper)
        ReflectionHelpers.setStaticField(Class.forName("com.ximalaya.ting.android.framework.util.toast.ToastCustomManager"),
                "isToastShowing", false);
        assertTrue(AppSession.actWhenShown(login, "type:main_input_area=" + wrong));
        // the app's toasts queue one after another: the clock moves on so the error's turn comes
        assertTrue(AppSession.idleUntil(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return ShadowToast.showedToast("验证码错误或已过期");
        }));
        return code;
    }
}
