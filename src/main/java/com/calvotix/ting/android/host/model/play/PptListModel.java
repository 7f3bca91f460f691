/*
 * Holds two lists, PptModel and LyricModel timelines, both null until assigned.
 */
package com.calvotix.ting.android.host.model.play;

import java.util.List;

public class PptListModel {
	public List<PptModel> insetTimeline;
    public List<LyricModel> lyricTimeline;//微课模式话字单数据
}
