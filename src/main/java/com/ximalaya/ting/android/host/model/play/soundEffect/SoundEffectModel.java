/*
 * Parses the sound effect list response with Gson and, while doing so, syncs the MMKV store and
 * downloaded files with it. parse first saves the raw response with its version and sample count,
 * then walks each item. When an item's stored version differs from the new one, files for the old
 * version are deleted unless the item is the stored normal valid effect, and the old record is
 * removed. Each item's VIP, name, version and new-product-free values are then saved, and
 * forbidden items are dropped from the returned list.
 */
package com.ximalaya.ting.android.host.model.play.soundEffect;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.manager.play.soundEffect.SoundEffectDownloadManager;
import com.ximalaya.ting.android.host.manager.play.soundEffect.TrackPlaySoundEffectManager;
import com.ximalaya.ting.android.opensdk.util.SoundEffectMmkvUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SoundEffectModel implements Serializable {

    @SerializedName("version")
    public int version;

    /** 支持试听的次数 */
    @SerializedName("sampleTimes")
    public int sampleTimes;

    @SerializedName("soundEffects")
    public List<SoundEffectItem> soundEffects;

    /** 声音 VIP面板 底部VIP引导提示信息 */
    @SerializedName("vipGuide")
    public SoundEffectVipGuide vipGuide;

    /**
     * A null response returns null. Any exception is printed and whatever was assigned is
     * returned. A failure after fromJson therefore yields a model whose list may be unfiltered,
     * and the store may be partly updated.
     */
    public static SoundEffectModel parse(String response) {
        if (response == null) {
            return null;
        }
        SoundEffectModel soundEffectModel = null;
        try {
            Gson gson = new Gson();
            soundEffectModel = gson.fromJson(response, SoundEffectModel.class);
            if (soundEffectModel != null) {

                // 保存整体音效数据
                SoundEffectMmkvUtil.updateSoundEffectData(BaseApplication.getMyApplicationContext(),
                        soundEffectModel.version, response, soundEffectModel.sampleTimes);

                // 逐个检查音效版本
                if (soundEffectModel.soundEffects != null) {

                    // Kept items go into a fresh list, so null and forbidden entries drop out and
                    // the field is replaced only after the loop completes.
                    List<SoundEffectItem> dataList = new ArrayList<>();
                    SoundEffectDownloadManager downloadManager = SoundEffectDownloadManager.getInstance();

                    for (SoundEffectItem item : soundEffectModel.soundEffects) {
                        if (item == null) {
                            continue;
                        }
                        // 音效版本发生改变 如果不是当前有效音效 需要移除旧的文件
                        int lastServerVersion = SoundEffectMmkvUtil.getCurSingleSoundEffectVersionByEffectId(BaseApplication.getMyApplicationContext(), item.id);
                        // Example: stored version 2 and server version 3 means files matching the
                        // version-2 blur path are deleted and the version-2 record is removed.
                        // Version 3 is saved below.
                        if (lastServerVersion != item.effectVersion) {
                            // The item matching the stored normal valid effect id keeps its files;
                            // only its old record is removed.
                            if (SoundEffectMmkvUtil.getNormalValidEffectId(BaseApplication.getMyApplicationContext(), 6450L) != item.id) {
                                if (downloadManager != null) {
                                    downloadManager.deleteDirectoryFileWithBlur(downloadManager.getEffectSourceDirPath(), downloadManager.getFileBlurPath(item.id, lastServerVersion), false);
                                }
                            }
                            // 删除旧版本的记录
                            SoundEffectMmkvUtil.removeSourceDirAndEffectId(BaseApplication.getMyApplicationContext(), item.id, lastServerVersion);
                        }

                        // 保存每个音效的VIP、名称信息
                        SoundEffectMmkvUtil.saveEachSoundEffectItemVipInfo(BaseApplication.getMyApplicationContext(), item.id, item.isNeedVip);
                        SoundEffectMmkvUtil.saveEachSoundEffectItemNameInfo(BaseApplication.getMyApplicationContext(), item.id, item.name);

                        // The version saved here is what the next parse compares against at the
                        // version check above.
                        SoundEffectMmkvUtil.saveEachSoundEffectVersion(BaseApplication.getMyApplicationContext(), item.id, item.effectVersion);

                        SoundEffectMmkvUtil.saveEachSoundEffectItemNewProductFreeInfo(BaseApplication.getMyApplicationContext(), item.id, item.isNewProductFree);

                        // 过滤掉禁止使用的音效
                        if (!TrackPlaySoundEffectManager.getInstance().isForbiddenUse(item)) {
                            dataList.add(item);
                        }
                    }
                    soundEffectModel.soundEffects = dataList;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return soundEffectModel;
    }

}
