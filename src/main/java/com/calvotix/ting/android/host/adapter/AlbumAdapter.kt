/*
 * Fills album rows for one user's albums, showing the cover, title, last update time and play
 * count, plus an action button. The constructor's userid sets that button for every row. When
 * userid equals the logged-in uid, the button only opens the album. Otherwise it toggles
 * subscription through McAlbumEventManager. A row tap, or a tap on the own-album button, first
 * notifies mAlbumItemClickListener and then opens album details through the router named main; the
 * subscribe button does not notify that listener.
 */
package com.calvotix.ting.android.host.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.calvotix.ting.android.host.manager.album.McAlbumEventManager
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter
import com.calvotix.ting.android.host.manager.ui.FragmentStarter
import com.calvotix.ting.android.host.model.user.SimpleAlbumModel
import com.calvotix.ting.android.host.util.ui.ToastUtil
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router
import com.ximalaya.ting.android.host.util.common.StringUtil
import com.ximalaya.ting.android.read.widgets.baserecyclerviewadapter.adapter.BaseQuickAdapter
import com.ximalaya.ting.android.read.widgets.baserecyclerviewadapter.adapter.BaseViewHolder

class AlbumAdapter(val userid: Long,data: MutableList<SimpleAlbumModel>?) : BaseQuickAdapter<SimpleAlbumModel, BaseViewHolder>(R.layout.chit_item_user_album, data)  {
    /**
     * Optional hook called just before album details open. It gets the row view for row taps and
     * the action label for own-album button taps; when it is null, navigation still happens.
     */
    var mAlbumItemClickListener: View.OnClickListener? = null

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int,
        payloads: List<Any?>
    ) {
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun convert(holder: BaseViewHolder?, data: SimpleAlbumModel?) {
        // A null model returns early, so the recycled row keeps whatever it showed last.
        if (data == null) return
        ImageManager.from(BaseApplication.mAppInstance)
            .displayImage(holder?.getView<ImageView>(R.id.chit_iv_album_cover), data?.coverMiddle,R.drawable.host_default_album)
        holder?.setText(R.id.chit_tv_album_title, data?.title)
        holder?.setText(R.id.chit_tv_album_date, StringUtil.getFriendlyTimeStr(data.latestTrackUpdateTime))
        holder?.setText(R.id.chit_tv_album_play,StringUtil.getFriendlyNumStrW(data.playsCount))
        holder?.itemView?.setOnClickListener{
            // Any exception while notifying or navigating is only printed, so a throwing listener
            // or a failed router lookup does not escape the tap handler.
            try {
                mAlbumItemClickListener?.onClick(holder.itemView)
                // The router is looked up on each tap; if it or its fragmentAction is absent, the
                // fragment is null and is still passed to FragmentStarter.
                val fragment = (Router.getActionRouter("main") as MainActionRouter?)?.fragmentAction?.newAlbumDetailsFragment(data.albumId)
                FragmentStarter.startFragment(fragment)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // All three views must exist in chit_item_user_album, because each !! throws a
        // NullPointerException at bind time if one is missing.
        var tv_action = holder?.getView<TextView>(R.id.chit_tv_action)!!
        var ll_dingyue = holder?.getView<LinearLayout>(R.id.host_layout_dingyue)!!
        var iv_dingyue_cion = holder?.getView<ImageView>(R.id.host_iv_dingyue_cion)!!

        val subscribedColor:String       = "#ffACACAF" // 已订阅的文字颜色
        val subscribeColor:String        = "#8D8AE1" // 未订阅的文字颜色
        val subscribedOwnTextColor:String = "#8D8AE1" // 自己的专辑 “查看” 的文字颜色
        // The uid is read on every bind, so after a login change a row shows the other button mode
        // only once it is rebound.
        val myId = UserInfoMannage.getUid()
        // 自己的专辑只能查看, 别人的专辑可以订阅
        if(userid == myId){
            ll_dingyue.setBackgroundResource(R.drawable.chit_bg_1a8d8ae1_r4)
            tv_action.setText("查看")
            tv_action.setTextColor(Color.parseColor(subscribedOwnTextColor))
            iv_dingyue_cion.visibility = View.GONE
            ll_dingyue.setOnClickListener{
                mAlbumItemClickListener?.onClick(tv_action)
                val fragment = (Router.getActionRouter("main") as MainActionRouter?)?.fragmentAction?.newAlbumDetailsFragment(data.albumId)
                FragmentStarter.startFragment(fragment)
            }
        }else{
            // subscribed must be non-null for other users' albums, or each !! here throws. A
            // subscribed row hides the icon and uses chit_bg_1a8d8ae1_r4, the same background as
            // the own-album button, while an unsubscribed row shows the icon on
            // chit_bg_12acacaf_r4.
            tv_action.setText(if(data?.subscribed!!) "已订阅" else "订阅")
            tv_action.setTextColor(Color.parseColor(if(data?.subscribed!!) subscribedColor else subscribeColor))
            iv_dingyue_cion.visibility = if(data?.subscribed!!) View.GONE else View.VISIBLE
            ll_dingyue.setBackgroundResource(if(data?.subscribed!!) R.drawable.chit_bg_1a8d8ae1_r4 else R.drawable.chit_bg_12acacaf_r4)

            ll_dingyue.setOnClickListener{
                // The manager receives the flag as it stands at tap time, plus the album id, and
                // reports back through the callback below.
                McAlbumEventManager.doAlbumSubscriberAction(data?.subscribed!!, data.albumId, object : McAlbumEventManager.OnAlbumSubscriberActionCallBack{
                    override fun onAlbumSubscriberSuccess(isCollect: Boolean, albumId: Long) {
                        // Only the subscribed flag and the label flip here; colour, icon and
                        // background keep the bound state until the row is rebound.
                        data.subscribed = !data.subscribed!!
                        tv_action.setText(if(data.subscribed!!) "已订阅" else "订阅")
                    }

                    // On failure the flag and label are left unchanged, and only the returned
                    // message is shown as a toast.
                    override fun onAlbumSubscriberError(code: Int, message: String?) {
                        ToastUtil.showToast(message)
                    }
                })
            }
        }
    }

    /**
     * This has the same effect as assigning mAlbumItemClickListener directly, and a later call
     * replaces the earlier listener.
     */
    fun setOnAlbumItemClick(itemChildClickListener: View.OnClickListener) {
        mAlbumItemClickListener = itemChildClickListener
    }
}
