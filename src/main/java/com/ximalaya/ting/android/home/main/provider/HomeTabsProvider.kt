/*
 * Binds the top row of icon tabs. The list's layout manager is created once, while each bind
 * installs a new TabsAdapter over the given tabs. Each tab gets its title, an optional text colour
 * and an icon. A tap always goes to the listener; the tab's landing url is opened only when the
 * tapped view sits in a MainActivity. findActivity unwraps the view's context to find that
 * activity.
 */
package com.ximalaya.ting.android.home.main.provider

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvotix.ting.android.host.activity.MainActivity
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.home.main.IViewHolderProvider
import com.ximalaya.ting.android.home.model.HomeItemCommonInfo
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.main.R

/**
 * Binds the top navigation row (home api type 1): a horizontal list of icon tabs. A tap reports the
 * tab to the listener and opens the tab's landing url.
 */
class HomeTabsProvider(val listener: IHomeTabsListener?) : IViewHolderProvider<List<HomeItemCommonInfo.HomeTabsModel>> {

    override fun createViewHolderLayoutId(): Int {
        return R.layout.main_home_item_tabs
    }

    override fun bindViewData(item: List<HomeItemCommonInfo.HomeTabsModel>, vh: CommonRecyclerViewHolder, position: Int) {
        val rv: RecyclerView = vh.getView(R.id.main_rlv_list) as RecyclerView
        // Created only on the first bind, so later binds keep the list's current layout manager.
        if (rv.layoutManager == null) {
            rv.layoutManager = LinearLayoutManager(rv.context, LinearLayoutManager.HORIZONTAL, false)
        }
        rv.adapter = TabsAdapter(item)
    }

    /**
     * An inner class so taps can reach the provider's listener and findActivity.
     */
    private inner class TabsAdapter(val tabs: List<HomeItemCommonInfo.HomeTabsModel>) :
        RecyclerView.Adapter<CommonRecyclerViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonRecyclerViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.main_home_item_tabs_item, parent, false)
            return CommonRecyclerViewHolder(parent.context, view)
        }

        override fun onBindViewHolder(holder: CommonRecyclerViewHolder, position: Int) {
            val tab = tabs[position]
            val title = holder.getView<TextView>(R.id.main_tv_tab_title)
            title.text = tab.title
            // A bad colour string keeps the layout's colour.
            if (!TextUtils.isEmpty(tab.color)) {
                try {
                    title.setTextColor(Color.parseColor(tab.color))
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }
            }
            val icon = holder.getView<ImageView>(R.id.main_iv_tab_icon)
            // imgUrl is preferred; when it is empty, the first of iconUrls is used, and a null or
            // empty iconUrls gives a null url.
            val iconUrl = if (TextUtils.isEmpty(tab.imgUrl)) tab.iconUrls?.firstOrNull() else tab.imgUrl
            ImageManager.from(BaseApplication.getMyApplicationContext()).displayImage(icon, iconUrl, -1)
            // position is the bind-time index; each bind replaces the whole adapter, so it matches
            // the tab list it came from.
            holder.getConvertView().setOnClickListener { view ->
                listener?.onHomeTabsItemClicked(tab, position)
                // A view's context can be a wrapper such as a themed context rather than the
                // activity itself, so it is unwrapped first.
                val activity = findActivity(view.context)
                // The listener has already been called whether or not the url opens; an empty url
                // or a non-MainActivity host skips only the url.
                if (!TextUtils.isEmpty(tab.landingUrl) && activity is MainActivity) {
                    ToolUtil.clickUrlAction(activity, tab.landingUrl, view)
                }
            }
        }

        override fun getItemCount(): Int = tabs.size
    }

    /**
     * Walks the baseContext chain until it reaches an Activity. It returns null for a null context
     * or for a chain that ends at a non-wrapper, such as the application context.
     */
    private fun findActivity(context: Context?): Activity? {
        var ctx = context
        while (ctx is ContextWrapper) {
            if (ctx is Activity) {
                return ctx
            }
            ctx = ctx.baseContext
        }
        return null
    }
}
