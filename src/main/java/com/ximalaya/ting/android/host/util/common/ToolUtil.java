/*
 * Collects unrelated static helpers used across the app: reading install-channel markers from
 * system properties and partition files, building notifications and spannable titles with inline
 * images, routing URLs into in-app pages, uploading contacts, reading meta-data and preferences,
 * and small parsing, formatting and reflection utilities. Little state is shared. There is a
 * cached ApplicationInfo used by the three meta-data readers, and per-process caches for two
 * preinstall channel checks and one preinstall flag. Stored preference and key-value entries pair
 * writers with readers: the upload timestamp, the bind-phone JSON, and the install and first-open
 * dates. Contact upload runs from showUploadPhoneNumDialog or uploadAllPhoneNum, through
 * getSimContacts on a background thread, to doUploadContacts. Link handling runs from
 * recognizeItingUrl into clickUrlAction, which dispatches by scheme; many helpers swallow
 * exceptions and fall back to null, empty or a default value.
 */
package com.ximalaya.ting.android.host.util.common;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.configurecenter.base.IConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.FileUtil;
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.framework.view.dialog.MyProgressDialog;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.manager.PhoneContactsManager;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.albumpage.AlbumPageSizeManager;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.freeflow.FreeFlowDataUtil;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.manager.router.XmUriRouter;
import com.ximalaya.ting.android.host.model.account.LoginInfoModel;
import com.ximalaya.ting.android.host.model.feed.VideoInfoBean;
import com.ximalaya.ting.android.host.model.track.TrackM;
import com.ximalaya.ting.android.host.model.user.ThirdPartyUserInfo;
import com.ximalaya.ting.android.host.util.RouteServiceUtil;
import com.ximalaya.ting.android.host.util.constant.AppConstants;
import com.ximalaya.ting.android.host.util.view.CenterAlignImageSpan;
import com.ximalaya.ting.android.host.util.view.CenterAlignImageSpanNew;
import com.ximalaya.ting.android.host.view.other.RichWebView;
import com.ximalaya.ting.android.host.view.richtext.OnURLClickListener;
import com.ximalaya.ting.android.host.view.richtext.RichText;
import com.ximalaya.ting.android.loginservice.model.BindLoginInfoModel;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.opensdk.player.appnotification.NotificationChannelUtils;
import com.ximalaya.ting.android.opensdk.util.AsyncGson;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.player.MD5;
import com.ximalaya.ting.android.routeservice.service.freeflow.IFreeFlowService;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmsysteminvoke.XmSystemInvokeManager;
import com.ximalaya.ting.android.xmutil.BuildProperties;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToolUtil {
    /**
     * Request-parameter key under which setAdXmTimeline stores the current time in milliseconds.
     */
    public static final String AD_XM_TIMELINE = "xt";

    public static final String TAG = ToolUtil.class.getSimpleName();

    /**
     * Filled once by whichever meta-data reader runs first and then shared by all three
     * getMetaData variants, so the first Context passed in decides whose meta-data is read for the
     * rest of the process.
     */
    private static ApplicationInfo mApplicationInfo = null;

    // 手机通讯录的属性
    private static final String[] PHONES_PROJECTION = new String[] {
            Phone.DISPLAY_NAME , Phone.NUMBER
    };

    // 手机相关
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    /**
     * Both index constants must stay in step with the column order of PHONES_PROJECTION, because
     * getSimContacts reads cursor columns by these positions.
     */
    private static final int PHONES_NUMBER_INDEX = 1;

    /**
     * Reaches the private static cache array of android.text.TextLine by reflection and nulls
     * every slot, dropping the cached line objects; a missing class or field on the running
     * platform ends in the catch and only prints the stack trace.
     */
    public static void clearTextLineCache() {
        try {
            Class cls = Class.forName("android.text.TextLine");
            Field sCachedField = cls.getDeclaredField("sCached");
            sCachedField.setAccessible(true);
            if (sCachedField == null) {
                return;
            }
            // The field is static, so it is read with a null receiver; Array.getLength and
            // Array.set walk the cache without knowing its element type.
            Object obj = sCachedField.get(null);
            if (obj != null) {
                int length = Array.getLength(obj);
                for (int i = 0; i < length; i++) {
                    Array.set(obj, i, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the input method manager's references to views that belong to destContext, so the
     * screen behind destContext is no longer reachable through that system service.
     */
    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null)
            return;
        InputMethodManager imm = SystemServiceManager.getInputMethodManager(destContext);
        if (imm == null) {
            return;
        }
        // Names are tried in this order; a name absent on the running platform throws
        // NoSuchFieldException, which stops the whole loop.
        String[] arr = new String[] {
                "mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"
        };
        Field f = null;
        Object obj_get = null;
        for (int i = 0; i < arr.length; i++) {
            String param = arr[i];
            try {
                f = imm.getClass().getDeclaredField(param);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                obj_get = f.get(imm);
                // Null or non-View values are skipped and the loop moves on to the next name.
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    // A view counts as owned when its context is destContext itself or a
                    // ContextThemeWrapper whose base context is destContext.
                    if (v_get.getContext() == destContext
                            || (v_get.getContext() instanceof ContextThemeWrapper && ((ContextThemeWrapper) v_get.getContext())
                                    .getBaseContext() == destContext)) {
                        // Only an owned view is cleared; the first View field that belongs to
                        // another context stops the loop, leaving it and all later names
                        // untouched.
                        f.set(imm, null);
                    } else
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any reflection failure also stops the loop instead of trying the remaining
                // names.
                break;
            }
        }
    }

    /**
     * Returns the first whitespace-delimited token of the channel file on the system partition,
     * falling back to the product partition copy when the first read gives null or empty; null
     * when neither yields a token.
     */
    public static String getChannelFromEtc() {
        String channel = getChannelForEtcStep1();
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }

        return getChannelForEtcStep2();
    }

    /**
     * Per-process cache for the method below: null means not yet checked, empty means checked with
     * no marker found, otherwise the fixed channel name.
     */
    private static String channelHuawei = null;

    /**
     * 验证华为预置渠道
     */
    public static String getChannelForHuaweiPreinstall() {
        // Every call after the first returns the cached answer, including the empty one, so a
        // property set later in the process is not seen.
        String channel = channelHuawei;
        if (channelHuawei != null) {
            return channel;
        }

        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection; its
            // one-argument get returns an empty string for an unset key, which moves on to the
            // next check.
            Class<?> properties = Class.forName("android.os.SystemProperties");
            channel = (String) properties.getMethod("get", String.class).invoke(properties, "ro.com.ximalaya.ting.android.yz-huawei");
            if (!TextUtils.isEmpty(channel)) {
                // Only the presence of a non-empty property matters; whatever it holds is replaced
                // by the fixed channel name.
                channel = "yz-huawei";
                channelHuawei = channel;
                if (!TextUtils.isEmpty(channelHuawei))
                    return channelHuawei;
            }

        } catch (Exception e) {
            if (ConstantsOpenSdk.isDebug)
                e.printStackTrace();
        }

        // A second property key is checked the same way when the first is empty or unreadable.
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            channel = (String) properties.getMethod("get", String.class).invoke(properties, "ro.ximalaya.ting.yz-huawei");
            if (!TextUtils.isEmpty(channel)) {
                channel = "yz-huawei";
                channelHuawei = channel;
                if (!TextUtils.isEmpty(channelHuawei))
                    return channelHuawei;
            }
        } catch (Exception e) {
            if (ConstantsOpenSdk.isDebug)
                e.printStackTrace();
        }
        // Stores the empty string rather than null so later calls skip both property lookups.
        channelHuawei = "";
        return channelHuawei;
    }

    /**
     * Same three-state cache as channelHuawei, used by the method below.
     */
    private static String channelRongyao = null;

    /**
     * Mirrors getChannelForHuaweiPreinstall with its own pair of property keys, its own fixed
     * channel name and its own cache.
     */
    public static String getChannelForRongyaoPreinstall() {
        String channel = channelRongyao;
        if (channelRongyao != null) {
            return channel;
        }

        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            channel = (String) properties.getMethod("get", String.class).invoke(properties, "ro.com.ximalaya.ting.android.yz-rongyao");
            if (!TextUtils.isEmpty(channel)) {
                channel = "yz-rongyao";
                channelRongyao = channel;
                if (!TextUtils.isEmpty(channel))
                    return channelRongyao;
            }

        } catch (Exception e) {
            if (ConstantsOpenSdk.isDebug)
                e.printStackTrace();
        }

        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            channel = (String) properties.getMethod("get", String.class).invoke(properties, "ro.ximalaya.ting.yz-rongyao");
            if (!TextUtils.isEmpty(channel)) {
                channel = "yz-rongyao";
                channelRongyao = channel;
                if (!TextUtils.isEmpty(channel))
                    return channelRongyao;
            }
        } catch (Exception e) {
            if (ConstantsOpenSdk.isDebug)
                e.printStackTrace();
        }
        channelRongyao = "";
        return channelRongyao;
    }

    /**
     * Tries the file named through the preinstall-path property first and falls back to the fixed
     * appchannel locations only when that gives null or empty; both results are also printed to
     * standard output.
     */
    public static String getChannelFromEtcForOppo() {
        String channel_oppo = getChannelForOppoPlan2();
        System.out.println("ToolUtil.getChannelFromEtcForOppo 2 = " + channel_oppo);
        if (TextUtils.isEmpty(channel_oppo)) {
            channel_oppo = getChannelForOppoPlan3();

            System.out.println("ToolUtil.getChannelFromEtcForOppo 3 = " + channel_oppo);
        }
        return channel_oppo;
    }

    /**
     * Reads the first token of the config file inside the directory named by a preinstall system
     * property; null when the property is empty, the file is missing or not a regular file, or
     * anything throws.
     */
    private static String getChannelForOppoPlan1() {
        Scanner scanner = null;
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            String preInstallPath = (String) properties.getMethod("get", String.class).invoke(properties, "ro.preinstall.ximalaya_path");

            if (TextUtils.isEmpty(preInstallPath)) {
                return null;
            }
            File preinstallChannelFile = new File(preInstallPath, "xmlyconfig.ini");
            if (!preinstallChannelFile.exists() || !preinstallChannelFile.isFile()) {
                return null;
            }
            scanner = new Scanner(preinstallChannelFile);
            if (scanner.hasNext()) {
                return scanner.next();
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            if (scanner != null) {
                try {
                    scanner.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 第二种验证oppo预制渠道的方式
     */
    private static String getChannelForOppoPlan2() {
        // Same steps as getChannelForOppoPlan1 but takes the directory from a different system
        // property and prints exceptions in debug builds.
        Scanner scanner = null;
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            String preInstallPath = (String) properties.getMethod("get", String.class).invoke(properties, "ro.preinstall.path");

            if (TextUtils.isEmpty(preInstallPath)) {
                return null;
            }
            File preinstallChannelFile = new File(preInstallPath, "xmlyconfig.ini");
            if (!preinstallChannelFile.exists() || !preinstallChannelFile.isFile()) {
                return null;
            }
            // Scanner.next returns the first whitespace-delimited token, so a file holding "abc
            // def" yields "abc".
            scanner = new Scanner(preinstallChannelFile);
            if (scanner.hasNext()) {
                return scanner.next();
            }
            return null;
        } catch (Exception e) {
            if (ConstantsOpenSdk.isDebug)
                e.printStackTrace();
            return null;
        } finally {
            if (scanner != null) {
                try {
                    scanner.close();
                } catch (Exception e) {
                    if (ConstantsOpenSdk.isDebug)
                        e.printStackTrace();
                }
            }
        }
    }

    /**
     * 第三种验证oppo预制渠道的方式
     */
    private static String getChannelForOppoPlan3() {
        Scanner scanner = null;
        try {
            // The data-partition copy wins when it exists as a regular file; otherwise the
            // system-partition path is used without a check, and a missing file makes the Scanner
            // constructor throw, which returns null.
            File file = new File("/data/etc/appchannel/" + "xmlyconfig.ini");
            if (!file.exists() || !file.isFile()) {
                file = new File("/system/etc/appchannel/" + "xmlyconfig.ini");
            }
            scanner = new Scanner(file);
            if (scanner.hasNext()) {
                return scanner.next();
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            if (scanner != null) {
                try {
                    scanner.close();
                } catch (Exception e) {
                }
            }
        }

    }

    /**
     * The file path is built by plain concatenation with no separator, so the property value must
     * already end with a separator for the file to be found inside that directory.
     */
    public static String getChannelForVivoPreInstall() {
        Scanner scanner = null;
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            String preInstallPath = (String) properties.getMethod("get", String.class).invoke(properties, "ro.preinstall.path");
            if (TextUtils.isEmpty(preInstallPath)) {
                return null;
            }
            Logger.i(TAG, "vivo preinstall channel path: " + preInstallPath);
            File preinstallChannelFile = new File(preInstallPath + "xmlyconfig.ini");
            scanner = new Scanner(preinstallChannelFile);

            // There is no hasNext check here: an empty file makes next throw
            // NoSuchElementException, which the catch turns into null.
            return scanner.next();
        } catch (Exception e) {
            if (ConstantsOpenSdk.isDebug)
                e.printStackTrace();
            return null;
        } finally {
            if (scanner != null) {
                try {
                    scanner.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Cache for checkPreinstallApp2018: -1 not yet determined, 0 not preinstalled, 1 preinstalled.
     * It is not keyed by package, so the first package name that resolves decides the answer for
     * every later call.
     */
    private static int mXiaomiPreInstallApp = -1;

    /**
     * 检测预置应用-使用旧方法检测
     */
    public static boolean checkPreinstallAppOld(String pkgName) {
        // Calls a vendor framework method by reflection; on devices without that class, or on any
        // other failure, the result is false.
        try {
            Class<?> localClass = Class.forName("miui.os.MiuiInit");
            Method localMethod = localClass.getMethod("isPreinstalledPackage", new Class[] {
                    String.class
            });
            return (Boolean) localMethod.invoke(null, new Object[] {
                    pkgName
            });
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 检测预置应用，结果会被缓存
     */
    public static boolean checkPreinstallApp2018(String pkgName) {
        // A failed lookup leaves the cache at -1, so the reflective call is retried on the next
        // call.
        if (mXiaomiPreInstallApp == -1) {
            try {
                Class<?> localClass = Class.forName("miui.os.MiuiInit");
                Method localMethod = localClass.getMethod("getMiuiChannelPath", new Class[] {
                        String.class
                });
                String path = (String) localMethod.invoke(null, new Object[] {
                        pkgName
                });

                // A non-empty channel path returned for the package counts as preinstalled.
                mXiaomiPreInstallApp = TextUtils.isEmpty(path) ? 0 : 1;

            } catch (Exception e) {
            }
        }

        // True only when the cache holds 1; both -1 and 0 read as false.
        return !(mXiaomiPreInstallApp <= 0);
    }

    /**
     * Splits on '&' and each pair on '='. For "a=1&b=&c&=x" the map is {a=1, b=, c=}: a missing
     * value becomes an empty string and a pair with an empty name is dropped. Only the text
     * between the first and second '=' is kept, so "k=1=2" maps k to 1; a repeated name keeps its
     * last value, and nothing is URL-decoded. Empty input returns null, not an empty map.
     */
    public static Map<String, String> getQueryMap(final String query) {
        if (TextUtils.isEmpty(query)) {
            return null;
        }
        String[] params = query.split("&");
        Map<String, String> map = new HashMap<String, String>();
        for (String param : params) {
            String[] array = param.split("=");
            String name = array.length > 0 ? array[0] : "";
            String value = array.length > 1 ? array[1] : "";
            if (!TextUtils.isEmpty(name)) {
                map.put(name, value);
            }
        }
        return map;
    }

    /**
     * Returns the text before the first comma; ",b" gives an empty string because split keeps a
     * leading empty piece, and a string without commas comes back whole.
     */
    public static String getFirstTag(String tags) {
        if (TextUtils.isEmpty(tags)) {
            return "";
        }
        String[] arr = tags.split(",");
        if (arr.length > 0) {
            return arr[0];
        }
        return "";
    }

    /**
     * First step of getChannelFromEtc; any read failure, including a missing file, yields null.
     */
    private static String getChannelForEtcStep1() {
        Scanner scanner = null;
        try {
            scanner = new Scanner(new File("/system/etc/xmlyconfig.ini"));
            if (scanner.hasNext()) {
                return scanner.next();
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            if (scanner != null) {
                try {
                    scanner.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Second step, the same logic against the product partition file.
     */
    private static String getChannelForEtcStep2() {
        Scanner scanner = null;
        try {
            scanner = new Scanner(new File("/product/etc/xmlyconfig.ini"));
            if (scanner.hasNext()) {
                return scanner.next();
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            if (scanner != null) {
                try {
                    scanner.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * When the property is unset or unreadable the result is the literal text "false", so callers
     * compare against that string rather than null.
     */
    public static String getCloudUUID() {
        return getSystemProperty("ro.aliyun.clouduuid", "false");
    }

    /**
     * Reads a system property only in debug builds; release builds always get defaultValue,
     * whatever the device has set.
     */
    public static String getDebugSystemProperty(String key, String defaultValue) {
        if (ConstantsOpenSdk.isDebug) {
            return ToolUtil.getSystemProperty(key, defaultValue);
        }

        return defaultValue;
    }

    /**
     * Calls the hidden two-argument SystemProperties.get by reflection, which returns defaultValue
     * for an unset key; a reflection failure is logged and also leaves defaultValue.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method DefaultMethod = clazz.getMethod("get", String.class, String.class);
            value = (String) DefaultMethod.invoke(null, key, defaultValue);
        } catch (Exception e) {
            Logger.e(e);
        }
        return value;
    }

    /**
     * Returns true when the reflective set call completed without throwing and false on any
     * exception, such as failing to reach the hidden method.
     */
    public static boolean setSystemProperty(String key, String value) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method DefaultMethod = clazz.getMethod("set", String.class, String.class);
            value = (String) DefaultMethod.invoke(null, key, value);
            return true;
        } catch (Exception e) {
            Logger.e(e);
        }

        return false;
    }

    public static String addFilePrefix(String url) {
        if (url == null || url.length() <= 0 || url.startsWith("http") || url.startsWith("file://")) {
            return url;
        }
        return "file://" + url;
    }

    /**
     * Builds an auto-cancelling notification with sound and expandable big text holding the full
     * content; an empty title is replaced by the app name from resources.
     */
    public static Notification createNotification(Context context, String title, String ticker, String content, PendingIntent intent) {
        if (TextUtils.isEmpty(title)) {
            title = context.getResources().getString(R.string.host_app_name);
        }

        NotificationCompat.Builder notificationBuilder = NotificationChannelUtils.newNotificationBuilder(context)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.notification_icon)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(intent)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content));
        if (Build.VERSION.SDK_INT >= 16) {
            notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
        }

        // A NullPointerException thrown while building is caught and printed and the method
        // returns null, so callers must check the result before posting it.
        Notification notification = null;
        try {
            notification = notificationBuilder.build();
            // Sets the timestamp again after build, to the moment of building rather than the
            // earlier builder value.
            notification.when = System.currentTimeMillis();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return notification;
    }

    public static void gotoFlowActivityPage(Context context) {
        gotoFlowActivityPage(context, false);
    }

    /**
     * Asks the free-flow service for its page URL, passing true as the first flag whenever
     * environmentId is anything other than 1, then hands it to gotoFlowPage; nothing happens when
     * no service is registered.
     */
    public static void gotoFlowActivityPage(Context context, boolean isReOrder) {
        IFreeFlowService service = FreeFlowServiceUtil.getFreeFlowService();
        if (service == null) {
            return;
        }
        String url = service.getH5Url(AppConstants.environmentId != 1, isReOrder);
        gotoFlowPage(context, url);
    }

    /**
     * Requires a live top activity; when one exists it clears the stored order-status update date
     * kept by FreeFlowDataUtil.
     */
    public static void gotoFlowPage(Context context, String url) {
        Activity activity = MainApplication.getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FreeFlowDataUtil.getInstance(context).removeUpdateOrderStatusDate();
    }

    public static void gotoFlowActivePage() {
        Activity activity = MainApplication.getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (FreeFlowServiceUtil.getFreeFlowService() == null) {
            return;
        }
    }

    /**
     * Gives "Android" followed by the API level, such as "Android30".
     */
    public static String getSimpleSystemVersion() {
        return "Android" + Build.VERSION.SDK_INT;
    }

    /**
     * Reads numbers from the contacts provider and then, when the SIM is ready, from the SIM
     * contact list; entries with empty numbers are skipped and duplicates across the two sources
     * are kept. An exception midway is printed and the entries collected so far are returned.
     */
    public static List<ThirdPartyUserInfo> getSimContacts(Context ctx) {
        List<ThirdPartyUserInfo> contacts = new ArrayList<ThirdPartyUserInfo>();
        Cursor phoneCursor = null;
        Cursor simCursor = null;
        try {
            // 得到手机通讯录联系人信息
            ContentResolver resolver = ctx.getContentResolver();

            // 得到手机号码
            phoneCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
            if (phoneCursor != null) {
                while (phoneCursor.moveToNext()) {
                    String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                    if (StringUtil.isEmpty(phoneNumber)) {
                        continue;
                    }
                    // Strips hyphens, dashes, underscores, spaces, asterisks and plus signs, so
                    // "+1 555-0100" becomes "15550100".
                    phoneNumber = phoneNumber.replaceAll("[-——_ \\*\\+]", "");
                    // 得到联系人名称
                    String displayName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                    ThirdPartyUserInfo info = new ThirdPartyUserInfo();
                    info.setNickname(displayName);
                    info.setIdentity(phoneNumber);
                    contacts.add(info);
                }
            }

            // isSimExist returns "1" only for the ready state, so the SIM list is read only then.
            if (ToolUtil.isSimExist(ctx).equals("1")) {
                simCursor = resolver.query(Uri.parse("content://icc/adn"), PHONES_PROJECTION, null, null, null);
                if (simCursor != null) {
                    while (simCursor.moveToNext()) {
                        String phoneNumber = simCursor.getString(PHONES_NUMBER_INDEX);
                        if (StringUtil.isEmpty(phoneNumber)) {
                            continue;
                        }
                        phoneNumber = phoneNumber.replaceAll("[-——_ \\*\\+]", "");
                        String displayName = simCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                        ThirdPartyUserInfo info = new ThirdPartyUserInfo("");
                        info.setNickname(displayName);
                        info.setIdentity(phoneNumber);
                        contacts.add(info);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both cursors are closed here whether or not the reads succeeded; close failures are
            // ignored.
            try {
                if (phoneCursor != null) {
                    phoneCursor.close();
                }
                if (simCursor != null) {
                    simCursor.close();
                }
            } catch (Exception e) {
            }
        }
        return contacts;
    }

    /**
     * Maps the telephony SIM state to a status string: the ready state (5) gives "1", states 0 to
     * 4 give a fixed message each, and any other value gives an empty string. If the telephony
     * manager cannot be read, flag stays 0 and the unknown-state message is returned.
     */
    public static String isSimExist(Context context) {
        int flag = 0;

        try {
            TelephonyManager mgr = SystemServiceManager.getTelephonyManager(context);
            flag = mgr.getSimState();
        } catch (Exception e) {
        }
        switch (flag) {
            case 0:
                return "未知状态";
            case 1:
                return "检测不到SIM卡";
            case 2:
                return "需要PIN解锁";
            case 3:
                return "需要PUN解锁";
            case 4:
                return "需要NetworkPIN解锁";
            case 5:
                return "1";
        }
        return "";

    }

    /**
     * Shows a confirm dialog whose OK button runs uploadAllPhoneNum with the 15-day limit in
     * force.
     */
    public static void showUploadPhoneNumDialog(final Activity context) {
        new DialogBuilder(context).setTitle("提示")
                .setOkBtn("确定", new DialogBuilder.DialogCallback() {

                    @Override
                    public void onExecute() {
                        uploadAllPhoneNum(context, false);
                    }
                })
                .setCancelBtn("取消")
                .setMessage("看看手机通讯录里谁在使用听海？")
                .showConfirm();
    }

    /**
     * Unless isUpLoadAgain is true, this runs at most once per 15 days and records the attempt
     * time before reading contacts, so a later failure does not shorten the wait. Contacts are
     * read on a background thread and the follow-up runs on the main thread.
     */
    public static void uploadAllPhoneNum(final Activity context, boolean isUpLoadAgain) {
        if (!isUpLoadAgain) {// 15天提示一次用户
            String time = SharedPreferencesUtil.getInstance(context).getString("last_upload_phone_num_time");
            if (!TextUtils.isEmpty(time)) {
                // Whole days since the last attempt, by integer division: a gap of 14.9 days
                // counts as 14 and returns early.
                long t = System.currentTimeMillis() - Long.valueOf(time);
                if (t / (1000 * 60 * 60 * 24) < 15) {
                    return;
                }
            }

            SharedPreferencesUtil.getInstance(context).saveString("last_upload_phone_num_time",
                    "" + System.currentTimeMillis());
        }

        // The activity is passed as the task parameter and read back in doInBackground;
        // getSimContacts queries content providers, which is why it runs off the main thread.
        new AsyncTask<Object, Void, List<ThirdPartyUserInfo>>() {
            Context appContext;

            @Override
            protected List<ThirdPartyUserInfo> doInBackground(Object... params) {
                appContext = (Context) params[0];
                return ToolUtil.getSimContacts(appContext);
            }

            @Override
            protected void onPostExecute(final List<ThirdPartyUserInfo> result) {
                // Nothing is uploaded when no contact with a number was found.
                if (result == null || result.isEmpty()) {
                    return;
                }

                // With the consent flag set, upload waits for the allow button and is dropped if
                // the activity finished while contacts were read; otherwise it uploads at once.
                if (AppConstants.IS_NOTIFY_UPLOAD_CONTACTS) {
                    if (context.isFinishing()) {
                        return;
                    }
                    new DialogBuilder(context).setOkBtn("允许",
                            new DialogBuilder.DialogCallback() {

                                @Override
                                public void onExecute() {
                                    // The hash passed on from this path is always empty, so the
                                    // value saved after a successful upload is empty too.
                                    String hash = "";
                                    doUploadContacts(result, hash);
                                }
                            }).setCancelBtn("拒绝").setMessage("是否允许开启找听友功能并且同步通讯录数据？").showConfirm();
                } else {
                    String hash = "";
                    doUploadContacts(result, hash);
                }

            }
        }.execute(context);
    }

    /**
     * Sends one JSON object per contact carrying only its phone hash, and only for a logged-in
     * user; on success it stores hash under key_contact_hash and tells PhoneContactsManager the
     * upload finished, while errors are ignored.
     */
    public static void doUploadContacts(final List<ThirdPartyUserInfo> result, final String hash) {
        if (UserInfoMannage.getInstance().getUser() == null) {
            return;
        }
        JSONArray array = new JSONArray();
        try {
            for (ThirdPartyUserInfo info : result) {
                JSONObject json = new JSONObject();
                json.put("mobileHash", info.getPhoneHash());
                array.put(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A JSON failure on an early entry leaves a shorter or empty array; an empty array sends
        // no request at all.
        if (array.length() == 0) {
            return;
        }

        CommonRequestM.getInstanse().uploadContacts(array, new IDataCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext()).saveString("key_contact_hash", hash);
                PhoneContactsManager.getInstance().afterUploadContacts();

            }

            @Override
            public void onError(int i, String s) {

            }
        });

    }

    /**
     * 解析json是否调用成功 ret=0表示成功，false表示不成功 ret!=0表示服务器返回错误信息
     */
    public static JSONObject requestIsSuccess(String result) {
        // Returns the parsed object only when its "ret" field is 0; a missing "ret" reads as -1,
        // so bodies without it, empty input and unparsable text all yield null.
        if (TextUtils.isEmpty(result))
            return null;
        JSONObject json = null;
        try {
            json = new JSONObject(result);
            if (json.optInt("ret", -1) == 0)
                return json;
            else
                return null;
        } catch (Exception e) {

        }
        return json;
    }

    /**
     * Cancels a posted notification by id; a missing manager is skipped and an exception from
     * cancel only prints a trace.
     */
    public static void cancelNotification(Context context, int id) {
        NotificationManager mNotificationManager = SystemServiceManager.getNotificationManager(context);
        if (mNotificationManager != null) {
            try {
                mNotificationManager.cancel(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads a string meta-data entry through the shared cached ApplicationInfo; a missing key
     * gives null from the Bundle, and the two caught exceptions also give null.
     */
    public static String getMetaData(Context context, String key) {
        try {
            if (mApplicationInfo == null) {
                mApplicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            }
            return mApplicationInfo.metaData.getString(key);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (ClassCastException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * defaultValue is returned only from the catch branches; an absent key yields the Bundle's own
     * false, so passing true as defaultValue does not make an absent key read as true.
     */
    public static boolean getMetaData(Context context, String key, boolean defaultValue) {
        try {
            if (mApplicationInfo == null) {
                mApplicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            }
            return mApplicationInfo.metaData.getBoolean(key);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return defaultValue;
        } catch (ClassCastException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * 返回meta-data的值，如果有双引号则去除
     */
    public static String getMetaDataCheckQuot(Context context, String key) {
    	// Removes every double quote, so a value stored with surrounding quotes comes back without
    	// them; a missing key still gives null, while any Throwable gives an empty string.
    	try {
            if (mApplicationInfo == null) {
                mApplicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            }
            String str = mApplicationInfo.metaData.getString(key);
    		if (str != null && str.contains("\""))
    			return str.replace("\"", "");
    		else
    			return str;
    	} catch (Throwable e) {
        }

		return "";
	}

    /**
     * 创建对话框
     *
     * @param context
     * @param message
     * @return
     */
    public static MyProgressDialog createProgressDialog(Context context, String message) {
        // The dialog is returned unshown and cannot be dismissed by touching outside it.
        MyProgressDialog progressDialog = new MyProgressDialog(context);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(message);
        return progressDialog;
    }

    /**
     * 创建对话框
     *
     * @param context
     * @param title
     * @param message
     * @return
     */
    public static MyProgressDialog createProgressDialog(Context context, String title, String message) {
        MyProgressDialog progressDialog = new MyProgressDialog(context);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        return progressDialog;
    }


    /**
     * 获取播放进度
     *
     * @param position
     * @param duration
     * @return 播放进度或null,null不显示
     */
    public static String getPlaySchedule(long position, long duration) {
         // Position 0 is read as finished and -1 as nothing to display. Otherwise position is
         // taken in milliseconds and duration in seconds, as the factor of 1000 shows: position
         // 30000 with duration 60 gives 50 and a 50 percent label. Results of 97 or more count as
         // finished and anything below 1 is raised to 1; a zero duration or other negative
         // position gives null.
         if (position == 0) {
             return "已播完";
         } else if (position == -1) {
             return null;
         } else if (duration > 0 && position >= 0) {
             int some = (int) ((position / (duration * 1000.0)) * 100);
             if (some >= 97) {
                 return "已播完";
             } else {
                 if (some >= 1) {
                     return "已播" + some + "%";
                 } else {
                     return "已播1%";
                 }
             }
         }
         return null;
     }

    /**
     * 获取播放进度新版
     *
     * @param position
     * @param duration
     * @return 播放进度或null,null不显示
     */
    public static String getPlayScheduleNew(long position, long duration) {
        // Same thresholds and units as getPlaySchedule, but returns only the bare percentage such
        // as "50%" without the played prefix.
        if (position == 0) {
            return "已播完";
        } else if (position == -1) {
            return null;
        } else if (duration > 0 && position >= 0) {
            int some = (int) ((position / (duration * 1000.0)) * 100);
            if (some >= 97) {
                return "已播完";
            } else {
                if (some >= 1) {
                    return some + "%";
                } else {
                    return "1%";
                }
            }
        }
        return null;
    }


    // 判断安装包是否是编译apk还是发布apk
    public static boolean isApkDebugable(Context context) {
        // Reads the debuggable bit from the installed application's flags; any exception counts as
        // not debuggable.
        try {
            return (context.getApplicationInfo().flags & 2) != 0;
        } catch (Exception e) {
        }
        return false;

    }

    /**
     * 打上新声音的标记
     * 
     * @param newCount 新声音数目
     * @param currentPage 当前页
     * @param totalCount 声音总数
     * @param isDesc 是否倒序
     * @param totalPage 总页数
     * @param list 当前页的声音
     */
    public static void stampNewFlag(int newCount, int currentPage, int totalCount, boolean isDesc, int totalPage, List<TrackM> list) {
        // Marks which tracks of the current page are new, from newCount new tracks among
        // totalCount. Nothing is marked for an empty list, a non-positive newCount or newCount
        // above totalCount. The page size is 20 unless AlbumPageSizeManager supplies another.
        if (list == null || list.isEmpty() || newCount <= 0) {
            return;
        }
        if (newCount <= totalCount) {
            int PAGE_COUNT = 20;
            if (AlbumPageSizeManager.getInstance().isEnable()) {
                PAGE_COUNT = AlbumPageSizeManager.getInstance().getPageSize();
            }
            int pageNum = 0;
            int yuNum = 0;
            // Descending order puts new tracks first: with newCount 25 and page size 20, pageNum
            // is 2 and yuNum 5, so page 1 marks all 20 items, page 2 marks its first 5 and later
            // pages mark none.
            if (isDesc) {
                yuNum = newCount % PAGE_COUNT;
                if (yuNum != 0) {
                    pageNum = newCount / PAGE_COUNT + 1;
                } else {
                    pageNum = newCount / PAGE_COUNT;
                }
                // 新声音所在页之前的页全部标记
                int someNum = PAGE_COUNT;
                if (currentPage > pageNum) {
                    someNum = 0;
                } else if (currentPage == pageNum) {
                    someNum = yuNum;
                }

                // Items are marked only if the page holds at least someNum tracks; a shorter list
                // gets no marks at all.
                if (someNum > 0 && list.size() >= someNum) {
                    for (int i = 0; i < someNum; i++) {
                        list.get(i).setNewTrack(true);
                    }
                }
            } else {
                // Ascending order puts new tracks at the end. someCount is the number of tracks on
                // the last page: totalCount 45 gives 5, and an exact multiple such as 40 gives 20.
                // pageNum counts how many pages from the end the new tracks reach.
                int lastPage = totalPage;
                int someCount = totalCount % PAGE_COUNT == 0 ? PAGE_COUNT : totalCount % PAGE_COUNT;
                if (someCount >= newCount) {
                    pageNum = 1;
                } else {
                    if ((newCount - someCount) % PAGE_COUNT != 0) {
                        pageNum = (newCount - someCount) / PAGE_COUNT + 2;
                    } else {
                        pageNum = (newCount - someCount) / PAGE_COUNT + 1;
                    }
                }
                // All new tracks fit on the last page: marking walks backward from its last real
                // item, so with someCount 5 and newCount 3 the items at indexes 4, 3 and 2 are
                // marked.
                if (pageNum == 1) {
                    if (currentPage == lastPage) {
                        for (int i = 0, j = someCount - 1; i < newCount; i++, j--) {
                            if (j >= 0 && j < list.size()) {
                                list.get(j).setNewTrack(true);
                            }
                        }
                    }

                } else {
                    // otherPageNum is the earliest page holding new tracks. With totalCount 45,
                    // totalPage 3 and newCount 12, 7 new tracks lie before the last page, pageNum
                    // is 2 and otherPageNum is 2; page 2 marks indexes 19 down to 13 and page 3
                    // marks all 5 of its items.
                    int otherPageNum = lastPage - pageNum + 1;
                    if (currentPage == otherPageNum) {
                        int yushu = (newCount - someCount) % PAGE_COUNT;
                        if (yushu == 0) {
                            yushu = PAGE_COUNT;
                        }
                        for (int i = 0, j = PAGE_COUNT - 1; i < yushu; i++, j--) {
                            if (j >= 0 && j < list.size()) {
                                list.get(j).setNewTrack(true);
                            }
                        }
                    } else if (currentPage == lastPage) {
                        for (int i = 0; i < someCount; i++) {
                            if (i < list.size()) {
                                list.get(i).setNewTrack(true);
                            }
                        }
                    } else if (currentPage > otherPageNum) {
                        // Pages strictly between the earliest new page and the last page are
                        // entirely new, so every item on them is marked.
                        for (int i = 0; i < PAGE_COUNT; i++) {
                            if (i >= 0 && i < list.size()) {
                                list.get(i).setNewTrack(true);
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * 获取手机品牌
     *
     * @return 形如 Xiaomi
     */
    public static String getPhoneManufacturer() {
        // Manufacturer string from Build, never null: an empty or null value becomes an empty
        // string.
        String model = Build.MANUFACTURER;
        if (TextUtils.isEmpty(model)) {
            model = "";
        }
        return model;
    }

    /**
     * 获取小米手机版本号
     */
    public static String getXiaomiVersion() {
        // Reads a vendor UI version property; null when the property is absent or the read throws.
        String version = null;
        try {
            version = BuildProperties.getSystemProperty("ro.miui.ui.version.name", null);
        } catch (Exception e) {
        }
        return version;
    }

    /**
     * Keeps the first three pieces of the path split on '/'. A path starting with '/' has an empty
     * first piece, so "/storage/abc/x/y" gives "/storage/abc". Paths with three or fewer pieces,
     * and empty input, give null.
     */
    public static String getDownLoadLocation(String thisStorePath) {
        String storePath = null;
        if (TextUtils.isEmpty(thisStorePath)) {
            return storePath;
        }
        String[] paths = thisStorePath.split("\\/");
        if (paths != null && paths.length > 3) {
            StringBuilder sb = null;
            for (int index = 0; index < 3; index++) {
                if (sb == null) {
                    sb = new StringBuilder();
                    sb.append(paths[index]);
                } else {
                    sb.append("/");
                    sb.append(paths[index]);
                }

            }
            if (sb != null) {
                storePath = sb.toString();
            }

        }
        return storePath;
    }

    /**
     * 下载位置区分
     */
    public static String getDownloadLocation() {
        // Labels the current save location as storage 1 or 2. A single volume always gives 1; with
        // more, it gives 2 only when the current save path contains the root derived from the
        // second listed path, else 1. An empty or missing list gives an empty string.
        String location = "";
        ArrayList<String> lis = RouteServiceUtil.getStoragePathManager().getVoldFilePaths();
        if (lis != null && lis.size() > 0) {
            if (lis.size() == 1) {
                location = "存储位置1";
                return location;
            }

            String secondLocation = getDownLoadLocation(lis.get(1));
            if (secondLocation == null) {
                secondLocation = lis.get(1);
            }
            if (secondLocation != null && RouteServiceUtil.getStoragePathManager().getCurSavePath() != null && RouteServiceUtil.getStoragePathManager().getCurSavePath().contains(secondLocation)) {
                location = "存储位置2";
            } else {
                location = "存储位置1";
            }
        }

        return location;
    }

    /**
     * Caps the count for display: zero or negative gives "0", and 1000 or more gives "999+".
     */
    public static String getCommentNumber(int n) {
        if (n <= 0)
            return "0";
        if (n >= 1000)
            return "999+";
        return n + "";
    }

    // 获取带删除线的字符串
    public static SpannableString getMiddleLineStr(String str) {
        // Returns null for empty input; the text is trimmed before the strikethrough is applied
        // over its whole length.
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        str = str.trim();
        SpannableString msp = new SpannableString(str);
        msp.setSpan(new StrikethroughSpan(), 0, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return msp;
    }

    // 获取删除线的电商money
    public static SpannableString getMiddleLineStr(double strPrice, int length) {
        // Formats the price with StringUtil.subZeroAndDot and appends the unit suffix; null when
        // formatting gives null or exactly "0.00".
        String strTemp = StringUtil.subZeroAndDot(strPrice, length);
        if (strTemp != null && !strTemp.equals("0.00")) {
            strTemp = strTemp + "喜点";
            strTemp = strTemp.trim();
            SpannableString msp = new SpannableString(strTemp);
            msp.setSpan(new StrikethroughSpan(), 0, strTemp.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            return msp;
        } else {
            return null;
        }
    }

    /**
     * 获取删除线的电商money, 且该原价不带有喜点单位
     * 
     * @param strPrice
     * @param length
     * @return
     */
    public static SpannableString getMiddleLineStrWithoutUnit(double strPrice, int length) {
        // Same as the overload above, without the unit suffix.
        String strTemp = StringUtil.subZeroAndDot(strPrice, length);
        if (strTemp != null && !strTemp.equals("0.00")) {
            strTemp = strTemp.trim();
            SpannableString msp = new SpannableString(strTemp);
            msp.setSpan(new StrikethroughSpan(), 0, strTemp.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            return msp;
        } else {
            return null;
        }
    }

    /**
     * ImageGetter for Html.fromHtml that reads each img src as an integer drawable resource id, so
     * a non-numeric src makes parseInt throw. Drawables load through the main activity when one
     * exists, else through ctx.
     */
    public static Html.ImageGetter getImageGetter(final Context ctx) {
        return new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int id = Integer.parseInt(source);
                Context context = BaseApplication.getMainActivity();
                if (context == null) {
                    context = ctx;
                }
                // 根据id从资源文件中获取图片对象
                Drawable d = ContextCompat.getDrawable(context, id);
                // A drawable with empty bounds draws nothing, so the intrinsic size is applied
                // here.
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                return d;

            }
        };
    }

    /**
     * With a positive resId the title is prefixed by an img tag and two spaces and then parsed as
     * HTML, so markup inside the title is interpreted too; otherwise the title is returned as
     * plain text.
     */
    public static Spanned getAlbumTitleWithPicAhead(Context ctx, String title, int resId) {
        if (TextUtils.isEmpty(title) || ctx == null)
            return null;
        StringBuffer buffer = new StringBuffer();
        
        if (resId > 0)
            buffer = buffer.append("<img src=\"").append(resId).append("\">").append("  ").append(title);
        else {
            return new SpannedString(title);
        }
        return Html.fromHtml(buffer.toString(), getImageGetter(ctx), null);
    }

    /**
     * Prefixes the title with flag, or a default label when flag is empty, and styles only that
     * prefix as 14 dp, bold and in a fixed colour. The title is joined as plain text, so any spans
     * it carried are not kept.
     */
    public static CharSequence getAlbumTitleWithTextAhead(Context ctx, CharSequence title, String flag) {
        if (TextUtils.isEmpty(title) || ctx == null)
            return null;
        if (TextUtils.isEmpty(flag)) {
            flag = "完｜";
        }
        String trimStr = flag + title;
        SpannableString spanStr = new SpannableString(trimStr);
        spanStr.setSpan(new AbsoluteSizeSpan(14, true), 0, flag.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanStr.setSpan(new StyleSpan(Typeface.BOLD), 0, flag.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#F59C20")), 0, flag.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spanStr;
    }

    /**
     * Styles the whole input, or the default label when input is empty, with the same size, weight
     * and colour as the prefix in getAlbumTitleWithTextAhead.
     */
    public static Spannable getSpannedText(String input) {
        String standardValue = TextUtils.isEmpty(input) ? "完｜" : input;
        SpannableString spanStr = new SpannableString(standardValue);
        spanStr.setSpan(new AbsoluteSizeSpan(14, true), 0, standardValue.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanStr.setSpan(new StyleSpan(Typeface.BOLD), 0, standardValue.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#F59C20")), 0, standardValue.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spanStr;
    }

    public static Spannable getAlbumFinishedSpannedText() {
        return getSpannedText(null);
    }

    /**
     * Adds an img tag for each positive resource id, up to picCount images; null or non-positive
     * ids are skipped without counting. The title follows and the result is parsed as HTML.
     */
    public static Spanned getTrackTitleWithPicAhead(Context ctx, String title, List<Integer> resId, int picCount) {
        if (TextUtils.isEmpty(title) || ctx == null)
            return null;
        if (isEmptyCollects(resId)) {
            return new SpannedString(title);
        }
        StringBuffer buffer = new StringBuffer();
        int count = 0;
        for (int i = 0; i < resId.size() && count < picCount; i++) {
            int pic = resId.get(i) != null ? resId.get(i) : 0;
            if (pic > 0) {
                count++;
                buffer = buffer.append("<img src=\"").append(pic).append("\">").append("  ");
            }
        }
        buffer.append(title);
        return Html.fromHtml(buffer.toString(), getImageGetter(ctx), null);
    }

    /**
     * Reserves one placeholder character followed by space extra spaces for each of min(picCount,
     * resId.size()) images, then puts a centred image span on each placeholder. With space 1 and
     * two images the prefix is four spaces and the images sit at indexes 0 and 2.
     */
    public static SpannableString getTrackTitleWithPicAheadCenterAlign(Context ctx, String title, List<Integer> resId, int picCount, int space) {
        if (TextUtils.isEmpty(title) || ctx == null)
            return null;
        StringBuilder spaceBuilder = new StringBuilder();
        if (space > 0) {
            for (int i = 0; i < space; i++) {
                spaceBuilder.append(" ");
            }
        }
        StringBuilder blankBuilder = new StringBuilder();
        if (isEmptyCollects(resId)) {
            return new SpannableString(title);
        }
        for (int i = 0; i < Math.min(picCount, resId.size()); i++) {
            blankBuilder.append(" ");
            if (space > 0)
                blankBuilder.append(spaceBuilder);
        }
        blankBuilder.append(title);
        SpannableString spanStr = new SpannableString(blankBuilder.toString());
        int count = 0;
        int bias = 0;
        for (int i = 0; i < resId.size() && count < picCount; i++, count++) {
            int pic = resId.get(i) != null ? resId.get(i) : 0;
            Drawable d = ContextCompat.getDrawable(ctx, pic);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());// 要显示的图片大小，不然会不显示
            CenterAlignImageSpan span = new CenterAlignImageSpan(d);
            if (space > 0) {
                // count equals i on every pass, so bias is i * (space + 1), the start of the i-th
                // placeholder group.
                bias = space * i + count;
            } else {
                bias = count;
            }
            spanStr.setSpan(span, bias, bias + 1, 1);
        }
        return spanStr;
    }

    public static SpannableString getTrackTitleWithPicAheadCenterAlign(Context ctx, String title, List<Integer> resId, int picCount) {
        return getTrackTitleWithPicAheadCenterAlign(ctx, title, resId, picCount, 0);
    }

    /**
     * Adds a leading placeholder only when the drawable resolves, then covers it with a centred
     * image at intrinsic size; otherwise the bare title is returned as a SpannableString.
     */
    public static SpannableString getTitleWithPicAheadCenterAlign(Context ctx, String title, int resId) {
        if (TextUtils.isEmpty(title) || ctx == null)
            return null;
        StringBuilder blankBuilder = new StringBuilder();
        Drawable d = ContextCompat.getDrawable(ctx, resId);
        if (d != null) {
            blankBuilder.append(" ");
        }
        blankBuilder.append(title);
        SpannableString spanStr = new SpannableString(blankBuilder.toString());
        if (d != null) {
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());// 要显示的图片大小，不然会不显示
            CenterAlignImageSpan span = new CenterAlignImageSpan(d);
            spanStr.setSpan(span, 0, 1, 1);
        }
        return spanStr;
    }

    /**
     * As above but sized to width by height; when either is not positive the placeholder space
     * stays in the text without an image.
     */
    public static SpannableString getTitleWithPicAheadCenterAlignWithWidthAndHeight(Context ctx, String title, int resId, int width, int height) {
        if (TextUtils.isEmpty(title) || ctx == null) {
            return null;
        }
        StringBuilder blankBuilder = new StringBuilder();
        Drawable d = ContextCompat.getDrawable(ctx, resId);
        if (d != null) {
            blankBuilder.append(" ");
        }
        blankBuilder.append(title);
        SpannableString spanStr = new SpannableString(blankBuilder.toString());
        if (d != null && width > 0 && height > 0) {
            d.setBounds(0, 0, width, height);// 要显示的图片大小，不然会不显示
            CenterAlignImageSpan span = new CenterAlignImageSpan(d);
            spanStr.setSpan(span, 0, 1, 1);
        }
        return spanStr;
    }

    /**
     * Single-image form; colour 1 is the value the list form treats as no tint.
     */
    public static SpannableString getTitleWithPicAheadCenterAlignAndFitHeight(Context ctx, String title, int resId, int fixHeight) {
        List<Integer> list = new ArrayList<Integer>();
        list.add(resId);
        return getTitleWithPicAheadCenterAlignAndFitHeight(ctx, title, list, 1, fixHeight, 1);
    }

    public static SpannableString getTitleWithPicAheadCenterAlignAndFitHeight(Context ctx, String title, int resId, int fixHeight, int color) {
        List<Integer> list = new ArrayList<Integer>();
        list.add(resId);
        return getTitleWithPicAheadCenterAlignAndFitHeight(ctx, title, list, 1, fixHeight, color);
    }

    /**
     * Placeholders are one space then two spaces per further image, so images land on indexes 0,
     * 2, 4 with a plain gap between them. Each image keeps its aspect ratio but is capped at
     * fixHeight: 40 by 60 with fixHeight 30 becomes 20 by 30. A colour other than 1 tints a
     * mutated copy, leaving the shared drawable state alone. Ids whose drawable is null are
     * skipped, so later images move forward and spare placeholders stay blank.
     */
    public static SpannableString getTitleWithPicAheadCenterAlignAndFitHeight(Context ctx, String title, List<Integer> resId, int picCount, int fixHeight, int color) {
        if (TextUtils.isEmpty(title) || ctx == null)
            return null;
        StringBuilder blankBuilder = new StringBuilder();
        if (isEmptyCollects(resId)) {
            return new SpannableString(title);
        }
        for (int i = 0; i < Math.min(picCount, resId.size()); i++) {
            if (i == 0) {
                blankBuilder.append(" ");
            } else {
                blankBuilder.append("  ");
            }
        }
        blankBuilder.append(title);
        SpannableString spanStr = new SpannableString(blankBuilder.toString());
        int count = 0;
        for (int i = 0; i < resId.size() && count < picCount; i++) {
            Drawable d = ContextCompat.getDrawable(ctx, resId.get(i) == null ? 0 : resId.get(i));
            if (d != null) {
                int width = d.getIntrinsicWidth();
                int heigtht = d.getIntrinsicHeight();
                if (heigtht > fixHeight) {
                    width = width * fixHeight / heigtht;
                    heigtht = fixHeight;
                }
                d.setBounds(0, 0, width, heigtht);// 要显示的图片大小，不然会不显示
                if (color != 1) {
                    d.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                }
                CenterAlignImageSpan span = new CenterAlignImageSpan(d);
                spanStr.setSpan(span, count * 2, count * 2 + 1, 1);
                count++;
            }
        }

        return spanStr;
    }

    /**
     * CharSequence form with the same single-image defaults, keeping the spans of title.
     */
    public static SpannableString getTitleWithPicAheadCenterAlignAndFitHeight(Context ctx, CharSequence title, int resId, int fixHeight) {
        List<Integer> list = new ArrayList<Integer>();
        list.add(resId);
        return getTitleWithPicAheadCenterAlignAndFitHeight(ctx, title, list, 1, fixHeight, 1);
    }

    /**
     * Like the String form, but adds two more spaces before the title and copies every span of a
     * Spanned title onto the result, shifted past the prefix.
     */
    public static SpannableString getTitleWithPicAheadCenterAlignAndFitHeight(Context ctx, CharSequence title, List<Integer> resId, int picCount, int fixHeight, int color) {
        if (TextUtils.isEmpty(title) || ctx == null)
            return null;

        StringBuilder blankBuilder = new StringBuilder();
        if (isEmptyCollects(resId)) {
            return new SpannableString(title);
        }

        int count = Math.min(picCount, resId.size());
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                blankBuilder.append(" ");
            } else {
                blankBuilder.append("  ");
            }
        }

        // The prefix length is 2 * count + 1: with count 1 it is one placeholder plus two spaces,
        // so a title span covering 0 to 4 is copied to 3 to 7.
        blankBuilder.append("  ").append(title);
        // 原标题中span的偏移量
        int lsOffset = count * 2 + 1;
        SpannableString spanStr = new SpannableString(blankBuilder.toString());
        int p = 0;
        for (int i = 0; i < resId.size() && p < picCount; i++) {
            Drawable d = ContextCompat.getDrawable(ctx, resId.get(i) == null ? 0 : resId.get(i));
            if (d != null) {
                int width = d.getIntrinsicWidth();
                int heigtht = d.getIntrinsicHeight();
                if (heigtht > fixHeight) {
                    width = width * fixHeight / heigtht;
                    heigtht = fixHeight;
                }
                d.setBounds(0, 0, width, heigtht);// 要显示的图片大小，不然会不显示
                if (color != 1) {
                    d.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                }
                CenterAlignImageSpan span = new CenterAlignImageSpan(d);
                spanStr.setSpan(span, p * 2, p * 2 + 1, 1);
                p++;
            }

        }
        // Span flags are carried over unchanged; the image spans set above sit inside the prefix,
        // so the copied spans never overlap them.
        if (title instanceof Spanned) {
            Spanned spanned = (Spanned) title;
            Object[] objects = spanned.getSpans(0, spanned.length(), Object.class);
            for (Object object : objects) {
                spanStr.setSpan(object, lsOffset + spanned.getSpanStart(object), lsOffset + spanned.getSpanEnd(object), spanned.getSpanFlags(object));
            }
        }
        return spanStr;
    }

    /**
     * 图片居尾显示
     *
     * @param ctx 上下文对象
     * @param title 标题str
     * @param resId 图片数据
     * @param picCount 图片数目
     * @param fixHeight 图片高度
     * @param color 图片着色
     * @return
     */
    public static SpannableString getTitleWithPicTailCenterAlignAndFitHeight(Context ctx, String title, List<Integer> resId, int picCount, int fixHeight, int color) {
        // Mirrors the leading-image form but appends placeholders after the title: with a
        // 6-character title and two images the images sit at indexes 6 and 8.
        if (TextUtils.isEmpty(title) || ctx == null)
            return null;
        StringBuilder blankBuilder = new StringBuilder();
        if (isEmptyCollects(resId)) {
            return new SpannableString(title);
        }
        int start = title.length();
        blankBuilder.append(title);
        for (int i = 0; i < Math.min(picCount, resId.size()); i++) {
            if (i == 0) {
                blankBuilder.append(" ");
            } else {
                blankBuilder.append("  ");
            }
        }
        SpannableString spanStr = new SpannableString(blankBuilder.toString());
        int count = 0;
        for (int i = 0; i < resId.size() && count < picCount; i++) {
            Drawable d = ContextCompat.getDrawable(ctx, resId.get(i) == null ? 0 : resId.get(i));
            if (d != null) {
                int width = d.getIntrinsicWidth();
                int heigtht = d.getIntrinsicHeight();
                if (heigtht > fixHeight) {
                    width = width * fixHeight / heigtht;
                    heigtht = fixHeight;
                }
                d.setBounds(0, 0, width, heigtht);// 要显示的图片大小，不然会不显示
                if (color != 1) {
                    d.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                }
                CenterAlignImageSpan span = new CenterAlignImageSpan(d);
                spanStr.setSpan(span, start + count * 2, start + count * 2 + 1, 1);
                count++;
            }
        }

        return spanStr;
    }

    /**
     * A null observer is ignored.
     */
    public static void removeGlobalOnLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (observer != null) {
            observer.removeOnGlobalLayoutListener(listener);
        }
    }

    /**
     * Deserializes the whole JSON into LoginInfoModel only when "ret" reads as "0" once turned
     * into text, so both the number 0 and the string "0" pass. A missing "ret" or malformed JSON
     * is reported to the crash reporter and gives null.
     */
    public static LoginInfoModel parseLoginfo(String json) {
        LoginInfoModel loginInfoModel = null;
        try {
            JSONObject jsonObj = new JSONObject(json);
            String ret = jsonObj.get("ret").toString();
            if ("0".equals(ret)) {
                Gson gson = new Gson();
                loginInfoModel = gson.fromJson(json, LoginInfoModel.class);
            }
        } catch (Exception e) {
            Logger.log("解析json异常：" + Logger.getLineInfo());
            CrashReport.postCatchedException(e);
        }
        return loginInfoModel;
    }

    /**
     * 从Shared中获取上次绑定未退出登录的手机
     */
    public static BindLoginInfoModel getLastBindPhoneInfo() {
        // Reads the stored bind-phone JSON and returns null once its timestamp is more than 3
        // minutes (180000 ms) old; an empty entry or no application context also gives null. The
        // entry itself is not removed here.
        if (MainApplication.getMyApplicationContext() == null)
            return null;
        String itemData = "";
        itemData = SharedPreferencesUtil.getInstance(MainApplication.getMyApplicationContext()).getString("TINGMAIN_KEY_BINDPHONE_JSON_NEW");
        if (TextUtils.isEmpty(itemData)) {
            return null;
        }

        BindLoginInfoModel bindLoginInfoModel = new Gson().fromJson(itemData, BindLoginInfoModel.class);
        if (bindLoginInfoModel != null) {
            if (System.currentTimeMillis() - bindLoginInfoModel.getCurTimeStamp() > 3 * 60 * 1000) {
                return null;
            }
        }
        return bindLoginInfoModel;
    }

    /**
     * Asynchronous form: parses through AsyncGson and reports through onSuccess, with null for an
     * empty or stale entry; only a parse failure reaches onError, with code -1. callBack must not
     * be null.
     */
    public static void getLastBindPhoneInfo(final IDataCallBack<BindLoginInfoModel> callBack) {
        String itemData = "";
        itemData = SharedPreferencesUtil.getInstance(MainApplication.getMyApplicationContext()).getString("TINGMAIN_KEY_BINDPHONE_JSON_NEW");
        if (TextUtils.isEmpty(itemData)) {
            callBack.onSuccess(null);
            return;
        }

        new AsyncGson<BindLoginInfoModel>().fromJson(itemData, BindLoginInfoModel.class, new AsyncGson.IResult<BindLoginInfoModel>() {
            @Override
            public void postResult(BindLoginInfoModel data) {
                if (data != null && System.currentTimeMillis() - data.getCurTimeStamp() < 3 * 60 * 1000) {
                    callBack.onSuccess(data);
                } else {
                    callBack.onSuccess(null);
                }
            }

            @Override
            public void postException(Exception e) {
                callBack.onError(-1, "" + e);
            }
        });
    }

    /**
     * 用完之后直接清除
     */
    public static void removeLastBindPhoneInfo() {
        // Deletes the stored bind-phone entry so the getters above return null afterwards.
        SharedPreferencesUtil.getInstance(MainApplication.getMyApplicationContext()).removeByKey("TINGMAIN_KEY_BINDPHONE_JSON_NEW");
    }

    /**
     * 缓存数据到缓存目录
     * 
     * @param propsStr 数据
     * @param dataId 传进来的数据id
     */
    public static void saveDataToCacheDir(String propsStr, String dataId) {
        // Writes only when the top activity is MainActivity, then defers to the Context form.
        if (!TextUtils.isEmpty(propsStr) && !TextUtils.isEmpty(dataId) && MainApplication.getTopActivity() != null
                && MainApplication.getTopActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) MainApplication.getTopActivity();
            saveDataToCacheDir(activity, propsStr, dataId);
        }
    }

    public static void saveDataToCacheDir(Context ctx, String propsStr,
            String dataId) {
        // The file is named by the MD5 of dataId inside the cache directory, so saving again with
        // the same id replaces the earlier content; any Context other than MainActivity writes
        // nothing.
        if (!TextUtils.isEmpty(propsStr) && !TextUtils.isEmpty(dataId) && ctx != null
                && ctx instanceof MainActivity) {
            File cacheDir = ctx.getCacheDir();
            File saveFile = new File(cacheDir, MD5.md5(dataId));
            FileUtil.writeStr2File(propsStr, saveFile.getAbsolutePath());
        }
    }

    /**
     * 获取随机UUID
     */
    public static String getRandomUUID() {
        return UUID.randomUUID().toString();
    }

    public static void clickUrlAction(BaseFragment2 mFragment, String url, View view) {
        clickUrlAction(mFragment, url, null, view);
    }

    /**
     * Routes a clicked URL from a fragment by scheme: iting links go to the main bundle's handler,
     * http and https open NativeHybridFragment with the URL under extra_url, two app-specific
     * schemes go to XmUriRouter, and anything else goes to the system through ACTION_VIEW. A null
     * fragment or empty URL does nothing.
     */
    public static void clickUrlAction(BaseFragment2 mFragment, String url, Bundle bundle, View view) {
        if (mFragment == null || TextUtils.isEmpty(url))
            return;

        // 预加载智能设备bundle
        if (url.contains("https://s1.cdn.example/yx/speaker-neo/last/build/?_default_share=0")) {
            // A URL containing one fixed page address also starts loading the smartdevice bundle
            // in the background; install results are ignored and routing carries on.
            Router.getActionByCallback("smartdevice", new Router.IBundleInstallCallback() {
                @Override
                public void onInstallSuccess(BundleModel bundleModel) {
                }

                @Override
                public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {
                }

                @Override
                public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {
                }
            }, true, 1);
        }

        if (url.startsWith("iting://")) {
            try {
                MainActionRouter router = (MainActionRouter) Router.getActionRouter("main");
                router.getFunctionAction().handleITing(mFragment.getActivity(), Uri.parse(url));
            } catch (Exception e) {
                e.printStackTrace();
                if (ConstantsOpenSdk.isDebug) {
                    // Debug builds rethrow a routing failure as a RuntimeException; release builds
                    // only print it.
                    throw new RuntimeException(e);
                }
            }
        } else if (url.startsWith("http") || url.startsWith("https")) {
            Bundle b = new Bundle();
            b.putString("extra_url", url);
            // The caller's bundle is merged after extra_url, so a key of the same name in it wins.
            if (bundle != null) {
                b.putAll(bundle);
            }
            mFragment.startFragment(NativeHybridFragment.newInstance(b), view, 0, 0);
        }else if (url.startsWith("ichitchat://") || url.startsWith("xmly://"))
        {
            // Needs the fragment to be attached to an activity; otherwise the link is dropped.
            if(mFragment.getActivity()!=null)XmUriRouter.route(mFragment.getActivity(),url);

        } else {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                // ACTION_VIEW with no matching handler throws, which is caught and printed.
                mFragment.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Activity form: only iting links get special routing; every other URL, whatever its scheme,
     * opens in NativeHybridFragment.
     */
    public static void clickUrlAction(MainActivity mainActivity, String url, View view) {
        if (mainActivity == null || TextUtils.isEmpty(url))
            return;
        if (url.startsWith("iting://")) {
            try {
                MainActionRouter router = (MainActionRouter) Router.getActionRouter("main");
                router.getFunctionAction().handleITing(mainActivity, Uri.parse(url));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Bundle b = new Bundle();
            b.putString("extra_url", url);
            mainActivity.startFragment(NativeHybridFragment.newInstance(b), view);
        }
    }

    /**
     * Builds a file URI for filePath in an images directory: under the app-specific external files
     * directory from API 29, under the external storage root before that, and in the top
     * activity's cache directory when external storage is not mounted. The external directory is
     * created when missing; null comes back when no directory could be chosen.
     */
    public static Uri getImageUri(String filePath) {
        File f = null;
        String dirPath = null;
        boolean isMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (isMounted) {
            if (Build.VERSION.SDK_INT >= 29){
                dirPath = MainApplication.getMyApplicationContext().getExternalFilesDir("") + "/ting/images";
            }else {
                dirPath = Environment.getExternalStorageDirectory() + "/ting/images";
            }
           try {
               f = new File(dirPath);
               if (!f.exists()) {
                   f.mkdirs();
               }
           }catch (Exception e){
               e.printStackTrace();
           }

        } else {
            if (MainApplication.getTopActivity() != null) {
                if (MainApplication.getTopActivity().getCacheDir() != null) {
                    dirPath = MainApplication.getTopActivity().getCacheDir().getAbsolutePath();
                }
            }
        }
        if (!TextUtils.isEmpty(dirPath)) {
            return Uri.parse("file://" + dirPath + "/" + filePath);
        }
        return null;
    }

    /**
     * Returns the File for filePath in the app-specific images directory, creating the directory
     * and an empty file when missing; a creation failure is printed and the File is still
     * returned. Empty filePath gives null.
     */
    public static File getTempImageFile(String filePath) {
        File f = null;
        if (TextUtils.isEmpty(filePath)) {
            return f;
        }
        String dirPath = MainApplication.getMyApplicationContext().getExternalFilesDir("") + "/ting/images";
        f = new File(dirPath);
        if (!f.exists()) {
            f.mkdirs();
        } else if (f.isFile()) {
            f.deleteOnExit();
            f.mkdirs();
        }
        f = new File(f, filePath);
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return f;
    }

    /**
     * Each lookup goes through getTempImageFile, which creates the file when missing, so an absent
     * file is created and then deleted.
     */
    public static void deleteTempImageFile(String filePath) {
        if (getTempImageFile(filePath) != null && getTempImageFile(filePath).isFile()) {
            getTempImageFile(filePath).delete();
        }
    }

    public static boolean isFirstInstallApp(Context context) {
        return BaseUtil.isFirstInstallApp(context);
    }

    /**
     * 今天app是否第一次安装app
     */
    public static boolean isTodayFirstInstallApp(Context context) {
        // Debug builds always get false. On the first-install run it records today's date,
        // formatted year:month:day in the default locale, and returns true; later runs return true
        // only while the stored date equals today.
        SimpleDateFormat sdffull = new SimpleDateFormat("yyyy:MM:dd", Locale.getDefault());

        if (ConstantsOpenSdk.isDebug) {
            return false;
        }
        String today = sdffull.format(System.currentTimeMillis());// yyyy:MM:dd
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
        if (isFirstInstallApp(context)) {
            sp.saveString("new_app_install_date", today);
            return true;
        } else {
            return today.equals(sp.getString("new_app_install_date"));
        }
    }

    /**
     * 今天是否第一次启动APP
     */
    public static boolean isTodayFirstOpenApp() {
        // Returns true on the first call of each calendar day and records the date, so a second
        // call on the same day returns false; callers needing the answer twice must keep the first
        // result.
        SimpleDateFormat sdffull = new SimpleDateFormat("yyyy:MM:dd", Locale.getDefault());

        String today = sdffull.format(System.currentTimeMillis());// yyyy:MM:dd
        if (!today.equals(MMKVUtil.getInstance().getString(
                "TINGMAIN_KEY_TODAY_FIRST_OPEN_APP_DATE"))) {
            MMKVUtil.getInstance().saveString("TINGMAIN_KEY_TODAY_FIRST_OPEN_APP_DATE", today);
            return true;
        }
        return false;
    }

    public static <T> boolean isEmptyCollects(Collection<T> collections) {
        return collections == null || collections.isEmpty();
    }

    public static <T> boolean isEmptyMap(Map map) {
        return map == null || map.isEmpty();
    }

    /**
     * 启动activity
     * 
     * @param from
     * @param intent
     * @param animation 是从底部弹出的动画
     * @return
     */
    public static boolean checkIntentAndStartActivity(Context from, Intent intent, boolean animation) {
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity, so it is
        // added; a finishing Activity refuses the start and returns false.
        if (from != null && intent != null) {
            boolean isActivity = from instanceof Activity;
            if (!isActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                if (((Activity) from).isFinishing()) {
                    return false;
                }
            }
            try {
                // Starts only when some activity resolves the intent, and applies the bottom slide
                // just after a successful start from an Activity; false when nothing resolves or
                // startActivity throws.
                if (intent.resolveActivity(from.getPackageManager()) != null) {
                    from.startActivity(intent);
                    if (from instanceof Activity && animation) {
                        ((Activity) from).overridePendingTransition(R.anim.host_slide_in_bottom, R.anim.host_slide_out_bottom);
                    }
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
        Logger.e("Warning", "Class: TooUtil.checkIntentAndStartActivity() context not null and intent not null");
        return false;
    }

    public static boolean checkIntentAndStartActivity(Context from, Intent intent) {
        return checkIntentAndStartActivity(from, intent, false);
    }

    /**
     * As checkIntentAndStartActivity(from, intent, animation), with the two halves of the bottom
     * slide chosen separately: enterAnimation slides the new page in from the bottom,
     * exitAnimation slides the current one out; with both false the system transition is kept.
     */
    public static boolean checkIntentAndStartActivity(Context from, Intent intent, boolean enterAnimation, boolean exitAnimation) {
        // The base call passes false so the pair of animations can be chosen here; 0 for one half
        // leaves that half without an animation.
        boolean started = checkIntentAndStartActivity(from, intent, false);
        if (started && from instanceof Activity && (enterAnimation || exitAnimation)) {
            ((Activity) from).overridePendingTransition(enterAnimation ? R.anim.host_slide_in_bottom : 0,
                    exitAnimation ? R.anim.host_slide_out_bottom : 0);
        }
        return started;
    }

    // 广告跳转的检查方法，无法跳转时抛出Exception
    public static boolean checkAdDpIntentAndStartActivity(Context from, Intent intent) throws Exception {
        // Throwing variant for ad deep links: the checks match checkIntentAndStartActivity, but
        // each failure raises an Exception whose message names the cause.
        return checkAdApIntentAndStartActivity(from, intent, false);
    }

    /**
     * Unlike the boolean checker, an exception from startActivity is not caught here and reaches
     * the caller; true means the start was issued.
     */
    public static boolean checkAdApIntentAndStartActivity(Context from, Intent intent, boolean animation) throws Exception {
        if (from == null || intent == null) {
            Logger.e("Warning", "Class: TooUtil.checkIntentAndStartActivity() context not null and intent not null");
            throw new Exception("ERROR: TooUtil.checkIntentAndStartActivity() context not null and intent not null");
        }
        boolean isActivity = from instanceof Activity;
        if (!isActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            if (((Activity) from).isFinishing()) {
                throw new Exception("ERROR: Activity isFinishing");
            }
        }
        if (intent.resolveActivity(from.getPackageManager()) == null) {
            throw new Exception("ERROR: intent.resolveActivity(context.getPackageManager()) == null");
        }
        from.startActivity(intent);
        if (from instanceof Activity && animation) {
            ((Activity) from).overridePendingTransition(R.anim.host_slide_in_bottom, R.anim.host_slide_out_bottom);
        }
        return true;
    }

    /**
     * 富文本框 加载头像（HTML方式）
     * 
     * @param tView
     * @param ctx
     * @param html
     */
    public static void setImageWithHtmlTextView(TextView tView, Context ctx, String html) {

        // Null html or context shows the placeholder text; otherwise RichText renders the HTML
        // asynchronously into the view, with a click listener that returns true for every link.
        if (tView == null) {
            return;
        }
        if (ctx == null || html == null) {
            tView.setText("暂无内容");
            return;
        }

        RichText.from(ctx, html).async(true).urlClick(new OnURLClickListener() {
            @Override
            public boolean urlClicked(String url) {
                return true;
            }
        }).into(tView);

    }

    /**
     * 内容显示（webview）
     * 
     * @param richWv
     * @param ctx
     * @param html
     */
    public static void setRichContentToWebView(RichWebView richWv, Context ctx, String html) {
        // Default attributes: no side margins and a grey text colour.
        RichWebView.RichWebViewAttr attr = new RichWebView.RichWebViewAttr();
        attr.marginLeft = 0;
        attr.marginRight = 0;
        attr.color = "#666666";
        setRichContentToWebView(richWv, ctx, html, attr);
    }

    public static void setRichContentToWebView(RichWebView richWv, Context ctx, String html, RichWebView.RichWebViewAttr attr) {

        if (richWv == null) {
            return;
        }
        // Null html or context shows the placeholder text with the same attributes; both scroll
        // bars are hidden before real content is set.
        if (ctx == null || html == null) {
            richWv.setData("暂无内容", attr);
            return;
        }
        richWv.setHorizontalScrollBarEnabled(false);// 水平不显示
        richWv.setVerticalScrollBarEnabled(false); // 垂直不显示

        richWv.setData(html, attr);
    }

    /**
     * Order-insensitive: same-size lists where every element of newList is found in oldList
     * compare equal, so [a, b] equals [b, a]; elements are matched with equals through
     * containsAll.
     */
    public static <T> boolean isEqualList(List<T> oldList, List<T> newList) {
        if (oldList == newList) {
            return true;
        }
        if (oldList == null || newList == null) {
            return false;
        }
        if (oldList.size() != newList.size()) {
            return false;
        }

        return oldList.containsAll(newList);

    }

    /**
     * 显示PopupWindow，可防抛出异常
     * 
     * @param pw popupWindow对象
     * @param parent 锚点（至少是存在window上，下面的其他方式也类似）
     * @param gravity 相对爹的gravity
     * @param x 偏移（相对于组件左下x）
     * @param y 偏移（相对于组件左下y）
     */
    public static void showPopWindow(PopupWindow pw, View parent, int gravity, int x, int y) {

        // Token and null-pointer failures, such as an anchor without a live window, are dropped
        // silently; any other Throwable is printed, and nothing is rethrown.
        try {
            pw.showAtLocation(parent, gravity, x, y);
        } catch (WindowManager.BadTokenException e) {

        } catch (NullPointerException e) {

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据Class类型生成一个填充了假数据的实例
     * 
     * @param c Class类型
     * @return 填充了假数据的实例
     */
    public static Object generateFakeData(Class c) {
        // Needs an accessible no-argument constructor; an instantiation or access failure returns
        // null.
        Object o;
        try {
            o = c.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
        Field[] fs = c.getDeclaredFields();
        for (int i = 0; i < fs.length; i++) {
            Field f = fs[i];
            String fName = f.getName();
            // Modifiers are compared with ==, so only fields that are exactly public or exactly
            // private, with no static, final or other modifier, are filled.
            boolean isPublic = f.getModifiers() == Modifier.PUBLIC;
            boolean isPrivate = f.getModifiers() == Modifier.PRIVATE;
            if (isPrivate || isPublic) {
                String type = f.getGenericType().toString();
                Random r = new Random();
                Object fakeValue = null;
                // Strings get a fixed prefix plus the field name and a random int; numbers and
                // booleans get random values of their type.
                if (type.equals("class java.lang.String")) {
                    fakeValue = "测试数据" + fName + r.nextInt();
                } else if (type.equals("class java.lang.Integer")
                        || type.equals("int")) {
                    fakeValue = r.nextInt();
                } else if (type.equals("class java.lang.Double")
                        || type.equals("double")) {
                    fakeValue = r.nextDouble();
                } else if (type.equals("class java.lang.Boolean")
                        || type.equals("boolean")) {
                    fakeValue = r.nextBoolean();
                } else if (type.equals("class java.lang.Long")
                        || type.equals("long")) {
                    fakeValue = r.nextLong();
                } else if (type.contains("[L")) {
                    fakeValue = Array.newInstance(f.getType().getComponentType(), 1);

                    Object fakePrimaryValue = generateFakeData(f.getType().getComponentType());
                    Array.set(fakeValue, 0, fakePrimaryValue);
                } else if (type.contains("java.util.List<")) {
                    Type fc = f.getGenericType();
                    if (fc instanceof ParameterizedType) {
                        List<Object> list = new ArrayList<Object>();
                        fakeValue = list;
                        ParameterizedType pt = (ParameterizedType) fc;
                        list.add(generateFakeData((Class) pt.getActualTypeArguments()[0]));
                    }
                } else if (f.getType().isAssignableFrom(Map.class)) {
                    // Map类型不填充
                    fakeValue = null;
                } else {
                    // Any other type is built recursively in the same way.
                    fakeValue = generateFakeData(f.getType());
                }
                // Private fields go through a public setter named set plus the capitalised field
                // name and taking the field's type; a missing setter is printed and the field
                // keeps its default.
                if (isPrivate) {
                    String pre = fName.substring(0, 1).toUpperCase();
                    String sub = fName.substring(1);
                    String mName = pre + sub;
                    try {
                        c.getMethod("set" + mName, f.getType()).invoke(o, fakeValue);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                } else if (isPublic) {
                    try {
                        f.set(o, fakeValue);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return o;
    }

    /**
     * 在url基础上添加个ts,做为特殊字符分隔。 e.g.xx.xxx.com/ts-232423
     * 
     * @param url
     * @return url后面+ts
     */
    public static String addTsToUrl(String url) {
        // Appends a timestamp segment: "a/b" and "a/b/" both become "a/b/ts-" followed by the
        // current millis, without a doubled slash. Empty or null input is returned as is.
        String newUrl = url;
        if (!TextUtils.isEmpty(url)) {
            if (url.endsWith("/")) {
                newUrl += ("ts-" + System.currentTimeMillis());
            } else {
                newUrl += ("/ts-" + System.currentTimeMillis());
            }
        }
        return newUrl;
    }

    /**
     * 在请求参数中添加毫秒时间戳(xt)
     *
     * @param map
     * @return
     */
    public static Map<String, String> setAdXmTimeline(Map<String, String> map) {
        // Writes into the given map, not a copy, and creates one when null; an existing xt entry
        // is overwritten.
        if (map == null) map = new HashMap<String, String>();
        long xmTs = System.currentTimeMillis();
        map.put(AD_XM_TIMELINE, xmTs + "");
        return map;
    }

    /**
     * Turns a link into in-app navigation. iting links are handled at once; http or https links on
     * the two recognised hosts are rewritten to iting form from their path. Anything else goes to
     * the short-link transfer request, whose returned URL is routed on success and the original
     * URL on failure.
     */
    public static void recognizeItingUrl(BaseFragment2 fromFragment, String url) {
        if (TextUtils.isEmpty(url) || fromFragment == null) {
            return;
        }
        if (url.startsWith("iting://")) {
            try {
                MainActionRouter router = (MainActionRouter) Router.getActionRouter("main");
                router.getFunctionAction().handleITing(fromFragment.getActivity(), Uri.parse(url));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        Uri uri = Uri.parse(url);
        String host = null;
        if (uri.getHost() == null) {
            host = null;
        } else {
            host = uri.getHost().trim();
        }
        String path = null;
        if (uri.getPath() == null) {
            path = null;
        } else {
            path = uri.getPath().trim();
        }
        List<String> paths = uri.getPathSegments();
        String scheme = null;
        if (uri.getScheme() == null) {
            scheme = null;
        } else {
            scheme = uri.getScheme().trim();
        }
        // Links without a host or with a scheme other than http or https stop here with no
        // navigation.
        if (TextUtils.isEmpty(host) || (!"http".equals(scheme) && !"https".equals(scheme))) {
            return;
        }
        String itingUrl = null;
        if (host.equals("m.audio.example")) {
            if (!TextUtils.isEmpty(path)) {
                if (path.startsWith("/zhubo")) {
                    // Exactly two path segments are needed; the second one becomes the uid.
                    if (paths != null && paths.size() == 2) {
                        String uid = paths.get(1);
                        itingUrl = "iting://open?msg_type=12&uid=" + uid;
                    }
                } else if (path.equals("/explore/subject_detail")) {
                    String id = uri.getQueryParameter("id");
                    String content_type = uri.getQueryParameter("content_type");
                    if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(content_type)) {
                        itingUrl = "iting://open?msg_type=36&id=" + id + "&content_type=" + content_type;
                    }
                } else if (path.equals("/sharechart_v2")) {
                    // A rank link becomes iting only without subCategoryId; with it, itingUrl
                    // stays null and the transfer request is used. Missing ranking parameters are
                    // written into the link as the text "null".
                    String subCategoryId = uri.getQueryParameter("subCategoryId");
                    if (TextUtils.isEmpty(subCategoryId)) {
                        String id = uri.getQueryParameter("rankingListId");
                        String type = uri.getQueryParameter("contentType");
                        itingUrl = "iting://open?msg_type=38&type=" + type + "&rankingListId=" + id;
                    }

                } else {
                    // Three segments with "album" or "sound" in the middle map to an album or
                    // track id; any other shape falls through to the transfer request.
                    if (paths != null && paths.size() == 3) {
                        String type = paths.get(1);
                        String id = paths.get(2);
                        if ("album".equals(type)) {
                            itingUrl = "iting://open?msg_type=13&album_id=" + id;
                        } else if ("sound".equals(type)) {
                            itingUrl = "iting://open?msg_type=11&track_id=" + id;
                        }
                    }
                }
            }
        } else if (host.equals("liveroom.audio.example")) {
            if (!TextUtils.isEmpty(path)) {
                // The two live prefixes differ only in the live_type value written into the link,
                // and each needs exactly two path segments.
                if (path.startsWith("/xlive")) {
                    if (paths != null && paths.size() == 2) {
                        itingUrl = "iting://open?msg_type=40&live_type=1&live_id=" + paths.get(1);
                    }
                } else if (path.startsWith("/live")) {
                    if (paths != null && paths.size() == 2) {
                        itingUrl = "iting://open?msg_type=40&live_type=0&live_id=" + paths.get(1);
                    }
                }
            }
        }
        // Both callbacks, like the direct path below, call clickUrlAction with a null view, so the
        // opened page has no source view.
        if (TextUtils.isEmpty(itingUrl)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("tinyUrl", url);
            CommonRequestM.getTransferQRCode(params, new IDataCallBack<String>() {

                @Override
                public void onSuccess(String result) {
                    clickUrlAction(fromFragment, result, null);
                }

                @Override
                public void onError(int code, String message) {
                    clickUrlAction(fromFragment, url, null);
                }
            });
        } else {
            clickUrlAction(fromFragment, itingUrl, null);
        }
    }

    /**
     * 将map转换为javabean,
     * 
     * @param map
     * @param clazz
     * @return
     */
    public static Object map2Bean(Map<String, String> map, Class<?> clazz) throws Exception {
        // Creates clazz through its no-argument constructor and sets every non-static, non-final
        // declared field to the map value of the same name, or null when the key is absent. Fields
        // must accept a String or null, otherwise Field.set throws and the exception reaches the
        // caller; inherited fields are not touched.
        if (map == null)
            return null;
        Object obj = null;

        obj = clazz.newInstance();

        Field[] fields = obj.getClass().getDeclaredFields();
        for (Field field : fields) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isFinal(mod)) {
                continue;
            }
            field.setAccessible(true);
            field.set(obj, map.get(field.getName()));
        }
        return obj;
    }

    /**
     * Joins elements with split through String.valueOf, so [1, null, 3] with "," gives "1,null,3";
     * an empty collection gives an empty string and null gives null.
     */
    public static String collectionToString(String split, Collection c) {
        if (c == null) {
            return null;
        }
        Iterator it = c.iterator();
        if (!it.hasNext()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (;;) {
            Object e = it.next();
            sb.append(e);
            if (!it.hasNext()) {
                return sb.toString();
            }
            sb.append(split);
        }
    }

    /**
     * Landscape means either landscape or reverse landscape as worked out by getScreenOrientation.
     */
    public static boolean isLandscape(Activity activity) {
        int orientation = getScreenOrientation(activity);
        boolean isLandscape = false;
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            isLandscape = true;
        }
        return isLandscape;
    }

    /**
     * Combines the display rotation with the current width and height to find the device's natural
     * orientation. Rotation 0 or 180 with a tall display, or 90 or 270 with a wide one, means a
     * naturally portrait device, so rotation 90 at 1920 by 1080 gives landscape. Otherwise the
     * device counts as naturally landscape and the mapping shifts a quarter turn, so rotation 0 on
     * a wide display gives landscape.
     */
    public static int getScreenOrientation(Activity activity) {
        Display getOrient = activity.getWindowManager().getDefaultDisplay();
        int orientation = 0;

        int rotation = getOrient.getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        getOrient.getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // 设备自然方向为竖屏
        if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && height > width || (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && width > height) {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;// 竖屏
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;// 横屏
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;// 反向竖屏
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;// 反向横屏
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        } else {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;// 横屏
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;// 竖屏
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;// 反向横屏
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;// 反向竖屏
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }
        return orientation;
    }

    /**
     * Packs the video's file id, ep, duration, API version and domain into request parameters and
     * lets CommonRequestM build the final URL from them.
     */
    public static String getVideoRealUrl(VideoInfoBean bean) {
        Map map = new HashMap<String, String>();
        map.put("file_id", bean.getFileId());// videoId
        map.put("ep", bean.getEp());// ep
        map.put("duration", bean.getDuration() + "");// 时长
        map.put("api_version", bean.getApiVersion());// 版本号
        map.put("domain", bean.getDomain());// 域名
        return CommonRequestM.getAntiLeechUrl(map);

    }

    /**
     * 判断Activity是否有效
     * 
     * @param weakReference
     * @return
     */
    public static boolean activityIsValid(WeakReference<Activity> weakReference) {
        // Valid means still referenced, not finishing and, on API 17 or later, not destroyed;
        // isDestroyed exists only from that level.
        if (weakReference == null)
            return false;
        if (weakReference.get() == null)
            return false;
        Activity activity = weakReference.get();
        if (activity == null || activity.isFinishing()) {// 需要加上isFinishing的判断
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断Activity是否有效
     */
    public static boolean activityIsValid(Activity mActivity) {
        // Same rules for a direct reference.
        if (mActivity == null || mActivity.isFinishing()) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !mActivity.isDestroyed();
        }
        return true;
    }


    /**
     * 判断设备是否存在sim卡,无sim返回false
     * @param ctx 上下文对象
     * @return
     */
    public static boolean hasSimCard(Context ctx) {
        // True for any state other than absent or unknown, so a locked or not-yet-ready SIM still
        // counts; isSimExist, by contrast, accepts only the ready state.
        if(ctx==null){
            return false;
        }
        TelephonyManager manager = SystemServiceManager.getTelephonyManager(ctx);
        if(manager==null){
            return false;
        }
        int state=manager.getSimState();
        return state!=TelephonyManager.SIM_STATE_ABSENT&&state!=TelephonyManager.SIM_STATE_UNKNOWN;
    }


    /**
     * Delegates to XmSystemInvokeManager; a null context or empty package name gives false.
     */
    public static boolean isInstalledByPackageName(Context context, String packageName){
        if(context==null||TextUtils.isEmpty(packageName)){
            return false;
        }else {
            return XmSystemInvokeManager.isAppInstalled(context,packageName);
        }
    }

    /**
     * Nothing is thrown: a debug build logs a new RuntimeException and release builds do nothing.
     */
    public static void throwIllegalNoLogicException(){
        if(ConstantsOpenSdk.isDebug){
            Logger.e(new RuntimeException("throwIllegalNoLogicException"));
        }
    }

    /**
     * Receives the fetched value when it differs from the caller's default.
     */
    public interface IConfigureCenterResult<T> {
        void onChange(T value);
    }

    /**
     * 服务端开关检查
     *
     * @param groupName 组名
     * @param itemName 项名
     * @param defaultValue 默认值
     * @param keepListen 是否一直监听
     * @param result 结果回调
     */
    public static void configCenterToggleCheck(String groupName, String itemName, boolean defaultValue, boolean keepListen, IConfigureCenterResult<Boolean> result) {
        // Registers a fetch callback; after each successful fetch it reads the boolean and calls
        // result.onChange only when it differs from defaultValue, so default false with a fetched
        // true reports true while a fetched false reports nothing. Without keepListen the callback
        // unregisters itself after the first success or error. Nothing is read at registration
        // time.
        ConfigureCenter.getInstance().registerConfigFetchCallback(new IConfigureCenter.ConfigFetchCallback() {
            @Override
            public void onUpdateSuccess() {
                try {
                    if (!keepListen) {
                        ConfigureCenter.getInstance().unRegisterConfigFetchCallback(this);
                    }
                    boolean isOpen = ConfigureCenter.getInstance().getBool(groupName, itemName, defaultValue);
                    if (result != null && defaultValue != isOpen) {
                        result.onChange(isOpen);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestError() {
                if (!keepListen) {
                    ConfigureCenter.getInstance().unRegisterConfigFetchCallback(this);
                }
            }
        });
    }


    /**
     * Integer twin of configCenterToggleCheck with the same differs-from-default and
     * self-unregistering rules.
     */
    public static void configCenterIntCheck(String groupName, String itemName, int defaultValue, boolean keepListen, IConfigureCenterResult<Integer> result) {
        ConfigureCenter.getInstance().registerConfigFetchCallback(new IConfigureCenter.ConfigFetchCallback() {
            @Override
            public void onUpdateSuccess() {
                try {
                    if (!keepListen) {
                        ConfigureCenter.getInstance().unRegisterConfigFetchCallback(this);
                    }
                    int isOpen = ConfigureCenter.getInstance().getInt(groupName, itemName, defaultValue);
                    if (result != null && defaultValue != isOpen) {
                        result.onChange(isOpen);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestError() {
                if (!keepListen) {
                    ConfigureCenter.getInstance().unRegisterConfigFetchCallback(this);
                }
            }
        });
    }

    /**
     * Shortcut for the application context held by MainApplication.
     */
    public static Context getCtx() {
        return MainApplication.getMyApplicationContext();
    }

    /**
     * 绘制标题，包含<b>单张图片</b>，图片支持着色
     * @param ctx
     * @param title
     * @param resId
     * @param fixHeight
     * @param color
     * @return
     */
    public static SpannableString getTitleWithPicAheadCenterAlignSingle(Context ctx, String title, int resId, int fixHeight, int color) {
        // Builds zero-width space, space, title, zero-width space, and covers the leading
        // zero-width character with the image, so the following space stays as a gap before the
        // title. Sizing and tinting follow the list form: capped at fixHeight with the aspect
        // ratio kept, and colour 1 means no tint. A null drawable leaves the text without an
        // image.
        if (TextUtils.isEmpty(title) || ctx == null)
            return null;

        StringBuilder blankBuilder = new StringBuilder();

        blankBuilder.append(" ").append(title);
        blankBuilder.insert(0, "\u200B");
        blankBuilder.append("\u200B");

        SpannableString spanStr = new SpannableString(blankBuilder.toString());

        Drawable d = ContextCompat.getDrawable(ctx, resId);
        if (d != null) {
            int width = d.getIntrinsicWidth();
            int heigtht = d.getIntrinsicHeight();
            if (heigtht > fixHeight) {
                width = width * fixHeight / heigtht;
                heigtht = fixHeight;
            }
            d.setBounds(0, 0, width, heigtht);// 要显示的图片大小，不然会不显示
            if (color != 1) {
                d.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
            CenterAlignImageSpanNew span = new CenterAlignImageSpanNew(d);
            spanStr.setSpan(span, 0, 1, 1);
        }

        return spanStr;
    }

    /**
     * 限制评分范围的规则, 大于0小于1为0.5  超过5 为5
     * @param score
     * @return
     */
    public static float convertRatingScore(float score){
        // Values strictly between 0 and 1 become 0.5 and values above 5 become 5; 0 and negatives
        // come back unchanged. NaN fails the <= 5 test and becomes 5.
        if(score>0&& score <1){
            score=0.5f;
        } else if (!(score <= 5)) {
            score=5;
        }
        return score;
    }

    /**
     * 限制评分范围的规则, 0-10 转为 0-5
     * @param score
     * @return
     */
    public static float convertRatingScore10(float score){
        // Negative scores become 0 and scores above 10 become 5; the rest are halved, so 7 gives
        // 3.5.
        if(score<0){
            return 0;
        } else if (score >10) {
            return 5;
        }
        return score/2;
    }

    /**
     * 根据 播放位置判断是 "已播完"
     * @param position 当前播放位置
     * @param duration 当前音频总时长
     * @return true 播放完成，false 未播放完成
     */
    public static boolean isTrackPlayComplete(long position, long duration){
        // Same rules as getPlaySchedule: position 0 counts as complete, as does reaching 97
        // percent with position in milliseconds and duration in seconds; 58000 against 60 gives 96
        // and is not complete.
        if (position == 0) {
            return true;
        } else if (position == -1) {
           return false;
        } else if (duration > 0 && position >= 0) {
            int some = (int) ((position / (duration * 1000.0)) * 100);
            if (some >= 97) {
                return  true;
            } else {
                return false;
            }
        }
        return false;
    }
}
