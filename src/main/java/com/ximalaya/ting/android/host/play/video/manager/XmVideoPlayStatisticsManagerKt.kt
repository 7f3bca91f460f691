package com.ximalaya.ting.android.host.play.video.manager
