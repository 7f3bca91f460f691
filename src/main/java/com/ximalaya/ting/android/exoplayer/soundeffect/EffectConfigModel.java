/*
 * Carries one resolved effect configuration from EffectConfigManager: the JSON text, the work
 * directory, and the replay-gain flag read from the template.
 */
package com.ximalaya.ting.android.exoplayer.soundeffect;

import android.text.TextUtils;

public class EffectConfigModel {
    /**
     * 具体的配置文件
     */
    public String jsonString;
    /**
     * 音效jni工作目录
     */
    public String workPath;
    /**
     * 是否重置缓冲区
     */
    public boolean compatible_with_replay_gain = false;

    /**
     * Both strings must be non-empty; the replay-gain flag plays no part.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(jsonString) && !TextUtils.isEmpty(workPath);
    }

    @Override
    public String toString() {
        return "EffectConfigModel{" +
                "workPath='" + workPath + '\'' +
                ", jsonString='" + jsonString + '\'' +
                ", compatible_with_replay_gain='" + compatible_with_replay_gain + '\'' +
                '}';
    }
}
