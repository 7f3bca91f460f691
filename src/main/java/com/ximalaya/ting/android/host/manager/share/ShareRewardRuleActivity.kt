/*
 * Full-screen page that shows share reward rule text handed over in the "rule" Intent extra. open
 * builds that Intent and starts the page. onCreate shifts the title below the status bar, wires
 * the back icon to finish, and puts the text into the rule view.
 */
package com.ximalaya.ting.android.host.manager.share

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ximalaya.ting.android.framework.manager.StatusBarManager
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.activity.base.BaseFragmentActivity2

class ShareRewardRuleActivity : BaseFragmentActivity2() {
  companion object {
    /**
     * The "rule" key here must match the one onCreate reads.
     */
    fun open(context: Context, rule: String) {
      Intent(context, ShareRewardRuleActivity::class.java).apply {
        putExtra("rule", rule)
        context.startActivity(this)
      }
    }
  }
  /**
   * Looked up on first use, inside fitTitleBar, which runs after super.onCreate.
   */
  private val tvTitle : View by lazy {
    findViewById(R.id.host_tv_title)
  }
  override fun getContainerLayoutId(): Int {
    return R.layout.fragment_share_reward_rule
  }

  override fun onCreate(savedState: Bundle?) {
    super.onCreate(savedState)
    fitTitleBar()
    findViewById<ImageView>(R.id.ivBack).setOnClickListener {
      finish()
    }
    // Without the extra, the rule view keeps its layout default.
    intent.getStringExtra("rule")?.let {
      findViewById<TextView>(R.id.host_tv_rule).text = it
    }
  }

  private fun fitTitleBar() {
    // Only when the status bar manager flag allows it, the title's top margin is set to the
    // status-bar height so the title sits just below the status bar.
    if (StatusBarManager.CAN_CHANGE_STATUSBAR_COLOR){
      // 获取状态栏的高度
      val statusBarHeight = BaseUtil.getStatusBarHeight(this)
      // The as? cast yields null when the title's parent is not a LinearLayout, and then no margin
      // is set.
      val layoutParams = tvTitle.layoutParams as? LinearLayout.LayoutParams
      layoutParams?.topMargin = statusBarHeight
      tvTitle.setLayoutParams(layoutParams)
    }
  }

}
