/*
 * Loads a JSON sound-effect template from a file path, checks its min/max SDK version range
 * against the audio algorithm library's version, and returns it as an EffectConfigModel with the
 * current audio format written in. setConfigTemplate parses the template, caches it in
 * mConfigJsonObject, and persists the file path and work directory through MMKVUtil. When the
 * cache is empty, getConfig and getConfigOnly reload from that persisted path, so a fresh instance
 * can serve a template chosen earlier. getConfig edits the cached object in place, while
 * modifyAudioFormat applies the same edit to a JSON string the caller passes in and leaves the
 * cache alone.
 */
package com.ximalaya.ting.android.exoplayer.soundeffect;

import android.text.TextUtils;

import com.google.android.exoplayer2.audio.AudioProcessor;
import com.ximalaya.audalgs.hisound.Version;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.BufferedReader;
import java.io.FileReader;

import org.json.JSONObject;

/**
 * 音效配置管理器
 */
public class EffectConfigManager {
    private static final String TAG = "EffectConfigManager";
    //json 文件路径
    private static final String SAVE_KEY = "sound_effect_config_template";
    //音效jni工作目录
    private static final String SAVE_KEY_WORK_PATH = "sound_effect_config_work_path";

    /**
     * Built-in processing graph of one source, one converter filter and one sink, wired by name
     * through "links" (source.out to resampler.in, resampler.out to sink.in), all at stereo, i16,
     * 44100 Hz.
     */
    public static final String sDefaultConfigJSON ="{\n" +
            "    \"sources\": [\n" +
            "        {\n" +
            "            \"class\": \"AudioFramePusherSource\",\n" +
            "            \"name\": \"source\",\n" +
            "            \"options\": {\n" +
            "                \"channel_layout\": \"stereo\",\n" +
            "                \"sample_format\": \"i16\",\n" +
            "                \"sample_rate\": 44100\n" +
            "            },\n" +
            "            \"links\": {\n" +
            "                \"out\": \"resampler.in\"\n" +
            "            }\n" +
            "        }\n" +
            "    ],\n" +
            "    \"filters\": [\n" +
            "        {\n" +
            "            \"class\": \"AudioConverter\",\n" +
            "            \"name\": \"resampler\",\n" +
            "            \"options\": {\n" +
            "                \"out_channel_layout\": \"stereo\",\n" +
            "                \"out_sample_format\": \"i16\",\n" +
            "                \"out_sample_rate\": 44100\n" +
            "            },\n" +
            "            \"links\": {\n" +
            "                \"out\": \"sink.in\"\n" +
            "            }\n" +
            "        }\n" +
            "    ],\n" +
            "    \"sinks\": [\n" +
            "        {\n" +
            "            \"class\": \"AudioFramePullerSink\",\n" +
            "            \"name\": \"sink\"\n" +
            "        }\n" +
            "    ]\n" +
            "}";
    /**
     * Parsed template that every method here shares; null means no template is loaded and makes
     * getConfig and getConfigOnly reload from the persisted path. getConfig writes format fields
     * into this same object, so those values stay in it for later calls.
     */
    private JSONObject mConfigJsonObject;

