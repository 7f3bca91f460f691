/*
 * Saves a new playback tempo as a float under a fixed key in the MMKV store obtained with the
 * shared context from ToolUtil.
 */
package com.calvotix.ting.android.host.fragment.comment;

import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;

public class ChitTempoManagerForPlayer {
    /**
     * 更新播放器的倍速
     * @param newTempo 新的倍速
     */
    public static void updatePlayerTempo(float newTempo){
        MmkvCommonUtil.getInstance(ToolUtil.getCtx()).saveFloat("key_play_tempo_for_play", newTempo);
    }
}
