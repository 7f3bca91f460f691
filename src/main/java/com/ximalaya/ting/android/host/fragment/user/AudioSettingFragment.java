/*
 * Audio settings screen that stores two values in SharedPrefsManager: an automatic gain control
 * switch that defaults to on, and a capture volume from the seek bar that defaults to 100. The
 * checkbox saves on every change. The seek bar saves and updates its label only when the drag
 * ends, so the label does not follow the thumb during a drag.
 */
package com.ximalaya.ting.android.host.fragment.user;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.xmlymmkv.util.SharedPrefsManager;

/**
 * 音频设置页面
 */
public class AudioSettingFragment extends BaseFragment2 implements CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

    private TextView volumeValueView;

    public AudioSettingFragment() {
    }

    public static AudioSettingFragment newInstance(){
        return new AudioSettingFragment();
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_audio_setting;
    }

    @Override
    public int getTitleBarResourceId() {
        return R.id.host_title_fl;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTitle("音频设置");
        CheckBox checkBox = (CheckBox) findViewById(R.id.host_enable_agc_cb);
        // The key is spelled the same in this read and in the save in onCheckedChanged, so both
        // must change together; the listener is attached after the stored value is applied, so
        // opening the page writes nothing.
        checkBox.setChecked(SharedPrefsManager.getInstance().getBoolean("chit_enbale_agc", true));
        checkBox.setOnCheckedChangeListener(this);
        volumeValueView = (TextView) findViewById(R.id.host_volume_value_tv);
        SeekBar seekBar = (SeekBar) findViewById(R.id.host_capture_sb);
        // Same key as the save in onStopTrackingTouch; 100 is used when nothing has been saved
        // yet.
        int vollumeValue = SharedPrefsManager.getInstance().getInt("chit_capture_vollume", 100);

        seekBar.setProgress(vollumeValue);
        seekBar.setOnSeekBarChangeListener(this);
        updateVolumeText(vollumeValue);
    }

    @Override
    protected void loadData() {

    }

    private void updateVolumeText(int value) {
        // Formats the value as a plain integer after the fixed label text.
        volumeValueView.setText(String.format("推流音量大小: %d", value));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.host_enable_agc_cb) {
            SharedPrefsManager.getInstance().saveBoolean("chit_enbale_agc", isChecked);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Reads the progress only when the user lets go, so each drag produces one write.
        SharedPrefsManager.getInstance().saveInt("chit_capture_vollume", seekBar.getProgress());
        updateVolumeText(seekBar.getProgress());
    }
}
