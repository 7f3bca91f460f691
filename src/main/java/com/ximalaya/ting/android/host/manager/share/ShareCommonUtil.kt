/*
 * Decides how the share dialog is laid out from the top activity's state: how wide each item is
 * and whether the poster style is used. Both methods rest on the landscape check, which is true
 * only for a landscape top activity on a screen that is not a fold screen.
 */
package com.ximalaya.ting.android.host.manager.share

import android.content.Context
import android.view.ViewGroup

import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.util.common.DeviceUtil
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk
import com.ximalaya.ting.android.xmabtest.ABTest

/**
 *  Desc: 分享弹窗的item宽度计算
 */
object ShareCommonUtil {
  /**
   * 不是折叠屏的横屏
   */
  fun isLandModeExcludeFoldScreen(): Boolean {
    // With no top activity this returns false, so the portrait rules apply.
    return (BaseApplication.getTopActivity() != null
        && DeviceUtil.isLandscape(BaseApplication.getTopActivity())
        && !BaseUtil.isFoldScreen(BaseApplication.getTopActivity() as Context))
  }

  /**
   * item宽度
   */
  fun getItemWidth(): Int {
    // Example: a 1080 px wide screen gives 1080 / 5.3 ≈ 203.8, truncated to 203 px, so about five
    // items fit with part of a sixth showing.
    return if (isLandModeExcludeFoldScreen()) {
      ViewGroup.LayoutParams.WRAP_CONTENT
    } else {
      (BaseUtil.getScreenWidth(BaseApplication.getMyApplicationContext()) / 5.3f).toInt()
    }
  }


  /**
   * False on a null model, in landscape, when the poster head is hidden, or outside the album page
   * (with an album model) and the play page (with sound info).
   */
  fun usePodCast(mContentModel: ShareWrapContentModel?): Boolean {
    if (mContentModel == null) {
      return false
    }
    if (isLandModeExcludeFoldScreen()) {//横屏不支持
      return false
    }
    if (!mContentModel.isShowPosterHead) {
      return false
    }
    val isSupportPage =
      ((mContentModel.isFromAlbumPage && mContentModel.albumModel != null)//专辑页
          || (mContentModel.isFromPlayPage && mContentModel.soundInfo != null))//播放页
    if (!isSupportPage) {
      return false
    }

    // In debug builds the debug.share.podcast system property overrides the experiment: positive
    // forces true, negative forces false, zero falls through.
    if (ConstantsOpenSdk.isDebug) {
      var intSystemProperties = BaseUtil.getIntSystemProperties("debug.share.podcast")
      if (intSystemProperties > 0) {
        return true
      }
      if (intSystemProperties < 0) {
        return false
      }
    }
    //1为开，走投放样式。0,走分享样式
    return "1" == ABTest.getString("show_poster", "0")
  }
}
