// Stand-in for a class of the app's ExoPlayer fork (not in any ExoPlayer artifact). Written on the
// real ExoPlayer 2.14 DefaultExtractorsFactory (final, so by delegation): it creates the same
// extractors; the setters the app uses are passed through.
package com.google.android.exoplayer2.extractor;

import android.net.Uri;

import java.util.List;
import java.util.Map;

public class XmDefaultExtractorsFactory implements ExtractorsFactory {
    private final DefaultExtractorsFactory factory = new DefaultExtractorsFactory();

    public synchronized XmDefaultExtractorsFactory setConstantBitrateSeekingEnabled(boolean enabled) {
        factory.setConstantBitrateSeekingEnabled(enabled);
        return this;
    }

    public synchronized XmDefaultExtractorsFactory setAdtsExtractorFlags(int flags) {
        factory.setAdtsExtractorFlags(flags);
        return this;
    }

    public synchronized XmDefaultExtractorsFactory setMp3ExtractorFlags(int flags) {
        factory.setMp3ExtractorFlags(flags);
        return this;
    }

    public synchronized XmDefaultExtractorsFactory setMp4ExtractorFlags(int flags) {
        factory.setMp4ExtractorFlags(flags);
        return this;
    }

    @Override
    public synchronized Extractor[] createExtractors() {
        return factory.createExtractors();
    }

    @Override
    public synchronized Extractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders) {
        return factory.createExtractors(uri, responseHeaders);
    }
}
