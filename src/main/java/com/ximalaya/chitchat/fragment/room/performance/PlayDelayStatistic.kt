/*
 * Sends playback-delay records to XmLogger under a fixed type and subtype, through one shared
 * instance created on first use.
 */
package com.ximalaya.chitchat.fragment.room.performance

import com.ximalaya.ting.android.xmlog.XmLogger

class PlayDelayStatistic {
    val type: String
    val subType: String
    fun postPlayDelayRecord(model: PlayDelayModel?) {
        // A null model sends a null message with the same type and subtype.
        XmLogger.log(type, subType, model?.toJson());
    }

    companion object {
        /**
         * The holder's companion is set up only when instance is first read, so the singleton is
         * built lazily.
         */
        private class PlayDelayStatisticHolder {
            companion object {
                val holder = PlayDelayStatistic()
            }
        }

        @JvmStatic
        val instance: PlayDelayStatistic
            get() = PlayDelayStatisticHolder.holder
    }

    init {
        type = "apm_live"
        subType = "playdelay"
    }
}