    /**
     * 设置音效模版文件路径
     *
     * @param workPath             工作目录
     * @param templateConfigFolder json 文件路径
     */
    public boolean setConfigTemplate(String workPath, String templateConfigFolder) {
        // An empty path clears the template: the cache and both persisted keys are removed and the
        // call still returns true, so later getConfig calls return null until a new template is
        // set.
        if (templateConfigFolder == null || TextUtils.isEmpty(templateConfigFolder)) {
            Logger.d(TAG, "EffectConfigManager setConfigTemplate: null");
            mConfigJsonObject = null;

            MMKVUtil.getInstance().removeByKey(SAVE_KEY);
            MMKVUtil.getInstance().removeByKey(SAVE_KEY_WORK_PATH);
            return true;
        }

        // Any failure, including an unreadable file (readFile then yields null and parsing it
        // throws), returns false with the cache unchanged, since the assignment below only happens
        // after a successful parse.
        try {
            String jsonString = readFile(templateConfigFolder);
            // The new object must be assigned before the check because isVersionCanUsed reads the
            // field; this saved reference is what allows the rollback.
            JSONObject previousConfig = mConfigJsonObject;
            mConfigJsonObject = new JSONObject(jsonString);
            // On a version mismatch the previous template is cached again, and the path is not saved.
            if (!isVersionCanUsed()) {
                mConfigJsonObject = previousConfig;
                Logger.d(TAG, "EffectConfigManager setConfigTemplate false, version no match");
                return false;
            }
            // Persisted only after the version check passes, so a rejected template leaves the
            // previously saved path and work directory in place.
            MMKVUtil.getInstance().saveString(SAVE_KEY, templateConfigFolder);
            MMKVUtil.getInstance().saveString(SAVE_KEY_WORK_PATH, workPath);

            //设置的原始参数
            Logger.d(TAG, "EffectConfigManager setConfigTemplate\n" + workPath + ", template: " + templateConfigFolder);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the file's lines joined with the line breaks dropped, so "a\nb" comes back as "ab";
     * an empty path or any open or read error gives null.
     */
    private String readFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) return null;
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(filePath));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on both the success and the failure path, so the reader is closed either way.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 获取音效配置文件
     */
    public EffectConfigModel getConfig(AudioProcessor.AudioFormat audioFormat) {
        if (audioFormat == null) return null;
        // The work directory is read from storage on every call rather than cached, so it reflects
        // the last successful setConfigTemplate even on a new instance.
        String workPath = MMKVUtil.getInstance().getString(SAVE_KEY_WORK_PATH, null);
        // A failed reload (missing file or bad JSON) is only logged; the cache stays null and the
        // null check below ends the call.
        if (mConfigJsonObject == null) {//为空，尝试从文件重新读取
            //文件路径
            String templateConfigFolder = MMKVUtil.getInstance().getString(SAVE_KEY, null);
            try {
                if (TextUtils.isEmpty(templateConfigFolder)) {
                    mConfigJsonObject = null;
                } else {
                    String jsonString = readFile(templateConfigFolder);
                    mConfigJsonObject = new JSONObject(jsonString);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mConfigJsonObject == null) return null;

        int encoding = audioFormat.encoding;
        int channelCount = audioFormat.channelCount;
        int bytesPerFrame = audioFormat.bytesPerFrame;
        int sampleRate = audioFormat.sampleRate;

        // An unsupported encoding or channel count returns null before any JSON is changed.
        // Example: channelCount 2 and encoding 2 give "stereo" and "i16", and with sampleRate
        // 44100 both source and sink parameters become channel_layout "stereo", sample_format
        // "i16", sample_rate 44100.
        String sampleFormat = getSampleFormat(encoding);
        if (sampleFormat == null || TextUtils.isEmpty(sampleFormat)) return null;
        String channelString = getAudioChannelString(channelCount);
        if (channelString == null || TextUtils.isEmpty(channelString)) return null;
        channelString = channelString.toLowerCase();

        try {
            // 是否兼容replay gain，即重置缓冲
            boolean compatiblePlayerGain = mConfigJsonObject.optBoolean("compatible_with_replay_gain", false);
            // Only the "modules" → "source"/"sink" → "parameters" objects are updated; a template
            // without them is passed through unchanged and still yields a model.
            JSONObject modules = mConfigJsonObject.optJSONObject("modules");
            if (modules != null) {
                JSONObject source = modules.optJSONObject("source");
                if (source != null) {
                    JSONObject sourceParameters = source.optJSONObject("parameters");
                    if (sourceParameters != null) {
                        sourceParameters.put("channel_layout", channelString);
                        sourceParameters.put("sample_format", sampleFormat);
                        sourceParameters.put("sample_rate", sampleRate);
                    }
                }
                JSONObject sink = modules.optJSONObject("sink");
                if (sink != null) {
                    JSONObject sourceParameters = sink.optJSONObject("parameters");
                    if (sourceParameters != null) {
                        sourceParameters.put("channel_layout", channelString);
                        sourceParameters.put("sample_format", sampleFormat);
                        sourceParameters.put("sample_rate", sampleRate);
                    }
                }
            }

            // The model carries a serialized snapshot, so later edits to the cache do not change a
            // model already returned.
            EffectConfigModel effectConfigModel = new EffectConfigModel();
            effectConfigModel.jsonString = mConfigJsonObject.toString();
            effectConfigModel.workPath = workPath;
            effectConfigModel.compatible_with_replay_gain = compatiblePlayerGain;
            return effectConfigModel;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取音效配置, 只返回配置，不修改
     */
    public EffectConfigModel getConfigOnly(AudioProcessor.AudioFormat audioFormat) {
        // Uses the same lazy reload as getConfig but writes nothing; audioFormat is only checked
        // for null, and the returned JSON still holds whatever format an earlier getConfig wrote
        // into the cache.
        if (audioFormat == null) return null;
        String workPath = MMKVUtil.getInstance().getString(SAVE_KEY_WORK_PATH, null);
        if (mConfigJsonObject == null) {//为空，尝试从文件重新读取
            //文件路径
            String templateConfigFolder = MMKVUtil.getInstance().getString(SAVE_KEY, null);
            try {
                if (TextUtils.isEmpty(templateConfigFolder)) {
                    mConfigJsonObject = null;
                } else {
                    String jsonString = readFile(templateConfigFolder);
                    mConfigJsonObject = new JSONObject(jsonString);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mConfigJsonObject == null) return null;
        boolean compatiblePlayerGain = mConfigJsonObject.optBoolean("compatible_with_replay_gain", false);
        EffectConfigModel effectConfigModel = new EffectConfigModel();
        effectConfigModel.jsonString = mConfigJsonObject.toString();
        effectConfigModel.workPath = workPath;
        effectConfigModel.compatible_with_replay_gain = compatiblePlayerGain;
        return effectConfigModel;
    }

    /**
     * 设置音频格式
     */
    public String modifyAudioFormat(String config, AudioProcessor.AudioFormat audioFormat) {
        JSONObject configJsonObject;
        try {
            // Parses a private copy of config, so neither the cache nor the caller's string
            // changes; unparseable input returns null, and the format edit below matches the one
            // in getConfig.
            configJsonObject = new JSONObject(config);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        int encoding = audioFormat.encoding;
        int channelCount = audioFormat.channelCount;
        int bytesPerFrame = audioFormat.bytesPerFrame;
        int sampleRate = audioFormat.sampleRate;

        String sampleFormat = getSampleFormat(encoding);
        if (sampleFormat == null || TextUtils.isEmpty(sampleFormat)) return null;
        String channelString = getAudioChannelString(channelCount);
        if (channelString == null || TextUtils.isEmpty(channelString)) return null;
        channelString = channelString.toLowerCase();

        try {
            // 是否兼容replay gain，即重置缓冲
            boolean compatiblePlayerGain = configJsonObject.optBoolean("compatible_with_replay_gain", false);

            JSONObject modules = configJsonObject.optJSONObject("modules");
            if (modules != null) {
                JSONObject source = modules.optJSONObject("source");
                if (source != null) {
                    JSONObject sourceParameters = source.optJSONObject("parameters");
                    if (sourceParameters != null) {
                        sourceParameters.put("channel_layout", channelString);
                        sourceParameters.put("sample_format", sampleFormat);
                        sourceParameters.put("sample_rate", sampleRate);
                    }
                }
                JSONObject sink = modules.optJSONObject("sink");
                if (sink != null) {
                    JSONObject sourceParameters = sink.optJSONObject("parameters");
                    if (sourceParameters != null) {
                        sourceParameters.put("channel_layout", channelString);
                        sourceParameters.put("sample_format", sampleFormat);
                        sourceParameters.put("sample_rate", sampleRate);
                    }
                }
            }
            return configJsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * SDK 版本是否可用
     *
     * @return true 匹配， false 不匹配
     */
    public boolean isVersionCanUsed() {
        // With no template loaded, nothing restricts the SDK version, so it is accepted.
        if (mConfigJsonObject == null) return true;
        try {
            //当前SDK版本
            String currentVersion = Version.getVersion();
            Logger.d(TAG, "EffectConfigManager SoundEffect Version: " + currentVersion);
            // Missing bounds default to the range 0.0.0 up to 999.999.999.
            String minVersion = mConfigJsonObject.optString("min_sdk_version", "0.0.0");
            String maxVersion = mConfigJsonObject.optString("max_sdk_version", "999.999.999");
            Logger.d(TAG, "EffectConfigManager isVersionCanUsed: " + currentVersion + ", " + minVersion + ", " + maxVersion);

            EffectVersion current = new EffectVersion(currentVersion);
            EffectVersion min = new EffectVersion(minVersion);
            EffectVersion max = new EffectVersion(maxVersion);
            // The range is half-open, with min included and max excluded. Example: SDK "1.2.3"
            // with min "1.0.0" and max "2.0.0" compares 2 and -1 and is accepted; SDK exactly
            // "2.0.0" compares 0 against max and is rejected. EffectVersion.compareTo returns -1
            // when either side fails to parse, so an unparseable SDK or min version rejects the
            // template, while an unparseable max passes the upper check.
            if (current.compareTo(min) >= 0 &&
                    current.compareTo(max) < 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Unexpected errors are treated as a match, so the template counts as usable.
            return true;
        }
    }

    /**
     * Names are mixed case, and the callers lower-case them before writing. Six and seven channels
     * share the 5.1 name; three to five, or more than eight, fall to the generic name.
     */
    private static String getAudioChannelString(int channelCount) {
        if (channelCount < 1) return null;

        switch (channelCount) {
            case 1:
                return "Mono";
            case 2:
                return "Stereo";
            case 6:
            case 7:
                return "5.1 surround sound";
            case 8:
                return "7.1 surround sound";
            default:
                return "Surround sound";
        }
    }

    /**
     * Returning null for any other encoding makes the callers return null instead of writing an
     * unknown sample format.
     */
    private static String getSampleFormat(int encoding) {
        // 8-bit PCM
        if (encoding == 3) {
            return "i8";
        // 16-bit PCM
        } else if (encoding == 2) {
            return "i16";
        // float PCM
        } else if (encoding == 4) {
            return "f32";
        // 32-bit PCM
        } else if (encoding == 805306368) {
            return "i32";
        } else {
            return null;
        }
    }
}
