/*
 * Builds the footer of a bottom-sheet dialog, with cancel and save buttons, for saving a room
 * replay into an album. Code outside this class sets mSelectedAlbumId before the user taps save. A
 * non-negative id sends a POST with the album and room ids, and a negative id only shows a toast.
 * The request puts the dialog into its loading state, and both callbacks stop that loading on the
 * UI thread. The dialog closes only when the response data is true, and each button tap also sends
 * a click trace tagged with the current page name.
 */
package com.ximalaya.chitchat.fragment.replay

import android.view.View
import android.widget.TextView

import com.calvotix.ting.android.host.constants.ChitchatUrls
import com.calvotix.ting.android.host.model.base.CommonResponse
import com.calvotix.ting.android.host.view.notifybar.NotifyBar
import com.google.gson.Gson
import com.ximalaya.chitchat.base.bottomdialog.chitbottomsheet.ChitBottomSheetSectionBuilder
import com.ximalaya.chitchat.http.ChitchatCommonRequest
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.xmtrace.XMTraceApi

class SaveToAlbumFooterBuilder(private val roomId: Long, private val curPageName: String) : ChitBottomSheetSectionBuilder() {

    private val layoutRes: Int = R.layout.chit_layout_save_to_album_footer

    /**
     * Holds the album chosen elsewhere in the sheet; -1 means none, and any value below 0 blocks
     * saving.
     */
    var mSelectedAlbumId: Long = -1

    override fun getLayoutRes(): Int {
        return layoutRes
    }

    override fun init(view: View) {

        findView<TextView>(R.id.chit_btn_cancel)?.setOnClickListener {
            XMTraceApi.Trace()
                    .setMetaId(42635)
                    .setServiceId("dialogClick").put("currPage", curPageName)
                    .createTrace()

            dialog.close()
        }

        findView<TextView>(R.id.chit_btn_save)?.setOnClickListener {

            if (mSelectedAlbumId >= 0) {
                XMTraceApi.Trace()
                        .setMetaId(42636)
                        .setServiceId("dialogClick")
                        .put("albumId", "" + mSelectedAlbumId)
                        .put("currPage", curPageName)
                        .createTrace()

                saveToAlbum(mSelectedAlbumId, roomId)
            } else {
                NotifyBar.showToast("请选择一张专辑")
            }
        }
    }

    private fun saveToAlbum(albumId: Long, roomId: Long) {
        dialog.showLoading()
        // Builds the JSON body by hand, so albumId 7 and roomId 42 give {"albumId":7,"roomId":42}.
        val bodyParams = StringBuilder()
                .append("{")
                .append("\"albumId\"").append(":").append(albumId).append(",")
                .append("\"roomId\"").append(":").append(roomId).append("}")
                .toString()

        ChitchatCommonRequest.basePostRequestWithStr(
                ChitchatUrls.getChitChatBaseMobileUrl() + "/api/room/track/v2/createSyncTask",
                bodyParams, object : IDataCallBack<CommonResponse<Any>> {
            override fun onSuccess(t: CommonResponse<Any>?) {
                // Dialog and toast work is posted to the UI thread and does not run on the
                // callback's thread.
                HandlerManager.postOnUIThread {
                    dialog.stopLoading()
                    // Only a data field equal to Boolean true counts as saved; any other payload
                    // ends loading and leaves the dialog open with no toast.
                    if (t?.data == true) {
                        dialog.close()
                        NotifyBar.showToast("保存成功")
                    }
                }
            }

            override fun onError(code: Int, message: String?) {
                HandlerManager.postOnUIThread {
                    dialog.stopLoading()
                    // The server message is shown as given, and it may be null.
                    NotifyBar.showFailToast(message)
                }
            }
        }, {
            // The request uses this parser to turn the raw response string into
            // CommonResponse<Any>, using the generic type captured by SaveToAlbumResponseType.
            Gson().fromJson<CommonResponse<Any>>(it, SaveToAlbumResponseType().type)
        })
    }
}
