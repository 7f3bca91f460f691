package com.ximalaya.chitchat.start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Dialog;

import java.io.FileOutputStream;

/**
 * The start command (README): starts the app under Robolectric from its launcher activity, as Android would, prints
 * the texts of the screen it shows and saves a PNG of it. With -Dstart.link=URI the link is delivered to the app as
 * a VIEW intent, the way Android delivers one. Each activity the app moves on to is shown the same way.
 * With -Dstart.do=STEPS the user's input is given on the screen shown, step by step before the app moves on:
 * "tap:view_id" taps a view, "type:view_id=text" types into a field, "type:view_id=@code:PHONE" types the SMS
 * code the server stand-in sent to PHONE (steps separated by commas). With both, the link comes after the input, to
 * the activity the input ends on (the main tabs after sign-in), and the screen it opens is shown.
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
            int[] screen = {0};
            java.util.function.Consumer<Activity> onScreen = activity -> {
                try {
                    show(activity, "screen-" + screen[0]++ + ".png");
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            };
            String link = System.getProperty("start.link", "");
            String steps = System.getProperty("start.do", "");
            if (link.isEmpty() || steps.isEmpty()) {
                AppSession.start(link, steps, onScreen);
                return;
            }
            // with input, the link comes once the input is given: to the running app, as Android hands it on
            ActivityController<? extends Activity> last = AppSession.start(null, steps, onScreen);
            AppSession.open(last, link);
            for (int i = 0; i < 10; i++) {
                // the page the link opens asks its server first
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            onScreen.accept(last.get());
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
