/*
 * Holds an anchor desk tip, its highlight flag and a guide text with link; without setters or a
 * constructor, fields stay at defaults unless filled reflectively.
 */
package com.calvotix.ting.android.host.model.anchor;

/**
 * 提供主播信息的
 */
public class AnchorInfo {
	private String anchorDeskTip;

	// 导播台引导文本是否高亮显示
	private boolean isTipHighlighted;

	private String guideText;

	private String guideUrl;

	public String getAnchorDeskTip() {
		return anchorDeskTip;
	}

	public boolean isTipHighlighted() {
		return isTipHighlighted;
	}

	public String getGuideText() {
		return guideText;
	}

	public String getGuideUrl() {
		return guideUrl;
	}
}
