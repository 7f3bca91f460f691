/*
 * Reads install attribution data that app stores expose through content providers, then stores it
 * and reports it as a trace event. One reader queries a provider cursor for the package name and
 * one calls a provider method with the package name in a Bundle. Both save the raw result under
 * KEY_SPLIT_CHANNEL_ID, pull timing and channel fields from it and pass them to
 * traceSubContractChannelInfo. That method builds one trace and, when asked, writes each field to
 * MMKV under its own key. getSubContractChannelId returns an empty string, and OnCallBack
 * describes a success or error result.
 */
package com.ximalaya.ting.android.host.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ximalaya.ting.android.host.manager.xmlog.XmLogManager;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import org.json.JSONException;
import org.json.JSONObject;

public class SubContractChannelUtil {

    /**
     * Queried with the package name as the only selection argument; the reader expects the row's
     * columns at the positions listed below.
     */
    private static final String PROVIDER_URI_HUAWEI = "content://com.huawei.appmarket.commondata/item/5";

    /**
     * These are the consecutive cursor column positions 1 to 5, and getTrackId reads the same
     * positions with literal numbers.
     */
    private static final int INDEX_ENTER_AG_TIME = 1;
    private static final int INDEX_INSTALLED_FINISH_TIME = INDEX_ENTER_AG_TIME + 1;
    private static final int INDEX_START_DOWNLOAD_TIME = INDEX_INSTALLED_FINISH_TIME + 1;
    private static final int INDEX_TRACKID = INDEX_START_DOWNLOAD_TIME + 1;
    private static final int INDEX_REFERRER_EX = INDEX_TRACKID + 1;

    /**
     * These are the MMKV keys written by traceSubContractChannelInfo when shouldSave is true, one
     * for each trace field.
     */
    private static final String KEY_SPLIT_CHANNEL_CHANNEL = "key_split_channel_channel";
    private static final String KEY_SPLIT_CHANNEL_CLICK_INSTALL_TIME = "key_split_channel_click_install_time";
    private static final String KEY_SPLIT_CHANNEL_INSTALL_FINISH_TIME = "key_split_channel_install_finish_time";
    private static final String KEY_SPLIT_CHANNEL_DOWNLOAD_START_TIME = "key_split_channel_download_start_time";
    private static final String KEY_SPLIT_CHANNEL_SUBCONTRACT_CHANNEL_ID = "key_split_channel_subcontract_channel_id";
    private static final String KEY_SPLIT_CHANNEL_CONVERT_INFO = "key_split_channel_convert_info";
    private static final String KEY_SPLIT_CHANNEL_REFERRER = "key_split_channel_referrer";
    private static final String KEY_SPLIT_CHANNEL_CLICK_TIME = "key_split_channel_click_time";

    private static final String KEY_SPLIT_CHANNEL_ID_READ_COUNT = "key_split_channel_id_read_count";
    /**
     * Holds the raw attribution string from either reader, written by saveSubContractChannelId.
     */
    private static final String KEY_SPLIT_CHANNEL_ID = "key_split_channel_id";
    private static final int READ_COUNT_LIMIT = 5;

    /**
     * Returns an empty string for a null context; otherwise it returns getTrackId's result, which
     * may be null.
     */
    private static String getHuaweiChannelID(Context context) {
        String trackId = "";
        String pkgName = "";
        if (context != null) {
            pkgName = context.getPackageName();
            trackId = getTrackId(pkgName, context);
        }
        return trackId;
    }


