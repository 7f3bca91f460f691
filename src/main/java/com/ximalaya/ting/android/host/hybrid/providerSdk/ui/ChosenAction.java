/*
 * Shows a single-column picker for a list of {key, value} options and returns the chosen pair.
 * doAction checks every option and collects the keys, which are the displayed items, in array
 * order. It also records each key's value in a map and picks the start position from selectedKey.
 * A selection replies with success and the key and value, and cancelling replies with a "用户取消"
 * failure. The picker is held in mOptionPickView so that a new request, reset or onDestroy can
 * dismiss it first.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.ui;

import android.text.TextUtils;

import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.view.datepicker.widget.BasePickerView;
import com.ximalaya.ting.android.host.view.datepicker.widget.OptionPickView;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChosenAction extends BaseAction {
    private OptionPickView mOptionPickView;

    @Override
    public void doAction(final IHybridContainer container, JSONObject args,final BaseJsSdkAction.AsyncCallback callback, Component component, String callbackId) {
        super.doAction(container, args, callback, component, callbackId);
        String selectedKey = args.optString("selectedKey");
        JSONArray array = args.optJSONArray("options");
        // optString yields an empty string when selectedKey is missing, so in that case the picker
        // simply starts at position 0 unless some option's key matches.
        if (selectedKey == null || array == null || array.length() == 0){
            callback.callback(NativeResponse.fail(-1,"params error"));
            return;
        }

        if (mOptionPickView != null && mOptionPickView.isShowing()){
            mOptionPickView.dismiss();
            mOptionPickView = null;
        }

        // dataIndex can be the raw array index because any entry that is not added ends the
        // request, so array index and position in options always agree.
        int dataIndex = 0 ;
        final Map<String,String> optionMap = new HashMap<>(array.length());
        final List<String> options = new ArrayList<>(array.length());

        // One malformed entry aborts the whole request and no picker is shown. With duplicate
        // keys, such as [{a:1},{a:2}], both positions show "a", the map keeps the last value 2,
        // and either pick returns 2.
        for (int i = 0; i < array.length(); i++){
            JSONObject object = array.optJSONObject(i);
            if (object != null){
                String key = object.optString("key");
                String value = object.optString("value");
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)){
                    optionMap.put(key,value);
                    options.add(key);
                    if (key != null && key.equals(selectedKey)){
                        // When several entries match selectedKey, the last one wins.
                        dataIndex = i;
                    }
                }else{
                    callback.callback(NativeResponse.fail(-1,"key and value can not be null"));
                    return;
                }
            }else {
                callback.callback(NativeResponse.fail(-1,"options must be object"));
                return;
            }
        }

        OptionPickView.Builder mOptionPickerBuilder = new OptionPickView.Builder(container.getActivityContext());
        mOptionPickerBuilder.setOptionData(options)
                .setSelect(dataIndex)
                .setSubmitColor(container.getActivityContext().getResources().getColor(R.color.host_orange))
                .setCancelColor(container.getActivityContext().getResources().getColor(R.color.host_text_color))
                .setOptionSelectListener(new OptionPickView.OnOptionSelectListener() {
                    @Override
                    public void onOptionSelect(int position) {
                        try {
                            // A position outside the list sends no reply, but the picker is still
                            // dismissed below.
                            if (position >= 0 && position < options.size() ) {
                                String key = options.get(position);
                                JSONObject result = new JSONObject();
                                result.put("key",key);
                                result.put("value",optionMap.get(key));
                                callback.callback(NativeResponse.success(result));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            NativeResponse.fail(-1,e.getMessage());
                        }
                        mOptionPickView.dismiss();

                    }
                });
        mOptionPickView =mOptionPickerBuilder.build();
        // Cancelling is reported as a failure, unlike ActionSheetAction, which reports
        // cancellation as a success with index -1.
        mOptionPickView.setOnCancelListener(new BasePickerView.OnCancelListener() {
            @Override
            public void onCancel() {
                callback.callback(NativeResponse.fail(-1,"用户取消"));
            }
        });
        mOptionPickView.show();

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
     * Shared by reset and onDestroy; the field is cleared even when the picker was not showing.
     */
    private void dismissDialog(){
        if (mOptionPickView != null && mOptionPickView.isShowing()){
            mOptionPickView.dismiss();
        }
        mOptionPickView = null;
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
