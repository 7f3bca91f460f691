/*
 * Parses a JSON object string into three integers, behavior, point and operatePerDay, and exposes
 * them through accessors and a readable toString.
 */
package com.calvotix.ting.android.host.model.account;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreConfig {
	public ScoreConfig(String json) {
		try {
			// optInt returns 0 for a missing or non-numeric key, so {"point":5} gives behavior 0,
			// point 5 and operatePerDay 0.
			JSONObject jsonObject = new JSONObject(json);
			setBehavior(jsonObject.optInt("behavior"));
			setPoint(jsonObject.optInt("point"));
			setOperatePerDay(jsonObject.optInt("operatePerDay"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private int behavior;
	private int point;
	private int operatePerDay;

	public int getBehavior() {
		return behavior;
	}

	public void setBehavior(int behavior) {
		this.behavior = behavior;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public int getOperatePerDay() {
		return operatePerDay;
	}

	public void setOperatePerDay(int operatePerDay) {
		this.operatePerDay = operatePerDay;
	}

	@Override
	public String toString() {
		return "ScoreConfig [behavior=" + behavior + ", point=" + point
				+ ", operatePerDay=" + operatePerDay + "]";
	}
	
}
