/*
 * Throttles repeated log lines written to file. A message equal to the previous one is counted
 * instead of written while it falls within 5 seconds of the last write. The first repeat after
 * that window writes the message with its skip count.
 */
package com.ximalaya.ting.android.util;

import com.ximalaya.ting.android.xmutil.Logger;

public class FrequencyLogPrinter {

   private long mLastPrintTime = 0;
   private int mSkipCount = 0;
   private String mLastMsg = null;


   public void printFrequencyLog(String msg){
        if (msg == null) {
            return;
        }

        final long curtime = System.currentTimeMillis();
        // 如果跟上一条信息内容一样
        if (msg.equals(this.mLastMsg)) {
            // 检测上一条内容打印时间距离本次 不超过5秒
            if (Math.abs(curtime - this.mLastPrintTime) <= 5000L) {
                // 就丢弃这条信息 并更新丢弃数量
                this.mSkipCount++;
            } else {
                // 否则 就打印这条信息及丢弃数量
                String tempLog = this.mLastMsg + "---skip " + this.mSkipCount +", mLastPrintTime="+mLastPrintTime+", curTime="+curtime;
                // Example: the message is written at 0 s and repeats at 1 s and 3 s, giving a skip
                // count of 2. A repeat at 6 s writes "msg---skip 2, ...". The 5 s window runs from
                // the last write, not from the last repeat.
                Logger.logToFile(tempLog);

                // 重置丢弃数量
                this.mLastPrintTime = curtime;
                this.mSkipCount = 0;

                this.mLastMsg = msg;
            }
            return;
        }
        // 否则 就直接打印本条信息
        String oldLastMsg = this.mLastMsg;
        // A different message restarts the count, and any skip count still pending for the
        // previous message is dropped without being written.
        this.mLastPrintTime = curtime;
        this.mSkipCount = 0;

        this.mLastMsg = msg;
        Logger.logToFile(msg);
    }
}
