/*
 * Implements the uploader's error hooks. An error property map is tagged with the user id and
 * wrapped as the single event of an error model. The model is serialized with Gson and posted to
 * the error collection URL, and the reply is only logged. logUploadEvent writes an event both to
 * the debug log and to XmLogger.
 */
package com.ximalaya.ting.android.host.util.other;

import com.google.gson.Gson;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.upload.ErrEventModelNew;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.upload.listener.IUploadErrorHandler;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UploadErrorHandler implements IUploadErrorHandler {
    @Override
    public void uploadErrEvent(Map<String, Object> map) {
        // A null or empty map sends nothing.
        if (ToolUtil.isEmptyMap(map)) {
            return;
        }
        // The uid is written into the caller's map itself, which then becomes the event's
        // properties.
        map.put("uid", UserInfoMannage.getUid());
        ErrEventModelNew errEventModel = new ErrEventModelNew();
        errEventModel.setSendTime(System.currentTimeMillis());
        ErrEventModelNew.BaseErrEventNew baseErrEvent = new ErrEventModelNew.BaseErrEventNew();
        baseErrEvent.setTs(System.currentTimeMillis());
        // The sequence id is fixed at 1 because each upload carries exactly one event.
        baseErrEvent.setSeqId(1);
        baseErrEvent.setViewId("xmuploader");
        baseErrEvent.setProps(map);

        List<ErrEventModelNew.BaseErrEventNew> eventModelList = new ArrayList<>();
        eventModelList.add(baseErrEvent);
        errEventModel.setEvents(eventModelList);
        uploadErrEvent(errEventModel);
    }

    @Override
    public long getUid() {
        return UserInfoMannage.getUid();
    }

    private void uploadErrEvent(ErrEventModelNew model) {
        String url = UrlConstants.getInstanse().collectError();
        String data = new Gson().toJson(model);
        Logger.log("uploadErrEvent 上传的内容 : " + data);
        // Success and failure are only logged; a failed upload is neither retried nor reported
        // further.
        CommonRequestM.uploadErrorInfo(url, data, new IDataCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                Logger.log("UploadErrorHandler 返回的东西是 :" + aBoolean);
            }

            @Override
            public void onError(int i, String s) {
                Logger.log("UploadErrorHandler 返回的东西是 :" + s);
            }
        });
    }

    @Override
    public void logUploadEvent(String bundle, String event, Map<String, Object> msg) {
        // The try keeps a serialization failure in the debug log from stopping the XmLogger write
        // below.
        try {
            Logger.e("UploadErrorHandler", "type:" + bundle + ",subType:" + event + ",params:" + new Gson().toJson(msg));
        } catch (Exception e) {
            e.printStackTrace();
        }
        XmLogger.log(XmLogger.Builder.buildLog(bundle, event).putObject(msg));
    }
}
