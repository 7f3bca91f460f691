/*
 * Holds the text for a bar and for its button, plus an int clickAction that is not interpreted
 * here. All three stay null or 0 until set.
 */
package com.calvotix.ting.android.host.model.ad;

public class RollingYellowBar {
	private String yellowBarCopy;
	private String yellowBarButtonCopy;
	private int clickAction;
	
	public String getYellowBarCopy() {
		return yellowBarCopy;
	}
	public void setYellowBarCopy(String yellowBarCopy) {
		this.yellowBarCopy = yellowBarCopy;
	}
	public String getYellowBarButtonCopy() {
		return yellowBarButtonCopy;
	}
	public void setYellowBarButtonCopy(String yellowBarButtonCopy) {
		this.yellowBarButtonCopy = yellowBarButtonCopy;
	}
	public int getClickAction() {
		return clickAction;
	}
	public void setClickAction(int clickAction) {
		this.clickAction = clickAction;
	}
	
	
}
