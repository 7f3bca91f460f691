/*
 * Shows and stores two audio capture preferences in MMKV: a checkbox saved under "chit_enbale_agc"
 * (default true) and a seek bar saved under "chit_capture_vollume" (default 100). initUi loads
 * both stored values into the widgets and only then registers this fragment as their listener. The
 * checkbox is saved on every change. The seek bar is saved, and its label refreshed, only when a
 * drag ends.
 */
package com.calvotix.ting.android.host.fragment.user;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;

public class AudioSettingFragment extends BaseFragment2 implements CompoundButton.OnCheckedChangeListener,
        SeekBar.OnSeekBarChangeListener {
    private TextView mCaptureVolumeTv;

    public static AudioSettingFragment newInstance() {
        AudioSettingFragment audioSettingFragment = new AudioSettingFragment();
        return audioSettingFragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTitle("音频设置");
        CheckBox agcCb = findViewById(R.id.host_enable_agc_cb);
        // The stored value is applied before the listener is attached, so this initial setChecked
        // does not trigger a write back to MMKV.
        agcCb.setChecked(MMKVUtil.getInstance().getBoolean("chit_enbale_agc", true));
        agcCb.setOnCheckedChangeListener(this);

        mCaptureVolumeTv = findViewById(R.id.host_volume_value_tv);
        SeekBar captureSb = findViewById(R.id.host_capture_sb);
        // SeekBar.setProgress clamps the value to the bar's own range, but the label below is
        // given the raw stored number.
        int captureVolume = MMKVUtil.getInstance().getInt("chit_capture_vollume", 100);
        captureSb.setProgress(captureVolume);
        captureSb.setOnSeekBarChangeListener(this);
        updateProgressTv(captureVolume);
    }

    /**
     * Label text is the fixed prefix followed by the number, for example "...: 100" for the
     * default.
     */
    private void updateProgressTv(int progress) {
        mCaptureVolumeTv.setText(String.format("推流音量大小: %d", progress));
    }

    @Override
    protected void loadData() {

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
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Guards by view id, since this listener method would receive changes from any
        // CompoundButton it is attached to.
        if (buttonView.getId() == R.id.host_enable_agc_cb) {
            MMKVUtil.getInstance().saveBoolean("chit_enbale_agc", isChecked);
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
        // Only the released position is written. Values passed through during the drag are never
        // saved, and onProgressChanged leaves the label unchanged until release.
        MMKVUtil.getInstance().saveInt("chit_capture_vollume", seekBar.getProgress());
        updateProgressTv(seekBar.getProgress());
    }
}
