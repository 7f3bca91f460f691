package com.ximalaya.ting.android.opensdk.player;

import android.widget.Toast;

import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.player.service.IAidlRecordNew;
import com.ximalaya.ting.android.xmutil.Logger;

class XmPlayerManager$1$1
  implements IAidlRecordNew
{
  final XmPlayerManager$1 outer;

  XmPlayerManager$1$1(XmPlayerManager$1 outer)
  {
    this.outer = outer;
  }

  @Override
  public void methodRuntime(String methodName, long useTime)
  {
    // Only runs above 20 are logged; exactly 20 is not.
    if (useTime > 20L)
      Logger.e("XmPlayerManager", "methodRuntime methodName=" + methodName + " useTime=" + useTime + "   此函数比较耗时");
  }

  @Override
  public void tryLockFailLastMethod(String methodName)
  {
    Logger.log("XmPlayerManager : tryLockFailLastMethod " + methodName);
    // The lock failure is always logged, but the toast appears only in debug builds. Duration 0 is
    // Toast.LENGTH_SHORT.
    if (ConstantsOpenSdk.isDebug)
      Toast.makeText(this.outer.this$0.mAppCtx, "XmPlayerManaer 阻塞的函数 = " + methodName, 0).show();
  }
}
