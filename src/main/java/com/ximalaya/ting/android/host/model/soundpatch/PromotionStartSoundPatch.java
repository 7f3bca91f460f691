/*
 * Plays a promotion clip as a start patch for one track, with a gain and tracking extras, all
 * taken from a JSON parameter string. cloneSoundPatch decodes the JSON into a new instance, keeps
 * the raw string and copies this instance's priority. requestFromNetAndSetSoundPatchInfo sends no
 * request: it builds the SoundPatchInfo from the decoded fields and plays it only while the
 * player's current item is that track. On start, the patch is dropped if the main audio has
 * already passed position 1000. Otherwise it reports the promotion record, marks the trace and,
 * for oneClick parameters, sends an xlog event.
 */
package com.ximalaya.ting.android.host.model.soundpatch;

import android.os.Bundle;

import com.ximalaya.ting.android.host.manager.soundpatch.SoundPatchHostManager;
import com.ximalaya.ting.android.host.manager.statistic.promotion.sound.PromotionSoundManager;
import com.ximalaya.ting.android.host.manager.xmlog.XmLogManager;
import com.ximalaya.ting.android.host.soundpatch.SoundPatchTraceUtil;
import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.ad.SoundPatchInfo;
import com.ximalaya.ting.android.opensdk.model.soundpatch.BaseSoundPatch;
import com.ximalaya.ting.android.opensdk.model.soundpatch.NetSoundPatch;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import org.json.JSONObject;

public class PromotionStartSoundPatch extends NetSoundPatch {

    private long mTrackId = -100;
    private String mUrl;
    private long mSgId = 0;
    private long mMaterialId = 0;
    private double mGain = 0d;
    private boolean mSubscribeAlbum = false;
    private String mUserExtType;

    /**
     * Creates an instance and calls releaseSoundPatch on it; with a null URL,
     * requestFromNetAndSetSoundPatchInfo returns at once, so configured copies come from
     * cloneSoundPatch.
     */
    public static PromotionStartSoundPatch emptySample(){
        PromotionStartSoundPatch sample = new PromotionStartSoundPatch();
        sample.releaseSoundPatch();
        return sample;
    }

    private void setPatchInfo(long trackId,String url,boolean autoPlayNext,long sgId,long materialId, double gain,boolean subscribeAlbum,String userExtType){
        mTrackId = trackId;
        mUrl = url;
        mSgId = sgId;
        mMaterialId = materialId;
        mGain = gain;
        mSubscribeAlbum = subscribeAlbum;
        mUserExtType = userExtType;
    }

    @Override
    protected void requestFromNetAndSetSoundPatchInfo() {
        if(StringUtil.isEmpty(mUrl)){
            return;
        }
        PlayableModel currPlayModel = XmPlayerService.getPlayerSrvice() == null ? null : XmPlayerService.getPlayerSrvice().getCurrPlayModel();
        if(currPlayModel != null && mTrackId == currPlayModel.getDataId()){
            Bundle bundle = new Bundle();
            // The extras carry sgId as a string (mSgId 12 becomes "12"), along with the
            // subscription flag and the user ext type, which may be null.
            bundle.putString("sgId",mSgId + "");
            bundle.putBoolean("subscribeAlbum",mSubscribeAlbum);
            bundle.putString("userExtType",mUserExtType);
            SoundPatchInfo info = new SoundPatchInfo(mTrackId, mUrl,null,-1,0,mGain,null);
            info.setExtraInfo(bundle);
            setSoundPatchAndPlay(info);
        }
    }

    /**
     * Set from outside and copied by cloneSoundPatch into each new instance.
     */
    private int priority;

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    protected boolean isContinuePlayOnComplete() {
        return true;
    }

    @Override
    protected boolean checkPlayCyclePeriod() {
        return true;
    }

    @Override
    protected boolean checkPlayConditionExcludePlayCyclePeriod() {
        return true;
    }

