/*
 * On each broadcast the receiver does two things. First, when the intent reports a music-stream
 * volume change, BaseUtil.isForegroundIsMyApplication is false and PlayTools.isDLNAState is true,
 * it sends the new level as a 0 to 100 percentage to WiFiDeviceController. Then, if the
 * volume-enhance flag is set and the system music volume is below its maximum, it sets the player
 * volume back to 1 and clears the flag. The AudioManager and its maximum are looked up once and
 * kept in fields.
 */
package com.ximalaya.ting.android.host.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager

import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.constant.PreferenceConstantsInHost
import com.ximalaya.ting.android.host.manager.device.WiFiDeviceController
import com.ximalaya.ting.android.host.util.server.PlayTools
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import com.ximalaya.ting.android.xmutil.Logger
import com.ximalaya.ting.android.xmutil.SystemServiceManager

class VolumeChangeReceiver : BroadcastReceiver() {

    private var mContext: Context = BaseApplication.getMyApplicationContext()
    /**
     * Stays 0 if no AudioManager is found, and onReceive then returns at the mMaxValue check on
     * every later call.
     */
    private var mMaxValue = 0
    private var mMmkvUtil: MMKVUtil = MMKVUtil.getInstance()
    private var mAudioManager: AudioManager? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        setRemoteDeviceVol(intent)
        if (!mMmkvUtil.getBoolean(PreferenceConstantsInHost.KEY_HAS_SET_VOLUME_ENHANCE)) {
            return
        }
        if (mAudioManager == null) {
            mAudioManager = SystemServiceManager.getAudioManager(mContext)
            mMaxValue = mAudioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: 0
        }
        if (mMaxValue <= 0) {
            return
        }
        val curValue = mAudioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0
        // At full system volume the flag is kept; any lower level resets the player to 1F on both
        // channels and clears the flag, so this runs at most once per setting.
        if (curValue < mMaxValue) {
            XmPlayerManager.getInstance(mContext).setVolume(1F, 1F)
            mMmkvUtil.saveBoolean(PreferenceConstantsInHost.KEY_HAS_SET_VOLUME_ENHANCE, false)
            Logger.d("volume_register", "reset")
        }
    }

    private fun setRemoteDeviceVol(intent: Intent?) {
        try {
            val streamType = intent?.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1)
            // A missing stream type extra yields -1, which fails the STREAM_MUSIC test just like a
            // null intent.
            if (intent == null || streamType == null || streamType != AudioManager.STREAM_MUSIC
                || BaseUtil.isForegroundIsMyApplication(mContext) || !PlayTools.isDLNAState(mContext)
            ) {
                return
            }

            val volumeLevel = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", -1)
            val maxValue = SystemServiceManager.getAudioManager(mContext)
                ?.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            Logger.d("volume_register", "volumeLevel=$volumeLevel,maxValue=$maxValue")
            if (volumeLevel >= 0 && maxValue != null) {
                // Integer division: level 7 with a maximum of 15 gives 700 / 15 = 46.
                val curValue: Int = volumeLevel * 100 / maxValue
                Logger.d("volume_register", "curValue=$curValue")
                WiFiDeviceController.setVolume(curValue)
            }
        } catch (e: Exception) {
            Logger.e(e)
        }

    }
}
