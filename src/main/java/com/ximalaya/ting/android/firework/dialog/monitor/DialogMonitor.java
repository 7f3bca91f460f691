/*
 * Watches an activity for dialogs, popups and other overlays, and turns each one into a
 * DialogBlockInfo sent to the static IReporter. The show callbacks (dialog, dialog fragment,
 * fragment, popup, permission result, other firework) build a record directly, most of them after
 * a 100 ms delay on the main-thread handler. The loop check runs every loopCheckInterval, reads
 * the window manager's root views by reflection and reports the first unreported DecorView that is
 * not the activity's own. Touch, back-key and pause callbacks only stamp static times that reports
 * read later. Most entry points do nothing until setReporter installs a reporter whose
 * enableDialogBlockMonitor returns true.
 */
package com.ximalaya.ting.android.firework.dialog.monitor;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.WindowCallbackWrapper;
import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.firework.dialog.BaseDialog;
import com.ximalaya.ting.android.firework.dialog.FireworkBaseDialogFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class DialogMonitor implements IDialogMonitor {

    public static final boolean ENABLE_GET_TITLE_FROM_ALERT_CONTROLLER = false;
    public static final boolean ENABLE_GET_INFO_FROM_VIEW_TREE = true;

    public static final int GET_INFO_FROM_VIEW_TREE_MAX_LEVEL = 20;

    /**
     * Delayed work and the loop check run on the main looper, where views can be read.
     */
    private static Handler H = new Handler(Looper.getMainLooper());

    /**
     * Default of 1000 ms between loop checks; startLoopCheck replaces it only with a positive
     * value.
     */
    private long loopCheckInterval = 1000;

    private static long sActivityPausedTime;

    /**
     * Epoch millis of the last back key and the last touch, written by onKeyDown and onTouchEvent
     * and read by DialogBlockInfo; both are 0 until first set.
     */
    public static long sBackClickTime;
    public static long sActivityTouchTime;

    /**
     * Hash codes of root views the loop check has already handled, so each window is reported at
     * most once per hash code.
     */
    public static Set<Integer> sAlreadyReportDialogSet = new HashSet<>();

    /**
     * Activity from the last startLoopCheck call; the loop check inspects its window.
     */
    private static Activity activity;
    private static IReporter sReporter;

    /**
     * Monitoring is off whenever no reporter is set.
     */
    private boolean enableCheckDialog() {
        return sReporter != null && sReporter.enableDialogBlockMonitor();
    }

    private boolean isDebug() {
        return sReporter != null && sReporter.isDebug();
    }

    /**
     * Static helpers reach the debug flag through the shared DEFAULT instance, so debug output
     * follows the static reporter's isDebug.
     */
    private static void debugLog(String msg) {
        if (((DialogMonitor) DEFAULT).isDebug())
            Log.d("z_dialog", msg);
    }

    /**
     * Volatile so that a stopLoopCheck call is seen by the runnable, which tests the flag both
     * before working and before posting itself again.
     */
    private volatile boolean isLoopCheckEnabled;

    private final Runnable sCheckDialogRunnable = new Runnable() {
        @Override
        public void run() {
            // Ends the chain if stopLoopCheck ran after this run was posted.
            if (!isLoopCheckEnabled) {
                return;
            }
            // Returns without posting again, so once the reporter disables monitoring the loop
            // stays stopped until startLoopCheck is called.
            if (!enableCheckDialog()) {
                return;
            }

            long s = System.currentTimeMillis();
            boolean hasOthersDialog = hasOthersDialog(activity);
            Log.d("z_dialog", "hasOthersDialog: " + hasOthersDialog + ", cost: " + (System.currentTimeMillis() - s));

            // Posts itself again, so checks repeat every loopCheckInterval ms while enabled.
            if (isLoopCheckEnabled)
                H.postDelayed(sCheckDialogRunnable, loopCheckInterval);
        }
    };

    /**
     * Re-entry guard: a nested call made while a check is running returns false at once instead of
     * walking the views again.
     */
    private static boolean isChecking;

    /**
     * 判断当前 Activity 显示的时候，是否有其他弹窗。
     */
    public static boolean hasOthersDialog(Activity activity) {
        boolean hasOthers = false;
        if (isChecking) {
            return hasOthers;
        }
        isChecking = true;
        hasOthers = hasOthersDialogInner(activity);
        isChecking = false;
        return hasOthers;
    }

    public static boolean hasOthersDialogInner(Activity activity) {
        boolean hasOthers = false;
        try {

            if (activity != null) {
                Window window = activity.getWindow();
                if (window != null) {
                    View targetView = activity.getWindow().getDecorView();

                    debugLog("hasOthersDialog targetView: " + targetView + ", name: " + targetView.getClass().getCanonicalName());

                    // The reflected fields are looked up once and cached. If the lookup throws,
                    // the catch below logs it and the result stays false.
                    if (sDecodeViewsField == null || sWManagerField == null) {
                        initDecodeViewsField();
                    }
                    // A static field, so it is read with a null receiver; its value is the window
                    // manager instance whose mViews holds the root views added through it.
                    Object windowManagerObj = sWManagerField.get(null);
                    Object decodeViews = sDecodeViewsField.get(windowManagerObj);

                    // Depending on platform version the field is a list or an array, so both are
                    // handled; any other type leaves the result false.
                    if (sDecodeViewsField.getType() == ArrayList.class) {
                        ArrayList<View> decodeViewsList = (ArrayList<View>) decodeViews;
                        if (decodeViewsList == null) {
                            return false;
                        }
                        hasOthers = checkDialogInfo(targetView, decodeViewsList);
                    } else if (sDecodeViewsField.getType() == View[].class) {
                        View[] decodeViewsArray = (View[])decodeViews;
                        if (decodeViewsArray == null) {
                            return false;
                        }
                        hasOthers = checkDialogInfo(targetView, Arrays.asList(decodeViewsArray));
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            Log.e("z_dialog", "hasOthersDialog error: " + t);
        }
        return hasOthers;
    }

    /**
     * Walks the root views for the first one that is not the activity's decor, not an activity
     * window, not yet seen, and of a DecorView class. That view is described and reported, and the
     * walk stops. Returns true only when such a report was made.
     */
    private static boolean checkDialogInfo(View targetView, List<View> decodeViewsList) {
        boolean hasOthers = false;
        int size = decodeViewsList.size();

        debugLog("hasOthersDialog s1, "
                + " view size: " + size);

        int fromIndex = 0;
        // When the activity's decor is first and alone, nothing else is on screen. Example:
        // [activityDecor] returns false, while [activityDecor, dialogDecor] starts the walk at
        // index 1.
        if (decodeViewsList.get(0) == targetView) {
            if (size == 1) {
                return false;
            }
            fromIndex = 1;
        }


        for (int i = fromIndex; i < size; i++) {
            View tempView = decodeViewsList.get(i);
            if (tempView == null || tempView == targetView) {
                continue;
            }
            // Roots of other activities' windows are not dialogs.
            ViewGroup.LayoutParams lp = tempView.getLayoutParams();
            if (lp instanceof WindowManager.LayoutParams
                    && ((WindowManager.LayoutParams) lp).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                continue;
            }
            // A view is marked as seen before its class is checked, so roots that are not
            // DecorViews are also skipped on later walks.
            if (sAlreadyReportDialogSet.contains(tempView.hashCode())) {
                continue;
            } else {
                sAlreadyReportDialogSet.add(tempView.hashCode());
            }

            // Matches only a class whose simple name is exactly DecorView; a name ending in
            // .PopupDecorView, for example, fails the test.
            if (tempView.getClass().getCanonicalName().endsWith(".DecorView")) {
                DialogBlockInfo dialogBlockInfo = getDialogInfo(tempView);

                // overlapSize counts every root except one. Example: [activityDecor, otherRoot,
                // dialogDecor] skips otherRoot at index 1 and reports overlapSize 2 and level 2.
                dialogBlockInfo.overlapSize = size - 1;
                dialogBlockInfo.level = i;
                dialogBlockInfo.detectType = 1;
                dialogBlockInfo.report(sReporter);
                hasOthers = true;
                break;
            }

        }
        return hasOthers;
    }

    /**
     * Fills a record from a dialog's DecorView in three steps: a class name from fragment-like
     * view tags, text from the view tree, and then, if no name was found, the class of the
     * window's callback object. Any reflection failure is logged, and the partly filled record is
     * still returned.
     */
    private static DialogBlockInfo getDialogInfo(View decorView) {
        DialogBlockInfo dialogBlockInfo = new DialogBlockInfo();
        try {
            View tempView = decorView;

            debugLog("getDialogInfo s1 ");

            String dialogClassName = getDialogClassName(tempView);
            debugLog("getDialogInfo s1.1 dialogClassName:" + dialogClassName);
            if (dialogClassName != null)
                dialogBlockInfo.className = dialogClassName;

            // 先读 TV
            getDialogInfoFromTextView(tempView, dialogBlockInfo);
            debugLog("getDialogInfoFromTextView s1.2" + " description: " + dialogBlockInfo.description);

            // decor view 本身不能拿到 activity
            // 拿到 window

            if (mWindowField == null) {
                // Reads the private window reference of the platform DecorView class; the Field is
                // cached after the first lookup.
                Class<?> clazz = Class.forName("com.android.internal.policy.DecorView");
                mWindowField = clazz.getDeclaredField("mWindow");
                mWindowField.setAccessible(true);
            }
            Window window = (Window) mWindowField.get(tempView);

            if (window == null) {
                debugLog("getDialogInfo failed, window is null ");
            } else {
                Window.Callback callback = window.getCallback();

                if (callback == null) {
                    Log.e("z_dialog", "getDialogInfo failed, callback is null ");
                } else {

                    // An AppCompat wrapper is unwrapped so the name and type checks below see the
                    // object it wraps.
                    if (callback instanceof WindowCallbackWrapper) {
                        debugLog("getDialogInfo, callback is WindowCallbackWrapper");
                        callback = ((WindowCallbackWrapper) callback).getWrapped();
                    }

                    // Applies only when the tag lookup found no fragment name.
                    if (dialogBlockInfo.className == null) {
                        dialogBlockInfo.className = callback.getClass().getCanonicalName();
                    }

                    if (callback instanceof AlertDialog) {
                        debugLog("getDialogInfo windowTitle: " + getTitleOfAlertDialog((AlertDialog) callback, dialogBlockInfo));
                    }
                    if (callback instanceof Dialog) {
                        debugLog("getDialogInfo, callback is dialog: " + ((Dialog) callback).isShowing());
                    }
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("z_dialog", "getDialogInfo failed: " + e);
        }

        return dialogBlockInfo;
    }

    // 遍历 view tree，拼接其中 TextView 的文字

    private static void getDialogInfoFromTextView(View tempView, DialogBlockInfo dialogBlockInfo) {
        if (tempView == null) {
            return;
        }
        if (tempView instanceof ViewGroup) {
            LinkedList<View> viewQueue = new LinkedList<>();
            viewQueue.add(tempView);
            boolean firstTextPicked = false;
            StringBuilder stringBuilder = new StringBuilder();

            while (!viewQueue.isEmpty()) {
                View remove = viewQueue.removeFirst();

                if (remove instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) remove;
                    int childCount = viewGroup.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View childAt = viewGroup.getChildAt(i);
                        // The cap counts queued views, not depth: once 20 views are waiting, the
                        // remaining children of this group are skipped.
                        if (viewQueue.size() < GET_INFO_FROM_VIEW_TREE_MAX_LEVEL)
                            viewQueue.addLast(childAt);
                        else break;
                    }
                } else if (remove instanceof TextView) {
                    TextView textView = (TextView) remove;

                    if (textView.getText() == null) {
                        continue;
                    }

                    String string = textView.getText().toString();
                    if (TextUtils.isEmpty(string)) {
                        continue;
                    }

                    // Example: texts "Title" then "OK" give "Title__OK".
                    if (!firstTextPicked) {
                        firstTextPicked = true;
                    } else {
                        stringBuilder.append("__");
                    }
                    stringBuilder.append(string);

                    Log.d("z_dialog", "getDialogInfoFromTextView s1, length: " + stringBuilder.length());

                    // Checked after appending, so one long text can push the result well past 100
                    // characters.
                    if (stringBuilder.length() > 100) {
                        break;
                    }
                }

            }

            if (stringBuilder.length() > 0) {
                String finalString = stringBuilder.toString();
                dialogBlockInfo.description = finalString;
            }
        }
    }

    /**
     * Scans the view's private keyed tags and returns the string of the last tag whose toString
     * contains "Fragment". Returns null when no tag matches, when there are no tags, or when the
     * field cannot be read.
     */
    private static String getDialogClassName(View tempView) {
        try {
            if (mKeyedTagsField == null) {
                mKeyedTagsField = View.class.getDeclaredField("mKeyedTags");
                mKeyedTagsField.setAccessible(true);
            }
            SparseArray keyedTags = (SparseArray) mKeyedTagsField.get(tempView);
            if (keyedTags != null) {
                debugLog("getDialogClassName s2, keyedTags: " + keyedTags);

                String dialogClassName = null;

                for (int i = 0; i < keyedTags.size(); i++) {
                    Object o = keyedTags.valueAt(i);
                    if (o.toString().contains("Fragment")) {
                        dialogClassName = o.toString();
                    }
                    debugLog("getDialogClassName s2, value: " + o);
                }

                return dialogClassName;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("z_dialog", "getDialogClassName failed: " + e);
        }
        return null;
    }

    private static Field mKeyedTagsField;
    private static Field sDecodeViewsField, sWManagerField;

    /**
     * Chooses the window manager class and the name of its static instance field by API level:
     * WindowManagerGlobal.sDefaultWindowManager from 17, WindowManagerImpl.sWindowManager from 13,
     * and mWindowManager before that. mViews is read from the same class in every case.
     */
    private static void initDecodeViewsField() throws Exception {
        Class<?> clazz = Class.forName(
                Build.VERSION.SDK_INT >= 17 ? "android.view.WindowManagerGlobal" : "android.view.WindowManagerImpl");

        String bName = Build.VERSION.SDK_INT >= 17 ? "sDefaultWindowManager" :
                Build.VERSION.SDK_INT >= 13 ? "sWindowManager" : "mWindowManager";

        sDecodeViewsField = clazz.getDeclaredField("mViews");
        sWManagerField = clazz.getDeclaredField(bName);

        sWManagerField.setAccessible(true);
        sDecodeViewsField.setAccessible(true);
    }

    private static Field mWindowField;

    private static String getTitleOfAlertDialog(AlertDialog callback, DialogBlockInfo dialogInfo) {
        return null;
    }

    /**
     * In debug mode, logs the message along with whether a pause was recorded and how long ago it
     * was. With no pause recorded, the elapsed value is the full epoch time.
     */
    public static void log(String msg) {
        debugLog(msg);
        debugLog("sActivityPaused: " + sActivityPaused);
        debugLog("前多久 paused 的: " + (System.currentTimeMillis() - sActivityPausedTime));
    }

    private static boolean sActivityPaused;

    @Override
    public void onActivityPause(Activity activity) {
        if (!enableCheckDialog()) {
            return;
        }

        // Read only by log().
        sActivityPaused = true;
        sActivityPausedTime = System.currentTimeMillis();
    }

    @Override
    public void onTouchEvent(Activity activity) {
        if (!enableCheckDialog()) {
            return;
        }

        sActivityTouchTime = System.currentTimeMillis();
        Log.w("z_dialog", "onTouchEvent >>>> ");
    }

    @Override
    public void onKeyDown(int keyCode, KeyEvent event) {
        if (!enableCheckDialog()) {
            return;
        }

        // Only the back key updates the time; any other key is just logged.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sBackClickTime = System.currentTimeMillis();
        }
        Log.w("z_dialog", "onKeyDown >>>> " + keyCode);
    }

    @Override
    public void startLoopCheck(Activity activity, long loopInterval) {
        if (!enableCheckDialog()) {
            return;
        }

        DialogMonitor.activity = activity;
        this.isLoopCheckEnabled = true;
        if (loopInterval > 0)
            this.loopCheckInterval = loopInterval;
        H.postDelayed(sCheckDialogRunnable, loopCheckInterval);
    }

    @Override
    public void stopLoopCheck() {
        // Clearing the flag stops a run that is already executing from posting itself again;
        // removeCallbacks drops the run that is still pending.
        isLoopCheckEnabled = false;
        H.removeCallbacks(sCheckDialogRunnable);
    }

    @Override
    public void onPopWindowCreated(PopupWindow popupWindow) {
        if (popupWindow == null) {
            return;
        }

        if (!enableCheckDialog()) {
            return;
        }

        // Reads the content view 100 ms later on the main thread. The record holds only text and
        // its className stays null, so report drops it if no text was found.
        H.postDelayed(new Runnable() {
            @Override
            public void run() {
                View contentView = popupWindow.getContentView();
                if (contentView == null) {
                    return;
                }

                DialogBlockInfo dialogInfo = new DialogBlockInfo();

                getDialogInfoFromTextView(contentView, dialogInfo);

                dialogInfo.report(sReporter);
            }
        }, 100);
    }

    @Override
    public void setReporter(IReporter reporter) {
        // Static, so it is shared by every instance and read by the static helpers.
        DialogMonitor.sReporter = reporter;
    }

    /**
     * 从 BaseDialog 发送过来的弹窗
     */
    @Override
    public void onDialogShow(final BaseDialog dialog) {
        if (dialog == null) {
            return;
        }

        if (!enableCheckDialog()) {
            return;
        }

        String dialogClass = dialog.getDialogClass();
        if (TextUtils.isEmpty(dialogClass)) {
            dialogClass = dialog.getClass().getCanonicalName();
        }

        String pageId = dialog.getPageId();
        String realTitle = dialog.getRealTitle();

        final DialogBlockInfo dialogBlockInfo = DialogBlockInfo.newInstance(dialogClass, realTitle);
        dialogBlockInfo.pageName = pageId;

        debugLog("onDialogShow," +
                " dialogClass: " + dialogClass +
                ", pageId: " + pageId +
                ", realTitle: " + realTitle);

        H.postDelayed(new Runnable() {
            @Override
            public void run() {
                Window window = dialog.getWindow();
                if (window != null) {
                    View decorView = window.getDecorView();
                    getDialogInfoFromTextView(decorView, dialogBlockInfo);
                }

                dialogBlockInfo.report(sReporter);
            }
        }, 100);
    }

    @Override
    public void onDialogFragmentShow(final FireworkBaseDialogFragment dialogFragment) {
        if (dialogFragment == null) {
            return;
        }

        if (!enableCheckDialog()) {
            return;
        }

        // The page id serves as both page name and initial description, so it is what gets
        // reported when the fragment's view has no text. If getView returns null when the delayed
        // run starts, nothing is reported.
        String dialogClass = dialogFragment.getDialogClass();
        String pageId = dialogFragment.getPageId();

        if (TextUtils.isEmpty(dialogClass)) {
            dialogClass = dialogFragment.getClass().getCanonicalName();
        }

        debugLog("onDialogFragmentShow, dialogClass: " + dialogClass
                + ", pageId: " + pageId);

        final DialogBlockInfo dialogBlockInfo = DialogBlockInfo.newInstance(dialogClass, pageId);
        dialogBlockInfo.pageName = pageId;

        H.postDelayed(new Runnable() {
            @Override
            public void run() {
                View rootView = dialogFragment.getView();
                if (rootView == null) {
                    return;
                }

                getDialogInfoFromTextView(rootView, dialogBlockInfo);

                dialogBlockInfo.report(sReporter);
            }
        }, 100);
    }

    @Override
    public void onFragmentShow(final Fragment fragment, final String fireworkName) {
        if (fragment == null) {
            return;
        }

        if (!enableCheckDialog()) {
            return;
        }

        H.postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogBlockInfo dialogBlockInfo = new DialogBlockInfo();
                dialogBlockInfo.className = fragment.getClass().getCanonicalName();
                dialogBlockInfo.description = fireworkName;

                debugLog("onFragmentShow, dialogClass: " + dialogBlockInfo.className
                        + ", fireworkName: " + fireworkName);

                View rootView = fragment.getView();

                getDialogInfoFromTextView(rootView, dialogBlockInfo);

                dialogBlockInfo.report(sReporter);
            }
        }, 100);
    }

    /**
     * 上报其他弹窗
     */
    @Override
    public void onOtherFireworkShow(String locationInfo, String planName) {
        if (!enableCheckDialog()) {
            return;
        }

        DialogBlockInfo dialogBlockInfo = new DialogBlockInfo();
        dialogBlockInfo.className = locationInfo;
        dialogBlockInfo.description = planName;

        debugLog("onOtherFireworkShow, locationInfo: " + locationInfo
                + ", planName: " + planName);

        dialogBlockInfo.report(sReporter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults, final Activity activity) {
        debugLog("onRequestPermissionsResult >>> requestCode: " + requestCode);

        if (!enableCheckDialog()) {
            return;
        }
        if (permissions == null || permissions.length == 0) {
            return;
        }
        H.post(new Runnable() {
            @Override
            public void run() {
                DialogBlockInfo dialogBlockInfo = new DialogBlockInfo();
                dialogBlockInfo.className = "systemPermissionDialog";
                dialogBlockInfo.description = Arrays.toString(permissions) + ";grantResults: " + Arrays.toString(grantResults);
                dialogBlockInfo.pageName = activity.getClass().getCanonicalName();
                dialogBlockInfo.report(sReporter);
            }
        });
    }

}
