package com.calvotix.ting.android.host.appinitialize;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.opensdk.httputil.BaseBuilder;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.xmutil.Logger;

import okhttp3.Request;

import org.json.JSONObject;

public class XmAppInitializer implements Runnable {

    private Context mContext;
    public static boolean hand = false;
    private String mContent;

    public XmAppInitializer(Context context) {
        this.mContext = context;
    }

    public void startCheckCommand() {
        Logger.i("xm_conch", "startCheckCommand");
        if (hand) {
            return;
        }
        if (null == mContext) {
            return;
        }
        final ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (null == cm)
            return;
        ClipData cd = cm.getPrimaryClip();
        if (null != cd && cd.getItemCount() > 0) {
            ClipData.Item cdi = cd.getItemAt(0);
            if(cdi==null)
                return;
            CharSequence s = cdi.getText();
            if(s==null)
                return;
            String code = cdi.getText().toString();
            if (TextUtils.isEmpty(code))
                return;
            Logger.i("xm_conch", "command code " + code);
            if (code.startsWith("{") && code.endsWith("}")) {
                hand = true;
                mContent = code;
                MyAsyncTask.execute(this);
            }
        }
    }


    @Override
    public void run() {
        parseCommand();
    }

    private void parseCommand() {
        try {
            JSONObject jsonObject = new JSONObject(mContent);
            String method = null;
            if (jsonObject.has("method")) {
                method = jsonObject.optString("method");
                if (!TextUtils.isEmpty(method)) {
                    method = method.toLowerCase();
                }
            }
            String url = null;
            if (jsonObject.has("url")) {
                url = jsonObject.optString("url");
            }
            if ("get".equals(method) && url != null) {
                HandlerManager.postOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        clear();
                    }
                });

                doRequest(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clear() {
        if (null == mContext) {
            return;
        }
        ClipboardManager cmanager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (null == cmanager) {
            return;
        }
        cmanager.setPrimaryClip(ClipData.newPlainText(null, ""));
    }

    private void doRequest(String url) {
        try {
            Request.Builder builder = BaseBuilder.urlGet(url, null);
            Request request = builder.build();
            BaseCall.getInstanse().doSync(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
