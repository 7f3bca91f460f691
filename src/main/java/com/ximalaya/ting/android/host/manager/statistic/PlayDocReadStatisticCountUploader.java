/*
 * Sends a document reading statistic. The constructor keeps a DocReadStatisticsInfo, and getParams
 * serializes it to JSON and RSA-encrypts it into a single params field alongside one nonce.
 * Failures run the base handling and are then reported to XDCS when the device is online.
 */
package com.ximalaya.ting.android.host.manager.statistic;

import android.os.Looper;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.host.data.model.play.DocReadStatisticsInfo;
import com.ximalaya.ting.android.host.util.GsonUtils;
import com.ximalaya.ting.android.host.util.RsaUtil;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 书籍阅读次数统计
 */
public class PlayDocReadStatisticCountUploader extends BasePlayStatisticsUploaderInMain {
    /**
     * Stays null when the constructor gets null info, and in that case the request carries only
     * the nonce.
     */
    private DocReadStatisticsInfo mDocReadStatisticsInfo;

    public PlayDocReadStatisticCountUploader(Looper looper, DocReadStatisticsInfo info) {
        super(looper);

        if (info != null) {
            mDocReadStatisticsInfo = info;
            // The session id is reset only when info is present.
            mXmPlayRecord.setSessionId(0);
        }
    }

    @Override public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        if (mDocReadStatisticsInfo != null) {
            String paramsStr = GsonUtils.toJson(mDocReadStatisticsInfo);
            // The whole info object is sent as one encrypted string rather than as separate
            // fields.
            params.put("params", RsaUtil.INSTANCE.encrypt(paramsStr));
        }
        params.put("nonce", mNonceQueue.poll());

        return params;
    }

    @Override protected String getPostUrl() {
        return UrlConstants.getInstanse().getManuscriptStatisticUrl();
    }

    @Override protected String getPostUrlV2() {
        return UrlConstants.getInstanse().getManuscriptStatisticUrl();
    }

    @Override public void onError(int code, String message) {
        super.onError(code, message);

        // Errors are logged to XDCS only when there is network connectivity, and only after the
        // base handling has run.
        if (NetworkType.isConnectTONetWork(BaseApplication.getMyApplicationContext())) {
            XDCSCollectUtil.statErrorToXDCS("PlayDocReadStatisticCountUploader", code + message);
        }
    }
}
