/*
 * Finish callback for an RN payment page: when the page reports success, it sends a local
 * broadcast carrying albumId and trackId. The action string is fixed at construction, and the ids
 * are public fields that callers set before the page finishes; buildForBuyAlbum presets the
 * whole-album-bought action and the album id.
 */
package com.ximalaya.ting.android.host.model.payment;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.listener.IFragmentFinish;

import org.json.JSONObject;

public class UniversalPaymentCommonFragmentFinishCallBack implements IFragmentFinish {

    private final String bcAction;
    public long albumId;
    public long trackId;

    public static UniversalPaymentCommonFragmentFinishCallBack buildForBuyAlbum(long albumId) {
        UniversalPaymentCommonFragmentFinishCallBack fragmentFinish = new UniversalPaymentCommonFragmentFinishCallBack(
                "Local.ActionConstants.LOCAL_ACTION_WHOLE_ALBUM_BOUGHT_SUCCESS"
        );

        fragmentFinish.albumId = albumId;
        return fragmentFinish;
    }

    public UniversalPaymentCommonFragmentFinishCallBack(String bcAction) {
        this.bcAction = bcAction;
    }

    @Override
    public void onFinishCallback(Class<?> clazz, int pageId, Object... datas) {
        // Only a single String argument is handled, and it must parse as JSON with success true,
        // as in {"success":true}; a missing or false success sends nothing, and unparseable text
        // is only logged.
        if (datas != null && datas.length == 1 && datas[0] instanceof String) {
            String dataString = (String) datas[0];

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(dataString);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (jsonObject != null) {
                boolean isSuccess = jsonObject.optBoolean("success");
                if (isSuccess) {
                    Intent intent = new Intent();
                    intent.setAction(bcAction);
                    // trackId stays 0 unless the caller sets it, since buildForBuyAlbum sets only
                    // the album id.
                    intent.putExtra("album_id", albumId);
                    intent.putExtra("track_id", trackId);

                    LocalBroadcastManager.getInstance(BaseApplication.getMyApplicationContext())
                            .sendBroadcast(intent);
                }
            }
        }
    }
}
