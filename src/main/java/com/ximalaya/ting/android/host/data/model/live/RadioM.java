/*
 * Builds a live radio entry from a JSON string, extending the SDK radio model with current and
 * next program time strings, a pin flag, a program id, a type and highlight titles. The string
 * constructor does all parsing in one pass. It accepts alternative key spellings so one class can
 * read several payload shapes, filling both inherited setters and its own fields. The remaining
 * methods are plain accessors, and toString prints the own fields before the parent's text.
 */
package com.ximalaya.ting.android.host.data.model.live;

import com.ximalaya.ting.android.host.util.common.JsonUtil;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds fields the parent radio model lacks; the no-argument constructor leaves them all at Java
 * defaults (null, false, 0).
 */
public class RadioM extends Radio {
    private String nextProgramName;
    private String nextStart;
    private String nextEnd;
    private String start;
    private String end;
    private boolean isTop;
    /**
     * Own copy of the program id; the overridden getter and setter use this field, and the JSON
     * constructor fills it from either programId or fmUid.
     */
    private long programId;
    private boolean isSearchModuleItemClicked;

    private String abInfo;

    private String type;

    private String highLightTitle;// 高亮title

    private String highLightTitle2;

    public RadioM() {

    }

    public RadioM(String jsonData) {

        try {
            // If jsonData is not valid JSON this throws, the catch below logs it, and the object
            // keeps every default, including an unset kind.
            JSONObject jsonObject = new JSONObject(jsonData);

            setDataId((Long) JsonUtil.optJsonForClass(Long.class, jsonObject, "radioId", "id"));
            setType((String) JsonUtil.optJsonForClass(String.class, jsonObject, "type"));
            setTop(jsonObject.optBoolean("isTop"));
            // This first read gives 0 when programId is absent; the guarded read below replaces it
            // whenever either alias key is present, so a payload with only fmUid still yields a
            // program id.
            programId = jsonObject.optLong("programId");
            if (jsonObject.has("programId") || jsonObject.has("fmUid")) {
                programId = (Long) JsonUtil.optJsonForClass(Long.class, jsonObject, "fmUid", "programId");
            }
            // Each alias block is guarded by has(), so a payload lacking every spelling leaves the
            // inherited value untouched instead of overwriting it.
            if (jsonObject.has("radioName") || jsonObject.has("rname") || jsonObject.has("name")) {
                setRadioName((String) JsonUtil.optJsonForClass(String.class, jsonObject, "radioName", "rname", "name"));
            }
            if (jsonObject.has("coverSmall") || jsonObject.has("radioCoverSmall")) {
                setCoverUrlSmall((String) JsonUtil.optJsonForClass(String.class, jsonObject, "coverSmall", "radioCoverSmall"));
            }
            if (jsonObject.has("coverLarge") || jsonObject.has("radioCoverLarge")) {
                setCoverUrlLarge((String) JsonUtil.optJsonForClass(String.class, jsonObject, "coverLarge", "radioCoverLarge"));
            }
            setProgramName(jsonObject.optString("programName"));
            if (jsonObject.has("programSchedulesId") || jsonObject.has("programScheduleId")) {
                setScheduleID((Long) JsonUtil.optJsonForClass(Long.class, jsonObject, "programSchedulesId", "programScheduleId"));
            }
            if (jsonObject.has("playCount") || jsonObject.has("radioPlayCount")) {
                setRadioPlayCount((Integer) JsonUtil.optJsonForClass(Integer.class, jsonObject, "playCount", "radioPlayCount"));
            }
            // The nested play-URL object may arrive under either name; when the helper returns
            // null, the four bitrate URLs can only be filled by liveUrl below.
            JSONObject urlJson = (JSONObject) JsonUtil.optJsonForClass(JSONObject.class, jsonObject, "radioPlayUrl", "playUrl");
            if (urlJson != null) {
                if (urlJson.has("radio_24_aac") || urlJson.has("aac24")) {
                    setRate24AacUrl((String) JsonUtil.optJsonForClass(String.class, urlJson, "radio_24_aac", "aac24"));
                }
                if (urlJson.has("radio_24_ts") || urlJson.has("ts24")) {
                    setRate24TsUrl((String) JsonUtil.optJsonForClass(String.class, urlJson, "radio_24_ts", "ts24"));
                }
                if (urlJson.has("radio_64_aac") || urlJson.has("aac64")) {
                    setRate64AacUrl((String) JsonUtil.optJsonForClass(String.class, urlJson, "radio_64_aac", "aac64"));
                }
                if (urlJson.has("radio_64_ts") || urlJson.has("ts64")) {
                    setRate64TsUrl((String) JsonUtil.optJsonForClass(String.class, urlJson, "radio_64_ts", "ts64"));
                }
            }
            // liveUrl 用于全部四种音质
            if (jsonObject.has("liveUrl")) {
                // Because this block runs after the play-URL block, a present liveUrl replaces any
                // per-bitrate URL set above; a payload with both aac24 and liveUrl ends with all
                // four rates equal to liveUrl.
                String liveUrl = jsonObject.optString("liveUrl");
                setRate24AacUrl(liveUrl);
                setRate24TsUrl(liveUrl);
                setRate64AacUrl(liveUrl);
                setRate64TsUrl(liveUrl);
            }
            setUpdateAt(jsonObject.optLong("startPlayTime"));// updateAt 保存开播时间
            setStartTime(jsonObject.optLong("startTime"));
            setEndTime(jsonObject.optLong("endTime"));
            // optString yields an empty string, not null, for a missing key, so these time and
            // name strings are non-null once this point is reached.
            setStart(jsonObject.optString("start"));
            setEnd(jsonObject.optString("end"));
            setNextStart(jsonObject.optString("nextStart"));
            setNextEnd(jsonObject.optString("nextEnd"));
            setNextProgramName(jsonObject.optString("nextProgramName"));
            setFavorite(jsonObject.optBoolean("isFavorite"));
            setCategoryName(jsonObject.optString("categoryName"));
            setCategoryRank(jsonObject.optInt("categoryRank"));
            setHighLightTitle(jsonObject.optString("highLightTitle"));
            setHighLightTitle2(jsonObject.optString("highLightTitle2"));
            setAbInfo(jsonObject.optString("abInfo"));
            // Set last, so only a parse that reached the end marks the object as a radio.
            setKind("radio");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getNextProgramName() {
        return nextProgramName;
    }

    public void setNextProgramName(String nextProgramName) {
        this.nextProgramName = nextProgramName;
    }

    public String getNextStart() {
        return nextStart;
    }

    public void setNextStart(String nextStart) {
        this.nextStart = nextStart;
    }

    public String getNextEnd() {
        return nextEnd;
    }

    public void setNextEnd(String nextEnd) {
        this.nextEnd = nextEnd;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        this.isTop = top;
    }

    /**
     * Overrides the parent accessor, so callers reading the program id through the base type get
     * the value parsed into this class's field.
     */
    @Override
    public long getProgramId() {
        return programId;
    }

    @Override
    public void setProgramId(long programId) {
        this.programId = programId;
    }

    public boolean isSearchModuleItemClicked() {
        return isSearchModuleItemClicked;
    }

    public void setSearchModuleItemClicked(boolean searchModuleItemClicked) {
        isSearchModuleItemClicked = searchModuleItemClicked;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHighLightTitle() {
        return highLightTitle;
    }

    public void setHighLightTitle(String highLightTitle) {
        this.highLightTitle = highLightTitle;
    }

    public String getHighLightTitle2() {
        return highLightTitle2;
    }

    public void setHighLightTitle2(String highLightTitle2) {
        this.highLightTitle2 = highLightTitle2;
    }

    public String getAbInfo() {
        return abInfo;
    }

    public void setAbInfo(String abInfo) {
        this.abInfo = abInfo;
    }

    @Override
    public String toString() {
        // Prints only programId, the search-click flag, isTop and type from this class, then
        // appends the parent's string after the closing brace.
        return "RadioM{" +
                "programId=" + programId +
                ", isSearchModuleItemClicked=" + isSearchModuleItemClicked +
                ", isTop=" + isTop +
                ", type='" + type + '\'' +
                "}" + super.toString();
    }
}
