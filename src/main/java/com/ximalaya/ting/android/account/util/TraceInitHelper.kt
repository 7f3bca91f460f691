/*
 * Runs a callback once the XmSdkInitializer trace flag is set. If the flag is already set, the
 * callback runs at once on the caller's thread. Otherwise an IO coroutine checks the flag every 10
 * ms for up to 10 seconds and then runs the callback either way. A single shared instance is
 * created lazily on first access.
 */
package com.ximalaya.ting.android.account.util

import com.calvotix.ting.android.host.appinitialize.XmSdkInitializer
import com.ximalaya.ting.android.xmutil.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class TraceInitHelper {

    companion object {

        @JvmStatic
        val instance by lazy { TraceInitHelper() }
    }

   fun runTraceAction(action: () -> Unit) {
       if (XmSdkInitializer.hasInitXmTrace) {
           action.invoke()
           Logger.d("OneKeyLoginUtil","init has finished, invoke")
       } else {
           // Wait up to 10 seconds for trace init, then run the action anyway
           CoroutineScope(Dispatchers.IO).launch {
               try {
                   // withTimeout throws TimeoutCancellationException after 10000 ms; catching
                   // Exception below lets the action still run after the timeout.
                   withTimeout(10 * 1000){
                       while (!XmSdkInitializer.hasInitXmTrace) {
                           delay(10)
                       }
                   }
               } catch (e: Exception) {
                   Logger.d("OneKeyLoginUtil","trace wait time out")
               }
               Logger.d("OneKeyLoginUtil","invoke action: ")
               // On this delayed path the action runs on a Dispatchers.IO background thread, not
               // on the thread that called runTraceAction.
               action()
           }
       }
   }
}
