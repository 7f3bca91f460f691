package com.ximalaya.chitchat.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.view.inspector.WindowInspector;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.calvotix.ting.android.host.activity.WelComeActivity;
import com.ximalaya.chitchat.devserver.DevServer;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * The app as a user runs it, for the start command and the job tests: starts it from its launcher activity with the
 * server stand-in up, gives the user's input step by step ("tap:view_id", "tap:@XxY" at a point of the screen (pixels),
 * "type:view_id=text", "type:view_id=@code:PHONE" for the SMS code the server stand-in sent, "link:URI" for a link the
 * user opens) and follows each activity the app moves to.
 */
public final class AppSession {

    /** Consent, then sign-in of the seed user by phone and SMS code: ends on the main tabs. */
    public static final String SIGN_IN = "tap:host_btn_agree,tap:main_login_phone,tap:main_check_iv,"
            + "type:main_et_phone=13800000001,tap:main_btn_ok_input,type:main_input_area=@code:13800000001";

    /** The main looper's clock was last moved on at this real time (System.nanoTime). */
    private static long clock;

    /** The windows the renderer draws, each with the bitmap it was last drawn into (none before its first draw). */
    private static final Map<View, Bitmap> windows = new WeakHashMap<>();

    private AppSession() {
    }

    /** Signs the seed user in from the start; the controller of the main activity the app lands on. */
    public static ActivityController<? extends Activity> signIn() throws Exception {
        ActivityController<? extends Activity> main = start(null, SIGN_IN, null);
        if (!(main.get() instanceof com.calvotix.ting.android.host.activity.MainActivity)) {
            throw new AssertionError("sign-in ended on " + main.get().getClass().getName());
        }
        return main;
    }

    /**
     * Starts the app from its launcher (or with a VIEW intent for the link), gives the steps on the screens as they
     * come ("link:URI" hands a link to the running app) and follows each activity the app starts; each screen is
     * handed to onScreen before the input. A step whose view does not show (and the app does not move on) is reported,
     * and the steps stop there.
     */
    public static ActivityController<? extends Activity> start(String link, String steps, Consumer<Activity> onScreen)
            throws Exception {
        DevServer.start();
        hostPart();
        Intent intent = link == null || link.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(WelComeActivity.class, intent).setup();
        idle();
        awaitMainBundle();
        String[] input = steps == null || steps.isEmpty() ? new String[0] : steps.split(",");
        int done = 0;
        for (int screen = 0; screen < 8; screen++) {
            Activity activity = controller.get();
            if (onScreen != null) {
                onScreen.accept(activity);
            }
            int before = done;
            while (done < input.length) {
                if (done > 0) {
                    // the user's next step comes once the app has settled after the last one, as a user reads first
                    settled();
                }
                // the step's view may show once the server answers, or the app moves on to the screen it is for
                String step = input[done];
                if (step.startsWith("link:")) {
                    // a link the user opens on the way, delivered to the running app (on the screen it has moved to)
                    if (moved(activity)) {
                        break;
                    }
                    System.out.println(">> " + step);
                    open(controller, step.substring("link:".length()));
                    done++;
                    continue;
                }
                boolean[] acted = {false};
                if (!idleUntil(() -> moved(activity) || (acted[0] = act(activity, step))) || !acted[0]) {
                    break;
                }
                done++;
            }
            if (done > before) {
                // the app may move on once its server answers the input
                until(() -> moved(activity), 100);
            }
            Intent next = null;
            while (moved(activity)) {
                // the screen on top is the one started last
                next = Shadows.shadowOf(activity).getNextStartedActivity();
            }
            if (next == null || next.getComponent() == null) {
                break;
            }
            Class<? extends Activity> nextClass =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            controller = Robolectric.buildActivity(nextClass, next).setup();
            idle();
        }
        if (done < input.length) {
            System.out.println("step not done: " + input[done] + " (view not shown)");
        }
        return controller;
    }

