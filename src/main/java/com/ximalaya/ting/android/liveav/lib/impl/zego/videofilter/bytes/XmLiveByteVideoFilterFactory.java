/*
 * Supplies the SDK with video filters: each create() call builds a fresh ZegoBytedEffectFilter
 * bound to the one effect renderer given at construction, so all filters from one factory share
 * that renderer.
 */
package com.ximalaya.ting.android.liveav.lib.impl.zego.videofilter.bytes;

import com.ximalaya.ting.android.liveav.lib.beauty.IXmBytesEffectRenderFunc;
import com.zego.zegoavkit2.videofilter.ZegoVideoFilter;
import com.zego.zegoavkit2.videofilter.ZegoVideoFilterFactory;

public class XmLiveByteVideoFilterFactory  extends ZegoVideoFilterFactory {

    private IXmBytesEffectRenderFunc mVideoFunRender;

    public XmLiveByteVideoFilterFactory(IXmBytesEffectRenderFunc mVideoFunRender) {
        this.mVideoFunRender = mVideoFunRender;
    }


    @Override
    protected ZegoVideoFilter create() {
        return new ZegoBytedEffectFilter(mVideoFunRender);
    }

    @Override
    protected void destroy(ZegoVideoFilter zegoVideoFilter) {

    }
}
