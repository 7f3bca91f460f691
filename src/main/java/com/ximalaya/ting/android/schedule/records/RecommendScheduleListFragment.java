package com.ximalaya.ting.android.schedule.records;

/**
 * 推荐预告列表
 */
public class RecommendScheduleListFragment extends ScheduleListFragment {

}
