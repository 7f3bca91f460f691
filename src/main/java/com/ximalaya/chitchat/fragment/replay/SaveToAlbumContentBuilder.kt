/*
 * Builds the body of a bottom sheet where the user picks which album to save a room replay into,
 * or picks the standalone-sound entry instead. init wires the adapter's click handling, attaches
 * the adapter and starts loadData. loadData fetches the album list, parses it with Gson and hands
 * it to refreshUi on the UI thread, which rebuilds the rows with the standalone entry first. The
 * selection lives in mSelectedAlbumId, where 0 means the standalone entry. Each change pushes that
 * value into SaveToAlbumFooterBuilder through dialog.updateFooter and redraws every row, so the
 * footer and the checkmarks stay in step.
 */
package com.ximalaya.chitchat.fragment.replay

import android.content.Context
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder
import com.calvotix.ting.android.host.adapter.from_himalaya.MultiTypeModel
import com.calvotix.ting.android.host.constants.ChitchatUrls
import com.calvotix.ting.android.host.model.base.CommonResponse
import com.calvotix.ting.android.host.view.image.XmImageLoaderView
import com.calvotix.ting.android.host.view.notifybar.NotifyBar
import com.calvotix.ting.android.host.view.refreshload.RefreshLoadMoreRecyclerView
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import com.ximalaya.chitchat.base.bottomdialog.chitbottomsheet.ChitBottomSheetDialogFragment
import com.ximalaya.chitchat.base.bottomdialog.chitbottomsheet.ChitBottomSheetSectionBuilder
import com.ximalaya.chitchat.http.ChitchatCommonRequest
import com.ximalaya.chitchat.model.MyAlbumsBean
import com.ximalaya.chitchat.model.SelectAlbumItemBean
import com.ximalaya.ting.android.host.MainApplication
import com.ximalaya.ting.android.host.listener.IFragmentFinish
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.xmtrace.XMTraceApi

/**
 * roomId is only passed on to the footer and to sheets reopened from finishCallback; curPageName
 * tags the show trace; selectFirst makes the first loaded album start out selected.
 */
class SaveToAlbumContentBuilder(val roomId:Long,val curPageName: String,val selectFirst:Boolean=false): ChitBottomSheetSectionBuilder() {

    /**
     * Starts at -1, which no row matches, so nothing shows as selected until a tap or selectFirst
     * sets it.
     */
    private var mSelectedAlbumId:Long = -1L

    private val mListData: MutableList<MultiTypeModel> = ArrayList()

    /**
     * Built lazily on first use in init, when the builder's context is available; it shares
     * mListData with refreshUi.
     */
    private val mAdapter : AlbumSelectorAdapter by lazy {
        AlbumSelectorAdapter(context,mListData)
    }

    override fun getLayoutRes(): Int = R.layout.chit_layout_save_to_album_content

