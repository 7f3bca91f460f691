package com.ximalaya.ting.android.opensdk.player.statistics.manager
