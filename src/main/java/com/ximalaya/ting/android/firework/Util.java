/*
 * Static helpers for the firework display logic. They cover string codes for logging funnel steps,
 * skip reasons and close types; page and dialog identity built from class names, view tags and
 * titles; reflection checks for the foreground activity and for windows stacked above it; choosing
 * a video tier from screen area; caching config strings as files under FireworkApi.cacheDir; and
 * merging a cached list with fresh data. Dialog identity goes through saveDialogTitle, which tags
 * the dialog's decor view, and getDialogIdFromTag, which reads the pair back. The file helpers do
 * nothing or return null while FireworkApi.cacheDir is null.
 */
package com.ximalaya.ting.android.firework;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.firework.exception.NotCalledException;
import com.ximalaya.ting.android.firework.model.Firework;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * Holds only static members and constants; there is no instance state.
 */
public class Util {
    /**
     * Step keys are short string labels for logging, ordered roughly from finding a plan through
     * to the ad callback.
     */
    public static final String STEP_FIND_PLAN = "f_plan";
    public static final String STEP_FIND_LOCATION = "f_location";
    public static final String STEP_REQUEST = "f_request";
    public static final String STEP_FIND_F = "f_firework";
    public static final String STEP_IN_T_LIMIT = "in_t_lmt";
    public static final String STEP_CHECK_URL_AND_RES = "check_url";
    public static final String STEP_LOAD_RES = "load_success";
    public static final String STEP_SHOW = "show";
    public static final String STEP_REAL_SHOW = "real_show";
    public static final String STEP_CALLBACK = "callback";
    public static final String STEP_AD_CALLBACK = "ad_callback";

    /**
     * 总体限制
     */
    public static final String REASON_TOTAL_LIMIT = "1";
    /**
     * 广告服务返回关联广告，找不到BLOCKID里面关联的广告
     */
    public static final String REASON_AD_NET_DATA_ERROR = "2";
    /**
     * 广告服务返回关联广告，广告服务异常，广告服务网络请求失败
     */
    public static final String REASON_AD_NET_ERROR = "3";
    /**
     * 广告服务返回关联广告，广告服务返回的关联广告素材与活动素材一样
     */
    public static final String REASON_AD_SAME_RES_ERROR = "4";

    /**
     * 广告服务返回关联广告，广告服务返回的关联广告跳转目标页与活动跳转目标页一样
     */
    public static final String REASON_AD_SAME_DEST_PAGE_ERROR = "5";

    /**
     * 广告服务返回关联广告，其他异常情况
     */
    public static final String REASON_AD_OTHER_ERROR = "6";
    /**
     * 计划终结
     */
    public static final String REASON_CALLBACK_PLAN_TERMINATE = "7";
    /**
     * 用户没看到，在页面停留的TIME在回调事件间内，说明页面没显示
     */
    public static final String REASON_CALLBACK_NOT_SHOW = "8";
    /**
     * 回调网络请求不正确，HTTP请求失败
     */
    public static final String REASON_CALLBACK_NET_FAIL = "9";

    /**
     * 其他Dialog正在显示
     */
    public static final String REASON_OTHER_DIALOG_SHOWING = "10";

    /**
     * 所在页面被挡住
     */
    public static final String REASON_PAGE_HIDDEN = "11";
    /**
     * 页面被finish了
     */
    public static final String REASON_ACTIVITY_FINISH = "12";
    /**
     * 资源加载失败
     */
    public static final String REASON_LOAD_RES_FAIL = "13";
    /**
     * 页面某段时间累计展示上限
     */
    public static final String REASON_PAGE_LIMIT = "14";

    /**
     * 点击了关闭按钮关闭了
     */
    public static final String CLOSE_TYPE_CLICK_CLOSE = "1";
    /**
     * 点击了烟火正文关闭
     */
    public static final String CLOSE_TYPE_CLICK_FIREWORK = "2";
    /**
     * 点击了返回键
     */
    public static final String CLOSE_TYPE_BACK_PRESS = "3";

    /**
     * 程序转至后台
     */
    public static final String CLOSE_TYPE_BACKGROUND = "4";

