/*
 * Collects diagnostic text about the device, app build, network, plug-in bundles and app storage,
 * and either returns it as strings or streams it to a writer. addSomeCommonInfoIntoFile opens a
 * log file for appending inside a background task and passes addCommonInfo an IDataWrite that
 * encodes each piece as UTF-8 into that stream. addCommonInfo writes its sections in a fixed
 * order: a timestamp header, the getDebugInfo block, network readings, public IP lookups, resolved
 * addresses of a fixed host list, and the user agent. getDebugInfo relies on getBundleInf for
 * every bundle model in Configure and on showDirSize and listDirSize for storage usage.
 * getBundleUseInfo is a separate report of when each bundle was first used compared with the first
 * page draw.
 */
package com.ximalaya.ting.android.host.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.sina.util.dnscache.Tools;
import com.tencent.smtt.sdk.QbSdk;
import com.ximalaya.ting.android.detect.PhoneGrade;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.FileUtil;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.calvotix.ting.android.host.manager.bundleframework.constant.SpConstants;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.util.common.DateTimeUtil;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.server.NetworkUtils;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;

public class DebugUtil {

    /**
     * Receives one chunk of text at a time; addCommonInfo calls it once per piece, so the
     * implementation decides the encoding and the destination.
     */
    public interface IDataWrite{
        void writeMsg(String msg);
    }

    /**
     * Completion hook that addSomeCommonInfoIntoFile invokes once its writing attempt is over.
     */
    public interface IDataCallback{
        void callback();
    }

