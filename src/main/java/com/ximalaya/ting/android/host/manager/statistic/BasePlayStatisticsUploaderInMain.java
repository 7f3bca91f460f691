/*
 * Main-process base for play-statistics uploaders. It fills in the hooks of the shared player-side
 * uploader: network check, posting through the common request layer, request signing, nonce
 * fetching and success handling. A subclass supplies the parameters, URLs and optionally headers,
 * and the V2 URL choice decides which signer is used. Nonce results go into the inherited queue
 * and then trigger sendData on the uploader's looper, so a send runs after each nonce attempt that
 * returns a non-empty list, and after each failure.
 */
package com.ximalaya.ting.android.host.manager.statistic;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.manager.statistic.realtime.StatisticsTimerResult;
import com.ximalaya.ting.android.host.util.EncryptProxy;
import com.ximalaya.ting.android.host.util.GsonUtils;
import com.ximalaya.ting.android.host.util.SubContractChannelUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.player.statistic.BasePlayStatisticsUploader;
import com.ximalaya.ting.android.opensdk.player.ubt.TrackUbtSourceManager;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.util.List;
import java.util.Map;

public abstract class BasePlayStatisticsUploaderInMain extends BasePlayStatisticsUploader {

    public BasePlayStatisticsUploaderInMain(Looper looper) {
        super(looper);
    }

    @Override
    protected boolean isConnectToNetwork() {
        return NetworkType.isConnectTONetWork(BaseApplication.getMyApplicationContext());
    }

    @Override
    protected <T> void doPost(String postUrl, Map<String, String> params,
                              final IDataCallBack<T> callBack) {


        // Headers are taken from the subclass hook, which returns null by default.
        Map<String, String> headers = this.getHeader();

        // The uploader itself is passed as the request callback, so the inherited onSuccess and
        // onError receive the result.
        CommonRequestM.basePostRequestWithHeader(postUrl, params, this, new CommonRequestM.IRequestCallBack<Object>() {
            @Override
            public Object success(String response) throws Exception {

                // The raw response is parsed into a StatisticsTimerResult before it reaches the
                // callback.
                return GsonUtils.parseJson(response, StatisticsTimerResult.class);
            }
        }, headers);
    }

    @Override
    protected void addSignature(Map<String, String> params) {
        Context context = BaseApplication.getMyApplicationContext();
        // A non-empty V2 URL selects the image signer; otherwise the legacy play signature is
        // added. The tracer check runs in both cases.
        if (useV2Url()) {
            EncryptUtil.getInstance(context).addImageSignature(context, params);
        } else {
            EncryptProxy.getPlaySignature(params);
        }
        EncryptProxy.checkAndUploadTracerPid(false);
    }

    @Override
    protected boolean useV2Url() {
        // TextUtils.isEmpty treats both null and "" as empty, so a subclass returning either one
        // uses the legacy URL and signer.
        return !TextUtils.isEmpty(getPostUrlV2());
    }

    @Override
    protected void doGetNonce() {
        boolean isDebug = Logger.isDebug;
        CommonRequestM.getNonceRequest(null, new IDataCallBack<List<String>>() {
            @Override
            public void onSuccess(List<String> list) {
                // An empty or null list returns without scheduling sendData and without updating
                // the nonce timestamp.
                if (ToolUtil.isEmptyCollects(list)) {
                    return;
                }
                // The timestamp is recorded before the nonces are queued, so it marks when nonces
                // last arrived.
                mLastNonceUpdate = System.currentTimeMillis();
                mNonceQueue.addAll(list);
                if (mNonceQueue.size() > 0) {
                    postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            sendData();
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String message) {
                // A failed nonce request still schedules sendData, so the upload proceeds with
                // whatever nonces are already queued.
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        sendData();
                    }
                });
            }
        });
    }

    @Override
    public void onSuccess(Object object) {
        super.onSuccess(object);
        // Only uploaders that return true here, such as the activity statistics uploader, trigger
        // the background sub-contract channel lookup after the shared success handling.
        if (isStatisticsUploader()) {
            Logger.d("SubContractChannelUtil", "SubContractChannelUtil PlayStatisticsUploader onSuccess");
            HandlerManager.postOnBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    SubContractChannelUtil.getSubContractChannelId(XmPlayerService.getPlayerSrvice());
                }
            });
        }
    }

    protected void addParams(Map<String, String> params) {
        // A null record or null map is ignored rather than treated as an error.
        if (mXmPlayRecord == null || params == null) {
            return;
        }

        String ubtSource = mXmPlayRecord.getUbtSource();
        // Keys parsed from the record's ubt source are merged into the request and replace any
        // parameter with the same name. A null parse result adds nothing.
        Map<String, String> map = TrackUbtSourceManager.parseUbtSource(ubtSource);
        if (map != null) {
            params.putAll(map);
        }
        Logger.d("PlayStatisticsUploaderUbt", "BasePlayStatisticsUploaderInMain addParams: " + ubtSource);
    }

    public Map<String, String> getHeader() {
        return null;
    }

    protected boolean isStatisticsUploader() {
        return false;
    }
}