    @Override
    public BaseSoundPatch cloneSoundPatch(String paramsJson) {
        long trackId = -100;
        String url = null;
        long sgId = -100;
        long materialId = -100;
        double gain = 0d;
        String userExtType = null;
        boolean subscribeAlbum = false;
        // Decoding runs in order, so if one call throws, the earlier values are kept and the later
        // ones stay at their defaults; for example, a failure on gain keeps trackId, url, sgId and
        // materialId, but subscribeAlbum stays false and userExtType stays null.
        try {
            JSONObject jsonObject = new JSONObject(paramsJson);
            trackId = SoundPatchHostManager.Util.decodeTrackId(jsonObject);
            url = SoundPatchHostManager.Util.decodeUrl(jsonObject);
            sgId = SoundPatchHostManager.Util.decodeSgId(jsonObject);
            materialId = SoundPatchHostManager.Util.decodeMaterialId(jsonObject);
            gain = SoundPatchHostManager.Util.decodeGain(jsonObject);
            subscribeAlbum = SoundPatchHostManager.Util.decodeSubscribeAlbum(jsonObject);
            userExtType = SoundPatchHostManager.Util.decodeUserExtType(jsonObject);
        }catch (Exception e){
            e.printStackTrace();
        }

        PromotionStartSoundPatch sample = new PromotionStartSoundPatch();
        sample.setPatchInfo(trackId,url,false,sgId,materialId,gain,subscribeAlbum,userExtType);
        // The raw JSON is kept because doOnSoundPatchStartPlay decodes it again for the oneClick
        // fields.
        sample.setParamsJsonString(paramsJson);
        sample.setPriority(priority);
        return sample;
    }

    /**
     * Null on any instance not built by cloneSoundPatch or set through the setter; in that case
     * the xlog step in doOnSoundPatchStartPlay is skipped.
     */
    private String paramsJsonString;

    public void setParamsJsonString(String paramsJsonString){
        this.paramsJsonString = paramsJsonString;
    }

    @Override
    protected void doOnSoundPatchStartPlay(SoundPatchInfo soundPatch) {
        super.doOnSoundPatchStartPlay(soundPatch);

        // stopSoundPatch(true) followed by startPlay hands control back to the main player; the
        // early return also skips the promotion report, the start trace and the xlog event.
        XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
        if(playerSrvice != null && playerSrvice.getPlayCurrPosition() > 1000){ //如果当前音频已经播放了1s以上了，就直接停止贴片即可
            stopSoundPatch(true);
            playerSrvice.startPlay();
            return;
        }

        // The URL comparison limits the report to starts of this instance's own clip; a null or
        // empty started URL skips it.
        if (soundPatch != null && !StringUtil.isEmpty(soundPatch.getUrl()) && soundPatch.getUrl().equals(mUrl)) {
            PromotionSoundManager.reportPromotionSoundPatchRecord(mTrackId,mSgId,mMaterialId);
        }
        if (soundPatch != null) {
            SoundPatchTraceUtil.markSoundPatchStartPlay(soundPatch.getCategoryName(), soundPatch);
        }
        // The field is read once into a local; recTrack and recSrc may stay null and are put into
        // the trace as they are.
        String recTrack = null, recSrc = null, paramsJsonString = this.paramsJsonString;
        long sceneId = 0, channelId = 0;
        // 非oneClick贴片类型不上报信息流
        if (paramsJsonString != null) {
            // Malformed JSON or a failing decode is caught here, so no xlog event is sent, while
            // the report and trace above have already run.
            try {
                JSONObject jsonObject = new JSONObject(paramsJsonString);
                String soundPatchCategory = SoundPatchHostManager.Util.decodeSoundPatchCategory(jsonObject);
                // With the constant first, a null category compares false instead of throwing.
                if ("oneClick".equals(soundPatchCategory)) {
                    sceneId = SoundPatchHostManager.Util.decodeSceneId(jsonObject);
                    channelId = SoundPatchHostManager.Util.decodeChannelId(jsonObject);
                    recTrack = SoundPatchHostManager.Util.decodeRecTrack(jsonObject);
                    recSrc = SoundPatchHostManager.Util.decodeRecSrc(jsonObject);

                    // 信息流上报数据，上报xlog埋点
                    XmLogManager.sendToXlog(new XMTraceApi.Trace()
                            // 固定id
                            .setMetaId(39893)
                            // 固定
                            .setServiceId("others")
                            // 音频id
                            .put("trackId", mTrackId + "")
                            // 场景id
                            .put("sceneId", sceneId + "")
                            // 频道id
                            .put("channelId", channelId + "")
                            // 推荐流信息
                            .put("rec_track", recTrack)
                            // 推荐流的推荐源信息
                            .put("rec_src", recSrc));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void resetOnRemoveSoundPatch() {

    }

    @Override
    public int getWorkProcess() {
        return 20002;
    }

}
