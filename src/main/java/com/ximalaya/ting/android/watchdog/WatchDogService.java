/*
 * Background service that asks a config endpoint whether logs should be uploaded for this app
 * build and, if so, uploads the dump archives, then ends the process. start() packs an upload
 * action and the AppInfo into an intent. onHandleIntent runs on the IntentService worker thread:
 * it stores the AppInfo, sets UploadConfig.env and posts MSG_SEND to a Handler bound to the thread
 * that built the service. That handler calls uploadLogAndExit, which sends the device report
 * through fetchUploadSwitch and runs DumpFileManager on a positive answer that carries an upload
 * key; every outcome ends in System.exit(0).
 */
package com.ximalaya.ting.android.watchdog;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.ximalaya.ting.android.watchdog.upload.UploadConfig;

import org.json.JSONObject;

public class WatchDogService extends IntentService {

    private static final String KEY_ACTION = "key_action";

    /**
     * action: 上传日志
     */
    private static final int ACTION_UPLOAD = 0;
    private static final String KEY_APP_INFO = "key_app_info";
    private static final String WORKER_NAME = "";
    private static final int MSG_PENDING = 0x01;
    private static final int MSG_SEND = 0x02;
    private static final String TAG = "";
    private AppInfo appInfo;
    /**
     * Created in a field initializer, so the Handler binds to the looper of the thread that
     * constructs the service, normally the main thread, not the IntentService worker.
     */
    private Handler handler = new MessageHandler(this);

    public WatchDogService() {
        super(WORKER_NAME);
    }