    /**
     * The host's part, as Android does it: the app's own services bind when the app binds them (the declared service
     * is created and its onBind binder handed to the connection), the permissions the manifest asks are granted as the
     * user grants them, frames come at their frame time as the clock goes on (idle) and draw the windows that changed
     * (render), the storage has room (DeviceStorage), the gallery lists the pictures on the storage (DeviceGallery),
     * the address book has its contacts (DeviceContacts) and the phone has its calendar.
     */
    private static void hostPart() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true");
        Application app = RuntimeEnvironment.getApplication();
        String[] asked = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        Shadows.shadowOf(app).grantPermissions(asked == null ? new String[0] : asked);
        ShadowChoreographer.setPaused(true);
        DeviceGallery.install();
        DeviceContacts.install();
        clock = System.nanoTime();
        DeviceStorage.register();
        // the phone's calendar, which the app adds a subscribed schedule to
        Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
    }

    /** Whether the app has started an activity (Robolectric keeps one list of them for the app). */
    private static boolean moved(Activity activity) {
        return Shadows.shadowOf(activity).peekNextStartedActivity() != null;
    }

    /** Delivers a link to the running main activity, as FixLaunchModeActivity hands a VIEW intent on to it. */
    public static void open(ActivityController<? extends Activity> main, String link) {
        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        idle();
    }

    /** Runs the main looper with its clock moved on by the real time passed since it last ran, as on a device. */
    public static void idle() {
        long now = System.nanoTime();
        render();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(clock == 0 ? 0 : Math.max(0, now - clock)));
        clock = now;
        render();
    }

    /**
     * The device's renderer for the windows shown (the activity's, each dialog's): a window is drawn once it is laid
     * out, then in each frame whose layout pass finds it changed (a view invalidated, a scroll running), as
     * ViewRootImpl draws after its pre-draw listeners. Drawing moves the views' scrolls on (computeScroll: a pager's
     * smooth scroll to the tab tapped, a scroller's fling).
     */
    private static void render() {
        for (View window : WindowInspector.getGlobalWindowViews()) {
            if (!windows.containsKey(window)) {
                windows.put(window, null);
                window.getViewTreeObserver().addOnPreDrawListener(() -> {
                    draw(window);
                    return true;
                });
            }
            draw(window);
        }
    }

    /** Draws the window into a bitmap of its size, when it is shown, laid out, and changed since its last draw. */
    private static void draw(View window) {
        Bitmap last = windows.get(window);
        int width = window.getWidth();
        int height = window.getHeight();
        if (window.getVisibility() != View.VISIBLE || width == 0 || height == 0 || window.isLayoutRequested()
                || (last != null && !window.isDirty())) {
            return;
        }
        Bitmap bitmap = last != null && last.getWidth() == width && last.getHeight() == height
                ? last : Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        windows.put(window, bitmap);
        window.draw(new Canvas(bitmap));
    }

    /**
     * Runs the main looper until the condition holds (the app waits for its server on other threads); false after 10 s
     * (a loaded machine answers slowly).
     */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        return until(condition, 200);
    }

    /** Lets the app settle (its server answers come on other threads) for 2 s. */
    public static void settle() throws InterruptedException {
        until(() -> false, 40);
    }

    /**
     * Runs the main looper until the app has settled: no request at the server stand-in for 250 ms and nothing come to
     * the main looper from other threads for 150 ms; at most 2 s (a page that polls does not settle).
     */
    private static void settled() throws InterruptedException {
        for (int i = 0, quiet = 0; i < 40 && quiet < 3; i++) {
            Thread.sleep(50);
            boolean idle = Shadows.shadowOf(Looper.getMainLooper()).isIdle();
            idle();
            quiet = idle && DevServer.quietFor(250) ? quiet + 1 : 0;
        }
    }

    private static boolean until(BooleanSupplier condition, int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The main bundle installs on a worker thread at start; the user's first input waits for it. */
    public static void awaitMainBundle() throws InterruptedException {
        if (!idleUntil(AppSession::mainBundleInstalled)) {
            throw new AssertionError("the main bundle did not install");
        }
    }

    private static boolean mainBundleInstalled() {
        try {
            return Router.getActionRouter("main") != null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Gives a step once its view shows (the app may still be waiting for its server); false after 10 s. */
    public static boolean actWhenShown(Activity activity, String step) throws InterruptedException {
        return idleUntil(() -> act(activity, step));
    }

    /** Gives one step of input on the shown dialog or screen; false when its view is not there. */
    public static boolean act(Activity activity, String step) {
        String[] kindAndRest = step.split(":", 2);
        if (kindAndRest[1].startsWith("@")) {
            // "tap:@XxY": a tap at that point of the screen (its pixels, as its PNG shows them), for a view that has
            // no id: the view drawn there takes it
            String[] xy = kindAndRest[1].substring(1).split("x");
            View view = tappedAt(activity.getWindow().getDecorView(), Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
            if (view == null) {
                return false;
            }
            System.out.println(">> " + step);
            view.performClick();
            return true;
        }
        String[] idAndText = kindAndRest[1].split("=", 2);
        String[] idAndRow = idAndText[0].split("#", 2);
        View view = find(activity, idAndRow[0]);
        if (idAndRow.length > 1) {
            // a list's row by its place among those shown
            int row = Integer.parseInt(idAndRow[1]);
            view = view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > row
                    ? ((ViewGroup) view).getChildAt(row) : null;
        } else if ("tap".equals(kindAndRest[0]) && idAndText.length > 1) {
            view = beside(activity, idAndText[0], idAndText[1]);
        }
        if (view == null) {
            return false;
        }
        System.out.println(">> " + step);
        if ("type".equals(kindAndRest[0])) {
            String text = idAndText.length > 1 ? idAndText[1] : "";
            if (text.startsWith("@code:")) {
                // the SMS code the server stand-in sent to that phone, as the user reads it
                text = DevServer.lastCode(text.substring("@code:".length()));
            }
            field(view).setText(text);
        } else {
            // a touch on a view that takes no click goes to the row or bar around it that does
            while (!view.isClickable() && !view.hasOnClickListeners() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            view.performClick();
        }
        return true;
    }

    /** The view that takes a tap at that point: of the shown clickable ones there, the one drawn last. */
    private static View tappedAt(View view, int x, int y) {
        Rect shown = new Rect();
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(shown) || !shown.contains(x, y)) {
            return null;
        }
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View found = tappedAt(((ViewGroup) view).getChildAt(i), x, y);
            if (found != null) {
                return found;
            }
        }
        return view.isClickable() ? view : null;
    }

    /**
     * The shown view of that id name, in the dialogs on top (the top one first) or on the screen: of those on the
     * screen's area, the one drawn last (a page over the page it came from; not a pager's page beside it).
     */
    public static View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        List<Dialog> dialogs = dialogs(activity);
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = drawnLast(dialogs.get(i).getWindow().getDecorView(), id);
            if (view != null) {
                return view;
            }
        }
        return drawnLast(activity.getWindow().getDecorView(), id);
    }

    /** The shown view of that id name nearest to a view that shows that text (in a list, the one in its row). */
    private static View beside(Activity activity, String idName, String text) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = dialogs(activity);
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            roots.add(dialogs.get(i).getWindow().getDecorView());
        }
        roots.add(activity.getWindow().getDecorView());
        for (View root : roots) {
            for (View at = findText(root, text); at != null && at != root; at = (View) at.getParent()) {
                View found = drawnLast(at, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View drawnLast(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View found = drawnLast(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return view.getId() == id && view.getGlobalVisibleRect(new Rect()) ? view : null;
    }

    /** The dialogs and sheets shown, the top one last: those shown so far, and those of the dialog fragments. */
    public static List<Dialog> dialogs(Activity activity) {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                shown.add(dialog);
            }
        }
        if (activity instanceof FragmentActivity) {
            addDialogs(((FragmentActivity) activity).getSupportFragmentManager(), shown);
        }
        return shown;
    }

    private static void addDialogs(FragmentManager fragments, List<Dialog> shown) {
        for (Fragment fragment : fragments.getFragments()) {
            Dialog dialog = fragment instanceof DialogFragment ? ((DialogFragment) fragment).getDialog() : null;
            if (dialog != null && dialog.isShowing() && !shown.contains(dialog)) {
                shown.add(dialog);
            }
            if (fragment.isAdded()) {
                addDialogs(fragment.getChildFragmentManager(), shown);
            }
        }
    }

    /**
     * The texts of the shown text views of that id name in the dialog fragment of that tag, as its window lays it
     * out (a list's rows once it is); empty while the dialog is not there.
     */
    public static List<String> dialogTexts(FragmentActivity activity, String tag, String idName) {
        List<String> texts = new ArrayList<>();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (dialog == null || dialog.getView() == null) {
            return texts;
        }
        collectTexts(dialog.getView(), activity.getResources().getIdentifier(idName, "id", activity.getPackageName()), texts);
        return texts;
    }

    /** Adds the texts of the shown text views of that id under a view (itself included). */
    public static void collectTexts(View view, int id, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && view.getId() == id) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectTexts(((ViewGroup) view).getChildAt(i), id, texts);
        }
    }

    /** The first text view under a view (itself included) that shows this text; null when none. */
    public static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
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
}
