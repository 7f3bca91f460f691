/*
 * Reports a track play count and feeds the server's reply into real-time statistic timers. The
 * constructor copies the track id, the album id and, for one play-source case, a listen-list id
 * into the record. getParams turns these into request fields along with VIP flags and one nonce.
 * doPost sends the params as a JSON string and parses the reply as a StatisticsTimerResult, which
 * onSuccess passes to TrackRealTimeStatistics. Errors other than the default code are logged to
 * XDCS when the device is online.
 */
package com.ximalaya.ting.android.host.manager.statistic;

import android.os.Looper;

import androidx.collection.ArrayMap;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.manager.statistic.realtime.StatisticsTimerResult;
import com.ximalaya.ting.android.host.manager.statistic.realtime.TrackRealTimeStatistics;
import com.ximalaya.ting.android.host.util.GsonUtils;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackPlayCountUploader extends BasePlayStatisticsUploaderInMain {

    TrackPlayCountUploader(Looper looper, Track track) {
        super(looper);
        mXmPlayRecord.setId(track.getDataId());
        // A track without an album leaves the album id unset, and getParams then omits albumId
        // unless it is above 0.
        if (track.getAlbum() != null) {
            mXmPlayRecord.setAlbumId(track.getAlbum().getAlbumId());
        }
        // The listen-list id is taken only when the play source, the op type and a positive record
        // album id all match.
        if ((track.getPlaySource() == 14) && track.getTingListOpType()==2&&track.getTrackRecordAlbumId()>0){
            mXmPlayRecord.setTingListId(track.getTrackRecordAlbumId());
        }
        Logger.d("staticsUploader","TrackPlayCountUploader: "+ mXmPlayRecord +", "+track.getDataId()+", "+track.getTrackTitle());
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> stringStringMap = new HashMap<>();
        boolean isVipUser = UserInfoMannage.isVipUser();
        // For example, a VIP user at level 3 gives 1, a VIP at level 0 gives 2, and a non-VIP or a
        // null user gives -1.
        int vipType = (isVipUser && UserInfoMannage.getInstance().getUser() != null) ? (UserInfoMannage.getInstance().getUser().getVipLevel() > 0 ? 1 : 2) : -1;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("vipType", String.valueOf(vipType));
            jsonObject.put("childVipType", String.valueOf(UserInfoMannage.isChildVipUser() ? 1 : -1));
            jsonObject.put("ximiVipType", String.valueOf(UserInfoMannage.isXimiVipUser() ? 1 : -1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The three VIP flags travel as one JSON string under the vipType key, for example
        // {"vipType":"1","childVipType":"-1","ximiVipType":"-1"}.
        stringStringMap.put("vipType", jsonObject.toString());
        stringStringMap.put("trackId", String.valueOf(mXmPlayRecord.getId()));
        stringStringMap.put("nonce", mNonceQueue.poll());

        if (mXmPlayRecord.getAlbumId() > 0) {
            stringStringMap.put("albumId", String.valueOf(mXmPlayRecord.getAlbumId()));
        }
        stringStringMap.put("startedAt", String.valueOf(mXmPlayRecord.getStartTime()));
        // listenlistId is sent only when the constructor stored a positive id.
        if (mXmPlayRecord.getTingListId() > 0) {
            stringStringMap.put("listenlistId", String.valueOf(mXmPlayRecord.getTingListId()));
        }
        if (mXmPlayRecord.getPlayId() != null) {
            stringStringMap.put("playId", mXmPlayRecord.getPlayId());
        }

        // all params above are sent, with the one nonce polled for this request
        return stringStringMap;
    }

    @Override
    public Map<String, String> getHeader() {
        // The flag defaults to true when absent, which attaches the x-tk ticket; otherwise the
        // base header is used.
        if (MMKVUtil.getInstance().getBoolean("key_play_count_upload_ticket", true)) {
            Map<String, String> header = new ArrayMap<>();
            header.put("x-tk", String.valueOf(CommonRequestM.getTicket(2)));
            return header;
        }
        return super.getHeader();
    }

    @Override
    protected String getPostUrl() {
        return UrlConstants.getInstanse().getTrackCountUrl();
    }

    @Override
    protected String getPostUrlV2() {
        // The V2 URL is built from the chit-chat base plus a fixed path, while V1 comes from
        // UrlConstants.
        return UrlConstants.getChitChatBaseMobileUrl() + "/content/v1/track/count/incr";
    }

    @Override
    public void onSuccess(Object data) {
        super.onSuccess(data);
        // The reply arrives here as a StatisticsTimerResult when the parser in doPost produced
        // one; the timers are then keyed by this track id and play id.
        if (data instanceof StatisticsTimerResult) {
            TrackRealTimeStatistics.updateTimers(((StatisticsTimerResult) data).getTimerWrapper(), mXmPlayRecord.getId(), mXmPlayRecord.getPlayId());
        } else {
            // Any other reply resets the timers with empty arguments.
            TrackRealTimeStatistics.updateTimers(null, 0, null);
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // The default error code from BaseCall is not logged, and super.onError is not called.
        if (NetworkType.isConnectTONetWork(BaseApplication.getMyApplicationContext()) && errorCode !=
                BaseCall.ERROR_CODE_DEFALUT) {
            XDCSCollectUtil.statErrorToXDCS("trackCountNonceExpire", " code:" + errorCode + " message:" + errorMessage);
        }
    }

    @Override
    protected <T> void doPost(String url, Map<String, String> params, IDataCallBack<T> callBack) {
        // The params go out as a single JSON string, and the converter turns the response text
        // into a StatisticsTimerResult for the callback.
        CommonRequestM.basePostRequestWithStr(url, GsonUtils.toJson(params), callBack, jsonStr -> {
            return (T) GsonUtils.parseJson(jsonStr, StatisticsTimerResult.class);
        });
    }
}
