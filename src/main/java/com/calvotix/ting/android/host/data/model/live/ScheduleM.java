/*
 * Builds a Schedule from one schedule JSON object. It sets the start and end times, a Program with
 * its name, id, background picture and announcers, the schedule id, the play type and the
 * listen-back URL, plus its own fmUid. The constructor catches any exception and prints it. Fields
 * set before the failure stay set, and the rest keep their defaults.
 */
package com.calvotix.ting.android.host.data.model.live;

import com.ximalaya.ting.android.opensdk.model.live.program.Program;
import com.ximalaya.ting.android.opensdk.model.live.schedule.LiveAnnouncer;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduleM extends Schedule {

    
    private long fmUid;

    /**
     * Malformed JSON throws inside the try, so the object is still created but left mostly empty.
     */
    public ScheduleM(String scheduleJson) {
        try {
            JSONObject jsonObject = new JSONObject(scheduleJson);

            setStartTime(jsonObject.optString("startTime"));

          
            setEndTime(jsonObject.optString("endTime"));

            Program program = new Program();
          
            program.setProgramName(jsonObject.optString("programName"));

            program.setProgramId(jsonObject.optLong("programId"));
         
            program.setBackPicUrl(jsonObject.optString("playBackgroundPic"));
            JSONArray announcerArray = jsonObject.optJSONArray("announcerList");
            // Without an "announcerList" array, the program's announcer list is never set.
            if (announcerArray != null) {
                List<LiveAnnouncer> announcers = new ArrayList<>();
                for (int i = 0; i < announcerArray.length(); i++) {
                    JSONObject announcerObj = announcerArray.optJSONObject(i);
                    // Entries that are not JSON objects are skipped and do not stop the loop.
                    if (announcerObj != null) {
                        LiveAnnouncer announcer = new LiveAnnouncer();
                        announcer.setLiveAnnouncerId(announcerObj.optLong("announcerId"));
                       
                        announcer.setNickName(announcerObj.optString("announcerName"));

                        // The update time is set on the schedule, not on the announcer. Each entry
                        // overwrites it, so the last object entry's "updateAt" is the value that
                        // stays.
                        setUpdateAt(announcerObj.optLong("updateAt"));
                        announcers.add(announcer);
                    }
                }
                program.setAnnouncerList(announcers);
            }
            setRelatedProgram(program);

            setDataId(jsonObject.optLong("programScheduleId"));
        
            setPlayType(jsonObject.optInt("playType"));
            // The key here is lowercase "fmuid".
            fmUid = jsonObject.optLong("fmuid");
            setListenBackUrl(jsonObject.optString("listenBackUrl"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getFmUid() {
        return fmUid;
    }

    public void setFmUid(long fmUid) {
        this.fmUid = fmUid;
    }
}
