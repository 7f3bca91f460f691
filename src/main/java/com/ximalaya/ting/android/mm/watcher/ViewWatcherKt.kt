/*
 * Main-looper Handler on which StateWatcher posts its attach, detach and delayed destroy tasks.
 */
package com.ximalaya.ting.android.mm.watcher

import android.os.Handler
import android.os.Looper

internal val handler = Handler(Looper.getMainLooper())
