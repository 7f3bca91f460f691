/*
 * Carries one ad collection log record: item id, total and finished seconds, log type, position
 * name and id, app id and play mode. The copy constructor normalizes the two durations while
 * copying, while the setters store any value as given, including null or a finish larger than the
 * total.
 */
package com.calvotix.ting.android.host.model.ad;

public class BaseAdCollectData {
	private String adItemId;
	private Integer totalSeconds;
	private Integer finishSeconds;
	private String logType;//日志类型
	private String positionName;//广告位名称
	private int appId = 0;
	private String positionId;//广告位id
	private String adPlayVersion;//广告播放方式

	public BaseAdCollectData(){
		
	}
	/**
	 * Reads from a non-null source. For example, a null total with finish 12 gives total 0 and
	 * finish 0, and total 30 with finish 45 gives finish 30.
	 */
	public BaseAdCollectData(BaseAdCollectData from){
		
		adItemId = from.adItemId;
		logType = from.logType;
		positionName = from.positionName;
		totalSeconds = from.totalSeconds;
		finishSeconds = from.finishSeconds;
		if(totalSeconds==null){
			totalSeconds = 0;
		}
		if(finishSeconds==null){
			finishSeconds = 0;
		}
		// Runs only after both null checks, so the comparison can unbox the two Integer values
		// without a NullPointerException.
		if(finishSeconds>totalSeconds){
			finishSeconds = totalSeconds;
		}
		positionId = from.positionId;
		adPlayVersion = from.adPlayVersion;
	}

	public String getAdPlayVersion() {
		return adPlayVersion;
	}
	public void setAdPlayVersion(String adPlayVersion) {
		this.adPlayVersion = adPlayVersion;
	}
	public String getAdItemId() {
		return adItemId;
	}
	public void setAdItemId(String adItemId) {
		this.adItemId = adItemId;
	}
	public Integer getTotalSeconds() {
		return totalSeconds;
	}
	public void setTotalSeconds(Integer totalSeconds) {
		this.totalSeconds = totalSeconds;
	}
	public Integer getFinishSeconds() {
		return finishSeconds;
	}
	public void setFinishSeconds(Integer finishSeconds) {
		this.finishSeconds = finishSeconds;
	}
	public String getLogType() {
		return logType;
	}
	public void setLogType(String logType) {
		this.logType = logType;
	}
	public String getPositionName() {
		return positionName;
	}
	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}
	public int getAppId() {
		return appId;
	}
	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getPositionId() {
		return positionId;
	}

	public void setPositionId(String positionId) {
		this.positionId = positionId;
	}
}