    /**
     * Returns convert_info, read from column 4. It is null when the cursor is null, when the row
     * has 4 columns or fewer, or when any read throws.
     */
    private static String getTrackId(String pkgName, Context context) {
        String trackId = "";
        String install_finish_timestamp_seconds = "";
        String convert_info = null;
        String begin_download_timestamp_seconds;
        String referrer_click_timestamp_seconds;
        Uri uri = Uri.parse(PROVIDER_URI_HUAWEI);
        ContentResolver contentResolver = context.getContentResolver();
        String[] selectionArgs = new String[]{pkgName};
        Cursor query = null;
        try {
            query = contentResolver.query(uri, null, null, selectionArgs, null);
            if (query != null) {
                begin_download_timestamp_seconds = "";
                referrer_click_timestamp_seconds = "";
                // On an empty cursor moveToFirst returns false, so the getString calls throw and
                // the catch below leaves convert_info null.
                query.moveToFirst();
                if (query.getColumnCount() > 4) {
                    trackId = query.getString(1);
                    install_finish_timestamp_seconds = query.getString(2);
                    begin_download_timestamp_seconds = query.getString(3);
                    // Column 5 is read only when it exists; otherwise the referrer click time
                    // stays empty.
                    referrer_click_timestamp_seconds = query.getColumnCount() > 5 ? query.getString(5) : "";
                    convert_info = query.getString(4);
                } else {
                    Log.e("SubContractChannelUtil", "AppGallery not support");
                }
            } else {
                convert_info = null;
                begin_download_timestamp_seconds = "";
                referrer_click_timestamp_seconds = "";
            }
        } catch (Exception e) {
            convert_info = null;
            begin_download_timestamp_seconds = "";
            referrer_click_timestamp_seconds = "";
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (query != null) {
                query.close();
            }
        }

        // Only a non-empty result is stored and traced. The raw string is saved before parsing, so
        // it is kept even when it is not JSON or has no "channel" key, in which case the trace is
        // skipped.
        if (!TextUtils.isEmpty(convert_info)) {
            saveSubContractChannelId(convert_info);
            try {
                JSONObject jsonObject = new JSONObject(convert_info);
                String subcontract_channel_id = jsonObject.getString("channel");
                // Arguments are positional: trackId fills both clickInstallTime and clickTime, and
                // the referrer click time fills the referrer field.
                traceSubContractChannelInfo(context, "huawei_sd", trackId, install_finish_timestamp_seconds, begin_download_timestamp_seconds, convert_info, subcontract_channel_id, referrer_click_timestamp_seconds, trackId, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Log.i("SubContractChannelUtil", "track id is: " + convert_info);
        return convert_info;
    }

    /**
     * Returns an empty string for a null context; otherwise it returns readVivoChannel's result.
     */
    private static String getVivoChannelID(Context context) {
        String channel = "";
        String channelValue = "";

        if (context != null) {
            channel = context.getPackageName();
            channelValue = readVivoChannel(context, channel);
        }
        return channelValue;
    }

    /**
     * The first stage calls the provider method "read_channel" and takes "channelValue" from the
     * returned Bundle as JSON. Code 0 selects its "value" and any other code selects its
     * "message". A null Bundle or any exception returns an empty string.
     */
    private static String readVivoChannel(Context context, String packageName) {
        String channelValue;
        String vivo_sd = "vivo_sd";
        try {
            Bundle bundle = new Bundle();
            bundle.putString("package_name", packageName);

            Uri uri = Uri.parse("content://com.bbk.appstore.provider.appstatus");
            ContentResolver contentResolver = context.getContentResolver();
            Bundle result = contentResolver.call(uri, "read_channel", (String) null, bundle);

            if (result == null) {
                return "";
            }
            channelValue = result.getString("channelValue");
            JSONObject jsonObject = new JSONObject(channelValue);
            // optInt returns 0 when "code" is missing, so a reply without a code takes the "value"
            // branch.
            if (jsonObject.optInt("code") == 0) {
                channelValue = jsonObject.optString("value");
            } else {
                channelValue = jsonObject.optString("message");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        // The second stage saves whatever the first stage chose, then parses it again as JSON. A
        // failure here only skips the trace; the string is still returned.
        try {
            //保存信息
            saveSubContractChannelId(channelValue);
            JSONObject targetJson = new JSONObject(channelValue);
            String install_referrer = targetJson.optString("install_referrer");
            String referrer_click_timestamp_seconds = targetJson.optString("referrer_click_timestamp_seconds");
            String begin_download_timestamp_seconds = targetJson.optString("referrer_begin_download_timestamp_seconds");
            String install_begin_timestamp_seconds = targetJson.optString("install_begin_timestamp_seconds");
            String install_finish_timestamp_seconds = targetJson.optString("install_success_timestamp_seconds");
            // The referrer is URL-encoded, so the pieces are split on the encoded "&", and the
            // marker "channel_id%3D" is 13 characters long. For example, "channel_id%3D10014450"
            // yields "10014450".
            String[] s = install_referrer.split("%26");
            String subcontract_channel_id = "";
            for (String itemRef : s) {
                if (itemRef.contains("channel_id%3D")) {
                    //该种格式，所以匹配到index:13起,例如：channel_id%3D10014450
                    if (itemRef.length() > 13) {
                        subcontract_channel_id = itemRef.substring(13);
                    }
                    // Only the first matching piece is used. A piece that is exactly the marker
                    // leaves the id empty.
                    break;
                }
            }
            // Arguments are positional: the install begin time fills clickInstallTime, the install
            // referrer fills referrer and the referrer click time fills clickTime.
            traceSubContractChannelInfo(context, vivo_sd, install_begin_timestamp_seconds, install_finish_timestamp_seconds, begin_download_timestamp_seconds, channelValue, subcontract_channel_id, install_referrer, referrer_click_timestamp_seconds, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelValue;
    }

    /**
     * In the main process the trace is created directly; other processes send it through
     * XmLogManager. When shouldSave is true, each field overwrites its MMKV key. A null referrer
     * is stored as the text "null" because of the string concatenation.
     */
    private static void traceSubContractChannelInfo(Context context, String channel, String clickInstallTime, String installFinishTime, String downloadStartTime, String convertInfo, String subcontractChannelId, String referrer, String clickTime, boolean shouldSave) {
        XMTraceApi.Trace trace = new XMTraceApi.Trace()
                .setMetaId(50743)
                .setServiceId("others")
                .put("channel", channel)
                .put("click_install_time", clickInstallTime)
                .put("install_finish_time", installFinishTime)
                .put("download_start_time", downloadStartTime)
                .put("convert_info", convertInfo)
                .put("subcontract_channel_id", subcontractChannelId)
                .put("referrer", referrer + "")
                .put("click_time", clickTime);


        if (BaseUtil.isMainProcess(context)) {
            trace.createTrace();
        } else {
            XmLogManager.sendToXlog(trace);
        }


        if (shouldSave) {
            MMKVUtil.getInstance().saveString(KEY_SPLIT_CHANNEL_CHANNEL, channel);
            MMKVUtil.getInstance().saveString(KEY_SPLIT_CHANNEL_CLICK_INSTALL_TIME, clickInstallTime);
            MMKVUtil.getInstance().saveString(KEY_SPLIT_CHANNEL_INSTALL_FINISH_TIME, installFinishTime);
            MMKVUtil.getInstance().saveString(KEY_SPLIT_CHANNEL_DOWNLOAD_START_TIME, downloadStartTime);
            MMKVUtil.getInstance().saveString(KEY_SPLIT_CHANNEL_CONVERT_INFO, convertInfo);
            MMKVUtil.getInstance().saveString(KEY_SPLIT_CHANNEL_SUBCONTRACT_CHANNEL_ID, subcontractChannelId);
            MMKVUtil.getInstance().saveString(KEY_SPLIT_CHANNEL_REFERRER, referrer + "");
            MMKVUtil.getInstance().saveString(KEY_SPLIT_CHANNEL_CLICK_TIME, clickTime);
        }
    }

    private static void saveSubContractChannelId(String channelId) {
        MMKVUtil.getInstance().saveString(KEY_SPLIT_CHANNEL_ID, channelId);
    }

    /**
     * Returns an empty string when nothing has been saved.
     */
    private static String readSubContractChannelId() {
        return MMKVUtil.getInstance().getString(KEY_SPLIT_CHANNEL_ID, "");
    }

    /**
     * Returns an empty string for any context, including null.
     */
    public static String getSubContractChannelId(Context context) {
        return "";
    }

    /**
     * A listener given either a sub-contract channel id or an error message.
     */
    public interface OnCallBack {
        void onSuccess(String subContractChannelId);

        void onError(String message);
    }



}
