/*
 * Debug settings screen with one checkbox that mirrors a boolean preference. initUi loads the
 * stored value into the box, using false when none is stored, and the fragment itself, acting as
 * the change listener, writes every toggle back under the same key.
 */
package com.ximalaya.ting.android.host.fragment.user;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.xmlymmkv.util.SharedPrefsManager;

public class DebugFragment extends BaseFragment2
                        implements CompoundButton.OnCheckedChangeListener{

    public static DebugFragment newInstance() {
        Bundle args = new Bundle();
        DebugFragment fragment = new DebugFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_debug;
    }

    @Override
    public int getTitleBarResourceId() {
        return R.id.host_title_fl;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTitle("高级设置");
        CheckBox stopPushingCheckBox = (CheckBox) findViewById(R.id.host_stop_pushing_cb);
        // The state is set before the listener is attached, so loading the stored value does not
        // trigger a write back.
        stopPushingCheckBox.setChecked(SharedPrefsManager.getInstance().getBoolean("chit_stop_pushing_mic_off", false));
        stopPushingCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the stop-pushing checkbox is handled; any other button sharing this listener is
        // ignored.
        if (buttonView.getId() == R.id.host_stop_pushing_cb) {
            SharedPrefsManager.getInstance().saveBoolean("chit_stop_pushing_mic_off", isChecked);
        }
    }
}
