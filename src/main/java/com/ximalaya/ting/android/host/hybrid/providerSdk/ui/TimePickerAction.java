/*
 * Opens a native hour-and-minute picker for a hybrid page and returns the chosen time as a string
 * in the page's own date pattern. doAction validates the "format" and "value" fields and parses
 * the value with that pattern to preselect the wheels. It then builds a TimePickerView whose
 * select listener formats the pick back with the same pattern, while cancelling reports failure
 * through the same callback. The view is kept in a field so that a new call, a reset or a destroy
 * can dismiss one that is still showing.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.ui;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.view.datepicker.widget.BasePickerView;
import com.ximalaya.ting.android.host.view.datepicker.widget.TimePickerView;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TimePickerAction extends BaseAction {

    /**
     * The picker currently held, or null; dismissDialog clears it.
     */
    TimePickerView timePickerView;

    @Override
    public void doAction(IHybridContainer componentContainer, JSONObject data, BaseJsSdkAction.AsyncCallback callback,
            Component component, String callbackId) {
        super.doAction(componentContainer, data, callback, component, callbackId);
        String format = data.optString("format");
        final String value = data.optString("value");

        // optString returns an empty string for a missing key, so absent fields fail here with -1
        // before any picker is built.
        if (TextUtils.isEmpty(format) || TextUtils.isEmpty(value)) {
            callback.callback(NativeResponse.fail(-1, "params error format and value can not be null"));
            return;
        }
        // A picker still open from an earlier call is dismissed and dropped before a new one is
        // built.
        if (timePickerView != null && timePickerView.isShowing()) {
            timePickerView.dismiss();
            timePickerView = null;
        }
        //解析结果为空时默认用当前时间
        Date valueDate;
        // The pattern comes straight from the page. An invalid pattern fails the call with -1
        // through the callback.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // A value that does not match the pattern, such as "9.30" for "HH:mm", throws
            // ParseException and fails with -1.
            valueDate = sdf.parse(value);
        } catch (ParseException | IllegalArgumentException e) {
            e.printStackTrace();
            callback.callback(NativeResponse.fail(-1, "DateFormat error" + e.getMessage()));
            return;
        }
        if (valueDate == null) {
            valueDate = new Date();
        }
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(valueDate);
        timePickerView = new TimePickerView.Builder(componentContainer.getActivityContext(),
                new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The listener reuses the page's pattern, so a pick of 9:05 with "HH:mm"
                        // comes back as "09:05" under the "value" key.
                        SimpleDateFormat sdf = new SimpleDateFormat(format);
                        String result = sdf.format(date);
                        try {
                            JSONObject result1 = new JSONObject();
                            result1.put("value", result);
                            callback.callback(NativeResponse.success(result1));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setType(new boolean[]{false, false, false, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setDate(selectedDate)
                .setDecorView(null)
                .setSubmitColor(componentContainer.getActivityContext().getResources().getColor(R.color.host_orange))
                .setCancelColor(componentContainer.getActivityContext().getResources().getColor(R.color.host_text_color))
                .build();
        // onCancel reports failure with code -1 through the same callback that delivers a pick.
        timePickerView.setOnCancelListener(new BasePickerView.OnCancelListener() {
                    @Override
                    public void onCancel() {
                        //弹窗关闭
                        callback.callback(NativeResponse.fail(-1, "用户取消"));
                    }
                });
        timePickerView.show();

    }

    @Override
    public void reset(IHybridContainer container) {
        super.reset(container);
        dismissDialog();
    }

    @Override
    public void onDestroy(IHybridContainer container) {
        dismissDialog();
        super.onDestroy(container);
    }

    /**
     * Works when no picker exists and always leaves the field null, so both reset and onDestroy
     * can call it.
     */
    private void dismissDialog() {
        if (timePickerView != null && timePickerView.isShowing()) {
            timePickerView.dismiss();
        }
        timePickerView = null;
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
