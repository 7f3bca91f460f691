/*
 * Turns cloud listening-history records into local HistoryModel objects and derives a numeric id
 * for a history entry. getHistoryModelListFromCloudModel picks a radio or track from each record
 * according to its type and, for track types, may write the cloud break point into the locally
 * saved play progress through PlayProgressManager. It then copies the fields common to all records
 * onto the model. Radio play counts are taken from the local history service when a matching entry
 * exists.
 */
package com.ximalaya.ting.android.host.manager.history;

import com.ximalaya.ting.android.host.model.cloudhistory.CloudHistorySimpleModel;
import com.calvotix.ting.android.host.model.cloudhistory.CloudHistroyListenModel;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.model.history.HistoryModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.manager.PlayProgressManager;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.history.IHistoryManagerForPlay;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.List;

public class CloudHistoryDataUtil {

    private static long sUid;
    private static String sSyncPointKey;

    /**
     * A HistoryModel supplies its own id. For a CloudHistorySimpleModel the decimal forms of item
     * id, child id and type are joined and parsed as a long. For example, 12, 345 and 1 give
     * "123451", which becomes 123451. Any other object, or a string that does not parse, such as
     * one too long for a long, yields -1.
     */
    public static long getHistoryUniqueId(Object object) {
        long uniqueId;
        if (object instanceof HistoryModel) {
            HistoryModel historyModel = (HistoryModel) object;
            uniqueId = historyModel.getUniqueId();
        } else if (object instanceof CloudHistorySimpleModel) {
            uniqueId = -1;
            CloudHistorySimpleModel simpleCloudHistoryModel = (CloudHistorySimpleModel) object;
            StringBuilder sb = new StringBuilder();
            sb.append(String.valueOf(simpleCloudHistoryModel.getItemId()));
            sb.append(String.valueOf(simpleCloudHistoryModel.getChildId()));
            sb.append(String.valueOf(simpleCloudHistoryModel.getType()));
            String uniqueIdString = sb.toString();
            try {
                uniqueId = Long.parseLong(uniqueIdString);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                uniqueId = -1;
            }
        } else {
            uniqueId = -1;
        }
        return uniqueId;
    }

