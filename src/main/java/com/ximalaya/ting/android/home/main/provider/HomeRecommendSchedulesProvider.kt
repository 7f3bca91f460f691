/*
 * Fills a LinearLayout container with one view per schedule, taken from a lazily created
 * ScheduleItemViewHolder shared by every bind of this provider. Each bind first hands the existing
 * children to that holder's recycleItem, last to first, then removes them all, so rows never pile
 * up across binds. Clicking a row reports its ScheduleModel to listener, and nothing happens while
 * listener is null.
 */
package com.ximalaya.ting.android.home.main.provider

import android.widget.LinearLayout
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder
import com.calvotix.ting.android.host.model.schedule.ScheduleModel
import com.ximalaya.ting.android.home.main.IViewHolderProvider
import com.ximalaya.ting.android.main.R

class HomeRecommendSchedulesProvider(
    val listener: IHomeRecommendSchedulesListener?
) : IViewHolderProvider<List<ScheduleModel>> {

    private val mScheduleViewsHolder: ScheduleItemViewHolder by lazy { ScheduleItemViewHolder() }

    override fun createViewHolderLayoutId(): Int {
        return R.layout.main_home_item_schedules_container
    }

    override fun bindViewData(
        item: List<ScheduleModel>, vh: CommonRecyclerViewHolder, position: Int) {
        // An item view that is not a LinearLayout is left as it is, and an empty list leaves the
        // container with no children.
        if (vh.itemView is LinearLayout){
            val container = vh.itemView as LinearLayout
            if (container.childCount > 0) {
                for (i in container.childCount - 1 downTo 0) {
                    val childAt = container.getChildAt(i)
                    mScheduleViewsHolder.recycleItem(childAt)
                }
                container.removeAllViews()
            }

            for (model in item) {
                val itemView = mScheduleViewsHolder.getItemView(vh.itemView.context, model)
                container.addView(itemView)
                itemView.setOnClickListener {
                    listener?.onHomeRecommendSchedulesItemClicked(model)
                }
            }
        }
    }
}
