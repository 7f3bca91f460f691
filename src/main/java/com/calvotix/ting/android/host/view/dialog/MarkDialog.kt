/*
 * Shows a rating prompt that logs a view event when its activity is created and a click event for
 * each button. Both market buttons open the app market page for this app's own package. Of the two
 * constructor lambdas, goMarket runs after either market button, and cancel runs on every
 * dismissal. A market tap therefore fires both lambdas, with cancel first.
 */
package com.calvotix.ting.android.host.view.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.calvotix.ting.android.host.util.MarketUtils
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment
import com.ximalaya.ting.android.xmtrace.XMTraceApi

class MarkDialog(
    private val goMarket: () -> Unit,
    private val cancel: () -> Unit
) : BaseDialogFragment<MarkDialog>() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 去掉标题栏
        dialog?.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        // Touching outside does not close the dialog; only the close icon, the buttons or back
        // can.
        dialog?.setCanceledOnTouchOutside(false)
        return inflater.inflate(R.layout.view_custom_mark_dialog, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        XMTraceApi.Trace()
            .setMetaId(67115)
            .setServiceId("dialogView")
            .put("currPage", "评分对话框")
            .createTrace()

        findViewById(R.id.iv_close).setOnClickListener {
            traceClick("关闭")
            // dismissAllowingStateLoss avoids an exception if the host's state has already been
            // saved.
            dismissAllowingStateLoss()
        }


        findViewById(R.id.btn_tease).setOnClickListener { v ->
            traceClick("关闭")
            dismissAllowingStateLoss()
            // The context comes from the clicked view, so the market opens even though dismissal
            // has just been requested.
            MarketUtils.goToMarketByManufacturer(v.context, v.context.packageName)
            goMarket()
        }

        findViewById(R.id.btn_praise).setOnClickListener { v ->
            traceClick("赏个好评")
            dismissAllowingStateLoss()
            MarketUtils.goToMarketByManufacturer(v.context, v.context.packageName)
            goMarket()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs for the close icon, both market buttons and back alike.
        cancel()
    }

    override fun onStart() {
        super.onStart()
        // The window background is made transparent so that only the layout's own background
        // shows.
        dialog?.window?.setBackgroundDrawableResource(R.color.host_transparent)
    }

    /**
     * The trace uses the same page label as the view event, with the tapped item's label added.
     */
    private fun traceClick(to:String){
        XMTraceApi.Trace()
            .setMetaId(67116)
            .setServiceId("dialogClick")
            .put("item", to)
            .put("currPage", "评分对话框")
            .createTrace()
    }


}
