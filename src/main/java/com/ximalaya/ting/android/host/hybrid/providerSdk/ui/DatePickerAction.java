/*
 * Shows a year-month-day picker that starts at a date parsed from the request and replies with the
 * picked date in the same pattern. doAction requires "format", a SimpleDateFormat pattern, and
 * "value". One formatter both parses the start value and formats the answer, so the reply has the
 * same shape as the input. Cancelling replies with a "用户取消" failure. The picker is kept in
 * timePickerView so that a new request, reset or onDestroy can dismiss it.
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

public class DatePickerAction extends BaseAction {
    /**
     * Holds only the picker from the latest request; each new request dismisses the old one first.
     */
    TimePickerView timePickerView;
    @Override
    public void doAction(final IHybridContainer container, JSONObject args, final BaseJsSdkAction.AsyncCallback callback, Component component, String callbackId) {
        super.doAction(container, args, callback, component, callbackId);
        String format = args.optString("format");
        final String value = args.optString("value");

        if (TextUtils.isEmpty(format) || TextUtils.isEmpty(value)){
            callback.callback(NativeResponse.fail(-1,"params error format and value can not be null"));
            return;
        }

        if (timePickerView != null && timePickerView.isShowing()){
            timePickerView.dismiss();
            timePickerView = null;
        }

        final SimpleDateFormat simpleDateFormat;
        Date date = null;
        try {
            // An invalid pattern throws IllegalArgumentException from the constructor, and a value
            // that does not match the pattern throws ParseException from parse. Both become a
            // "DateFormat error" failure with the exception message appended.
            simpleDateFormat = new SimpleDateFormat(format);
            date = simpleDateFormat.parse(value);
        } catch (ParseException | IllegalArgumentException e) {
            e.printStackTrace();
            callback.callback(NativeResponse.fail(-1,"DateFormat error" + e.getMessage()));
            return;
        }
        if (date == null){
            date = new Date();
        }

        // The builder takes a Calendar, so the parsed Date is wrapped to preselect the start
        // position.
        Calendar fixDate = Calendar.getInstance();
        fixDate.setTime(date);
        TimePickerView.Builder builder = new TimePickerView.Builder(container.getActivityContext(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The reply only contains fields present in the pattern; with "yyyy-MM", for
                // example, the picked day is dropped from the returned string.
                String time = simpleDateFormat.format(date);
                try {
                    JSONObject result = new JSONObject();
                    result.put("value",time);
                    callback.callback(NativeResponse.success(result));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The six flags line up with the six labels, so year, month and day columns are shown and
        // hour, minute and second are hidden.
        timePickerView = builder.setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setDate(fixDate)
                .setDecorView(null)
                .setSubmitColor(container.getActivityContext().getResources().getColor(R.color.host_orange))
                .setCancelColor(container.getActivityContext().getResources().getColor(R.color.host_text_color))
                .build();
        // Cancelling is a failure here, as in ChosenAction, not a success with an index.
        timePickerView.setOnCancelListener(new BasePickerView.OnCancelListener() {
            @Override
            public void onCancel() {
                callback.callback(NativeResponse.fail(-1,"用户取消"));
            }
        });
        timePickerView.show();
    }

    @Override
    public void reset(IHybridContainer container) {
        super.reset(container);
        dismissDialog();
    }

    /**
     * The picker is dismissed before super.onDestroy, while reset dismisses it after super.reset.
     */
    @Override
    public void onDestroy(IHybridContainer container) {
        dismissDialog();
        super.onDestroy(container);
    }

    /**
     * Shared by reset and onDestroy; the field is cleared even if the picker had already closed.
     */
    private void dismissDialog(){
        if (timePickerView != null && timePickerView.isShowing()){
            timePickerView.dismiss();
        }
        timePickerView = null;
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
