/*
 * Maps the action names "addLog" and "track" to addLogAction and TrackerStatisticAction through
 * the base provider's addAction registry.
 */
package com.ximalaya.ting.android.host.hybrid.provider.statistic;

import com.ximalaya.ting.android.hybridview.provider.ActionProvider;

public class StatisticProvider extends ActionProvider {

	public StatisticProvider() {
		addAction("addLog", addLogAction.class);
		addAction("track", TrackerStatisticAction.class);
	}

}
