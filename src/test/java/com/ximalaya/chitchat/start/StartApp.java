package com.ximalaya.chitchat.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvotix.ting.android.host.activity.WelComeActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Dialog;
import android.widget.EditText;

import java.io.FileOutputStream;

/**
 * The start command (README): starts the app under Robolectric from its launcher activity, as Android would, prints
 * the texts of the screen it shows and saves a PNG of it. With -Dstart.link=URI the link is delivered to the app as
 * a VIEW intent, the way Android delivers one. Each activity the app moves on to is shown the same way.
 * With -Dstart.do=STEPS the user's input is given on the screen shown, step by step before the app moves on:
 * "tap:view_id" taps a view, "type:view_id=text" types into a field, "type:view_id=@code:PHONE" types the SMS
 * code the server stand-in sent to PHONE (steps separated by commas).
 */
public class StartApp {

    public static void main(String[] args) {
        // real drawing for the PNGs where Robolectric ships its native graphics (x86-64); elsewhere the PNG is blank
        String arch = System.getProperty("os.arch");
        if (("amd64".equals(arch) || "x86_64".equals(arch)) && System.getProperty("robolectric.graphicsMode") == null) {
            System.setProperty("robolectric.graphicsMode", "NATIVE");
        }
        Result result = new JUnitCore().run(Launch.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35)
    public static class Launch {
        @Test
        public void start() throws Exception {
            // the app's server is the stand-in on this machine (README, "Servers")
            com.ximalaya.chitchat.devserver.DevServer.start();
            String link = System.getProperty("start.link");
            Intent intent = link == null || link.isEmpty()
                    ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            Activity activity = Robolectric.buildActivity(WelComeActivity.class, intent).setup().get();
            ShadowLooper.idleMainLooper();
            awaitMainBundle();
            String[] steps = System.getProperty("start.do", "").isEmpty() ? new String[0] : System.getProperty("start.do").split(",");
            int done = 0;
            for (int step = 0; activity != null && step < 8; step++) {
                show(activity, "screen-" + step + ".png");
                while (done < steps.length && actWhenShown(activity, steps[done])) {
                    done++;
                    ShadowLooper.idleMainLooper();
                }
                Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
                for (int wait = 0; next == null && done > 0 && wait < 100; wait++) {
                    // the app may move on once its server answers the input
                    Thread.sleep(50);
                    ShadowLooper.idleMainLooper();
                    next = Shadows.shadowOf(activity).getNextStartedActivity();
                }
                if (next == null || next.getComponent() == null) {
                    break;
                }
                Class<? extends Activity> nextClass =
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(nextClass, next).setup().get();
                ShadowLooper.idleMainLooper();
            }
        }

        /** The main bundle installs on a worker thread at start; the user's first input waits for it. */
        private static void awaitMainBundle() throws Exception {
            for (int i = 0; i < 200 && com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router.getActionRouter("main") == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
        }

        /** Gives a step once its view shows (the app may still be waiting for its server); false after 5 s. */
        private static boolean actWhenShown(Activity activity, String step) throws Exception {
            for (int i = 0; i < 100; i++) {
                if (act(activity, step)) {
                    return true;
                }
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            return false;
        }

        /** The field itself, or the first field inside a view that draws its own boxes over one. */
        private static EditText field(View view) {
            if (view instanceof EditText) {
                return (EditText) view;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    EditText inside = field(((ViewGroup) view).getChildAt(i));
                    if (inside != null) {
                        return inside;
                    }
                }
            }
            return null;
        }

        /** Gives one step of input on the shown dialog or screen; false when its view is not there. */
        private static boolean act(Activity activity, String step) {
            String[] kindAndRest = step.split(":", 2);
            String[] idAndText = kindAndRest[1].split("=", 2);
            int id = activity.getResources().getIdentifier(idAndText[0], "id", activity.getPackageName());
            Dialog dialog = ShadowDialog.getLatestDialog();
            View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
            if (view == null) {
                view = activity.findViewById(id);
            }
            if (view == null) {
                return false;
            }
            System.out.println(">> " + step);
            if ("type".equals(kindAndRest[0])) {
                String text = idAndText.length > 1 ? idAndText[1] : "";
                if (text.startsWith("@code:")) {
                    // the SMS code the server stand-in sent to that phone, as the user reads it
                    text = com.ximalaya.chitchat.devserver.DevServer.lastCode(text.substring("@code:".length()));
                }
                field(view).setText(text);
            } else {
                view.performClick();
            }
            return true;
        }

        private static void show(Activity activity, String png) throws Exception {
            View root = activity.getWindow().getDecorView();
            System.out.println("== " + activity.getClass().getName());
            print(root, "");
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog " + dialog.getClass().getName());
                print(dialog.getWindow().getDecorView(), "");
            }
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("saved " + png);
            }
        }

        private static void print(View view, String indent) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            String id = view.getId() != View.NO_ID && view.getResources() != null ? idName(view) : "";
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i), indent + "  ");
                }
            }
        }

        private static String idName(View view) {
            try {
                return " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                return "";
            }
        }
    }
}
