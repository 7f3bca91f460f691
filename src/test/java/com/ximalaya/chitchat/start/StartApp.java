package com.ximalaya.chitchat.start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;


import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.io.FileOutputStream;

/**
 * The start command (README): starts the app under Robolectric from its launcher activity, as Android would, prints
 * the texts of the screen it shows and saves a PNG of it. With -Dstart.link=URI the link is delivered to the app as
 * a VIEW intent, the way Android delivers one. Each activity the app moves on to is shown the same way.
 * With -Dstart.do=STEPS the user's input is given on the screen shown, step by step before the app moves on:
 * "tap:view_id" taps a view, "tap:@XxY" taps that point of the screen (pixels of the PNG), "type:view_id=text" types
 * into a field, "type:view_id=@code:PHONE" types the SMS code the server stand-in sent to PHONE, "tap:view_id=text"
 * taps the view of that id beside that text (a list's row), "tap:list_id#N" the list's N-th row shown, "link:URI"
 * opens a link on the way (steps separated by commas). With both, the link comes after the input, to the activity the
 * input ends on (the main tabs after sign-in). After the input and the link, the screen the app then shows (its page
 * and dialogs on top) is shown once the app has settled; a step whose view did not show is reported ("step not
 * done").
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
            // with input, the link comes once the input is given: to the running app, as Android hands it on
            ActivityController<? extends Activity> last = AppSession.start(steps.isEmpty() ? link : null, steps, onScreen);
            if (!link.isEmpty() && !steps.isEmpty()) {
                AppSession.open(last, link);
            }
            if (!link.isEmpty() || !steps.isEmpty()) {
                // the screen the input and the link lead to, once the app has settled
                AppSession.settle();
                onScreen.accept(last.get());
            }
        }

        /** The toast printed last. */
        private static Toast toast;

        private static void show(Activity activity, String png) throws Exception {
            View root = activity.getWindow().getDecorView();
            System.out.println("== " + activity.getClass().getName());
            String page = page(activity);
            if (!page.isEmpty()) {
                System.out.println("== page " + page);
            }
            print(root, "");
            for (Dialog dialog : AppSession.dialogs(activity)) {
                System.out.println("== dialog " + dialog.getClass().getName());
                print(dialog.getWindow().getDecorView(), "");
            }
            if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != toast) {
                // a toast shown since the screen before
                toast = ShadowToast.getLatestToast();
                System.out.println("== toast " + ShadowToast.getTextOfLatestToast());
            }
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                root.draw(canvas);
                for (Dialog dialog : AppSession.dialogs(activity)) {
                    // each dialog's window over the screen: a sheet at the bottom, a dialog in the middle
                    View window = dialog.getWindow().getDecorView();
                    boolean bottom = (dialog.getWindow().getAttributes().gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM;
                    canvas.save();
                    canvas.translate((root.getWidth() - window.getWidth()) / 2f,
                            bottom ? root.getHeight() - window.getHeight() : (root.getHeight() - window.getHeight()) / 2f);
                    window.draw(canvas);
                    canvas.restore();
                }
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("saved " + png);
            }
        }

        /** The page on top: the last shown fragment, and the last shown one inside it, and so on. */
        private static String page(Activity activity) {
            StringBuilder names = new StringBuilder();
            FragmentManager fragments = activity instanceof FragmentActivity
                    ? ((FragmentActivity) activity).getSupportFragmentManager() : null;
            while (fragments != null) {
                Fragment top = null;
                for (Fragment fragment : fragments.getFragments()) {
                    if (fragment.isVisible() && showsSomething(fragment.getView())
                            && !(fragment instanceof DialogFragment && ((DialogFragment) fragment).getShowsDialog())) {
                        top = fragment;
                    }
                }
                fragments = top == null ? null : top.getChildFragmentManager();
                names.append(top == null ? "" : (names.length() > 0 ? " > " : "") + top.getClass().getName());
            }
            return names.toString();
        }

        /** Whether the view shows anything (an empty container, such as a stack with no page, shows nothing). */
        private static boolean showsSomething(View view) {
            if (view == null || view.getVisibility() != View.VISIBLE) {
                return false;
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsSomething(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
            return !(view instanceof ViewGroup);
        }

        private static void print(View view, String indent) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            String id = view.getId() != View.NO_ID && view.getResources() != null ? idName(view) : "";
            System.out.println(indent + view.getClass().getSimpleName() + id + text + (outOfReach(view) ? " [off screen]" : ""));
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i), indent + "  ");
                }
            }
        }

        /** A shown text or button whose drawn area within the screen is empty (cut by its parent or past the edge). */
        private static boolean outOfReach(View view) {
            boolean shown = view instanceof TextView ? ((TextView) view).length() > 0 : view.hasOnClickListeners();
            return shown && !view.getGlobalVisibleRect(new Rect());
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
