/*
 * Records how the process last ended together with the player's state at that moment, using plain
 * get and set methods. Most values, including pss, rss, status, playStatus and timestamp, are
 * strings, so no unit or format is enforced here. importance and screenStatus are ints, and no
 * method relates one field to another.
 */
package com.ximalaya.ting.android.opensdk.model;



/** The system's record of how the app process last ended, with what the player was doing. */
public class XmAppExitInfo {

    private String description;
    /**
     * An int with no range check; it is stored as the caller passes it.
     */
    private int importance;
    private boolean isInWhiteList;
    private String oomAdj;
    /**
     * A String here, while ProcessStateSummary keeps playStatus as an int, so moving the value
     * between the two needs a conversion.
     */
    private String playStatus;
    private String processName;
    /**
     * Memory sizes are held as text with no unit attached, and the same applies to rss; nothing
     * here parses or compares them.
     */
    private String pss;
    private String reason;
    private String rss;
    /**
     * An int, like ProcessStateSummary's screenStatus, so that value can be copied across
     * directly.
     */
    private int screenStatus;
    private String status;
    /**
     * Text rather than a number, so ordering or comparing exits by time requires parsing it first.
     */
    private String timestamp;

    public XmAppExitInfo() {
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getImportance() {
        return importance;
    }

    public void setImportance(int importance) {
        this.importance = importance;
    }

    public boolean isInWhiteList() {
        return isInWhiteList;
    }

    public void setInWhiteList(boolean isInWhiteList) {
        this.isInWhiteList = isInWhiteList;
    }

    public String getOomAdj() {
        return oomAdj;
    }

    public void setOomAdj(String oomAdj) {
        this.oomAdj = oomAdj;
    }

    public String getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(String playStatus) {
        this.playStatus = playStatus;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public String getPss() {
        return pss;
    }

    public void setPss(String pss) {
        this.pss = pss;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRss() {
        return rss;
    }

    public void setRss(String rss) {
        this.rss = rss;
    }

    public int getScreenStatus() {
        return screenStatus;
    }

    public void setScreenStatus(int screenStatus) {
        this.screenStatus = screenStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
