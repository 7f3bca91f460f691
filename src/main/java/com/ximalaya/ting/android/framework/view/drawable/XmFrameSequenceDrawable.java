package com.ximalaya.ting.android.framework.view.drawable;

import android.support.rastermill.FrameSequence;
import android.support.rastermill.FrameSequenceDrawable;

/** The app's animated-picture (GIF/WebP) drawable over a decoded frame sequence. */
public class XmFrameSequenceDrawable extends FrameSequenceDrawable {

    public XmFrameSequenceDrawable(FrameSequence frameSequence) {
        super(frameSequence);
    }
}
