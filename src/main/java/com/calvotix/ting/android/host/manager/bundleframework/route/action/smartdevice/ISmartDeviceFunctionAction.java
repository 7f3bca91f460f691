/*
 * Declares the smart-device routing action for device playback controls, device lists, searching
 * and change listeners.
 */
package com.calvotix.ting.android.host.manager.bundleframework.route.action.smartdevice;

import com.calvotix.ting.android.host.model.device.DeviceItem;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

import java.util.List;

public interface ISmartDeviceFunctionAction extends IAction {

	boolean isSuichetingAutoPlaying();

	/**
	 * Returns the currently linked device, separate from the full list returned by getDevices.
	 */
	DeviceItem getLinkedDevice();

	List<DeviceItem> getDevices();

	void play();

	void pause();

	void stop();

	void alarmStop();

	boolean pushVoice(String audioUrl, boolean seekTo);

	void volumeUp();

	void volumeDown();

	void seekTo(int position);

	void search();

	void stopSearch();

	boolean needContinuePlay();

	void addCallback(Callback callback);

	void removeCallback(Callback callback);

	/**
	 * Listener registered through addCallback and removed through removeCallback, notified when
	 * device data changes.
	 */
	interface Callback {
		void onDataChanged();
	}
}
