/*
 * Starts playback of a track chosen by a hybrid page, taking the play list either from an explicit
 * array of track ids or from the track's album. doAction validates the shared id and dispatches on
 * type to one of two private paths. Each path shows a delayed progress dialog, fetches track data
 * over the network, and answers the page with the current play info or a failure response.
 * jsonArrayToString builds the comma-joined query value used by the id path.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.gplayer;

import android.text.TextUtils;

import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.view.dialog.MyProgressDialog;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.base.ListModeBase;
import com.ximalaya.ting.android.host.model.track.TrackM;
import com.ximalaya.ting.android.host.util.server.PlayTools;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description 全局播放器设置播放列表(可以通过type, 指定列表id或者就是of列表)
 */

public class JsSdkGPlayerSetPlayListAction extends BaseGPlayerAudioAction {

    @Override
    public void doAction(final IHybridContainer hybridContainer, final JSONObject data, final AsyncCallback callback, Component component, String moduleName) {
        super.doAction(hybridContainer, data, callback, component, moduleName);
        // The id must parse as a long before type is looked at, so a bad id is reported even when
        // type is also wrong.
        String type = data.optString("type");
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + data);
        String id = data.optString("id");
        if (TextUtils.isEmpty(id)) {
            callback.callback(NativeResponse.fail(-1, "参数id错误"));
            return;
        }
        final long trackId;
        try {
            trackId = Long.parseLong(id);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            callback.callback(NativeResponse.fail(-1, "id format error"));
            return;
        }
        // With "soundIds", data is a non-empty JSON array of track ids; with "album", data is a
        // string album id. In both cases id names the track to start at.
        if ("soundIds".equals(type)) {
            JSONArray dataArray = data.optJSONArray("data");
            if (dataArray == null || dataArray.length() == 0) {
                callback.callback(NativeResponse.fail(-1, "参数data错误"));
                return;
            }
            setPlayListAndPlay(hybridContainer, callback, dataArray, id, trackId);
        } else if ("album".equals(type)) {
            String dataStr = data.optString("data");
            setAlbumIdAndPlay(hybridContainer, callback, dataStr, trackId);
        } else {
            callback.callback(NativeResponse.fail(-1L, "type error"));
        }
    }

    /**
     * Both ids must parse as positive longs. A probe Track holding only the track id and album id
     * is built. The album's list comes from the play-history request, and the track's position in
     * it is found by comparing entries with the probe via indexOf.
     */
    private void setAlbumIdAndPlay(final IHybridContainer hybridContainer, final AsyncCallback callback, String albumId, final long trackId) {
        if (TextUtils.isEmpty(albumId)) {
            callback.callback(NativeResponse.fail(-1, "参数专辑id错误"));
            return;
        }
        final long aid;
        try {
            aid = Long.parseLong(albumId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            callback.callback(NativeResponse.fail(-1L, "data format error"));
            return;
        }
        if (trackId <= 0 || aid <= 0) {
            callback.callback(NativeResponse.fail(-1L, "data format error"));
            return;
        }
        final Track track = new Track();
        track.setDataId(trackId);
        SubordinatedAlbum albumM = new SubordinatedAlbum();
        albumM.setAlbumId(aid);
        track.setAlbum(albumM);
        final MyProgressDialog dialog = new MyProgressDialog(hybridContainer.getActivityContext());
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.setMessage("加载声音详情中...");
        dialog.delayShow();
        Map<String, String> param = new HashMap<>();
        String preAlbumId;
        // The album was set just above, so this branch always yields the parsed album id and the
        // "0" fallback is not reached here.
        if (track.getAlbum() != null) {
            preAlbumId = track.getAlbum().getAlbumId() + "";
        } else {
            preAlbumId = "0";
        }
        param.put("albumId", preAlbumId);
        param.put("trackId", track.getDataId() + "");
        // 按显示顺序排列
        param.put("asc", "true");
        // Each outcome dismisses the dialog before anything else, so neither a failed nor a
        // successful load leaves it showing.
        CommonRequestM.getPlayHistory(param, new IDataCallBack<ListModeBase<TrackM>>() {
            @Override
            public void onSuccess(ListModeBase<TrackM> object) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (null != object) {
                    // A response with a null list counts as a server-side failure and its message
                    // is shown as a toast; a null object gets the generic network error text
                    // instead.
                    if (object.getList() == null) {
                        CustomToast.showFailToast(object.getMsg());
                        callback.callback(NativeResponse.fail(-1L, "获取专辑信息失败"));
                    } else {
                        CommonTrackList<TrackM> playList = ListModeBase.toCommonTrackList(object);
                        // The index is looked up in the response list and then used as the start
                        // position in the converted playList; a track missing from the album fails
                        // the request.
                        int trackIndex = object.getList().indexOf(track);
                        if (trackIndex == -1) {
                            callback.callback(NativeResponse.fail(-1L, "声音不在当前专辑中"));
                            return;
                        }
                        for (Track playableModel : playList.getTracks()) {
                            playableModel.setPlaySource(18);
                        }
                        PlayTools.playCommonList(hybridContainer.getActivityContext(), playList, trackIndex, false, null);
                        callback.callback(getCurrentPlayInfo(hybridContainer.getActivityContext(), "playing", track.getDataId()));
                    }
                } else {
                    CustomToast.showFailToast(R.string.host_network_error);
                    callback.callback(NativeResponse.fail(-1L, "获取专辑信息失败"));
                }
            }

            @Override
            public void onError(int code, String message) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                callback.callback(NativeResponse.fail(-1L, "获取专辑信息失败"));
                // The page gets the failure before the toast; an empty error message falls back to
                // the network error string.
                if (TextUtils.isEmpty(message)) {
                    CustomToast.showFailToast(R.string.host_network_error);
                } else {
                    CustomToast.showFailToast(message);
                }
            }
        });
    }

    /**
     * Joins the ids into one query and fetches their track details. The track whose id equals
     * trackId is handed to the main bundle's function action through the action router; only that
     * single matched track is passed on, not the whole fetched list.
     */
    private void setPlayListAndPlay(final IHybridContainer hybridContainer, final AsyncCallback callback, JSONArray data, String id, final long trackId) {
        String trackIds = jsonArrayToString(data);
        if (TextUtils.isEmpty(trackIds)) {
            callback.callback(NativeResponse.fail(-1, "参数错误"));
            return;
        }
        // Both sides are wrapped in commas so only whole ids match. With trackIds "12,345", id
        // "34" gives false because ",12,345," lacks ",34,", while id "345" gives true. This flag
        // only chooses the failure text below.
        final boolean queryParamsContainsId = ("," + trackIds + ",").contains("," + id + ",");
        //获取声音详情
        final MyProgressDialog dialog = new MyProgressDialog(hybridContainer.getActivityContext());
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.setMessage("加载声音详情中...");
        dialog.delayShow();
        Map<String, String> params = new HashMap<String, String>();
        params.put("trackIds", trackIds);
        CommonRequestM.getTrackInfoListDetail(params, new IDataCallBack<List<Track>>() {
            @Override
            public void onSuccess(List<Track> object) {
                if (object != null && object.size() > 0) {
                    int index = -1;
                    // The scan does not stop at the first match, so if the server returns the same
                    // id twice the last position wins.
                    for (int i = 0; i < object.size(); i++) {
                        if (object.get(i).getDataId() == trackId) {
                            index = i;
                        }
                    }
                    if (index != -1) {
                        // Any exception from the router lookup, the cast to MainActionRouter or
                        // the call itself becomes a failure reply instead of propagating.
                        try {
                            ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction().onAddTrackList(object.get(index), false, null);
                            callback.callback(getCurrentPlayInfo(hybridContainer.getActivityContext(), "playing", trackId));
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.callback(NativeResponse.fail(-1, "获取声音详情信息失败"));
                        }
                    } else {
                        // If the id was in the request, the server simply did not return that
                        // track; otherwise the page asked to start at an id it never listed.
                        if (queryParamsContainsId) {
                            callback.callback(NativeResponse.fail(-1, "没有找到id" + trackId + "的声音"));
                        } else {
                            callback.callback(NativeResponse.fail(-1, "id is not in play list"));
                        }
                    }
                } else {
                    callback.callback(NativeResponse.fail(-1, "获取声音详情信息失败"));
                }
                // On success the dialog is dismissed after the reply, while onError dismisses it
                // first.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                callback.callback(NativeResponse.fail(-1, "获取声音详情信息失败"));
            }
        });

    }

    /**
     * Each element is converted with optString, so numbers and strings both work: [101, "202"]
     * becomes "101,202". A null or empty array gives "", as does an array holding only an empty
     * string, which the caller then refuses.
     */
    private String jsonArrayToString(JSONArray data) {
        if (data == null || data.length() == 0) {
            return "";
        }
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            ids.add(data.optString(i));
        }
        return TextUtils.join(",", ids);
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