    /**
     * 发请求获取这次发布是否需要上传日志，需要的话获取 uploadKey
     */
    private void fetchUploadSwitch(final AppInfo appInfo, final SwitchSupplier switchSupplier) {
        // Without device info there is nothing to report, so the supplier gets a negative answer
        // at once and no request is made.
        if (appInfo == null) {
            if (switchSupplier != null) {
                switchSupplier.obtainSwitch(false, "");
            }
            return;
        }
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        String jsonStr = buildReportJson(appInfo);
        builder.url(UploadConfig.getConfigUrl()).post(RequestBody.create(MediaType.parse("application/json"), jsonStr));
        Request request = builder.build();
        // The call is asynchronous: the supplier is answered later from OkHttp's callback thread,
        // not before this method returns.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (switchSupplier != null) {
                    switchSupplier.obtainSwitch(false, "");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The answer is positive only for a body like
                // {"status":200,"data":{"needUpload":true,"uploadKey":"k1"}}, which gives
                // obtainSwitch(true, "k1"); data may also hold that object as a quoted string,
                // since optString returns its text. Any other shape or status, and any parse
                // failure, falls through to obtainSwitch(false, "").
                try {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        String returnValue = responseBody.string();
                        if (!TextUtils.isEmpty(returnValue)) {
                            Log.i(TAG, "get upload log config, str = " + returnValue);
                            JSONObject root = new JSONObject(returnValue);
                            int status = root.optInt("status", -1);
                            Log.i(TAG, "get upload log config, status = " + status);
                            if (status == 200) {
                                String data = root.optString("data", "");
                                Log.i(TAG, "get upload log config, data = " + data);
                                if (!TextUtils.isEmpty(data)) {
                                    JSONObject dataObj = new JSONObject(data);
                                    boolean needUpload = dataObj.optBoolean("needUpload", false);
                                    String uploadKey = dataObj.optString("uploadKey", "");
                                    Log.i(TAG, "get upload log config, needUpload : " + needUpload + " uploadKey = " + uploadKey);
                                    // Both a true flag and a non-empty key are required;
                                    // needUpload true with an empty key counts as no upload.
                                    if (needUpload && !TextUtils.isEmpty(uploadKey)) {
                                        if (switchSupplier != null) {
                                            switchSupplier.obtainSwitch(true, uploadKey);
                                            // Returning skips the negative call below, so the
                                            // supplier hears only one answer.
                                            return;
                                        }
                                    }
                                }
                            } else {
                                Log.i(TAG, "get upload log config, msg = " + root.optString("msg"));
                            }
                        } else {
                            Log.i(TAG, "get upload log config, str is null");
                        }
                    }
                    if (switchSupplier != null) {
                        switchSupplier.obtainSwitch(false, "");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (switchSupplier != null) {
                        switchSupplier.obtainSwitch(false, "");
                    }
                }
            }
        });
    }

    private String decodeLogBytes(byte[] data) {
        if (data == null) {
            return "";
        }
        ByteArrayInputStream bai = null;
        ByteArrayOutputStream baos = null;
        String logSources = "";
        try {
            bai = new ByteArrayInputStream(data);
            baos = new ByteArrayOutputStream();
            GZIPInputStream zin = new GZIPInputStream(bai);
            byte[] key = "".getBytes();
            int keyindex = 0;
            byte[] buff = new byte[1024 / 4];
            int n = 0;
            while ((n = zin.read(buff, 0, buff.length)) > 0) {
                for (int i = 0; i < n; i++) {
                    buff[i] = (byte) (buff[i] ^ key[keyindex++]);
                    keyindex %= key.length;
                }
                baos.write(buff, 0, n);
            }
            logSources = new String(baos.toByteArray(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bai != null) {
                try {
                    bai.close();
                } catch (IOException e) {
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                }
            }
        }
        return logSources;
    }

    /**
     * Fields go in as given; uid is added only when positive, and a put that throws leaves the
     * object with the fields added so far.
     */
    private String buildReportJson(AppInfo appInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", appInfo.appId);
            jsonObject.put("channel", appInfo.channel);
            jsonObject.put("", appInfo.extraInfo);
            jsonObject.put("version", appInfo.version);
            jsonObject.put("carrierOperator", appInfo.carrierOperator);
            jsonObject.put("deviceId", appInfo.deviceId);
            jsonObject.put("deviceName", appInfo.deviceName);
            jsonObject.put("deviceType", appInfo.deviceType);
            jsonObject.put("manufacturer", appInfo.manufacturer);
            jsonObject.put("networkMode", appInfo.networkMode);
            if (appInfo.uid > 0) {
                jsonObject.put("uid", appInfo.uid);
            }
            jsonObject.put("nsup", appInfo.nsup);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * A null context is ignored; the action extra set here is what onHandleIntent checks before
     * acting.
     */
    public static void start(Context context, AppInfo appInfo) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WatchDogService.class);
        intent.putExtra(KEY_ACTION, ACTION_UPLOAD);
        intent.putExtra(KEY_APP_INFO, appInfo);
        context.startService(intent);
    }

    /**
     * Every branch ends in System.exit(0), so the whole process, not just this service, stops once
     * the switch answer and any upload are finished.
     */
    private void uploadLogAndExit() {
        fetchUploadSwitch(appInfo, new SwitchSupplier() {
            @Override
            public void obtainSwitch(boolean needUpload, String uploadKey) {
                Log.i(TAG, "obtain upload switch : " + needUpload + " uploadKey : " + uploadKey);
                if (needUpload) {
                    // The upload key returned by the server is passed to DumpFileManager, which
                    // hands it to each UploadTask.
                    new DumpFileManager(getApplication(), appInfo, uploadKey).dumpZipFile(new DumpFileManager.IDumpFileListener() {
                        @Override
                        public void onError(String msg) {
                            Log.i(TAG, "dumpZipFile error, return " + msg);
                            System.exit(0);
                        }

                        @Override
                        public void onSuccess() {
                            Log.i(TAG, "dumpZipFile success");
                            System.exit(0);
                        }
                    });
                } else {
                    System.exit(0);
                }
            }
        });

    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null) {
            return;
        }
        // Intents without the action extra read -1 and are dropped, so only intents built by
        // start() trigger an upload.
        int action = intent.getIntExtra(KEY_ACTION, -1);
        if (action == -1) {
            return;
        }
        Log.i(TAG, "onHandleIntent, action : " + action);
        // appInfo is kept in a field because uploadLogAndExit runs later on the handler's thread
        // and reads it from there.
        appInfo = intent.getParcelableExtra(KEY_APP_INFO);
        if (appInfo != null) {
            // The static env is assigned before MSG_SEND is posted, so it is already in place when
            // fetchUploadSwitch builds its request.
            UploadConfig.env = appInfo.env;
        }
        // Posting hands the work to the handler's thread; onHandleIntent returns without waiting
        // for the switch request or the upload.
        handler.sendEmptyMessage(MSG_SEND);
    }

    /**
     * Receives the server's verdict: needUpload is true only together with a non-empty uploadKey;
     * otherwise the answer is false with an empty key.
     */
    interface SwitchSupplier {
        void obtainSwitch(boolean needUpload, String uploadKey);
    }

    /**
     * Holds a strong reference to the service; dispatchMessage intercepts only MSG_SEND, and any
     * other message takes the normal Handler path.
     */
    private static class MessageHandler extends Handler {
        private WatchDogService service;

        MessageHandler(WatchDogService service) {
            this.service = service;
        }

        @Override
        public void dispatchMessage(Message msg) {
            Log.i(TAG, "dispatchMessage " + msg);
            if (msg.what == MSG_SEND) {
                Log.i(TAG, "receiver MSG_SEND");
                // While a MSG_PENDING message is queued, this MSG_SEND is dropped and no upload
                // starts for it.
                if (hasMessages(MSG_PENDING)) {
                    return;
                }
                service.uploadLogAndExit();
            } else {
                super.dispatchMessage(msg);
            }
        }
    }
}
