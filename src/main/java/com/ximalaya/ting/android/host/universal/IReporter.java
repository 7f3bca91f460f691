/*
 * Defines how view events are reported and supplies DEFAULT, which turns an ICommonView and an
 * action type into a UserActionModel and sends it as one trace event. The two-argument report
 * delegates with null text. Click events also carry the view's jump info. Missing view info or
 * jump info becomes empty strings or 0 in the trace fields.
 */
package com.ximalaya.ting.android.host.universal;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.host.universal.model.ActionType;
import com.ximalaya.ting.android.host.universal.model.UserActionModel;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

public interface IReporter {

    void report(ICommonView v, ActionType type);

    void report(ICommonView v, ActionType type, CharSequence text);

    IReporter DEFAULT = new IReporter() {
        @Override
        public void report(ICommonView v, ActionType type) {
            report(v, type, null);
        }

        @Override
        public void report(ICommonView v, ActionType actionType, CharSequence text) {
            // A null view reports nothing, and no model is built.
            if (v == null) {
                return;
            }
            UserActionModel model = new UserActionModel();
            model.pageName = v.getPageName();
            model.actionType = actionType;
            model.actionTime = System.currentTimeMillis();
            model.viewInfo = v.getViewInfo();
            // Writes into the object that getViewInfo returned, and puts the old value back after
            // reporting, so a reused object does not keep this label for later events.
            boolean labelled = false;
            String originalViewType = null;
            // The label is applied only when viewType is empty. For example, a click labelled
            // "btn_play" on an empty viewType reports "btn_play", and the finally block then
            // restores the stored value, whether null or "".
            if (text != null && model.viewInfo != null && TextUtils.isEmpty(model.viewInfo.viewType)) {
                originalViewType = model.viewInfo.viewType;
                model.viewInfo.viewType = text + "";
                labelled = true;
            }

            // Only clicks carry jump info. Exposure events leave jumpInfo null, so
            // stayDurationMills is 0 and payload and jumpToWhere are empty.
            if (actionType == ActionType.CLICK) {
                model.jumpInfo = v.getJumpInfo();
            }
            try {
                reportToServer(model);
            } finally {
                if (labelled) {
                    model.viewInfo.viewType = originalViewType;
                }
            }
        }

        private void reportToServer(UserActionModel model) {
            if (model == null) {
                return;
            }

            //这里上传数据统一使用打点上报
            if (ConstantsOpenSdk.isDebug) {
                CommonTraceManager.log("report >>> " + new Gson().toJson(model));
            }

            String viewName = model.viewInfo == null ? "" : model.viewInfo.viewName;
            String viewType = model.viewInfo == null ? "" : model.viewInfo.viewType;
            // String concatenation turns null data into the text "null". viewName and viewType can
            // still be null when viewInfo exists.
            String viewData = model.viewInfo == null ? "" : model.viewInfo.data + "";
            long stayDurationMills = model.jumpInfo == null ? 0 : model.jumpInfo.stayDurationMills;
            String payload = model.jumpInfo == null ? "" : model.jumpInfo.payload;
            String jumpToWhere = model.jumpInfo == null ? "" : model.jumpInfo.jumpToWhere;
            new XMTraceApi.Trace()
                    .setMetaId(62356)
                    .setServiceId("others")
                    .put("viewName", viewName)
                    .put("data", viewData)
                    .put("pageName", model.pageName)
                    .put("stayDurationMills", stayDurationMills + "")
                    .put("payload", payload)
                    .put("jumpToWhere", jumpToWhere)
                    .put("actionType", model.actionType.getDescription())
                    .put("actionTime", model.actionTime + "")
                    .put("viewType", viewType)
                    .createTrace();
        }
    };
}
