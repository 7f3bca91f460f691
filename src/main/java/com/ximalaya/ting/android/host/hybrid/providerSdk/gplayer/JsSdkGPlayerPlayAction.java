/*
 * Starts playback of a track id sent by a hybrid page, in one of two ways. With usePlayList true,
 * it jumps to that id inside the player's existing play list. Otherwise it fetches the track's
 * details from the server and passes them to the main bundle's router to play. A page-supplied
 * playHead is written as the track's history position before playback. If playback fails, the
 * earlier position is restored.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.gplayer;

import android.text.TextUtils;

import com.ximalaya.ting.android.framework.view.dialog.MyProgressDialog;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.track.TrackM;
import com.ximalaya.ting.android.host.xdcs.model.UserTrackCookie;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class JsSdkGPlayerPlayAction extends BaseGPlayerAudioAction {
    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback asyncCallback, Component component, String s) {
        super.doAction(hybridContainer, jsonObject, asyncCallback, component, s);
        McLogger.debugLog("mcJssdk调用=",this.getClass().getName()+":"+jsonObject);

        // optString yields "" for a missing key, which the empty check below rejects; the appended
        // "" changes nothing.
        String id = jsonObject.optString("id")+"";
        boolean usePlayList = jsonObject.optBoolean("usePlayList", false);
        // -1 means no start position was given, and the saved history position is left untouched.
        int playHead = jsonObject.optInt("playHead", -1);
        if(TextUtils.isEmpty(id)){
            asyncCallback.callback(NativeResponse.fail(-1,"参数错误"));
            return;
        }
        long trackId;
        try {
            trackId = Long.parseLong(id);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            asyncCallback.callback(NativeResponse.fail(-1,"id format error"));
            return;
        }

        XmPlayerManager playerManager = XmPlayerManager.getInstance(hybridContainer.getActivityContext());
        // Only a null list fails here. An empty list finds no index and fails with "not in play
        // list".
        if( usePlayList ){
            //use playList
            List<Track> playList = playerManager.getPlayList();
            if(playList==null){
                asyncCallback.callback(NativeResponse.fail(-1,"playlist is empty"));
                return;
            }
            int index = -1;
            // The loop does not break, so the last match wins. For ids [5, 7, 5] and trackId 5,
            // index ends as 2.
            for (int i = 0; i < playList.size(); i++) {
                if(playList.get(i)!=null&&playList.get(i).getDataId()==trackId){
                    index = i;
                }
            }
            if(index!=-1){
                playerManager.play(index);
                // The reply is sent immediately after play(index), so duration and position may
                // still belong to the previous sound.
                asyncCallback.callback(getCurrentPlayInfo(hybridContainer.getActivityContext(),JsSdkGPlayerManager.STATUS_PLAYING,trackId));
                return;
            }else{
                asyncCallback.callback(NativeResponse.fail(-1,"track id is not in play list"));
                return;
            }
        }else{
            startNewPlay(playHead,trackId,asyncCallback,hybridContainer);
        }
    }
    /**
     * Asynchronous path. A progress dialog covers the detail request, and the reply to the page is
     * sent only from the request or router callbacks.
     */
    private void startNewPlay(int startTime, long trackId, BaseJsSdkAction.AsyncCallback callback, IHybridContainer hybridContainer){
        final Track soundInfo = new Track();
        soundInfo.setDataId(trackId);
        // This play source value is copied onto the fetched TrackM in onSuccess, because the
        // server object replaces soundInfo.
        soundInfo.setPlaySource(19);
        UserTrackCookie.getInstance().setXmPlayResource();
        final MyProgressDialog dialog = new MyProgressDialog(hybridContainer.getActivityContext());
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.setMessage("加载声音详情中...");
        dialog.delayShow();
        Map<String,String> params = new HashMap<>();
        params.put("device", "android");
        params.put("trackId",soundInfo.getDataId()+"");
        CommonRequestM.getTrackInfoDetail(params, new IDataCallBack<TrackM>() {
            @Override
            public void onSuccess(TrackM trackM) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                trackM.setPlaySource(soundInfo.getPlaySource());
                XmPlayerManager playerManager = XmPlayerManager.getInstance(hybridContainer.getActivityContext());
                // The previous history position is captured before being overwritten so that both
                // failure paths can restore it. Math.max turns a negative value such as -1 into 0.
                int oldStartTime = playerManager.getHistoryPos(trackM.getDataId());
                if (startTime != -1) {
                    playerManager.setHistoryPos(trackM.getDataId(), startTime);
                }

                // Exceptions from the router are printed, the saved position is restored and a
                // failure callback is sent.
                try {
                    MainActionRouter router = (MainActionRouter) Router.getActionRouter("main");
                    router.getFunctionAction().onAddTrackList(trackM, true, new AsyncCallback() {
                        @Override
                        protected void doCallback(NativeResponse nativeResponse) {
                            // errno 0 is treated as success; any other value restores the old
                            // position and fails with an empty message.
                            if (nativeResponse.getErrno() == 0) {
                                callback.callback(getCurrentPlayInfo(hybridContainer.getActivityContext(),JsSdkGPlayerManager.STATUS_PLAYING,trackM.getDataId()));
                            } else {
                                playerManager.setHistoryPos(trackM.getDataId(), Math.max(oldStartTime, 0));
                                callback.callback(NativeResponse.fail(-1,""));
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    playerManager.setHistoryPos(trackM.getDataId(), Math.max(oldStartTime, 0));
                    callback.callback(NativeResponse.fail(-1,""));
                }
            }

            @Override
            public void onError(int i, String s) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                callback.callback(NativeResponse.fail(-1,"获取声音详情失败"));
            }
        });
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