    /**
     * Close type codes continue the "1" to "4" series with "5"; CLOSE_TYPE_UN_KNOW jumps to "10".
     */
    public static final String CLOSE_TYPE_RES_FAIL = "5";
    public static final String CLOSE_TYPE_UN_KNOW = "10";

    /**
     * 是否父Fragment可见
     */
    public static boolean isParentFraVisible(Fragment fragment) {
        // Walks from the immediate parent up to the topmost ancestor; the fragment itself is not
        // checked, and a fragment with no parent yields true.
        Fragment parentFragment = fragment.getParentFragment();
        while (parentFragment != null) {
            // One ancestor that is hidden or has a false user-visible hint makes the whole chain
            // count as invisible.
            if (parentFragment.isHidden() || !parentFragment.getUserVisibleHint()) {
                return false;
            }
            parentFragment = parentFragment.getParentFragment();
        }
        return true;
    }

    /**
     * Only a Fragment yields a title, read from the firework_page_logic_name tag on its root view.
     * Any other object, or a fragment whose view is not created, gives null. The tag must hold a
     * String or the cast throws.
     */
    public static String getPageTitle(Object object) {
        String title = null;
        if (object instanceof Fragment) {
            Fragment fragment = (Fragment) object;
            View view = fragment.getView();
            if (view != null) {
                title = (String) view.getTag(R.id.firework_page_logic_name);
            }
        }
        return title;
    }

    /**
     * Builds the page key, e.g. a fragment of class a.b.Home tagged "feed" gives "a.b.Home:feed",
     * untagged gives "a.b.Home"; a null object gives the empty string.
     */
    public static String getPageName(Object object) {
        if (object == null)
            return "";

        String title = getPageTitle(object);
        if (!TextUtils.isEmpty(title))
            return object.getClass().getCanonicalName() + ":" + title;

        return object.getClass().getCanonicalName();
    }

