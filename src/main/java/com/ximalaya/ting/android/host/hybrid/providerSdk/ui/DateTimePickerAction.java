/*
 * Shows a native picker for year, month, day, hour and minute when a web page asks for one, and
 * sends the chosen time back through the callback in the page's own pattern. doAction checks
 * "format" and "value" and closes any picker still open. It then parses value into the starting
 * date, builds and shows the picker, and answers with success holding "value" on selection or a
 * failure on cancel. The single timePickerView field is shared with reset and onDestroy, which
 * dismiss it so that no picker outlives the container.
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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DateTimePickerAction extends BaseAction {

    /**
     * Holds the picker from the latest call. It is replaced on each call and set to null by
     * dismissDialog.
     */
    TimePickerView timePickerView;

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback, Component component, String uri) {
        super.doAction(hybridContainer, jsonObject, callback, component, uri);
        String format = jsonObject.optString("format");
        String value = jsonObject.optString("value");
        // optString gives an empty string for a missing key, so a missing or empty key fails here
        // before any UI is built.
        if (TextUtils.isEmpty(format) || TextUtils.isEmpty(value)) {
            callback.callback(NativeResponse.fail(-1L, "params error format and value can not be null"));
            return;
        }
        // Only one picker is kept at a time, so a picker still visible from an earlier call is
        // closed before the field is replaced.
        if (timePickerView != null && timePickerView.isShowing()) {
            timePickerView.dismiss();
            timePickerView = null;
        }
        Date date = null;
        try {
            // The SimpleDateFormat constructor throws IllegalArgumentException for a bad pattern,
            // and parse throws ParseException when value does not match it. Either one ends the
            // call with a failure that carries the exception message.
            DateFormat dateFormat = new SimpleDateFormat(format);
            date = dateFormat.parse(value);
        } catch (ParseException | IllegalArgumentException e) {
            e.printStackTrace();
            callback.callback(NativeResponse.fail(-1L, "DateFormat error" + e.getMessage()));
            return;
        }
        // Guards against a null parse result by starting the picker at the current time.
        if (date == null) {
            date = new Date();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        timePickerView = new TimePickerView.Builder(hybridContainer.getActivityContext(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Formats the selection with the caller's pattern, so fields missing from the
                // pattern are left out of the returned value.
                String value = new SimpleDateFormat(format).format(date);
                try {
                    JSONObject valueJson = new JSONObject();
                    valueJson.put("value", value);
                    callback.callback(NativeResponse.success(valueJson));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setDate(calendar)
                .setDecorView(null)
                .setSubmitColor(hybridContainer.getActivityContext().getResources().getColor(R.color.host_orange))
                .setCancelColor(hybridContainer.getActivityContext().getResources().getColor(R.color.host_text_color))
                .build();
        // Cancelling reports a failure, so the page learns that no time was chosen.
        timePickerView.setOnCancelListener(new BasePickerView.OnCancelListener() {
            @Override
            public void onCancel() {
                callback.callback(NativeResponse.fail(-1L, "用户取消"));
            }
        });
        timePickerView.show();
    }

    @Override
    public void reset(IHybridContainer hybridContainer) {
        super.reset(hybridContainer);
        // Closes the picker after the base reset runs.
        dismissDialog();
    }

    @Override
    public void onDestroy(IHybridContainer hybridContainer) {
        // Closes the picker before the base class's destroy logic runs.
        dismissDialog();
        super.onDestroy(hybridContainer);
    }

    /**
     * Sets the field to null even when the picker is not showing, which drops the reference either
     * way.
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