    public static List<HistoryModel> getHistoryModelListFromCloudModel(List<CloudHistroyListenModel> listModels) {
        List<HistoryModel> historyModelList = new ArrayList<>();
        // Looked up once before the loop. Only type 2 and type 6 with channel type 3 use it.
        IHistoryManagerForPlay historyManagerForPlay = RouterServiceManager.getInstance().getService(IHistoryManagerForPlay.class);
        for (CloudHistroyListenModel item : listModels) {
            if (item == null) continue;
            int type = item.getType();
            HistoryModel historyModel = null;
            // Types with no case here leave historyModel null, so the record is dropped at the
            // null check below.
            switch (type) {
                case 2:
                    Radio radio1 = item.getCloudRadio();

                    // Keeps the play count from the local history entry for the same radio id, so
                    // the cloud radio shows it when one is found.
                    Radio radioHistory1 = historyManagerForPlay.getHistoryInfoByRadioID(radio1.getDataId());
                    if (radioHistory1 != null) {
                        radio1.setRadioPlayCount(radioHistory1.getRadioPlayCount());
                    }
                    // Type 2 radios are marked as not live activities, while type 3 below sets the
                    // flag to true.
                    radio1.setActivityLive(false);
                    historyModel = new HistoryModel(radio1, true);
                    break;
                case 3:
                    Radio radio = item.getCloudRadio();
                    radio.setActivityLive(true);
                    historyModel = new HistoryModel(radio, true);
                    break;
                case 6:
                    // Channel type 3 is built as a radio whose channel picture, id and name come
                    // from the item's cover URL, child id and child title. Other type 6 records
                    // use the one-key track.
                    if (item.getChannelType() == 3) {
                        Radio radio2 = item.getCloudRadio();
                        Radio radioHistory = historyManagerForPlay.getHistoryInfoByRadioID(radio2.getDataId());
                        if (radioHistory != null) {
                            radio2.setRadioPlayCount(radioHistory.getRadioPlayCount());
                        }
                        radio2.setActivityLive(false);
                        radio2.setChannelPic(item.getItemCoverUrl());
                        radio2.setChannelId(item.getChildId());
                        radio2.setChannelName(item.getChildTitle());
                        historyModel = new HistoryModel(radio2, true);
                    } else {
                        Track dailyTrack = item.getOneKeyTrack();
                        historyModel = new HistoryModel(dailyTrack, true);
                    }
                    break;
                case 1:
                case 7:
                case 9:
                case 13:
                    Track cloudTrack = item.getCloudTrack();
                    boolean syncPoint = false;
                    boolean hasModifyPosition = false;
                    // Records from device type 6 are treated as sync points, which changes both
                    // the position test and the value saved below.
                    if (item.getDeviceType() == 6) {
                        syncPoint = true;
                    }
                    // Requires a positive track id and break second. Non-sync-point records then
                    // always qualify. A sync point qualifies only when the locally saved position
                    // differs from breakSecond*1000 by at least 10000 ms. For example, a local
                    // 95000 ms against a break of 100 s differs by 5000 and is skipped, while a
                    // break of 120 s differs by 25000 and is saved.
                    if (cloudTrack.getDataId() > 0 && item.getBreakSecond() > 0
                            && (!syncPoint
                            || (Math.abs(PlayProgressManager.getInstance(XmPlayerService.getPlayerSrvice() == null ? ToolUtil.getCtx() : XmPlayerService.getPlayerSrvice()).getSoundHistoryPos(cloudTrack.getDataId()) - item.getBreakSecond() * 1000) >= 10000))) {
                        hasModifyPosition = true;
                    }
                    if (syncPoint) {
                        Logger.i("cf_test","track——title:__" + cloudTrack.getTrackTitle() + " _____BreakSecond___" + item.getBreakSecond()+" ____LastPlayedMills____"+cloudTrack.getLastPlayedMills());
                    }
                    if (hasModifyPosition) {
                        if (syncPoint) {
                            // Only sync points take the cloud break second, converted to
                            // milliseconds. Otherwise the track's own last-played value is what
                            // gets saved.
                            cloudTrack.setLastPlayedMills(item.getBreakSecond() * 1000);
                        }
                        Logger.i("cf_test","needSync_______track——title:__" + cloudTrack.getTrackTitle() + " _____BreakSecond___" + item.getBreakSecond()+" ____LastPlayedMills____"+cloudTrack.getLastPlayedMills());
                        // The player service is used as the context when it exists, otherwise the
                        // application context from ToolUtil.
                        PlayProgressManager.getInstance(XmPlayerService.getPlayerSrvice() == null ? ToolUtil.getCtx() : XmPlayerService.getPlayerSrvice()).saveSoundHistoryPos(cloudTrack.getDataId(), cloudTrack.getLastPlayedMills(), true);
                    }
                    historyModel = new HistoryModel(cloudTrack, true);

                    // The cloud type is copied onto the model only for platform 2 or for types 9
                    // and 13. Type 9 also carries the anchor nickname.
                    if (item.getPlatform() == 2) {
                        historyModel.setPlatform(2);
                        historyModel.setType(item.getType());
                    }
                    if (item.getType() == 9) {
                        historyModel.setType(item.getType());
                        historyModel.setNickName(item.getAnchorNickName());
                    }
                    if (item.getType() == 13) {
                        historyModel.setType(item.getType());
                    }
                    historyModel.setTrackType(item.getTrackType());
                    historyModel.setSubscribe(item.isSubscribe());
                    break;
                case 8:
                    Track liveTrack = item.getLiveTrack();
                    historyModel = new HistoryModel(liveTrack, true);
                    break;
                case 10:
                    Track myClubTrack = item.getMyClubTrack();
                    historyModel = new HistoryModel(myClubTrack, true);
                    break;
                case 11:
                    // 本地朗读
                    Track localReadTrack = item.getLocalReadTrack();
                    historyModel = new HistoryModel(localReadTrack, true);
                    break;
            }

            // These fields are applied to every model built above, whatever its type, before it is
            // appended in input order.
            if (historyModel != null){
                // 给HistoryModel添加activity tag
                historyModel.setActivityTag(item.getActivityTag());
                historyModel.setCampGroupId(item.getCampGroupId());
                historyModel.setVipFreeType(item.getVipFreeType());
                historyModel.setVipFree(item.isVipFree());
                historyModel.setPaid(item.isPaid());
                historyModel.setAlbumTimeLimited(item.isAlbumTimeLimited());
                historyModel.setExpireTime(item.getExpireTime());
                historyModel.setAlbumSubscript(item.getAlbumSubscript());
                //轨迹字段
                historyModel.setDeviceInfo(item.getDeviceName(),item.getDeviceId(),item.getPlatform(),item.getDeviceType());
                historyModel.setStartEndTime(item.getStartedAt(),item.getEndedAt());
                historyModel.setDirection(item.getDirection());

                historyModel.setModelId(item.getModelId());

                historyModelList.add(historyModel);
            }
        }
        // A new list is returned, and it is empty when no record produced a model.
        return historyModelList;
    }
}