    //        判断是否是apk是不是debug版本.
    public static boolean isApkInDebug(Context context) {
        // Tests the FLAG_DEBUGGABLE bit of the application flags; any exception, such as one from
        // a null context, is swallowed and reports false.
        boolean isDebuggable = false;
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            isDebuggable = (0 != (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {

        }
        return isDebuggable;
    }

    /**
     * 将页面名称转为 "类名:页面标题" 的形式，去掉 "#" 之后的 dialog 标题部分
     */
    public static String convertUbtPageToThisPage(String pageName, String title) {
        if (pageName == null)
            return null;
        // When the name already has both a class:title part and a #dialog part, the two substrings
        // rejoin into everything before '#'. For example, "a.Home:feed#share" gives "a.Home:feed",
        // and the title argument is then ignored.
        if (pageName.contains(":") && pageName.contains("#")) {
            return pageName.substring(0, pageName.indexOf(":")) + pageName.substring(pageName.indexOf(":"), pageName.indexOf("#"));
        }
        if (!TextUtils.isEmpty(title)) {
            // A title of the same class:title#dialog shape contributes only its ':' to '#' slice,
            // e.g. pageName "a.Home" with title "x.Y:feed#share" gives "a.Home:feed"; any other
            // non-empty title is appended after a colon.
            if (title.contains(":") && title.contains("#")) {
                return pageName + title.substring(title.indexOf(":"), title.indexOf("#"));
            }
            pageName = pageName + ":" + title;
        }
        return pageName;
    }

    /**
     * Same bit test as isApkInDebug, with the same false result on any exception.
     */
    public static boolean isDebugAble(Context context) {
        boolean isDebuggable = false;
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            isDebuggable = (0 != (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {

        }
        return isDebuggable;
    }

    /**
     * debug包下，dialog没有调用父类生命周期，抛异常
     */
    public static void checkCalledForDebug(Context context, Object dialog, boolean isCalled, String pageId, String title) {
        // Enforced only when the app is debuggable and FireworkApi has native dialog handling on;
        // in a non-debuggable build the method does nothing.
        if (isApkInDebug(context)) {
            if (FireworkApi.getInstance().isOpenNativeDialog()) {
                // isCalled false throws NotCalledException; when it is true, an empty pageId or
                // title throws NullPointerException instead, so a debug build stops at the first
                // unregistered or unnamed dialog.
                if (!isCalled) {
                    throw new NotCalledException("dialog " + dialog + " did not call " + "through to setDialogId() ");
                } else {
                    if (TextUtils.isEmpty(pageId) || TextUtils.isEmpty(title)) {
                        throw new NullPointerException("dialog 所在的页面对象或者dialog title 不能为空 ！pageId = " + pageId + " dialogTitle = " + title);
                    }
                }
            }
        }
    }

    public static void saveDialogTitle(String pageId, String title, Dialog dialog) {
        if (dialog == null)
            return;
        Window window = dialog.getWindow();
        if (window == null)
            return;
        View view = window.getDecorView();
        // Both tags are written together or not at all, so getDialogIdFromTag sees either a full
        // pair or nothing; a dialog without a window is skipped.
        if (view != null && pageId != null && title != null) {
            view.setTag(R.id.firework_dialog_in_page_id, pageId);
            view.setTag(R.id.firework_dialog_title, title);
        }
    }

    /**
     * 调用了setDialogId 后返回String 数组；数组依次为 pageId ， title
     */
    public static String[] getDialogIdFromTag(Dialog dialog) {
        if (dialog == null)
            return null;

        Window window = dialog.getWindow();
        if (window == null)
            return null;
        View view = window.getDecorView();
        if (view != null) {
            String pageId = (String) view.getTag(R.id.firework_dialog_in_page_id);
            String title = (String) view.getTag(R.id.firework_dialog_title);
            // A view carrying only one of the two tags is treated as untagged and yields null.
            if (pageId != null && title != null) {
                return new String[]{pageId, title};
            }
        }
        return null;
    }

    /**
     * Joins page and title with '#', e.g. "a.Home:feed" and "share" give "a.Home:feed#share", the
     * shape convertUbtPageToThisPage cuts back; a null or empty title means no dialog id.
     */
    public static String getDialogId(String currentPageName, String title) {
        if (TextUtils.isEmpty(title))
            return null;
        else
            return currentPageName + '#' + title;
    }

    /**
     * Hashes the UTF-8 bytes and writes each byte as two lowercase hex digits, so a non-null
     * result is 32 characters. Null input is caught as NullPointerException and gives null.
     */
    public static String stringToMD5(String plainText) {
        byte[] secretBytes = null;
        try {
            secretBytes = MessageDigest.getInstance("MD5").digest(
                    plainText.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException | NullPointerException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        StringBuilder md5code = new StringBuilder(2 * secretBytes.length);
        for (byte secretByte : secretBytes) {
            // Masking turns a negative byte such as -1 into 255, so toHexString gives "ff" rather
            // than "ffffffff".
            int i = secretByte & 0xff;//转为无符数
            // A value such as 0x0a prints as the single digit "a", so the zero keeps every byte at
            // two characters.
            if (i < 0x10)//不足两位补零
                md5code.append("0");
            md5code.append(Integer.toHexString(i));
        }
        return md5code.toString();
    }

    /**
     * 解析关闭的原生对话框并上报日志
     */
    public static void parseNativeCloseLog(String location, String title, long closeAt) {
        // The log's nativeId is the MD5 of the title, so a null title ends here; location may be
        // null and is passed through as is.
        if (title == null) {
            return;
        }
        Map<String, String> logMap = new HashMap<>();
        logMap.put("nativeId", stringToMD5(title));
        logMap.put("location", location);
        logMap.put("dialogTitle", title);
        // closeAt travels as its decimal string, like every other value in the map.
        logMap.put("closeAt", closeAt + "");
        FireworkApi.getInstance().feedbackNativeLog(logMap);
    }

    // -------------------------------------处理 设置 页面名称的 ID
    public static int findIdByTag(View rootView) {
        // The root's own tag is checked first; only an Integer value counts, and a tag of any
        // other type is ignored so the search goes on.
        Object tag = rootView.getTag(com.ximalaya.commonaspectj.R.id.common_key_mark_inflate_layout_name);
        if (tag != null && tag instanceof Integer) {
            return (Integer) tag;
        }
        // Breadth-first search: children are queued level by level, so the tagged view nearest the
        // root wins, and among views at one depth the earlier child index wins.
        if (rootView instanceof ViewGroup) {
            ViewGroup rootViewGroup = (ViewGroup) rootView;
            Queue<View> queue = new LinkedList<>();
            getChildViews(queue, rootViewGroup);
            View currentView;
            do {
                currentView = queue.poll();
                // An empty queue means no view in the tree carries an Integer tag, and 0 signals
                // not found.
                if (currentView == null) {
                    return 0;
                }
                tag = currentView.getTag(com.ximalaya.commonaspectj.R.id.common_key_mark_inflate_layout_name);
                if (tag != null && tag instanceof Integer) {
                    queue.clear();
                    return (int) tag;
                } else {

                    // Leaves add nothing to the queue, so the queue drains once the whole tree has
                    // been visited and the loop ends.
                    getChildViews(queue, currentView);
                }
            } while (true);
        }
        // A plain View root without the tag has no children to search.
        return 0;
    }

    /**
     * 采用队列，按层次遍历查找
     */
    private static void getChildViews(Queue<View> queue, View parentView) {
        // Appends children in index order to the queue's tail; a view that is not a ViewGroup adds
        // nothing.
        if (parentView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) parentView).getChildCount(); i++) {
                queue.offer(((ViewGroup) parentView).getChildAt(i));
            }
        }
    }
    // -------------------------------------处理 设置 页面名称的 ID end

    /**
     * Gets current activity.
     */
    public static Activity getCurrentActivity() {
        Activity activity = null;
        try {
            // Reads the framework's internal ActivityThread by reflection: the current thread
            // object, its mActivities map, and each record's paused flag.
            Class activityThreadClass = Class.forName("android.app.ActivityThread");

            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);

            // Takes the first record whose paused flag is false, so map iteration order decides
            // between several unpaused records. Null comes back when all are paused or any
            // reflective lookup throws, since exceptions are caught and logged.
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    activity = (Activity) activityField.get(activityRecord);
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return activity;
    }

    /**
     * Reports whether a window with a decor-view root sits above the activity's own window, using
     * the framework's global list of window roots.
     */
    public static boolean hasOthersDialog(Activity activity) {
        if (activity == null)
            return false;
        boolean hasNativeDialog = false;
        try {
            View aimRootView = activity.getWindow().getDecorView();
            Class WindowManagerGlobal;
            // API 17 and above keep the root list in WindowManagerGlobal, older ones in
            // WindowManagerImpl; the name of the singleton field also changes at API 13 and 17.
            if (Build.VERSION.SDK_INT >= 17)
                WindowManagerGlobal = Class.forName("android.view.WindowManagerGlobal");
            else
                WindowManagerGlobal = Class.forName("android.view.WindowManagerImpl");
            String instanceStr;
            if (Build.VERSION.SDK_INT >= 17)
                instanceStr = "sDefaultWindowManager";
            else if (Build.VERSION.SDK_INT >= 13)
                instanceStr = "sWindowManager";
            else
                instanceStr = "mWindowManager";
            // The scans below treat later entries in mViews as windows above earlier ones.
            Field rootViewsField = WindowManagerGlobal.getDeclaredField("mViews");
            Field instanceFiled = WindowManagerGlobal.getDeclaredField(instanceStr);

            instanceFiled.setAccessible(true);
            Object mWindowManagerGlobal = instanceFiled.get(null);
            rootViewsField.setAccessible(true);
            Object mViews = rootViewsField.get(mWindowManagerGlobal);
            // The list is read as an ArrayList or as a View array depending on the field's
            // declared type; both branches run the same scan, and any other type leaves the result
            // false.
            if (rootViewsField.getType() == ArrayList.class) {
                // 在当前页面根视图之上还有其他 DecorView，说明有原生弹窗
                ArrayList<View> mViewList = (ArrayList<View>) mViews;
                View topRootView;
                int size = mViewList.size();
                // A single root that is the activity's own decor view means nothing else is shown.
                if (size == 1 && mViewList.get(0) == activity.getWindow().getDecorView())
                    return false;
                // Scans from the last entry down to the activity's decor view. A root above it
                // whose class name ends in ".DecorView" counts as a dialog, and roots of other
                // classes are passed over.
                for (int i = size - 1; i >= 0; i--) {
                    topRootView = mViewList.get(i);
                    if (topRootView == aimRootView) {
                        break;
                    } else {
                        if (topRootView.getClass().getCanonicalName().endsWith(".DecorView")) {
                            hasNativeDialog = true;
                            break;
                        }
                    }
                }
            } else if (rootViewsField.getType() == View[].class) {
                View[] mViewList = (View[]) mViews;
                int length = mViewList.length;
                if (length == 1 && mViewList[0] == aimRootView)
                    return false;
                View topRootView;
                for (int i = length - 1; i >= 0; i--) {
                    topRootView = mViewList[i];
                    if (topRootView == aimRootView) {
                        break;
                    } else {
                        if (topRootView.getClass().getCanonicalName().endsWith(".DecorView")) {
                            hasNativeDialog = true;
                            break;
                        }
                    }
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasNativeDialog;
    }

    /**
     * Returns the content view only when its context is the activity, the activity's application,
     * or a chain of ContextThemeWrapper base contexts leading to the activity; otherwise null.
     */
    private static View getTargetDecorView(Activity mActivity, View mContentView) {
        Context context = mContentView.getContext();
        if (context == mActivity || (context instanceof Application && context == mActivity.getApplication()))
            return mContentView;
        // Unwraps one wrapper per step, so a themed context wrapping the activity directly matches
        // on the first step.
        while (context instanceof ContextThemeWrapper) {
            context = ((ContextThemeWrapper) context).getBaseContext();
            if (context == mActivity)
                return mContentView;
        }
        return null;
    }

    /**
     * Returns the decor view as a ViewGroup. A null activity, a missing window, a decor view that
     * is not a ViewGroup, or any exception gives null.
     */
    public static ViewGroup getRootView(Activity activity) {
        if (activity == null)
            return null;
        ViewGroup rootView = null;
        try {
            Window mWindow = activity.getWindow();
            if (mWindow == null)
                return null;
            View decorView = mWindow.getDecorView();
            if (decorView instanceof ViewGroup) {
                rootView = ((ViewGroup) decorView);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return rootView;
    }

    /**
     * Ranks the screen by pixel area rather than by each side: at least 1920x1080 gives 3, at
     * least 1080x720 gives 2, and anything smaller gives 1.
     */
    public static int getMp4SourceQuality(Activity activity) {
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        // With a null activity the metrics stay zero, so the area is 0 and tier 1 is chosen.
        if (activity != null) {
            activity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        }
        int DEFAULT_HEIGHT = 1080;
        int DEFAULT_WIDTH = 1920;
        int HEIGHT_INTERVAL = 720;
        int WIDTH_INTERVAL = 1080;
        // Example: 1080x2340 is 2,527,200 pixels, at least 2,073,600, so tier 3; 720x1280 is
        // 921,600 pixels, at least 777,600, so tier 2. Orientation does not matter because only
        // the product is used.
        boolean isLargeWidth = DEFAULT_WIDTH * DEFAULT_HEIGHT <= mDisplayMetrics.widthPixels * mDisplayMetrics.heightPixels;
        boolean isMiddleWidth = WIDTH_INTERVAL * HEIGHT_INTERVAL <= mDisplayMetrics.widthPixels * mDisplayMetrics.heightPixels;
        if (isLargeWidth) {
            //大屏幕 1920*1080 以上
            return 3;
        } else if (isMiddleWidth) {
            //中屏幕 1080 * 720
            return 2;
        } else {
            //标清版本
            return 1;
        }
    }

    /**
     * 初始化透明视频
     */
    public static void initAlphaVideo(Firework firework, Activity activity) {
        // Only content type 4 is changed. Its url and md5 are both overwritten from the same
        // tier's variant, so the two fields always describe one file.
        if (firework.getContentType() == 4) {
            int result = getMp4SourceQuality(activity);
            if (result == 3) {
                firework.resource.url = firework.resource.largeVideoUrl;
                firework.resource.md5 = firework.resource.largeMD5;
            } else if (result == 2) {
                firework.resource.url = firework.resource.middleVideoUrl;
                firework.resource.md5 = firework.resource.middleMD5;
            } else {
                firework.resource.url = firework.resource.smallVideoUrl;
                firework.resource.md5 = firework.resource.smallMD5;
            }
        }
    }

    /**
     * Overwrites the file configName in FireworkApi.cacheDir with the content encoded in the
     * default charset, the same charset getConfigFromFile decodes with. Empty content or a null
     * cache dir skips the write and leaves any old file in place.
     */
    static void saveConfigToFile(String configName, String content) {
        if (TextUtils.isEmpty(content) || FireworkApi.cacheDir == null) {
            return;
        }
        File file = new File(FireworkApi.cacheDir, configName);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(content.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The close runs in finally so a failed write still releases the stream.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null when the cache dir is unset, the path is missing or a directory, or reading
     * fails.
     */
    static String getConfigFromFile(String configName) {
        if (FireworkApi.cacheDir == null) {
            return null;
        }
        File fileJson = new File(FireworkApi.cacheDir, configName);
        if (fileJson.exists() && fileJson.isFile()) {
            byte[] bytes = Util.file2Bytes(fileJson);
            if (bytes == null) {
                return null;
            }
            return new String(bytes);
        } else {
            return null;
        }

    }

    public static byte[] file2Bytes(File file) {
        if (file == null) {
            return null;
        }
        byte[] data = null;
        FileInputStream fis = null;
        FileChannel channel = null;
        try {
            fis = new FileInputStream(file);
            channel = fis.getChannel();
            // The channel size is cast to int to size one buffer for the whole file.
            ByteBuffer buffer = ByteBuffer.allocate((int) (channel.size()));
            // read returns 0 once the buffer is full and -1 at end of file, so the loop stops
            // either way; an empty file yields an empty array, not null.
            while ((channel.read(buffer)) > 0) {
            }
            data = buffer.array();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    static void deleteCacheFile(String configName) {
        if (FireworkApi.cacheDir == null || configName == null) {
            return;
        }
        File file = new File(FireworkApi.cacheDir, configName);
        // Only a regular file is deleted; a missing path or a directory with that name is left
        // alone, and the delete result is not checked.
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }

    /**
     * Reconciles cached entries with fresh ones in the new list's order. A matched entry keeps the
     * cached object, updated from the new one; an unmatched new entry is added as is; each cached
     * entry left unmatched goes to helper.delete.
     */
    public static <T> List<T> merge(List<T> oldList, List<T> newList, IDataMergeHelper<T> helper) {
        // A null or empty new list returns an empty list without calling delete on any cached
        // entry.
        if (newList == null || newList.size() == 0) {
            return new ArrayList<>();
        }

        // With no cache or no helper, the new list itself is returned, not a copy.
        if (oldList == null || oldList.size() == 0 || helper == null) {
            return newList;
        }

        List<T> mustIntersectionList = new ArrayList<>();
        List<T> removedListK = new ArrayList<>();
        for (T fireworkNew : newList) {
            boolean putIn = false;
            Iterator<T> ite = oldList.iterator();
            // A matched cached entry is removed from oldList so it can match only one new entry,
            // and whatever remains afterwards is what gets deleted; oldList is changed in place.
            while (ite.hasNext()) {
                T fireworkCached = ite.next();
                if (helper.equals(fireworkCached, fireworkNew)) {
                    ite.remove();
                    helper.update(fireworkCached, fireworkNew);
                    mustIntersectionList.add(fireworkCached);
                    // Example: old [A1, B1] and new [B2, C2] where only B matches: B1 is updated
                    // from B2 and kept, C2 is added, the result is [B1, C2], and A1 is deleted.
                    removedListK.add(fireworkNew);
                    putIn = true;
                    break;
                }
            }
            if (!putIn) {
                mustIntersectionList.add(fireworkNew);
            }
        }

        for (T firework2Delete : oldList) {
            helper.delete(firework2Delete);
        }
        // newList is changed too: removeAll takes the matched new entries out of it.
        newList.removeAll(removedListK);

        return mustIntersectionList;
    }

    /**
     * Callbacks that give merge its notion of identity and the life cycle of cached entries.
     */
    public interface IDataMergeHelper<T> {
        /**
         * Receives the cached entry first and the new entry second; a true result makes them one
         * entry for merge.
         */
        boolean equals(T cached, T newOne);

        /**
         * merge keeps the cached instance, so anything that must reflect the new data has to be
         * copied into cached here.
         */
        void update(T cached, T newOne);

        /**
         * Called once for each cached entry that no new entry matched.
         */
        void delete(T cached);
    }
}
