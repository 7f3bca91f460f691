/*
 * Provides a debug page for looking up one A/B-test config value by key. initUi wires the query
 * button. On each click the handler reads the key text, the checked type radio and the upload
 * checkbox, then calls the matching ABTest getter. It writes the result and the current test ids
 * into two text views. With upload checked the logged getters are used, otherwise the WithoutLog
 * ones.
 */
package com.ximalaya.ting.android.host.manager.abtest;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.xmabtest.ABTest;

public class ABTestFragment extends BaseFragment2 {

    public ABTestFragment() {
        super(true, null);
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        EditText et = (EditText) findViewById(R.id.config_name);
        final Button b = (Button) findViewById(R.id.query);
        final TextView textView = (TextView) findViewById(R.id.config_value);
        final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.check_group);
        final TextView logView = (TextView) findViewById(R.id.abtestids);
        final CheckBox uploadCheck = (CheckBox) findViewById(R.id.upload_check);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isUpload = uploadCheck.isChecked();
                String key = et.getText().toString();
                int id = radioGroup.getCheckedRadioButtonId();
                // Stays null when no type radio is checked, because getCheckedRadioButtonId then
                // returns -1 and matches no branch; the label then shows only its prefix.
                String s = null;
                if (id == R.id.check_int) {
                    // With defaults of 0, false and "", a missing key shows "0", "false" or an
                    // empty result, the same as a stored value equal to the default.
                    int r = (isUpload ? ABTest.getInt(key, 0) : ABTest.getIntWithoutLog(key, 0));
                    s = String.valueOf(r);
                } else if (id == R.id.check_bool) {
                    boolean b = isUpload ? ABTest.getBoolean(key, false) : ABTest.getBooleanWithoutLog(key, false);
                    s = String.valueOf(b);
                }
                if (id == R.id.check_string) {
                    s = isUpload ? ABTest.getString(key, "") : ABTest.getStringWithoutLog(key, "");
                }
                textView.setText("查询结果:" + (TextUtils.isEmpty(s) ? "" : s));
                String ids = ABTest.getXAbTestId();
                // Replaces the ids text only when there is something to show, so an empty result
                // keeps what the previous query displayed.
                if (!TextUtils.isEmpty(ids)) {
                    logView.setText(ids);
                }
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_layout_ab_test;
    }

    @Override
    protected String getPageLogicName() {
        return "ABTest测试";
    }
}
