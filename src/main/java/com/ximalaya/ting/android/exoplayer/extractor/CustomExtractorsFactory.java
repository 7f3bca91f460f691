/*
 * An ExoPlayer extractor factory that hands back extractors chosen by the caller.
 */
package com.ximalaya.ting.android.exoplayer.extractor;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

public class CustomExtractorsFactory implements ExtractorsFactory{
    /**
     * The array constructor keeps the caller's reference, so each createExtractors call returns
     * that same array and the same instances.
     */
    private Extractor[] mExtractors;

    public CustomExtractorsFactory(Extractor extractor) {
        mExtractors = new Extractor[]{extractor};
    }

    public CustomExtractorsFactory(Extractor[] extractors) {
        mExtractors = extractors;
    }

    @Override
    public Extractor[] createExtractors() {
        return mExtractors;
    }

}
