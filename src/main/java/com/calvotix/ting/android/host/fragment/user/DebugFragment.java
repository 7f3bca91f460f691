/*
 * Shows a screen with one persisted boolean toggle, saved in MMKV under
 * "chit_stop_pushing_mic_off" with a default of false, and a text view showing the text that
 * DebugUtil.getDebugInfo returns for the host activity. The stored value is applied before the
 * listener is attached, and each later toggle is written immediately.
 */
package com.calvotix.ting.android.host.fragment.user;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.util.DebugUtil;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;

public class DebugFragment extends BaseFragment2 implements CompoundButton.OnCheckedChangeListener {

    public static DebugFragment newInstance() {
        Bundle bundle = new Bundle();
        DebugFragment fragment = new DebugFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTitle("高级设置");
        CheckBox stopPushingCb = findViewById(R.id.host_stop_pushing_cb);
        boolean stop = MMKVUtil.getInstance().getBoolean("chit_stop_pushing_mic_off", false);
        stopPushingCb.setChecked(stop);
        stopPushingCb.setOnCheckedChangeListener(this);

        TextView mDebugTextView = findViewById(R.id.main_debug_text);
        String debugInfo = DebugUtil.getDebugInfo(getActivity());
        // A null result from DebugUtil is replaced with fixed placeholder text.
        mDebugTextView.setText(debugInfo == null ? "DebugInfo view" : debugInfo);
    }

    @Override
    protected void loadData() {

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
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the stop-pushing checkbox is handled, matched by its view id.
        if (buttonView.getId() == R.id.host_stop_pushing_cb) {
            MMKVUtil.getInstance().saveBoolean("chit_stop_pushing_mic_off", isChecked);
        }
    }
}
