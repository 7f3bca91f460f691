package com.ximalaya.ting.android.exoplayer;

import com.google.android.exoplayer2.util.SlidingPercentile;

/** The weighted sliding percentile the bandwidth meter uses (ExoPlayer's), resettable. */
public class MySlidingPercentile extends SlidingPercentile {
    public MySlidingPercentile(int maxWeight) {
        super(maxWeight);
    }
}
