/*
 * Parses one live program schedule slot from JSON into the SDK schedule model, wrapping program
 * name, id, background picture and announcers in a Program attached as the related program. Two
 * payload shapes are supported: the regular one via parseSchedule, and a subscribed-schedule one
 * in the two-argument constructor. They differ in key names, in announcer list format and in where
 * the listen-back URL comes from. Both add a subscribe flag and an fmUid read from the lowercase
 * key fmuid.
 */
package com.ximalaya.ting.android.host.data.model.live;

import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.model.live.program.Program;
import com.ximalaya.ting.android.opensdk.model.live.schedule.LiveAnnouncer;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduleM extends Schedule {
    private boolean subscribe; //是否订阅
    private long fmUid;

    public ScheduleM(String jsonData) {
        parseSchedule(jsonData);
    }

    /**
     * Any exception, not only JSONException, is caught, so a bad string yields a schedule holding
     * only the fields assigned before the failure.
     */
    private void parseSchedule(String jsonData) {

        try {
            JSONObject jsonObject = new JSONObject(jsonData);

            setStartTime(jsonObject.optString("startTime"));
            setEndTime(jsonObject.optString("endTime"));
            Program program = new Program();
            program.setProgramName(jsonObject.optString("programName"));
            program.setProgramId(jsonObject.optLong("programId"));

            program.setBackPicUrl(jsonObject.optString("playBackgroundPic"));

            // Entries that are not JSON objects are skipped; a missing array leaves the program's
            // announcer list unset rather than empty.
            JSONArray announcerList = jsonObject.optJSONArray("announcerList");
            if (announcerList != null) {
                List<LiveAnnouncer> announcers = new ArrayList<>();
                for (int i = 0; i < announcerList.length(); i++) {
                    JSONObject announcerJson = announcerList.optJSONObject(i);
                    if (announcerJson != null) {
                        LiveAnnouncer announcer = new LiveAnnouncer();
                        announcer.setLiveAnnouncerId(announcerJson.optLong("announcerId"));
                        announcer.setNickName(announcerJson.optString("announcerName"));
                        // Called once per announcer on the schedule itself, so the last object
                        // entry's updateAt is the value kept; two announcers with 100 and 200
                        // leave 200.
                        setUpdateAt(announcerJson.optLong("updateAt"));
                        announcers.add(announcer);
                    }
                }
                program.setAnnouncerList(announcers);
            }
            setRelatedProgram(program);
            // The regular shape keys the schedule id as programScheduleId; the subscribed shape
            // below uses programScheduledId.
            setDataId(jsonObject.optLong("programScheduleId"));
            setPlayType(jsonObject.optInt("playType"));
            fmUid = jsonObject.optLong("fmuid");
            setListenBackUrl(jsonObject.optString("listenBackUrl"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With isSubscribeSchedule true this object is parsed using the subscribed-schedule key
     * names; otherwise the regular schedule shape is parsed.
     */
    public  ScheduleM(String jsonData, boolean isSubscribeSchedule) {
        if (!isSubscribeSchedule) {
            // 按普通节目单格式解析当前对象
            parseSchedule(jsonData);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);

                setStartTime(jsonObject.optString("startTime"));
                setEndTime(jsonObject.optString("endTime"));
                Program program = new Program();
                program.setBackPicUrl(jsonObject.optString("playBackgroundPic"));
                // Name, id and subscribe are guarded by has(), so absent keys keep the Program and
                // subscribe defaults instead of empty strings or zero.
                if (jsonObject.has("name")) {
                    program.setProgramName(jsonObject.optString("name"));
                }
                if (jsonObject.has("id")) {
                    program.setProgramId(jsonObject.optLong("id"));
                }
                if (jsonObject.has("subscribe")) {
                    setSubscribe(jsonObject.optBoolean("subscribe", false));
                }
                // Here the announcer array holds plain name strings, so each announcer gets only a
                // nickname and no id.
                JSONArray announcerList = jsonObject.optJSONArray("announcerNames");
                if (announcerList != null) {
                    List<LiveAnnouncer> announcers = new ArrayList<>();
                    for (int i = 0; i < announcerList.length(); i++) {
                        LiveAnnouncer announcer = new LiveAnnouncer();
                        // json数组，直接解析数组名字
                        announcer.setNickName(announcerList.optString(i));
                        announcers.add(announcer);
                    }
                    program.setAnnouncerList(announcers);
                }
                // The program is attached before its URLs are set; since the same object is
                // referenced, the rate URLs filled below are still visible through the related
                // program.
                setRelatedProgram(program);
                JSONObject radioPlayUrlDTO = jsonObject.optJSONObject("radioPlayUrlDTO");
                if (radioPlayUrlDTO != null) {
                    program.setRate24AacUrl(radioPlayUrlDTO.optString("aac24"));
                    program.setRate64AacUrl(radioPlayUrlDTO.optString("aac64"));
                    program.setRate24TsUrl(radioPlayUrlDTO.optString("ts24"));
                    program.setRate64TsUrl(radioPlayUrlDTO.optString("ts64"));
                    // The listen-back URL prefers the aac24 URL, falls back to aac64, and stays
                    // unset if both are empty; the ts URLs are never used for it.
                    if (!TextUtils.isEmpty(program.getRate24AacUrl())) {
                        setListenBackUrl(program.getRate24AacUrl());
                    } else if (!TextUtils.isEmpty(program.getRate64AacUrl())) {
                        setListenBackUrl(program.getRate64AacUrl());
                    }
                }
                setDataId(jsonObject.optLong("programScheduledId"));
                setPlayType(jsonObject.optInt("playType"));
                fmUid = jsonObject.optLong("fmuid");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public long getFmUid() {
        return fmUid;
    }

    public void setFmUid(long fmUid) {
        this.fmUid = fmUid;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }

    @Override
    public String toString() {
        return "ScheduleM{" +
                "subscribe=" + subscribe +
                "}fmUid=" + fmUid +"}"  +
                super.toString();
    }
}