    override fun init(view: View) {
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<MultiTypeModel>{
            override fun onItemClick(view: View?, model: MultiTypeModel?, position: Int) {
                // The standalone row has no model, so it is recognised by its view type and stored
                // as 0, the value its convert branch checks.
                if(model != null && model.viewType == ITEM_TYPE_CREATE){
                    mSelectedAlbumId = 0
                    dialog.updateFooter<SaveToAlbumFooterBuilder> {
                        mSelectedAlbumId = this@SaveToAlbumContentBuilder.mSelectedAlbumId
                    }
                    mAdapter.updateAllItems()
                }else{
                    val albumBean = model?.model  as? SelectAlbumItemBean
                    albumBean?.let {
                        // Both branches yield albumBean.albumId, so tapping the selected album
                        // again keeps it selected rather than clearing it.
                        mSelectedAlbumId = if(mSelectedAlbumId == albumBean.albumId){
                            mSelectedAlbumId
                        }else{
                            albumBean.albumId
                        }
                        // The footer gets its own copy of the id, so it must be updated on every
                        // change or it would save to a stale choice.
                        dialog.updateFooter<SaveToAlbumFooterBuilder> {
                            mSelectedAlbumId = this@SaveToAlbumContentBuilder.mSelectedAlbumId
                        }
                        mAdapter.updateAllItems()
                    }
                }
            }

            override fun onItemLongClick(view: View?, model: MultiTypeModel?, position: Int) {

            }

        })
        // Null when the layout lacks chit_rv_common, in which case no adapter is attached.
        mRecyclerView?.apply {
            setAdapter(mAdapter)
        }
        // The constructor flag is forwarded so only sheets built with selectFirst preselect the
        // first album.
        loadData(selectFirst)
    }

    override fun onShow() {
        // Sends a trace event tagged with the current page name each time the sheet is shown.
        XMTraceApi.Trace().setMetaId(42625).setServiceId("dialogView")
            .put("currPage", curPageName)
            .createTrace()
    }

    /**
     * Looked up on every access rather than cached, so callers must handle null.
     */
    private val mRecyclerView: RefreshLoadMoreRecyclerView?
        get() = findView<RefreshLoadMoreRecyclerView>(R.id.chit_rv_common)


    inner class AlbumSelectorAdapter(context: Context, data: MutableList<MultiTypeModel>) :
        BaseRecyclerAdapter<MultiTypeModel>(context, data) {

        override fun getConvertViewId(viewType: Int): Int = R.layout.chit_item_select_album

        override fun convert(holder: CommonRecyclerViewHolder?, data: MultiTypeModel?, position: Int) {
            // Hidden before the null check so that even an empty bind never shows the shadow.
            holder?.setVisible(R.id.chit_iv_album_shadow,false)
            if (data == null) return
            when (data.viewType) {
                ITEM_TYPE_CREATE -> holder?.apply {
                    setImageResource(R.id.chit_iv_album_cover,R.drawable.chit_publish_album_white)
                    setText(R.id.chit_tv_album_title,"发布为独立声音")
                    setTextColorRes(R.id.chit_tv_album_title,R.color.host_color_333333)
                    setVisibility(R.id.chit_tv_private,View.INVISIBLE)
                    setVisibility(R.id.chit_iv_selected,View.INVISIBLE)

                    // The standalone row counts as selected only when mSelectedAlbumId is 0; for
                    // example, after a tap on it, the check icon shows and the title turns purple.
                    setVisibility(
                        R.id.chit_iv_selected,
                        if (0L == mSelectedAlbumId) View.VISIBLE else View.INVISIBLE
                    )
                    setTextColorRes(R.id.chit_tv_album_title,if (0L == mSelectedAlbumId) R.color.chit_purple else R.color.host_color_333333)


                }
                else -> data.let {
                    val multiType = it
                    val albumBean = multiType.model as? SelectAlbumItemBean
                    if (albumBean != null) {
                        holder?.setVisibility(R.id.chit_iv_selected,if(albumBean.albumId == mSelectedAlbumId) View.VISIBLE else View.INVISIBLE)
                        holder?.setTextColorRes(R.id.chit_tv_album_title,if(albumBean.albumId == mSelectedAlbumId) R.color.chit_purple else R.color.host_color_333333)
                        // The private label shows only for albums whose public flag is false.
                        holder?.setVisibility(R.id.chit_tv_private,if(albumBean.public)View.INVISIBLE else View.VISIBLE)
                        holder?.setText(R.id.chit_tv_album_title,albumBean.title)
                        holder?.getView<XmImageLoaderView>(R.id.chit_iv_album_cover)?.load(albumBean.cover)

                    } else {
                        // A model that is not a SelectAlbumItemBean is reset to a blank
                        // placeholder, so a recycled view does not keep an earlier album's cover,
                        // title or marks.
                        holder?.apply {
                            setImageResource(R.id.chit_iv_album_cover,R.color.chit_head_cover_default_dark)
                            setText(R.id.chit_tv_album_title,"")
                            setTextColorRes(R.id.chit_tv_album_title,R.color.host_color_333333)
                            setVisibility(R.id.chit_tv_private,View.INVISIBLE)
                            setVisibility(R.id.chit_iv_selected,View.INVISIBLE)
                        }
                    }

                }

            }

            // The click listener is rebound with the current data and position on each bind.
            setClickListener(holder?.convertView, data, holder, position)
            holder?.getView<XmImageLoaderView>(R.id.chit_iv_album_cover)?.setRadiusBorder(0, 0f)

        }

        override fun onClick(
            view: View?,
            model: MultiTypeModel?,
            position: Int,
            holder: CommonRecyclerViewHolder?
        ) {
            // Taps on rows with a null model are dropped; other taps go to the listener set in
            // init.
            model?.apply {
                mOnItemClickListener?.onItemClick(view, model, position)
            }

        }

    }


    /**
     * 刷新UI
     */
    private fun refreshUi(data: MyAlbumsBean, selectFirst: Boolean) {
        // Clearing and re-adding keeps the same list instance the adapter was built with.
        mListData.clear()
        // The standalone entry is always row 0, ahead of the albums.
        mListData.add(MultiTypeModel(null, ITEM_TYPE_CREATE, 0))
        for (position in 0 until data.albums.size) {
            // With selectFirst and at least one album, the first album becomes selected and the
            // footer is told; with an empty list the selection stays as it was.
            if (position == 0) {
                if (selectFirst) {
                    mSelectedAlbumId = (data.albums[0] as SelectAlbumItemBean).albumId
                    dialog.updateFooter<SaveToAlbumFooterBuilder> {
                        mSelectedAlbumId = this@SaveToAlbumContentBuilder.mSelectedAlbumId
                    }
                }
            }
            mListData.add(MultiTypeModel(data.albums[position], ITEM_TYPE_COMMON))
        }
        // Hands the refreshed shared list back to the recycler view to redraw.
        mRecyclerView?.setNewData(mListData)
    }

    /**
     * 获取所有专辑
     *
     */
    private fun loadData(selectFirst: Boolean = false) {
        ChitchatCommonRequest.baseGetRequest(ChitchatUrls.getChitChatBaseMobileUrl() + "/content/all/album/list",
            null,
            object : IDataCallBack<CommonResponse<MyAlbumsBean>> {
                override fun onSuccess(response: CommonResponse<MyAlbumsBean>?) {
                     // Hops to the UI thread before touching the list and views.
                     HandlerManager.postOnUIThread {
                         response?.data?.let {
                             // A missing albums list skips the refresh, so the rows keep their
                             // earlier contents.
                             if(it.albums != null){
                                 refreshUi(it,selectFirst)
                             }
                         }
                     }
                }

                // On failure only a toast with the server message is shown; the list is left
                // unchanged.
                override fun onError(code: Int, err: String?) {
                    HandlerManager.postOnUIThread {
                        NotifyBar.showFailToast(err)
                    }
                }
            },
            { result ->
                val type = object : TypeToken<CommonResponse<MyAlbumsBean>>() {}.type
                // The converter turns the raw response string into CommonResponse<MyAlbumsBean>,
                // using a TypeToken to keep the generic type for Gson.
                Gson().fromJson<CommonResponse<MyAlbumsBean>>(
                    result,
                    type
                )
            }
        )
    }


    /**
     * View types that convert and the click handler use to tell the standalone row from album
     * rows.
     */
    private companion object{
        const val ITEM_TYPE_CREATE = 1
        const val ITEM_TYPE_COMMON = 2
    }

   /**
    * When a finish callback arrives with fid 3006 and non-null params, a fresh sheet is opened on
    * the top activity with selectFirst set, so its first album comes preselected.
    */
   private var finishCallback: IFragmentFinish? = object: IFragmentFinish{
        override fun onFinishCallback(callbackClass: Class<*>?, fid: Int, params: Array<out Any>?) {
            if(fid == 3006 && params != null){
                 (MainApplication.getTopActivity() as? FragmentActivity)?.let {
                      // Opening a sheet on a finishing or destroyed activity is skipped.
                      if(!(it.isFinishing) && !it.isDestroyed){
                          ChitBottomSheetDialogFragment.builder(it){
                              this.body(SaveToAlbumContentBuilder(roomId,curPageName,true))
                              this.footer(SaveToAlbumFooterBuilder(roomId,curPageName))
                              setSkipCollapsed(true)
                              setPeekHeightProportion(0.7f)
                              setExpand(true)
                              setHideable(true)
                              setContentScrollable(false)
                        }
                    }
                }
                // Cleared after the first matching callback so the reopen happens once; other fids
                // leave it in place.
                finishCallback = null
            }
        }

    }

}