    /**
     * 向文件中追加一些通用信息，如：设备信息、网络信息、版本信息等
     * @param activity Activity
     * @param context  context
     * @param logFile  要追加内容的文件
     * @param callback 回调IDataCallback
     */
    public static void addSomeCommonInfoIntoFile(final Activity activity, final Context context, final File logFile, final IDataCallback callback){
        // The work runs inside MyAsyncTask's doInBackground because addCommonInfo does name
        // lookups, IP queries and file writes in sequence.
        new MyAsyncTask<Void, Void, Void>(){
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // The second argument true opens the file in append mode, so the report is
                    // added after whatever the log already holds instead of replacing it.
                    final BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(logFile, true));
                    try {
                        addCommonInfo(activity, new IDataWrite() {
                            @Override
                            public void writeMsg(String msg) {
                                // Empty or null pieces are dropped here; calling getBytes on a
                                // null message would otherwise throw.
                                if(TextUtils.isEmpty(msg)) return;
                                try {
                                    bos.write(msg.getBytes("UTF-8"));
                                } catch (IOException e) {
                                    // A failed write is only logged, so the remaining sections are
                                    // still attempted.
                                    Logger.e(e);
                                }
                            }
                        });
                    } finally {
                        // Closing in finally flushes the buffered bytes even when addCommonInfo
                        // throws; without the close, buffered data may never reach the file.
                        bos.close();
                    }
                } catch (Exception e) {
                    // Failures while opening or closing the file end up here, and execution still
                    // falls through to the callback.
                    Logger.e(e);
                }
                // The callback runs after the stream has been closed, even if opening or writing
                // failed, so it signals completion rather than success.
                if(callback != null){
                    callback.callback();
                }
                return null;
            }
        }.myexec();
    }

    /**
     * Does nothing when either argument is null; otherwise every section goes synchronously
     * through dataWrite, and the only caller in this file runs it from a background task.
     */
    public static void addCommonInfo(Activity activity, IDataWrite dataWrite){
        if (dataWrite == null || activity == null) return;

        Context context = activity.getApplicationContext();
        // The header uses the format "MM月dd日 HH:mm", so 14:05 on 3 May prints as "05月03日 14:05".
        dataWrite.writeMsg("\r\n\r\n" + "追加一些device信息 --- " + DateTimeUtil.long2String(System.currentTimeMillis(), "MM月dd日 HH:mm") + "  \r\n");

        String someInfo = DebugUtil.getDebugInfo(activity);
        if(!TextUtils.isEmpty(someInfo)){
            dataWrite.writeMsg("<<<debug info>>>\r\n\r\n");
            dataWrite.writeMsg(someInfo);
            dataWrite.writeMsg("\r\n\r\n");
        }

        dataWrite.writeMsg("<<<network info>>>\r\n\r\n");
        dataWrite.writeMsg("getDnsStr: " + NetworkUtils.getDnsStr() + "\r\n");
        dataWrite.writeMsg("getNetTypeDetail: " + NetworkUtils.getNetTypeDetail(context) + "\r\n");
        dataWrite.writeMsg("getNetType: " + NetworkUtils.getNetType(context) + "\r\n");
        dataWrite.writeMsg("getNetworkClass: " + NetworkUtils.getNetworkClass(context) + "\r\n");
        dataWrite.writeMsg("getNetWorkDetailStr: " + NetworkUtils.getNetWorkDetailStr(context) + "\r\n");
        dataWrite.writeMsg("getOperatorName: " + NetworkUtils.getOperatorName(context) + "\r\n");
        dataWrite.writeMsg("getOperator: " + NetworkUtils.getOperator(context) + "\r\n");
        dataWrite.writeMsg("getPhoneIP: " + NetworkUtils.getPhoneIP(context) + "\r\n");
        dataWrite.writeMsg("getNetTypeDetail: " + NetworkUtils.getNetTypeDetail(context) + "\r\n");
        dataWrite.writeMsg("getNetworkType: " + NetworkUtils.getNetworkType(context) + "\r\n");

        dataWrite.writeMsg("\r\n\r\n");

        //在公网上查到设备的公网ip信息
        dataWrite.writeMsg("<<<device in public network info>>>\r\n\r\n");
        // The public IP block comes from getDeviceCommonIpMsg, wrapped in its own start and end
        // markers.
        dataWrite.writeMsg(getDeviceCommonIpMsg());

        dataWrite.writeMsg("\r\n\r\n");
        dataWrite.writeMsg("<<<common cdn info>>>\r\n\r\n");

        // Each fixed host name is passed to Tools.getUrlIp and printed as "host: result" on its
        // own line.
        dataWrite.writeMsg("audio.cdn.example: " + Tools.getUrlIp("audio.cdn.example") + "\r\n");
        dataWrite.writeMsg("audio2.cdn.example: " + Tools.getUrlIp("audio2.cdn.example") + "\r\n");
        dataWrite.writeMsg("audio.pay.cdn.example: " + Tools.getUrlIp("audio.pay.cdn.example") + "\r\n");
        dataWrite.writeMsg("aod.tx.cdn.example: " + Tools.getUrlIp("aod.tx.cdn.example") + "\r\n");
        dataWrite.writeMsg("imagev2.cdn.example: " + Tools.getUrlIp("imagev2.cdn.example") + "\r\n");
        dataWrite.writeMsg("fdfs.cdn.example: " + Tools.getUrlIp("fdfs.cdn.example") + "\r\n");
        dataWrite.writeMsg("\r\n\r\n");    
        dataWrite.writeMsg("<<<user-agent info>>>\r\n\r\n");                            
        dataWrite.writeMsg("user_agent: " + getUserAgent() + "\r\n");                   
        dataWrite.writeMsg("\r\n\r\n");

    }
    
    /**
     * Builds one multi-line string with "\r\n" separators and returns null only for a null
     * activity. The uid line appears only when a user is logged in, so otherwise the text starts
     * with a line break.
     */
    public static String getDebugInfo(Activity mActivity) {
        if (mActivity==null){
            return null;
        }
        String debugInfo = "";
        if (UserInfoMannage.getInstance().getUser() != null) {
            debugInfo = "用户uid:" + UserInfoMannage.getInstance().getUser().getUid();
        }
        debugInfo = debugInfo + "\r\nAndroidId:" + DeviceUtil.getAndroidId(mActivity);
        
        debugInfo += "\r\nAndroid version : " + Build.VERSION.RELEASE;
        StringBuilder sb = new StringBuilder();
        if (Build.VERSION.SDK_INT >= 21) {
            if (Build.SUPPORTED_ABIS != null) {
                for (String abi : Build.SUPPORTED_ABIS) {
                    sb.append(abi).append(";");
                }
            }
        } else {
            sb.append(Build.CPU_ABI).append(" ").append(Build.CPU_ABI2);
        }
        debugInfo += "\r\nCpu支持架构 :\r\n " + sb.toString().trim() + "";
        // Prints 64 or 32 according to DeviceUtil.is64Byte.
        debugInfo += "\r\nApp运行环境 : " + (DeviceUtil.is64Byte() ? 64 : 32);


        debugInfo += "\r\nApp version : " + DeviceUtil.getVersionFour(mActivity);

        PackageManager manager = mActivity.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(mActivity.getPackageName(), 0);
            debugInfo += "\r\n版本versionCode:" + info.versionCode;

            if (TextUtils.isEmpty("")) {
                debugInfo += "\r\nApk内渠道channel:" + DeviceUtil.getChannelInApk(mActivity);
            } else {
                debugInfo += "\r\n预装渠道channel:";
                debugInfo += "\r\nApk内渠道channel:" + DeviceUtil.getChannelInApk(mActivity);
            }
            //OAID
            debugInfo += "\r\nOAID:" + DeviceUtil.getOAID();

            //构建日期
            String buildDate = ToolUtil.getMetaData(mActivity, "BUILD_DATE");
            debugInfo+="\r\n构建日期:"+buildDate;

            //构建序号
            String buildNumber = ToolUtil.getMetaData(mActivity, "BUILD_NUMBER");
            debugInfo+="\r\n构建序号:"+buildNumber;
            // 手机设备评分
            String gradle = String.valueOf(PhoneGrade.getInstance().getDeviceType());
            debugInfo += "\r\nxmGradle:" + gradle;

            //deviceToken
            debugInfo += "\r\nDeviceToken:\n" + DeviceUtil.getDeviceToken(mActivity);

            // Reports "System" when QbSdk says the system WebView has been forced from outside,
            // and the SDK's own kernel otherwise.
            String webViewType = QbSdk.getIsSysWebViewForcedByOuter() ? "System" : "X5";
            debugInfo += "\r\n当前WebView内核: " + webViewType;

            // The dispatch bundle is listed first, then each entry of Configure.bundleList;
            // getBundleInf returns "" for a null model, so such entries add nothing.
            debugInfo += getBundleInf(mActivity,Configure.dispatchBundleModel);
            if (Configure.bundleList!=null){
                for (BundleModel bundleModel : Configure.bundleList) {
                    debugInfo += getBundleInf(mActivity,bundleModel);
                }
            }

            debugInfo += "\r\nXAndroidFramework: " + ToolUtil.getMetaData(mActivity, "FRAMEWORK_BUNDLE");
            debugInfo += "\r\nTingMainHost: " + ToolUtil.getMetaData(mActivity, "HOST_BUNDLE");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Appends the size listing of the app's internal directory and, when present, of its
        // external directory.
        debugInfo += "\r\n" + showDirSize(mActivity);
        return debugInfo;
    }
    
    /**
     * Produces "ting_" + short version + "(" + URL-encoded model + ",Android" + SDK level + ")".
     * For example, version "6.5.3", model "Pixel 4" and SDK 29 give
     * "ting_6.5.3(Pixel+4,Android29)", because URLEncoder turns the space into "+".
     */
    public static String getUserAgent() {
        StringBuilder sb = new StringBuilder();
        sb.append("ting_");
        sb.append(getVersionName());
        sb.append("(");
        try {
            // Java requires UTF-8 support, so the UnsupportedEncodingException branch is not
            // expected; if it did occur, the model would be left out, giving "(,Android29)".
            sb.append(URLEncoder.encode(android.os.Build.MODEL, "utf-8"));
        } catch (UnsupportedEncodingException ignored) {
        }
        sb.append(",");
        sb.append("Android" + android.os.Build.VERSION.SDK_INT);
        sb.append(")");

        return sb.toString();
    }

    public static String getVersionName() {

        try {
            PackageManager packageManager = BaseApplication.getMyApplicationContext().getPackageManager();
            String packageName = BaseApplication.getMyApplicationContext().getPackageName();
            String versionName = packageManager.getPackageInfo(packageName,0).versionName;
            if(!TextUtils.isEmpty(versionName)){
                // split takes a regular expression, so the dot is escaped to split on a literal
                // period.
                String[] items = versionName.split("\\.");
                if(items != null && items.length > 3){
                    StringBuilder builder = null;
                    for(int i=0;i< 3;i++){
                        // The first part is appended without a leading dot and the later parts
                        // with one, so three parts produce exactly two dots.
                        if(builder == null){
                            builder = new StringBuilder();
                            builder.append(items[i]);
                        }else{
                            builder.append(".");
                            builder.append(items[i]);
                        }
                    }
                    if(builder != null) {
                        versionName = builder.toString();
                    }
                }
            }
            return versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            return null;
        }
    }

    /**
     * For each bundle in Configure.bundleList, lists its name, version, install flag and first-use
     * data, followed by a blank line between bundles.
     */
    public static String getBundleUseInfo() {
        StringBuilder stringBuilder = new StringBuilder();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for(BundleModel bundleModel : Configure.bundleList){
            stringBuilder.append("插件名称：");
            stringBuilder.append(bundleModel.bundleName);
            stringBuilder.append("\n");

            stringBuilder.append("版本：");
            stringBuilder.append(bundleModel.version);
            stringBuilder.append("\n");

            stringBuilder.append("是否安装：");
            stringBuilder.append(bundleModel.hasGenerateBundleFile? "true":"false");
            stringBuilder.append("\n");

            // A first-use time of zero or less means the bundle was not used in this app start, so
            // placeholder lines are written instead.
            if(bundleModel.getFirstUseTimeInAppStart() > 0){
                stringBuilder.append("初次使用时间：");
                stringBuilder.append(simpleDateFormat.format(bundleModel.getFirstUseTimeInAppStart()));
                stringBuilder.append("\n");

                // First-use time minus the first page draw time; for example, 1000 and 1500 give
                // -500. A negative result for a bundle that is not built in adds the warning line
                // below.
                long compareResult = bundleModel.getFirstUseTimeInAppStart() - Router.getFirstPageDrawnTime();
                stringBuilder.append("距离首页绘制完：");
                stringBuilder.append(compareResult);
                stringBuilder.append("\n");
                if(compareResult < 0 && !bundleModel.isBuildIn()){
                    stringBuilder.append("***远程插件先于首页绘制完成调用!***");
                    stringBuilder.append("\n");
                }
            }else{
                stringBuilder.append("初次使用时间：未使用");
                stringBuilder.append("\n");
                stringBuilder.append("距离首页绘制完：--");
                stringBuilder.append("\n");

            }

            // The first-use call stack is printed only in debug builds, and only when one was
            // recorded.
            if(ConstantsOpenSdk.isDebug && bundleModel.getFirstUseStackOfDebug() != null){
                stringBuilder.append("初次调用堆栈：");
                stringBuilder.append("\n");
                stringBuilder.append(bundleModel.getFirstUseStackOfDebug());
                stringBuilder.append("\n");
            }
            stringBuilder.append("\n");
        }
        return stringBuilder.toString();
    }
    
    /**
     * Lists the parent of the cache directory, which is the app's internal data folder, and also
     * the parent of the external cache directory when external storage is available.
     */
    private static String showDirSize(Activity mActivity) {
        StringBuilder sb = new StringBuilder();
        sb.append(listDirSize(mActivity.getCacheDir().getParentFile()));
        if (mActivity.getExternalCacheDir() != null) {
            sb.append(listDirSize(mActivity.getExternalCacheDir().getParentFile()));
        }
        return sb.toString();
    }
    
    /**
     * Returns "" for a null folder or when listFiles returns null. Otherwise it writes a "path:"
     * header, one line per direct child with its FileUtil size in friendly form, and a total that
     * sums those child sizes.
     */
    private static String listDirSize(File folder) {
        if (folder == null) return "";
        File[] childFiles = folder.listFiles();
        if (childFiles == null) return "";
        StringBuilder sb = new StringBuilder();
        sb.append(folder.getAbsoluteFile());
        sb.append(":");
        long totalSize = 0;
        for (File file : childFiles) {
            long fileSize = FileUtil.getFileSize(file);
            totalSize += fileSize;
            String size = StringUtil.getFriendlyFileSize(fileSize);
            sb.append("\r\n");
            sb.append(file.getName());
            sb.append(": ");
            sb.append(size);
        }
        String size = StringUtil.getFriendlyFileSize(totalSize);
        sb.append("\r\n");
        sb.append("total: ");
        sb.append(size);
        sb.append("\r\n\r\n");

        return sb.toString();
    }
    

    /**
     * Formats the bundle name, base, local and patch versions; when patch info exists it also adds
     * the stored patch status and the patch version currently in use, plus the patch token when
     * one is set.
     */
    private static String getBundleInf(Context context,BundleModel bundleModel) {
        if (bundleModel==null){
            return "";
        }
        String bundleInf = "";
        bundleInf+= "\r\nbundle: " + bundleModel.bundleName + "\n" +
                "    baseVersion: " + bundleModel.version + "\n" +
                "    localVersion: " + bundleModel.getLocalVersion() + "\n" +
                "    patchVersion: " + (bundleModel.patchPluginInfoModel == null ? "null" : bundleModel.patchPluginInfoModel.getFileVersion());

        if (bundleModel.patchPluginInfoModel != null) {
            bundleInf += " patch status : ";
            // MODE_MULTI_PROCESS makes the platform reload the preferences file on this call, so
            // status values written by another process are picked up.
            SharedPreferences sharedPreferences = context.getSharedPreferences("plugin_share_file", Context.MODE_MULTI_PROCESS);
            int patchStatus = sharedPreferences.getInt(SpConstants.KEY_PATCH_STATUS(bundleModel.bundleName), 0);
            // Maps status 1 to Downloaded, 2 to Merged and 3 to Loaded; any other value, including
            // the default 0, prints as "NULL " followed by the number, e.g. "NULL 0".
            bundleInf += patchStatus == 1 ? "Downloaded" : patchStatus == 2 ? "Merged" : patchStatus == 3 ? "Loaded" : "NULL " + patchStatus;
            bundleInf += "\n    curPatchVersion: " + bundleModel.hostCurrentUsePatchVersion;

        }
        if (!TextUtils.isEmpty(bundleModel.patchToken)) {
            bundleInf += "\r\npatch token : " + bundleModel.patchToken;
        }
        return bundleInf;
    }
    

    private static void writeStr(BufferedOutputStream bos, String str)
            throws IOException {
        bos.write(str.getBytes("UTF-8"));
    }

    /**
     * Concatenates the results of two NetworkUtil public IP queries, each under a label naming its
     * lookup site, between start and end markers.
     */
    private static String getDeviceCommonIpMsg(){
        StringBuilder sb = new StringBuilder();
        //1)通过https://ip.cn/查到的ip
        sb.append("======start======");
        sb.append("\r\n");
        sb.append("通过https://ip.cn/获取的设备公网ip信息");
        sb.append("\r\n");
        sb.append(NetworkUtil.getIpMsgSyncForIpCn());
        sb.append("\r\n\r\n");
        sb.append("通过http://www.ip138.com/获取的设备公网ip信息");
        sb.append("\r\n");
        sb.append(NetworkUtil.getIpMsgSyncForIp138());
        sb.append("\r\n");
        sb.append("======end======");

        return sb.toString();
    }

}
