/*
 * Pauses and resumes in-app audio around phone calls and audio focus changes, reporting each
 * decision through IAudioAction. Constructing the helper registers everything at once: it requests
 * transient focus, subscribes a PhoneStateListener on up to three telephony services, and
 * registers a receiver for outgoing calls and phone state changes. Losing focus pauses audio,
 * abandons focus and asks for a dialog; the next onResume or resumeAudioFocus takes focus back.
 * mIsLossAudioFocus links the focus listener to onResume, and release undoes the registration.
 */
package com.ximalaya.ting.android.myclub.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log

import com.ximalaya.ting.android.liveav.lib.util.log.LiveLogUtil
import com.ximalaya.ting.android.xmutil.SystemServiceManager

open class AudioHelper(
    val mContext: Context,
    val mListener: IAudioAction
) {
    private val mAudioManager: AudioManager = mContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val TAG = "AudioHelper"

    /**
     * Set whenever focus is abandoned and cleared by resumeAudioFocus; onResume reads it to decide
     * whether to take focus back.
     */
    private var mIsLossAudioFocus = false

    open fun onResume() {
        if (mIsLossAudioFocus) {
            resumeAudioFocus()
        }
    }

    /**
     * unregisterListener abandons focus, which sets mIsLossAudioFocus, so an onResume after
     * release requests focus again and calls onAudioResume.
     */
    open fun release() {
        Log.d("todo", "release----> " + this)
        unregisterListener()
    }

    fun abandonAudioFocus() {
        mIsLossAudioFocus = true
        mAudioManager.abandonAudioFocus(mAudioFocusListener)
    }

    /**
     * Asks for transient gain on the music stream; the request result is ignored.
     */
    private fun requestAudioFocus() {
        mAudioManager.requestAudioFocus(
            mAudioFocusListener,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
        )
    }

    /**
     * Each lookup has its own try, so a missing or failing service does not stop the others from
     * being subscribed.
     */
    private fun initTelephonyManager() {
        try {
            telephonyManager = mContext.getSystemService("phone") as TelephonyManager
            if (telephonyManager != null) {
                telephonyManager!!.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
            }
        } catch (ex: Exception) {
        }
        try {
            telephonyManager1 = mContext.getSystemService("phone1") as TelephonyManager
            if (telephonyManager1 != null) {
                telephonyManager1!!.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
            }
        } catch (ex: Exception) {
        }
        try {
            telephonyManager2 = mContext.getSystemService("phone2") as TelephonyManager
            if (telephonyManager2 != null) {
                telephonyManager2!!.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
            }
        } catch (ex: Exception) {
        }
    }

    private fun uninitTelephonyManager() {
        try {
            telephonyManager?.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE)
        } catch (ex: Exception) {
        }
        try {
            telephonyManager1?.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE)
        } catch (ex: Exception) {
        }
        try {
            telephonyManager2?.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE)
        } catch (ex: Exception) {
        }
    }

    /**
     * The focus request and telephony subscriptions run on every call, but the flag keeps the
     * receiver from being registered twice.
     */
    private fun registerListener() {
        requestAudioFocus()
        initTelephonyManager()
        if (mIsRegisterListener) {
            return
        }
        mIsRegisterListener = true

        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL)
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
        mContext.registerReceiver(mBroadcastReceiverPhoneCall, intentFilter)
    }

    /**
     * The flag guards unregisterReceiver, which throws IllegalArgumentException for a receiver
     * that is not registered.
     */
    private fun unregisterListener() {
        abandonAudioFocus()
        uninitTelephonyManager()
        if (!mIsRegisterListener) {
            return
        }
        mIsRegisterListener = false
        mContext.unregisterReceiver(mBroadcastReceiverPhoneCall)
    }

    private var mIsRegisterListener = false
    private var telephonyManager: TelephonyManager? = null
    private var telephonyManager1: TelephonyManager? = null
    private var telephonyManager2: TelephonyManager? = null

    private val mAudioFocusListener =
        AudioManager.OnAudioFocusChangeListener { focusChange ->
            LiveLogUtil.log(TAG, "onAudioFocusChange: new = $focusChange")
            // Other values, such as AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK, are ignored.
            when (focusChange) {
                AudioManager.AUDIOFOCUS_GAIN,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT -> mListener.onAudioResume()
                AudioManager.AUDIOFOCUS_LOSS,
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    mListener.onAudioPause()
                    // Abandoning sets mIsLossAudioFocus, so the next onResume goes through
                    // resumeAudioFocus, which restores focus and dismisses the dialog.
                    abandonAudioFocus()
                    mListener.onResumeAudioFocusDialogShow()
                }
            }
        }

    fun resumeAudioFocus() {
        mIsLossAudioFocus = false
        mListener.onResumeAudioFocusDialogDismiss()
        // onAudioResume follows whatever requestAudioFocus returns, since its result is not
        // checked.
        mAudioManager.requestAudioFocus(
            mAudioFocusListener,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
        )
        mListener.onAudioResume()
    }


    private val mBroadcastReceiverPhoneCall = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // Any other action is treated as a phone state change and reads the current call state
            // instead of the intent extras.
            if (Intent.ACTION_NEW_OUTGOING_CALL == action) {
                LiveLogUtil.log(TAG, "onCallStateChanged 去电")
                mListener.onAudioPause()
            } else {
                val systemTelephonyManager =
                    SystemServiceManager.getTelephonyManager(context)
                LiveLogUtil.log(
                    TAG,
                    "onCallStateChanged 来电: " + systemTelephonyManager.callState
                )
                when (systemTelephonyManager.callState) {
                    TelephonyManager.CALL_STATE_IDLE -> mListener.onAudioResume()
                    TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_RINGING -> mListener.onAudioPause()
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Maps call states the same way as the receiver, so one call can reach IAudioAction through
     * both paths and repeat the same pause or resume.
     */
    private val mPhoneStateListener: PhoneStateListener = object : PhoneStateListener() {
        override fun onCallStateChanged(
            state: Int,
            incomingNumber: String?
        ) {
            LiveLogUtil.log(TAG, "onCallStateChanged $state")
            when (state) {
                TelephonyManager.CALL_STATE_IDLE -> mListener.onAudioResume()
                TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_RINGING -> mListener.onAudioPause()
                else -> {
                }
            }
        }
    }

    interface IAudioAction {
        fun onAudioPause()
        fun onAudioResume()
        fun onResumeAudioFocusDialogShow()
        fun onResumeAudioFocusDialogDismiss()
    }

    /**
     * Kept after every property declaration because Kotlin runs initializers in order; registering
     * earlier would pass the still-null focus listener, receiver and phone listener.
     */
    init {
        registerListener()
        Log.d("todo", "init----> " + this)
    }
}
