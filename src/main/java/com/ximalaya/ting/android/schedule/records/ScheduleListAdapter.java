/*
 * Binds schedule models into list rows, each holding an info card and a day label shown only where
 * the day differs from the row above. Each model caches its day text on first bind, so later binds
 * and the fragment's floating header reuse it. Tapping a card records a click trace and asks the
 * main action router to open the detail page under the fragment's parent.
 */
package com.ximalaya.ting.android.schedule.records;

import android.view.View;
import android.widget.TextView;

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter;
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder;
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.calvotix.ting.android.host.model.schedule.ScheduleModel;
import com.calvotix.ting.android.host.util.ScheduleTimeUtil;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.List;

public class ScheduleListAdapter extends BaseRecyclerAdapter<ScheduleModel> {
    private ScheduleListFragment mFragment;
    private boolean mIsMine;
    protected ScheduleTimeUtil mScheduleTimeUtil = new ScheduleTimeUtil();

    public ScheduleListAdapter(ScheduleListFragment fragment, List<ScheduleModel> listData, boolean isMine) {
        super(fragment.getContext(), listData);
        mFragment = fragment;
        mIsMine = isMine;
    }

    @Override
    protected int getConvertViewId(int viewType) {
        return R.layout.main_layout_item_schedule_list;
    }

    @Override
    protected void convert(CommonRecyclerViewHolder holder, ScheduleModel item, int position) {
        ScheduleInfoCard scheduleInfoCard = (ScheduleInfoCard) holder.getView(R.id.main_schedule_info_card);
        scheduleInfoCard.setFromList(true);
        scheduleInfoCard.setTitleMaxLines(3);
        scheduleInfoCard.setScheduleModel(item);
        scheduleInfoCard.setMine(mIsMine);

        TextView dayView = (TextView) holder.getView(R.id.main_day_label);
        // Only null is checked here, so a cached empty string is kept as is, while the fragment's
        // header also replaces empty ones.
        if (item.getFormatTime() == null) {
            item.setFormatTime(mScheduleTimeUtil.getDayTime(item.startTime));
        }

        //日期与上一条不同时才显示日期标签，第一条不显示
        boolean showLabel = position > 0 && !item.getFormatTime().equals(mDatas.get(position - 1).getFormatTime());
        // For rows whose cached days read today, today, tomorrow, only the third row shows its
        // label.
        if (showLabel) {
            dayView.setText(item.getFormatTime());
            dayView.setVisibility(View.VISIBLE);
        } else {
            // Hiding explicitly matters because row views are reused and could still show an
            // earlier row's label.
            dayView.setVisibility(View.GONE);
        }

        setClickListener(scheduleInfoCard, item, holder, position);
    }

    @Override
    protected void onClick(View v, ScheduleModel schedule, int position, CommonRecyclerViewHolder holder) {
        new XMTraceApi.Trace()
                .click(35352)
                .put("scheduleId", "" + schedule.id)
                .put("currPage", "推荐预告列表页")
                .put("tabName", mIsMine ? "我的预告" : "推荐预告")
                .createTrace();
        // A failed router lookup or cast is caught and printed, so the tap then only records the
        // trace.
        try {
            MainActionRouter router = (MainActionRouter) Router.getActionRouter("main");
            router.getFunctionAction().showScheduleDetail(mFragment.getParentFragment(), schedule.id, schedule);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
